package unnamed;

import android.content.Context;

import br.com.calrelor.pojo.Compra;

import com.google.gson.Gson;

public interface CompraService {

	/**
	 * Efetua a operação de adicionar uma compra na API do servidor.
	 * @param context da aplicação
	 * @param compra da compra
	 * @param jsonMapper mapeador de JSON
	 * @throws CodedException caso ocorra um erro na requisição.
	 */
	Boolean adicionarCompra(Context context, Compra compra, Gson jsonMapper) throws CodedException;
}
