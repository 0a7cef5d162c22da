/*
 * Shows the help-center page in a WebView when the device is online, and otherwise shows a network
 * error and closes. The same side menu as the other screens slides from the menu button, the back
 * key and drags on the content and the WebView, with menuOpen/menuExpanded and contentParams
 * shared between onClickMenu, onBackPressed and onTouch. Static setters let other objects change
 * keepOpen and loadPending, and onDismiss reads keepOpen to decide whether a closing dialog also
 * closes the screen. onCreate finds the menu views, loads the page and then sizes the layout in
 * setupViews.
 */
package br.com.calrelor.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import br.com.calrelor.R;

import java.util.Locale;

import unnamed.CentralAjudaLogoutCancelListener;
import unnamed.CentralAjudaLogoutConfirmListener;
import unnamed.CentralAjudaWebViewClient;
import unnamed.ActivityLauncher;
import unnamed.SlideAnimations;
import unnamed.SlideInAnimation;
import unnamed.SlideOutAnimation;
import unnamed.ConnectivityChecker;
import unnamed.SessionState;
import unnamed.FontLoader;
import unnamed.LoadingIndicator;
import unnamed.Endpoint;

@SuppressLint("SetJavaScriptEnabled")
public class WebViewCentralAjudaActivity extends Activity implements DialogInterface.OnDismissListener, View.OnTouchListener {

	/**
	 * Read by onDismiss: while false, dismissing any dialog this activity listens to finishes the
	 * screen.
	 */
	private boolean keepOpen;
	private boolean menuOpen;
	private boolean loadPending;
	private boolean menuExpanded;

	/**
	 * menuWidth is 85% of the screen width; touchStartX/Y hold the ACTION_DOWN position used on
	 * ACTION_UP.
	 */
	private int menuWidth, touchStartY, touchStartX;

	private DisplayMetrics metrics;
	/**
	 * contentParams is the live layout params of contentLayout that onTouch shifts by leftMargin;
	 * contentParamsTemp only fixes the content width.
	 */
	private FrameLayout.LayoutParams scrollParams, contentParams, contentParamsTemp;
	private LinearLayout contentLayout;
	private ScrollView scrollView;

	private TextView titleView;
	
	private ImageView menuIcon;
	
	private WebView webView;

	/**
	 * Shows the loading indicator before the page starts loading, and also sends WebView touches
	 * to onTouch so the menu drags work over the page.
	 */
	private void setupWebView() {
		webView = (WebView) findViewById(R.id.central_ajuda_wv);
		LoadingIndicator.show(this);

		webView.setWebViewClient(new CentralAjudaWebViewClient(this));
		webView.getSettings().setJavaScriptEnabled(true);

		Locale locale = new Locale(getString(R.string.language), getString(R.string.country));
		// The whole user-agent string is replaced by the locale's language code alone; for a
		// language string "pt" it becomes "pt".
		webView.getSettings().setUserAgentString(locale.getLanguage());
		
		webView.loadUrl(Endpoint.HELP.getUrl());
		webView.setOnTouchListener(this);
		
	}

	private void startActivityDelayed(final Intent intent) {
		// Posts an ActivityLauncher for the intent 100 ms later, the same 100 passed to the slide
		// animations started just before.
		new Handler().postDelayed(new ActivityLauncher(this, intent), 100);	
	}
	
	/**
	 * Static so an object holding the activity can change the flag that onDismiss reads.
	 */
	public static void setKeepOpen(final WebViewCentralAjudaActivity activity, final boolean keepOpen) {
		activity.keepOpen = keepOpen;
	}

	public static boolean isLoadPending(final WebViewCentralAjudaActivity activity) {
		return activity.loadPending;
	}
	
	/**
	 * Needs scrollView and contentLayout from onCreate; both are resized here.
	 */
	private void setupViews() {
		metrics = new DisplayMetrics();

		TextView creditoTextView = (TextView) findViewById(R.id.creditoTextView);
		creditoTextView.setTypeface(FontLoader.getTypeface(this));

		TextView planoTextView = (TextView)findViewById(R.id.planoSaldoTextView);
		planoTextView.setTypeface(FontLoader.getTypeface(this));

		TextView valoresTextView = (TextView)findViewById(R.id.valoresMenuTextView);
		valoresTextView.setTypeface(FontLoader.getTypeface(this));

		titleView = (TextView) findViewById(R.id.ajudaMenuTextView);
		titleView.setTypeface(FontLoader.getTypeface(this));

		TextView numeroTextView = (TextView) findViewById(R.id.numeroTextView);
		numeroTextView.setTypeface(FontLoader.getTypeface(this));
		
		titleView.setTextColor(Color.WHITE);

		
		ImageView titleIcon = (ImageView) findViewById(R.id.ajudaMenuIndicator);
		titleIcon.setVisibility(View.VISIBLE);
		
		View mainContent = findViewById(R.id.ajudaMenuBackground);
		mainContent.setBackgroundResource(R.drawable.content_layout_background);
		
		Display display = getWindowManager().getDefaultDisplay();
		display.getMetrics(metrics);

		// For a 1080 px wide screen this is 918 px, giving drag thresholds 918/7 = 131 and 918/6 =
		// 153 in onTouch.
		menuWidth = (int)(metrics.widthPixels * 0.85);

		scrollParams = (FrameLayout.LayoutParams) scrollView.getLayoutParams();
		scrollParams.width = menuWidth;

		scrollView.setLayoutParams(scrollParams);

		contentParamsTemp = (FrameLayout.LayoutParams) contentLayout.getLayoutParams();
		// The content keeps the full screen width, so a positive leftMargin pushes part of it off
		// the right edge.
		contentParamsTemp.width = metrics.widthPixels;

		contentLayout.setLayoutParams(contentParamsTemp);
		contentLayout.setOnTouchListener(this);

		// Taken after the width change so onTouch edits the params object now in use.
		contentParams = (FrameLayout.LayoutParams) contentLayout.getLayoutParams();

		new SlideAnimations(this);
	}
	
	/**
	 * Static setter for the flag onCreate sets to true before loading.
	 */
	public static void setLoadPending(final WebViewCentralAjudaActivity activity, final boolean pending) {
		activity.loadPending = pending;
	}
	
	// E-mail.
	public Intent createEmailIntent(final Context context, final String toAddress, final String subject, final String body, final String cc, final String bcc) {
		// Builds an ACTION_SEND intent of type message/rfc822; a null cc or bcc is put as a null
		// extra instead of a one-element array.
		final Intent sendIntent = new Intent(Intent.ACTION_SEND);

		sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{toAddress});
		sendIntent.putExtra(Intent.EXTRA_TEXT, body);
		sendIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
		sendIntent.putExtra(Intent.EXTRA_CC, cc == null ? null : new String[]{cc});
		sendIntent.putExtra(Intent.EXTRA_BCC, bcc == null ? null : new String[]{bcc});
		sendIntent.setType("message/rfc822");

		return sendIntent;
	}

	@Override
	public void onBackPressed() {
		// Back first closes an open menu and leaves the screen only when it is already closed.
		if (menuOpen) {
			menuOpen = false;
			menuExpanded = false;

			menuIcon.startAnimation(SlideAnimations.showAnimation);
			new SlideOutAnimation(contentLayout, scrollView, menuWidth, 100,
					Animation.RELATIVE_TO_SELF, 0.75f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f);

			contentParams = (FrameLayout.LayoutParams) contentLayout.getLayoutParams();
		} else {
			super.onBackPressed();
		}
	}
	
	/**
	 *	Botão "Recentes".
	 */
	public void onClickRecentes(View view) {
		onClickMenu(view);
		startActivityDelayed(new Intent(getApplicationContext(), RecentesActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
	}

	/**
	 *	Botão "Recarga de crédito".
	 */
	public void onClickComprarCredito(View view) {
		// Starts at once, without closing the menu first as the other menu buttons do.
		startActivity(new Intent(getApplicationContext(), ValoresCreditoActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
	}
	
	/**
	 *	Botão "Callback".
	 */
	public void onClickCallback(View view) {
		onClickMenu(view);
		startActivityDelayed(new Intent(getApplicationContext(), CallbackActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
	}

	/**
	 *	Botão "Central de ajuda".
	 */
	public void onClickCentralAjuda(View view) {
		// Help is this screen, so the button only toggles the menu; the history button below does
		// the same.
		onClickMenu(view);
	}

	/**
	 *	Botão "Histórico de chamadas".
	 */
	public void onClickHistorico(View view) {
		onClickMenu(view);
	}

	/**
	 *	Botão "Créditos".
	 */
	public void onClickCreditos(View view) {
		onClickMenu(view);
		startActivityDelayed(new Intent(getApplicationContext(), CreditosActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
	}
	
	/**
	 *	Botão "Sair".
	 */
	@SuppressLint("InlinedApi")
	public void onClickLogout(View view) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		// Both listeners get this activity; the confirm one also gets the tapped view.
		alertDialogBuilder.setPositiveButton(R.string.confirmar, new CentralAjudaLogoutConfirmListener(this, view));
		alertDialogBuilder.setNegativeButton(R.string.cancelar, new CentralAjudaLogoutCancelListener(this));
		alertDialogBuilder.setTitle(R.string.sair);
		alertDialogBuilder.create().show();
	}

	/**
	 *	Botão "Menu".
	 */
	public void onClickMenu(View view) {
		// When closed, highlights the help entry and slides the content right; when open, slides
		// it back.
		if(!menuOpen){
			menuIcon.startAnimation(SlideAnimations.hideAnimation);
			LinearLayout menuLayout = (LinearLayout) findViewById(R.id.ajudaMenuLayout);
			menuLayout.setBackgroundResource(R.drawable.overlay_background_clicked);
			((ImageView)findViewById(R.id.ajudaMenuIcon)).setBackgroundResource(R.drawable.ajuda_menu_selected);
			menuOpen = true;
			menuExpanded = true;
			new SlideInAnimation(contentLayout, scrollView, menuWidth, 100,
					Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.75f, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f);
		}else {
			menuOpen = false;
			menuExpanded = false;
			
			menuIcon.startAnimation(SlideAnimations.showAnimation);
			new SlideOutAnimation(contentLayout, scrollView, menuWidth, 100,
					Animation.RELATIVE_TO_SELF, 0.75f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f);
		}

		// Re-read so a later drag works on the params left by the animation.
		contentParams = (FrameLayout.LayoutParams) contentLayout.getLayoutParams();
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview_layout);

		scrollView = (ScrollView) findViewById(R.id.menuScrollView);
		contentLayout = (LinearLayout) findViewById(R.id.contentLayout);
		menuIcon = (ImageView) findViewById(R.id.menuIcon);
		
		// loadPending is true before any load starts; CentralAjudaWebViewClient clears it when a
		// page finishes.
		loadPending = true;
		// Offline, the page is never loaded and the loading indicator is never shown.
		if (ConnectivityChecker.isConnected(this)) setupWebView();
		else {
			Toast.makeText(this, R.string.erro_rede, Toast.LENGTH_LONG).show();
			// finish() only schedules the close, so setupViews below still runs on this path.
			finish();
		}

		setupViews();
	}

	@Override
	public void onDismiss(final DialogInterface dialog) {
		// Unless keepOpen was set, closing the dialog also closes the screen.
		if (!keepOpen) finish();
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();

		// Encerra a tela se a sessão foi marcada para finalizar.
		if (SessionState.exitRequested) {
			SessionState.sessionData = null;
			SessionState.sessionDetails = null;

			SessionState.finished = true;

			super.finish();
		}
	}

	@Override
	public boolean onTouch(final View v, final MotionEvent event) {

		// Records the start of the gesture for the swipe tests on ACTION_UP.
		if(event.getAction() == MotionEvent.ACTION_DOWN){
			touchStartY = (int) event.getRawY();
			touchStartX = (int) event.getRawX();
			Log.d(this.getClass().getName(), "posicao Y = "+touchStartY);
			Log.d(this.getClass().getName(), "posicao X = "+touchStartX);
		}else
			if(event.getAction() == MotionEvent.ACTION_MOVE){

				if(contentParams != null && menuOpen){
					// The margin follows the finger but is capped at menuWidth, e.g. rawX 1000
					// with menuWidth 918 gives 918.
					contentParams.leftMargin = (int)event.getRawX() < menuWidth ? (int)event.getRawX() : menuWidth;
					contentLayout.clearAnimation();
					contentLayout.setLayoutParams(contentParams);
					contentLayout.requestLayout();
					scrollView.setVisibility(View.VISIBLE);
					contentParams = (FrameLayout.LayoutParams) contentLayout.getLayoutParams();
					// Only handled drags are consumed; every other event returns false so the
					// touched view, including the WebView, still scrolls and takes clicks.
					return true;
				}else	if(contentParams != null && (event.getRawX() < menuWidth/7)){
					contentParams.leftMargin = (int)event.getRawX() < menuWidth ? (int)event.getRawX() : menuWidth;
					contentLayout.clearAnimation();
					contentLayout.setLayoutParams(contentParams);
					contentLayout.requestLayout();
					scrollView.setVisibility(View.VISIBLE);
					menuOpen = true;
					menuExpanded = true;
					contentParams = (FrameLayout.LayoutParams) contentLayout.getLayoutParams();
					return true;
				}

			}else
				if(event.getAction() == MotionEvent.ACTION_UP){
					Log.d(this.getClass().getName(), "posicao Y atual = "+event.getRawY());
					Log.d(this.getClass().getName(), "posicao X atual = "+event.getRawX());

					// Closes when released under menuWidth/6 (153 px for 918) or when an expanded
					// menu was dragged left or not at all, e.g. down at x 400 and up at x 300.
					if( event.getRawX() < menuWidth/6 || (event.getRawX() <= touchStartX && menuExpanded)  ){
						menuOpen = false;
						menuExpanded = false;

						menuIcon.startAnimation(SlideAnimations.showAnimation);
						new SlideOutAnimation(contentLayout, scrollView, menuWidth, 100,
								Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f);
					}else
						if( ( (int)event.getRawY() <= touchStartY+50 && (int)event.getRawY() >= touchStartY-50 ) && (int)event.getRawX() >= touchStartX+100){
							menuIcon.startAnimation(SlideAnimations.hideAnimation);
							LinearLayout menuLayout = (LinearLayout) findViewById(R.id.ajudaMenuLayout);
							menuLayout.setBackgroundResource(R.drawable.overlay_background_clicked);
							((ImageView)findViewById(R.id.ajudaMenuIcon)).setBackgroundResource(R.drawable.ajuda_menu_selected);

							// An open menu only replays the slide-in; with both flags clear,
							// onClickMenu takes its opening branch.
							if(menuExpanded && menuOpen){
								new SlideInAnimation(contentLayout, scrollView, menuWidth, 100,
										Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f);
							}else{
								onClickMenu(v);
							}
						}else
							if(menuExpanded){
								menuIcon.startAnimation(SlideAnimations.hideAnimation);
								LinearLayout menuLayout = (LinearLayout) findViewById(R.id.ajudaMenuLayout);
								menuLayout.setBackgroundResource(R.drawable.overlay_background_clicked);
								((ImageView)findViewById(R.id.ajudaMenuIcon)).setBackgroundResource(R.drawable.ajuda_menu_selected);

								menuOpen = true;
								menuExpanded = true;
								new SlideInAnimation(contentLayout, scrollView, menuWidth, 100,
										Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f);
							}
				}

		// Returning false lets the view's own touch handling run for taps, releases and drags that
		// did not move the menu.
		return false;
	}

}
