package unnamed;

/**
 * Falha ao converter um JSON; não verificada, para que só quem precisa a trate.
 */
public class JsonException extends RuntimeException {

    private static final long serialVersionUID = 5839213301954273416L;

    public JsonException(Throwable cause) {
        super(cause);
    }
}
