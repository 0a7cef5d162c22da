package unnamed;

/**
 * <p>Exceção que, além de permitir conter uma
 * mensagem específica, possui um código de erro.</p>
 */
public class CodedException extends Exception {
	
	private static final long serialVersionUID = -3285686331008549906L;
	
	/**
	 * The code is static, so all instances share it: the most recent coded construction overwrites
	 * it for every exception.
	 */
	private static Integer code = 0;

	public CodedException() {
		super();
	}
	
	/**
	 * A null code throws NullPointerException in toString.
	 */
	public CodedException(Integer code) {
		super(code.toString() );
		CodedException.code = code;
	}

    public CodedException(Throwable throwable) {
    	super(throwable);
    }

	public Integer getCode() {
		return code;
	}
}
