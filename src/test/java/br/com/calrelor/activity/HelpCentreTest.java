package br.com.calrelor.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import br.com.calrelor.Backend;
import br.com.calrelor.R;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import unnamed.Endpoint;
import unnamed.LoadingIndicator;

/** The help centre screen. The host's WebView fetches nothing, so the tests play its part. */
@RunWith(RobolectricTestRunner.class)
public class HelpCentreTest {

	private WebViewCentralAjudaActivity activity;
	private WebView webView;
	private WebViewClient client;

	@Before
	public void setUp() {
		// The server has to be up before open(), because fetch() reads the page from it.
		Backend.start();
	}

	private void open() {
		// setup() runs the whole create/start/resume pass, so the page load and the loading dialog
		// have already happened when this returns.
		activity = Robolectric.buildActivity(WebViewCentralAjudaActivity.class).setup().get();
		webView = (WebView) activity.findViewById(R.id.central_ajuda_wv);
		// The client the screen installed. The tests call its callbacks directly, in the order a
		// real page load reports them.
		client = shadowOf(webView).getWebViewClient();
	}

	/** The page the screen asks for, fetched from the stand-in server as the WebView would. */
	private static String fetch(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	@Test
	public void loadsHelpPageWithLanguageAsUserAgentAndDropsTheDialogWhenFinished() throws Exception {
		open();
		String url = shadowOf(webView).getLastLoadedUrl();
		assertEquals(Endpoint.HELP.getUrl(), url);
		assertEquals("pt", webView.getSettings().getUserAgentString());
		assertTrue(LoadingIndicator.dialog.isShowing());

		client.onPageStarted(webView, url, null);
		assertTrue(fetch(url).contains("Central de Ajuda"));
		client.onPageFinished(webView, url);
		// Idle the main looper so anything the finished callback posted has run before the dialog
		// is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(LoadingIndicator.dialog.isShowing());
		assertFalse(activity.isFinishing());

		// The 15 s check finds the page finished and leaves the screen open.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
		assertFalse(activity.isFinishing());
	}

	@Test
	public void mailtoLinkOpensAnEmailWithItsAddressAndSubject() throws Exception {
		open();
		// The mailto link comes from the served page, so the expected address and subject follow
		// whatever the page holds.
		Matcher link = Pattern.compile("href=\"(mailto:[^\"]+)\"").matcher(fetch(Endpoint.HELP.getUrl()));
		assertTrue(link.find());

		// The appended cc checks that query fields beyond the subject are read. True means the
		// client took the link and the WebView does not load it.
		assertTrue(client.shouldOverrideUrlLoading(webView, link.group(1) + "&cc=copia@calrelor.example"));
		Intent email = shadowOf(activity).getNextStartedActivity();
		assertArrayEquals(new String[] {"copia@calrelor.example"}, email.getStringArrayExtra(Intent.EXTRA_CC));
		assertEquals(Intent.ACTION_SEND, email.getAction());
		assertArrayEquals(new String[] {"suporte@calrelor.example"}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("Ajuda", email.getStringExtra(Intent.EXTRA_SUBJECT));
	}

	@Test
	public void pageNotFinishedIn15SecondsShowsTimeoutAndCloses() {
		open();
		client.onPageStarted(webView, Endpoint.HELP.getUrl(), null);

		// Splitting the wait into 14 s and then 1 s pins the timeout to exactly 15 s after the
		// page started: one second short must not close the screen.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(14));
		assertFalse(activity.isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(activity.getString(R.string.sem_rede_tempo_esgotado), ShadowToast.getTextOfLatestToast());
		assertFalse(LoadingIndicator.dialog.isShowing());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void offlineShowsNetworkErrorAndCloses() {
		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network set before open(), the check already fails during creation.
		shadowOf(manager).setActiveNetworkInfo(null);

		open();
		assertEquals(activity.getString(R.string.erro_rede), ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void buyCreditEntryOpensCreditValues() {
		open();
		((View) activity.findViewById(R.id.valoresMenuTextView).getParent()).performClick();

		// The click went to the text view's parent, which holds the entry's listener. The next
		// started activity is the one that listener opened.
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(ValoresCreditoActivity.class.getName(), next.getComponent().getClassName());
	}
}
