package br.com.calrelor;

import android.content.Context;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.UUID;

import standin.StandInServer;

/**
 * The stand-in server (stubs/server) for tests: {@link #start()} runs it once per JVM and points the
 * app's back ends at it (call it before the app's classes are first used, e.g. in {@code @Before}:
 * {@code Endpoint} reads {@code calrelor.url} once). The other helpers talk plain HTTP to it.
 */
public final class Backend {

	private Backend() {
	}

	/** Starts the server on a free port unless it runs already; sets the system properties; returns its base URL. */
	public static String start() {
		// Robolectric loads this class once per sandbox: the JVM-wide properties hold the one server.
		synchronized (System.getProperties()) {
			// calrelor.standin is set last, so it is non-null only once every other property is in
			// place.
			String base = System.getProperty("calrelor.standin");
			if (base == null) {
				// Port 0 lets the system pick a free port; the chosen one comes back in the base
				// URL.
				base = StandInServer.start(0).baseUrl();
				System.setProperty("calrelor.url", base + "/rest-web/");
				System.setProperty("parse.url", base + "/parse/");
				// The twitter4j keys send the Twitter sign-in and REST calls to the same server.
				System.setProperty("twitter4j.oauth.requestTokenURL", base + "/oauth/request_token");
				System.setProperty("twitter4j.oauth.authenticationURL", base + "/oauth/authenticate");
				System.setProperty("twitter4j.oauth.accessTokenURL", base + "/oauth/access_token");
				System.setProperty("twitter4j.restBaseURL", base + "/1.1/");
				System.setProperty("calrelor.standin", base);
			}
			return base;
		}
	}

	/** Creates an account (nome = login) with a zero balance; returns the server's answer (a Pessoa, or "" when taken). */
	public static String signUp(String login, String senha, String email) {
		JsonObject u = new JsonObject();
		u.addProperty("nome", login);
		u.addProperty("login", login);
		u.addProperty("senha", senha);
		u.addProperty("email", email);
		u.addProperty("clientType", 32);
		return request("POST", "/rest-web/servicos/usuario/cadastro", null, null, u.toString());
	}

	/** Adds credit to the account as a purchase with a new transaction id; true when the server took it. */
	public static boolean addCredit(String login, String senha, String valor) {
		JsonObject compra = new JsonObject();
		compra.addProperty("valorCredito", valor);
		// A fresh id on each call, so repeated credits are not taken as one transaction.
		compra.addProperty("idTransaction", UUID.randomUUID().toString());
		compra.addProperty("origem", "GOOGLE_PLAY_STORE");
		// Any answer other than the exact body "true" counts as refused, including an error page.
		return "true".equals(request("POST", "/rest-web/servicos/pagamento/adicionarCredito", login, senha, compra.toString()));
	}

	/** Stores the signed-in user as LoginTask does (prefs "usuario_ativo", key "login_usuario_ativo"). */
	public static void storeUser(Context context, String login, String senha) {
		JsonObject u = new JsonObject();
		u.addProperty("login", login);
		u.addProperty("senha", senha);
		// commit writes before returning, so an activity built right after finds the user.
		context.getSharedPreferences("usuario_ativo", Context.MODE_PRIVATE).edit()
				.putString("login_usuario_ativo", u.toString()).putBoolean("callRecentes", false).commit();
	}

	/** Signs in at the Twitter stand-in's page as screenName; returns where it sends the browser (oauth://app.example?...). */
	public static String twitterSignIn(String authenticationUrl, String screenName) {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(authenticationUrl + "&screen_name=" + screenName).openConnection();
			// Redirects are not followed, because the wanted answer is the Location header itself.
			c.setInstanceFollowRedirects(false);
			c.getResponseCode();
			return c.getHeaderField("Location");
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** A plain request to the server (path from its root, caller by Basic auth when login is given); returns the body. */
	public static String request(String method, String path, String login, String senha, String body) {
		try {
			// Calling start() here lets a request work even when the test did not start the server
			// first.
			HttpURLConnection c = (HttpURLConnection) new URL(start() + path).openConnection();
			c.setRequestMethod(method);
			if (login != null) {
				c.setRequestProperty("Authorization", "Basic "
						+ Base64.getEncoder().encodeToString((login + ":" + senha).getBytes(StandardCharsets.UTF_8)));
			}
			if (body != null) {
				c.setDoOutput(true);
				c.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
				try (OutputStream out = c.getOutputStream()) {
					out.write(body.getBytes(StandardCharsets.UTF_8));
				}
			}
			// From 400 up getInputStream throws, so the error stream is read; a null error stream
			// gives "".
			try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
				return in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}
}
