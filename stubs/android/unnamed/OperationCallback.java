package unnamed;

/**
 * Stand-in for the Facebook SDK's Session.StatusCallback: told when a session opens or fails.
 */
public interface OperationCallback {

	void call(LoginCallback session, SessionInfo state, Exception error);
}
