/*
 * Looks up the voice rate for a dialing prefix by putting it into the endpoint URL, fetching the
 * reply as text and parsing it into Tarifas.
 */
package unnamed;

import br.com.calrelor.R;
import android.content.Context;
import android.util.Log;

import br.com.calrelor.pojo.Tarifas;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;

import org.apache.http.client.ClientProtocolException;

public class TariffFetcher implements ValorLigacaoService
{

    /**
     * Search for the call cost of the given prefix.
     *
     * @return the rate rounded to two decimals, or null when there is none
     */
    @Override
    public BigDecimal consultarValorLigacao( String prefixo, Context context, Gson jsonMapper) throws CodedException {
        try {
            String url = Endpoint.VALOR_LIGACAO_PROFIXO.getUrl();
            // prefixo must not be null, since String.replace throws NullPointerException on a null
            // replacement; it is inserted without URL encoding.
            url = url.replace("{prefixo}", prefixo);
            HttpRequester httpRequester = new HttpRequester (context);
            String body = httpRequester.getConnection().getText(url, context);
            Tarifas tarifas = jsonMapper.fromJson(body , Tarifas.class);
            if(tarifas != null && tarifas.getVoiceRate() != null){
                // Rounded half up to cents: 0.125 becomes 0.13 and 0.124 becomes 0.12.
                return tarifas.getVoiceRate().setScale(2, RoundingMode.HALF_UP);
            }
            // A null body, a null parse result or an absent voice rate all return null rather than
            // throwing.
            return null;
        } catch (JsonSyntaxException e) {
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
