package br.com.calrelor.pojo;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.Date;

import unnamed.CompraStatus;

/**
 * Identity for equals and hashCode is idTransaction alone; two purchases with different tokens or
 * values but the same idTransaction are equal.
 */
public class Compra implements Serializable {

	private static final long serialVersionUID = 2587577445117808436L;
	@Expose
	private String valorCredito;
	@Expose
	private String idTransaction;
	@Expose
	private String origem;
	@Expose
	private String token;
	@Expose
	private String tokenDevice;
	private Long id;
	private String login;
	private Date createdDate;
	@Expose
	private String localeDevice;
	private CompraStatus status;

	public Compra() {
		super();
	}

	/**
	 * @param valorCredito
	 * @param idRecibo 
	 * @param origem
	 * @param token
	 */
	public Compra(String valorCredito, String idRecibo, String origem,
			String token) {
		super();
		this.valorCredito = valorCredito;
		this.idTransaction = idRecibo;
		this.origem = origem;
		this.token = token;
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
		// Uses instanceof rather than getClass, so a subclass instance with the same idTransaction
		// compares equal.
		if (!(obj instanceof Compra))
			return false;
		Compra other = (Compra) obj;
		// Two purchases whose idTransaction is null are equal to each other.
		if (idTransaction == null) {
			if (other.idTransaction != null)
				return false;
		} else if (!idTransaction.equals(other.idTransaction))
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
	 * @return the id
	 */
	public Long getId() {
		return id;
	}

	/**
	 * @return the idTransaction
	 */
	public final String getIdTransaction() {
		return idTransaction;
	}

	/**
	 * @return the localeDevice
	 */
	public String getLocaleDevice() {
		return localeDevice;
	}

	/**
	 * @return the login
	 */
	public String getLogin() {
		return login;
	}

	/**
	 * @return the origem
	 */
	public String getOrigem() {
		return origem;
	}

	/**
	 * @return the status
	 */
	public CompraStatus getStatus() {
		return status;
	}

	/**
	 * @return the token
	 */
	public final String getToken() {
		return token;
	}

	/**
	 * @return the tokenDevice
	 */
	public String getTokenDevice() {
		return tokenDevice;
	}

	/**
	 * @return the valorCredito
	 */
	public final String getValorCredito() {
		return valorCredito;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		// Must hash only idTransaction to stay consistent with equals; a null idTransaction hashes
		// to 31.
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((idTransaction == null) ? 0 : idTransaction.hashCode());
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
	 * @param id
	 *            the id to set
	 */
	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * @param idTransaction
	 *            the idTransaction to set
	 */
	public final void setIdTransaction(String idTransaction) {
		this.idTransaction = idTransaction;
	}

	/**
	 * @param localeDevice
	 *            the localeDevice to set
	 */
	public void setLocaleDevice(String localeDevice) {
		this.localeDevice = localeDevice;
	}

	/**
	 * @param login
	 *            the login to set
	 */
	public void setLogin(String login) {
		this.login = login;
	}

	/**
	 * @param origem
	 *            the origem to set
	 */
	public void setOrigem(String origem) {
		this.origem = origem;
	}

	/**
	 * @param status
	 *            the status to set
	 */
	public void setStatus(CompraStatus status) {
		this.status = status;
	}

	/**
	 * @param token
	 *            the token to set
	 */
	public final void setToken(String token) {
		this.token = token;
	}

	/**
	 * @param tokenDevice
	 *            the tokenDevice to set
	 */
	public void setTokenDevice(String tokenDevice) {
		this.tokenDevice = tokenDevice;
	}

	/**
	 * @param valorCredito
	 *            the valorCredito to set
	 */
	public final void setValorCredito(String valorCredito) {
		this.valorCredito = valorCredito;
	}

}
