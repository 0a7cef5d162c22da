/*
 * Drives the main call screen, where the user enters an origin and a destination number (typed,
 * picked from contacts or taken from a recent-call row), sees a tariff for each, watches the
 * account balance and starts a call. Tariff and balance tasks report back through the
 * BalanceListener methods, which keep saldo, custoOrigem and custoDestino current; startCall
 * compares these before it saves a history row and opens DialActivity. A sliding sidebar menu is
 * opened and closed by button, back key and finger drags, with the state held in menuOpen,
 * menuVisibleState and menuParams. Three static flags outlive a single instance and steer what
 * onStart, onResume and loadSession reload. onCreate must find the sidebar views and set prefs and
 * the repositories before setupViews and loadSession run, because both read them.
 */
package br.com.calrelor.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import br.com.calrelor.R;
import br.com.calrelor.pojo.Compra;
import br.com.calrelor.pojo.HistoricoChamadas;
import br.com.calrelor.pojo.Pessoa;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.parse.ParseAnalytics;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import unnamed.SlideAnimations;
import unnamed.SlideOutAnimation;
import unnamed.SlideInAnimation;
import unnamed.BalanceListener;
import unnamed.LoadSystemConfigTask;
import unnamed.CreditBalanceTask;
import unnamed.DialCallTask;
import unnamed.RecentCallsTask;
import unnamed.TariffTask;
import unnamed.CallbackReceiver;
import unnamed.CompraDao;
import unnamed.HistoricoChamadasDao;
import unnamed.ParametroSistemaDao;
import unnamed.CompraStatus;
import unnamed.CallbackService;
import unnamed.HistoricoService;
import unnamed.ValorLigacaoService;
import unnamed.StopServicesTask;
import unnamed.LoginService;
import unnamed.CallbackClient;
import unnamed.CallHistory;
import unnamed.TariffFetcher;
import unnamed.UserAuthService;
import unnamed.TaskExecutor;
import unnamed.NumberChoiceListener;
import unnamed.ConnectivityChecker;
import unnamed.HttpRequester;
import unnamed.SessionState;
import unnamed.AppState;
import unnamed.FontLoader;
import unnamed.ListHeightAdjuster;
import unnamed.StringUtils;
import unnamed.LogoutConfirmListener;
import unnamed.LogoutCancelListener;
import unnamed.ScrollTouchListener;
import unnamed.DelayedIntentRunnable;

public class CallbackActivity extends Activity implements View.OnFocusChangeListener, View.OnTouchListener, AdapterView.OnItemClickListener, TextView.OnEditorActionListener, BalanceListener {

    /**
     * Layout params of the sidebar scroll view; setupViews sets their width to sidebarWidth.
     */
    private FrameLayout.LayoutParams sidebarParams;
    /**
     * Sidebar width in pixels, 85% of the screen width (1080 px gives 918). It also caps
     * leftMargin during drags, and onTouch derives its edge thresholds from it as width/7 and
     * width/6.
     */
    private int sidebarWidth;
    /**
     * Raw screen coordinates recorded on ACTION_DOWN in onTouch. On ACTION_UP they are compared
     * with the lift point to tell a rightward swipe from a tap or a leftward move.
     */
    private int touchStartY;
    private int touchStartX;
    private EditText origemField;
    private EditText destinoField;

    private TextView saldoText;

    private TextView origemTarifaValue;
    private TextView origemTarifaLabel;
    private TextView destinoTarifaValue;
    private TextView destinoTarifaLabel;

    private ImageView menuIcon;
    private TextView titleText;

    private ProgressBar loadingBar;
    private ListView recentesList;
    private LinearLayout origemLayout;
    private LinearLayout destinoLayout;
    private LinearLayout origemTarifaLayout;

    private LinearLayout destinoTarifaLayout;

    private LinearLayout sidebarLayout;
    private ScrollView sidebarScroll;

    private DisplayMetrics metrics;

    /**
     * Service instances are created once per activity. The static getters further down expose
     * them, and the views, to helper classes such as the tasks and listeners.
     */
    private final CallbackService callbackService = new CallbackClient();
    private final HistoricoService historyService = new CallHistory();
    private final ValorLigacaoService tarifaService = new TariffFetcher();
    private final LoginService creditService = new UserAuthService();
    private final Gson jsonMapper = new Gson();
    private SharedPreferences prefs;
    private CompraDao compraRepository;
    private ParametroSistemaDao parametroRepository;

    /**
     * Balance and per-number tariffs, all starting at zero. startCall allows a call only when
     * saldo is at least custoOrigem + custoDestino and is not zero. For example, 5.00 against 1.20
     * + 2.50 = 3.70 passes, while 3.00 against 1.50 + 2.00 = 3.50 shows the no-credit balloon.
     */
    private BigDecimal saldo = BigDecimal.ZERO;
    private BigDecimal custoOrigem = BigDecimal.ZERO;
    private BigDecimal custoDestino = BigDecimal.ZERO;

    private TextView rotuloText;
    private TextView badgeText;
    private FrameLayout semCreditoFrame;
    /**
     * True while the no-credit balloon is shown. While it is true, back and menu presses first
     * perform a click on menuButton, and onItemClick ignores rows.
     */
    private boolean semCreditoVisible = false;
    private BroadcastReceiver creditReceiver;
    private LinearLayout menuButton;
    private FrameLayout dimmerFrame;
    private CustomNotification notification;
    /**
     * Set together with menuVisibleState almost everywhere. onTouch reads the two flags separately
     * to decide whether a drag or a lift belongs to an open menu.
     */
    private boolean menuOpen;

    private Pessoa pessoa;

    /**
     * Static, so these values survive a new instance of this activity within the same process.
     * exitApp ends the process, which returns them to false. contactPicked stops onResume and
     * onStart from overwriting fields just filled from the contact picker.
     */
    private static Boolean resumeFromStop = false;
    private static Boolean contactPicked = false;
    /**
     * Once true, loadSession no longer opens pending purchases for the rest of the process.
     */
    private static Boolean provedorOpened = false;

    /**
     * Recent-call row last highlighted by onItemClick; resetSelection paints it back to its normal
     * colours.
     */
    private LinearLayout selectedItemLayout;

    private boolean menuVisibleState;

    /**
     * Layout params of sidebarLayout, read again after every animation or drag. onTouch changes
     * its leftMargin to move the panel with the finger.
     */
    private FrameLayout.LayoutParams menuParams;

    /**
     * Holds sidebarLayout's params with the width set to the full screen, so the panel keeps its
     * size while leftMargin shifts it sideways.
     */
    private FrameLayout.LayoutParams contentParams;

    /**
     * Posts the intent, wrapped in a DelayedIntentRunnable, 100 ms later on a Handler of the
     * calling thread. The menu handlers call onClickMenu first, so the sidebar starts moving
     * before the 100 ms delay ends.
     */
    private void launchAfterDelay(final Intent intent) {

        new Handler().postDelayed(new DelayedIntentRunnable(this, intent), 100);

    }

    /**
     * This and the other static getters take the activity as an argument, so classes outside it
     * can reach its private fields.
     */
    public static EditText getDestinoField(CallbackActivity activity) {

        return activity.destinoField;
    }

    /**
     * Returns the origin box to its empty, unselected look: plain border, grey text, no text and
     * every origin tariff view hidden. clearDestino does the same for the destination side.
     */
    private void clearOrigem() {

        origemLayout.setBackgroundResource(R.drawable.input_box_border);
        origemField.setTextColor(Color.parseColor("#C5CBD0"));
        origemField.setText("");
        origemTarifaValue.setVisibility(View.GONE);
        origemTarifaLayout.setVisibility(View.GONE);
        origemTarifaLabel.setVisibility(View.GONE);
    }

    /**
     * Builds pessoa and the balance display from one of two sources. A bundle from login carries
     * the user JSON under "usuario"; without a bundle, the JSON stored earlier under
     * "usuario_logado" is used. Afterwards the method marks a low balance, may refresh the
     * balance, falls back to "login_usuario_ativo" for the login, and opens ProvedoresActivity for
     * purchases still processing.
     */
    private void loadSession(final Bundle bundle) {

        final SharedPreferences.Editor editor = prefs.edit();

        if (bundle != null) {

            try {

                // A JsonSyntaxException only logs and shows a toast. The code still goes on to the
                // cache check with pessoa possibly null.
                pessoa = callbackService.buscarPessoa(bundle.getString("usuario"), jsonMapper);

                if (pessoa != null && pessoa.getSaldoCliente() != null) {

                    // A balance of 12.5 is shown as " 12.50 USD". The leading space comes from the
                    // pattern, and Locale.US forces a dot as the decimal separator.
                    saldoText.setText(new StringBuilder().append(StringUtils.format(pessoa.getSaldoCliente(), " %.2f", Locale.US)).append(" USD"));

                    saldo = pessoa.getSaldoCliente();

                } else {

                    saldoText.setText(R.string.valorzerodecimal);
                    saldo = BigDecimal.ZERO;
                }

                // The raw JSON is stored so that a later start without extras, the else branch
                // below, can rebuild pessoa from it. fromLogin records which path was taken.
                editor.putString("usuario_logado", bundle.getString("usuario"));
                editor.putBoolean("fromLogin", true);

                editor.commit();

            } catch (JsonSyntaxException e) {

                Log.e(getClass().getName(), "Erro ao converter Json do usuario", e);
                Toast.makeText(this, R.string.mansagem_erro, Toast.LENGTH_LONG).show();
            }

            // The system-parameter task runs when the table is empty, or when the user's cache
            // version is newer than that of the first stored row. For example, stored 3 and
            // received 4 runs it, while 4 and 4 skips it. Short-circuiting means get(0) is only
            // reached when the list is not empty.
            if (parametroRepository.findAll().isEmpty() || (pessoa != null && pessoa.getVersaoCache() != null
                    && pessoa.getVersaoCache().intValue() > parametroRepository.findAll().get(0).getVersaoCache().intValue())) {

                Log.d("CallbackActivity", "Executando AtualizaParametrosSistemaTask");
                TaskExecutor.executeTask(new LoadSystemConfigTask(this, jsonMapper, parametroRepository));

            }

        } else {

            editor.putBoolean("fromLogin", false);
            editor.commit();

            // With nothing stored, the literal JSON default is parsed instead, so buscarPessoa
            // always receives a string.
            pessoa = callbackService.buscarPessoa(prefs.getString("usuario_logado", "{\"clientType\":32}"), jsonMapper);

            if (pessoa != null && pessoa.getSaldoCliente() != null) {
                saldoText.setText(new StringBuilder().append(StringUtils.format(pessoa.getSaldoCliente(), " %.2f", Locale.US)).append(" USD"));
                saldo = pessoa.getSaldoCliente();
            } else {
                saldoText.setText(R.string.valorzerodecimal);
                saldo = BigDecimal.ZERO;
            }

        }

        // Balances at or below 3 are shown in the error colour: 3.00 turns red and 3.01 does not.
        // In the red case the balance-refresh branch below is skipped.
        if ((pessoa != null && pessoa.getSaldoCliente() != null && pessoa.getSaldoCliente().compareTo(new BigDecimal(3)) <= 0)) {

            setErrorColor(saldoText);

        } else {

            // startCall sets "atualizar_credito" to true, so this refresh only happens after a
            // call has been placed.
            if (prefs.getBoolean("atualizar_credito", Boolean.FALSE)) {

                if (ConnectivityChecker.isConnected(this)) {

                    Log.d("CallbackActivity", "Executando CallbackSaldoUsuarioTask");
                    final CreditBalanceTask balanceTask = new CreditBalanceTask(this, prefs, creditService, saldoText, jsonMapper);
                    // The task reports the new balance through onBalanceUpdated, which keeps saldo
                    // in line with the text it writes.
                    balanceTask.balanceListener = this;
                    TaskExecutor.executeTask(balanceTask);

                } else {

                    // Offline, the balance text shows 0.00 USD and replaces the progress bar. The
                    // saldo field is left unchanged.
                    saldoText.setText(new StringBuilder().append("0.00").append(" USD"));
                    loadingBar.setVisibility(View.GONE);
                    saldoText.setVisibility(View.VISIBLE);
                }
            }
        }

        // Used when neither source gave a login. This is the JSON that exitApp removes on logout.
        if (pessoa == null || pessoa.getLogin() == null) {

            pessoa = jsonMapper.fromJson(prefs.getString("login_usuario_ativo", ""), Pessoa.class);
        }

        // Each purchase found with PROCESSANDO status starts its own ProvedoresActivity. The flag
        // is set inside the loop, so an empty list leaves it false and a later call may check
        // again.
        if (pessoa != null && pessoa.getLogin() != null && !provedorOpened) {

            final List<Compra> compras = compraRepository.findByLoginAndStatus(pessoa.getLogin(), CompraStatus.PROCESSANDO);

            for (final Compra compra : compras) {

                final Intent provedorIntent = new Intent(this, ProvedoresActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                provedorIntent.putExtra("compra", compra);
                startActivity(provedorIntent);
                provedorOpened = true;
            }
        }

    }

    private void hideKeyboard(final View view) {
        // The token of the given view's window identifies the keyboard to close, so any view
        // attached to this screen will do.
        final InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Static so that tasks outside the activity can mark a balance text with the same error
     * colour.
     */
    public static final void setErrorColor(final TextView view) {

        view.setTextColor(Color.parseColor("#e93d5e"));
    }

    /**
     * Fills a number field from a picked contact. With more than one number, a dialog lets the
     * user choose and NumberChoiceListener handles the choice. With one number or none, the method
     * works directly from numero, which onActivityResult passes as the last number read, so it
     * matches the single entry, or is null when the contact has no numbers.
     */
    private void showNumberChoices(final String numero, final EditText inputField, final TextView tarifa, final TextView tarifaLabel, final LinearLayout tarifaLayout, final int requestCode,
                                   final List<String> lista, final boolean origin) {

        final CharSequence[] items = lista.toArray(new String[lista.size()]);

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.numero_ou_contato);
        builder.setItems(items, new NumberChoiceListener(this, items, inputField, requestCode, tarifa, tarifaLabel, tarifaLayout, origin));

        final AlertDialog alertDialog = builder.create();

        if (lista.size() > 1) {

            alertDialog.show();

        } else {

            String numeroSelecionado = null;

            if (!StringUtils.isEmpty(numero)) {

                // Only digits are kept: "+1 (555) 010-2030" becomes "15550102030". The same
                // stripped value goes to the tariff task.
                numeroSelecionado = numero.replaceAll("[^\\d]", "");

                inputField.setText(numeroSelecionado);
                inputField.setTextColor(Color.WHITE);

                Log.d("CallbackActivity", "Executando tarifasTask");
                final TariffTask tariffTask = new TariffTask(this, tarifa, tarifaLabel, tarifaLayout, tarifaService, "$", jsonMapper, origin);
                // The callback lets the task report the fetched cost through onOriginCostUpdated
                // or onDestinationCostUpdated, chosen by origin.
                tariffTask.callback = this;
                TaskExecutor.executeTask(tariffTask, numeroSelecionado);

            } else {

                // requestCode 0 clears the origin field and anything else clears the destination
                // field, the same pairing onActivityResult and agenda use.
                if (requestCode == 0) {
                    clearOrigem();
                } else {
                    clearDestino();
                }

            }

        }

    }

    public static Gson getJsonMapper(CallbackActivity activity) {

        return activity.jsonMapper;
    }

    /**
     * Places a call from two digit strings. It checks that the numbers are valid, that the balance
     * covers both tariffs and that the device is online, in that order. The no-credit path dims
     * the screen and locks the menu, and invalid numbers only show a toast.
     */
    private void startCall(final String origem, final String destino) {

        if (isValidNumbers(origem, destino)) {

            // compareTo != -1 means saldo >= the sum of the two costs. BigDecimal.compareTo
            // ignores scale, so a balance of 0.00 also fails the second test.
            if (saldo.compareTo(custoOrigem.add(custoDestino)) != -1 && saldo.compareTo(BigDecimal.ZERO) != 0) {

                if (ConnectivityChecker.isConnected(this)) {

                    final SharedPreferences.Editor editor = prefs.edit();

                    // The origin is stored for onResume to refill, and atualizar_credito asks the
                    // next onCreate, onStart or loadSession to refresh the balance.
                    editor.putString("numero_origem", origem);
                    editor.putBoolean("atualizar_credito", Boolean.TRUE);

                    editor.commit();

                    // The history row is saved before dialling, with cost zero and the start time
                    // taken now. The two static flags tell other screens that history changed.
                    final HistoricoChamadas chamada = new HistoricoChamadas();

                    chamada.setCreatedDate(new Date());
                    chamada.setNumeroOrigem(origem);
                    chamada.setNumeroDestino(destino);
                    chamada.setInicioChamada(new Date().getTime());
                    chamada.setCusto(BigDecimal.ZERO);
                    chamada.setLogin(pessoa.getLogin());

                    new HistoricoChamadasDao(this).save(chamada);
                    AppState.historyDirty = true;
                    SessionState.reloadPending = true;

                    final Intent dialIntent = new Intent(this, DialActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    dialIntent.putExtra("numero_destino", destino);
                    dialIntent.putExtra("numero_origem", origem);

                    // Request code 2 lets onActivityResult recognise the return from DialActivity
                    // and show the notification when it returns result 4.
                    startActivityForResult(dialIntent, 2);

                    Log.d("CallbackActivity", "Executando DialTask");
                    TaskExecutor.executeTask(new DialCallTask(this, callbackService, creditService, origem, destino, jsonMapper));

                } else {

                    // When offline, the recent-call row that may have started this call loses its
                    // highlight.
                    resetSelection();

                    Toast.makeText(this, getString(R.string.offline), Toast.LENGTH_LONG).show();
                }

            } else {

                semCreditoVisible = true;

                semCreditoFrame.setVisibility(View.VISIBLE);

                // View.setAlpha exists only from Honeycomb on. Older versions get the same 0.2
                // dimming from a zero-length AlphaAnimation whose fillAfter keeps the end value.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    dimmerFrame.setAlpha(0.2f);
                } else {
                    final AlphaAnimation alpha = new AlphaAnimation(0.2F, 0.2F);
                    alpha.setDuration(0);
                    alpha.setFillAfter(true);
                    dimmerFrame.startAnimation(alpha);
                }

                final ScrollView menuScrollView = (ScrollView) findViewById(R.id.scrollViewMenu);
                // The menu is locked by disabling the scroll view's children and giving it a
                // different touch listener. onClickSemCredito undoes both.
                setChildrenEnabled(menuScrollView, false);

                menuScrollView.setOnTouchListener(new ScrollTouchListener(this));
            }

        } else {

            Toast.makeText(this, R.string.numeros_validos, Toast.LENGTH_LONG).show();

        }

    }

    /**
     * Both numbers must be non-empty and at least two characters long: "7" is rejected and "71" is
     * accepted.
     */
    private boolean isValidNumbers(final String callerId, final String phoneNumber) {

        return !StringUtils.isEmpty(callerId) && callerId.length() >= 2 && !StringUtils.isEmpty(phoneNumber) && phoneNumber.length() >= 2;
    }

    public static TextView getSaldoText(CallbackActivity activity) {

        return activity.saldoText;
    }

    public static ValorLigacaoService getTarifaService(CallbackActivity activity) {

        return activity.tarifaService;
    }

    public static SharedPreferences getPrefs(CallbackActivity activity) {

        return activity.prefs;
    }

    public static LoginService getCreditService(CallbackActivity activity) {

        return activity.creditService;
    }

    public static LinearLayout getOrigemLayout(CallbackActivity activity) {

        return activity.origemLayout;
    }

    private void clearDestino() {

        destinoLayout.setBackgroundResource(R.drawable.input_box_border);
        destinoField.setTextColor(Color.parseColor("#C5CBD0"));
        destinoField.setText("");
        destinoTarifaValue.setVisibility(View.GONE);
        destinoTarifaLayout.setVisibility(View.GONE);
        destinoTarifaLabel.setVisibility(View.GONE);
    }

    public static LinearLayout getDestinoLayout(CallbackActivity activity) {

        return activity.destinoLayout;
    }

    public static ProgressBar getLoadingBar(CallbackActivity activity) {

        return activity.loadingBar;
    }

    private void loadRecentCalls() {

        Log.d("CallbackActivity", "Executando ListaRecentesCallbackTask");
        // The "callRecentes" preference turns the load off. Without a pessoa the task gets a null
        // login.
        if (!prefs.getBoolean("callRecentes", false)) {
            TaskExecutor.executeTask(new RecentCallsTask(this, recentesList, historyService, jsonMapper, prefs, pessoa == null ? null : pessoa.getLogin()));
        }

    }

    /**
     * Measures the screen, styles the header texts and sizes the sidebar, then attaches this
     * activity as the touch listener for the sidebar and the menu. sidebarScroll and sidebarLayout
     * must already be assigned, which onCreate does before calling this.
     */
    private void setupViews() {

        metrics = new DisplayMetrics();

        titleText = (TextView) findViewById(R.id.txtCallback);
        titleText.setTextColor(Color.WHITE);
        titleText.setTypeface(FontLoader.getTypefaceLight(this));

        final TextView txtDeQuem = (TextView) findViewById(R.id.txtDeQuem);
        txtDeQuem.setTypeface(FontLoader.getTypefaceLight(this));

        final TextView tarifaOrigem = (TextView) findViewById(R.id.txtTarifaOrigem);
        tarifaOrigem.setTypeface(FontLoader.getTypefaceLight(this));

        final TextView numeroParaQuem = (TextView) findViewById(R.id.txtNumerParaQuem);
        numeroParaQuem.setTypeface(FontLoader.getTypefaceLight(this));

        final TextView tarifaDestino = (TextView) findViewById(R.id.txtTarifaDestino);
        tarifaDestino.setTypeface(FontLoader.getTypefaceLight(this));

        ((ImageView) findViewById(R.id.menu)).setVisibility(View.VISIBLE);

        findViewById(R.id.separadorLayout).setBackgroundResource(R.drawable.separator);

        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        sidebarWidth = (int) (metrics.widthPixels * 0.85);

        sidebarParams = (FrameLayout.LayoutParams) sidebarScroll.getLayoutParams();
        sidebarParams.width = sidebarWidth;

        sidebarScroll.setLayoutParams(sidebarParams);

        contentParams = (FrameLayout.LayoutParams) sidebarLayout.getLayoutParams();
        contentParams.width = metrics.widthPixels;
        sidebarLayout.setLayoutParams(contentParams);

        sidebarLayout.setOnTouchListener(this);

        // Taken after the width change, so drags in onTouch start from the updated params.
        menuParams = (FrameLayout.LayoutParams) sidebarLayout.getLayoutParams();

        final ScrollView menuScrollView = (ScrollView) findViewById(R.id.scrollViewMenu);
        menuScrollView.setOnTouchListener(this);

        // The instance is not kept. Later code reads SlideAnimations.showAnimation and
        // hideAnimation.
        new SlideAnimations(this);
    }

    /**
     * Static entry point so that code outside the activity can trigger exitApp.
     */
    public static void triggerExit(CallbackActivity activity) {

        activity.exitApp();
    }

    /**
     * Logs out. It clears the static session values, sends an HttpRequester, removes the stored
     * origin number and active login, opens the home screen and ends the process. The preferences
     * are committed before System.exit, so the next launch does not find them, and the exit also
     * resets this class's static flags.
     */
    private void exitApp() {

        SessionState.currentUser = null;
        SessionState.currentToken = null;
        SessionState.loggedOut = true;
        new HttpRequester(this, true).send();

        final SharedPreferences.Editor editor = prefs.edit();
        editor.remove("numero_origem");
        editor.remove("login_usuario_ativo");
        editor.commit();

        Log.i(getClass().getName(), "finalizou a aplicação. Retornando para a tela de home.");

        final Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addCategory(Intent.CATEGORY_HOME);
        super.finish();
        startActivity(intent);
        System.exit(1);

    }

    /**
     * Repaints the saved row in its default colours. selectedItemLayout is kept, so calling this
     * again only repeats the same colours, and nothing happens before a row has been clicked.
     */
    public void resetSelection() {

        if (selectedItemLayout != null) {
            ((LinearLayout) selectedItemLayout.findViewById(R.id.containerLinha)).setBackgroundColor(Color.WHITE);
            ((TextView) selectedItemLayout.findViewById(R.id.lblSeta)).setTextColor(Color.rgb(197, 203, 209));
            ((ImageView) selectedItemLayout.findViewById(R.id.lblApontaOrigem)).setBackgroundResource(R.drawable.aponta_origem);
            ((ImageView) selectedItemLayout.findViewById(R.id.lblImgDestino)).setBackgroundResource(R.drawable.aponta_destino);
            ((TextView) selectedItemLayout.findViewById(R.id.lblNumeroOrigem)).setTextColor(Color.rgb(176, 184, 192));
            ((TextView) selectedItemLayout.findViewById(R.id.lblNumeroDestino)).setTextColor(Color.rgb(176, 184, 192));
            ((TextView) selectedItemLayout.findViewById(R.id.lblDiaRecente)).setTextColor(Color.rgb(218, 223, 227));
            ((ImageView) selectedItemLayout.findViewById(R.id.imgIconeChamada)).setBackgroundResource(R.drawable.recente_descolado);
        }
    }

    /**
     * Enables or disables every descendant view recursively. recentesList itself is toggled, but
     * its rows are not visited.
     */
    public void setChildrenEnabled(final ViewGroup viewGroup, final boolean enabled) {

        final int childCount = viewGroup.getChildCount();

        for (int index = 0; index < childCount; index++) {

            final View childView = viewGroup.getChildAt(index);
            childView.setEnabled(enabled);

            if (childView instanceof ViewGroup && !childView.equals(recentesList)) {
                setChildrenEnabled((ViewGroup) childView, enabled);
            }
        }

    }

    @Override
    public void onBalanceUpdated(BigDecimal newBalance) {

        saldo = newBalance;
    }

    /**
     * The destination button uses request code 1 and the origin button uses code 0, matching
     * onActivityResult, which maps 0 to the origin field and 1 to the destination field.
     */
    public void agenda(final View view) {

        // Each button opens the contact picker with its own request code. Both forms of
        // ACTION_PICK return a contact URI whose last path segment onActivityResult uses as the
        // contact id.
        if (view != null && R.id.addDestinoBook == view.getId()) {

            final Intent pickIntent = new Intent(Intent.ACTION_PICK);
            pickIntent.setType(ContactsContract.Contacts.CONTENT_TYPE);
            startActivityForResult(pickIntent, 1);

        } else if (view != null && R.id.addOrigemBook == view.getId()) {

            startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), 0);
        }

    }

    @Override
    public void onOriginCostUpdated(BigDecimal originCost) {

        custoOrigem = originCost;
    }

    @Override
    public void onDestinationCostUpdated(BigDecimal destinationCost) {

        custoDestino = destinationCost;
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {

        // Ends as the last number read from the cursor, which is what showNumberChoices uses when
        // a contact has only one number.
        String numero = null;

        // Set before anything else, so the onStart and onResume that follow this return leave the
        // fields and the list alone. Any result other than OK sets it back to false.
        contactPicked = true;

        if (resultCode == RESULT_OK) {
            final Uri uri = data.getData();
            final String lastPathSegment = uri.getLastPathSegment();

            final List<String> numeros = new ArrayList<String>();

            // Reads every phone row whose CONTACT_ID equals the picked contact's id and collects
            // all of its numbers in cursor order.
            final Cursor phones = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=?",
                    new String[]{lastPathSegment}, null);

            final int numberIndex = phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);

            if (phones.moveToFirst()) {

                while (!phones.isAfterLast()) {

                    numero = phones.getString(numberIndex);
                    numeros.add(numero);
                    phones.moveToNext();
                }
            }

            phones.close();

            if (requestCode == 0) {

                // The selected border is set here only for a single number. With several, the
                // dialog listener handles the choice, and with none the field is cleared.
                if (numeros.size() == 1) {
                    origemLayout.setBackgroundResource(R.drawable.input_box_border_selected);
                }

                showNumberChoices(numero, origemField, origemTarifaValue, origemTarifaLabel, origemTarifaLayout, requestCode, numeros, true);

            } else if (requestCode == 1) {

                if (numeros.size() == 1) {
                    destinoLayout.setBackgroundResource(R.drawable.input_box_border_selected);
                }

                showNumberChoices(numero, destinoField, destinoTarifaValue, destinoTarifaLabel, destinoTarifaLayout, requestCode, numeros, false);
            }

        } else {

            contactPicked = false;

            // Only the DialActivity launch uses request code 2. Its result 4 shows the call-result
            // notification.
            if (requestCode == 2 && resultCode == 4) {
                notification.show();
            }

        }

    }

    @Override
    public void onBackPressed() {

        // Back first dismisses the no-credit balloon, then closes an open menu. Otherwise it goes
        // to the home screen and ends the process, like exitApp but without clearing the session.
        if (semCreditoVisible) {

            menuButton.performClick();

        } else if (menuOpen) {

            menuOpen = false;
            menuVisibleState = false;

            menuIcon.startAnimation(SlideAnimations.showAnimation);

            new SlideOutAnimation(sidebarLayout, sidebarScroll, sidebarWidth, 100, Animation.RELATIVE_TO_SELF, 0.75f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f);

            // Read again after the slide-out so the next drag works on the current params.
            menuParams = (FrameLayout.LayoutParams) sidebarLayout.getLayoutParams();

        } else {

            Log.i(getClass().getName(), "finalizou a aplicação. Retornando para a tela de home.");

            final Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addCategory(Intent.CATEGORY_HOME);
            super.finish();
            startActivity(intent);
            System.exit(1);

        }
    }

    public void onClickBalaoSemCredito(final View view) {

        // Opens the credits screen. It is not routed through onClickMenu, so no menu toggle
        // happens.
        launchAfterDelay(new Intent(getApplicationContext(), CreditosActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));

    }

    public void onClickCallback(final View view) {

        // These menu entries only toggle the sidebar, since this screen is the callback screen
        // itself.
        onClickMenu(view);
    }

    public void onClickCentralAjuda(final View view) {

        onClickMenu(view);
        launchAfterDelay(new Intent(getApplicationContext(), WebViewCentralAjudaActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));

    }

    public void onClickCreditos(final View view) {

        onClickMenu(view);
        launchAfterDelay(new Intent(getApplicationContext(), CreditosActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));

    }

    public void onClickDial(View view) {

        // Clearing contactPicked and setting resumeFromStop makes the onStart after DialActivity
        // reload the recent list and the balance. Only digits from both fields are passed on.
        contactPicked = false;
        resumeFromStop = true;
        startCall(origemField.getText().toString().replaceAll("[^\\d]", ""), destinoField.getText().toString().replaceAll("[^\\d]", ""));
    }

    public void onClickHistorico(final View view) {

        onClickMenu(view);
    }

    public void onClickLogout(final View view) {
        // Confirming goes to LogoutConfirmListener with the tapped view; cancelling goes to
        // LogoutCancelListener.
        final android.app.AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setPositiveButton(R.string.logout, new LogoutConfirmListener(this, view));
        builder.setNegativeButton(R.string.cancelar, new LogoutCancelListener(this));
        builder.setTitle(R.string.confirmacao_logout);
        builder.create().show();
    }

    public void onClickMenu(final View view) {

        // An open balloon is dismissed first, then the menu toggles as usual.
        if (semCreditoVisible) {

            menuButton.performClick();
        }

        if (!menuOpen) {

            menuIcon.startAnimation(SlideAnimations.hideAnimation);
            ((LinearLayout) findViewById(R.id.containerInferior)).setBackgroundResource(R.drawable.linha_back_selected);

            ((ImageView) findViewById(R.id.imgIOrigem)).setBackgroundResource(R.drawable.aponta_origem_selected);
            menuOpen = true;
            menuVisibleState = true;

            // Opening highlights the lower container and origin arrow, hides the menu icon and
            // closes the keyboard using the tapped view's window.
            new SlideInAnimation(sidebarLayout, sidebarScroll, sidebarWidth, 100, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.75f, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f);

            hideKeyboard(view);

        } else {

            menuOpen = false;
            menuVisibleState = false;

            menuIcon.startAnimation(SlideAnimations.showAnimation);
            new SlideOutAnimation(sidebarLayout, sidebarScroll, sidebarWidth, 100, Animation.RELATIVE_TO_SELF, 0.75f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f);
        }

        menuParams = (FrameLayout.LayoutParams) sidebarLayout.getLayoutParams();

    }

    public void onClickRecentes(final View view) {

        onClickMenu(view);
        launchAfterDelay(new Intent(getApplicationContext(), RecentesActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));

    }

    /**
     * Reverses the no-credit state from startCall: hides the balloon, restores full alpha by the
     * same two API paths, enables the menu again, clears any row highlight and restores this
     * activity as the menu's touch listener.
     */
    public void onClickSemCredito(final View view) {

        semCreditoVisible = false;

        semCreditoFrame.setVisibility(View.GONE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            dimmerFrame.setAlpha(1f);
        } else {
            final AlphaAnimation alpha = new AlphaAnimation(1F, 1F);
            alpha.setDuration(0);
            alpha.setFillAfter(true);
            dimmerFrame.startAnimation(alpha);
        }

        final ScrollView menuScrollView = (ScrollView) findViewById(R.id.scrollViewMenu);
        setChildrenEnabled(menuScrollView, true);

        findViewById(R.id.linearLayoutmenuScroll).setClickable(false);

        resetSelection();

        menuScrollView.setOnTouchListener(this);
    }

    /**
     * Finds and styles the views, then opens the session and loads recent calls. prefs, the
     * repositories and the sidebar views must be set before setupViews and loadSession.
     * recentesList is set only after both, and nothing before loadRecentCalls reads it.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_callback);

        ParseAnalytics.trackAppOpened(getIntent());

        // Registered for the "atualizar_credito" action in onStart and unregistered in onStop
        // through LocalBroadcastManager, so it only receives while the screen is started.
        creditReceiver = new CallbackReceiver(this);

        compraRepository = new CompraDao(this);
        parametroRepository = new ParametroSistemaDao(this);

        // Every preference key used on this screen lives in this private file.
        prefs = getSharedPreferences("usuario_ativo", Context.MODE_PRIVATE);

        // onRestart reads this flag and exits when something sets it while the screen is stopped.
        SessionState.exitRequested = false;

        sidebarScroll = (ScrollView) findViewById(R.id.scrollViewSidebar);
        sidebarLayout = (LinearLayout) findViewById(R.id.layoutSidebar);
        menuIcon = (ImageView) findViewById(R.id.icnMenu);

        origemField = (EditText) findViewById(R.id.editNumerParaQuem1);
        origemField.setTypeface(FontLoader.getTypefaceRegular(this));

        origemLayout = (LinearLayout) findViewById(R.id.editOrigem);

        destinoField = (EditText) findViewById(R.id.editNumerParaQuem);
        destinoField.setTypeface(FontLoader.getTypefaceRegular(this));
        destinoLayout = (LinearLayout) findViewById(R.id.editDestino);

        saldoText = (TextView) findViewById(R.id.txtSaldo);
        saldoText.setTypeface(FontLoader.getTypefaceRegular(this));

        origemTarifaLayout = (LinearLayout) findViewById(R.id.tarifachamadaorigem);
        origemTarifaValue = (TextView) findViewById(R.id.txttarifavalororigem);
        origemTarifaValue.setTypeface(FontLoader.getTypefaceRegular(this));
        origemTarifaLabel = (TextView) findViewById(R.id.txttarifaorigem);
        origemTarifaLabel.setTypeface(FontLoader.getTypefaceRegular(this));

        destinoTarifaLayout = (LinearLayout) findViewById(R.id.tarifachamadadestino);
        destinoTarifaValue = (TextView) findViewById(R.id.txttarifavalordestino);
        destinoTarifaValue.setTypeface(FontLoader.getTypefaceRegular(this));
        destinoTarifaLabel = (TextView) findViewById(R.id.txttarifadestino);
        destinoTarifaLabel.setTypeface(FontLoader.getTypefaceRegular(this));

        notification = (CustomNotification) findViewById(R.id.menssagem_retorno_chamada);
        notification.setTypeface(FontLoader.getTypefaceRegular(this));

        loadingBar = (ProgressBar) findViewById(R.id.loadingBar);

        ((TextView) findViewById(R.id.lblRecentesSemCredito)).setTypeface(FontLoader.getTypefaceRegular(this));
        ((TextView) findViewById(R.id.lblRecentesTitulo)).setTypeface(FontLoader.getTypefaceRegular(this));
        ((TextView) findViewById(R.id.lblSubtituloApp)).setTypeface(FontLoader.getTypefaceBold(this));

        semCreditoFrame = (FrameLayout) findViewById(R.id.balaoSemCredito);
        dimmerFrame = (FrameLayout) findViewById(R.id.containerdimmer);
        rotuloText = (TextView) findViewById(R.id.lblRotulo);
        rotuloText.setTypeface(FontLoader.getTypefaceBold(this));

        badgeText = (TextView) findViewById(R.id.badge);
        badgeText.setTypeface(FontLoader.getTypefaceBold(this));

        // An empty badge is collapsed to zero size.
        if (badgeText.getText().length() <= 0) {
            badgeText.setWidth(0);
            badgeText.setHeight(0);
        }

        menuButton = (LinearLayout) findViewById(R.id.btnMenu);

        setupViews();

        loadSession(getIntent().getExtras());

        origemField.requestFocus();
        origemField.setOnFocusChangeListener(this);
        destinoField.setOnFocusChangeListener(this);
        destinoField.setOnEditorActionListener(this);

        recentesList = (ListView) findViewById(R.id.ListaRecentes);
        recentesList.setClickable(true);
        recentesList.setLongClickable(true);
        recentesList.setOnItemClickListener(this);
        recentesList.setOnFocusChangeListener(this);
        recentesList.setFocusable(false);

        loadRecentCalls();

        // This refresh does not depend on the balance. The one in loadSession is skipped for
        // balances at or below 3.
        if (prefs.getBoolean("atualizar_credito", Boolean.FALSE)) {

            if (ConnectivityChecker.isConnected(this)) {

                Log.d("CallbackActivity", "Executando CallbackSaldoUsuarioTask");
                final CreditBalanceTask balanceTask = new CreditBalanceTask(this, prefs, creditService, saldoText, jsonMapper);
                balanceTask.balanceListener = this;
                TaskExecutor.executeTask(balanceTask);

            } else {

                saldoText.setText(new StringBuilder().append("0.00").append(" USD"));
                loadingBar.setVisibility(View.GONE);
                saldoText.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public boolean onEditorAction(final TextView textView, final int actionId, final KeyEvent keyEvent) {

        // On Done in the destination field, four or more characters start a tariff lookup and
        // anything shorter clears the field: "123" is cleared and "1234" is looked up. The typed
        // text is sent as is, without stripping non-digits.
        if (textView != null && textView.equals(destinoField) && actionId == EditorInfo.IME_ACTION_DONE) {

            if (destinoField.getText().toString() == null || destinoField.getText().toString().trim().equals("") || destinoField.getText().toString().length() <= 3) {

                clearDestino();

            } else {

                destinoLayout.setBackgroundResource(R.drawable.input_box_border_selected);
                destinoField.setTextColor(Color.WHITE);

                Log.d("CallbackActivity", "Executando tarifasTask");
                final TariffTask tarifaTask = new TariffTask(this, destinoTarifaValue, destinoTarifaLabel, destinoTarifaLayout, tarifaService, "$", jsonMapper, false);
                tarifaTask.callback = this;

                TaskExecutor.executeTask(tarifaTask, destinoField.getText().toString());
            }
        }

        // Returning false lets the framework carry out its own handling of the Done action as
        // well.
        return false;
    }

    @Override
    public void onFocusChange(final View view, final boolean hasFocus) {

        if (view.equals(origemField) && !hasFocus) {

            if (origemField.getText().toString() == null || origemField.getText().toString().trim().equals("") || origemField.getText().toString().length() <= 3) {

                clearOrigem();

            } else {

                origemLayout.setBackgroundResource(R.drawable.input_box_border_selected);
                origemField.setTextColor(Color.WHITE);

                Log.d("CallbackActivity", "Executando tarifasTask");
                final TariffTask tariffTask = new TariffTask(this, origemTarifaValue, origemTarifaLabel, origemTarifaLayout, tarifaService, "$", jsonMapper, true);
                tariffTask.callback = this;
                TaskExecutor.executeTask(tariffTask, origemField.getText().toString());
            }

        } else if (view.equals(destinoField) && !hasFocus) {

            if (StringUtils.isEmpty(destinoField.getText().toString()) || destinoField.getText().toString().length() <= 3) {

                clearDestino();

            } else {

                destinoLayout.setBackgroundResource(R.drawable.input_box_border_selected);
                destinoField.setTextColor(Color.WHITE);

                Log.d("CallbackActivity", "Executando tarifasTask");
                final TariffTask tarifaTask = new TariffTask(this, destinoTarifaValue, destinoTarifaLabel, destinoTarifaLayout, tarifaService, "$", jsonMapper, false);
                tarifaTask.callback = this;

                TaskExecutor.executeTask(tarifaTask, destinoField.getText().toString());
            }
        }

    }

    @Override
    public void onItemClick(final AdapterView<?> adapterView, final View view, final int index, final long itemId) {

        if (!semCreditoVisible) {

            final LinearLayout linhaLayout = (LinearLayout) view.findViewById(R.id.layout);

            ((LinearLayout) linhaLayout.findViewById(R.id.containerLinha)).setBackgroundColor(Color.rgb(78, 163, 70));
            ((TextView) linhaLayout.findViewById(R.id.lblSeta)).setTextColor(Color.rgb(243, 248, 242));
            ((ImageView) linhaLayout.findViewById(R.id.lblApontaOrigem)).setBackgroundResource(R.drawable.aponta_origem_2);
            ((ImageView) linhaLayout.findViewById(R.id.lblImgDestino)).setBackgroundResource(R.drawable.aponta_destino_2);
            ((ImageView) linhaLayout.findViewById(R.id.imgIconeChamada)).setBackgroundResource(R.drawable.recente_descolado_2);

            final TextView numeroOrigem = (TextView) linhaLayout.findViewById(R.id.lblNumeroOrigem);
            numeroOrigem.setTextColor(Color.rgb(243, 248, 242));

            final TextView numeroDestino = (TextView) linhaLayout.findViewById(R.id.lblNumeroDestino);
            numeroDestino.setTextColor(Color.rgb(243, 248, 242));

            ((TextView) linhaLayout.findViewById(R.id.lblDiaRecente)).setTextColor(Color.rgb(243, 248, 242));

            selectedItemLayout = linhaLayout;

            // The row texts are passed without stripping non-digits, unlike onClickDial.
            startCall(numeroOrigem.getText().toString(), numeroDestino.getText().toString());
        }

    }

    @Override
    protected void onRestart() {
        super.onRestart();

        if (SessionState.exitRequested) {
            exitApp();
        }
        resumeFromStop = true;

    }

    @Override
    protected void onResume() {

        super.onResume();
        resetSelection();
        // The check is length < 3, so "12" is refilled and "123" is kept.
        if (!contactPicked && origemField.getText().toString().length() < 3) {

            String numeroChamada = prefs.getString("numero_origem", "");

            if (StringUtils.isEmpty(numeroChamada)) {
                final TelephonyManager tMgr = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
                numeroChamada = StringUtils.isEmpty(tMgr.getLine1Number()) ? origemField.getText().toString() : tMgr.getLine1Number().replaceAll("[^\\d]", "");
            }

            origemField.setText(numeroChamada);

            if (!StringUtils.isEmpty(numeroChamada)) {

                origemField.setTextColor(Color.WHITE);
                origemLayout.setBackgroundResource(R.drawable.input_box_border_selected);

                if (ConnectivityChecker.isConnected(this)) {

                    Log.d("CallbackActivity", "Executando tarifasTask");
                    final TariffTask tarifaTask = new TariffTask(this, origemTarifaValue, origemTarifaLabel, origemTarifaLayout, tarifaService, "$", jsonMapper, true);
                    tarifaTask.callback = this;
                    TaskExecutor.executeTask(tarifaTask, numeroChamada);
                }
            }

        }

        // StopServicesTask runs 2 seconds after every resume.
        new Handler().postDelayed(new StopServicesTask(this), 2 * 1000);
    }

    @Override
    protected void onStart() {
        super.onStart();

        if (resumeFromStop) {

            if (!contactPicked) {
                recentesList.setAdapter(null);
                ListHeightAdjuster.fitToRows(recentesList);

                final TextView recentesSemCredido = (TextView) findViewById(R.id.lblRecentesSemCredito);
                recentesSemCredido.setVisibility(View.GONE);

                final TextView recentesTitulo = (TextView) findViewById(R.id.lblRecentesTitulo);
                recentesTitulo.setVisibility(View.VISIBLE);

                loadRecentCalls();

                if (prefs.getBoolean("atualizar_credito", Boolean.FALSE)) {

                    if (ConnectivityChecker.isConnected(this)) {

                        Log.d("CallbackActivity", "Executando CallbackSaldoUsuarioTask");
                        final CreditBalanceTask balanceTask = new CreditBalanceTask(this, prefs, creditService, saldoText, jsonMapper);
                        balanceTask.balanceListener = this;
                        TaskExecutor.executeTask(balanceTask);

                    } else {

                        saldoText.setText(new StringBuilder().append("0.00").append(" USD"));
                        loadingBar.setVisibility(View.GONE);
                        saldoText.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

        LocalBroadcastManager.getInstance(this).registerReceiver(creditReceiver, new IntentFilter("atualizar_credito"));
    }

    @Override
    protected void onStop() {
        // Unregistering before super.onStop pairs each onStart registration with exactly one
        // removal.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(creditReceiver);
        super.onStop();
    }

    @Override
    public boolean onTouch(final View view, final MotionEvent motionEvent) {

        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {

            touchStartY = (int) motionEvent.getRawY();
            touchStartX = (int) motionEvent.getRawX();

            Log.d(getClass().getName(), "posicao Y = " + touchStartY);
            Log.d(getClass().getName(), "posicao X = " + touchStartX);

        } else if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {

            if (menuParams != null && menuOpen) {

                // leftMargin follows the finger's x but never passes sidebarWidth: x 400 gives
                // 400, and x 1000 gives 918 when the width is 918.
                menuParams.leftMargin = ((int) motionEvent.getRawX() < sidebarWidth) ? (int) motionEvent.getRawX() : sidebarWidth;

                sidebarLayout.clearAnimation();
                sidebarLayout.setLayoutParams(menuParams);
                sidebarLayout.requestLayout();
                sidebarScroll.setVisibility(View.VISIBLE);
                menuParams = (FrameLayout.LayoutParams) sidebarLayout.getLayoutParams();
                return true;

            } else if (menuParams != null && motionEvent.getRawX() < (sidebarWidth / 7)) {

                menuParams.leftMargin = ((int) motionEvent.getRawX() < sidebarWidth) ? (int) motionEvent.getRawX() : sidebarWidth;

                sidebarLayout.clearAnimation();
                sidebarLayout.setLayoutParams(menuParams);
                sidebarLayout.requestLayout();
                sidebarScroll.setVisibility(View.VISIBLE);

                menuOpen = true;
                menuVisibleState = true;

                menuParams = (FrameLayout.LayoutParams) sidebarLayout.getLayoutParams();
                return true;
            }

        } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {

            Log.d(getClass().getName(), "posicao Y atual = " + motionEvent.getRawY());
            Log.d(getClass().getName(), "posicao X atual = " + motionEvent.getRawX());

            // Closes when the finger is lifted in the left sixth (under 153 px for 918), or when
            // it ends at or left of where it went down while the menu is visible.
            if (motionEvent.getRawX() < (sidebarWidth / 6) || (motionEvent.getRawX() <= touchStartX && menuVisibleState)) {

                menuOpen = false;
                menuVisibleState = false;
                menuIcon.startAnimation(SlideAnimations.showAnimation);
                new SlideOutAnimation(sidebarLayout, sidebarScroll, sidebarWidth, 100, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f);

            } else if ((int) motionEvent.getRawY() <= touchStartY + 50 && (int) motionEvent.getRawY() >= touchStartY - 50 && (int) motionEvent.getRawX() >= touchStartX + 100) {

                // Reached on a rightward swipe of at least 100 px with at most 50 px of vertical
                // drift, for example from (200, 600) to (320, 630). A menu already opened by
                // dragging just finishes its slide-in; otherwise onClickMenu opens it.
                final LinearLayout containerInferior = (LinearLayout) findViewById(R.id.containerInferior);
                containerInferior.setBackgroundResource(R.drawable.linha_back_selected);

                final ImageView imgSetaOrigem = (ImageView) findViewById(R.id.imgIOrigem);
                imgSetaOrigem.setBackgroundResource(R.drawable.aponta_origem_selected);

                if (menuVisibleState && menuOpen) {

                    menuIcon.startAnimation(SlideAnimations.hideAnimation);
                    new SlideInAnimation(sidebarLayout, sidebarScroll, sidebarWidth, 100, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f);
                } else {
                    onClickMenu(view);
                }

            } else if (menuVisibleState) {

                // A lift that matched neither rule while the menu is visible settles it fully
                // open.
                menuIcon.startAnimation(SlideAnimations.hideAnimation);

                final LinearLayout containerInferior = (LinearLayout) findViewById(R.id.containerInferior);
                containerInferior.setBackgroundResource(R.drawable.linha_back_selected);

                final ImageView imgSetaOrigem = (ImageView) findViewById(R.id.imgIOrigem);
                imgSetaOrigem.setBackgroundResource(R.drawable.aponta_origem_selected);

                menuOpen = true;
                menuVisibleState = true;

                hideKeyboard(view);

                new SlideInAnimation(sidebarLayout, sidebarScroll, sidebarWidth, 100, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f);
            }
        }

        // False lets the touched view keep handling downs, lifts and unconsumed moves.
        return false;
    }

}
