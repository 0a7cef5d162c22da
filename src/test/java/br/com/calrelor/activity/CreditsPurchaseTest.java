package br.com.calrelor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import br.com.calrelor.Backend;
import br.com.calrelor.R;
import br.com.calrelor.pojo.Compra;
import br.com.calrelor.pojo.Pessoa;

import com.google.gson.Gson;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import unnamed.CompraDao;
import unnamed.CompraStatus;
import unnamed.LoadSystemConfigTask;
import unnamed.ParametroSistemaDao;
import unnamed.TaskExecutor;
import unnamed.Tracker;

/** The credits screen, the credit values, and paying for credit with Google Play. */
@RunWith(RobolectricTestRunner.class)
public class CreditsPurchaseTest {

	static final String SENHA = "s3nha";

	Context app;
	SharedPreferences prefs;
	String login;

	@Before
	public void setUp() {
		Backend.start();
		// AsyncTasks run inline, so their results are in place after idle().
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		app = RuntimeEnvironment.getApplication();
		prefs = app.getSharedPreferences("usuario_ativo", Context.MODE_PRIVATE);
		login = "cred" + System.nanoTime();
		Backend.signUp(login, SENHA, login + "@calrelor.example");
		Backend.storeUser(app, login, SENHA);
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	void assertBalance(String expected) {
		BigDecimal saldo = new Gson().fromJson(Backend.request("GET", "/rest-web/servicos/usuario/status", login, SENHA, null),
				Pessoa.class).getSaldoCliente();
		// compareTo rather than equals: BigDecimal.equals also compares scale, so 10 and 10.00
		// would differ.
		assertEquals(expected + " <> " + saldo, 0, new BigDecimal(expected).compareTo(saldo));
	}

	CreditosActivity startCreditos() {
		CreditosActivity creditos = Robolectric.buildActivity(CreditosActivity.class).setup().get();
		idle();
		return creditos;
	}

	/** The payment screen as the values screen opens it for 10 US$, the signed-in user cached. */
	ProvedoresActivity startPayment() {
		// The payment screen reads the user from usuario_logado, where the credits screen caches
		// it.
		prefs.edit().putString("usuario_logado", Backend.request("GET", "/rest-web/servicos/usuario/status", login, SENHA, null)).commit();
		// No providers, and the sku extra is a string resource id rather than the sku text.
		Intent intent = new Intent(app, ProvedoresActivity.class).putExtra("provedores", "").putExtra("valor_pagamento", "10")
				.putExtra("simbolo_pagamento", "US$").putExtra("sku_play_store", R.string.sku_credito_10);
		ProvedoresActivity payment = Robolectric.buildActivity(ProvedoresActivity.class, intent).setup().get();
		idle();
		return payment;
	}

	/** The payment service's start, as PurchaseFinalizeTask asks for it. */
	Bundle paymentRecord(ProvedoresActivity payment) {
		Intent service;
		while ((service = shadowOf(payment).getNextStartedService()) != null) {
			// Other started services are skipped; once the payment one is found, no further start
			// may follow.
			if ("br.com.calrelor.service.impl.PaymentDialForMeParseService".equals(service.getAction())) {
				assertTrue(shadowOf(payment).getNextStartedService() == null);
				return service.getExtras();
			}
		}
		throw new AssertionError("no payment recorded");
	}

	List<Compra> purchases(CompraStatus status) {
		return new CompraDao(app).findByLoginAndStatus(login, status);
	}

	@Test
	public void creditosShowsTheServersBalanceAndCurrencyAndItsButtonOpensTheValues() {
		Backend.addCredit(login, SENHA, "12.5");
		CreditosActivity creditos = startCreditos();

		assertEquals("12.50", text(creditos, R.id.saldoCreditoTextView));
		assertEquals("USD", text(creditos, R.id.moedaCreditoTextView));
		// The record is kept for the payment screen.
		assertEquals(login, new Gson().fromJson(prefs.getString("usuario_logado", ""), Pessoa.class).getLogin());

		creditos.findViewById(R.id.btnComprarCredito).performClick();
		assertEquals(ValoresCreditoActivity.class.getName(), shadowOf(creditos).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aBalanceOfThreeOrLessIsShownInTheErrorColourAndAFailedLoadShowsTheError() {
		Backend.addCredit(login, SENHA, "3");
		TextView saldo = startCreditos().findViewById(R.id.saldoCreditoTextView);
		assertEquals("3.00", saldo.getText().toString());
		assertEquals(Color.parseColor("#e93d5e"), saldo.getCurrentTextColor());

		Backend.addCredit(login, SENHA, "0.01");
		saldo = startCreditos().findViewById(R.id.saldoCreditoTextView);
		assertEquals("3.01", saldo.getText().toString());
		// 3.01 is just above the limit, so the normal colour shows.
		assertFalse(Color.parseColor("#e93d5e") == saldo.getCurrentTextColor());

		// A wrong stored password makes the load fail: the field stays empty and the general error
		// toast shows.
		Backend.storeUser(app, login, "outra");
		saldo = startCreditos().findViewById(R.id.saldoCreditoTextView);
		assertEquals("", saldo.getText().toString());
		assertEquals(app.getString(R.string.erro_geral), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theValuesGridShowsTheStoredValuesAndATapOpensThePaymentWithAmountSymbolAndSku() {
		// The values the main screen stores from the server's configuration.
		TaskExecutor.executeTask(new LoadSystemConfigTask(app, new Gson(), new ParametroSistemaDao(app)));
		idle();
		ValoresCreditoActivity valores = Robolectric.buildActivity(ValoresCreditoActivity.class).setup().get();
		GridView grid = valores.findViewById(R.id.id_gridview);
		assertEquals(4, grid.getAdapter().getCount());
		View cell = grid.getAdapter().getView(1, null, grid);
		assertEquals("10", ((TextView) cell.findViewById(R.id.circleTextView)).getText().toString());

		grid.performItemClick(cell, 1, grid.getAdapter().getItemId(1));
		Intent next = shadowOf(valores).getNextStartedActivity();
		assertEquals(ProvedoresActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("10", next.getStringExtra("valor_pagamento"));
		assertEquals("US$", next.getStringExtra("simbolo_pagamento"));
		assertEquals(R.string.sku_credito_10, next.getIntExtra("sku_play_store", 0));
		assertEquals("credito_10", app.getString(next.getIntExtra("sku_play_store", 0)));
	}

	@Test
	public void anUnpaidGooglePlayPurchaseAddsNoCreditAndIsRecordedAsNotConfirmed() {
		ProvedoresActivity payment = startPayment();
		assertEquals("(US$ 10)", text(payment, R.id.txtViewSimbolMoeda));

		// Without setPaying(true) the billing helper does not pay, so nothing is credited.
		payment.findViewById(R.id.btnPagarGooglePlay).performClick();
		idle();

		assertBalance("0");
		for (CompraStatus status : CompraStatus.values()) {
			assertTrue(purchases(status).isEmpty());
		}
		Bundle record = paymentRecord(payment);
		assertFalse(record.getBoolean("payment_confirmed", true));
		assertEquals("GOOGLE_PLAY_STORE", record.getString("payment_type"));
		assertEquals("10", record.getString("value"));
		assertEquals(login, record.getString("login"));
		assertFalse(prefs.getBoolean("atualizar_credito", false));
	}

	@Test
	public void offlineThePaymentDoesNotStart() {
		ProvedoresActivity payment = startPayment();
		// Paying is enabled so that only the missing network stops the purchase.
		ProvedoresActivity.getBillingHelper(payment).setPaying(true);
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

		payment.findViewById(R.id.btnPagarGooglePlay).performClick();
		idle();

		assertEquals(app.getString(R.string.sem_rede_tempo_esgotado), ShadowToast.getTextOfLatestToast());
		assertTrue(purchases(CompraStatus.CONCLUIDO).isEmpty());
		assertBalance("0");
	}

	@Test
	public void aPaidGooglePlayPurchaseIsStoredCreditedConcludedAndTracked() {
		ProvedoresActivity payment = startPayment();
		ProvedoresActivity.getBillingHelper(payment).setPaying(true);
		// Events counted beforehand, so only the ones this purchase adds are checked.
		int events = Tracker.getInstance().events.size();

		payment.findViewById(R.id.btnPagarGooglePlay).performClick();
		idle();

		List<Compra> done = purchases(CompraStatus.CONCLUIDO);
		assertEquals(1, done.size());
		assertEquals("10", done.get(0).getValorCredito());
		assertEquals("GOOGLE_PLAY_STORE", done.get(0).getOrigem());
		assertTrue(done.get(0).getIdTransaction().startsWith("GPA."));
		assertTrue(purchases(CompraStatus.PROCESSANDO).isEmpty());
		assertBalance("10.00");
		assertEquals(app.getString(R.string.success_payment_message), ShadowToast.getTextOfLatestToast());
		assertTrue(prefs.getBoolean("atualizar_credito", false));
		assertTrue(paymentRecord(payment).getBoolean("payment_confirmed"));

		Map<String, Object> purchase = null;
		for (Map<String, Object> event : Tracker.getInstance().events.subList(events, Tracker.getInstance().events.size())) {
			if ("purchase".equals(event.get("event"))) {
				// Exactly one purchase event is allowed among the new ones.
				assertTrue(purchase == null);
				purchase = event;
			}
		}
		// revenue is a Double; a delta of 0 demands exactly 10.0.
		assertEquals(10.0, (Double) purchase.get("revenue"), 0.0);
		assertEquals("USD", purchase.get("currency"));
		assertEquals(login, purchase.get("userId"));
	}

	/** A purchase the app stored as PROCESSANDO before it could finish it. */
	Compra leftProcessing(String idTransaction, String valor) {
		Compra compra = new Compra(valor, idTransaction, "GOOGLE_PLAY_STORE", "token");
		compra.setLogin(login);
		compra.setStatus(CompraStatus.PROCESSANDO);
		compra.setCreatedDate(new Date());
		return new CompraDao(app).save(compra);
	}

	/**
	 * Opens the main screen of a newly started app as LoginTask does, then the payment screen it starts for
	 * a purchase left PROCESSANDO.
	 */
	void openMainScreen() throws Exception {
		// The main screen opens pending purchases once per process: this is a new one.
		Field opened = CallbackActivity.class.getDeclaredField("provedorOpened");
		opened.setAccessible(true);
		opened.set(null, Boolean.FALSE);
		Intent intent = new Intent(app, CallbackActivity.class).putExtra("usuario",
				Backend.request("GET", "/rest-web/servicos/usuario/status", login, SENHA, null));
		CallbackActivity main = Robolectric.buildActivity(CallbackActivity.class, intent).setup().get();
		idle();
		Intent next;
		// Other screens the main screen started are skipped until the payment one.
		while ((next = shadowOf(main).getNextStartedActivity()) != null) {
			if (ProvedoresActivity.class.getName().equals(next.getComponent().getClassName())) {
				// Building the payment screen is what finishes the pending purchase; idle lets it
				// complete.
				Robolectric.buildActivity(ProvedoresActivity.class, next).setup();
				idle();
				return;
			}
		}
		throw new AssertionError("the main screen started no payment screen");
	}

	@Test
	public void aPurchaseLeftProcessingIsFinishedWhenTheMainScreenOpensAndOneTheServerRefusesIsCancelled() throws Exception {
		String id = "GPA." + UUID.randomUUID();
		leftProcessing(id, "5");
		openMainScreen();
		assertEquals(1, purchases(CompraStatus.CONCLUIDO).size());
		assertTrue(purchases(CompraStatus.PROCESSANDO).isEmpty());
		assertBalance("5.00");

		// The same transaction again: the server has credited it already and refuses it.
		leftProcessing(id, "5");
		openMainScreen();
		assertEquals(1, purchases(CompraStatus.CANCELADO).size());
		assertEquals(1, purchases(CompraStatus.CONCLUIDO).size());
		assertTrue(purchases(CompraStatus.PROCESSANDO).isEmpty());
		assertBalance("5.00");
	}
}
