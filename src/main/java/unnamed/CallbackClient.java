package unnamed;

import br.com.calrelor.R;
import android.content.Context;
import android.net.Uri;
import android.util.Log;

import br.com.calrelor.pojo.MessageResult;
import br.com.calrelor.pojo.Pessoa;
import br.com.calrelor.pojo.StatusCallback;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;

/**
 * Ligações de callback no serviço de chamadas e leitura da pessoa.
 */
public class CallbackClient implements CallbackService {

    private static final String LOG_TAG = CallbackClient.class.getName();

    /**
     * The answer is a MessageResult: codReturn "0" when the call was placed; otherwise msgResult
     * names the string to show.
     */
    @Override
    public void iniciarCallback(String numeroOrigem, String numeroDestino, Context context, Gson jsonMapper)
            throws CodedException, ErrorListException {
        try {
            // Both numbers are URL-encoded before substitution, so a leading + or a space arrives
            // intact. If the template lacks {origem} or {destino}, that number is left out of the
            // URL.
            String url = Endpoint.CALLBACK.getUrl().replace("{origem}", Uri.encode(numeroOrigem)).replace("{destino}", Uri.encode(numeroDestino));
            String body = new HttpRequester(context).getConnection().get(url, context);
            MessageResult result = jsonMapper.fromJson(body, MessageResult.class);
            if (result == null || !"0".equals(result.getCodReturn())) {
                // getIdentifier returns 0 for an unknown name. That falls back to erro_geral, as
                // does a null result or a null message. Gson gives a null result for an empty
                // body.
                int mensagem = result == null || result.getMsgResult() == null ? 0
                        : context.getResources().getIdentifier(result.getMsgResult(), "string", context.getPackageName());
                throw new ErrorListException(mensagem != 0 ? mensagem : R.string.erro_geral);
            }
        } catch (JsonSyntaxException e) {
            // A malformed body and a network failure both end as CodedException with the general
            // error; a refusal from the server ends as ErrorListException.
            Log.e(LOG_TAG, "Erro ao converter resultados com o Gson.", e);
            throw new CodedException(R.string.erro_geral);
        } catch (IOException e) {
            Log.e(LOG_TAG, "Erro ao efetuar a ligação.", e);
            throw new CodedException(R.string.erro_geral);
        }
    }

    @Override
    public Pessoa buscarPessoa(String json, Gson jsonMapper) {
        // Gson returns null for a null or empty string rather than throwing.
        return jsonMapper.fromJson(json, Pessoa.class);
    }

    /**
     * Only the leading scheme changes: wss becomes https and ws becomes http. A URL already on
     * http does not match ^ws and stays as it is.
     */
    @Override
    public StatusCallback consultarStatusCallback(Context context, Gson jsonMapper) throws CodedException {
        // STATUS_CALLBACK names a ws/wss URL; the status is served over http/https.
        return status(Endpoint.STATUS_CALLBACK.getUrl().replaceFirst("^ws", "http"), context, jsonMapper);
    }

    @Override
    public StatusCallback consultarStatusHangup(Context context, Gson jsonMapper) throws CodedException {
        // Used as given, unlike the callback status URL.
        return status(Endpoint.HANGUP_CALLBACK.getUrl(), context, jsonMapper);
    }

    /**
     * A null answer comes back as null; only parse and network errors throw.
     */
    private StatusCallback status(String url, Context context, Gson jsonMapper) throws CodedException {
        try {
            return jsonMapper.fromJson(new HttpRequester(context).getConnection().get(url, context), StatusCallback.class);
        } catch (JsonSyntaxException e) {
            Log.e(LOG_TAG, "Erro ao converter resultados com o Gson.", e);
            throw new CodedException(R.string.erro_geral);
        } catch (IOException e) {
            Log.e(LOG_TAG, "Erro ao consultar a ligação.", e);
            throw new CodedException(R.string.erro_geral);
        }
    }
}
