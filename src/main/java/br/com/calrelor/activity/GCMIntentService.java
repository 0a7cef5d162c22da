package br.com.calrelor.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.google.android.gcm.GCMBaseIntentService;

import unnamed.BonusRetryRunnable;
import unnamed.Endpoint;

/**
 * Push registration service: a new registration id activates the device's bonus on the server and
 * tells the main screen to reload the balance.
 */
public class GCMIntentService extends GCMBaseIntentService {

	private Context context;
	private String bonusUrl;

	public static String getBonusUrl(GCMIntentService service) {
		return service.bonusUrl;
	}

	public static Context getContext(GCMIntentService service) {
		return service.context;
	}

	@Override
	protected void onRegistered(final Context context, final String registrationId) {
		// Both fields are set before the runnable is built, since getContext and getBonusUrl
		// return them.
		this.context = context;
		// The registration id is appended to the URL unchanged, with no encoding.
		this.bonusUrl = Endpoint.ADICIONAR_BONUS.getUrl() + registrationId;
		// Runs on the service's worker thread; it retries until the server takes the request.
		new BonusRetryRunnable(this).run();
		// Sent only after run returns, so the main screen reloads the balance after the bonus
		// request has ended.
		LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("atualizar_credito"));
	}
}
