package br.com.calrelor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import br.com.calrelor.Backend;
import br.com.calrelor.R;

import com.facebook.model.GraphUser;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import unnamed.FacebookSession;

/** The login screen against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	/**
	 * Appended to each login, so two logins made within the same nanoTime window still differ.
	 */
	private static final AtomicInteger NEXT = new AtomicInteger();

	private ActivityController<LoginActivity> controller;
	private LoginActivity activity;

	@Before
	public void setUp() {
		Backend.start();
		// AsyncTasks run on the calling thread, so a click's server round trip ends before click()
		// idles the looper for its posted results.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		controller = Robolectric.buildActivity(LoginActivity.class).setup();
		activity = controller.get();
	}

	@After
	public void tearDown() {
		// Clears the signed-in profile so one test's Facebook user cannot sign in during the next
		// test.
		FacebookSession.signInWith(null);
	}

	/** A login no other test uses (the server keeps its accounts for the whole run). */
	private static String newLogin(String prefix) {
		// The modulo keeps logins short for the registration's twenty-character limit. For
		// example, "ana" + 48213 + 3 gives "ana482133".
		return prefix + System.nanoTime() % 100000 + NEXT.incrementAndGet();
	}

	private void type(int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	private void click(int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void assertToast(int message) {
		assertEquals(activity.getString(message), ShadowToast.getTextOfLatestToast());
	}

	/** The screen finished and opened the main screen; returns the intent it opened it with. */
	private Intent openedMainScreen() {
		assertTrue(activity.isFinishing());
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(CallbackActivity.class.getName(), next.getComponent().getClassName());
		return next;
	}

	/** The next service started by action (the push registration's start goes by component). */
	private String nextServiceAction() {
		Intent service;
		// Skips intents addressed by component. If no action-addressed service is left, the loop
		// ends in an exception and the test fails.
		do {
			service = shadowOf(activity).getNextStartedService();
		} while (service.getComponent() != null);
		// The start goes by action, but it must still be limited to this app's package.
		assertEquals(activity.getPackageName(), service.getPackage());
		return service.getAction();
	}

	@Test
	public void loginOpensMainScreenWithBalanceAndStartsLoginServiceWrongPasswordRefused() {
		String login = newLogin("ana");
		Backend.signUp(login, "segredo", login + "@example.com");
		assertTrue(Backend.addCredit(login, "segredo", "12.50"));

		type(R.id.editLogin, login);
		type(R.id.editSenha, "errada");
		click(R.id.btnEntrar);
		// A wrong password gets the same toast as a failed registration and opens no screen.
		assertToast(R.string.erro_cadastrar);
		assertNull(shadowOf(activity).getNextStartedActivity());

		type(R.id.editSenha, "segredo");
		click(R.id.btnEntrar);
		Intent main = openedMainScreen();
		assertEquals("br.com.calrelor.service.impl.LoginDialForMeParseService", nextServiceAction());
		assertTrue(activity.getSharedPreferences("usuario_ativo", 0).getString("login_usuario_ativo", "").contains(login));

		// The main screen is built from the exact intent the login sent, so the balance comes
		// through that path.
		CallbackActivity callback = Robolectric.buildActivity(CallbackActivity.class, main).setup().get();
		idle();
		assertEquals("12.50 USD", ((TextView) callback.findViewById(R.id.txtSaldo)).getText().toString().trim());
	}

	private void fillRegistration(String nome, String login, String senha, String email) {
		type(R.id.editNome, nome);
		type(R.id.editLoginCadastro, login);
		type(R.id.editSenhaCadastro, senha);
		type(R.id.editEmailCadastro, email);
		click(R.id.btnCadastrar);
	}

	@Test
	public void registerOpensMainScreenTakenLoginRefused() {
		String login = newLogin("bia");
		fillRegistration("Bia", login, "senha1", login + "@example.com");
		openedMainScreen();
		// Registration starts its own service first and the login service second; the order is
		// asserted.
		assertEquals("br.com.calrelor.service.impl.RegisterDialForMeParseService", nextServiceAction());
		assertEquals("br.com.calrelor.service.impl.LoginDialForMeParseService", nextServiceAction());

		// The first screen has finished, so a fresh one is needed. Reassigning activity makes the
		// helpers act on it.
		LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
		activity = again;
		fillRegistration("Outra Bia", login, "senha2", "outra" + login + "@example.com");
		assertToast(R.string.login_email_existentes);
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void registerChecksFieldsBeforeAskingTheServer() {
		// An empty login trips the required-fields check, and this 29-character login trips the
		// twenty-character check. Neither reaches the server.
		fillRegistration("Caio", "", "senha", "caio@example.com");
		assertToast(R.string.campos_obrigatorios);
		fillRegistration("Caio", "login_longo_demais_para_caber", "senha", "caio@example.com");
		assertToast(R.string.error_login_maior_vinte);
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void passwordResetKnownAndUnknownEmail() {
		String login = newLogin("dan");
		Backend.signUp(login, "senha", login + "@example.com");

		type(R.id.editEmailSenha, login + "@example.com");
		click(R.id.btnLembrarSenha);
		assertToast(R.string.success_password_reset);

		// The prefix makes an address that belongs to no account.
		type(R.id.editEmailSenha, "ninguem" + login + "@example.com");
		click(R.id.btnLembrarSenha);
		assertToast(R.string.invalid_password_reset);
	}

	private static GraphUser profile(String email) {
		Map<String, Object> location = new HashMap<>();
		location.put("name", "Recife,Brazil");
		location.put("state", "PE");
		Map<String, Object> p = new HashMap<>();
		p.put("first_name", "Eva");
		p.put("last_name", "Lima");
		p.put("gender", "female");
		p.put("birthday", "01/02/1990");
		p.put("location", location);
		// The e-mail is left out entirely when null: the case where Facebook sign-in is refused.
		if (email != null) {
			p.put("email", email);
		}
		return new GraphUser(p);
	}

	@Test
	public void facebookProfileOpensMainScreen() {
		String login = newLogin("eva");
		FacebookSession.signInWith(profile(login + "@example.com"));
		click(R.id.btnFacebook);
		// A second idle, so work queued during the first pass also runs.
		idle();
		openedMainScreen();
		assertEquals("br.com.calrelor.service.impl.LoginDialForMeParseService", nextServiceAction());
		String stored = activity.getSharedPreferences("usuario_ativo", 0).getString("login_usuario_ativo", "");
		assertTrue(stored, stored.contains("\"login\":\"" + login + "\"") && stored.contains("Recife"));
	}

	@Test
	public void facebookWithoutEmailOrWithoutProfileDoesNotSignIn() {
		FacebookSession.signInWith(profile(null));
		click(R.id.btnFacebook);
		idle();
		assertToast(R.string.facebook_sem_email);
		assertNull(shadowOf(activity).getNextStartedActivity());

		// Nobody signed in to Facebook: the session does not open and nothing is asked.
		FacebookSession.signInWith(null);
		ShadowToast.reset();
		click(R.id.btnFacebook);
		idle();
		// Not even a toast: the click must leave no trace at all.
		assertNull(ShadowToast.getLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	/** Twitter button, the stand-in's page, and its redirect back: returns the e-mail dialog. */
	private AlertDialog twitterRedirect(String screenName) {
		click(R.id.btnTwitter);
		Intent page = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		String url = page.getData().toString();
		// The page must be on the host named by the calrelor.standin property and carry a request
		// token.
		assertTrue(url, url.startsWith(System.getProperty("calrelor.standin") + "/oauth/authenticate?oauth_token="));

		String redirect = Backend.twitterSignIn(url, screenName);
		assertTrue(redirect, redirect.startsWith("oauth://app.example?"));
		// Delivers the redirect to the running login screen, as a browser's return to the app
		// would.
		controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(redirect)));
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		return dialog;
	}

	@Test
	public void twitterPageRedirectAndEmailOpenMainScreen() {
		String login = newLogin("fabi");
		AlertDialog dialog = twitterRedirect(login);
		((EditText) dialog.findViewById(R.id.calrelor_pin_activation)).setText(login + "@example.com");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		// Idled twice so the e-mail's server answer and what it posts both run before the
		// assertions.
		idle();
		openedMainScreen();
		assertEquals("br.com.calrelor.service.impl.LoginDialForMeParseService", nextServiceAction());
		String stored = activity.getSharedPreferences("usuario_ativo", 0).getString("login_usuario_ativo", "");
		assertTrue(stored, stored.contains("\"login\":\"" + login + "\"") && stored.contains("TWITTER"));
	}

	@Test
	public void twitterEmptyEmailAsksForIt() {
		AlertDialog dialog = twitterRedirect(newLogin("gil"));
		// Confirms with the e-mail field left empty.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertFalse(dialog.isShowing());
		assertToast(R.string.msg_twitter_com_abre_pagina_senha);
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
