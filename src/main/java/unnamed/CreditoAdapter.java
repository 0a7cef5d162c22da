package unnamed;

import br.com.calrelor.R;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import br.com.calrelor.pojo.ValorCredito;

import java.util.List;

/**
 * Grid of the credit values offered for purchase: each cell shows one value in its circle.
 * itemId is the id of a cell's root view in the cell layout.
 */
public class CreditoAdapter extends ArrayAdapter<ValorCredito> {

    private final LayoutInflater inflater;

    public CreditoAdapter(Context context, int itemId, List<ValorCredito> valores) {
        super(context, R.layout.valor_credito_item, itemId, valores);
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is rebound with this position's value, so no earlier value stays on
        // screen.
        View cell = convertView != null ? convertView : inflater.inflate(R.layout.valor_credito_item, parent, false);
        // The value is shown as stored; the screen passes this text on as the payment amount.
        ((TextView) cell.findViewById(R.id.circleTextView)).setText(getItem(position).getValor());
        return cell;
    }
}
