package br.com.calrelor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import br.com.calrelor.Backend;
import br.com.calrelor.R;
import br.com.calrelor.pojo.HistoricoChamadas;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import unnamed.AppState;
import unnamed.DateUtils;
import unnamed.HistoricoChamadasDao;
import unnamed.SessionState;

/** The call history on the main screen and on the Recentes screen. */
@RunWith(RobolectricTestRunner.class)
public class RecentesActivityTest {

	static final String SENHA = "s3nha";
	static final String ORIGEM = "5511999990000";
	static final String MARIA = TestContacts.MARIA;
	/**
	 * One day in milliseconds: 86,400,000.
	 */
	static final long DIA = 24 * 3600 * 1000L;

	Context app;
	String login;
	ActivityController<CallbackActivity> mainScreen;

	@Before
	public void setUp() {
		Backend.start();
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// The contacts provider knows Maria, so her rows resolve to a name and a photo.
		Robolectric.setupContentProvider(TestContacts.class, ContactsContract.AUTHORITY);
		app = RuntimeEnvironment.getApplication();
		// These static fields survive between tests in the same process. Clearing them keeps one
		// test's cached history out of the next.
		AppState.historyAdapter = null;
		AppState.historyDirty = false;
		SessionState.cachedHistory = null;
		SessionState.reloadPending = false;
		SessionState.exitRequested = false;
		login = "hist" + System.nanoTime();
		Backend.signUp(login, SENHA, login + "@calrelor.example");
		Backend.storeUser(app, login, SENHA);
	}

	/** A call placed and ended on the server. */
	void serverCall(String origem, String destino) {
		// Ending the call makes the server record it as a finished call.
		Backend.request("GET", "/rest-web/servicos/callback/call?numeroOrigem=" + origem + "&numeroDestino=" + destino, login, SENHA, null);
		Backend.request("GET", "/rest-web/servicos/callback/end", login, SENHA, null);
	}

	String serverStatus() {
		return Backend.request("GET", "/rest-web/callback/status", login, SENHA, null);
	}

	/** A call kept on the phone, started at the given time. */
	void storedCall(String destino, long inicio) {
		HistoricoChamadas c = new HistoricoChamadas();
		c.setNumeroOrigem(ORIGEM);
		c.setNumeroDestino(destino);
		c.setInicioChamada(inicio);
		// Each stored call lasts one minute.
		c.setFimChamada(inicio + 60000);
		c.setCusto(BigDecimal.ZERO);
		c.setLogin(login);
		c.setCreatedDate(new Date());
		new HistoricoChamadasDao(app).save(c);
	}

	/** The main screen as after login (with the user's answer) or as a later start. */
	CallbackActivity startMain(boolean fromLogin) {
		Intent intent = new Intent(app, CallbackActivity.class);
		if (fromLogin) {
			// Only a start after login carries "usuario"; that start asks the server for its
			// calls.
			intent.putExtra("usuario", Backend.request("GET", "/rest-web/servicos/usuario/status", login, SENHA, null));
		}
		mainScreen = Robolectric.buildActivity(CallbackActivity.class, intent).setup();
		shadowOf(Looper.getMainLooper()).idle();
		return mainScreen.get();
	}

	RecentesActivity startRecentes() {
		app.getSharedPreferences("usuario_ativo", Context.MODE_PRIVATE).edit()
				.putString("usuario_logado", "{\"login\":\"" + login + "\"}").commit();
		RecentesActivity recentes = Robolectric.buildActivity(RecentesActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return recentes;
	}

	/** The text of each row: a heading, or the given view of a call row. */
	static List<String> rows(ListView list, int callView) {
		List<String> texts = new ArrayList<String>();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			// A null convertView inflates a fresh row each time. Headings are the rows that have
			// lblTituloHistorico.
			View row = adapter.getView(i, null, list);
			TextView heading = (TextView) row.findViewById(R.id.lblTituloHistorico);
			texts.add((heading != null ? heading : (TextView) row.findViewById(callView)).getText().toString());
		}
		return texts;
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void mainScreenListsServerCallsAfterLoginAndStoresThem_laterStartListsTheStore() {
		Backend.addCredit(login, SENHA, "10");
		serverCall(ORIGEM, "5521988880000");
		ListView list = (ListView) startMain(true).findViewById(R.id.ListaRecentes);

		assertEquals(List.of("Hoje", "5521988880000"), rows(list, R.id.lblNumeroDestino));
		View row = list.getAdapter().getView(1, null, list);
		assertEquals(ORIGEM, text(row, R.id.lblNumeroOrigem));
		List<HistoricoChamadas> stored = new HistoricoChamadasDao(app).findByLogin(login, null);
		assertEquals(1, stored.size());
		assertEquals("5521988880000", stored.get(0).getNumeroDestino());

		// A later start reads the phone's store only: the server's newer call is not asked for.
		serverCall(ORIGEM, "5521900000000");
		long today = DateUtils.startOfDay(new Date()).getTime();
		// Twelve hours before the start of today falls under "Ontem". The call 4.5 days back gets
		// a dated dd/MM/yyyy heading.
		storedCall("5511911112222", today - DIA / 2);
		storedCall("5511933334444", today - 4 * DIA - DIA / 2);
		// Marks the history for rebuilding from the phone's store on the next start.
		AppState.historyDirty = true;
		list = (ListView) startMain(false).findViewById(R.id.ListaRecentes);

		String older = new SimpleDateFormat("dd/MM/yyyy").format(new Date(today - 4 * DIA - DIA / 2));
		assertEquals(List.of("Hoje", "5521988880000", "Ontem", "5511911112222", older, "5511933334444"),
				rows(list, R.id.lblNumeroDestino));
	}

	@Test
	public void tappingARecentCallOnTheMainScreenPlacesIt_itShowsWhenTheDialScreenReturns() {
		Backend.addCredit(login, SENHA, "10");
		serverCall(ORIGEM, "5521988880000");
		CallbackActivity main = startMain(true);
		ListView list = (ListView) main.findViewById(R.id.ListaRecentes);

		// Position 1 is the first call, since position 0 is the "Hoje" heading.
		shadowOf(list).performItemClick(1);

		Intent dial = shadowOf(main).getNextStartedActivity();
		assertEquals(DialActivity.class.getName(), dial.getComponent().getClassName());
		assertEquals(ORIGEM, dial.getStringExtra("numero_origem"));
		assertEquals("5521988880000", dial.getStringExtra("numero_destino"));
		assertTrue(serverStatus(), serverStatus().contains("em andamento para 5521988880000"));

		// A full return to the screen. The placed call then shows under "Hoje", in the same list
		// view.
		mainScreen.pause().stop().restart().start().resume();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(List.of("Hoje", "5521988880000", "5521988880000"), rows(list, R.id.lblNumeroDestino));
	}

	@Test
	public void recentesListsStoredCallsWithTheContactsNameAndPhoto() {
		storedCall(MARIA, System.currentTimeMillis() - 60000);
		storedCall("5521955556666", System.currentTimeMillis() - 120000);
		ListView list = (ListView) startRecentes().findViewById(R.id.listView);

		// Maria's number resolves to her contact name; an unknown number is shown as it is.
		assertEquals(List.of("Hoje", "Maria Souza", "5521955556666"), rows(list, R.id.textlist_line1));
		View maria = list.getAdapter().getView(1, null, list);
		assertEquals(ORIGEM, text(maria, R.id.textlist_line1_right));
		assertEquals(MARIA, text(maria, R.id.textlist_from));
		assertNotNull(((BitmapDrawable) ((ImageView) maria.findViewById(R.id.img_profile)).getDrawable()).getBitmap());
	}

	@Test
	public void tappingARowOnRecentesPlacesTheCallWithCreditAndSaysInsufficientWithout() {
		storedCall(MARIA, System.currentTimeMillis() - 60000);
		RecentesActivity recentes = startRecentes();
		ListView list = (ListView) recentes.findViewById(R.id.listView);

		shadowOf(list).performItemClick(1);
		shadowOf(Looper.getMainLooper()).idle();
		// Without credit, the screen only shows the toast, and the server has no call in progress.
		assertEquals(recentes.getString(R.string.creditos_insuficientes), ShadowToast.getTextOfLatestToast());
		assertTrue(serverStatus().contains("Nenhuma"));

		Backend.addCredit(login, SENHA, "10");
		shadowOf(list).performItemClick(1);
		Intent dial = shadowOf(recentes).getNextStartedActivity();
		assertEquals(DialActivity.class.getName(), dial.getComponent().getClassName());
		assertEquals(MARIA, dial.getStringExtra("numero_destino"));
		assertTrue(serverStatus(), serverStatus().contains("em andamento para " + MARIA));
		list = (ListView) startRecentes().findViewById(R.id.listView);
		assertEquals(List.of("Hoje", "Maria Souza", "Maria Souza", "Maria Souza"), rows(list, R.id.textlist_line1));

		// with no signed-in user stored, a tap goes to the server, which refuses it
		app.getSharedPreferences("usuario_ativo", Context.MODE_PRIVATE).edit().remove("login_usuario_ativo").commit();
		list = (ListView) startRecentes().findViewById(R.id.listView);
		shadowOf(list).performItemClick(1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(app.getString(R.string.erro_geral), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void headerFadesOutWhenTheListLeavesItsTopAndBackAtTheTop() {
		// Forty rows, so the list can leave its top. They are one second apart, which fixes their
		// order; destinations run from 5521900000010 to 5521900000049.
		for (int i = 0; i < 40; i++) {
			storedCall("55219000000" + (10 + i), System.currentTimeMillis() - i * 1000);
		}
		RecentesActivity recentes = startRecentes();
		ListView list = (ListView) recentes.findViewById(R.id.listView);
		TextView header = (TextView) recentes.findViewById(R.id.textlist_section_header);
		assertEquals(View.VISIBLE, header.getVisibility());

		// What the list reports when a scroll comes to rest.
		list.scrollListBy(2000);
		shadowOf(Looper.getMainLooper()).idle();
		// scrollListBy reports no scroll state, so the rest state is reported by hand.
		recentes.onScrollStateChanged(list, OnScrollListener.SCROLL_STATE_IDLE);
		// The fade-out is given up to 1 s. Coming back at the top, 100 ms is enough to show the
		// header.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(View.GONE, header.getVisibility());

		// An oversized upward scroll, so the list surely reaches its top.
		list.scrollListBy(-100000);
		shadowOf(Looper.getMainLooper()).idle();
		recentes.onScrollStateChanged(list, OnScrollListener.SCROLL_STATE_IDLE);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(View.VISIBLE, header.getVisibility());
	}
}
