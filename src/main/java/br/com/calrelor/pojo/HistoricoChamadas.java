package br.com.calrelor.pojo;

import java.math.BigDecimal;
import java.util.Date;

/**
 * A call row of the history list; isTitulo is always false. No equals or hashCode override, so
 * identity is by reference.
 */
public class HistoricoChamadas implements Historico {

	private static final long serialVersionUID = -1224574967411629132L;
	private Long id;
	private Long idHistoricoChamadas;
	private String nomeDestino;
	private String numeroOrigem;
	private String numeroDestino;
	private Date createdDate;
	/**
	 * Call start and end are held as Long values here, whereas HistoricoTitulo holds them as Date.
	 */
	private Long inicioChamada;
	private Long fimChamada;
	/**
	 * Both durations are primitive int, so when unset they read as 0 rather than null.
	 */
	private int duration;
	private BigDecimal custo;
	private String login;
	private int durationEfetiva;

	public HistoricoChamadas() {
		super();
	}

	/**
	 * @return the createdDate
	 */
	public Date getCreatedDate() {
		return createdDate;
	}

	/**
	 * @return the custo
	 */
	public BigDecimal getCusto() {
		return custo;
	}

	/**
	 * @return the duration
	 */
	public int getDuration() {
		return duration;
	}

	/**
	 * @return the durationEfetiva
	 */
	public int getDurationEfetiva() {
		return durationEfetiva;
	}

	/**
	 * @return the fimChamada
	 */
	public Long getFimChamada() {
		return fimChamada;
	}

	/**
	 * @return the id
	 */
	public Long getId() {
		return id;
	}

	/**
	 * @return the idHistoricoChamadas
	 */
	public Long getIdHistoricoChamadas() {
		return idHistoricoChamadas;
	}

	/**
	 * @return the inicioChamada
	 */
	public Long getInicioChamada() {
		return inicioChamada;
	}

	/**
	 * @return the login
	 */
	public String getLogin() {
		return login;
	}

	/**
	 * @return the nomeDestino
	 */
	public String getNomeDestino() {
		return nomeDestino;
	}

	/**
	 * @return the numeroDestino
	 */
	public String getNumeroDestino() {
		return numeroDestino;
	}

	/**
	 * @return the numeroOrigem
	 */
	public String getNumeroOrigem() {
		return numeroOrigem;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see br.com.calrelor.pojo.Historico#isTitulo()
	 */
	@Override
	public boolean isTitulo() {
		return false;
	}

	/**
	 * @param createdDate
	 *            the createdDate to set
	 */
	public void setCreatedDate(Date createdDate) {
		this.createdDate = createdDate;
	}

	/**
	 * @param custo
	 *            the custo to set
	 */
	public void setCusto(BigDecimal custo) {
		this.custo = custo;
	}

	/**
	 * @param duration
	 *            the duration to set
	 */
	public void setDuration(int duration) {
		this.duration = duration;
	}

	/**
	 * @param durationEfetiva
	 *            the durationEfetiva to set
	 */
	public void setDurationEfetiva(int durationEfetiva) {
		this.durationEfetiva = durationEfetiva;
	}

	/**
	 * @param fimChamada
	 *            the fimChamada to set
	 */
	public void setFimChamada(Long fimChamada) {
		this.fimChamada = fimChamada;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * @param idHistoricoChamadas
	 *            the idHistoricoChamadas to set
	 */
	public void setIdHistoricoChamadas(Long idHistoricoChamadas) {
		this.idHistoricoChamadas = idHistoricoChamadas;
	}

	/**
	 * @param inicioChamada
	 *            the inicioChamada to set
	 */
	public void setInicioChamada(Long inicioChamada) {
		this.inicioChamada = inicioChamada;
	}

	/**
	 * @param login
	 *            the login to set
	 */
	public void setLogin(String login) {
		this.login = login;
	}

	/**
	 * @param nomeDestino
	 *            the nomeDestino to set
	 */
	public void setNomeDestino(String nomeDestino) {
		this.nomeDestino = nomeDestino;
	}

	/**
	 * @param numeroDestino
	 *            the numeroDestino to set
	 */
	public void setNumeroDestino(String numeroDestino) {
		this.numeroDestino = numeroDestino;
	}

	/**
	 * @param numeroOrigem
	 *            the numeroOrigem to set
	 */
	public void setNumeroOrigem(String numeroOrigem) {
		this.numeroOrigem = numeroOrigem;
	}

}
