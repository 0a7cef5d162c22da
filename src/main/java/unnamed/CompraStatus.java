package unnamed;

/**
 * Each constant's value equals its name, which lets CompraDao rebuild a status from stored text
 * with valueOf.
 */
public enum CompraStatus {

	PROCESSANDO("PROCESSANDO"),
	CANCELADO("CANCELADO"),
	CONCLUIDO("CONCLUIDO");

	private String value;

	/**
	 * Construtor do enum.
	 * @param value do enum
	 */
	private CompraStatus(final String value) {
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
