package unnamed;

import br.com.calrelor.pojo.Historico;
import br.com.calrelor.pojo.Pessoa;

import java.util.List;

/**
 * Estado da sessão compartilhado entre as telas.
 */
public class SessionState {

    /**
     * Saída confirmada no menu de qualquer tela: cada tela se fecha ao voltar, e a tela principal
     * encerra a sessão.
     */
    public static boolean exitRequested;

    /** Marcado pela tela que se fechou por causa da saída. */
    public static boolean finished;
    public static boolean exitHandled;
    public static boolean loggedOut;

    /**
     * Like every field here, static and shared by all screens; each starts as null or false again
     * when the process restarts.
     */
    public static Pessoa currentUser;
    public static String currentToken;
    public static Pessoa sessionUser;
    public static Object sessionData;
    public static Object sessionDetails;

    /** A lista da tela Recentes, guardada entre as telas. */
    public static HistoryAdapter cachedHistory;
    public static List<Historico> cachedList;
    public static boolean reloadPending;
}
