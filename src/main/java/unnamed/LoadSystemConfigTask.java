/*
 * Downloads the system settings in the background through SystemSettingsFetcher and, back on the
 * UI thread, replaces the locally stored credit values and system parameters with the downloaded
 * ones. If the fetch failed, nothing stored is touched and the error is shown instead.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import br.com.calrelor.pojo.ConfiguracoesSistema;
import br.com.calrelor.pojo.ParametroSistema;
import br.com.calrelor.pojo.ValorCredito;

import com.google.gson.Gson;

import java.util.Date;

public class LoadSystemConfigTask extends AsyncTask {

    private Context context;
    private Gson jsonParser;
    private ParametroSistemaDao parameterStore;
    private Exception error;

    public LoadSystemConfigTask(
            Context context,
            Gson jsonParser,
            ParametroSistemaDao parameterStore ) {
        super();
        this.context = context;
        this.jsonParser = jsonParser;
        this.parameterStore = parameterStore;
    }

    protected ConfiguracoesSistema loadConfiguration( java.lang.String... args ) {
        ConfiguracoesSistema configuration = null;
        try {
            SystemSettingsFetcher fetcher = new SystemSettingsFetcher();
            configuration = fetcher.fetchSystemSettings( context, jsonParser );
        } catch ( CodedException exc ) {
            error = exc;
        }
        return configuration;
    }

    protected void saveConfiguration( ConfiguracoesSistema result ) {
        if ( error == null ) {
            ValorCreditoDao valorCreditoDao = new ValorCreditoDao( context );
            // Every stored credit value is deleted before the fetched list is saved, so old values
            // are gone before the downloaded ones, each stamped with the current time, are
            // written.
            for ( ValorCredito creditAmount : valorCreditoDao.findAll() ) {
                valorCreditoDao.delete( creditAmount );
            }
            for ( ValorCredito loadedCredit : result.getListValores() ) {
                loadedCredit.setCreatedDate( new Date() );
                valorCreditoDao.save( loadedCredit );
            }

            for ( ParametroSistema parametro : parameterStore.findAll() ) {
                parametro.setCreateDate( new Date() );
                parameterStore.delete( parametro );
            }

            // Saved only after all old parameter rows have been deleted.
            parameterStore.save( result.getParametrosSistema() );
        } else {
            // The exception message is parsed as an int and used as a string resource id for the
            // toast.
            Toast.makeText( context, Integer.valueOf( error.getMessage() ),
                            Toast.LENGTH_LONG ).show();
        }
    }

    @Override
    protected Object doInBackground( Object... params ) {
        return loadConfiguration((java.lang.String[]) params);
    }

    @Override
    protected void onPostExecute( Object result ) {
        saveConfiguration((ConfiguracoesSistema) result);
    }
}
