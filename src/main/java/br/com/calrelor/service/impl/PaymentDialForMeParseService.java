/*
 * Records a click to buy credit in Parse. A start command whose extras bundle is non-empty becomes
 * a "Payment" ParseObject with whichever of balance, payment_type, value and login are present and
 * a payment_confirmed flag. The app version name, Android release and device type are added, and
 * the object is saved in the background without waiting.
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

public class PaymentDialForMeParseService extends Service {
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Bundle extras = (intent != null) ? intent.getExtras() : null;
		
		// A null intent, for example from a sticky restart, or an empty bundle skips the save but
		// still logs.
		if (extras != null && !extras.isEmpty()) {
			ParseObject parseObject = new ParseObject("Payment");
			
			if (extras.containsKey("balance")) {
				parseObject.put("balance", extras.getString("balance"));
			}
			
			if (extras.containsKey("payment_type")) {
				parseObject.put("payment_type", extras.getString("payment_type"));
			}
			
			// value and balance are read with getString, so a number put into the bundle as an int
			// or double comes back null.
			if (extras.containsKey("value")) {
				parseObject.put("value", extras.getString("value"));
			}
			
			if (extras.containsKey("login")) {
				parseObject.put("login", extras.getString("login"));
			}
			
			if (extras.containsKey("payment_confirmed")) {
				// The flag is stored as the text "TRUE" or "FALSE"; getBoolean returns false when
				// the value is not a Boolean, so such a value is saved as "FALSE".
				String payment = extras.getBoolean("payment_confirmed") ? "TRUE" : "FALSE";
				parseObject.put("payment_confirmed", payment);
			}
			
			// Detalhes do Apps
			PackageInfo packageInfo;
			try {
				packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
				String versionName = (packageInfo.versionName == null) ? "" : packageInfo.versionName;
				parseObject.put("calrelor_version", versionName);
			} catch (PackageManager.NameNotFoundException e) {
				// The log tag names another service; a failed lookup only leaves out
				// calrelor_version.
				Log.e("DialDialForMeParseService", e.getMessage(), e);
			}
			
			//Detalhes do equipamento
			parseObject.put("so_version", Build.VERSION.RELEASE);
			parseObject.put("device_type", "ANDROID");
			
			// Only queues the save, so the service logs "Finalizado" before the upload completes.
			parseObject.saveInBackground();
		}
		
	    String mensagem = " ******** serviço do Parse que salva o momento que o usuário Clica para compra de crédito Finalizado! ******** ";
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
		String mensagem = " ******** Destroi o serviço do Parse que salva o momento que o usuário Clica para compra de crédito! ******** ";
		Log.w(this.getClass().getCanonicalName(), mensagem);
	}
}
