package br.com.calrelor.pojo;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * The Class Pessoa.
 */
public class Pessoa implements Serializable {

	private static final long	serialVersionUID	= 4223091314179858964L;
	private String			  login;
	private String			  nome;
	private String			  sobrenome;
	private String			  endereco;
	private String			  pais;
	private String			  estado;
	private String			  cidade;
	private String			  email;
	private BigDecimal		  saldoCliente;
	private String			  cep;
	private Integer			 clientType;
	private String			  codigoPagamento;
	private String			  currency;
	private String			  simboloMonetario;
	private String			  idClientExterno;
	private Integer			 versaoCache;

	/**
	 * Equals.
	 *
	 * @param obj the obj
	 * @return true, if successful
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// getClass comparison means a subclass instance never equals a Pessoa, unlike the
		// instanceof test in Compra.
		if (getClass() != obj.getClass())
			return false;
		Pessoa other = (Pessoa) obj;
		// Two people whose idClientExterno is null are equal to each other.
		if (idClientExterno == null) {
			if (other.idClientExterno != null)
				return false;
		} else if (!idClientExterno.equals(other.idClientExterno))
			return false;
		return true;
	}

	/**
	 * Gets the cep.
	 *
	 * @return the cep
	 */
	public String getCep() {
		return cep;
	}

	/**
	 * Gets the cidade.
	 *
	 * @return the cidade
	 */
	public String getCidade() {
		return cidade;
	}

	public Integer getClientType() {
		return clientType;
	}

	public String getCodigoPagamento() {
		return codigoPagamento;
	}

	public String getCurrency() {
		return currency;
	}

	/**
	 * Gets the email.
	 *
	 * @return the email
	 */
	public String getEmail() {
		return email;
	}

	/**
	 * Gets the endereco.
	 *
	 * @return the endereco
	 */
	public String getEndereco() {
		return endereco;
	}

	/**
	 * Gets the estado.
	 *
	 * @return the estado
	 */
	public String getEstado() {
		return estado;
	}

	public String getIdClientExterno() {
		return idClientExterno;
	}

	/**
	 * Gets the login.
	 *
	 * @return the login
	 */
	public String getLogin() {
		return login;
	}

	/**
	 * Gets the nome.
	 *
	 * @return the nome
	 */
	public String getNome() {
		return nome;
	}

	/**
	 * Gets the pais.
	 *
	 * @return the pais
	 */
	public String getPais() {
		return pais;
	}

	public BigDecimal getSaldoCliente() {
		return saldoCliente;
	}

	public String getSimboloMonetario() {
		return simboloMonetario;
	}

	/**
	 * Gets the sobrenome.
	 *
	 * @return the sobrenome
	 */
	public String getSobrenome() {
		return sobrenome;
	}

	public Integer getVersaoCache() {
		return versaoCache;
	}

	/**
	 * Hash code.
	 *
	 * @return the int
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		// Must hash only idClientExterno to match equals; a null value hashes to 31.
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((idClientExterno == null) ? 0 : idClientExterno.hashCode());
		return result;
	}

	/**
	 * Sets the cep.
	 *
	 * @param cep the cep to set
	 */
	public void setCep(String cep) {
		this.cep = cep;
	}

	/**
	 * Sets the cidade.
	 *
	 * @param cidade the cidade to set
	 */
	public void setCidade(String cidade) {
		this.cidade = cidade;
	}

	public void setClientType(Integer clientType) {
		this.clientType = clientType;
	}

	public void setCodigoPagamento(String codigoPagamento) {
		this.codigoPagamento = codigoPagamento;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	/**
	 * Sets the email.
	 *
	 * @param email the email to set
	 */
	public void setEmail(String email) {
		this.email = email;
	}

	/**
	 * Sets the endereco.
	 *
	 * @param endereco the endereco to set
	 */
	public void setEndereco(String endereco) {
		this.endereco = endereco;
	}

	/**
	 * Sets the estado.
	 *
	 * @param estado the estado to set
	 */
	public void setEstado(String estado) {
		this.estado = estado;
	}

	/**
	 * Changing idClientExterno while the object is a HashSet member or HashMap key strands it
	 * under its old hash.
	 */
	public void setIdClientExterno(String idClientExterno) {
		this.idClientExterno = idClientExterno;
	}

	/**
	 * Sets the login.
	 *
	 * @param login the login to set
	 */
	public void setLogin(String login) {
		this.login = login;
	}

	/**
	 * Sets the nome.
	 *
	 * @param nome the nome to set
	 */
	public void setNome(String nome) {
		this.nome = nome;
	}

	/**
	 * Sets the pais.
	 *
	 * @param pais the pais to set
	 */
	public void setPais(String pais) {
		this.pais = pais;
	}

	public void setSaldoCliente(BigDecimal saldoCliente) {
		this.saldoCliente = saldoCliente;
	}

	public void setSimboloMonetario(String simboloMonetario) {
		this.simboloMonetario = simboloMonetario;
	}

	/**
	 * Sets the sobrenome.
	 *
	 * @param sobrenome the sobrenome to set
	 */
	public void setSobrenome(String sobrenome) {
		this.sobrenome = sobrenome;
	}

	public void setVersaoCache(Integer versaoCache) {
		this.versaoCache = versaoCache;
	}

}
