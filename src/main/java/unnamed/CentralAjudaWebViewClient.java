/*
 * Drives the WebView of WebViewCentralAjudaActivity: links load inside the same view, mailto links
 * open an email app, and page starts and finishes feed the activity's pending-load and keep-open
 * flags. Each page start schedules a CentralAjudaTimeoutRunnable, and that runnable closes the
 * screen if onPageFinished has not cleared the pending load by then.
 */
package unnamed;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.MailTo;
import android.net.http.SslError;
import android.os.Handler;
import android.util.Log;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import br.com.calrelor.activity.WebViewCentralAjudaActivity;

public class CentralAjudaWebViewClient extends WebViewClient {
    final WebViewCentralAjudaActivity activity;

    public CentralAjudaWebViewClient(WebViewCentralAjudaActivity webViewCentralAjudaActivity) {
        this.activity = webViewCentralAjudaActivity;
    }

    @Override // android.webkit.WebViewClient
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // For a mailto link, MailTo splits the URL into recipient, subject, body and cc, which go
        // to the activity's email intent builder; the last argument is passed as null.
        if (url.startsWith("mailto:")) {
            MailTo mt = MailTo.parse(url);
            Intent intent = this.activity.createEmailIntent(this.activity, mt.getTo(), mt.getSubject(), mt.getBody(), mt.getCc(), null);
            this.activity.startActivity(intent);
            // The mailto URL was never loaded, so reloading shows the page that held the link
            // again.
            view.reload();
        } else {
            // Every other URL loads in this same view, so taps on links stay in the WebView.
            view.loadUrl(url);
        }
        // Returning true on both branches tells the WebView that this method handled the URL.
        return true;
    }

    @Override // android.webkit.WebViewClient
    public void onPageFinished(WebView view, String url) {
        // Only a page under the base URL hides the indicator and keeps the screen open; any finished
        // page clears the pending load.
        if (url != null && url.startsWith(Endpoint.URL_BASE.getUrl())) {
            LoadingIndicator.hide();
            WebViewCentralAjudaActivity.setKeepOpen(this.activity, true);
        }
        WebViewCentralAjudaActivity.setLoadPending(this.activity, false);
        Log.i(getClass().getName(), "efetuou requisição na URL = " + url);
    }

    @Override // android.webkit.WebViewClient
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // The Handler uses the calling thread's looper. Earlier checks are never removed, so
        // several can be waiting at once, and each one acts only if the load is still pending
        // after 15000 ms.
        new Handler().postDelayed(new CentralAjudaTimeoutRunnable(this), 15000L);
    }

    @Override // android.webkit.WebViewClient
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Cancelling stops the load of any page with a certificate error instead of showing it.
        handler.cancel();
    }
}
