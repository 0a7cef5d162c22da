package br.com.calrelor.pojo;

import java.util.Date;

/**
 * A heading row of the history list; isTitulo is always true.
 */
public class HistoricoTitulo implements Historico{

	private static final long serialVersionUID = 376317047328847168L;
	private Date inicioChamada;
	private Date fimChamada;
	private Integer titulo;

	/**
	 * Only titulo is set here, so the start and end dates stay null.
	 */
	public HistoricoTitulo(Integer titulo) {
		super();
		this.titulo = titulo;
	}
	
	/**
	 * @param inicioChamada
	 * @param fimChamada
	 */
	public HistoricoTitulo(Date inicioChamada, Date fimChamada) {
		super();
		this.inicioChamada = inicioChamada;
		this.fimChamada = fimChamada;
	}

	/**
	 * @return the fimChamada
	 */
	public Date getFimChamada() {
		return fimChamada;
	}
	/**
	 * @return the inicioChamada
	 */
	public Date getInicioChamada() {
		return inicioChamada;
	}

	/**
	 * @return the titulo
	 */
	public Integer getTitulo() {
		return titulo;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see br.com.calrelor.pojo.Historico#isTitulo()
	 */
	@Override
	public boolean isTitulo() {
		return true;
	}

	/**
	 * @param fimChamada
	 *            the fimChamada to set
	 */
	public void setFimChamada(Date fimChamada) {
		this.fimChamada = fimChamada;
	}
	/**
	 * @param inicioChamada
	 *            the inicioChamada to set
	 */
	public void setInicioChamada(Date inicioChamada) {
		this.inicioChamada = inicioChamada;
	}
	/**
	 * @param titulo
	 *            the titulo to set
	 */
	public void setTitulo(Integer titulo) {
		this.titulo = titulo;
	}
}
