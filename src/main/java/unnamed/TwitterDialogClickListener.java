package unnamed;

import br.com.calrelor.R;
import android.content.DialogInterface;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import br.com.calrelor.activity.LoginActivity;

public class TwitterDialogClickListener implements DialogInterface.OnClickListener {
    private final Uri uri;
    private final View view;
    final LoginActivity activity;

    public TwitterDialogClickListener(final LoginActivity activity, final Uri uri,
                                      final View view) {
        this.activity = activity;
        this.uri = uri;
        this.view = view;
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Dismissed first, so the dialog closes on every path, including the error toasts.
        dialog.dismiss();
        // uri must be non-null, and view must hold an EditText with id calrelor_pin_activation.
        // Otherwise this method throws.
        Log.d(getClass().getName(), "uri do Twitter : " + uri.toString());
        String email = ((EditText) view.findViewById(R.id.calrelor_pin_activation)).getText()
                .toString();
        // Login starts only when LoginActivity.twitter and requestToken are both set and an e-mail was
        // entered.
        if (LoginActivity.twitter != null && LoginActivity.requestToken != null && (!StringUtils.isEmpty(email))) {
            new TwitterAccessTokenTask(activity,
                    LoginActivity.getPrefs(activity), LoginActivity.twitter,
                    LoginActivity.requestToken, uri, email, LoginActivity.getLoginService(activity), LoginActivity.getJsonParser(activity)).execute("");
        } else {
            // An empty e-mail gets its own message. A filled e-mail with either static Twitter field
            // missing gets the generic login error.
            if (StringUtils.isEmpty(email)) {
                Toast.makeText(
                        activity,
                        R.string.msg_twitter_com_abre_pagina_senha,
                        Toast.LENGTH_LONG).show();
            } else
                Toast.makeText(activity, R.string.msg_default_error_login,
                        Toast.LENGTH_LONG).show();
        }
    }
}
