package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A lista fica dentro de uma tela com rolagem, então sua altura é a soma das linhas.
 */
public class ListHeightAdjuster {

    /**
     * Height is all rows plus the dividers between them, e.g. 3 rows of 40 px with a 2 px divider
     * give 124. No adapter gives 0.
     */
    public static void fitToRows(ListView listView) {
        final ListAdapter adapter = listView.getAdapter();
        int height = 0;
        if (adapter != null) {
            for (int i = 0; i < adapter.getCount(); i++) {
                // A null convertView makes each row a fresh view, so every row is measured on its
                // own.
                final View row = adapter.getView(i, null, listView);
                row.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                height += row.getMeasuredHeight();
            }
            if (adapter.getCount() > 1) {
                height += listView.getDividerHeight() * (adapter.getCount() - 1);
            }
        }
        final ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = height;
        listView.setLayoutParams(params);
    }
}
