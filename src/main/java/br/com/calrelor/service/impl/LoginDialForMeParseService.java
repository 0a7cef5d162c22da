/*
 * Records a login event in Parse. Each start command whose extras bundle is non-empty becomes a
 * "Login" ParseObject. The object holds whichever of age, gender, login, name and tipoAcesso are
 * present, plus the app version name, the Android release and a fixed device type, and it is saved
 * in the background. The service keeps no state between starts.
 */
package br.com.calrelor.service.impl;

import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.parse.ParseObject;

public class LoginDialForMeParseService extends Service {
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Bundle extras = (intent != null) ? intent.getExtras() : null;
		// A null intent or an empty bundle saves nothing, but the method still logs and returns.
		if (extras != null && !extras.isEmpty()) {
			ParseObject parseObject = new ParseObject("Login");
			
			if (extras.containsKey("age")) {
				// Keys that are absent stay unset on the object; Bundle.getString returns null
				// when the key holds a non-String value, so such a value is saved as null.
				parseObject.put("age", extras.getString("age"));
			}
			
			if (extras.containsKey("gender")) {
				parseObject.put("gender", extras.getString("gender"));
			}
			
			if (extras.containsKey("login")) {
				parseObject.put("login", extras.getString("login"));
			}
			
			if (extras.containsKey("name")) {
				parseObject.put("name", extras.getString("name"));
			}
			
			if (extras.containsKey("tipoAcesso")) {
				parseObject.put("tipoAcesso", extras.getString("tipoAcesso"));
			}
			
			// Detalhes do Apps
			PackageInfo packageInfo;
			try {
				packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
				// A null versionName is stored as an empty string, so calrelor_version is always
				// text when the lookup succeeds.
				String versionName = (packageInfo.versionName == null) ? "" : packageInfo.versionName;
				parseObject.put("calrelor_version", versionName);
			} catch (PackageManager.NameNotFoundException e) {
				// If the package lookup fails, the object is still saved, just without
				// calrelor_version.
				Log.e("DialDialForMeParseService", e.getMessage(), e);
			}
			
			//Detalhes do equipamento
			parseObject.put("so_version", Build.VERSION.RELEASE);
			parseObject.put("device_type", "ANDROID");
			
			// saveInBackground returns at once, so onStartCommand finishes without learning
			// whether the save succeeded.
			parseObject.saveInBackground();
		}
		
	    String mensagem = " ******** serviço do Parse salva o momento que o usuário efetua o login Finalizado! ******** ";
		Log.w(this.getClass().getCanonicalName(), mensagem);
	    return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		String mensagem = " ******** Destroi o serviço do Parse salva o momento que o usuário efetua o login! ******** ";
		Log.w(this.getClass().getCanonicalName(), mensagem);
	}
}
