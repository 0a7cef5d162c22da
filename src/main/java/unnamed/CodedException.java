package unnamed;

/**
 * <p>Exceção que, além de permitir conter uma
 * mensagem específica, possui um código de erro.</p>
 */
public class CodedException extends Exception {
	
	private static final long serialVersionUID = -3285686331008549906L;
	
	/**
	 * Each exception keeps its own code; 0 when none was given.
	 */
	private Integer code = 0;

	public CodedException() {
		super();
	}
	
	/**
	 * A null code throws NullPointerException in toString.
	 */
	public CodedException(Integer code) {
		super(code.toString() );
		this.code = code;
	}

    public CodedException(Throwable throwable) {
    	super(throwable);
    }

	public Integer getCode() {
		return code;
	}
}
