/*
 * Validates account data locally, then posts it as JSON to the login, registration, social login
 * and user check endpoints, or sends a GET to the status and password recovery endpoints,
 * returning the raw response text. Local checks collect string-resource error ids into an
 * ErrorListException. Server failures arrive as CodedException; login, cadastrar and
 * loginRedesSociais pass erro_geral through unchanged and rewrite other codes to a message for
 * that operation. I/O failures become erro_geral or erro_conexao depending on the method.
 */
package unnamed;

import br.com.calrelor.R;
import android.content.Context;
import android.util.Log;

import br.com.calrelor.pojo.Pessoa;
import br.com.calrelor.pojo.Usuario;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

public class UserAuthService implements LoginService {

    private final String LOG_TAG = getClass().getName();


    /**
     * A null user yields usuario_obrigatorio; a blank login or password yields erro_cadastrar. At
     * most one error is ever added.
     */
    private void validateUser( Usuario usuario) throws ErrorListException {


        List<Integer> errors = new ArrayList<Integer>();
        if(usuario!=null){
            if(StringUtils.isBlank(usuario.getLogin()) || StringUtils.isBlank(usuario.getSenha())){
                errors.add(R.string.erro_cadastrar);
            }
        }else{
            errors.add(R.string.usuario_obrigatorio);
        }
        if (!errors.isEmpty()) {
            throw new ErrorListException(errors);
        }
    }

    /**
     * Only blankness is checked; the address format is not examined here.
     */
    private void validateEmail( String email) throws ErrorListException {


        List<Integer> errors = new ArrayList<Integer>();

        if(StringUtils.isBlank(email)){
            errors.add(R.string.email_obrigatorio);
        }
        if (!errors.isEmpty()) {
            throw new ErrorListException(errors);
        }
    }

    /**
     * No exception is caught here; loginRedesSociais maps them.
     */
    private String socialLoginRequest( Usuario usuario, Context context, Gson jsonMapper) throws IOException, CodedException {
        String url = Endpoint.LOGIN_REDES_SOCIAIS.getUrl();
        String usuarioJson = jsonMapper.toJson(usuario);
        HttpRequester httpRequester = new HttpRequester (context);
        HttpConnection hc = httpRequester.getConnection();
        return  hc.post(url,usuarioJson , context);
    }
    /**
     * Checks run in a fixed order and stop at the first failure, so only one error is reported,
     * and the server is asked about duplicates only after every field passes. Example: a name with
     * a 21-character login gives error_login_maior_vinte without any request.
     */
    private void validateRegistration( Usuario usuario, Context context, Gson jsonMapper) throws ErrorListException {


        List<Integer> errors = new ArrayList<Integer>();


        if(usuario!=null){
            if(StringUtils.isBlank(usuario.getNome())){
                errors.add(R.string.campos_obrigatorios);
            }else if(StringUtils.isBlank(usuario.getLogin())){
                errors.add(R.string.campos_obrigatorios);
            }else if(usuario.getLogin().length() > 20){
                errors.add(R.string.error_login_maior_vinte);
            }else if(StringUtils.isBlank(usuario.getSenha())){
                errors.add(R.string.campos_obrigatorios);
            }else if(StringUtils.isBlank(usuario.getEmail())){
                errors.add(R.string.campos_obrigatorios);
            }else{

                // A CodedException from the check adds its own code; an ErrorListException from it
                // propagates uncaught.
                try {
                    if(this.checkUserExists(usuario, context, jsonMapper)){
                        errors.add(R.string.login_email_existentes);
                    }
                } catch (CodedException e) {

                    errors.add(e.getCode());
                }

            }
        }else{
            errors.add(R.string.usuario_obrigatorio);
        }
        if (!errors.isEmpty()) {
            throw new ErrorListException(errors);
        }
    }

    /**
     * Returns the server's flag that registration treats as the login or email already existing.
     * An I/O failure becomes an ErrorListException with erro_geral, and any CodedException other
     * than erro_geral is reported as login_email_existentes.
     */
    private boolean checkUserExists( Usuario usuario, Context context, Gson jsonMapper)
            throws CodedException, ErrorListException
    {
        try {
            String url = Endpoint.VALIDAR_USUARIO.getUrl();
            HttpRequester httpRequester = new HttpRequester (context);
            String usuarioJson = jsonMapper.toJson(usuario);
            HttpConnection hc = httpRequester.getConnection();
            return hc.postFlag(url,usuarioJson , context);
        } catch (IOException e) {
            Log.e(LOG_TAG, "Erro ao efetuar Login.", e);
            throw new ErrorListException(R.string.erro_geral);
        }catch (CodedException e) {

            if(e.getCode().equals(R.string.erro_geral)){
               throw e;
            }
            throw new CodedException(R.string.login_email_existentes);


        }
    }



    @Override
    public String consultarStatusUsuario(Context context) throws CodedException {

        try {

            String url = Endpoint.STATUS_USUARIO.getUrl();
            HttpRequester httpRequester = new HttpRequester (context);
            // Returns the raw response body without parsing.
            return httpRequester.getConnection().get(url, context);


        } catch (ClientProtocolException e) {
            Log.e(LOG_TAG, "Erro na assinatura do metodo HTTP.", e);
            throw new CodedException(R.string.erro_geral);
        } catch (IOException e) {
            Log.e(LOG_TAG, "Erro ao efetuar a conexão com o servidor.", e);
            throw new CodedException(R.string.erro_geral);
        }
    }

    @Override
    public String recuperarSenha( Context context, String email) {

        // The outer catch rethrows whatever escapes, checked CodedException or ErrorListException
        // included, through sneakyThrow, because this method declares no checked exceptions.
        try {
            try {
                validateEmail(email);

                List<NameValuePair> qparams = new ArrayList<NameValuePair>();
                qparams.add(new BasicNameValuePair("email", email));

                String paramsUrl = URLEncodedUtils.format(qparams, "UTF-8");

                String url = Endpoint.RECUPERAR_SENHA.getUrl() + "?" + paramsUrl;
                HttpRequester httpRequester = new HttpRequester (context);
                return httpRequester.getConnection().get(url, context);


            } catch (ClientProtocolException e) {
                Log.e(LOG_TAG, "Erro na assinatura do metodo HTTP.", e);
                throw new CodedException(R.string.erro_geral);
            } catch (IOException e) {
                Log.e(LOG_TAG, "Erro ao efetuar a conexão com o servidor.", e);
                throw new CodedException(R.string.erro_geral);
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public String login(Usuario usuario, Context context, Gson jsonMapper)
            throws CodedException, ErrorListException {

        // Runs before the try, so its ErrorListException reaches the caller unchanged.
        validateUser(usuario);

        try {

            String url = Endpoint.LOGIN.getUrl();
            HttpRequester httpRequester = new HttpRequester (context);
            String usuarioJson = jsonMapper.toJson(usuario);
            HttpConnection hc = httpRequester.getConnection();
            String resposta = hc.post(url,usuarioJson , context);

            try {
                // The reply counts as a success only when it parses into a Pessoa with a non-blank
                // idClientExterno; the raw text, not the parsed object, is returned.
                if(resposta == null || StringUtils.isBlank(jsonMapper.fromJson(resposta, Pessoa.class).getIdClientExterno()))
                    throw new ErrorListException(R.string.erro_cadastrar);
            } catch (JsonSyntaxException e) {
                throw new ErrorListException(R.string.erro_cadastrar);
            }
            return  resposta;


        }catch (CodedException e) {
            Log.e(LOG_TAG, "Erro ao efetuar Login. erro : " + context.getString(e.getCode()), e);
            // erro_geral passes through; every other code is replaced by erro_cadastrar.
            if(R.string.erro_geral == e.getCode()){
                throw e;
            }
            throw new CodedException(R.string.erro_cadastrar);

        } catch (IOException e) {
            Log.e(LOG_TAG, "Erro ao efetuar Login.", e);
            throw new CodedException(R.string.erro_geral);
        }
    }




    @Override
    public String cadastrar(Usuario usuario, Context context, Gson jsonMapper)
            throws CodedException, ErrorListException {

        // May itself call the server through checkUserExists before the registration request is
        // sent.
        validateRegistration(usuario, context, jsonMapper);

        try {

            String url = Endpoint.CADASTRAR.getUrl();
                HttpRequester httpRequester = new HttpRequester (context);
            String usuarioJson = jsonMapper.toJson(usuario);
            HttpConnection hc = httpRequester.getConnection();
            String resposta = hc.post(url,usuarioJson , context);
            // A blank reply is read as the login or email already existing.
            if(StringUtils.isBlank(resposta))
                throw new ErrorListException(R.string.login_email_existentes);
            return  resposta;


        } catch (IOException e) {
            Log.e(LOG_TAG, "Erro ao efetuar Login.", e);
            // Connection failures here map to erro_conexao, not the erro_geral that login uses.
            throw new CodedException(R.string.erro_conexao);
        } catch (CodedException e) {
            if(e.getCode().equals(R.string.erro_geral)){
                throw e;
            }
            throw new CodedException(R.string.login_email_existentes);
        }
    }


    @Override
    public String loginRedesSociais(Usuario usuario, Context context, Gson jsonMapper)
            throws ErrorListException, CodedException {



        try {


            String resposta = socialLoginRequest(usuario, context, jsonMapper);
            // A blank reply is treated as a failed sign-in and reported as erro_cadastrar.
            if(StringUtils.isBlank(resposta)){
                Log.e(getClass().getName(), "retorno de usuario null do sistema Fonexa");
                throw new ErrorListException(R.string.erro_cadastrar);
            }
            return  resposta;


        }catch (CodedException e) {
            Log.e(LOG_TAG, "Erro ao efetuar Login. erro : " + context.getString(e.getCode()), e);
            if(R.string.erro_geral == e.getCode()){
                throw e;
            }
            throw new CodedException(R.string.erro_cadastrar);

        } catch (IOException e) {
            Log.e(LOG_TAG, "Erro ao efetuar Login.", e);
            throw new CodedException(R.string.erro_conexao);
        }


    }

    // Rethrows any exception, checked ones included, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so nothing is checked at run time and the original exception is
        // thrown as is; the RuntimeException return type only lets callers write throw
        // sneakyThrow(t).
        throw (T) thrown;
    }


}
