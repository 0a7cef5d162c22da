package unnamed;

import br.com.calrelor.activity.LoginActivity;

public class LoginResultListener implements OperationCallback {
    final LoginActivity activity;

    public LoginResultListener(final LoginActivity activity) {
        this.activity = activity;
    }

    /**
     * Forwards the three callback values unchanged to LoginActivity.onFacebookSessionChanged,
     * together with the owning activity.
     */
    @Override
    public void call(LoginCallback accessToken, SessionInfo authenticationToken,
                     Exception error) {
        LoginActivity.onFacebookSessionChanged(activity, accessToken, authenticationToken, error);
    }
}
