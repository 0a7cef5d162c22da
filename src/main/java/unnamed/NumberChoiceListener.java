package unnamed;

import br.com.calrelor.R;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.Log;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.calrelor.activity.CallbackActivity;

/**
 * Handles the choice among a contact's numbers: the picked number, stripped to digits, goes into
 * the field and its tariff is looked up, as when the contact has a single number.
 */
public class NumberChoiceListener implements DialogInterface.OnClickListener {

    private final CallbackActivity activity;
    private final CharSequence[] items;
    private final EditText inputField;
    private final TextView tarifa;
    private final TextView tarifaLabel;
    private final LinearLayout tarifaLayout;
    private final boolean origin;

    public NumberChoiceListener(final CallbackActivity activity, final CharSequence[] items, final EditText inputField, final int requestCode,
                                final TextView tarifa, final TextView tarifaLabel, final LinearLayout tarifaLayout, final boolean origin) {
        this.activity = activity;
        this.items = items;
        this.inputField = inputField;
        this.tarifa = tarifa;
        this.tarifaLabel = tarifaLabel;
        this.tarifaLayout = tarifaLayout;
        this.origin = origin;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {

        // Keeps only ASCII digits, e.g. "+55 (11) 9876-5432" becomes "551198765432". A choice
        // without digits leaves the field empty.
        final String numeroSelecionado = items[which].toString().replaceAll("[^\\d]", "");

        inputField.setText(numeroSelecionado);
        inputField.setTextColor(Color.WHITE);

        // Any field other than the destination field is treated as the origin field.
        if (inputField.equals(CallbackActivity.getDestinoField(activity))) {
            CallbackActivity.getDestinoLayout(activity).setBackgroundResource(R.drawable.input_box_border_selected);
        } else {
            CallbackActivity.getOrigemLayout(activity).setBackgroundResource(R.drawable.input_box_border_selected);
        }

        Log.d("CallbackActivity", "Executando tarifasTask");
        final TariffTask tariffTask = new TariffTask(activity, tarifa, tarifaLabel, tarifaLayout, CallbackActivity.getTarifaService(activity), "$",
                CallbackActivity.getJsonMapper(activity), origin);
        // Set before execution so the activity is already in place to receive the tariff result
        // when the task ends.
        tariffTask.callback = activity;
        TaskExecutor.executeTask(tariffTask, numeroSelecionado);
    }
}
