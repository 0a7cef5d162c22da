package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import br.com.calrelor.Backend;
import br.com.calrelor.R;
import br.com.calrelor.pojo.Compra;
import br.com.calrelor.pojo.Historico;
import br.com.calrelor.pojo.HistoricoChamadas;
import br.com.calrelor.pojo.ParametroSistema;
import br.com.calrelor.pojo.Pessoa;
import br.com.calrelor.pojo.Usuario;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The app's back-end calls, through its own classes, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class BackEndCallsTest {

	private static final String SENHA = "segredo";

	private final Gson mapper = new Gson();
	private final UserAuthService auth = new UserAuthService();
	private final CallbackClient calls = new CallbackClient();
	private Context context;

	@Before
	public void setUp() {
		Backend.start();
		context = RuntimeEnvironment.getApplication();
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	/** A new account, signed in on this device, with the credit given (or none). */
	private String account(String credit) {
		// Base-36 nanoTime gives a fresh login per call; an empty signUp answer means the sign-up
		// failed.
		String login = "bk" + Long.toString(System.nanoTime(), 36);
		assertFalse(Backend.signUp(login, SENHA, login + "@mail.example").isEmpty());
		if (credit != null) {
			assertTrue(Backend.addCredit(login, SENHA, credit));
		}
		Backend.storeUser(context, login, SENHA);
		return login;
	}

	private BigDecimal balance() throws CodedException {
		return mapper.fromJson(auth.consultarStatusUsuario(context), Pessoa.class).getSaldoCliente();
	}

	private static List<Integer> errors(ErrorListException e) {
		return new ArrayList<Integer>(e.getErrors());
	}

	@Test
	public void loginTakesOnlyTheRightPassword() throws Exception {
		String login = account(null);
		String json = auth.login(new Usuario(null, null, login, SENHA, null, null), context, mapper);
		Pessoa pessoa = mapper.fromJson(json, Pessoa.class);
		assertEquals(login, pessoa.getLogin());
		assertFalse(pessoa.getIdClientExterno().isEmpty());

		// A wrong password and a lone space are both refused with the same single error.
		for (String senha : new String[] { "errada", " " }) {
			try {
				auth.login(new Usuario(null, null, login, senha, null, null), context, mapper);
				fail("login with password '" + senha + "'");
			} catch (ErrorListException e) {
				assertEquals(Collections.singletonList(R.string.erro_cadastrar), errors(e));
			}
		}
	}

	@Test
	public void registrationRefusesTakenAndLongLoginsAndCreatesANewOne() throws Exception {
		String taken = account(null);
		// A taken login with a different e-mail is refused, and so is a 21-character login.
		String[][] refused = { { taken, "outro-" + taken + "@mail.example" }, { "abcdefghijklmnopqrstu", "longo@mail.example" } };
		int[] expected = { R.string.login_email_existentes, R.string.error_login_maior_vinte };
		for (int i = 0; i < refused.length; i++) {
			try {
				auth.cadastrar(new Usuario("Ana", "Lima", refused[i][0], "x", refused[i][1], 32), context, mapper);
				fail("registered " + refused[i][0]);
			} catch (ErrorListException e) {
				assertEquals(Collections.singletonList(expected[i]), errors(e));
			}
		}

		String login = "nv" + Long.toString(System.nanoTime(), 36);
		String json = auth.cadastrar(new Usuario("Ana", "Lima", login, "x", login + "@mail.example", 32), context, mapper);
		Pessoa pessoa = mapper.fromJson(json, Pessoa.class);
		assertEquals("Ana", pessoa.getNome());
		assertEquals(0, BigDecimal.ZERO.compareTo(pessoa.getSaldoCliente()));
		assertEquals(login, mapper.fromJson(auth.login(new Usuario(null, null, login, "x", null, null), context, mapper), Pessoa.class).getLogin());
	}

	@Test
	public void socialLoginCreatesTheAccountOnceAndThenReusesIt() throws Exception {
		String login = "tw" + Long.toString(System.nanoTime(), 36);
		Usuario social = new Usuario("Bia", "Reis", login, "", login + "@mail.example", 32);
		Pessoa first = mapper.fromJson(auth.loginRedesSociais(social, context, mapper), Pessoa.class);
		Pessoa again = mapper.fromJson(auth.loginRedesSociais(social, context, mapper), Pessoa.class);
		assertEquals(login, first.getLogin());
		assertEquals(first.getIdClientExterno(), again.getIdClientExterno());
	}

	@Test
	public void statusAnswersTheBalanceOfTheStoredUserOnly() throws Exception {
		account("12.5");
		// 12.5 comes back as 12.50. BigDecimal equals compares scale too, so the balance must
		// carry two decimals.
		assertEquals(new BigDecimal("12.50"), balance());

		// Clearing usuario_ativo removes the stored user, so status has no one to ask about.
		context.getSharedPreferences("usuario_ativo", Context.MODE_PRIVATE).edit().clear().commit();
		try {
			auth.consultarStatusUsuario(context);
			fail("status without a user");
		} catch (CodedException e) {
			new CodedException(R.string.erro_conexao); // a later failure leaves this one's code alone
			assertEquals(Integer.valueOf(R.string.erro_geral), e.getCode());
		}
	}

	@Test
	public void tariffIsRoundedHalfUpAndAnUnknownPrefixHasNone() throws Exception {
		TariffFetcher tariffs = new TariffFetcher();
		assertEquals(new BigDecimal("0.13"), tariffs.consultarValorLigacao("553133334444", context, mapper));
		assertEquals(new BigDecimal("0.12"), tariffs.consultarValorLigacao("551133334444", context, mapper));
		// An unknown prefix gives null rather than an error.
		assertNull(tariffs.consultarValorLigacao("999123", context, mapper));
	}

	@Test
	public void callIsChargedWhenHungUpAndRefusedWithoutCredit() throws Exception {
		account("1");
		// A new call is still open, and hanging up ends it; of 1.00 credit, 0.12 is charged, the
		// tariff for 551133334444.
		calls.iniciarCallback("5511999990000", "551133334444", context, mapper);
		assertFalse(calls.consultarStatusCallback(context, mapper).isFinalizador());
		assertTrue(calls.consultarStatusHangup(context, mapper).isFinalizador());
		assertEquals(new BigDecimal("0.88"), balance());

		// an unknown destination and a missing number are refused
		String[][] refused = { { "551199998888", "999123" }, { "5511999990000", "" } };
		int[] expected = { R.string.erro_numero_invalido, R.string.numeros_validos };
		for (int i = 0; i < refused.length; i++) {
			try {
				calls.iniciarCallback(refused[i][0], refused[i][1], context, mapper);
				fail("call to " + refused[i][1]);
			} catch (ErrorListException e) {
				assertEquals(Collections.singletonList(expected[i]), errors(e));
			}
		}

		// A new account with no credit replaces the stored user.
		account(null);
		try {
			calls.iniciarCallback("5511999990000", "551133334444", context, mapper);
			fail("call without credit");
		} catch (ErrorListException e) {
			assertEquals(Collections.singletonList(R.string.creditos_insuficientes), errors(e));
		}
	}

	@Test
	public void logoutRequestEndsTheOpenCall() throws Exception {
		account("5");
		calls.iniciarCallback("5511999990000", "442079460000", context, mapper);
		new HttpRequester(context, true).send();
		// Polls every 20 ms for up to 5 s until the call is over; 5 - 4.97 = 0.03 was charged.
		long until = System.currentTimeMillis() + 5000;
		while (!calls.consultarStatusCallback(context, mapper).isFinalizador() && System.currentTimeMillis() < until) {
			Thread.sleep(20);
		}
		assertEquals(new BigDecimal("4.97"), balance());
	}

	@Test
	public void historyIsCutToTheConfiguredCountAndReplacesTheStoredCalls() throws Exception {
		String login = account("10");
		ParametroSistema parametro = new ParametroSistema();
		parametro.setQtdItensHistorico(2);
		new ParametroSistemaDao(context).save(parametro);
		for (String destino : new String[] { "551133330001", "551133330002", "551133330003" }) {
			calls.iniciarCallback("5511999990000", destino, context, mapper);
			calls.consultarStatusHangup(context, mapper);
			// The 2 ms pause gives each call a distinct time, so their order is fixed.
			Thread.sleep(2);
		}
		HistoricoChamadasDao dao = new HistoricoChamadasDao(context);
		HistoricoChamadas antiga = new HistoricoChamadas();
		antiga.setLogin(login);
		antiga.setNumeroDestino("0000");
		antiga.setInicioChamada(1L);
		antiga.setFimChamada(2L);
		antiga.setCusto(BigDecimal.ONE);
		// A call stored only on this device, which the server history should replace.
		dao.save(antiga);

		List<Historico> list = new CallHistory().buscarHistorico(context, mapper, new LruCache<String, Bitmap>(64), true, login);
		// A title row plus the two newest calls, because the configured count is 2; the newest
		// comes first.
		assertEquals(3, list.size());
		assertTrue(list.get(0).isTitulo());
		assertEquals("551133330003", ((HistoricoChamadas) list.get(1)).getNumeroDestino());
		assertEquals(new BigDecimal("0.12"), ((HistoricoChamadas) list.get(2)).getCusto());

		List<String> stored = new ArrayList<String>();
		for (HistoricoChamadas h : dao.findByLogin(login, null)) {
			stored.add(h.getNumeroDestino());
		}
		// Only the two newest calls stay stored, newest first, and the local-only "0000" call is
		// gone.
		assertEquals(Arrays.asList("551133330003", "551133330002"), stored);
	}

	@Test
	public void purchaseAddsCreditOncePerTransaction() throws Exception {
		String login = account(null);
		Compra compra = new Compra("10", "GPA.0001-" + login, PaymentProvider.GOOGLE_PLAY.getValue(), "{\"orderId\":\"GPA\"}");
		// Only @Expose fields go into the request, so login, id and status stay out.
		Gson compraMapper = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
		assertTrue(new PurchaseAdder().adicionarCompra(context, compra, compraMapper));
		// A second purchase with the same transaction id returns false and adds no credit, so the
		// balance stays 10.00.
		assertFalse(new PurchaseAdder().adicionarCompra(context, compra, compraMapper));
		assertEquals(new BigDecimal("10.00"), balance());
	}
}
