/*
 * Builds a "Register" ParseObject from the login, name and email extras in a non-empty start
 * intent. It adds the app version name, the Android release and a fixed device type, and saves the
 * object in the background without waiting.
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

/**
 * Serviço responsável por salvar os dados sobre o registro no Parse!
 */
public class RegisterDialForMeParseService extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Bundle extras = (intent != null) ? intent.getExtras() : null;
		
		// A null intent or an empty bundle creates no object; only the log line and the super call
		// run.
		if (extras != null && !extras.isEmpty()) {
			ParseObject parseObject = new ParseObject("Register");

			if (extras.containsKey("login")) {
				parseObject.put("login", extras.getString("login"));
			}

			if (extras.containsKey("name")) {
				parseObject.put("name", extras.getString("name"));
			}

			if (extras.containsKey("email")) {
				parseObject.put("email", extras.getString("email"));
			}

			// Detalhes do Apps
			PackageInfo packageInfo;
			try {
				packageInfo = getPackageManager().getPackageInfo(getPackageName(),0);
				// A null versionName becomes an empty string.
				String versionName = (packageInfo.versionName == null) ? "": packageInfo.versionName;
				parseObject.put("calrelor_version", versionName);
			} catch (PackageManager.NameNotFoundException e) {
				// A failed package lookup leaves out only calrelor_version; the rest of the object
				// is still saved.
				Log.e("DialDialForMeParseService", e.getMessage(), e);
			}

			// Detalhes do equipamento
			parseObject.put("so_version", Build.VERSION.RELEASE);
			parseObject.put("device_type", "ANDROID");

			// Fire-and-forget: the service gets no success or failure callback.
			parseObject.saveInBackground();
		}

		String mensagem = " ******** serviço do Parse salva o momento que o usuário efetua o Cadastro Finalizado! ******** ";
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
		String mensagem = " ******** Destroi o serviço do Parse salva o momento que o usuário efetua o Cadastro! ******** ";
		Log.w(this.getClass().getCanonicalName(), mensagem);
	}
}
