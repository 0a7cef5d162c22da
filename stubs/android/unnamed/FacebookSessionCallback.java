package unnamed;

/**
 * Stand-in for the Facebook SDK's Session.StatusCallback: told when a session opens or fails.
 */
public interface FacebookSessionCallback {

	void call(FacebookSession session, FacebookSessionState state, Exception error);
}
