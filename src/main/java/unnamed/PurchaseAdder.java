/*
 * Sends a purchase to the server as JSON and returns the server's Boolean reply, mapping every
 * connection, protocol and parse failure to a CodedException with erro_geral.
 */
package unnamed;

import br.com.calrelor.R;
import android.content.Context;
import android.util.Log;

import br.com.calrelor.pojo.Compra;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;

public class PurchaseAdder implements CompraService {


    private static final String LOG_TAG = PurchaseAdder.class.getName();


    @Override
    public Boolean adicionarCompra(Context context, Compra compra, Gson jsonMapper) throws CodedException {
        try {
            String url = Endpoint.ADICIONAR_COMPRA.getUrl();
            HttpRequester httpRequester = new HttpRequester (context);
            HttpConnection hc = httpRequester.getConnection();
            // The reply is parsed directly as a JSON boolean; a null body gives Gson's null
            // result, so the returned Boolean can be null.
            String adicionarCompraJson = jsonMapper.toJson(compra);
            String body = hc.post(url,adicionarCompraJson , context);
            return jsonMapper.fromJson(body, Boolean.class);

        } catch (ClientProtocolException e) {
            // ClientProtocolException extends IOException, so this clause must stay ahead of the
            // IOException one.
            Log.e(LOG_TAG, "Erro de conexão com o servidor.", e);
            throw new CodedException(R.string.erro_geral);
        } catch (IOException e) {
            Log.e(LOG_TAG, "Erro de conexao com o servidor.", e);
            throw new CodedException(R.string.erro_geral);
        } catch (JsonSyntaxException e) {
            Log.e(LOG_TAG, "Erro ao converter resultados com o Gson.", e);
            throw new CodedException(R.string.erro_geral);
        }
    }
}
