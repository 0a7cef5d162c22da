/*
 * Exception that carries only an optional message text.
 */
package unnamed;

public class MessageException extends Exception{
	
	private static final long serialVersionUID = 1L;

	public MessageException(){
		
	}
	
	public MessageException(String msg){
		super(msg);
	}
	
}
