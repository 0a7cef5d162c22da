package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.concurrent.Executors;

/**
 * Stand-in, for this machine, of the three back ends the app talks to. Not part of the app.
 * <ul>
 * <li>The call service's back end (under /rest-web/): accounts, balance, rates by prefix, purchases,
 * bonus, system settings and call history. The real one places phone calls through a switch; the
 * switch is not rebuilt here: a call is only opened, closed, and charged by its length (whole
 * minutes, at least one) at the destination's rate per minute.</li>
 * <li>The Parse back end (under /parse/): objects kept per class, analytics events accepted.</li>
 * <li>Twitter's sign-in (/oauth/..., /1.1/users/show.json): the OAuth 1.0a token exchange twitter4j
 * makes and the user it then reads. The sign-in page asks only for a screen name; signatures are
 * not checked.</li>
 * </ul>
 * All state is in memory. Rates, offered credit values and system parameters are read from
 * tarifas.csv, valores.json and parametros.json in stubs/server. The caller of the call service is
 * known by HTTP Basic auth (login and password of an account).
 * Tests start it in-process; {@code main(port)} runs it alone.
 */
public class StandInServer {

	private static final String JSON = "application/json; charset=UTF-8";
	private static final String TEXT = "text/plain; charset=UTF-8";
	private static final String HTML = "text/html; charset=UTF-8";
	private static final SecureRandom RANDOM = new SecureRandom();

	private final HttpServer server;
	private final TreeMap<String, JsonObject> tarifas = new TreeMap<String, JsonObject>();
	private final JsonArray valores;
	private final JsonObject parametros;

	private final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
	private final Set<String> transactions = new HashSet<String>();
	private final Set<String> bonusIds = new HashSet<String>();
	private long nextId = 1;

	private final Map<String, List<JsonObject>> parseObjects = new HashMap<String, List<JsonObject>>();
	private final Map<String, OAuthRequest> requestTokens = new HashMap<String, OAuthRequest>();
	private final Map<String, JsonObject> accessTokens = new HashMap<String, JsonObject>();
	private final Map<String, JsonObject> twitterUsers = new LinkedHashMap<String, JsonObject>();

	private static final class Account {
		String login, senha, nome, sobrenome, email, idClientExterno;
		Integer clientType;
		BigDecimal saldo = BigDecimal.ZERO.setScale(2);
		Call open;
		final List<Call> calls = new ArrayList<Call>();
	}

	private static final class Call {
		long id, inicio, fim;
		String origem, destino;
		BigDecimal rate, custo;
		int duration, durationEfetiva;
	}

	private static final class OAuthRequest {
		String callback, verifier;
		JsonObject user;
	}

	private StandInServer(int port) throws IOException {
		Path dir = dataDir();
		int rateId = 1;
		for (String line : Files.readAllLines(dir.resolve("tarifas.csv"), StandardCharsets.UTF_8)) {
			if (line.trim().isEmpty() || line.startsWith("#")) {
				continue;
			}
			String[] cols = line.split(";");
			JsonObject t = new JsonObject();
			t.addProperty("prefix", cols[0].trim());
			t.addProperty("description", cols[1].trim());
			t.addProperty("voiceRate", new BigDecimal(cols[2].trim()));
			t.addProperty("rateId", rateId++);
			t.addProperty("tariffId", 1);
			t.addProperty("minimalTime", 60);
			t.addProperty("resolution", 60);
			tarifas.put(cols[0].trim(), t);
		}
		valores = JsonParser.parseString(Files.readString(dir.resolve("valores.json"))).getAsJsonArray();
		parametros = JsonParser.parseString(Files.readString(dir.resolve("parametros.json"))).getAsJsonObject();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "stand-in-server");
			t.setDaemon(true);
			return t;
		}));
		server.start();
	}

	public static StandInServer start(int port) {
		try {
			return new StandInServer(port);
		} catch (IOException e) {
			throw new IllegalStateException("stand-in server did not start", e);
		}
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) {
		StandInServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println("Stand-in server at " + s.baseUrl());
	}

	/** stubs/server, from the working directory or from above the folder this class was loaded from. */
	private static Path dataDir() {
		Path p = Paths.get("stubs", "server");
		if (Files.isRegularFile(p.resolve("tarifas.csv"))) {
			return p;
		}
		try {
			Path d = Paths.get(StandInServer.class.getProtectionDomain().getCodeSource().getLocation().toURI());
			for (; d != null; d = d.getParent()) {
				Path c = d.resolve("stubs").resolve("server");
				if (Files.isRegularFile(c.resolve("tarifas.csv"))) {
					return c;
				}
			}
		} catch (Exception e) {
			// falls through
		}
		throw new IllegalStateException("stubs/server (tarifas.csv) not found");
	}

	// ---------------------------------------------------------------- dispatch

	private synchronized void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			Map<String, String> q = form(ex.getRequestURI().getRawQuery());
			String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			if (path.startsWith("/rest-web/")) {
				callService(ex, path.substring("/rest-web/".length()), q, body);
			} else if (path.startsWith("/parse/")) {
				parse(ex, path.substring("/parse/".length()), q, body);
			} else if (path.startsWith("/oauth/") || path.startsWith("/1.1/")) {
				twitter(ex, path, q, body);
			} else {
				reply(ex, 404, TEXT, "Not found: " + path);
			}
		} catch (RuntimeException e) {
			reply(ex, 500, TEXT, e.toString());
		} finally {
			ex.close();
		}
	}

	/** An empty 200 goes out as 204 No Content, as a REST service answers a null result. */
	private static void reply(HttpExchange ex, int status, String type, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status == 200 && bytes.length == 0 ? 204 : status, bytes.length == 0 ? -1 : bytes.length);
		if (bytes.length > 0) {
			ex.getResponseBody().write(bytes);
		}
	}

	private static void json(HttpExchange ex, JsonElement body) throws IOException {
		reply(ex, 200, JSON, body.toString());
	}

	// ---------------------------------------------------------------- call service

	private void callService(HttpExchange ex, String path, Map<String, String> q, String body) throws IOException {
		if (path.equals("help.jsp")) {
			reply(ex, 200, HTML, "<html><head><meta charset=\"UTF-8\"><title>Central de Ajuda</title></head><body>"
					+ "<h1>Central de Ajuda</h1><p>Digite o seu número e o número de destino: nós ligamos para"
					+ " os dois e cobramos por minuto a tarifa do destino.</p><p>Dúvidas? Escreva para"
					+ " <a href=\"mailto:suporte@calrelor.example?subject=Ajuda\">suporte@calrelor.example</a>.</p>"
					+ "</body></html>");
			return;
		}
		Account caller = caller(ex);
		JsonObject in = body.trim().startsWith("{") ? JsonParser.parseString(body).getAsJsonObject() : new JsonObject();
		String login = str(in, "login");
		String email = str(in, "email");
		switch (path) {
		case "servicos/usuario/cadastro":
			if (blank(login) || blank(str(in, "senha")) || taken(login, email)) {
				reply(ex, 200, JSON, "");
			} else {
				json(ex, pessoa(create(in)));
			}
			return;
		case "servicos/usuario/loginsocial":
			if (blank(login) || (accounts.containsKey(login) && (email == null || !email.trim().equalsIgnoreCase(accounts.get(login).email)))) {
				reply(ex, 200, JSON, "");
			} else {
				json(ex, pessoa(accounts.containsKey(login) ? accounts.get(login) : create(in)));
			}
			return;
		case "servicos/usuario/validarUsuario":
			reply(ex, 200, JSON, String.valueOf(taken(login, email)));
			return;
		case "servicos/usuario/login":
			Account a = login == null ? null : accounts.get(login);
			if (a != null && a.senha.equals(str(in, "senha") == null ? "" : str(in, "senha"))) {
				json(ex, pessoa(a));
			} else {
				reply(ex, 200, JSON, "");
			}
			return;
		case "servicos/usuario/lembrarSenha":
			JsonObject m = new JsonObject();
			boolean known = byEmail(q.get("email")) != null;
			m.addProperty("codReturn", known ? "0" : "1");
			m.addProperty("msgResult", known ? "Instruções enviadas para " + q.get("email") : "E-mail não cadastrado");
			json(ex, m);
			return;
		case "servicos/tarifas/valor":
			JsonObject t = tarifa(q.get("telefone"));
			reply(ex, 200, JSON, t == null ? "" : t.toString());
			return;
		case "servicos/configuracao/cache":
			JsonObject config = new JsonObject();
			JsonObject p = new JsonObject();
			for (String k : new String[] { "versaoCache", "qtdItensHistorico", "tempoErroLigacao" }) {
				p.add(k, parametros.get(k));
			}
			config.add("parametrosSistema", p);
			config.add("listValores", valores);
			json(ex, config);
			return;
		default:
			break;
		}
		if (caller != null && path.startsWith("servicos/bonus/ativacao/")) {
			String id = path.substring("servicos/bonus/ativacao/".length());
			boolean credited = !blank(id) && bonusIds.add(id);
			if (credited) {
				caller.saldo = caller.saldo.add(new BigDecimal(parametros.get("valorBonus").getAsString()));
			}
			reply(ex, 200, JSON, String.valueOf(credited));
			return;
		}
		if (caller == null) {
			ex.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"rest-web\"");
			reply(ex, 401, TEXT, "Unauthorized");
			return;
		}
		switch (path) {
		case "servicos/usuario/status":
			json(ex, pessoa(caller));
			return;
		case "servicos/usuario/historico":
			int page = q.containsKey("pagina") ? Integer.parseInt(q.get("pagina")) : 0;
			int size = q.containsKey("pageSize") ? Integer.parseInt(q.get("pageSize")) : 50;
			JsonArray list = new JsonArray();
			for (int i = caller.calls.size() - 1 - page * size; i >= 0 && list.size() < size; i--) {
				list.add(historico(caller.calls.get(i)));
			}
			json(ex, list);
			return;
		case "servicos/callback/call":
			json(ex, call(caller, digits(q.get("numeroOrigem")), digits(q.get("numeroDestino"))));
			return;
		case "servicos/callback/hangup":
		case "servicos/callback/end":
			if (caller.open != null) {
				close(caller);
			}
			json(ex, status(caller));
			return;
		case "callback/status":
			json(ex, status(caller));
			return;
		case "servicos/pagamento/adicionarCredito":
			String id = str(in, "idTransaction");
			BigDecimal valor = amount(str(in, "valorCredito"));
			boolean added = !blank(id) && valor != null && valor.signum() > 0 && transactions.add(id);
			if (added) {
				caller.saldo = caller.saldo.add(valor).setScale(2, RoundingMode.HALF_UP);
			}
			reply(ex, 200, JSON, String.valueOf(added));
			return;
		default:
			reply(ex, 404, TEXT, "Not found: " + path);
		}
	}

	private Account caller(HttpExchange ex) {
		String auth = ex.getRequestHeaders().getFirst("Authorization");
		if (auth == null || !auth.regionMatches(true, 0, "Basic ", 0, 6)) {
			return null;
		}
		String pair;
		try {
			pair = new String(Base64.getDecoder().decode(auth.substring(6).trim()), StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return null;
		}
		int colon = pair.indexOf(':');
		Account a = colon < 0 ? null : accounts.get(pair.substring(0, colon));
		return a != null && a.senha.equals(pair.substring(colon + 1)) ? a : null;
	}

	private boolean taken(String login, String email) {
		return (login != null && accounts.containsKey(login)) || byEmail(email) != null;
	}

	private Account byEmail(String email) {
		for (Account a : accounts.values()) {
			if (email != null && email.trim().equalsIgnoreCase(a.email)) {
				return a;
			}
		}
		return null;
	}

	private Account create(JsonObject u) {
		Account a = new Account();
		a.login = str(u, "login");
		a.senha = str(u, "senha") == null ? "" : str(u, "senha");
		a.nome = str(u, "nome");
		a.sobrenome = str(u, "sobrenome");
		a.email = str(u, "email");
		a.clientType = u.has("clientType") && !u.get("clientType").isJsonNull() ? u.get("clientType").getAsInt() : null;
		a.idClientExterno = "CLI" + (100000 + nextId++);
		accounts.put(a.login, a);
		return a;
	}

	private JsonObject pessoa(Account a) {
		JsonObject o = new JsonObject();
		o.addProperty("login", a.login);
		o.addProperty("nome", a.nome);
		o.addProperty("sobrenome", a.sobrenome);
		o.addProperty("email", a.email);
		o.addProperty("saldoCliente", a.saldo);
		o.addProperty("currency", parametros.get("moeda").getAsString());
		o.addProperty("simboloMonetario", parametros.get("simboloMonetario").getAsString());
		o.addProperty("idClientExterno", a.idClientExterno);
		o.addProperty("clientType", a.clientType);
		o.add("versaoCache", parametros.get("versaoCache"));
		return o;
	}

	/** The rate of the longest known prefix of the number, or null. */
	private JsonObject tarifa(String telefone) {
		String n = digits(telefone);
		for (int len = n.length(); len > 0; len--) {
			if (tarifas.containsKey(n.substring(0, len))) {
				return tarifas.get(n.substring(0, len));
			}
		}
		return null;
	}

	/** Opens a call, or answers a refusal naming the app's message (codReturn other than 0). */
	private JsonObject call(Account a, String origem, String destino) {
		JsonObject t = tarifa(destino);
		JsonObject m = new JsonObject();
		if (origem.length() < 2 || destino.length() < 2) {
			m.addProperty("codReturn", "2");
			m.addProperty("msgResult", "numeros_validos");
		} else if (t == null) {
			m.addProperty("codReturn", "3");
			m.addProperty("msgResult", "erro_numero_invalido");
		} else if (a.saldo.compareTo(t.get("voiceRate").getAsBigDecimal()) < 0) {
			m.addProperty("codReturn", "1");
			m.addProperty("msgResult", "creditos_insuficientes");
		} else {
			if (a.open != null) {
				close(a);
			}
			Call c = new Call();
			c.id = nextId++;
			c.origem = origem;
			c.destino = destino;
			c.rate = t.get("voiceRate").getAsBigDecimal();
			c.inicio = System.currentTimeMillis();
			a.open = c;
			m.addProperty("codReturn", "0");
			m.addProperty("msgResult", "Ligando para " + origem + " e depois para " + destino);
		}
		return m;
	}

	/** Ends the open call and charges it: whole minutes, at least one, never more than the balance. */
	private void close(Account a) {
		Call c = a.open;
		c.fim = System.currentTimeMillis();
		c.duration = (int) ((c.fim - c.inicio + 999) / 1000);
		int minutes = Math.max(1, (c.duration + 59) / 60);
		c.durationEfetiva = minutes * 60;
		c.custo = c.rate.multiply(BigDecimal.valueOf(minutes)).setScale(2, RoundingMode.HALF_UP).min(a.saldo);
		a.saldo = a.saldo.subtract(c.custo);
		a.calls.add(c);
		a.open = null;
	}

	private static JsonObject status(Account a) {
		JsonObject s = new JsonObject();
		Call last = a.calls.isEmpty() ? null : a.calls.get(a.calls.size() - 1);
		if (a.open != null) {
			s.addProperty("codigo", "EM_ANDAMENTO");
			s.addProperty("descricao", "Ligação em andamento para " + a.open.destino);
			s.addProperty("percentual", 50);
			s.addProperty("finalizador", false);
		} else if (last != null) {
			s.addProperty("codigo", "FINALIZADA");
			s.addProperty("descricao", "Ligação para " + last.destino + " finalizada: " + last.duration + " s, custo " + last.custo);
			s.addProperty("percentual", 100);
			s.addProperty("finalizador", true);
		} else {
			s.addProperty("codigo", "SEM_LIGACAO");
			s.addProperty("descricao", "Nenhuma ligação");
			s.addProperty("percentual", 0);
			s.addProperty("finalizador", true);
		}
		return s;
	}

	private static JsonObject historico(Call c) {
		JsonObject h = new JsonObject();
		h.addProperty("idHistoricoChamadas", c.id);
		h.addProperty("numeroOrigem", c.origem);
		h.addProperty("numeroDestino", c.destino);
		h.addProperty("inicioChamada", c.inicio);
		h.addProperty("fimChamada", c.fim);
		h.addProperty("duration", c.duration);
		h.addProperty("durationEfetiva", c.durationEfetiva);
		h.addProperty("custo", c.custo);
		return h;
	}

	/** "10", "10.00", "10,00", "US$ 10" ... as a number; null when there is none. */
	private static BigDecimal amount(String text) {
		String s = text == null ? "" : text.replaceAll("[^0-9.,]", "");
		if (s.contains(",")) {
			s = s.replace(".", "").replace(',', '.');
		}
		try {
			return new BigDecimal(s);
		} catch (NumberFormatException e) {
			return null;
		}
	}

	// ---------------------------------------------------------------- Parse

	private void parse(HttpExchange ex, String path, Map<String, String> q, String body) throws IOException {
		// No Parse application id or REST key header is checked here; Parse answers a request
		// without them with 401 unauthorized.
		String method = ex.getRequestMethod();
		String[] parts = path.split("/");
		String now = isoNow();
		if (parts.length == 2 && parts[0].equals("events") && method.equals("POST")) {
			JsonObject event = body.trim().startsWith("{") ? JsonParser.parseString(body).getAsJsonObject() : new JsonObject();
			event.addProperty("event", parts[1]);
			stored("_Event").add(event);
			json(ex, new JsonObject());
			return;
		}
		if (parts.length < 2 || !parts[0].equals("classes")) {
			reply(ex, 404, JSON, parseError(119, "unsupported: " + path));
			return;
		}
		List<JsonObject> objects = stored(parts[1]);
		if (parts.length == 2 && method.equals("POST")) {
			JsonObject o = JsonParser.parseString(body).getAsJsonObject();
			o.addProperty("objectId", token(10));
			o.addProperty("createdAt", now);
			o.addProperty("updatedAt", now);
			objects.add(o);
			JsonObject answer = new JsonObject();
			answer.add("objectId", o.get("objectId"));
			answer.addProperty("createdAt", now);
			reply(ex, 201, JSON, answer.toString());
		} else if (parts.length == 2 && method.equals("GET")) {
			JsonObject where = q.containsKey("where") ? JsonParser.parseString(q.get("where")).getAsJsonObject() : new JsonObject();
			// Every match is returned, and the limit, skip and order parameters are ignored; Parse
			// gives at most 100 results unless a limit is asked.
			JsonArray results = new JsonArray();
			for (JsonObject o : objects) {
				boolean match = true;
				for (Map.Entry<String, JsonElement> w : where.entrySet()) {
					// A where value that is an object, such as an operator like $gt, matches every
					// object here; Parse applies such operators as filters.
					match &= !w.getValue().isJsonPrimitive() || w.getValue().equals(o.get(w.getKey()));
				}
				if (match) {
					results.add(o);
				}
			}
			JsonObject answer = new JsonObject();
			answer.add("results", results);
			json(ex, answer);
		} else if (parts.length == 3) {
			JsonObject found = null;
			for (Iterator<JsonObject> it = objects.iterator(); it.hasNext();) {
				JsonObject o = it.next();
				if (parts[2].equals(o.get("objectId").getAsString())) {
					found = o;
					if (method.equals("DELETE")) {
						it.remove();
					}
				}
			}
			if (found == null) {
				reply(ex, 404, JSON, parseError(101, "object not found for " + method.toLowerCase(Locale.US)));
			} else if (method.equals("PUT")) {
				for (Map.Entry<String, JsonElement> e : JsonParser.parseString(body).getAsJsonObject().entrySet()) {
					// Values are stored as sent, so an __op such as Increment is kept as an
					// object, where Parse applies the operation.
					found.add(e.getKey(), e.getValue());
				}
				found.addProperty("updatedAt", now);
				JsonObject answer = new JsonObject();
				answer.addProperty("updatedAt", now);
				json(ex, answer);
			} else {
				json(ex, method.equals("DELETE") ? new JsonObject() : found);
			}
		} else {
			reply(ex, 400, JSON, parseError(107, "bad request"));
		}
	}

	private List<JsonObject> stored(String parseClass) {
		return parseObjects.computeIfAbsent(parseClass, k -> new ArrayList<JsonObject>());
	}

	private static String parseError(int code, String message) {
		JsonObject e = new JsonObject();
		e.addProperty("code", code);
		e.addProperty("error", message);
		return e.toString();
	}

	private static String isoNow() {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
		f.setTimeZone(TimeZone.getTimeZone("UTC"));
		return f.format(new Date());
	}

	// ---------------------------------------------------------------- Twitter

	private void twitter(HttpExchange ex, String path, Map<String, String> q, String body) throws IOException {
		Map<String, String> params = new HashMap<String, String>(q);
		params.putAll(form(body));
		params.putAll(oauthHeader(ex.getRequestHeaders().getFirst("Authorization")));
		String token = params.get("oauth_token");
		if (path.equals("/oauth/request_token")) {
			if (blank(params.get("oauth_consumer_key"))) {
				reply(ex, 401, TEXT, "Missing consumer key");
				return;
			}
			OAuthRequest r = new OAuthRequest();
			r.callback = blank(params.get("oauth_callback")) ? "oob" : params.get("oauth_callback");
			String t = token(24);
			requestTokens.put(t, r);
			reply(ex, 200, TEXT, "oauth_token=" + t + "&oauth_token_secret=" + token(32) + "&oauth_callback_confirmed=true");
		} else if (path.equals("/oauth/authenticate") || path.equals("/oauth/authorize")) {
			OAuthRequest r = requestTokens.get(token);
			String screenName = params.get("screen_name");
			if (r == null) {
				reply(ex, 401, HTML, "<html><body><p>Token inválido ou expirado.</p></body></html>");
			} else if (blank(screenName)) {
				reply(ex, 200, HTML, "<html><head><meta charset=\"UTF-8\"><title>Entrar com o Twitter</title></head><body>"
						+ "<form method=\"get\" action=\"" + path + "\"><input type=\"hidden\" name=\"oauth_token\" value=\""
						+ token + "\"><p>Usuário: <input name=\"screen_name\"></p><p>Nome: <input name=\"name\"></p>"
						+ "<p>Cidade: <input name=\"location\"></p><p><input type=\"submit\" value=\"Autorizar\"></p>"
						+ "</form></body></html>");
			} else {
				r.user = twitterUsers.get(screenName.trim());
				if (r.user == null) {
					r.user = new JsonObject();
					long id = 1000 + nextId++;
					r.user.addProperty("id", id);
					r.user.addProperty("id_str", String.valueOf(id));
					r.user.addProperty("screen_name", screenName.trim());
					r.user.addProperty("name", blank(params.get("name")) ? screenName.trim() : params.get("name"));
					r.user.addProperty("location", params.get("location") == null ? "" : params.get("location"));
					r.user.addProperty("description", "");
					r.user.addProperty("protected", false);
					r.user.addProperty("followers_count", 0);
					r.user.addProperty("friends_count", 0);
					r.user.addProperty("statuses_count", 0);
					r.user.addProperty("lang", "pt");
					SimpleDateFormat f = new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.US);
					r.user.addProperty("created_at", f.format(new Date()));
					twitterUsers.put(screenName.trim(), r.user);
				}
				r.verifier = token(20);
				ex.getResponseHeaders().set("Location", r.callback + (r.callback.contains("?") ? "&" : "?")
						+ "oauth_token=" + token + "&oauth_verifier=" + r.verifier);
				reply(ex, 302, HTML, "");
			}
		} else if (path.equals("/oauth/access_token")) {
			OAuthRequest r = requestTokens.get(token);
			if (r == null || r.verifier == null || !r.verifier.equals(params.get("oauth_verifier"))) {
				reply(ex, 401, TEXT, "Invalid request token or verifier");
				return;
			}
			requestTokens.remove(token);
			String access = r.user.get("id").getAsString() + "-" + token(30);
			accessTokens.put(access, r.user);
			reply(ex, 200, TEXT, "oauth_token=" + access + "&oauth_token_secret=" + token(32) + "&user_id="
					+ r.user.get("id").getAsString() + "&screen_name=" + enc(r.user.get("screen_name").getAsString()));
		} else if (path.equals("/1.1/users/show.json")) {
			if (token == null || !accessTokens.containsKey(token)) {
				reply(ex, 401, JSON, "{\"errors\":[{\"message\":\"Invalid or expired token\",\"code\":89}]}");
				return;
			}
			for (JsonObject u : twitterUsers.values()) {
				if (u.get("id_str").getAsString().equals(params.get("user_id"))
						|| u.get("screen_name").getAsString().equalsIgnoreCase(String.valueOf(params.get("screen_name")))) {
					json(ex, u);
					return;
				}
			}
			reply(ex, 404, JSON, "{\"errors\":[{\"message\":\"User not found.\",\"code\":50}]}");
		} else {
			reply(ex, 404, JSON, "{\"errors\":[{\"message\":\"Sorry, that page does not exist\",\"code\":34}]}");
		}
	}

	/** The oauth_* pairs of an "OAuth k=\"v\", ..." Authorization header. */
	private static Map<String, String> oauthHeader(String header) {
		Map<String, String> m = new HashMap<String, String>();
		if (header != null && header.startsWith("OAuth ")) {
			for (String pair : header.substring(6).split(",")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					m.put(dec(pair.substring(0, eq).trim()), dec(pair.substring(eq + 1).trim().replace("\"", "")));
				}
			}
		}
		return m;
	}

	// ---------------------------------------------------------------- helpers

	private static Map<String, String> form(String raw) {
		Map<String, String> m = new HashMap<String, String>();
		if (raw != null && !raw.isEmpty() && !raw.trim().startsWith("{")) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				m.put(dec(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : dec(pair.substring(eq + 1)));
			}
		}
		return m;
	}

	private static String dec(String s) {
		return URLDecoder.decode(s, StandardCharsets.UTF_8);
	}

	private static String enc(String s) {
		return URLEncoder.encode(s, StandardCharsets.UTF_8);
	}

	private static String str(JsonObject o, String key) {
		return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString().trim() : null;
	}

	private static boolean blank(String s) {
		return s == null || s.trim().isEmpty();
	}

	private static String digits(String s) {
		return s == null ? "" : s.replaceAll("[^0-9]", "");
	}

	private static String token(int length) {
		String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < length; i++) {
			b.append(chars.charAt(RANDOM.nextInt(chars.length())));
		}
		return b.toString();
	}
}
