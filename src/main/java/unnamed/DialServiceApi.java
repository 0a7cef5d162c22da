/*
 * Declares a dial service contract; only requestData declares CodedException, and the other three
 * report through their return values.
 */
package unnamed;

import android.content.Context;

public interface DialServiceApi {
	
	public String requestData(String req, Context ctx) throws CodedException;

	public String sendRequest(String page, String tag, Context ctx);

	public String fetchInfo(String tag, Context ctx);
	
	public Boolean validate(String text, String function, Context ctx);
	
}
