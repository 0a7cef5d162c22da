/*
 * Shows a grid of credit amounts read from ValorCreditoDao and opens ProvedoresActivity for the
 * one tapped, passing along its displayed value, currency symbol and Play Store SKU. The same
 * screen hosts a side menu that slides in and out from the menu button, the back key and
 * horizontal drags on the content layout. onClickMenu, onBackPressed and onTouch share the
 * menuOpen/menuExpanded flags and the contentParams object, and each re-reads contentParams after
 * moving the layout. onCreate must find scrollView and contentLayout before setupViews runs,
 * because setupViews resizes both.
 */
package br.com.calrelor.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import br.com.calrelor.R;
import br.com.calrelor.pojo.ValorCredito;

import com.google.gson.Gson;

import java.util.List;

import unnamed.CompraService;
import unnamed.CreditoAdapter;
import unnamed.FontLoader;
import unnamed.PurchaseAdder;
import unnamed.SessionState;
import unnamed.SlideAnimations;
import unnamed.SlideInAnimation;
import unnamed.SlideOutAnimation;
import unnamed.ValorCreditoDao;
import unnamed.ValoresLogoutCancelListener;
import unnamed.ValoresLogoutConfirmListener;
import unnamed.ValoresStartRunnable;

public class ValoresCreditoActivity extends Activity implements View.OnTouchListener, AdapterView.OnItemClickListener {
	
	/**
	 * True while the side menu is shown. It picks the direction of onClickMenu and onBackPressed
	 * and stays set together with menuExpanded in every assignment in this file.
	 */
	private boolean menuOpen;
	private boolean menuExpanded;

	/**
	 * menuWidth is 85% of the screen width. touchStartX/Y hold the ACTION_DOWN position, which
	 * onTouch compares against on ACTION_UP.
	 */
	private int menuWidth, touchStartY, touchStartX;
	
	/**
	 * Sent to ProvedoresActivity under "provedores"; onCreate sets it to an empty string.
	 */
	private String provedores;
	
	/**
	 * Backs the grid adapter, so a grid position indexes directly into this list.
	 */
	private List<ValorCredito> creditos;
	
	private LinearLayout contentLayout;
	/**
	 * contentParams is the live layout params of contentLayout whose leftMargin onTouch changes
	 * while dragging; contentParamsTemp is only used to fix the content width in setupViews.
	 */
	private FrameLayout.LayoutParams scrollParams, contentParams, contentParamsTemp;
	
	private DisplayMetrics metrics;
	
	private GridView gridView;
	private ScrollView scrollView;
	private TextView titleView;
	private ImageView menuIcon;
	
	private final CompraService compraService = new PurchaseAdder();
	private final Gson jsonMapper = new Gson();
	
	private ValorCreditoDao creditoManager;
	
	private SharedPreferences prefs;
	
	/**
	 * Reloads all credits and replaces the adapter, so the grid and creditos always hold the same
	 * list.
	 */
	private void loadCreditos() {
		creditos = creditoManager.findAll();
		gridView.setAdapter(new CreditoAdapter(this, R.id.valor_item, creditos));
	}

	/**
	 * Hands the intent to a ValoresStartRunnable posted 100 ms later, the same 100 given to the
	 * slide animations started just before by the menu handlers.
	 */
	private void startActivityDelayed(final Intent intent) {
		new Handler().postDelayed(new ValoresStartRunnable(this, intent), 100);	
	}
	
	/**
	 * Needs scrollView and contentLayout already assigned by onCreate; otherwise the layout-param
	 * calls below fail.
	 */
	private void setupViews() {
		metrics = new DisplayMetrics();
		
		TextView creditoTextView = (TextView) findViewById(R.id.creditoTextView);
		creditoTextView.setTypeface(FontLoader.getTypeface(this));
		
		TextView valorBaseTextView = (TextView)findViewById(R.id.planoSaldoTextView);
		valorBaseTextView.setTypeface(FontLoader.getTypeface(this));
		
		titleView = (TextView) findViewById(R.id.valoresMenuTextView);
		titleView.setTextColor(Color.WHITE);
		titleView.setTypeface(FontLoader.getTypeface(this));
		
		TextView nomeTextView = (TextView) findViewById(R.id.ajudaMenuTextView);
		nomeTextView.setTypeface(FontLoader.getTypeface(this));
		
		TextView numeroTextView = (TextView) findViewById(R.id.numeroTextView);
		numeroTextView.setTypeface(FontLoader.getTypeface(this));
		
		
		
		ImageView titleIcon = (ImageView) findViewById(R.id.valoresMenuIndicator);
		titleIcon.setVisibility(View.VISIBLE);

		View mainContent = findViewById(R.id.valoresMenuBackground);
		mainContent.setBackgroundResource(R.drawable.content_layout_background);

		Display display = getWindowManager().getDefaultDisplay();
		display.getMetrics(metrics);

		// For a 1080 px wide screen this gives 918 px, which also sets the drag thresholds in
		// onTouch (918/7 = 131, 918/6 = 153).
		menuWidth = (int) (metrics.widthPixels * 0.85);

		scrollParams = (FrameLayout.LayoutParams) scrollView.getLayoutParams();
		scrollParams.width = menuWidth;

		scrollView.setLayoutParams(scrollParams);

		// The content keeps the full screen width, so a positive leftMargin pushes part of it past
		// the right edge instead of squeezing it.
		contentParamsTemp = (FrameLayout.LayoutParams) contentLayout.getLayoutParams();
		contentParamsTemp.width = metrics.widthPixels;

		contentLayout.setLayoutParams(contentParamsTemp);
		contentLayout.setOnTouchListener(this);

		// Captured after the width change so onTouch edits the same params object that the layout
		// now uses.
		contentParams = (FrameLayout.LayoutParams) contentLayout.getLayoutParams();

		new SlideAnimations(this);
	}
	
	@Override
	public void onBackPressed() {
		// Back first closes an open menu and only leaves the screen when the menu is already
		// closed.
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
	 *	Botão "Callback".
	 */
	public void onClickCallback(View view) {
		// Toggles the menu (closing it when open) before the delayed start, so the slide runs
		// before the next screen comes up.
		onClickMenu(view);
		startActivityDelayed(new Intent(getApplicationContext(), CallbackActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
	}

	/**
	 *	Botão "Central de ajuda".
	 */
	public void onClickCentralAjuda(View view) {
		onClickMenu(view);
		startActivityDelayed(new Intent(getApplicationContext(), WebViewCentralAjudaActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
	}
	
	/**
	 *	Botão "Créditos"
	 */
	public void onClickCreditos(View view) {
		// Credits is this screen, so the button only toggles the menu.
		onClickMenu(view);
	}

	/**
	 *	Botão "Sair"
	 */
	public void onClickLogout(View view) {
		// The confirm listener gets the tapped view; both listeners get this activity.
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setPositiveButton(R.string.confirmar, new ValoresLogoutConfirmListener(this, view));
		alertDialogBuilder.setNegativeButton(R.string.cancelar, new ValoresLogoutCancelListener(this));
		alertDialogBuilder.setTitle(R.string.sair);
		alertDialogBuilder.create().show();
	}

	/**
	 *	Botão "Recentes".
	 */
	public void onClickRecentes(View view) {
		onClickMenu(view);
		startActivityDelayed(new Intent(getApplicationContext(), RecentesActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
	}

	/**
	 *	Botão "Menu".
	 */
	public void onClickMenu(View view) {
		// When closed, highlights this screen's menu entry and slides the content right; when
		// open, slides it back.
		if(!menuOpen){
			menuIcon.startAnimation(SlideAnimations.hideAnimation);
			LinearLayout menuLayout = (LinearLayout) findViewById(R.id.valoresMenuLayout);
			menuLayout.setBackgroundResource(R.drawable.overlay_background_clicked);
			((ImageView)findViewById(R.id.valoresMenuIcon)).setBackgroundResource(R.drawable.valores_menu_selected);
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

		// Re-read so a later drag in onTouch works on the params left by the animation.
		contentParams = (FrameLayout.LayoutParams) contentLayout.getLayoutParams();
	}

	/**
	 *	Método onCreate de Activity.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.valores_credito_layout);
		
		// Must exist before loadCreditos, which queries it.
		creditoManager = new ValorCreditoDao(getBaseContext());

		scrollView = (ScrollView) findViewById(R.id.menuScrollView);
		contentLayout = (LinearLayout) findViewById(R.id.contentLayout);
		menuIcon = (ImageView) findViewById(R.id.menuIcon);

		TextView versionTextView = (TextView)findViewById(R.id.versionTextView);
		versionTextView.setTypeface(FontLoader.getTypeface(this));

		prefs = getSharedPreferences("usuario_ativo", Context.MODE_PRIVATE);
		
		gridView = (GridView) findViewById(R.id.id_gridview);

        // Allow clicks on items
        gridView.setClickable(true);
        
        // Allow long clicks on items
        gridView.setLongClickable(true);

        // Set an AdapterView onItemClickListener
        gridView.setOnItemClickListener(this);

		provedores = "";

		// loadCreditos runs before setupViews; both need gridView, scrollView and contentLayout
		// found above.
		loadCreditos();

		setupViews();
	}

	@Override
	public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
		final Intent activityIntent = new Intent(this, ProvedoresActivity.class);
		final Bundle bundle = new Bundle();
		
		// Falls back to a fresh query if the list is missing.
		if(creditos == null)
			creditos = creditoManager.findAll();
		
		// Assumes position is within creditos, which holds because the adapter was built from this
		// same list.
		ValorCredito credito = creditos.get(position);

		// The value sent is the text shown in the tapped cell, not a field of credito.
		LinearLayout circleLayout = (LinearLayout) view.findViewById(R.id.relativeLayout);
		TextView valorTextView = (TextView)circleLayout.findViewById(R.id.circleTextView);

		// The currency symbol comes from the activity layout, not from the grid cell.
		TextView moedaTextView = (TextView)findViewById(R.id.moedaSelecionadaTextView);

		bundle.putString("provedores", provedores);
		bundle.putString("valor_pagamento",valorTextView.getText().toString());
		bundle.putString("simbolo_pagamento", moedaTextView.getText().toString());
		bundle.putInt("sku_play_store", credito.getSkuPlayStore());

		activityIntent.putExtras(bundle);

		// With the menu open it is closed first and the start delayed, as with the menu buttons.
		if(menuOpen){
			onClickMenu(view);
			startActivityDelayed(activityIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		}else {
			startActivity(activityIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		}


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

		// Records where the gesture began; ACTION_UP measures the swipe from here.
		if(event.getAction() == MotionEvent.ACTION_DOWN){
			touchStartY = (int) event.getRawY();
			touchStartX = (int) event.getRawX();
			Log.d(this.getClass().getName(), "posicao Y = "+touchStartY);
			Log.d(this.getClass().getName(), "posicao X = "+touchStartX);
		}else
			if(event.getAction() == MotionEvent.ACTION_MOVE){

				if(contentParams != null && menuOpen){
					// The margin follows the finger but is capped at menuWidth: with menuWidth
					// 918, rawX 1000 gives 918 and rawX 400 gives 400.
					contentParams.leftMargin = (int)event.getRawX() < menuWidth ? (int)event.getRawX() : menuWidth;
					contentLayout.clearAnimation();
					contentLayout.setLayoutParams(contentParams);
					contentLayout.requestLayout();
					scrollView.setVisibility(View.VISIBLE);
					contentParams = (FrameLayout.LayoutParams) contentLayout.getLayoutParams();
				}else	if(contentParams != null && (event.getRawX() < menuWidth/7)){
					contentParams.leftMargin = (int)event.getRawX() < menuWidth ? (int)event.getRawX() : menuWidth;
					contentLayout.clearAnimation();
					contentLayout.setLayoutParams(contentParams);
					contentLayout.requestLayout();
					scrollView.setVisibility(View.VISIBLE);
					menuOpen = true;
					menuExpanded = true;
					contentParams = (FrameLayout.LayoutParams) contentLayout.getLayoutParams();
				}

			}else
				if(event.getAction() == MotionEvent.ACTION_UP){
					Log.d(this.getClass().getName(), "posicao Y atual = "+event.getRawY());
					Log.d(this.getClass().getName(), "posicao X atual = "+event.getRawX());

					// Closes when released near the left edge (under 153 px for menuWidth 918) or
					// when an expanded menu was dragged left or not at all, e.g. down at x 400 and
					// up at x 300.
					if( event.getRawX() < menuWidth/6 || (event.getRawX() <= touchStartX && menuExpanded)  ){
						menuOpen = false;
						menuExpanded = false;

						menuIcon.startAnimation(SlideAnimations.showAnimation);
						new SlideOutAnimation(contentLayout, scrollView, menuWidth, 100,
								Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f);
					}else
						if( ( (int)event.getRawY() <= touchStartY+50 && (int)event.getRawY() >= touchStartY-50 ) && (int)event.getRawX() >= touchStartX+100){
							LinearLayout menuLayout = (LinearLayout) findViewById(R.id.valoresMenuLayout);
							menuLayout.setBackgroundResource(R.drawable.overlay_background_clicked);
							((ImageView)findViewById(R.id.valoresMenuIcon)).setBackgroundResource(R.drawable.valores_menu_selected);

							// An already open menu just replays the slide-in; with both flags
							// clear, onClickMenu takes its opening branch.
							if(menuExpanded && menuOpen){
								menuIcon.startAnimation(SlideAnimations.hideAnimation);
								new SlideInAnimation(contentLayout, scrollView, menuWidth, 100,
										Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f);
							}else{
								onClickMenu(v);
							}
						}else
							if(menuExpanded){
								menuIcon.startAnimation(SlideAnimations.hideAnimation);
								LinearLayout menuLayout = (LinearLayout) findViewById(R.id.valoresMenuLayout);
								menuLayout.setBackgroundResource(R.drawable.overlay_background_clicked);
								((ImageView)findViewById(R.id.valoresMenuIcon)).setBackgroundResource(R.drawable.valores_menu_selected);

								menuOpen = true;
								menuExpanded = true;
								new SlideInAnimation(contentLayout, scrollView, menuWidth, 100,
										Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f);
							}
				}

		// Every touch on the content layout is consumed.
		return true;
	}
}
