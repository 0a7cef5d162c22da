/*
 * Finishes an in-app credit purchase after the payment step. The background step saves a new paid
 * purchase locally as processing and reloads the user from LoginService. When payment succeeded,
 * it also sends the purchase to CompraService. On the UI thread it marks the stored purchase
 * cancelled if the server rejected it, then starts the PaymentDialForMeParseService service with
 * balance, amount, login and whether payment was confirmed. On confirmation it marks the purchase
 * concluded, sets the "atualizar_credito" preference and reports the sale to the tracker.
 * isProcessoTerminado lets a dismissed dialog cancel the task and close the activity only while
 * the work is unfinished.
 */
package unnamed;

import br.com.calrelor.R;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import br.com.calrelor.pojo.Compra;
import br.com.calrelor.pojo.Pessoa;
import br.com.calrelor.pojo.Usuario;

import com.google.android.gcm.GCMRegistrar;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PurchaseFinalizeTask extends AsyncTask<String, Void, Boolean>
implements DialogInterface.OnDismissListener {

    private final Activity activity;
    private final SharedPreferences prefs;
    private final CompraService compraService;
    private final LoginService authService;
    private final Gson jsonMapper;
    private Pessoa pessoa;
    /**
     * Starts as the payment result passed in; onPostExecute clears it on a server error code or a
     * rejection. Its final value is what the service extras and the completion branch see.
     */
    private boolean pagamentoSucesso;
    private CodedException codedException;
    private Compra compra;
    private CompraDao compraDao;
    private Usuario usuario;
    /**
     * Becomes true when an error code is shown or when onPostExecute ends; until then onDismiss
     * treats the work as pending.
     */
    private boolean isProcessoTerminado;

    public PurchaseFinalizeTask(final Activity activity, final SharedPreferences prefs, final CompraService compraService,
                                final LoginService authService, final Gson jsonMapper, final Compra compra, final boolean pagamentoSucesso) {
        this.activity = activity;
        this.prefs = prefs;
        this.compraService = compraService;
        this.authService = authService;
        this.jsonMapper = jsonMapper;
        this.compra = compra;
        this.pagamentoSucesso = pagamentoSucesso;
        // Built from the activity and used on both threads: doInBackground inserts the new
        // purchase, and onPostExecute updates its status.
        this.compraDao = new CompraDao(this.activity);
    }

    @Override
    protected void onPreExecute() {
        LoadingIndicator.show(activity);
    }

    @Override
    protected Boolean doInBackground(final String... params) {
        // Only a paid purchase without an id is inserted, so a purchase already stored is not
        // saved twice. save returns the stored object, which replaces compra.
        if (pagamentoSucesso && compra.getId() == null) {
            compra.setStatus(CompraStatus.PROCESSANDO);
            compra.setCreatedDate(new Date());
            compra = compraDao.save(compra);
        }

        Boolean sucesso = true;

        try {
            final String json = authService.consultarStatusUsuario(activity);
            pessoa = jsonMapper.fromJson(json, Pessoa.class);
            usuario = jsonMapper.fromJson(json, Usuario.class);

            if (pagamentoSucesso) {
                // A separate Gson that serialises only @Expose fields is used for the purchase
                // sent to the server; the injected mapper is used only to parse the status reply.
                final Gson jsonMapperGson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

                sucesso = compraService.adicionarCompra(activity, compra, jsonMapperGson);
            } else {
                // An unpaid purchase is not sent and counts as failure.
                sucesso = false;
            }

        } catch (CodedException exception) {
            Log.e("ProvedoresDisponiveisTask", "Erro na execução do serviço.", exception);
            codedException = exception;
            // Null marks a service error; onPostExecute tests codedException before unboxing
            // sucesso, so this null is not unboxed.
            sucesso = null;
        }

        return sucesso;
    }

    @Override
    public void onDismiss(final DialogInterface dialogInterface) {
        // A dismissal before onPostExecute finishes cancels the task and closes the activity,
        // unless the activity is already finishing.
        if (!isProcessoTerminado) {
            cancel(true);

            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    @Override
    protected void onPostExecute(final Boolean sucesso) {
        LoadingIndicator.hide();

        if (codedException != null) {

            if (codedException.getCode() != null && !codedException.getCode().equals(0)) {

                // With a non-zero code, the message holds a string resource id for the toast, and
                // the payment is treated as not confirmed.
                Integer messageCode = Integer.valueOf(codedException.getMessage());
                Toast.makeText(activity, messageCode, Toast.LENGTH_LONG).show();

                isProcessoTerminado = true;
                pagamentoSucesso = false;

            }
        } else if (!sucesso) {
            // A confirmed payment the server did not accept is downgraded: the flag becomes false
            // and the stored purchase is saved as CANCELADO.
            if (pagamentoSucesso) {
                pagamentoSucesso = sucesso;
                compra.setStatus(CompraStatus.CANCELADO);
                compraDao.save(compra);
            }
        }

        Intent intent = new Intent("br.com.calrelor.service.impl.PaymentDialForMeParseService");
        intent.setPackage(activity.getPackageName());

        final Bundle extras = new Bundle();
        // Missing person or user data is sent as empty strings, and the service is still started.
        extras.putString("balance", pessoa != null ? pessoa.getSaldoCliente().toString() : "");
        extras.putString("payment_type", PaymentProvider.GOOGLE_PLAY.getValue());
        extras.putString("value", compra.getValorCredito());
        extras.putString("login", usuario != null ? usuario.getLogin() : "");
        extras.putBoolean("payment_confirmed", pagamentoSucesso);

        intent.putExtras(extras);

        activity.startService(intent);

        // Reached only when the payment stayed confirmed through the checks above; the stored
        // purchase then moves to CONCLUIDO.
        if (pagamentoSucesso) {
            Integer messageCode = R.string.success_payment_message;
            Toast.makeText(activity, messageCode, Toast.LENGTH_LONG).show();

            compra.setStatus(CompraStatus.CONCLUIDO);
            compraDao.save(compra);

            SharedPreferences.Editor editor = prefs.edit();
            // Sets atualizar_credito to true; commit writes it synchronously before tracking
            // starts.
            editor.putBoolean("atualizar_credito", Boolean.TRUE);
            editor.commit();

            //Envia dados para fazer rastreamento da transação através do MobileAppTracker
            try
            {
                final LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
                final Location location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);

                // Without a last known GPS fix, latitude, longitude and altitude are each sent as
                // 0.0.
                final double longitude = location != null ? location.getLongitude() : 0.0;
                final double latitude = location != null ? location.getLatitude() : 0.0;
                final double altitude = location != null ? location.getAltitude() : 0.0;

                // A single item is built with quantity 1 and the credit value, parsed from its
                // string form, passed twice.
                PurchaseItem item = new PurchaseItem("purchase-item",
                        1,
                        Double.valueOf(compra.getValorCredito()),
                        Double.valueOf(compra.getValorCredito()),
                        pessoa != null ? pessoa.getLogin() : "",
                        pessoa != null ? pessoa.getSaldoCliente().toString() : "",
                        GCMRegistrar.getRegistrationId(activity),
                        Build.VERSION.CODENAME,
                        "ANDROID");
                List<PurchaseItem> items = new ArrayList<PurchaseItem>();
                items.add(item);

                Tracker mobileTracker = Tracker.getInstance();
                mobileTracker.init(activity);
                mobileTracker.startSession();
                mobileTracker.setUserId(pessoa != null ? pessoa.getLogin() : "");
                mobileTracker.setLatitude(latitude);
                mobileTracker.setLongitude(longitude);
                mobileTracker.setAltitude(altitude);
                mobileTracker.trackPurchase("purchase",
                        items,
                        Double.valueOf(compra.getValorCredito()),
                        pessoa.getCurrency(),
                        "");
            }
            catch(Exception e)
            {
                // Any failure in tracking, including a non-numeric amount, is only logged; the
                // purchase stays CONCLUIDO and the success toast has already been shown.
                Log.e("FinalizacaoCompraGoogleTask", "Erro ao enviar para MobileAppTracker", e);
            }

        }

        // Marks the work finished, so a later dialog dismissal no longer cancels the task or
        // closes the activity.
        isProcessoTerminado = true;
    }

}
