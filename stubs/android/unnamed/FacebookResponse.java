package unnamed;

/**
 * Stand-in for the Facebook SDK's Response to a Graph request; the app reads nothing from it.
 */
public class FacebookResponse {
}
