package br.com.calrelor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import br.com.calrelor.Backend;
import br.com.calrelor.R;
import br.com.calrelor.pojo.ParametroSistema;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import unnamed.HistoricoChamadasDao;
import unnamed.ParametroSistemaDao;
import unnamed.ValorCreditoDao;

/**
 * The main screen (balance, tariffs, contacts, placing a call) and the dial screen.
 * Native graphics: text is measured with real fonts, so the balance's fitting can be seen.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class CallbackActivityTest {

	static final String SENHA = "s3nha";
	static final String ORIGEM = "5511999990000";
	static final String DESTINO = "552134567890";

	Context app;
	SharedPreferences prefs;
	String login;

	@Before
	public void setUp() {
		Backend.start();
		// AsyncTasks run inline on the calling thread, so their results are in place after idle().
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// The contact URIs below (7 and 8) resolve through TestContacts.
		Robolectric.setupContentProvider(TestContacts.class, ContactsContract.AUTHORITY);
		app = RuntimeEnvironment.getApplication();
		prefs = app.getSharedPreferences("usuario_ativo", Context.MODE_PRIVATE);
		// A fresh login per test, so balances and call records of other tests do not mix in.
		login = "main" + System.nanoTime();
		Backend.signUp(login, SENHA, login + "@calrelor.example");
		Backend.storeUser(app, login, SENHA);
	}

	/** The main screen as LoginTask opens it: the user's answer in the "usuario" extra. */
	CallbackActivity start() {
		// The extra carries the server's status JSON for the user, as LoginTask passes it.
		Intent intent = new Intent(app, CallbackActivity.class).putExtra("usuario", balance());
		CallbackActivity main = Robolectric.buildActivity(CallbackActivity.class, intent).setup().get();
		idle();
		return main;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	String status() {
		return Backend.request("GET", "/rest-web/callback/status", login, SENHA, null);
	}

	String balance() {
		return Backend.request("GET", "/rest-web/servicos/usuario/status", login, SENHA, null);
	}

	@Test
	public void balanceShowsWithTwoDecimalsInUsdShrunkToFit_errorColourAtThreeOrLess() {
		Backend.addCredit(login, SENHA, "12.5");
		TextView saldo = (TextView) start().findViewById(R.id.txtSaldo);
		assertEquals(" 12.50 USD", saldo.getText().toString());
		assertTrue(saldo.getCurrentTextColor() != Color.parseColor("#e93d5e"));
		float full = saldo.getTextSize();

		// A long balance is shrunk to fit the field.
		Backend.addCredit(login, SENHA, "987654321");
		saldo = (TextView) start().findViewById(R.id.txtSaldo);
		// Same account, so the credit adds up: 12.5 + 987654321 = 987654333.5.
		assertEquals(" 987654333.50 USD", saldo.getText().toString());
		assertTrue(saldo.getTextSize() < full);

		// A second account, since the first one's balance can no longer drop to 3.
		login = "low" + System.nanoTime();
		Backend.signUp(login, SENHA, login + "@calrelor.example");
		Backend.addCredit(login, SENHA, "3");
		Backend.storeUser(app, login, SENHA);
		saldo = (TextView) start().findViewById(R.id.txtSaldo);
		assertEquals(" 3.00 USD", saldo.getText().toString());
		// 3 is still shown in the error colour; CreditsPurchaseTest shows that 3.01 is not.
		assertEquals(Color.parseColor("#e93d5e"), saldo.getCurrentTextColor());

		// With no user stored and none handed in, the screen opens at a zero balance.
		prefs.edit().remove("login_usuario_ativo").remove("usuario_logado").commit();
		CallbackActivity bare = Robolectric.buildActivity(CallbackActivity.class).setup().get();
		idle();
		// Without a user the field keeps a comma-decimal text with no currency, unlike a fetched
		// balance.
		assertEquals("0,00", text(bare, R.id.txtSaldo));
	}

	@Test
	public void withTheRefreshFlagSetTheBalanceIsFetchedAgain() {
		Backend.addCredit(login, SENHA, "10");
		Intent intent = new Intent(app, CallbackActivity.class).putExtra("usuario", balance());
		// Credit is added after the extra was taken: the extra says 10 and the server 15, so 15 on
		// screen proves a new fetch.
		Backend.addCredit(login, SENHA, "5");
		prefs.edit().putBoolean("atualizar_credito", true).commit();

		CallbackActivity main = Robolectric.buildActivity(CallbackActivity.class, intent).setup().get();
		idle();

		assertEquals(" 15.00 USD", text(main, R.id.txtSaldo));
		// The flag is cleared once used, and the fresh answer is cached under usuario_logado.
		assertFalse(prefs.getBoolean("atualizar_credito", true));
		assertTrue(prefs.getString("usuario_logado", "").contains("15"));
	}

	@Test
	public void leavingAFieldOrDoneShowsItsTariff_threeOrFewerCharactersClearIt() {
		CallbackActivity main = start();
		EditText origem = (EditText) main.findViewById(R.id.editNumerParaQuem1);
		EditText destino = (EditText) main.findViewById(R.id.editNumerParaQuem);

		origem.setText(ORIGEM);
		// Moving focus away from the origin is what prices it.
		destino.requestFocus();
		idle();
		assertEquals("$ 0.19", text(main, R.id.txttarifavalororigem));
		assertEquals(View.VISIBLE, main.findViewById(R.id.tarifachamadaorigem).getVisibility());

		destino.setText(DESTINO);
		// Done on the keyboard prices the destination without a focus change.
		destino.onEditorAction(EditorInfo.IME_ACTION_DONE);
		idle();
		assertEquals("$ 0.12", text(main, R.id.txttarifavalordestino));

		// No known prefix: a dash and no currency.
		destino.setText("99999");
		origem.requestFocus();
		idle();
		assertEquals(" - ", text(main, R.id.txttarifavalordestino));
		assertEquals(View.GONE, main.findViewById(R.id.txttarifadestino).getVisibility());

		// Three characters are too few: the field is cleared and its tariff row hidden.
		origem.setText("551");
		destino.requestFocus();
		idle();
		assertEquals("", origem.getText().toString());
		assertEquals(View.GONE, main.findViewById(R.id.tarifachamadaorigem).getVisibility());
	}

	@Test
	public void aContactPickedWithTheDestinationButtonFillsTheDestination_severalNumbersAsk() {
		CallbackActivity main = start();
		main.agenda(main.findViewById(R.id.addDestinoBook));
		Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;

		// Contact 7 has one number, which goes straight into the destination; the origin stays
		// empty.
		shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://com.android.contacts/contacts/7")));
		idle();
		assertEquals(DESTINO, text(main, R.id.editNumerParaQuem));
		assertEquals("", text(main, R.id.editNumerParaQuem1));
		assertEquals("$ 0.12", text(main, R.id.txttarifavalordestino));

		main.agenda(main.findViewById(R.id.addDestinoBook));
		pick = shadowOf(main).getNextStartedActivityForResult().intent;
		shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://com.android.contacts/contacts/8")));
		// Contact 8 has several numbers, so a choice dialog shows; item 1 is the second one.
		AlertDialog choice = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(choice.isShowing());
		shadowOf(choice).clickOnItem(1);
		idle();
		assertEquals("442079460000", text(main, R.id.editNumerParaQuem));
		assertEquals("$ 0.03", text(main, R.id.txttarifavalordestino));
	}

	/** Both numbers typed and priced, then the dial button. */
	CallbackActivity dial(CallbackActivity main) {
		((EditText) main.findViewById(R.id.editNumerParaQuem1)).setText(ORIGEM);
		EditText destino = (EditText) main.findViewById(R.id.editNumerParaQuem);
		// Focus moves to the destination, which prices the origin; Done then prices the
		// destination.
		destino.requestFocus();
		destino.setText(DESTINO);
		destino.onEditorAction(EditorInfo.IME_ACTION_DONE);
		idle();
		main.onClickDial(null);
		idle();
		return main;
	}

	@Test
	public void aCallIsRecordedOpensTheDialScreenAndOpensOnTheServer() {
		Backend.addCredit(login, SENHA, "10");
		CallbackActivity main = dial(start());

		Intent dial = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(DialActivity.class.getName(), dial.getComponent().getClassName());
		assertEquals(ORIGEM, dial.getStringExtra("numero_origem"));
		assertEquals(DESTINO, dial.getStringExtra("numero_destino"));
		// The call is recorded in the local history under the user's login.
		assertEquals(DESTINO, new HistoricoChamadasDao(app).findByLogin(login, null).get(0).getNumeroDestino());
		assertEquals(ORIGEM, prefs.getString("numero_origem", ""));
		assertTrue(status(), status().contains("em andamento para " + DESTINO));
	}

	@Test
	public void tooLittleBalanceOpensTheNoCreditPanelWhoseBalloonLeadsToCredits() {
		// 0.25 is below what this call needs, so no call is opened on the server.
		Backend.addCredit(login, SENHA, "0.25");
		CallbackActivity main = dial(start());

		assertEquals(View.VISIBLE, main.findViewById(R.id.balaoSemCredito).getVisibility());
		assertTrue(status().contains("Nenhuma"));
		// While the panel is open a swipe on the content does not open the menu; closed, it does.
		View content = main.findViewById(R.id.scrollViewMenu);
		swipe(content);
		assertEquals(View.GONE, main.findViewById(R.id.scrollViewSidebar).getVisibility());
		((ViewGroup) main.findViewById(R.id.btnMenu).getParent()).getChildAt(0).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(CreditosActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		// The menu button closes the panel, after which a swipe opens the sidebar.
		main.findViewById(R.id.btnMenu).performClick();
		assertEquals(View.GONE, main.findViewById(R.id.balaoSemCredito).getVisibility());
		swipe(content);
		assertEquals(View.VISIBLE, main.findViewById(R.id.scrollViewSidebar).getVisibility());
	}

	static void swipe(View view) {
		// A rightward drag of 190 px in 50 ms along one row (y = 100).
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 100, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 200, 100, 0));
	}

	@Test
	public void offlineTheCallSaysOffline() {
		Backend.addCredit(login, SENHA, "10");
		CallbackActivity main = start();
		EditText destino = (EditText) main.findViewById(R.id.editNumerParaQuem);
		destino.setText(DESTINO);
		((EditText) main.findViewById(R.id.editNumerParaQuem1)).setText(ORIGEM);
		// With no active network the app reports offline before any call reaches the server.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

		main.onClickDial(null);

		assertEquals(main.getString(R.string.offline), ShadowToast.getTextOfLatestToast());
		assertTrue(status().contains("Nenhuma"));
	}

	@Test
	public void theEndButtonHangsUpReturnsFourAndTheMainScreenShowsItsNotice() {
		Backend.addCredit(login, SENHA, "10");
		CallbackActivity main = dial(start());
		Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
		DialActivity dial = Robolectric.buildActivity(DialActivity.class, intent).setup().get();
		idle();
		assertEquals(ORIGEM, text(dial, R.id.txtOrigemLigacao));
		assertEquals(DESTINO, text(dial, R.id.txtDestinoLigacao));
		assertEquals(dial.getString(R.string.memorized_number_dial), ShadowToast.getTextOfLatestToast());

		DialActivity.getEndCallButton(dial).performClick();

		assertTrue(dial.isFinishing());
		// 4 is the result the main screen answers with its return notice.
		assertEquals(4, shadowOf(dial).getResultCode());
		assertTrue(status(), status().contains("finalizada"));
		// 10 less the destination's shown 0.12 tariff leaves 9.88.
		assertTrue(balance(), balance().contains("\"saldoCliente\":9.88"));
		shadowOf(main).receiveResult(intent, 4, null);
		assertEquals(View.VISIBLE, main.findViewById(R.id.menssagem_retorno_chamada).getVisibility());
	}

	@Test
	public void theDialScreenHangsUpAfterTheStoredCallErrorTimeOrThirtySecondsWithoutOne() {
		Backend.addCredit(login, SENHA, "10");
		// Opens the call on the server directly, without the main screen.
		Backend.request("GET", "/rest-web/servicos/callback/call?numeroOrigem=" + ORIGEM + "&numeroDestino=" + DESTINO, login, SENHA, null);
		// No origin extra, so the origin row is hidden.
		Intent intent = new Intent(app, DialActivity.class).putExtra("numero_destino", DESTINO);
		DialActivity dial = Robolectric.buildActivity(DialActivity.class, intent).setup().get();
		assertEquals(View.GONE, dial.findViewById(R.id.layoutOrigemLigacao).getVisibility());
		// With no parameters stored the dial screen hangs up at 30 s, not at 29.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));
		assertFalse(dial.isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(dial.isFinishing());
		assertEquals(4, shadowOf(dial).getResultCode());
		assertTrue(status(), status().contains("finalizada"));

		ParametroSistema p = new ParametroSistema();
		p.setVersaoCache(1);
		p.setQtdItensHistorico(20);
		p.setTempoErroLigacao(5);
		// A stored error time of 5 s replaces the 30 s used without one.
		new ParametroSistemaDao(app).save(p);
		dial = Robolectric.buildActivity(DialActivity.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertTrue(dial.isFinishing());
	}

	@Test
	public void withNoParametersStoredOrANewerCacheVersionTheyAreLoadedAndStored() {
		ParametroSistemaDao parametros = new ParametroSistemaDao(app);
		start();
		// The first start loads the server's configuration: one parameter row with error time 30,
		// and four credit values.
		assertEquals(1, parametros.findAll().size());
		assertEquals(30, (int) parametros.findAll().get(0).getTempoErroLigacao());
		assertEquals(4, new ValorCreditoDao(app).findAll().size());

		// The stored version equals the user's: nothing is reloaded.
		ParametroSistema p = parametros.findAll().get(0);
		p.setTempoErroLigacao(7);
		parametros.save(p);
		start();
		assertEquals(7, (int) parametros.findAll().get(0).getTempoErroLigacao());

		// A stored version below the user's forces a reload, which overwrites the 7 with the
		// server's 30.
		p.setVersaoCache(0);
		parametros.save(p);
		start();
		assertEquals(1, parametros.findAll().size());
		assertEquals(1, (int) parametros.findAll().get(0).getVersaoCache());
		assertEquals(30, (int) parametros.findAll().get(0).getTempoErroLigacao());
	}
}
