package br.com.calrelor.pojo;

import java.io.Serializable;
import java.util.Date;

/**
 * equals and hashCode use descricao, idValor, moeda, provedor and valor; skuPlayStore and
 * createdDate do not take part.
 */
public class ValorCredito implements Serializable {

	private static final long serialVersionUID = 6500659887680753629L;
	private Long idValor;
	private String valor;
	private String provedor;
	private String moeda;
	private String descricao;
	private int skuPlayStore;
	private Date createdDate;

	public ValorCredito() {
		super();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// getClass comparison means a subclass instance never equals a ValorCredito.
		if (getClass() != obj.getClass())
			return false;
		ValorCredito other = (ValorCredito) obj;
		// A null field equals only a null field in the other object, for each of the five compared
		// fields.
		if (descricao == null) {
			if (other.descricao != null)
				return false;
		} else if (!descricao.equals(other.descricao))
			return false;
		if (idValor == null) {
			if (other.idValor != null)
				return false;
		} else if (!idValor.equals(other.idValor))
			return false;
		if (moeda == null) {
			if (other.moeda != null)
				return false;
		} else if (!moeda.equals(other.moeda))
			return false;
		if (provedor == null) {
			if (other.provedor != null)
				return false;
		} else if (!provedor.equals(other.provedor))
			return false;
		if (valor == null) {
			if (other.valor != null)
				return false;
		} else if (!valor.equals(other.valor))
			return false;
		return true;
	}

	/**
	 * @return the createdDate
	 */
	public Date getCreatedDate() {
		return createdDate;
	}

	/**
	 * @return the descricao
	 */
	public String getDescricao() {
		return descricao;
	}

	/**
	 * @return the idValor
	 */
	public Long getIdValor() {
		return idValor;
	}

	/**
	 * @return the moeda
	 */
	public String getMoeda() {
		return moeda;
	}

	/**
	 * @return the provedor
	 */
	public String getProvedor() {
		return provedor;
	}

	/**
	 * @return the skuPlayStore
	 */
	public int getSkuPlayStore() {
		return skuPlayStore;
	}

	/**
	 * @return the valor
	 */
	public String getValor() {
		return valor;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// The hash covers the same five fields as equals; with all of them null the result is 31
		// to the fifth power, 28629151.
		result = prime * result + ((descricao == null) ? 0 : descricao.hashCode());
		result = prime * result + ((idValor == null) ? 0 : idValor.hashCode());
		result = prime * result + ((moeda == null) ? 0 : moeda.hashCode());
		result = prime * result + ((provedor == null) ? 0 : provedor.hashCode());
		result = prime * result + ((valor == null) ? 0 : valor.hashCode());
		return result;
	}

	/**
	 * @param createdDate
	 *            the createdDate to set
	 */
	public void setCreatedDate(Date createdDate) {
		this.createdDate = createdDate;
	}

	/**
	 * @param descricao
	 *            the descricao to set
	 */
	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	/**
	 * @param idValor
	 *            the idValor to set
	 */
	public void setIdValor(Long idValor) {
		this.idValor = idValor;
	}

	/**
	 * @param moeda
	 *            the moeda to set
	 */
	public void setMoeda(String moeda) {
		this.moeda = moeda;
	}

	/**
	 * @param provedor
	 *            the provedor to set
	 */
	public void setProvedor(String provedor) {
		this.provedor = provedor;
	}

	/**
	 * @param skuPlayStore
	 *            the skuPlayStore to set
	 */
	public void setSkuPlayStore(int skuPlayStore) {
		this.skuPlayStore = skuPlayStore;
	}

	/**
	 * @param valor
	 *            the valor to set
	 */
	public void setValor(String valor) {
		this.valor = valor;
	}
}
