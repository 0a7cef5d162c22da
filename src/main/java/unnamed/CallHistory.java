/*
 * Builds the list shown as recent-call history. Call records come from the server, which then
 * replaces the calls stored locally for that login, or from the local DAO. Each record then gets a
 * name from the device contacts, and the contact photo goes into a caller-supplied LruCache keyed
 * by phone number. buscarHistorico puts a day header (today, yesterday or a date range) before
 * each new day, while buscarHistoricoSugestao asks for five plain records. Both rebuild the
 * history field on every call, and parse, HTTP and I/O failures surface as a CodedException with
 * erro_geral.
 */
package unnamed;

import br.com.calrelor.R;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v4.util.LruCache;
import android.util.Log;

import br.com.calrelor.pojo.Historico;
import br.com.calrelor.pojo.HistoricoChamadas;
import br.com.calrelor.pojo.HistoricoTitulo;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.client.ClientProtocolException;

public class CallHistory implements HistoricoService{

    /**
     * Reassigned to a fresh list by each public lookup and returned as is, so a list already
     * handed out is not cleared by the next lookup.
     */
    private List<Historico> history;
    private static final String LOG_TAG = CallHistory.class.getName();
    /**
     * Start of day of the previous record while buscarHistorico walks the calls; a header is added
     * whenever it changes, and resetting it to null makes the first record always get one.
     */
    private Date lastDate;




    /**
     * Loads the call history: from the server when coming from login (replacing the
     * locally stored calls of that login), otherwise from the local database.
     */
    private List<HistoricoChamadas> loadCalls( Context context, String url, Gson jsonMapper, boolean chamouLogin, String login, String limit) throws IOException, CodedException {
        HistoricoChamadasDao historicoChamadasDao = new HistoricoChamadasDao(context);
        List<HistoricoChamadas> chamadas = new ArrayList<HistoricoChamadas>();

        // From login the server is the source: the body is parsed, every stored call of this login
        // is deleted, and each fetched call is saved with the login and the current time, so the
        // local copy matches the server list. A blank body leaves the list empty and still clears
        // the stored calls.
        if(chamouLogin){
            Log.d(LOG_TAG, "Veio do login");
            Type listType = new CallListTypeToken(this).getType();
            HttpRequester httpRequester = new HttpRequester (context);
            String body = httpRequester.getConnection().get(url, context);
            if (!StringUtils.isBlank(body)) {
                chamadas = jsonMapper.fromJson(body, listType);
            }
            for(HistoricoChamadas hc: historicoChamadasDao.findByLogin(login, null)){
                historicoChamadasDao.delete(hc);
            }
            for (HistoricoChamadas hc:chamadas) {
                hc.setLogin(login);
                hc.setCreatedDate(new Date());
                historicoChamadasDao.save(hc);
            }

            // The whole server list is stored before trimming, and only the returned view is cut
            // to limit. Example: 60 calls with limit "50" saves 60 and returns the first 50. A
            // non-numeric limit throws NumberFormatException.
            int qtdItensHistorico = Integer.valueOf(limit);
            if(chamadas.size() > qtdItensHistorico){
                chamadas = chamadas.subList(0, Integer.valueOf(limit));
            }
        } else{
            Log.d(LOG_TAG, "Não Veio do login");

            // Offline, the limit is passed to the DAO unchanged as a string.
            chamadas = historicoChamadasDao.findByLogin(login, limit);
        }


        return chamadas;
    }

    /**
     * Tries to fetch a bitmap from the cache.
     *
     * @return {@link Bitmap} or null.
     */
    public Bitmap getCachedBitmap(final String key, LruCache<String, Bitmap> mLruCache) {

        // LruCache.get also marks the entry as most recently used.
        return mLruCache.get(key);
    }

    /**
     * Inserts a bitmap into the cache unless the key is already cached.
     */
    public void cacheBitmap(final String key, final Bitmap bitmap, LruCache<String, Bitmap> mLruCache) {


        // The first bitmap stored for a key is kept; later calls with the same key do nothing.
        if (getCachedBitmap(key, mLruCache) ==  null){

            mLruCache.put(key, bitmap);
        }
    }

    @Override
    public List<Historico> buscarHistorico(final Context context, Gson jsonMapper,  LruCache<String, Bitmap> mLruCache, boolean chamouLogin, String login) throws CodedException {
        Log.d(LOG_TAG, "LigacoesRecentes");

        ParametroSistemaDao parametroSistemaDao = new ParametroSistemaDao(context);
        try {
            // Defaults to 50 entries unless the first system parameter row has a value; the same
            // string fills the URL placeholder and the trim limit.
            String qtdItensHistorico = "50";
            if(!parametroSistemaDao.findAll().isEmpty() && parametroSistemaDao.findAll().get(0).getQtdItensHistorico() != null){
                qtdItensHistorico = String.valueOf(parametroSistemaDao.findAll().get(0).getQtdItensHistorico());
            }
            // Both fields are reset here because they carry over between calls on the same
            // instance.
            this.history = new ArrayList<Historico>();
            this.lastDate = null;
            String url = Endpoint.HISTORICO.getUrl();
            url = url.replace("{qtdItensHistorico}",qtdItensHistorico);
            List<HistoricoChamadas> chamadas = loadCalls(context, url, jsonMapper, chamouLogin, login, qtdItensHistorico);
            final ContentResolver contentResolver = context.getContentResolver();
            for (HistoricoChamadas hc : chamadas) {
                fillContactName(hc, hc.getNumeroDestino(), context, contentResolver, mLruCache);
                // Headers depend on input order: one is added only when a call's day differs from
                // the previous call's, so calls of one day must be adjacent to share a header.
                if (lastDate == null || !lastDate.equals(DateUtils.startOfDay(new Date(hc.getInicioChamada())))) {
                    lastDate = DateUtils.startOfDay(new Date(hc.getInicioChamada()));
                    // Whole days between now and the call's day start, truncated by integer
                    // division. Example: a day start 34 hours ago gives 122400000 / 1000 / 60 / 60
                    // / 24 = 1, so the header reads yesterday; under 24 hours gives 0, today.
                    int difference = (int) ((((new Date()).getTime() - lastDate.getTime()) / 1000) / 60 / 60 / 24);
                    if (difference == 0) {
                        this.history.add(new HistoricoTitulo(R.string.today));
                    } else if (1 == difference) {
                        this.history.add(new HistoricoTitulo(R.string.yesterday));
                    } else {
                        // Older days get a header built from the start and end times of that day's
                        // first call.
                        this.history.add(new HistoricoTitulo(new Date(hc.getInicioChamada()), new Date(hc.getFimChamada())));
                    }
                }
                this.history.add(hc);

            }

            return this.history;

        } catch (JsonSyntaxException e) {
            // Every failure is logged and collapsed to the same erro_geral code, so callers cannot
            // tell parse, protocol and connection errors apart.
            Log.e(LOG_TAG, "Erro ao converter resultados com o Gson.", e);
            throw new CodedException(R.string.erro_geral);
        } catch (ClientProtocolException e) {
            // ClientProtocolException is a subclass of IOException, so it has to be caught before
            // the IOException clause.
            Log.e(LOG_TAG, "Erro na assinatura do metodo HTTP.", e);
            throw new CodedException(R.string.erro_geral);
        } catch (IOException e) {
            Log.e(LOG_TAG, "Erro ao efetuar a conexão com o servidor.", e);
            throw new CodedException(R.string.erro_geral);
        }
    }

    @Override
    public List<Historico> buscarHistoricoSugestao(final Context context,  Gson jsonMapper, LruCache<String, Bitmap> mLruCache, boolean chamouLogin, String login) throws CodedException {
        Log.d(LOG_TAG, "SugestaoLigacoesRecentes");

        ParametroSistemaDao parametroSistemaDao = new ParametroSistemaDao(context);
        try {
            String qtdItensHistorico = "50";
            if(!parametroSistemaDao.findAll().isEmpty() && parametroSistemaDao.findAll().get(0).getQtdItensHistorico() != null){
                qtdItensHistorico = String.valueOf(parametroSistemaDao.findAll().get(0).getQtdItensHistorico());
            }
            this.history = new ArrayList<Historico>();
            String url = Endpoint.HISTORICO.getUrl();
            url = url.replace("{qtdItensHistorico}",qtdItensHistorico);
            // Only five records are requested here while the URL still carries the configured
            // count, so from login the server list is saved in full and then cut to five.
            List<HistoricoChamadas> chamadas = loadCalls(context, url, jsonMapper, chamouLogin, login, "5");
            final ContentResolver contentResolver = context.getContentResolver();
            if(!chamadas.isEmpty()){
                for (HistoricoChamadas hc : chamadas) {
                    fillContactName(hc, hc.getNumeroDestino(), context, contentResolver, mLruCache);
                    this.history.add(hc);
                }

            }

            return this.history;

        } catch (JsonSyntaxException e) {
            Log.e(LOG_TAG, "Erro ao converter resultados com o Gson.", e);
            throw new CodedException(R.string.erro_geral);
        } catch (ClientProtocolException e) {
            Log.e(LOG_TAG, "Erro na assinatura do metodo HTTP.", e);
            throw new CodedException(R.string.erro_geral);
        } catch (IOException e) {
            Log.e(LOG_TAG, "Erro ao efetuar a conexão com o servidor.", e);
            throw new CodedException(R.string.erro_geral);
        }
    }

    /**
     * Fills in the contact name of a phone number and caches the contact's photo.
     */
    private HistoricoChamadas fillContactName (final HistoricoChamadas contactVo, final String number, final Context context, final ContentResolver contentResolver, LruCache<String, Bitmap> mLruCache) {



        Uri contactUri = null;



        // query time
        Uri lookupUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
        // Stays null when the query throws, which leads to the not-found branch below.
        Cursor c = null;

        try {

            // PhoneLookup matches the number against the device contacts; only the id and display
            // name of the first match are read.
            c = contentResolver.query(lookupUri, new String[] {
                    ContactsContract.PhoneLookup._ID,
                    ContactsContract.PhoneLookup.DISPLAY_NAME,
            }, null, null, null);




        } catch (IllegalArgumentException e) {



            Log.e(getClass().getName(), "Erro ao buscar o numero " + number, e);

        }

        if (c != null && c.moveToFirst()) {
            final long id = c.getLong(c.getColumnIndex(ContactsContract.PhoneLookup._ID));



            contactVo.setNomeDestino(c.getString(c.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME)));


            contactUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, id);

            Log.w(getClass().getName(), "encontrou o nome do usuario: " + contactVo.getNomeDestino());
        } else {


            // Clears any name the record already had, so an unmatched number ends up with a null
            // name.
            contactVo.setNomeDestino(null);
            Log.w(getClass().getName(), "nao encontrou o usuario: " + number);
        }
        // The cursor is closed here; from this point only the contact URI is used.
        if (c != null) {
            c.close();
        }
        // add to cache - but not twice
        if (contactUri != null && getCachedBitmap(number, mLruCache) == null) {
            // Returns null when the contact has no photo, in which case nothing is cached and a
            // later lookup for the same number tries again.
            InputStream is = ContactsContract.Contacts.openContactPhotoInputStream(contentResolver, contactUri);

            // The cache key is the raw phone number, not the contact id, so two numbers of one
            // contact get separate entries.
            if (is != null) {
                // add to cache

                cacheBitmap(number, BitmapFactory.decodeStream(is), mLruCache);
                try {
                    is.close();
                } catch (IOException e) {
                    Log.e(getClass().getName(), "Erro ao fechar a foto do contato " + number, e);
                }
                Log.w(getClass().getName(), "encontrou a imagem do usuario: " + contactVo.getNomeDestino());
            }
        }
        return contactVo;
    }

}
