package unnamed;

import android.content.Context;

import br.com.calrelor.pojo.Pessoa;
import br.com.calrelor.pojo.StatusCallback;

import com.google.gson.Gson;

/**
 * Interface com operações para consulta geral no sistema.
 */
public interface CallbackService {
	
	/**
	 * Executa operação para efetuar a ligação de call back.
	 * @param numeroOrigem número de origem (número do usuário)
	 * @param numeroDestino número de destino (número informado pelo usuário)
	 * @param context da aplicação
	 * @param jsonMapper mapeador de JSON
	 * @throws CodedException caso ocorra um erro na requisição.
	 * @throws ErrorListException 
	 */
	void iniciarCallback(String numeroOrigem, String numeroDestino, Context context, Gson jsonMapper)
		throws CodedException, ErrorListException;
	
	/**
	 * Converts the user JSON into a Pessoa.
	 */
	Pessoa buscarPessoa(String json,Gson jsonMapper);

	/**
	 * Executa operação de consulta e retorna o Status Call Back.
	 * @param context da aplicação
	 * @param jsonMapper mapeador de JSON
	 * @throws CodedException caso ocorra um erro na requisição.
	 */
	StatusCallback consultarStatusCallback(Context context, Gson jsonMapper)
		throws CodedException;
	
	/**
	 * Efetua a consulta da chamada efetivamente acontecida através de CallBack (Ligação para o número informado pelo usuário).
	 * Verifica tambem se houve falha na ligação para o usuário. 
	 * @param context da aplicação
	 * @param jsonMapper mapeador de JSON
	 * @throws CodedException caso ocorra um erro na requisição.
	 */
	StatusCallback consultarStatusHangup(Context context, Gson jsonMapper)
		throws CodedException;
}
