package unnamed;

import br.com.calrelor.R;
import android.content.Context;
import android.util.Base64;

import br.com.calrelor.pojo.Usuario;

import com.google.gson.Gson;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.LayeredConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.BasicHttpClientConnectionManager;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

/**
 * Requisições ao serviço de chamadas, com autenticação HTTP Basic do usuário guardado
 * (preferências "usuario_ativo", chave "login_usuario_ativo"). Uma resposta fora de 2xx lança
 * {@link CodedException} com {@code R.string.erro_geral}.
 */
public class HttpConnection {

    private final String authorization;

    HttpConnection(Context context) {
        // Read once here; a later login or logout takes effect only in a new instance.
        String stored = context.getSharedPreferences("usuario_ativo", Context.MODE_PRIVATE).getString("login_usuario_ativo", null);
        Usuario usuario = StringUtils.isBlank(stored) ? null : new Gson().fromJson(stored, Usuario.class);
        if (usuario != null && usuario.getLogin() != null) {
            // A null password becomes empty: login "u" alone gives "Basic dTo=", and with password
            // "p" it gives "Basic dTpw".
            String pair = usuario.getLogin() + ":" + (usuario.getSenha() == null ? "" : usuario.getSenha());
            // NO_WRAP keeps the encoding on one line; a line break would corrupt the header.
            authorization = "Basic " + Base64.encodeToString(pair.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        } else {
            // Without a stored login, requests go out with no Authorization header.
            authorization = null;
        }
    }

    public String get(String url, Context context) throws ClientProtocolException, IOException, CodedException {
        HttpGet get = new HttpGet(url);
        get.setHeader("Accept", "application/json");
        return execute(get);
    }

    public String getText(String url, Context context) throws ClientProtocolException, IOException, CodedException {
        HttpGet get = new HttpGet(url);
        get.setHeader("Accept", "text/plain");
        return execute(get);
    }

    public String post(String url, String json, Context context) throws ClientProtocolException, IOException, CodedException {
        HttpPost post = new HttpPost(url);
        // APPLICATION_JSON carries charset UTF-8, so non-ASCII text is sent as UTF-8.
        post.setEntity(new StringEntity(json, ContentType.APPLICATION_JSON));
        return execute(post);
    }

    /**
     * POST cuja resposta é "true" ou "false".
     */
    public boolean postFlag(String url, String json, Context context) throws ClientProtocolException, IOException, CodedException {
        // Only "true", in any case, gives true; a null body or any other text gives false.
        return Boolean.parseBoolean(post(url, json, context));
    }

    private String execute(HttpUriRequest request) throws IOException, CodedException {
        if (authorization != null) {
            request.setHeader("Authorization", authorization);
        }
        // The connection manager is given explicitly: the default one builds HttpClient's SSL factory,
        // which clashes with the legacy org.apache.http.conn.ssl classes the platform carries.
        CloseableHttpClient client = HttpClients.custom().setConnectionManager(new BasicHttpClientConnectionManager(
                RegistryBuilder.<ConnectionSocketFactory>create()
                        .register("http", PlainConnectionSocketFactory.getSocketFactory())
                        .register("https", new TlsSocketFactory())
                        .build())).build();
        // One client per request; closing it in finally releases the connection even when the
        // status check throws.
        try {
            HttpResponse response = client.execute(request);
            HttpEntity entity = response.getEntity();
            // No content (a null result) is read as null.
            String body = entity == null ? null : EntityUtils.toString(entity, "UTF-8");
            // The body is read before the status is checked, so an error body is consumed and then
            // dropped.
            int status = response.getStatusLine().getStatusCode();
            // Only 200 through 299 pass; a 204 with no entity returns null.
            if (status < 200 || status > 299) {
                throw new CodedException(R.string.erro_geral);
            }
            return body;
        } finally {
            client.close();
        }
    }

    /**
     * TLS through the platform's socket factory, checking the host name against the certificate.
     */
    private static final class TlsSocketFactory extends PlainConnectionSocketFactory implements LayeredConnectionSocketFactory {

        @Override
        public Socket connectSocket(int timeout, Socket socket, HttpHost host, InetSocketAddress remote,
                                    InetSocketAddress local, HttpContext context) throws IOException {
            // Connected in plain first, then wrapped in TLS over that same socket.
            Socket plain = super.connectSocket(timeout, socket, host, remote, local, context);
            return createLayeredSocket(plain, host.getHostName(), remote.getPort(), context);
        }

        @Override
        public Socket createLayeredSocket(Socket socket, String target, int port, HttpContext context) throws IOException {
            // autoClose is true, so closing the TLS socket also closes the plain one under it.
            SSLSocket ssl = (SSLSocket) ((SSLSocketFactory) SSLSocketFactory.getDefault()).createSocket(socket, target, port, true);
            SSLParameters parameters = ssl.getSSLParameters();
            // Without this, the socket checks the certificate chain but not the host name, so a
            // valid certificate for another host would pass.
            parameters.setEndpointIdentificationAlgorithm("HTTPS");
            ssl.setSSLParameters(parameters);
            // Handshaking here makes certificate and host-name failures throw at connect, as an
            // IOException, rather than on the first read.
            ssl.startHandshake();
            return ssl;
        }
    }
}
