package unnamed;

/**
 * Stand-in for the Facebook SDK's SessionState.
 */
public enum FacebookSessionState {
	/**
	 * Only two of the SDK's states.
	 */
	OPENED, CLOSED_LOGIN_FAILED
}
