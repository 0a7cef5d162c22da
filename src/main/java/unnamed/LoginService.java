package unnamed;

import android.content.Context;

import br.com.calrelor.pojo.Usuario;

import com.google.gson.Gson;

public interface LoginService {

	/**
	 * Efetua a operação de chamada a API de login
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
	 * Efetua a operação de consulta do status (dados e saldo) do usuário logado
	 * @param context da aplicação
	 * @throws CodedException
	 */
	String consultarStatusUsuario(Context context) throws CodedException;
	
	/**
	 * Efetua a operação de recuperação de senha para o e-mail informado
	 * 
	 * @param context da aplicação
	 * @param email do usuário
	 * @return a resposta do servidor (MessageResult em JSON)
	 */
	String recuperarSenha(Context context, String email) throws CodedException, ErrorListException;
}
