package unnamed;

public enum Endpoint {
	
	/**
	 * Every other entry is built from this base, so changing it moves all the REST endpoints at
	 * once.
	 */
	URL_BASE(System.getProperty("calrelor.url", "https://www.callsrv.example:8180/rest-web/")),
	/**
	 * Constants are initialized in declaration order, so an entry may only reference constants
	 * declared above it.
	 */
	URL_BASE_REST(URL_BASE.getUrl().concat("servicos/")),
	LOGIN(URL_BASE_REST.getUrl().concat("usuario/login")),
	LOGIN_REDES_SOCIAIS(URL_BASE_REST.getUrl().concat("usuario/loginsocial")),
	VALIDAR_USUARIO(URL_BASE_REST.getUrl().concat("usuario/validarUsuario")),
	CADASTRAR(URL_BASE_REST.getUrl().concat("usuario/cadastro")),
	STATUS_USUARIO(URL_BASE_REST.getUrl().concat("usuario/status")),
	/**
	 * The {origem} and {destino} placeholders must be filled in by the caller before the request.
	 */
	CALLBACK(URL_BASE_REST.getUrl().concat("callback/call?numeroOrigem={origem}&numeroDestino={destino}")),
	/**
	 * replace turns "http" into "ws", so the https base becomes a wss URL. This entry hangs
	 * off the base rather than the servicos/ path.
	 */
	STATUS_CALLBACK(URL_BASE.getUrl().replace("http", "ws").concat("callback/status")),
	HANGUP_CALLBACK(URL_BASE_REST.getUrl().concat("callback/hangup")),
	/**
	 * {qtdItensHistorico} is filled with the configured amount. The suggestion entry below fixes
	 * the page size at 5.
	 */
	HISTORICO(URL_BASE_REST.getUrl().concat("usuario/historico?pagina=0&pageSize={qtdItensHistorico}")),
	HELP(URL_BASE.getUrl().concat("help.jsp")),
	HISTORICO_SUGESTAO(URL_BASE_REST.getUrl().concat("usuario/historico?pagina=0&pageSize=5")),
	VALOR_LIGACAO_PROFIXO(URL_BASE_REST.getUrl().concat("tarifas/valor?telefone={prefixo}")),
	END_VOIP_WITCH(URL_BASE_REST.getUrl().concat("callback/end")),
	PROVEDORES_PAGAMENTO(URL_BASE_REST.getUrl().concat("pagamento/provedores_pagamento")),
	RECUPERAR_SENHA(URL_BASE_REST.getUrl().concat("usuario/lembrarSenha")),
	ADICIONAR_COMPRA(URL_BASE_REST.getUrl().concat("pagamento/adicionarCredito")),
	PAGAMENTO_VOIP_SWITCH("http://203.0.113.10/OnlineShop/Pay.aspx"),
	REFERENCIA_RECARGA_VOIP_SWITCH("http://203.0.113.10/VSPortal/&module=recharge"),
	/**
	 * {User_ID} must be replaced with the user's identifier before the call.
	 */
	GRAPH_FACEBOOK("https://graph.facebook.com/{User_ID}?fields=id,name,username,first_name,last_name,email"),
	ADICIONAR_BONUS(URL_BASE_REST.getUrl().concat("bonus/ativacao/")),
	PARAMETROS_SISTEMA(URL_BASE_REST.getUrl().concat("configuracao/cache"));
	
	/**
	 * Construtor para instanciar as constantes com a urls
	 * correspondentes.
	 * @param url do service
	 */
	private Endpoint(String url){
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
