package br.com.calrelor.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import br.com.calrelor.R;

import com.google.gson.Gson;

import unnamed.CreditsLoadTask;
import unnamed.LoginService;
import unnamed.SessionState;
import unnamed.SlideAnimations;
import unnamed.SlideInAnimation;
import unnamed.SlideOutAnimation;
import unnamed.TaskExecutor;
import unnamed.UserAuthService;

/**
 * Créditos: the user's balance and currency as the server has them, a button to buy credit and
 * the side menu.
 */
public class CreditosActivity extends Activity implements View.OnTouchListener {

	/**
	 * True while the side menu is shown. onClickMenu flips it, and the back button, the swipe and
	 * the buy button read it.
	 */
	private boolean menuOpen;

	private int touchStartX;
	private int touchStartY;

	/**
	 * Set in setupViews, which onCreate runs before any slide can start.
	 */
	private int menuWidth;

	private LinearLayout contentLayout;
	private ScrollView scrollView;
	private ImageView menuIcon;

	private final LoginService authService = new UserAuthService();
	private final Gson jsonMapper = new Gson();

	private void startActivityDelayed(final Intent intent) {
		// The 100 ms delay equals the slide duration, so the menu can close before the next screen
		// starts.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				startActivity(intent);
			}
		}, 100);
	}

	private void setupViews() {
		final DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		// The side menu takes 85% of the screen width; the content keeps the full width while it
		// slides.
		menuWidth = (int) (metrics.widthPixels * 0.85);

		// The menu and content must sit in a FrameLayout; these casts throw if the layout changes
		// that.
		final FrameLayout.LayoutParams scrollParams = (FrameLayout.LayoutParams) scrollView.getLayoutParams();
		scrollParams.width = menuWidth;
		scrollView.setLayoutParams(scrollParams);

		final FrameLayout.LayoutParams contentParams = (FrameLayout.LayoutParams) contentLayout.getLayoutParams();
		contentParams.width = metrics.widthPixels;
		contentLayout.setLayoutParams(contentParams);
		contentLayout.setOnTouchListener(this);

		// The instance is not kept; onClickMenu reads the static SlideAnimations.hideAnimation and
		// showAnimation.
		new SlideAnimations(this);
	}

	@Override
	public boolean onTouch(final View v, final MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// Raw screen coordinates, so the swipe distance does not change while the content view
			// itself moves.
			touchStartX = (int) event.getRawX();
			touchStartY = (int) event.getRawY();
		} else if (event.getAction() == MotionEvent.ACTION_UP && !menuOpen
				// A mostly horizontal swipe to the right opens the menu, as on the other screens.
				&& Math.abs((int) event.getRawY() - touchStartY) <= 50 && (int) event.getRawX() >= touchStartX + 100) {
			// Example: down at (200, 500) and up at (310, 540) opens the menu. Up at (290, 560)
			// does not, having moved 60 px vertically.
			onClickMenu(v);
		}
		// Always true; returning false on ACTION_DOWN would stop the later ACTION_UP from reaching
		// this listener.
		return true;
	}

	@Override
	public void onBackPressed() {
		// Back closes an open menu first and leaves the screen only when the menu is already
		// closed.
		if (menuOpen) {
			onClickMenu(menuIcon);
		} else {
			super.onBackPressed();
		}
	}

	/**
	 *	Botão "Callback".
	 */
	public void onClickCallback(View view) {
		onClickMenu(view);
		startActivityDelayed(new Intent(getApplicationContext(), CallbackActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
	}

	/**
	 *	Botão "Recentes".
	 */
	public void onClickRecentes(View view) {
		onClickMenu(view);
		startActivityDelayed(new Intent(getApplicationContext(), RecentesActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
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
		// This is already the current screen, so only the menu is toggled.
		onClickMenu(view);
	}

	/**
	 *	Botão "Recarga de crédito".
	 */
	public void onClickComprarCredito(View view) {
		// Toggles only when the menu is open, so pressing it with the menu closed does not open
		// it. The next screen starts at once, without the delay.
		if (menuOpen) {
			onClickMenu(view);
		}
		startActivity(new Intent(getApplicationContext(), ValoresCreditoActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
	}

	/**
	 *	Botão "Central de ajuda".
	 */
	public void onClickCentralAjuda(View view) {
		onClickMenu(view);
		startActivityDelayed(new Intent(getApplicationContext(), WebViewCentralAjudaActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
	}

	/**
	 *	Botão "Sair".
	 */
	public void onClickLogout(final View view) {
		final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setPositiveButton(R.string.confirmar, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				onClickMenu(view);
				// The main screen ends the session when it comes back.
				SessionState.exitRequested = true;
				finish();
			}
		});
		alertDialogBuilder.setNegativeButton(R.string.cancelar, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		alertDialogBuilder.setTitle(R.string.sair);
		alertDialogBuilder.create().show();
	}

	/**
	 *	Botão "Menu".
	 */
	public void onClickMenu(View view) {
		if (!menuOpen) {
			// The flag flips before the slide starts, so a second tap during the 100 ms slide runs
			// the opposite slide.
			menuOpen = true;
			menuIcon.startAnimation(SlideAnimations.hideAnimation);
			new SlideInAnimation(contentLayout, scrollView, menuWidth, 100,
					Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.75f, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f);
		} else {
			menuOpen = false;
			menuIcon.startAnimation(SlideAnimations.showAnimation);
			new SlideOutAnimation(contentLayout, scrollView, menuWidth, 100,
					Animation.RELATIVE_TO_SELF, 0.75f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.creditos_layout);

		scrollView = (ScrollView) findViewById(R.id.menuScrollView);
		contentLayout = (LinearLayout) findViewById(R.id.contentLayout);
		menuIcon = (ImageView) findViewById(R.id.menuIcon);

		setupViews();

		final TextView saldoText = (TextView) findViewById(R.id.saldoCreditoTextView);
		final TextView moedaText = (TextView) findViewById(R.id.moedaCreditoTextView);
		// The same preferences file the launcher and login screens use.
		final SharedPreferences prefs = getSharedPreferences("usuario_ativo", Context.MODE_PRIVATE);

		// The balance and currency views are handed to the task to fill in; onCreate does not wait
		// for it.
		TaskExecutor.executeTask(new CreditsLoadTask(this, saldoText, moedaText, prefs, authService, jsonMapper));
	}

	@Override
	protected void onRestart() {
		super.onRestart();

		// Encerra a tela se a sessão foi marcada para finalizar.
		if (SessionState.exitRequested) {
			// Clears the shared session user and data and sets exitHandled before this screen
			// closes.
			SessionState.sessionUser = null;
			SessionState.sessionData = null;
			SessionState.exitHandled = true;

			super.finish();
		}
	}
}
