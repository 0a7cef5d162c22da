package unnamed;

/**
 * Stand-in for the Facebook SDK's SessionState.
 */
public enum SessionInfo {
	OPENED, CLOSED_LOGIN_FAILED
}
