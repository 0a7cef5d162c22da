/*
 * Serializable history-entry contract; isTitulo() tells heading entries from call entries.
 */
package br.com.calrelor.pojo;

import java.io.Serializable;

public interface Historico extends Serializable {

	public boolean isTitulo();
}
