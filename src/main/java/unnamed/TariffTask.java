/*
 * Hides the rate slot and shows a progress bar while ValorLigacaoService fetches a rate for
 * params[0] in the background. On the UI thread it hides the bar and either shows an error toast
 * or fills the slot. The origin flag picks which progress bar is used and which BalanceListener
 * method receives a positive rate. The callback field is dereferenced without a check, so it has
 * to be set before a positive rate arrives. The time from onPreExecute to the end of onPostExecute
 * is logged in milliseconds.
 */
package unnamed;

import br.com.calrelor.R;
import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import java.math.BigDecimal;
import java.util.Locale;

/**
 * Looks up the per-minute rate for a number (origin or destination) and shows it in that number's
 * slot, chosen by origin.
 */
public class TariffTask extends AsyncTask<String, Void, BigDecimal>
implements DialogInterface.OnDismissListener {

    /**
     * Public so the caller can attach the listener after construction; it receives every positive
     * rate.
     */
    public BalanceListener callback = null;
    private final Activity activity;
    private final TextView tarifaText;
    private final TextView tarifaLabel;
    private final LinearLayout tarifaLayout;
    private final ValorLigacaoService service;
    private final Gson jsonMapper;
    private final String currency;
    private CodedException codedException;
    private boolean origin;
    /**
     * Start time taken in onPreExecute and used only for the timing log at the end of
     * onPostExecute.
     */
    private Long time;

    public TariffTask(final Activity activity, final TextView tarifaText, final TextView tarifaLabel, final LinearLayout tarifaLayout,
                      final ValorLigacaoService service, final String currency, final Gson jsonMapper, boolean origin) {
        this.activity = activity;
        this.tarifaText = tarifaText;
        this.tarifaLabel = tarifaLabel;
        this.tarifaLayout = tarifaLayout;
        this.service = service;
        this.currency = currency;
        this.jsonMapper = jsonMapper;
        this.origin = origin;
    }

    @Override
    protected void onPreExecute() {
        this.tarifaText.setVisibility(View.GONE);
        this.tarifaLabel.setVisibility(View.GONE);
        this.tarifaLayout.setVisibility(View.GONE);

        ProgressBar progressBar = null;
        // When origin is true the bar is progress_destination, otherwise
        // progress_destination_alternative; onPostExecute repeats the same lookup to hide it.
        if (origin) {
            progressBar = (ProgressBar) activity.findViewById(R.id.progress_destination);
        } else {
            progressBar = (ProgressBar) activity.findViewById(R.id.progress_destination_alternative);
        }

        progressBar.setVisibility(View.VISIBLE);
        this.time = System.currentTimeMillis();
    }

    @Override
    protected BigDecimal doInBackground(final String... params) {
        BigDecimal valor = null;
        try {
            // Only params[0] is read, so the caller must pass the number as the first argument.
            valor = service.consultarValorLigacao(params[0], activity, jsonMapper);
        } catch (CodedException exception) {
            this.codedException = exception;
        }

        return valor;
    }

    @Override
    protected void onPostExecute(final BigDecimal valorLigacao) {

        ProgressBar progressBar = null;
        if (origin) {
            progressBar = (ProgressBar) activity.findViewById(R.id.progress_destination);
        } else {
            progressBar = (ProgressBar) activity.findViewById(R.id.progress_destination_alternative);
        }
        progressBar.setVisibility(View.GONE);

        if (codedException != null) {

            // A non-zero code keeps the slot hidden and shows the message as a string resource id;
            // a null or zero code leaves the slot hidden with no toast.
            if (codedException.getCode() != null && !codedException.getCode().equals(0)) {

                this.tarifaText.setVisibility(View.GONE);
                this.tarifaLabel.setVisibility(View.GONE);
                this.tarifaLayout.setVisibility(View.GONE);
                Integer messageCode = Integer.valueOf(codedException.getMessage());
                Toast.makeText(activity, messageCode, Toast.LENGTH_LONG).show();
            }
        } else {

            tarifaText.setText("");
            this.tarifaText.setVisibility(View.VISIBLE);
            this.tarifaLabel.setVisibility(View.VISIBLE);
            this.tarifaLayout.setVisibility(View.VISIBLE);

            // Only strictly positive rates are shown; null or zero shows " - " and hides the
            // per-minute label.
            if (valorLigacao != null && valorLigacao.compareTo(BigDecimal.ZERO) == 1) {
                // The currency is followed by a space and two decimals; for example, "USD" and 1.5
                // give "USD 1.50".
                String price = currency + StringUtils.format(valorLigacao, " %.2f", Locale.US);
                tarifaText.setText(price);
                // The origin slot and the destination slot report to their own listener methods.
                if (origin) {
                    callback.onOriginCostUpdated(valorLigacao);
                } else {
                    callback.onDestinationCostUpdated(valorLigacao);
                }

            } else {
                this.tarifaText.setText(" - ");
                this.tarifaLabel.setVisibility(View.GONE);
            }

            // The background colour is applied both to a priced slot and to the " - " placeholder.
            tarifaText.setBackgroundColor(Color.parseColor("#4ea346"));
        }

        Log.d("TempoTarifa", "Tarifa executou em " + (System.currentTimeMillis() - this.time)
                + " milissegundos");
    }

    @Override
    public void onDismiss(final DialogInterface dialog) {
        // Any dismissal cancels the lookup and closes the activity, whatever the result.
        cancel(true);
        activity.finish();
    }
}
