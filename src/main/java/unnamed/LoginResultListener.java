/*
 * Passes each Facebook session change, with its state and any error, unchanged to
 * LoginActivity.onFacebookSessionChanged for the activity given here.
 */
package unnamed;

import br.com.calrelor.activity.LoginActivity;

public class LoginResultListener implements FacebookSessionCallback {
    final LoginActivity activity;

    public LoginResultListener(final LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(FacebookSession session, FacebookSessionState state,
                     Exception error) {
        LoginActivity.onFacebookSessionChanged(activity, session, state, error);
    }
}
