package unnamed;

/**
 * Exceção utilizada quando uma operação de Purchase
 * resulta em uma resposta de erro. Esta classe possui
 * um objeto {@link BillingResult} que contém mais 
 * detalhes sobre o erro.
 */
public class ErrorException extends Exception {
    /**
     * Keeps the full result so a handler can read the response code, not just the message.
     */
    BillingResult detail;
    
    /**
     * Constrói a exceção através dos parâmetros dados:
     * 
     * @param response - Código de resposta do erro.
     * @param message - Mensagem explicativa da exceção.
     */
    public ErrorException(int response, String message) {
        // Wraps the code and message in a BillingResult with no cause.
        this(new BillingResult(response, message));
    }
    
    /**
     * Constrói a exceção através dos parâmetros dados:
     * 
     * @param response - Código de resposta do erro.
     * @param message - Mensagem explicativa da exceção.
     * @param cause - A exceção que causou este erro.
     */
    public ErrorException(int response, String message, Exception cause) {
        this(new BillingResult(response, message), cause);
    }
    
    /**
     * Cria a exceção com um objecto result sem um motivo.
     * 
     * @param result - Objecto {@link BillingResult} que contém detalhes
     * 				   sobre o motivo do erro.
     */
    public ErrorException(BillingResult result) {
        // Like every constructor, ends in ErrorException(BillingResult, Exception); the message comes
        // from the result, so result must not be null.
        this(result, null);
    }
    
    /**
     * Cria a exceção com um objeto result e também um objeto cause.
     * 
     * @param result - Objecto {@link BillingResult} que contém detalhes
     * 				   sobre o motivo do erro.
     * @param cause - Exceção que causou o erro.
     */
    public ErrorException(BillingResult result, Exception cause) {
        super(result.getMessage(), cause);
        this.detail = result;
    }

    /**
     * Retorna o objecto {@link BillingResult} que causou o erro.
     * 
     * @return {@link BillingResult} que causou o erro.
     */
    public BillingResult getDetail() {
        return detail;
    }
}
