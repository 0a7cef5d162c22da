package unnamed;

import android.content.Intent;

import br.com.calrelor.activity.CallbackActivity;

/**
 * Stops at most one parse service per run: when the first one is running, the second is not
 * checked.
 */
public class StopServicesTask implements Runnable {

	final CallbackActivity activity;
	
	public StopServicesTask(CallbackActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void run() {
		//Finaliza o serviço de parse que estiver em execução
		if(CoordinateUtils.isServiceRunning(activity.getBaseContext(), "br.com.calrelor.service.impl.OpenDialForMeParseService")){
			// An intent built from the action name and the app's package; it works only if the service declares
			// that action.
			final Intent service = new Intent("br.com.calrelor.service.impl.OpenDialForMeParseService");
			service.setPackage(activity.getPackageName());
			activity.stopService(service);
		} else if(CoordinateUtils.isServiceRunning(activity.getBaseContext(), "br.com.calrelor.service.impl.LoginDialForMeParseService")){
			final Intent service = new Intent("br.com.calrelor.service.impl.LoginDialForMeParseService");
			service.setPackage(activity.getPackageName());
			activity.stopService(service);
		}
	}

}
