package br.com.calrelor.pojo;

import java.util.List;

/**
 * Holds the system parameters plus the list of credit values; neither is set by a constructor, so
 * both start null.
 */
public class ConfiguracoesSistema {

	private ParametroSistema parametrosSistema;
	private List<ValorCredito> listValores;

	/**
	 * @return the listValores
	 */
	public List<ValorCredito> getListValores() {
		return listValores;
	}

	/**
	 * @return the parametrosSistema
	 */
	public ParametroSistema getParametrosSistema() {
		return parametrosSistema;
	}

	/**
	 * @param listValores
	 *            the listValores to set
	 */
	public void setListValores(List<ValorCredito> listValores) {
		this.listValores = listValores;
	}

	/**
	 * @param parametrosSistema
	 *            the parametrosSistema to set
	 */
	public void setParametrosSistema(ParametroSistema parametrosSistema) {
		this.parametrosSistema = parametrosSistema;
	}

}
