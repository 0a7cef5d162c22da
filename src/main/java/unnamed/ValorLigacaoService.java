package unnamed;

import android.content.Context;

import com.google.gson.Gson;

import java.math.BigDecimal;

public interface ValorLigacaoService {

	/**
	 * Consulta o valor da ligação para um determinado prefixo
	 * 
	 * @param prefixo do telefone
	 * @param context da aplicação
	 * @param jsonMapper mapeador de JSON
	 * @return o valor da ligação
	 */
	BigDecimal consultarValorLigacao(String prefixo, Context context, Gson jsonMapper) 
		throws CodedException;
}
