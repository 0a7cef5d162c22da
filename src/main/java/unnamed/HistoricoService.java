package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import br.com.calrelor.pojo.Historico;

import com.google.gson.Gson;

import java.util.List;

public interface HistoricoService {
	
	/**
	 * Efetua a operação de consulta das ligações do usuário a partir da API do servidor.
	 * @param context da aplicação
	 * @param jsonMapper mapeador de JSON
	 * @param icones cache de ícones
	 * @throws CodedException caso ocorra um erro na requisição.
	 */
	List<Historico> buscarHistorico(Context context, Gson jsonMapper, LruCache<String, Bitmap> icones, boolean chamouLogin,
			String login) throws CodedException;
	
	/**
	 * Efetua a operação de consulta das 5 últimas chamadas do usuário para sugerir um nova.
	 * @param context da aplicação
	 * @param jsonMapper mapeador de JSON
	 * @param icones cache de ícones
	 * @throws CodedException caso ocorra um erro na requisição.
	 */
	List<Historico> buscarHistoricoSugestao(Context context, Gson jsonMapper, LruCache<String, Bitmap> icones, boolean chamouLogin,
			String login) throws CodedException;
}
