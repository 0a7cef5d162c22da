/*
 * Loads the call history into a ListView, reusing the shared AppState.historyAdapter when the
 * history is not marked dirty and the adapter has rows. A "callRecentes" preference is set to true
 * before the work starts and back to false when it ends. The background step calls
 * HistoricoService with an image cache sized from the heap. The UI step builds a new
 * HistoryAdapter when fresh rows come back, or binds the existing adapter again otherwise. In both
 * cases it then resizes the list to fit its rows.
 */
package unnamed;

import br.com.calrelor.R;
import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.support.v4.util.LruCache;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import br.com.calrelor.pojo.Historico;

import com.google.gson.Gson;

import java.util.List;

public class RecentCallsTask extends AsyncTask<String, Void, List<Historico>> {

    private final Activity activity;
    private final ListView callRecents;
    private final HistoricoService historicoService;
    private final Gson jsonMapper;
    private final LruCache<String, Bitmap> imageCache;
    private SharedPreferences prefs;
    private CodedException codedException;
    private String login;

    public RecentCallsTask(final Activity activity, final ListView callRecents, final HistoricoService historicoService,
                           final Gson jsonMapper, final SharedPreferences prefs, String login) {
        this.activity = activity;
        this.callRecents = callRecents;
        this.historicoService = historicoService;
        this.jsonMapper = jsonMapper;
        this.prefs = prefs;
        this.login = login;

        // The cache gets one eighth of the maximum heap in KiB: with a 64 MiB heap, maxMemory/1024
        // is 65536, and the cache size is 8192.
        final int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 1024) / 8;
        this.imageCache = new HistoryCache(activity, cacheSize);
    }

    @Override
    protected void onPreExecute() {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("callRecentes", true);
        // Committed synchronously, so the running flag is stored before the background work
        // begins.
        editor.commit();
    }

    @Override
    protected List<Historico> doInBackground(final String... params) {

        List<Historico> historico = null;

        try {

            // The fetch runs only when the history is dirty or the adapter is missing or empty.
            // Otherwise null is returned, and onPostExecute reuses the cached adapter.
            if (AppState.historyDirty || AppState.historyAdapter == null || AppState.historyAdapter.isEmpty()) {
                // The fromLogin preference defaults to true, and onPostExecute sets it to false
                // after the first load that returns rows.
                historico =
                        historicoService.buscarHistorico(activity,
                                jsonMapper,
                                this.imageCache, prefs.getBoolean("fromLogin", true), login);
            }
        } catch (CodedException exception) {
            codedException = exception;
        }

        return historico;
    }

    @Override
    protected void onPostExecute(List<Historico> historico) {
        SharedPreferences.Editor editor = prefs.edit();
        // The change is staged on the editor and written by the single commit at the end, together
        // with fromLogin when fresh data arrived.
        editor.putBoolean("callRecentes", false);

        if (callRecents != null) {
            // The existing row views are removed before an adapter is set again.
            callRecents.removeAllViewsInLayout();
        }

        if (codedException != null) {

            // An error code hides both headers and shows a toast. The null-history branch below
            // still runs and shows the favourites header again.
            if (codedException.getCode() != null && !codedException.getCode().equals(0)) {
                Integer messageCode = codedException.getCode();
                Toast.makeText(activity, messageCode, Toast.LENGTH_LONG).show();
                ((TextView) activity.findViewById(R.id.recent_text_view)).setVisibility(View.GONE);
                ((TextView) activity.findViewById(R.id.text_favoritos)).setVisibility(View.GONE);
            }
        }
        if (historico != null) {
            ((TextView) activity.findViewById(R.id.recent_text_view))
                    .setVisibility(View.GONE);
            ((TextView) activity.findViewById(R.id.text_favoritos)).setVisibility(View.VISIBLE);

            // The new adapter is stored in AppState, so later runs can reuse it without a fetch.
            AppState.historyAdapter = new HistoryAdapter(activity, 2131099882, historico, this.imageCache);
            callRecents.setAdapter(AppState.historyAdapter);
            ListHeightAdjuster.fitToRows(this.callRecents);
            // With the dirty flag cleared and the adapter filled, the next run skips the fetch.
            AppState.historyDirty = false;
            editor.putBoolean("fromLogin", false);
        } else {
            ((TextView) activity.findViewById(R.id.recent_text_view))
                    .setVisibility(View.GONE);
            ((TextView) activity.findViewById(R.id.text_favoritos)).setVisibility(View.VISIBLE);
            // With no fresh rows, the shared adapter from an earlier run, or null if there was
            // none, is bound again.
            callRecents.setAdapter(AppState.historyAdapter);
            callRecents.clearFocus();
            ListHeightAdjuster.fitToRows(this.callRecents);
        }

        editor.commit();
    }

}
