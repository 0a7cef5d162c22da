package unnamed;

import br.com.calrelor.R;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.calrelor.pojo.Historico;
import br.com.calrelor.pojo.HistoricoChamadas;
import br.com.calrelor.pojo.HistoricoTitulo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Rows of a call history list: day headings (today, yesterday or a date range) and calls. The id
 * of the list picks the call row: the main screen's list (ListaRecentes) or the Recentes screen's.
 * Contact photos come from the cache, keyed by the destination number.
 */
public class HistoryAdapter extends ArrayAdapter<Historico> {

    private static final int TYPE_TITULO = 0;
    private static final int TYPE_CHAMADA = 1;

    private final LayoutInflater inflater;
    private final LruCache<String, Bitmap> imageCache;
    private final boolean mainScreen;
    private final int rowLayout;

    public HistoryAdapter(final Context context, final int listId, final List<Historico> list, final LruCache<String, Bitmap> imageCache) {
        super(context, 0, list);
        this.inflater = LayoutInflater.from(context);
        this.imageCache = imageCache;
        this.mainScreen = listId == R.id.ListaRecentes;
        this.rowLayout = this.mainScreen ? R.layout.recentes_item_callback : R.layout.recentes_item;
    }

    @Override
    public int getViewTypeCount() {
        // The ids returned by getItemViewType must lie in 0..1 to stay below this count.
        return 2;
    }

    @Override
    public int getItemViewType(final int position) {
        // Separate types keep a heading view from being recycled into a call row, so the casts
        // below hold.
        return getItem(position).isTitulo() ? TYPE_TITULO : TYPE_CHAMADA;
    }

    @Override
    public boolean areAllItemsEnabled() {
        // False makes the list ask isEnabled for each row instead of treating all rows as
        // tappable.
        return false;
    }

    /**
     * Headings cannot be tapped; only call rows reach the list's item click listener.
     */
    @Override
    public boolean isEnabled(final int position) {
        return !getItem(position).isTitulo();
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        final Historico item = getItem(position);

        if (item.isTitulo()) {
            final View view = convertView != null ? convertView : inflater.inflate(R.layout.recentes_titulo, parent, false);
            ((TextView) view.findViewById(R.id.lblTituloHistorico)).setText(getTitulo((HistoricoTitulo) item));
            return view;
        }

        final HistoricoChamadas chamada = (HistoricoChamadas) item;
        // Every field is set on each bind, so a reused row shows nothing from its old call.
        final View view = convertView != null ? convertView : inflater.inflate(rowLayout, parent, false);
        // The 24-hour start time, such as 14:05; getInicioChamada is taken as epoch milliseconds.
        final String hora = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(chamada.getInicioChamada()));
        // A cache miss gives null, which clears any photo left on a reused row.
        final Bitmap foto = imageCache.get(chamada.getNumeroDestino());

        if (mainScreen) {
            ((TextView) view.findViewById(R.id.lblNumeroOrigem)).setText(chamada.getNumeroOrigem());
            ((TextView) view.findViewById(R.id.lblNumeroDestino)).setText(chamada.getNumeroDestino());
            ((TextView) view.findViewById(R.id.lblDiaRecente)).setText(hora);
            ((ImageView) view.findViewById(R.id.imgIconeChamada)).setImageBitmap(foto);
        } else {
            // A blank name shows the destination number instead.
            final String nome = StringUtils.isBlank(chamada.getNomeDestino()) ? chamada.getNumeroDestino() : chamada.getNomeDestino();
            ((TextView) view.findViewById(R.id.textlist_line1)).setText(nome);
            ((TextView) view.findViewById(R.id.textlist_line1_right)).setText(chamada.getNumeroOrigem());
            ((TextView) view.findViewById(R.id.textlist_from)).setText(chamada.getNumeroDestino());
            ((TextView) view.findViewById(R.id.textlist_line2)).setText(hora);
            ((ImageView) view.findViewById(R.id.img_profile)).setImageBitmap(foto);
        }
        return view;
    }

    /**
     * Today or yesterday by their string, an older day by its call's start and end dates (one
     * date when both fall on the same day).
     */
    private String getTitulo(final HistoricoTitulo titulo) {
        if (titulo.getTitulo() != null) {
            return getContext().getString(titulo.getTitulo());
        }
        final SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        final String inicio = format.format(titulo.getInicioChamada());
        final String fim = format.format(titulo.getFimChamada());
        // A call running past midnight gives two dates joined by " - ".
        return inicio.equals(fim) ? inicio : inicio + " - " + fim;
    }
}
