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
	 * @param ddiOrigem DDI de origem (DDI do usuário)
	 * @param ddiDestino DDI de destino (DDI informado pelo usuário)
	 * @param context da aplicação
	 * @param jsonMapper mapeador de JSON
	 * @throws CodedException caso ocorra um erro na requisição.
	 * @throws ErrorListException 
	 */
	void iniciarCallback(String ddiOrigem, String ddiDestino, Context context, Gson jsonMapper)
		throws CodedException, ErrorListException;
	
	/**
	 * Returns the person for a phone number, if found.
	 */
	Pessoa buscarPessoa(String telefone,Gson jsonMapper);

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
