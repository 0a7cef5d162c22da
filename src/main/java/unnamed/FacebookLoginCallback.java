/*
 * Turns the Facebook profile from a login into a Usuario held by LoginActivity. It fills in
 * location, birthday, gender, device token, access type and platform, then hands the Usuario, the
 * activity's prefs, login service and JSON parser to SocialLoginTask. The Usuario is stored first
 * with setUsuario, and every later field is written through getUsuario, so all writes land on that
 * one object.
 */
package unnamed;

import android.widget.Toast;

import br.com.calrelor.activity.LoginActivity;
import br.com.calrelor.enums.TipoAutenticacao;
import br.com.calrelor.pojo.Usuario;

import com.facebook.model.GraphUser;

/**
 * Builds a Usuario from a Facebook profile and starts the social login task; a profile without an email
 * is rejected.
 */
public class FacebookLoginCallback implements FacebookUserCallback {
    final LoginActivity activity;
    private final FacebookSession session;

    public FacebookLoginCallback(LoginActivity loginActivity, FacebookSession session) {
        this.activity = loginActivity;
        this.session = session;
    }

    @Override // unnamed.FacebookUserCallback
    public void onUserLoaded(GraphUser user, FacebookResponse response) {
        // A null user, or a profile map with no email key, takes the else branch: the loading
        // indicator is hidden and a long toast is shown.
        if (user != null && user.asMap().get("email") != null) {
            String email = user.asMap().get("email").toString();
            String localizacao;
            if (user.getLocation() != null) {
                localizacao = user.getLocation().getProperty("name").toString();
            } else {
                localizacao = null;
            }
            // The location name is "city,country"
            String pais;
            String cidade;
            if (!StringUtils.isEmpty(localizacao)) {
                // Example: "Recife, Brazil" gives cidade "Recife" and pais " Brazil" with its
                // leading space, because only the comma is split on; "Recife" alone gives pais
                // null.
                cidade = localizacao.split(",")[0];
                if (localizacao.split(",").length > 1) {
                    pais = localizacao.split(",")[1];
                } else {
                    pais = null;
                }
            } else {
                pais = null;
                cidade = null;
            }
            LoginActivity.setUsuario(this.activity, new Usuario(user.getFirstName(), user.getLastName(), email.split("@")[0], "", email, Integer.valueOf(32)));
            LoginActivity.getUsuario(this.activity).setCidade(cidade);
            LoginActivity.getUsuario(this.activity).setEstado(user.getLocation() != null ? user.getLocation().getState() : null);
            LoginActivity.getUsuario(this.activity).setPais(pais);
            LoginActivity.getUsuario(this.activity).setEndereco(user.getLocation() != null ? user.getLocation().getStreet() : null);
            LoginActivity.getUsuario(this.activity).setDataNascimento(user.getBirthday());
            LoginActivity.getUsuario(this.activity).setSexo(user.getProperty("gender").toString());
            // The token is the registration id fetched from the activity.
            LoginActivity.getUsuario(this.activity).setToken(LoginActivity.fetchRegistrationId(this.activity));
            LoginActivity.getUsuario(this.activity).setTipoAcesso(TipoAutenticacao.FACEBOOK);
            LoginActivity.getUsuario(this.activity).setPlataforma("ANDROID");
            // The task runs asynchronously, so the session is closed below before the login
            // finishes.
            new SocialLoginTask(this.activity, LoginActivity.getPrefs(this.activity), LoginActivity.getUsuario(this.activity), LoginActivity.getLoginService(this.activity), LoginActivity.getJsonParser(this.activity)).execute(new String[]{""});
        } else {
            LoadingIndicator.hide();
            Toast.makeText(this.activity, 2131427580, Toast.LENGTH_LONG).show();
        }
        // Runs on both paths, so the session is always closed.
        this.session.close();
    }
}
