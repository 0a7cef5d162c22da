package br.com.calrelor.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import br.com.calrelor.R;
import br.com.calrelor.pojo.ParametroSistema;

import com.google.gson.Gson;

import java.util.List;

import unnamed.CallHangupTask;
import unnamed.DialTimeoutRunnable;
import unnamed.DialToastRunnable;
import unnamed.ParametroSistemaDao;
import unnamed.CallbackClient;
import unnamed.StringUtils;
import unnamed.TaskExecutor;

/**
 * Call in progress: shows the origin (when given) and destination numbers while the server calls
 * the user back. The end button, or the call error time running out, hangs the call up and
 * returns result 4 to the screen that opened this one.
 */
public class DialActivity extends Activity {

    /**
     * Seconds to wait before hanging up when no system parameters are stored.
     */
    private static final int TEMPO_ERRO_PADRAO = 30;

    private final Handler handler = new Handler();
    private Button endCallButton;
    private DialTimeoutRunnable dialTimeout;

    /**
     * Returns the button found in onCreate; null if called before onCreate has run.
     */
    public static Button getEndCallButton(final DialActivity activity) {

        return activity.endCallButton;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_dial);

        endCallButton = (Button) findViewById(R.id.btnEncerrarLigacao);

        final String origem = getIntent().getStringExtra("numero_origem");

        if (StringUtils.isEmpty(origem)) {
            findViewById(R.id.layoutOrigemLigacao).setVisibility(View.GONE);
        } else {
            ((TextView) findViewById(R.id.txtOrigemLigacao)).setText(origem);
        }

        ((TextView) findViewById(R.id.txtDestinoLigacao)).setText(getIntent().getStringExtra("numero_destino"));

        // Posted rather than run here, so it runs after onCreate has returned.
        handler.post(new DialToastRunnable(this));

        dialTimeout = new DialTimeoutRunnable(this);
        // Long arithmetic: 30 s gives 30000 ms, and a large stored value cannot overflow int when
        // multiplied.
        handler.postDelayed(dialTimeout, tempoErroLigacao() * 1000L);
    }

    /**
     * The call error time of the first stored parameter row, in seconds.
     */
    private int tempoErroLigacao() {

        final List<ParametroSistema> parametros = new ParametroSistemaDao(this).findAll();

        // No rows, or a null, zero or negative value in the first row, gives the 30 s default;
        // later rows are never read.
        if (parametros.isEmpty() || parametros.get(0).getTempoErroLigacao() == null || parametros.get(0).getTempoErroLigacao() <= 0) {
            return TEMPO_ERRO_PADRAO;
        }

        return parametros.get(0).getTempoErroLigacao();
    }

    public void onClickEncerrar(final View view) {

        // Removed first, so the timeout cannot fire for a call already ended here.
        handler.removeCallbacks(dialTimeout);

        TaskExecutor.executeTask(new CallHangupTask(this, new CallbackClient(), new Gson()));

        // Set before finish, since the result is delivered when the activity finishes.
        setResult(4);
        finish();
    }
}
