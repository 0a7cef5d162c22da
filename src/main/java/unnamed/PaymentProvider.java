package unnamed;

/**
 * Enum com as constantes do provedor de pagamento.
 */
public enum PaymentProvider {

	/**
	 * The stored value differs from the constant name, so use getValue() rather than name() when
	 * sending the provider.
	 */
	PAY_PAL("PAYPAL"),
	GOOGLE_PLAY("GOOGLE_PLAY_STORE");
	
	private String value;
	
	/**
	 * Construtor do enum.
	 * @param value do enum
	 */
	private PaymentProvider(String value) {
		this.value = value;
	}
	
	/**
	 * Recupera o valor.
	 * @return o valor
	 */
	public String getValue() {
		return value;
	}
}
