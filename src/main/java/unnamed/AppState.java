package unnamed;

/**
 * Estado do processo compartilhado entre a tela principal e suas tarefas.
 */
public class AppState {

    /** Resultado do último pedido de encerrar a ligação. */
    public static boolean hangupDone;

    /** Pede que a lista de recentes da tela principal seja recarregada. */
    public static boolean historyDirty;

    /** A lista de recentes da tela principal, guardada entre as telas. */
    public static HistoryAdapter historyAdapter;
}
