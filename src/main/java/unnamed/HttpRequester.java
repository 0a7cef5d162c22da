package unnamed;

import android.content.Context;
import android.util.Log;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;

/**
 * Monta a conexão com o serviço de chamadas para o usuário guardado. Criado com
 * {@code encerrarSessao}, {@link #send()} encerra a sessão de chamadas do usuário no servidor.
 */
public class HttpRequester {

    private final Context context;
    private final boolean encerrarSessao;
    private HttpConnection connection;

    /**
     * Without the flag, send() returns at once; only send(String, Context) makes a request.
     */
    public HttpRequester(Context context) {
        this(context, false);
    }

    public HttpRequester(Context context, boolean encerrarSessao) {
        this.context = context;
        this.encerrarSessao = encerrarSessao;
    }

    /**
     * The connection reads the stored user when it is made, so it keeps signing as that user.
     */
    public HttpConnection getConnection() {
        if (connection == null) {
            connection = new HttpConnection(context);
        }
        return connection;
    }

    /**
     * Call this before a logout removes the stored user, so a later send() still signs as that
     * user.
     */
    public HttpRequester prepare() {
        getConnection();
        return this;
    }

    /**
     * GET da URL; devolve o corpo da resposta.
     */
    public String send(String url, Context context) throws ClientProtocolException, IOException, CodedException {
        // Reuses the one connection; the context passed here, not the field, goes to the request.
        return getConnection().get(url, context);
    }

    /**
     * Ends the user's call session off the main thread; the user is read now, before a logout
     * removes it.
     */
    public void send() {
        if (!encerrarSessao) {
            return;
        }
        final HttpConnection conn = getConnection();
        new Thread() {
            @Override
            public void run() {
                try {
                    // The response is dropped and any error is only logged, so the caller never
                    // learns whether the session ended.
                    conn.get(Endpoint.END_VOIP_WITCH.getUrl(), context);
                } catch (Exception e) {
                    Log.e(HttpRequester.class.getName(), "Erro ao encerrar a sessão.", e);
                }
            }
        }.start();
    }
}
