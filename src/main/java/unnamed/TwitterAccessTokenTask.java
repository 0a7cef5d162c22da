/*
 * Completes a Twitter OAuth sign-in. The background step trades the request token and the
 * oauth_verifier from the callback URI for an access token, then loads that account's profile
 * through twitter4j. On the UI thread it builds a Usuario from the profile and the given e-mail
 * and attaches a GCM registration id. It then stores the Twitter client and request token in
 * LoginActivity's static fields and hands the user to a SocialLoginTask. Any failure yields a null
 * profile and ends in a failure toast.
 */
package unnamed;

import br.com.calrelor.R;
import android.app.Activity;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import br.com.calrelor.activity.LoginActivity;
import br.com.calrelor.enums.TipoAutenticacao;
import br.com.calrelor.pojo.Usuario;

import com.google.android.gcm.GCMRegistrar;
import com.google.gson.Gson;

import twitter4j.Twitter;
import twitter4j.User;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;

public class TwitterAccessTokenTask extends AsyncTask<String, Void, User>

{

    private final Activity activity;
    private final SharedPreferences prefs;
    private final Twitter twitter;
    private final RequestToken requestToken;
    private final Uri callbackUri;
    private final String email;
    private final LoginService authService;
    private final Gson jsonMapper;
    private AccessToken accessToken;


    public TwitterAccessTokenTask(final Activity activity, final SharedPreferences prefs, final Twitter twitter, final RequestToken requestToken,
                             final Uri callbackUri, final String email, final LoginService authService, final Gson jsonMapper) {
        this.activity = activity;
        this.twitter = twitter;
        this.requestToken = requestToken;
        this.callbackUri = callbackUri;
        this.email = email;
        this.prefs = prefs;
        this.authService = authService;
        this.jsonMapper = jsonMapper;
    }

    @Override
    protected void onPreExecute() {
        LoadingIndicator.show(activity);

    }

    /**
     * Returns the stored GCM registration id, requesting one with the app's GCM sender id when
     * none is stored. Any failure, such as an unsupported device or an incomplete manifest, is
     * logged and yields null.
     */
    private String registerGcm() {
        String regId = null;

        try {

            GCMRegistrar.checkDevice(activity);
            GCMRegistrar.checkManifest(activity);
            regId = GCMRegistrar.getRegistrationId(activity);

            if (StringUtils.isBlank(regId)) {
                // register is asynchronous, so the id read right after it may still be blank.
                GCMRegistrar.register(activity, activity.getString(R.string.GCM_ID));
                regId = GCMRegistrar.getRegistrationId(activity);
            }

        } catch (Exception e) {
            Log.e(LoginActivity.class.getName(), activity.getString(R.string.error_push_configure), e);
            regId = null;
        }

        return regId;
    }

    @Override
    protected User doInBackground(final String... params) {

        // getQueryParameter returns null when the callback URI has no oauth_verifier.
        String verifier = callbackUri.getQueryParameter("oauth_verifier");

        try {
            accessToken = twitter.getOAuthAccessToken(requestToken, verifier);
            Log.e("Twitter OAuth Token", "> token received");
            return twitter.showUser(accessToken.getUserId());
        } catch (Exception exception) {
            Log.e("Twitter Login Error", exception.getMessage(), exception);
            // Any failure returns null, which makes onPostExecute skip the login and say it failed.
            return null;
        }
    }

    @Override
    protected void onPostExecute(final User user) {
        LoadingIndicator.hide();

        if (user != null) {
            // The third name field is the part of the e-mail before the first '@'; an e-mail
            // without '@' is used whole.
            final Usuario usuario =
                    new Usuario(user.getName(), user.getScreenName(), email.split("@")[0], "",
                            email, Integer.valueOf(32));
            usuario.setCidade(user.getLocation());
            usuario.setTipoAcesso(TipoAutenticacao.TWITTER);
            usuario.setPlataforma("ANDROID");
            // May be null when GCM setup failed; the login still goes ahead.
            usuario.setToken(registerGcm());


            // These are published in LoginActivity's static fields, which outlive this task.
            LoginActivity.twitter = this.twitter;
            LoginActivity.requestToken = this.requestToken;

            // The social login runs as its own task, with a single empty string as its argument.
            new SocialLoginTask(activity, this.prefs, usuario, this.authService, this.jsonMapper).execute(new String[]{""});

        } else {
            Toast.makeText(activity, activity.getString(R.string.message_login_twitter_falhou), Toast.LENGTH_LONG).show();
        }
    }
}
