package br.com.calrelor.enums;

/**
 * Each constant carries a string from getAlteicacao(); NORMAL's is lowercase "normal", so it
 * differs from name().
 */
public enum TipoAutenticacao {
	FACEBOOK("FACEBOOK"), GPLUS("GPLUS"), TWITTER("TWITTER"), NORMAL("normal");
	private String alteicacao;

	private TipoAutenticacao(String string) {
		this.alteicacao = string;
	}

	public String getAlteicacao() {
		return alteicacao;
	}

}
