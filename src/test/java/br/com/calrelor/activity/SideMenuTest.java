package br.com.calrelor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import br.com.calrelor.Backend;
import br.com.calrelor.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import unnamed.SessionState;

/** The side menu, its entries and logout, on every screen. */
@RunWith(RobolectricTestRunner.class)
public class SideMenuTest {

	static final String SENHA = "s3nha";
	/**
	 * Maps each menu handler to the screen its entry opens.
	 */
	static final Map<String, Class<?>> TARGETS = Map.of("onClickCallback", CallbackActivity.class,
			"onClickRecentes", RecentesActivity.class, "onClickCreditos", CreditosActivity.class,
			"onClickCentralAjuda", WebViewCentralAjudaActivity.class, "onClickComprarCredito", ValoresCreditoActivity.class);
	/** Every screen, with its own entries (they only close the menu). */
	static final Object[][] SCREENS = {
		{CallbackActivity.class, "onClickCallback onClickHistorico"},
		{RecentesActivity.class, "onClickRecentes onClickHistorico"},
		{CreditosActivity.class, "onClickCreditos onClickHistorico"},
		{ValoresCreditoActivity.class, "onClickCreditos"},
		{ProvedoresActivity.class, "onClickCreditos onClickHistorico"},
		{WebViewCentralAjudaActivity.class, "onClickCentralAjuda onClickHistorico"},
	};

	android.app.Application app;
	SharedPreferences prefs;

	@Before
	public void setUp() {
		Backend.start();
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		app = RuntimeEnvironment.getApplication();
		// A logout on another screen sets this static flag, and it outlives the test.
		SessionState.exitRequested = false;
		String login = "menu" + System.nanoTime();
		Backend.signUp(login, SENHA, login + "@calrelor.example");
		Backend.storeUser(app, login, SENHA);
		prefs = app.getSharedPreferences("usuario_ativo", Context.MODE_PRIVATE);
		// The session a signed-in screen reads: the user's status answer and the origin number
		// that logout must clear.
		prefs.edit().putString("usuario_logado", Backend.request("GET", "/rest-web/servicos/usuario/status", login, SENHA, null))
				.putString("numero_origem", "5511999990000").commit();
	}

	@After
	public void tearDown() {
		SessionState.exitRequested = false;
	}

	static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	@SuppressWarnings("unchecked")
	ActivityController<Activity> controller(Object screen) {
		Intent intent = new Intent(app, (Class<Activity>) screen);
		if (screen == ProvedoresActivity.class) {
			// This screen needs the payment extras to start.
			intent.putExtra("simbolo_pagamento", "US$").putExtra("valor_pagamento", "10").putExtra("sku_play_store", R.string.sku_credito_10);
		}
		ActivityController<Activity> c = Robolectric.buildActivity((Class<Activity>) screen, intent).setup();
		idle(0);
		return c;
	}

	/** Views wired by android:onClick, in layout order, as "handler" → view. */
	static void wired(View v, List<Object[]> found) {
		View.OnClickListener l = shadowOf(v).getOnClickListener();
		// android:onClick installs a listener whose class name ends in DeclaredOnClickListener,
		// and its mMethodName field holds the handler's name.
		if (l != null && l.getClass().getName().endsWith("DeclaredOnClickListener")) {
			found.add(new Object[] {ReflectionHelpers.getField(l, "mMethodName"), v});
		}
		// Depth-first, so matches come in layout order.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			wired(((ViewGroup) v).getChildAt(i), found);
		}
	}

	static View wired(Activity a, String handler) {
		List<Object[]> found = new ArrayList<Object[]>();
		wired(a.getWindow().getDecorView(), found);
		for (Object[] f : found) {
			// The first view in layout order with this handler wins.
			if (f[0].equals(handler)) {
				return (View) f[1];
			}
		}
		throw new AssertionError(a.getLocalClassName() + " has no " + handler);
	}

	/** The side menu: the scroll view holding the logout entry. */
	static View menu(Activity a) {
		View v = wired(a, "onClickLogout");
		// Walks up to the first ScrollView above the logout entry.
		while (!(v instanceof ScrollView)) {
			v = (View) v.getParent();
		}
		return v;
	}

	/** The panel that follows the finger (its touch listener is the screen). */
	static View panel(View v, Activity a) {
		// A check of identity: the panel is the view whose touch listener is the screen itself.
		if (shadowOf(v).getOnTouchListener() == a) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View p = panel(((ViewGroup) v).getChildAt(i), a);
			if (p != null) {
				return p;
			}
		}
		return null;
	}

	static void touch(View panel, int action, float x) {
		// Only x matters to the drag; y stays at 300 and there is no meta state.
		MotionEvent e = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, 300, 0);
		shadowOf(panel).getOnTouchListener().onTouch(panel, e);
	}

	AlertDialog logoutDialog(Activity a) {
		wired(a, "onClickLogout").performClick();
		idle(0);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void menuOpensOnItsButtonAndOnARightwardDragAndBackClosesIt() {
		for (Object[] s : SCREENS) {
			Activity a = controller(s[0]).get();
			View menu = menu(a);
			assertEquals(a.getLocalClassName(), View.GONE, menu.getVisibility());
			wired(a, "onClickMenu").performClick();
			idle(200);
			assertEquals(a.getLocalClassName(), View.VISIBLE, menu.getVisibility());
			a.onBackPressed();
			idle(200);
			assertEquals(View.GONE, menu.getVisibility());
			assertFalse(a.isFinishing());

			View panel = panel(a.getWindow().getDecorView(), a);
			int width = a.getResources().getDisplayMetrics().widthPixels;
			// Down near the left edge, then a move, then up at 70% of the width: on a 480 px
			// screen that is x = 336.
			touch(panel, MotionEvent.ACTION_DOWN, 2);
			touch(panel, MotionEvent.ACTION_MOVE, 10);
			touch(panel, MotionEvent.ACTION_UP, width * 0.7f);
			idle(200);
			assertEquals(a.getLocalClassName(), View.VISIBLE, menu.getVisibility());
			a.onBackPressed();
			idle(200);
			assertEquals(View.GONE, menu.getVisibility());
		}
	}

	@Test
	public void eachEntryOpensItsScreenAfterTheSlideAndTheScreensOwnEntryOnlyClosesTheMenu() {
		for (Object[] s : SCREENS) {
			Activity a = controller(s[0]).get();
			View menu = menu(a);
			List<Object[]> entries = new ArrayList<Object[]>();
			wired(menu, entries);
			for (Object[] e : entries) {
				String handler = (String) e[0];
				if (handler.equals("onClickLogout")) {
					continue;
				}
				wired(a, "onClickMenu").performClick();
				idle(200);
				// Clears earlier starts so only this entry's start is read.
				shadowOf(app).clearNextStartedActivities();
				((View) e[1]).performClick();
				idle(200);
				Intent started = shadowOf(app).getNextStartedActivity();
				String where = a.getLocalClassName() + "." + handler;
				if (((String) s[1]).contains(handler)) {
					assertNull(where, started);
					assertEquals(where, View.GONE, menu.getVisibility());
				} else {
					assertEquals(where, TARGETS.get(handler).getName(), started.getComponent().getClassName());
				}
				// Closes the menu if it is still open, so each entry starts from a closed menu.
				if (menu.getVisibility() == View.VISIBLE) {
					a.onBackPressed();
					idle(200);
				}
			}
		}
	}

	/** The host has no home screen: going home throws, which stops exitApp just before System.exit. */
	static void assertLeavesTheApp(Runnable step) {
		// Unresolvable starts now throw ActivityNotFoundException, and the home intent has no
		// target here.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		try {
			step.run();
			fail("the app did not go home");
		} catch (RuntimeException e) {
			Throwable t = e;
			// Unwraps the causes down to the ActivityNotFoundException.
			while (!(t instanceof ActivityNotFoundException)) {
				t = t.getCause();
			}
			// Takes the action from the "act=" part of the message; it must be the home intent's
			// ACTION_MAIN.
			assertEquals(Intent.ACTION_MAIN, t.getMessage().replaceAll(".*act=(\\S+).*", "$1"));
		}
	}

	void assertSessionEnded() {
		assertFalse(prefs.contains("numero_origem"));
		assertFalse(prefs.contains("login_usuario_ativo"));
		assertTrue(SessionState.loggedOut);
	}

	@Test
	public void logoutConfirmedOnTheMainScreenClearsTheOriginAndLoginAndLeaves() {
		Activity main = controller(CallbackActivity.class).get();
		AlertDialog dialog = logoutDialog(main);
		assertLeavesTheApp(() -> {
			dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			idle(0);
		});
		assertFalse(dialog.isShowing());
		assertTrue(main.isFinishing());
		assertSessionEnded();
	}

	@Test
	public void logoutConfirmedOnAnotherScreenClosesItAndTheMainScreenEndsTheSessionOnReturn() {
		ActivityController<Activity> main = controller(CallbackActivity.class);
		// The main screen sits stopped in the background, as when another screen is on top of it.
		main.pause().stop();
		for (int i = 1; i < SCREENS.length; i++) {
			Activity a = controller(SCREENS[i][0]).get();
			logoutDialog(a).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			idle(200);
			assertTrue(a.getLocalClassName(), a.isFinishing());
			assertTrue(SessionState.exitRequested);
		}
		// The other screens leave the login stored; only the main screen ends the session when it
		// returns.
		assertTrue(prefs.contains("login_usuario_ativo"));
		// The restart lets the main screen see exitRequested and leave.
		assertLeavesTheApp(() -> main.restart());
		assertSessionEnded();
	}

	@Test
	public void cancelLeavesEverythingAsItWas() {
		for (Object[] s : SCREENS) {
			Activity a = controller(s[0]).get();
			AlertDialog dialog = logoutDialog(a);
				// Cancelling must leave the dialog closed, the screen open and the stored session
				// untouched.
				dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
			idle(200);
				assertFalse(dialog.isShowing());
			assertFalse(a.isFinishing());
			assertFalse(SessionState.exitRequested);
			assertTrue(prefs.contains("login_usuario_ativo"));
			assertEquals("5511999990000", prefs.getString("numero_origem", null));
		}
	}
}
