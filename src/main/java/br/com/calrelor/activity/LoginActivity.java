package br.com.calrelor.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import br.com.calrelor.R;
import br.com.calrelor.enums.TipoAutenticacao;
import br.com.calrelor.pojo.Usuario;

import com.google.android.gcm.GCMRegistrar;
import com.google.gson.Gson;

import twitter4j.Twitter;
import twitter4j.auth.RequestToken;

import unnamed.FacebookLoginCallback;
import unnamed.FacebookSession;
import unnamed.FacebookSessionState;
import unnamed.LoadingIndicator;
import unnamed.LoginDismissListener;
import unnamed.LoginResultListener;
import unnamed.LoginService;
import unnamed.LoginTask;
import unnamed.PasswordResetTask;
import unnamed.RegisterTask;
import unnamed.StopServicesRunnable;
import unnamed.StringUtils;
import unnamed.TwitterDialogClickListener;
import unnamed.TwitterEndpoint;
import unnamed.TwitterLoginTask;
import unnamed.UserAuthService;

/**
 * Login screen: login and password, a new account, a forgotten password, or Facebook and
 * Twitter. Twitter's page sends the browser back to oauth://app.example, which comes back here
 * (singleTask) through onNewIntent and asks for the user's e-mail.
 */
public class LoginActivity extends Activity {

	/** Kept between the Twitter page and its redirect back. */
	public static Twitter twitter;
	public static RequestToken requestToken;

	private SharedPreferences prefs;
	private Usuario usuario;

	private final LoginService loginService = new UserAuthService();
	private final Gson jsonParser = new Gson();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		prefs = getSharedPreferences("usuario_ativo", Context.MODE_PRIVATE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Posted, so it runs after onResume has returned.
		new Handler().post(new StopServicesRunnable(this));
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Uri uri = intent.getData();
		// Only the Twitter callback is handled; an intent with other data, or none, leaves the
		// screen as it is.
		if (uri != null && uri.toString().startsWith(TwitterEndpoint.TWITTER_CALLBACK_URL.getUrl())) {
			// Inflated with no parent, as the dialog's content. The confirm listener receives this
			// view and the callback uri.
			View view = getLayoutInflater().inflate(R.layout.twitter_email, null);
			new AlertDialog.Builder(this)
					.setTitle(R.string.twitter_email_titulo)
					.setView(view)
					.setPositiveButton(R.string.confirmar, new TwitterDialogClickListener(this, uri, view))
					.setNegativeButton(R.string.cancelar, new LoginDismissListener(this))
					.show();
		}
	}

	public void onClickEntrar(View view) {
		// Surname and e-mail are null for a login. clientType is 32 here, the same as at
		// registration.
		Usuario user = new Usuario(null, null, text(R.id.editLogin), text(R.id.editSenha), null, Integer.valueOf(32));
		user.setTipoAcesso(TipoAutenticacao.NORMAL);
		user.setPlataforma("ANDROID");
		// May be null when push setup fails; the login still goes ahead.
		user.setToken(fetchRegistrationId(this));
		new LoginTask(this, prefs, user, loginService, jsonParser).execute(new String[] { "" });
	}

	public void onClickCadastrar(View view) {
		Usuario user = new Usuario(text(R.id.editNome), null, text(R.id.editLoginCadastro), text(R.id.editSenhaCadastro),
				text(R.id.editEmailCadastro), Integer.valueOf(32));
		user.setTipoAcesso(TipoAutenticacao.NORMAL);
		user.setPlataforma("ANDROID");
		user.setToken(fetchRegistrationId(this));
		new RegisterTask(this, loginService, jsonParser, prefs).execute(new Usuario[] { user });
	}

	public void onClickLembrarSenha(View view) {
		// The e-mail is sent as typed, empty included; nothing is checked here.
		new PasswordResetTask(this, loginService, jsonParser).execute(text(R.id.editEmailSenha));
	}

	public void onClickFacebook(View view) {
		FacebookSession.openActiveSession(this, new LoginResultListener(this));
	}

	public void onClickTwitter(View view) {
		new TwitterLoginTask(this).execute(new String[0]);
	}

	/** A session that opened asks for the user's profile; FacebookLoginCallback signs it in. */
	public static void onFacebookSessionChanged(LoginActivity activity, FacebookSession session, FacebookSessionState state,
			Exception error) {
		// Every session change arrives here. Only an open session or an error is acted on; any
		// other state is ignored.
		if (session.isOpened()) {
			LoadingIndicator.show(activity);
			session.executeMeRequestAsync(new FacebookLoginCallback(activity, session));
		} else if (error != null) {
			// Logged at debug level only; the user sees no message from here.
			Log.d(LoginActivity.class.getName(), "Login do Facebook não concluído: " + state, error);
		}
	}

	/** The push registration id, registering the device first when it has none; null on failure. */
	public static String fetchRegistrationId(LoginActivity activity) {
		String regId;
		try {
			// These throw when the device or manifest cannot use push; the catch below turns that
			// into a null id.
			GCMRegistrar.checkDevice(activity);
			GCMRegistrar.checkManifest(activity);
			regId = GCMRegistrar.getRegistrationId(activity);
			if (StringUtils.isEmpty(regId)) {
				GCMRegistrar.register(activity, activity.getString(R.string.GCM_ID));
				// GCMRegistrar.register is asynchronous, so the id read right after can still be
				// empty on a first run. The id arrives later in GCMIntentService.onRegistered.
				regId = GCMRegistrar.getRegistrationId(activity);
			}
		} catch (Exception exception) {
			Log.e(LoginActivity.class.getName(), activity.getString(R.string.error_push_configure), exception);
			// Any exception from the checks or the registration gives the caller null instead of
			// propagating.
			regId = null;
		}
		return regId;
	}

	private String text(int id) {
		// Returns the field's text as typed: untrimmed, and empty for a blank field.
		return ((EditText) findViewById(id)).getText().toString();
	}

	/**
	 * Static accessors expose this activity's private state to code outside the class.
	 */
	public static void setUsuario(LoginActivity activity, Usuario usuario) {
		activity.usuario = usuario;
	}

	public static Usuario getUsuario(LoginActivity activity) {
		return activity.usuario;
	}

	public static SharedPreferences getPrefs(LoginActivity activity) {
		return activity.prefs;
	}

	public static LoginService getLoginService(LoginActivity activity) {
		return activity.loginService;
	}

	public static Gson getJsonParser(LoginActivity activity) {
		return activity.jsonParser;
	}
}
