package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.model.GraphUser;

/**
 * Stand-in for the Facebook SDK's Session. There is no Facebook account on this machine: opening
 * a session signs in nobody unless a test has handed a profile to signInWith; then the session
 * opens and its me-request answers with that profile. As in the SDK, the answers arrive later on
 * the main thread.
 */
public class FacebookSession {

	private static GraphUser profile;

	private boolean opened;

	/** Test hook: the profile the next sessions sign in with (null: nobody). */
	public static void signInWith(GraphUser user) {
		profile = user;
	}

	public static FacebookSession openActiveSession(Activity activity, final FacebookSessionCallback callback) {
		final FacebookSession session = new FacebookSession();
		session.opened = profile != null;
		final FacebookSessionState state = session.opened ? FacebookSessionState.OPENED : FacebookSessionState.CLOSED_LOGIN_FAILED;
		final Exception error = session.opened ? null : new Exception("Nenhuma conta do Facebook entrou");
		new Handler(Looper.getMainLooper()).post(() -> callback.call(session, state, error));
		return session;
	}

	public boolean isOpened() {
		return opened;
	}

	/** The me-request: the signed-in profile. */
	public void executeMeRequestAsync(final FacebookUserCallback callback) {
		final GraphUser user = opened ? profile : null;
		new Handler(Looper.getMainLooper()).post(() -> callback.onUserLoaded(user, new FacebookResponse()));
	}

	/** Closes the session. */
	public void close() {
		// Tells no callback; the SDK's close reports the CLOSED state to the session's callbacks.
		opened = false;
	}
}
