package unnamed;

/**
 * URLs for the OAuth flow: request token, authorize, then access token.
 */
public enum TwitterEndpoint {
	
	REQUEST_TOKEN_URL("https://api.twitter.com/oauth/request_token"),
	AUTHORIZE_URL("https://api.twitter.com/oauth/authorize"),
	ACCESS_TOKEN_URL("https://api.twitter.com/oauth/access_token"),
	CALLBACK_URL("http://203.0.113.10/VSPortal/"),
	/**
	 * A custom scheme, so the OAuth redirect comes back to the app instead of a web page.
	 */
	TWITTER_CALLBACK_URL("oauth://app.example");
	
	/**
	 * Construtor para instanciar as constantes com a urls
	 * correspondentes.
	 * @param url do service
	 */
	private TwitterEndpoint(String url){
		this.url = url;
	}
	
	/**
	 * URL do service
	 */
	private String url;
	
	/**
	 * Recupera a URL do serviço.
	 * @return a URL do serviço.
	 */
	public String getUrl(){
		return this.url;
	}
}
