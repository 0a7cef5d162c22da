/*
 * Mutable holder for system parameters with plain getters and setters and no validation;
 * ConfiguracoesSistema carries one beside its credit-value list.
 */
package br.com.calrelor.pojo;

import java.util.Date;

public class ParametroSistema {

	private Long			 id;
	/**
	 * These boxed Integer fields stay null until set, so code that unboxes them, for example into
	 * an int, throws NullPointerException when they are missing.
	 */
	private Integer		  qtdItensHistorico;
	private Integer		  tempoErroLigacao;
	private Integer		  versaoCache;
	private Date			 createDate;

	public Date getCreateDate() {
		return createDate;
	}

	public Long getId() {
		return id;
	}

	public Integer getQtdItensHistorico() {
		return qtdItensHistorico;
	}

	public Integer getTempoErroLigacao() {
		return tempoErroLigacao;
	}

	public Integer getVersaoCache() {
		return versaoCache;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setQtdItensHistorico(Integer qtdItensHistorico) {
		this.qtdItensHistorico = qtdItensHistorico;
	}

	public void setTempoErroLigacao(Integer tempoErroLigacao) {
		this.tempoErroLigacao = tempoErroLigacao;
	}

	public void setVersaoCache(Integer versaoCache) {
		this.versaoCache = versaoCache;
	}

}
