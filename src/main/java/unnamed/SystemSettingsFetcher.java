/*
 * Fetches the system settings with a GET to the PARAMETROS_SISTEMA endpoint and parses the body
 * into a ConfiguracoesSistema; any parse, protocol or I/O failure is logged and rethrown as a
 * CodedException with erro_geral.
 */
package unnamed;

import br.com.calrelor.R;
import android.content.Context;
import android.util.Log;

import br.com.calrelor.pojo.ConfiguracoesSistema;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;

public class SystemSettingsFetcher {

    public ConfiguracoesSistema fetchSystemSettings( Context context, Gson jsonMapper) throws CodedException {
        try {
            String url = Endpoint.PARAMETROS_SISTEMA.getUrl();
            HttpRequester httpRequester = new HttpRequester (context);
            String body = httpRequester.getConnection().get(url, context);
            // A null body parses to null, so callers must handle a null settings object.
            return jsonMapper.fromJson(body, ConfiguracoesSistema.class);
        } catch (JsonSyntaxException e) {
            // Logged under the getTarifa tag, the same tag the tariff lookup uses.
            Log.e("getTarifa", "Erro ao converter resultados com o Gson.", e);
            throw new CodedException(R.string.erro_geral);
        } catch (ClientProtocolException e) {
            Log.e("getTarifa", "Erro na assinatura do metodo HTTP.", e);
            throw new CodedException(R.string.erro_geral);
        } catch (IOException e) {
            Log.e("getTarifa", "Erro ao trazer a tarifa.", e);
            throw new CodedException(R.string.erro_geral);
        }

    }
}
