package br.com.calrelor.pojo;

import java.io.Serializable;

/**
 * Pairs a return code with a message; both are strings and may be null when built with the
 * no-argument constructor.
 */
public class MessageResult implements Serializable{

	private static final long serialVersionUID = 532994037913667137L;
	private String codReturn;
	private String msgResult;
	/**
	 * @param codReturn
	 * @param msgResult
	 */
	public MessageResult(String codReturn, String msgResult) {
		super();
		this.codReturn = codReturn;
		this.msgResult = msgResult;
	}
	
	/**
	 * No-argument constructor leaves both fields null, for frameworks that fill them through the
	 * setters.
	 */
	public MessageResult(){}
	
	/**
	 * @return the codReturn
	 */
	public final String getCodReturn() {
		return codReturn;
	}
	/**
	 * @return the msgResult
	 */
	public final String getMsgResult() {
		return msgResult;
	}
	/**
	 * @param codReturn the codReturn to set
	 */
	public final void setCodReturn(String codReturn) {
		this.codReturn = codReturn;
	}
	/**
	 * @param msgResult the msgResult to set
	 */
	public final void setMsgResult(String msgResult) {
		this.msgResult = msgResult;
	}
}
