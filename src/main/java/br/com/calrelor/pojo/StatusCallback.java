/*
 * Mutable status descriptor with a code, a description, a percentage and a finalizador flag,
 * filled either by the no-arg constructor plus setters or by the four-argument constructor.
 */
package br.com.calrelor.pojo;

public class StatusCallback {

	private String  codigo;
	private String  descricao;
	private boolean finalizador;
	/**
	 * percentual is boxed and stays null after the no-arg constructor, while finalizador defaults
	 * to false.
	 */
	private Integer percentual;

	public StatusCallback() {}
	

	/**
	 * @param codigo
	 * @param descricao
	 * @param percentual
	 * @param finalizador
	 */
	public StatusCallback(String codigo, String descricao, Integer percentual,boolean finalizador) {
		super();
		this.codigo = codigo;
		this.descricao = descricao;
		// The constructor takes percentual before finalizador, unlike the field order, so
		// positional calls must follow that order.
		this.percentual = percentual;
		this.finalizador = finalizador;
	}

	public String getCodigo() {
		return codigo;
	}

	public String getDescricao() {
		return descricao;
	}

	/**
	 * @return the percentual
	 */
	public Integer getPercentual() {
		return percentual;
	}

	public boolean isFinalizador() {
		return finalizador;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public void setFinalizador(boolean finalizador) {
		this.finalizador = finalizador;
	}

	/**
	 * @param percentual the percentual to set
	 */
	public void setPercentual(Integer percentual) {
		this.percentual = percentual;
	}

}
