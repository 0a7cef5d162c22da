/*
 * Runs a payment screen that shows a price passed in by the launching intent, starts a Google Play
 * in-app purchase through BillingHelper, and hosts a side menu opened by taps or swipes. onCreate
 * finds the views, reads the logged-in user as JSON from shared preferences and starts the billing
 * helper's setup; purchase results come back through onActivityResult, which offers them to the
 * helper first. Menu state lives in menuOpen and menuShown, which the click handlers, the back key
 * and the touch handler always set together while slide animations and drags move menuLayout.
 * Static accessors expose private fields to other classes that hold a reference to this activity.
 */
package br.com.calrelor.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import br.com.calrelor.R;
import br.com.calrelor.pojo.Compra;
import br.com.calrelor.pojo.Pessoa;

import com.google.android.gcm.GCMRegistrar;
import com.google.gson.Gson;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import unnamed.BillingHelper;
import unnamed.CompraService;
import unnamed.ConnectivityChecker;
import unnamed.ConsumeFinishedListener;
import unnamed.ConsumeListener;
import unnamed.DialogHandler;
import unnamed.FontLoader;
import unnamed.LoginService;
import unnamed.OnPurchaseFinishedListener;
import unnamed.ProvedoresLogoutCancelListener;
import unnamed.ProvedoresLogoutConfirmListener;
import unnamed.ProvedoresStartRunnable;
import unnamed.PurchaseAdder;
import unnamed.PurchaseFinalizeTask;
import unnamed.PurchaseFinishedListener;
import unnamed.SessionState;
import unnamed.SetupFinishedListener;
import unnamed.SlideAnimations;
import unnamed.SlideInAnimation;
import unnamed.SlideOutAnimation;
import unnamed.StringUtils;
import unnamed.UserAuthService;

public class ProvedoresActivity extends Activity implements View.OnTouchListener
{

	/**
	 * String resource ID of the product SKU, read from the "sku_play_store" extra; 0 means none
	 * was given, and the purchase button then launches nothing.
	 */
	private int productNameRes;
	private SharedPreferences prefs;
	private BillingHelper billingHelper;

	private String publicKey;
	/**
	 * Taken from the stored user; its length sizes the seed bytes when the purchase payload is
	 * built.
	 */
	private String userEmail;
	private TextView paymentText;
	private TextView headerText;

	private DisplayMetrics metrics;
	/**
	 * 85% of the screen width in pixels, e.g. 918 on a 1080-pixel screen; it is also the upper
	 * clamp for the dragged left margin.
	 */
	private int menuWidth;
	/**
	 * Every assignment in this class sets both flags to the same value; menuOpen gates dragging
	 * and back-key closing, while menuShown steers what a finger release does in onTouch.
	 */
	private boolean menuOpen;
	private boolean menuShown;

	private ScrollView menuScroll;
	private LinearLayout menuLayout;

	/**
	 * Read from menuLayout like contentParams, so changing its leftMargin shifts the full-width
	 * content view.
	 */
	private FrameLayout.LayoutParams menuParams;
	private FrameLayout.LayoutParams menuScrollParams;
	private FrameLayout.LayoutParams contentParams;
	private ImageView arrowImage;
	/**
	 * Raw screen coordinates recorded on ACTION_DOWN and compared against the release point on
	 * ACTION_UP.
	 */
	private int touchStartY;
	private int touchStartX;

	private OnPurchaseFinishedListener purchaseListener = new PurchaseFinishedListener(this);
	public ConsumeListener callbackListener = new ConsumeFinishedListener(this);
	private Pessoa user;

	private final CompraService paymentStore = new PurchaseAdder();
	private final LoginService requestStore = new UserAuthService();
	private final Gson jsonParser = new Gson();

	/**
	 * Static wrapper over fetchRegistrationId, so calling it may start GCM registration and may
	 * return null.
	 */
	public static String getRegistrationId(ProvedoresActivity activity)
	{
		return activity.fetchRegistrationId();
	}

	/**
	 * Must run after onCreate has assigned menuScroll and menuLayout, because it reads both views'
	 * layout params.
	 */
	private void initViews()
	{
		metrics = new DisplayMetrics();
		((TextView) findViewById(R.id.txtViewSubHeader1)).setTypeface(FontLoader.getTextTypeface(this));
		((TextView) findViewById(R.id.txtViewSubHeader2)).setTypeface(FontLoader.getTextTypeface(this));
		headerText = (TextView) findViewById(R.id.txtViewTituloProvedoresCentral);
		headerText.setTextColor(Color.WHITE);
		headerText.setTypeface(FontLoader.getTextTypeface(this));
		((TextView) findViewById(R.id.txtViewInfoProvedoresCentral)).setTypeface(FontLoader.getTextTypeface(this));
		((TextView) findViewById(R.id.txtViewInfoProJanelaPop)).setTypeface(FontLoader.getTextTypeface(this));
		((ImageView) findViewById(R.id.imgBtnMenuSlideUp)).setVisibility(View.VISIBLE);
		findViewById(R.id.imgViewMenuSlideUpDominoBot).setBackgroundResource(0x7f020080);
		// Fills metrics with the display size; the width math below depends on this call coming
		// first.
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		menuWidth = (int) (0.85D * metrics.widthPixels);
		menuScrollParams = (android.widget.FrameLayout.LayoutParams) menuScroll.getLayoutParams();
		menuScrollParams.width = menuWidth;
		menuScroll.setLayoutParams(menuScrollParams);
		contentParams = (android.widget.FrameLayout.LayoutParams) menuLayout.getLayoutParams();
		// The content keeps the full screen width, so a left margin pushes it partly off screen
		// instead of squeezing it.
		contentParams.width = metrics.widthPixels;
		menuLayout.setLayoutParams(contentParams);
		menuLayout.setOnTouchListener(this);
		menuParams = (android.widget.FrameLayout.LayoutParams) menuLayout.getLayoutParams();
		// The new instance is discarded; only its construction matters before later code reads
		// SlideAnimations.showAnimation and hideAnimation.
		new SlideAnimations(this);
	}

	// Starts the activity shortly after, letting the menu animation run first
	private void startActivityDelayed(Intent intent)
	{
		new Handler().postDelayed(new ProvedoresStartRunnable(this, intent), 100L);
	}

	public static Pessoa getUser(ProvedoresActivity activity)
	{
		return activity.user;
	}

	/**
	 * Returns the stored GCM ID, or on an empty one starts registration with the sender ID
	 * resource and reads the ID again.
	 */
	private String fetchRegistrationId()
	{
		String s;
		try
		{
			// Both checks throw when the device or manifest does not support GCM, which lands in
			// the catch below.
			GCMRegistrar.checkDevice(this);
			GCMRegistrar.checkManifest(this);
			s = GCMRegistrar.getRegistrationId(this);
			if (StringUtils.isEmpty(s))
			{
				GCMRegistrar.register(this, getString(0x7f0b004d));
				// GCM registration completes asynchronously, so this second read may still be
				// empty.
				s = GCMRegistrar.getRegistrationId(this);
			}
		}
		catch (Exception exception)
		{
			Log.e(LoginActivity.class.getName(), getString(0x7f0b00e6), exception);
			// Any failure, including the device and manifest checks, gives callers null rather
			// than an exception.
			s = null;
		}
		return s;
	}

	public static BillingHelper getBillingHelper(ProvedoresActivity activity)
	{
		return activity.billingHelper;
	}

	public static SharedPreferences getPrefs(ProvedoresActivity activity)
	{
		return activity.prefs;
	}

	public static CompraService getPaymentStore(ProvedoresActivity activity)
	{
		return activity.paymentStore;
	}

	public static LoginService getRequestStore(ProvedoresActivity activity)
	{
		return activity.requestStore;
	}

	public static Gson getJsonParser(ProvedoresActivity activity)
	{
		return activity.jsonParser;
	}

	public static int getProductNameRes(ProvedoresActivity activity)
	{
		return activity.productNameRes;
	}

	/**
	 * A null bundle does nothing; a "compra" extra starts PurchaseFinalizeTask, and otherwise the
	 * price text is built from the payment symbol and value, e.g. "R$" and "9,90" give "(R$
	 * 9,90)".
	 */
	public void handleIntentExtras(Bundle bundle)
	{
		if (bundle != null)
		{
			Compra compra = (Compra) bundle.get("compra");
			if (compra != null)
			{
				// The task receives this activity's preferences, stores and parser plus
				// Boolean.TRUE, and is run with a single empty string.
				new PurchaseFinalizeTask(this, prefs, paymentStore, requestStore, jsonParser, compra, Boolean.TRUE).execute(new String[] { "" });
			}
			else
			{
				paymentText.setText(new StringBuilder().append("(").append(bundle.getString("simbolo_pagamento")).append(" ")
						.append(bundle.getString("valor_pagamento")).append(")"));
			}
		}
	}

	/**
	 * Always reports true after closing the dialog.
	 */
	public boolean dismissDialog(DialogHandler dialog)
	{
		dialog.close();
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		Log.d("ProvedoresActivity", (new StringBuilder("onActivityResult(")).append(requestCode).append(",").append(resultCode).append(",").append(intent).toString());
		// The helper returns false for results it does not own, which then go to the default
		// handling; once onDestroy has nulled the helper, neither path runs.
		if (billingHelper != null && !billingHelper.handleActivityResult(requestCode, resultCode, intent))
		{
			super.onActivityResult(requestCode, resultCode, intent);
		}
	}

	@Override
	public void onBackPressed()
	{
		// While the menu is open, back closes it instead of leaving the screen.
		if (menuOpen)
		{
			menuOpen = false;
			menuShown = false;
			arrowImage.startAnimation(SlideAnimations.showAnimation);
			new SlideOutAnimation(menuLayout, menuScroll, menuWidth, 100, Animation.RELATIVE_TO_SELF, 0.75F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.ABSOLUTE, 0.0F, Animation.ABSOLUTE, 0.0F);
			// Re-read so later drags edit the view's current params.
			menuParams = (android.widget.FrameLayout.LayoutParams) menuLayout.getLayoutParams();
		}
		else
		{
			super.onBackPressed();
		}
	}

	public void onClickCallback(View view)
	{
		onClickMenu(view);
		// onClickMenu toggles the menu, so a tap from the open menu closes it before the delayed
		// start; CLEAR_TOP reuses an existing instance in the task.
		startActivityDelayed((new Intent(getApplicationContext(), CallbackActivity.class)).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
	}

	public void onClickCentralAjuda(View view)
	{
		onClickMenu(view);
		startActivityDelayed((new Intent(getApplicationContext(), WebViewCentralAjudaActivity.class)).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
	}

	public void onClickCreditos(View view)
	{
		onClickMenu(view);
	}

	public void onClickHistorico(View view)
	{
		onClickMenu(view);
	}

	/**
	 * Asks for confirmation first; the confirm listener receives the tapped view.
	 */
	public void onClickLogout(View view)
	{
		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
		builder.setPositiveButton(0x7f0b00b9, new ProvedoresLogoutConfirmListener(this, view));
		builder.setNegativeButton(0x7f0b00ba, new ProvedoresLogoutCancelListener(this));
		builder.setTitle(0x7f0b00b8);
		builder.create().show();
	}

	/**
	 * Toggles the menu; opening also swaps the title bar and menu button backgrounds.
	 */
	public void onClickMenu(View view)
	{
		if (!menuOpen)
		{
			arrowImage.startAnimation(SlideAnimations.hideAnimation);
			((LinearLayout) findViewById(R.id.linLayoutTitulo)).setBackgroundResource(0x7f02012a);
			((ImageView) findViewById(R.id.imgBtnSdmenu)).setBackgroundResource(0x7f0200d6);
			menuOpen = true;
			menuShown = true;
			new SlideInAnimation(menuLayout, menuScroll, menuWidth, 100, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.75F, Animation.ABSOLUTE, 0.0F, Animation.ABSOLUTE, 0.0F);
		}
		else
		{
			menuOpen = false;
			menuShown = false;
			arrowImage.startAnimation(SlideAnimations.showAnimation);
			new SlideOutAnimation(menuLayout, menuScroll, menuWidth, 100, Animation.RELATIVE_TO_SELF, 0.75F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.ABSOLUTE, 0.0F, Animation.ABSOLUTE, 0.0F);
		}
		// Refreshed on both branches so onTouch drags act on the current params.
		menuParams = (android.widget.FrameLayout.LayoutParams) menuLayout.getLayoutParams();
	}

	public void onClickPagarGooglePlay(View view)
	{
		// Without connectivity only a toast is shown and no billing call is made.
		if (ConnectivityChecker.isConnected(this))
		{
			Log.w("ProvedoresActivity", "iniciando o progresDialog");
			// Closes an open menu before the purchase screen appears.
			if (menuOpen)
				onClickMenu(view);
			Log.d("ProvedoresActivity", "Bot\u00e3o de pagar com o googlePlay clicado.");
			try
			{
				// Builds the developer payload for the purchase from the user's e-mail length
				SecureRandom random = SecureRandom.getInstance("SHA1PRNG");
				random.nextBytes(userEmail.getBytes());
				byte seed[] = random.generateSeed(userEmail.length());
				SecureRandom.getInstance("SHA1PRNG").setSeed(seed);
				String payload = SecureRandom.getSeed(userEmail.length()).toString();
				// With no SKU extra (value 0) the payload is still built but no purchase starts.
				if (productNameRes != 0)
				{
					// Request code 1001 comes back through onActivityResult, which passes it to
					// billingHelper.handleActivityResult.
					billingHelper.launchPurchaseFlow(this, getString(productNameRes), 1001, purchaseListener, payload);
				}
			}
			catch (NoSuchAlgorithmException nosuchalgorithmexception)
			{
				Log.e("ProvedoresActivity", nosuchalgorithmexception.getMessage(), nosuchalgorithmexception);
			}
			catch (IllegalStateException illegalstateexception)
			{
				Log.e("ProvedoresActivity", illegalstateexception.getMessage(), illegalstateexception);
				Toast.makeText(this, 0x7f0b00f8, Toast.LENGTH_LONG).show();
			}
		}
		else
		{
			Toast.makeText(this, 0x7f0b00f2, Toast.LENGTH_LONG).show();
		}
	}

	public void onClickRecentes(View view)
	{
		onClickMenu(view);
		startActivityDelayed((new Intent(getApplicationContext(), RecentesActivity.class)).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
	}

	@Override
	protected void onCreate(Bundle bundle)
	{
		// The order matters: views are found before initViews, and paymentText and prefs are set
		// before handleIntentExtras uses them.
		super.onCreate(bundle);
		setContentView(0x7f030034);
		menuScroll = (ScrollView) findViewById(R.id.scrllViewMenuTelaPrincipal);
		menuLayout = (LinearLayout) findViewById(R.id.linLayoutMenuTelaPrincipal);
		arrowImage = (ImageView) findViewById(R.id.imgViewSetinha);
		prefs = getSharedPreferences("usuario_ativo", MODE_PRIVATE);
		((TextView) findViewById(R.id.txtViewNavbarCenter)).setTypeface(FontLoader.getTextTypeface(this));
		((TextView) findViewById(R.id.txtViewBtnInfoWebView)).setTypeface(FontLoader.getButtonTypeface(this));
		paymentText = (TextView) findViewById(R.id.txtViewSimbolMoeda);
		paymentText.setTypeface(FontLoader.getTextTypeface(this));
		initViews();
		handleIntentExtras(getIntent().getExtras());
		productNameRes = getIntent().getExtras().getInt("sku_play_store", 0);
		// With no stored user, Gson builds the Pessoa from the default JSON, which sets clientType
		// to 32.
		user = jsonParser.fromJson(prefs.getString("usuario_logado", "{\"clientType\":32}"), Pessoa.class);
		userEmail = user.getEmail();
		Log.d("ProvedoresActivity", "Creating IAB helper.");
		publicKey = getString(0x7f0b004e);
		billingHelper = new BillingHelper(this, publicKey);
		billingHelper.enableDebugLogging(true);
		// Setup runs asynchronously and reports through SetupFinishedListener.
		billingHelper.startSetup(new SetupFinishedListener(this));
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		if (billingHelper != null)
			billingHelper.dispose();
		// Nulling the helper makes onActivityResult skip billing after destruction.
		billingHelper = null;
	}

	@Override
	protected void onRestart()
	{
		super.onRestart();
		// When another screen has asked the app to exit, the shared session is cleared, the
		// request is marked handled and this screen closes on return.
		if (SessionState.exitRequested)
		{
			SessionState.sessionUser = null;
			SessionState.sessionData = null;
			SessionState.exitHandled = true;
			super.finish();
		}
	}

	@Override
	public boolean onTouch(View view, MotionEvent event)
	{
		// All positions use raw screen coordinates, independent of the view's own offset.
		if (event.getAction() == MotionEvent.ACTION_DOWN)
		{
			touchStartY = (int) event.getRawY();
			touchStartX = (int) event.getRawX();
			Log.d("ProvedoresActivity", "posicao Y = " + touchStartY);
			Log.d("ProvedoresActivity", "posicao X = " + touchStartX);
		}
		else if (event.getAction() == MotionEvent.ACTION_MOVE)
		{
			if (menuParams != null && menuOpen)
			{
				int margin;
				// The finger's X becomes the left margin, clamped at menuWidth; with menuWidth
				// 918, X 400 gives 400 and X 1000 gives 918.
				if ((int) event.getRawX() < menuWidth)
					margin = (int) event.getRawX();
				else
					margin = menuWidth;
				menuParams.leftMargin = margin;
				menuLayout.clearAnimation();
				menuLayout.setLayoutParams(menuParams);
				menuLayout.requestLayout();
				menuScroll.setVisibility(View.VISIBLE);
				menuParams = (android.widget.FrameLayout.LayoutParams) menuLayout.getLayoutParams();
			}
			// A drag that starts near the left edge opens the menu
			else if (menuParams != null && event.getRawX() < menuWidth / 7)
			{
				int margin;
				if ((int) event.getRawX() < menuWidth)
					margin = (int) event.getRawX();
				else
					margin = menuWidth;
				menuParams.leftMargin = margin;
				menuLayout.clearAnimation();
				menuLayout.setLayoutParams(menuParams);
				menuLayout.requestLayout();
				menuScroll.setVisibility(View.VISIBLE);
				menuOpen = true;
				menuShown = true;
				menuParams = (android.widget.FrameLayout.LayoutParams) menuLayout.getLayoutParams();
			}
		}
		else if (event.getAction() == MotionEvent.ACTION_UP)
		{
			Log.d("ProvedoresActivity", "posicao Y atual = " + event.getRawY());
			Log.d("ProvedoresActivity", "posicao X atual = " + event.getRawX());
			// Since && binds tighter, this closes when X < menuWidth / 6 (153 for 918), or when
			// the menu is shown and the finger ended at or left of its start.
			if (event.getRawX() < menuWidth / 6 || event.getRawX() <= touchStartX && menuShown)
			{
				menuOpen = false;
				menuShown = false;
				arrowImage.startAnimation(SlideAnimations.showAnimation);
				new SlideOutAnimation(menuLayout, menuScroll, menuWidth, 100, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.ABSOLUTE, 0.0F, Animation.ABSOLUTE, 0.0F);
			}
			// A mostly horizontal swipe to the right opens the menu
			else if ((int) event.getRawY() <= touchStartY + 50 && (int) event.getRawY() >= touchStartY - 50 && (int) event.getRawX() >= touchStartX + 100)
			{
				arrowImage.startAnimation(SlideAnimations.hideAnimation);
				((LinearLayout) findViewById(R.id.linLayoutTitulo)).setBackgroundResource(0x7f02012a);
				((ImageView) findViewById(R.id.imgBtnSdmenu)).setBackgroundResource(0x7f0200d6);
				// A drag has already marked the menu open, so it only animates in; otherwise
				// onClickMenu toggles it open.
				if (menuShown && menuOpen)
				{
					new SlideInAnimation(menuLayout, menuScroll, menuWidth, 100, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.ABSOLUTE, 0.0F, Animation.ABSOLUTE, 0.0F);
				}
				else
				{
					onClickMenu(view);
				}
			}
			else if (menuShown)
			{
				arrowImage.startAnimation(SlideAnimations.hideAnimation);
				((LinearLayout) findViewById(R.id.linLayoutTitulo)).setBackgroundResource(0x7f02012a);
				((ImageView) findViewById(R.id.imgBtnSdmenu)).setBackgroundResource(0x7f0200d6);
				menuOpen = true;
				menuShown = true;
				new SlideInAnimation(menuLayout, menuScroll, menuWidth, 100, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.ABSOLUTE, 0.0F, Animation.ABSOLUTE, 0.0F);
			}
		}
		// Always consumes the event so the move and up events keep arriving.
		return true;
	}
}
