package br.com.calrelor.enums;

/**
 * Each constant carries a string from getValor(); NORMAL's is lowercase "normal", so it
 * differs from name().
 */
public enum TipoAutenticacao {
	FACEBOOK("FACEBOOK"), GPLUS("GPLUS"), TWITTER("TWITTER"), NORMAL("normal");
	private String valor;

	private TipoAutenticacao(String valor) {
		this.valor = valor;
	}

	public String getValor() {
		return valor;
	}

}
