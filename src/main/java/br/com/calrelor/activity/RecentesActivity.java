/*
 * Shows the logged-in user's recent calls, places a call when a row is tapped, and hosts a side
 * menu that slides over the list by button, back key or horizontal swipe. onCreate finds the views
 * and looks up the user. onResume calls refreshRecentList, which reuses the adapter cached in
 * SessionState or loads the history into a new adapter. A tapped row is highlighted and, while the
 * menu is closed, its two numbers go to placeCall, which validates them, checks balance and
 * connectivity, saves a call record, opens the dial screen and starts a dial task. The touch
 * handler and the menu methods share menuOpen, menuActive and currentPanelParams.
 */
package br.com.calrelor.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import br.com.calrelor.R;
import br.com.calrelor.pojo.Historico;
import br.com.calrelor.pojo.HistoricoChamadas;
import br.com.calrelor.pojo.Pessoa;

import com.google.gson.Gson;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import unnamed.HeaderHideListener;
import unnamed.HeaderShowListener;
import unnamed.RecentesLogoutConfirmListener;
import unnamed.RecentesLogoutCancelListener;
import unnamed.RecentesStartRunnable;
import unnamed.HistoryCache;
import unnamed.SlideAnimations;
import unnamed.SlideOutAnimation;
import unnamed.SlideInAnimation;
import unnamed.DialCallTask;
import unnamed.HistoricoChamadasDao;
import unnamed.CodedException;
import unnamed.HistoricoService;
import unnamed.LoginService;
import unnamed.CallbackClient;
import unnamed.CallHistory;
import unnamed.UserAuthService;
import unnamed.ConnectivityChecker;
import unnamed.SessionState;
import unnamed.AppState;
import unnamed.FontLoader;
import unnamed.LoadingIndicator;
import unnamed.HistoryAdapter;
import unnamed.StringUtils;

/**
 * Acts as touch listener for the sliding panel, list header and list, as scroll listener so the
 * section header can fade out and in, and as item click listener for the rows.
 */
public class RecentesActivity extends Activity implements OnTouchListener, OnScrollListener, OnItemClickListener {
	private DisplayMetrics displayMetrics;
	private LinearLayout slidingPanel;
	/**
	 * Layout params of the sliding panel, which onTouch edits to drag it; fetched again after
	 * every slide so a drag starts from the latest margins, and null until initViews runs.
	 */
	private FrameLayout.LayoutParams currentPanelParams;
	private FrameLayout.LayoutParams panelParams;
	private FrameLayout.LayoutParams scrollParams;
	/**
	 * Set together with menuActive by every menu path in this class; onItemClick reads it to skip
	 * calling while the menu covers the list.
	 */
	private boolean menuOpen;
	private boolean menuActive;
	private ScrollView menuScroll;
	/**
	 * Menu width, 85% of the screen: a 1080 px wide screen gives 918, which also bounds the drag
	 * margin and sets the edge thresholds in onTouch.
	 */
	private int slideWidth;
	private SharedPreferences prefs;
	/**
	 * Raw screen position of the last ACTION_DOWN, compared with the release point to classify the
	 * swipe.
	 */
	private int touchStartY;
	private int touchStartX;
	private ListView recentList;
	private Animation headerHideAnim;
	private Animation headerShowAnim;
	/**
	 * First visible list position at the previous scroll state change, so the header fades in only
	 * when the list returns to the top.
	 */
	private int lastFirstVisible;
	/**
	 * Attached to headerHideAnim and headerShowAnim in onCreate.
	 */
	final AnimationListener hideListener = new HeaderHideListener(this);
	final AnimationListener showListener = new HeaderShowListener(this);
	/**
	 * Public static accessor for the private header view; returns null before onCreate has run.
	 */
	public static TextView getHeaderText(RecentesActivity activity) {
		return activity.headerText;
	}
	private TextView headerText;
	private CustomNotification notification;
	/**
	 * Row last tapped in onItemClick; clearSelection repaints this row and needs it set first.
	 */
	private LinearLayout selectedItem;
	private TextView titleText;
	private ImageView menuIcon;
	private final HistoricoService historyLoader = new CallHistory();
	private final LoginService authService = new UserAuthService();
	private final CallbackClient callbackService = new CallbackClient();
	private final Gson jsonParser = new Gson();
	/**
	 * Looked up in onCreate from the stored login; may be null, in which case placeCall skips the
	 * balance check.
	 */
	private Pessoa loggedUser;

	/**
	 * The runnable receives this activity and the intent and runs 100 ms later on the thread that
	 * created the Handler.
	 */
	private void startAfterDelay(final Intent intent) {
		new Handler().postDelayed(new RecentesStartRunnable(this, intent), 100);
	}

	/**
	 * Shows the loading indicator, then fetches the history on the calling thread, so the
	 * indicator is hidden on both the success and the error path.
	 */
	private void loadRecentList(final String login) {
		LoadingIndicator.show(RecentesActivity.this);
		// an eighth of the maximum heap, in kilobytes
		final int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 1024) / 8;
		final HistoryCache historyCache = new HistoryCache(
				RecentesActivity.this, cacheSize);
		try {
			final List<Historico> list = this.historyLoader.buscarHistorico(
					RecentesActivity.this, this.jsonParser, historyCache,
					false, login);
			LoadingIndicator.hide();
			// A null or empty result keeps whatever adapter is already cached, and reloadPending
			// is cleared anyway.
			if (list != null && !list.isEmpty())
				SessionState.cachedHistory = new HistoryAdapter(
						RecentesActivity.this, R.id.listView, list, historyCache);
			this.recentList.setAdapter(SessionState.cachedHistory);
			SessionState.reloadPending = false;
		} catch (final CodedException e) {
			e.printStackTrace();
			LoadingIndicator.hide();
			Toast.makeText(RecentesActivity.this, e.getCode(), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Checks run in order: number validity, then positive balance, then connectivity.
	 * compareTo(ZERO) != 1 rejects a zero or negative balance: 0.00 gives 0 and is refused, 5.00
	 * gives 1 and passes. A null user or a null balance skips that check.
	 */
	private void placeCall(final String callOrigin,
			final String callDestination) {
		if (!this.isValidNumbers(callOrigin, callDestination)) {
			Toast.makeText(RecentesActivity.this, R.string.erro_numero_invalido, Toast.LENGTH_LONG).show();
		} else if (this.loggedUser != null
				&& this.loggedUser.getSaldoCliente() != null
				&& this.loggedUser.getSaldoCliente().compareTo(BigDecimal.ZERO) != 1) {
			Toast.makeText(RecentesActivity.this, R.string.creditos_insuficientes, Toast.LENGTH_LONG).show();
		} else {
			if (ConnectivityChecker.isConnected(this)) {
				// commit writes the origin number synchronously under "numero_origem" before the
				// call starts.
				final Editor editor = this.prefs.edit();
				editor.putString("numero_origem", callOrigin);
				editor.commit();

				// The record starts at the current time in milliseconds with cost zero.
				final HistoricoChamadas call = new HistoricoChamadas();
				call.setCreatedDate(new Date());
				call.setNumeroOrigem(callOrigin);
				call.setNumeroDestino(callDestination);
				call.setInicioChamada(new Date().getTime());
				call.setCusto(BigDecimal.ZERO);
				// With no stored user (loggedUser null) the balance check above is skipped and the
				// record carries no login.
				call.setLogin(RecentesActivity.this.loggedUser == null ? null : RecentesActivity.this.loggedUser.getLogin());
				final HistoricoChamadasDao dao = new HistoricoChamadasDao(
						RecentesActivity.this);
				dao.save(call);
				// Both flags mark the history as stale, so refreshRecentList reloads the list when
				// this screen resumes.
				AppState.historyDirty = true;
				SessionState.reloadPending = true;

				// Request code 2 is matched in onActivityResult.
				final Intent intent = new Intent(RecentesActivity.this,
						DialActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("numero_destino", callDestination);
				startActivityForResult(intent, 2);

				// The background dial task starts after the dial screen is launched and gets the
				// services, both numbers and the Gson instance.
				new DialCallTask(this, this.callbackService, this.authService,
						callOrigin, callDestination, this.jsonParser).execute("");

				return;
			} else {
				// Only the no-connection path resets the tapped row's colours.
				clearSelection();
				Toast.makeText(RecentesActivity.this, getString(R.string.sem_conexao_internet), Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Needs menuScroll and slidingPanel already found, which onCreate does before calling it.
	 * Sizes the menu to slideWidth and the panel to the full width: a 720 px screen gives a 612 px
	 * menu over a 720 px panel.
	 */
	private void initViews() {
		this.displayMetrics = new DisplayMetrics();
		((TextView) findViewById(R.id.textlist_line4)).setTypeface(FontLoader.getTypefaceRegular(this));
		this.titleText = (TextView) findViewById(R.id.textlist_label);
		this.titleText.setTextColor(Color.WHITE);
		this.titleText.setTypeface(FontLoader.getTypefaceRegular(this));
		((TextView) findViewById(R.id.text_title2)).setTypeface(FontLoader.getTypefaceRegular(this));
		((TextView) findViewById(R.id.text_title3)).setTypeface(FontLoader.getTypefaceRegular(this));
		((TextView) findViewById(R.id.text_title4)).setTypeface(FontLoader.getTypefaceRegular(this));

		((ImageView) findViewById(2131099841)).setVisibility(View.VISIBLE);
		findViewById(R.id.top).setBackgroundResource(R.drawable.top_bar_battery);
		getWindowManager().getDefaultDisplay().getMetrics(this.displayMetrics);
		this.slideWidth = (int) (this.displayMetrics.widthPixels * 0.85);

		this.scrollParams = (FrameLayout.LayoutParams) this.menuScroll
				.getLayoutParams();
		this.scrollParams.width = this.slideWidth;
		this.menuScroll.setLayoutParams(this.scrollParams);

		this.panelParams = (FrameLayout.LayoutParams) this.slidingPanel
				.getLayoutParams();
		this.panelParams.width = this.displayMetrics.widthPixels;
		this.slidingPanel.setLayoutParams(this.panelParams);
		this.slidingPanel.setOnTouchListener(this);
		// Captured here so onTouch can drag the panel before any menu toggle.
		this.currentPanelParams = (FrameLayout.LayoutParams) this.slidingPanel.getLayoutParams();

		final LinearLayout listHeader = (LinearLayout) findViewById(R.id.listHeader);
		listHeader.setOnTouchListener(this);

		// The instance is not stored; the menu code later reads SlideAnimations.showAnimation and
		// hideAnimation.
		new SlideAnimations(this);
	}

	/**
	 * Each number must be non-empty and at least two characters long: "9" fails, "11" passes.
	 */
	private boolean isValidNumbers(final String callOrigin, final String callDestination) {
		final boolean originValid = !StringUtils.isEmpty(callOrigin) && callOrigin.length() >= 2;
		final boolean destinationValid = !StringUtils.isEmpty(callDestination) && callDestination.length() >= 2;
		return originValid && destinationValid;
	}

	/**
	 * Reloads when a reload is flagged or no non-empty adapter is cached; otherwise the cached
	 * adapter is reattached without calling the service.
	 */
	private void refreshRecentList() {
		if (SessionState.reloadPending || SessionState.cachedHistory == null
				|| SessionState.cachedHistory.isEmpty()) {
			// The login comes from the user JSON stored under "usuario_logado", not from
			// loggedUser.
			final String shared_usuario_logado = this.prefs.getString("usuario_logado", "");
			final Pessoa loggedUser = this.jsonParser.fromJson(shared_usuario_logado, Pessoa.class);
			final String login = loggedUser.getLogin();
			this.loadRecentList(login);
			// Fades the section header back in after a reload.
			this.headerText.startAnimation(this.headerShowAnim);
		} else {
			this.recentList.setAdapter(SessionState.cachedHistory);
			this.recentList.clearFocus();
		}
	}

	/**
	 * Restores the default colours and arrow images that onItemClick replaced on selectedItem.
	 */
	public void clearSelection() {
		((LinearLayout) this.selectedItem.findViewById(R.id.wrap_icons))
				.setBackgroundColor(Color.WHITE);
		((TextView) this.selectedItem.findViewById(R.id.textlist_line1))
		.setTextColor(Color.rgb(197, 203, 209));
		((ImageView) this.selectedItem.findViewById(R.id.arrow_right))
		.setBackgroundResource(R.drawable.icon_arrow_right_recentes);
		((ImageView) this.selectedItem.findViewById(R.id.arrow_left))
		.setBackgroundResource(R.drawable.icon_arrow_left_recentes);
		((TextView) this.selectedItem.findViewById(R.id.textlist_line1_right))
		.setTextColor(Color.rgb(176, 184, 192));
		((TextView) this.selectedItem.findViewById(R.id.textlist_from))
		.setTextColor(Color.rgb(176, 184, 192));
		((TextView) this.selectedItem.findViewById(R.id.textlist_line2))
		.setTextColor(Color.rgb(218, 223, 227));
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
		// Request code 2 comes from placeCall; result code 4 from the dial screen clears the
		// notification bar.
		if (requestCode == 2 && resultCode == 4) {
			this.notification.clear();
		}
	}

	@Override
	public void onBackPressed() {
		// With the menu open, back closes it the same way onClickMenu does; only with it closed
		// does back take the default action.
		if (this.menuOpen) {
			this.menuOpen = false;
			this.menuActive = false;
			this.menuIcon.startAnimation(SlideAnimations.showAnimation);
			new SlideOutAnimation(this.slidingPanel, this.menuScroll,
					this.slideWidth, 100, Animation.RELATIVE_TO_SELF, 0.75f,
					Animation.RELATIVE_TO_SELF, 0.0f, Animation.ABSOLUTE, 0.0f,
					Animation.ABSOLUTE, 0.0f);
			this.currentPanelParams = (FrameLayout.LayoutParams) this.slidingPanel
					.getLayoutParams();
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Each menu entry toggles the menu first, then starts its screen after the 100 ms delay with
	 * CLEAR_TOP.
	 */
	public void onClickCallback(final View view) {
		this.onClickMenu(view);
		this.startAfterDelay(new Intent(this.getApplicationContext(),
				CallbackActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
	}

	public void onClickCentralAjuda(final View view) {
		this.onClickMenu(view);
		this.startAfterDelay(new Intent(this.getApplicationContext(),
				WebViewCentralAjudaActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
	}

	public void onClickCreditos(final View view) {
		this.onClickMenu(view);
		this.startAfterDelay(new Intent(this.getApplicationContext(),
				CreditosActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
	}

	/**
	 * Only toggles the menu; no other screen is started.
	 */
	public void onClickHistorico(final View view) {
		this.onClickMenu(view);
	}

	/**
	 * Confirm and cancel are handled by separate listener classes; the confirm listener also
	 * receives the clicked view. The dialog has a title but no message.
	 */
	public void onClickLogout(final View view) {
		final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
		dialogBuilder.setPositiveButton(2131427513, new RecentesLogoutConfirmListener(this, view));
		dialogBuilder.setNegativeButton(R.string.nao_quero, new RecentesLogoutCancelListener(this));
		dialogBuilder.setTitle(R.string.atencao);
		dialogBuilder.create().show();
	}

	/**
	 * Toggles the side menu. menuOpen and menuActive are always set together.
	 */
	public void onClickMenu(final View view) {
		if (!this.menuOpen) {
			this.menuIcon.startAnimation(SlideAnimations.hideAnimation);
			((LinearLayout) this.findViewById(R.id.wrapback)).setBackgroundResource(R.drawable.topbar_home_menu_background);
			((ImageView) this.findViewById(R.id.btn_menu))
			.setBackgroundResource(R.drawable.topbar_home_background_btn_close);

			this.menuOpen = true;
			this.menuActive = true;
			// Opening slides from 0 to 0.75 of the panel's own width; closing runs the reverse.
			new SlideInAnimation(this.slidingPanel, this.menuScroll, this.slideWidth, 100, Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 0.75f, Animation.ABSOLUTE, 0.0f,
					Animation.ABSOLUTE, 0.0f);
		} else {
			this.menuOpen = false;
			this.menuActive = false;
			this.menuIcon.startAnimation(SlideAnimations.showAnimation);
			new SlideOutAnimation(this.slidingPanel, this.menuScroll,
					this.slideWidth, 100, Animation.RELATIVE_TO_SELF, 0.75f,
					Animation.RELATIVE_TO_SELF, 0.0f, Animation.ABSOLUTE, 0.0f,
					Animation.ABSOLUTE, 0.0f);
		}

		// Fetched again so a following drag in onTouch edits the panel's current params.
		this.currentPanelParams = (FrameLayout.LayoutParams) this.slidingPanel.getLayoutParams();
	}

	public void onClickRecentes(final View view) {
		this.onClickMenu(view);
	}

	/**
	 * Views are found before initViews, which depends on menuScroll and slidingPanel, and the
	 * header animations get their listeners before any scroll event can start them.
	 */
	@Override
	protected void onCreate(final Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.recentes);
		this.prefs = getSharedPreferences("usuario_ativo", Context.MODE_PRIVATE);
		this.menuScroll = (ScrollView) findViewById(R.id.menuScroll);
		this.slidingPanel = (LinearLayout) findViewById(R.id.containerMain);
		this.menuIcon = (ImageView) findViewById(2131099740);
		this.headerText = (TextView) findViewById(R.id.textlist_section_header);
		this.headerText.setTypeface(FontLoader.getTypefaceRegular(this));
		this.recentList = (ListView) findViewById(R.id.listView);
		this.recentList.setClickable(true);
		this.recentList.setLongClickable(true);
		this.recentList.setOnItemClickListener(this);
		this.recentList.setOnTouchListener(this);
		this.recentList.setOnScrollListener(this);
		this.headerHideAnim = AnimationUtils.loadAnimation(this,
				R.anim.fade_out);
		this.headerHideAnim.setAnimationListener(this.hideListener);
		this.headerShowAnim = AnimationUtils.loadAnimation(this, R.anim.fade_in);
		this.headerShowAnim.setAnimationListener(this.showListener);
		this.notification = (CustomNotification) findViewById(R.id.notificationBar);
		this.notification.setTypeface(FontLoader.loadMedium(this));

		this.initViews();

		// The user is looked up from the login stored under "login_usuario_ativo" in the
		// "usuario_ativo" preferences.
		final String shared_login_usuario_ativo = this.prefs.getString("login_usuario_ativo", "");

		this.loggedUser = this.callbackService.buscarPessoa(
				shared_login_usuario_ativo, this.jsonParser);
	}

	/**
	 * Paints the tapped row green with light text, then either places a call with the row's
	 * numbers or, while the menu is open, undoes the highlight at once.
	 */
	@Override
	public void onItemClick(final AdapterView<?> adapterView, final View view, final int index, final long id) {
		final LinearLayout listItem = (LinearLayout) view.findViewById(R.id.wrap_listitem);
		((LinearLayout) listItem.findViewById(R.id.wrap_icons))
		.setBackgroundColor(Color.rgb(78, 163, 70));
		((TextView) listItem.findViewById(R.id.textlist_line1))
		.setTextColor(Color.rgb(243, 248, 242));
		((ImageView) listItem.findViewById(R.id.arrow_right))
		.setBackgroundResource(R.drawable.icon_arrow_right_recentes_active);
		((ImageView) listItem.findViewById(R.id.arrow_left))
		.setBackgroundResource(R.drawable.icon_arrow_left_recentes_active);
		((ImageView) listItem.findViewById(R.id.img_profile)).requestFocus();
		((TextView) listItem
				.findViewById(R.id.textlist_line1_right))
				.setTextColor(Color.rgb(243, 248, 242));
		((TextView) listItem.findViewById(R.id.textlist_from))
		.setTextColor(Color.rgb(243, 248, 242));
		((TextView) listItem.findViewById(R.id.textlist_line2))
		.setTextColor(Color.rgb(243, 248, 242));

		this.selectedItem = listItem;
		if (!this.menuOpen) {
			// The origin number is read from textlist_line1_right and the destination from
			// textlist_from.
			final TextView originText = (TextView) view.findViewById(R.id.textlist_line1_right);
			final TextView destinationText = (TextView) view.findViewById(R.id.textlist_from);
			this.placeCall(originText.getText().toString(), destinationText
					.getText().toString());
		} else {
			this.clearSelection();
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();

		// Another screen set exitRequested. This drops the shared cache and flags a reload so
		// the next instance of this list starts fresh.
		if (SessionState.exitRequested) {
			SessionState.cachedHistory = null;
			SessionState.cachedList = null;
			SessionState.reloadPending = true;
			super.finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Runs on every resume, so returning from a call placed here, which set reloadPending,
		// reloads the list.
		this.refreshRecentList();
	}

	@Override
	public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {
	}

	/**
	 * All three states share one rule: show the header when the list reaches position 0 from
	 * elsewhere, hide it whenever the first visible row is not 0. Going from position 3 to 0 shows
	 * it; resting at 0 again does nothing because lastFirstVisible is already 0.
	 */
	@Override
	public void onScrollStateChanged(final AbsListView view, final int scrollState) {
		switch (scrollState) {
		case OnScrollListener.SCROLL_STATE_IDLE:
			if (view.getFirstVisiblePosition() == 0
					&& view.getFirstVisiblePosition()
					!= this.lastFirstVisible) {
				this.headerText.startAnimation(this.headerShowAnim);
			} else if (view.getFirstVisiblePosition() != 0) {
				this.headerText.startAnimation(this.headerHideAnim);
			}
			Log.i(getClass().getName(), "O usuário é o deslocamento usando o toque, e seu dedo ainda está na tela");
			break;
		case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			if (view.getFirstVisiblePosition() == 0
					&& view.getFirstVisiblePosition()
					!= this.lastFirstVisible) {
				this.headerText.startAnimation(this.headerShowAnim);
			} else if (view.getFirstVisiblePosition() != 0) {
				this.headerText.startAnimation(this.headerHideAnim);
			}
			Log.i(getClass().getName(), "A vista não é de rolagem = SCROLL_STATE_IDLE");
			break;
		case OnScrollListener.SCROLL_STATE_FLING:
			if (view.getFirstVisiblePosition() == 0
					&& view.getFirstVisiblePosition()
					!= this.lastFirstVisible) {
				this.headerText.startAnimation(this.headerShowAnim);
			} else if (view.getFirstVisiblePosition() != 0) {
				this.headerText.startAnimation(this.headerHideAnim);
			}
			Log.i(getClass().getName(), "O usuário já havia sido rolagem usando o toque e tinha realizado uma aventura. = SCROLL_STATE_IDLE");
			break;
		}
		// Updated after the switch so the next state change compares against this one.
		this.lastFirstVisible = view.getFirstVisiblePosition();
	}

	/**
	 * Handles touches on the panel, header and list. Returns false for moves it ignores, for every
	 * release and for other actions, so the list still receives them.
	 */
	@Override
	public boolean onTouch(final View view, final MotionEvent motionEvent) {
		boolean consumed;

		// The down position is kept to measure the swipe on release.
		if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
			this.touchStartY = (int) motionEvent.getRawY();
			this.touchStartX = (int) motionEvent.getRawX();
			Log.d(getClass().getName(), "posicao Y = " + this.touchStartY);
			Log.d(getClass().getName(), "posicao X = " + this.touchStartX);
			consumed = super.onTouchEvent(motionEvent);
		} else if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
			// drag the panel while the menu is open, or open it when dragging from the left edge
			if (this.currentPanelParams != null && this.menuOpen) {
				this.currentPanelParams.leftMargin = (((int) motionEvent
						.getRawX()) < this.slideWidth) ? ((int) motionEvent
								.getRawX()) : this.slideWidth;
						this.slidingPanel.clearAnimation();
						this.slidingPanel.setLayoutParams(this.currentPanelParams);
						this.slidingPanel.requestLayout();
						this.menuScroll.setVisibility(View.VISIBLE);
						this.currentPanelParams = (FrameLayout.LayoutParams) this.slidingPanel
								.getLayoutParams();
						consumed = super.onTouchEvent(motionEvent);
			} else if (this.currentPanelParams != null && motionEvent.getRawX() < this.slideWidth/7) {
				this.currentPanelParams.leftMargin = (((int) motionEvent
						.getRawX()) < this.slideWidth) ? ((int) motionEvent
								.getRawX()) : this.slideWidth;
						this.slidingPanel.clearAnimation();
						this.slidingPanel.setLayoutParams(this.currentPanelParams);
						this.slidingPanel.requestLayout();
						this.menuScroll.setVisibility(View.VISIBLE);
						this.menuOpen = true;
						this.menuActive = true;
						this.currentPanelParams = (FrameLayout.LayoutParams) this.slidingPanel
								.getLayoutParams();
						this.recentList.setFocusable(false);
						this.recentList.setItemsCanFocus(false);
						this.recentList.setClickable(false);
						consumed = super.onTouchEvent(motionEvent);
			} else {
				consumed = false;
			}
		} else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
			Log.d(this.getClass().getName(), "posicao Y atual = " + motionEvent.getRawY());
			Log.d(this.getClass().getName(), "posicao X atual = " + motionEvent.getRawX());
			// Release left of slideWidth / 6 (918 / 6 = 153 px), or at or left of the start point
			// while the menu is active, closes the menu.
			if (motionEvent.getRawX() < this.slideWidth/6
					|| (motionEvent.getRawX() <= this.touchStartX && this.menuActive)) {
				this.menuOpen = false;
				this.menuActive = false;
				this.menuIcon.startAnimation(SlideAnimations.showAnimation);

				this.recentList.setFocusable(false);
				this.recentList.setItemsCanFocus(false);
				this.recentList.setClickable(false);

				new SlideOutAnimation(this.slidingPanel, this.menuScroll, this.slideWidth, 100, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
						Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f);
			} else if((((int) motionEvent.getRawY()) <= this.touchStartY + 50)
					&& (((int) motionEvent.getRawY()) >= this.touchStartY - 50)
					&& (((int) motionEvent.getRawX()) >= this.touchStartX + 100)) {
				((LinearLayout) this.findViewById(R.id.wrapback))
				.setBackgroundResource(R.drawable.topbar_home_menu_background);
				((ImageView) this.findViewById(R.id.btn_menu))
				.setBackgroundResource(R.drawable.topbar_home_background_btn_close);

				this.recentList.setFocusable(true);
				this.recentList.setItemsCanFocus(false);
				this.recentList.setClickable(true);

				if (this.menuActive && this.menuOpen) {
					this.menuIcon.startAnimation(SlideAnimations.hideAnimation);

					new SlideInAnimation(this.slidingPanel, this.menuScroll, this.slideWidth, 100, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
							Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f);
				} else {
					this.onClickMenu(view);
				}
			} else if (this.menuActive) {
				this.menuIcon.startAnimation(SlideAnimations.hideAnimation);

				((LinearLayout) this.findViewById(R.id.wrapback)).setBackgroundResource(R.drawable.topbar_home_menu_background);
				((ImageView)this.findViewById(R.id.btn_menu)).setBackgroundResource(R.drawable.topbar_home_background_btn_close);

				this.menuOpen = true;
				this.menuActive = true;

				this.recentList.setFocusable(true);
				this.recentList.setItemsCanFocus(false);
				this.recentList.setClickable(true);

				new SlideInAnimation(this.slidingPanel, this.menuScroll, this.slideWidth, 100, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
						Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f);
			}

			consumed = false;
		} else {
			consumed = false;
		}
		return consumed;
	}

}
