package unnamed;

import android.content.Context;

import br.com.calrelor.pojo.Usuario;

import com.google.gson.Gson;

public interface LoginService {

	/**
	 * Efetua a operação de chamada a API de login para buscar o token
	 * @param usuario a ser logado
	 * @param context da aplicação
	 * @param jsonMapper mapeador de JSON
	 * @throws CodedException caso ocorra um erro na requisição.
	 * @throws ErrorListException 
	 */
	String login(Usuario usuario, Context context, Gson jsonMapper) throws CodedException, ErrorListException;
	
	/**
	 * Efetua a operação do login por redes sociais
	 * @param usuario a ser logado
	 * @param context da aplicação
	 * @param jsonMapper mapeador de JSON
	 * @throws CodedException caso ocorra um erro na requisição.
	 * @throws ErrorListException 
	 */
	String loginRedesSociais(Usuario usuario, Context context, Gson jsonMapper) throws CodedException, ErrorListException;
	
	/**
	 * Efetua a operação de chamada a API de cadastro
	 * @param usuario a ser logado
	 * @param context da aplicação
	 * @param jsonMapper mapeador de JSON
	 * @throws CodedException caso ocorra um erro na requisição.
	 * @throws ErrorListException 
	 */
	String cadastrar(Usuario usuario, Context context, Gson jsonMapper) throws CodedException, ErrorListException;
	
	/**
	 * Efetua a operação de recuperar o token do usuário logado
	 * @param context da aplicação
	 * @throws CodedException
	 */
	String getToken(Context context) throws CodedException;
	
	/**
	 * Método usado apenas para garantir que o aparelho pussua um token para o usuário
	 * 
	 * @param context da aplicação
	 * @return o token do aparelho
	 */
	String getTokenForDevice(Context context, String deviceToken) throws CodedException, ErrorListException;
}
