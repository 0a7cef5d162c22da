package unnamed;

import com.facebook.model.GraphUser;

/**
 * Stand-in for the Facebook SDK's Request.GraphUserCallback: the answer to the me-request.
 */
public interface FacebookUserCallback {

	void onUserLoaded(GraphUser user, FacebookResponse response);
}
