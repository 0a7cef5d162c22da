/*
 * Sends one request to the service's bonus URL and repeats it every three seconds, with no limit
 * on attempts, until a send finishes without a ClientProtocolException, IOException or
 * CodedException; any other exception escapes and ends the loop.
 */
package unnamed;

import android.util.Log;

import br.com.calrelor.activity.GCMIntentService;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;

public class BonusRetryRunnable implements Runnable {
    final GCMIntentService service;

    public BonusRetryRunnable(final GCMIntentService service) {
        this.service = service;
    }

    @Override
    public void run() {
        boolean retry = true;
        while (retry) {
            try {
                Log.d(GCMIntentService.class.getSimpleName(), "enviar requisição de Bonus " + GCMIntentService.getBonusUrl(service));
                new HttpRequester(GCMIntentService.getContext(service)).prepare().send(GCMIntentService.getBonusUrl(service), GCMIntentService.getContext(service));
                // Only reached when send returns normally, so each caught exception leaves retry
                // true.
                retry = false;
            } catch (ClientProtocolException e) {
                Log.e(GCMIntentService.class.getSimpleName(), "Erro na assinatura do metodo HTTP.", e);
            } catch (IOException e) {
                Log.e(GCMIntentService.class.getSimpleName(), "Erro ao enviar Bonus.", e);
            } catch (CodedException e) {
                Log.e(GCMIntentService.class.getSimpleName(), "Erro ao enviar Bonus.", e);
            }
            if (retry) {
                synchronized (this) {
                    try {
                        // Acts as a three-second pause; a notify on this instance would end it
                        // early, and an interrupt is printed and the loop continues.
                        this.wait(3000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
