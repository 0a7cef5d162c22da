/*
 * Stores HistoricoChamadas records in the ligacoes_recentes table and reads them back per login,
 * newest first. save inserts when the id is null, keeping the generated id on the object, and
 * otherwise updates the row with that id. delete removes a row by id. Each method opens the
 * inherited database for its own statement and closes it afterwards.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import br.com.calrelor.pojo.HistoricoChamadas;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * DAO para controle das ligações recentes do usuário
 */
public class HistoricoChamadasDao extends BaseDao<HistoricoChamadas> {
		
	public HistoricoChamadasDao(Context context) {
		super(context);
	}

	@Override
	public HistoricoChamadas save(HistoricoChamadas elemento) {
		// After insert sets the id, a later save of the same object updates the row instead of
		// inserting it again.
		if(elemento.getId() == null){
			//insere
			return  insert(elemento);
		} else {
			//atualiza
			return  update(elemento);
		}
	}
	
	/**
	 * Efetua a busca de ligações recentes
	 * @param login do usuário
	 * @param qtd limite de itens retornados
	 * @return a lista de HistoricoChamadas
	 */
	public List<HistoricoChamadas> findByLogin(String login, String qtd){
		final List<HistoricoChamadas> chamadasRecentes = new ArrayList<HistoricoChamadas>();
		
		open();

		// qtd is the query's LIMIT text, and rows are sorted by inicioChamada descending, so qtd
		// "5" yields the five most recent calls for that login.
		final Cursor cursor = database.query("ligacoes_recentes", null, "login = ?",
				new String[]{String.valueOf(login)}, null, null, "inicioChamada DESC", qtd);
		
		cursor.moveToFirst();
		
		while (!cursor.isAfterLast()) {
			final HistoricoChamadas chamadasRecente = new HistoricoChamadas();
			
			// Columns are read by position, so indices 0 to 11 must match the table's column
			// order.
			chamadasRecente.setId(cursor.getLong(0));
			chamadasRecente.setIdHistoricoChamadas(cursor.getLong(1));
			chamadasRecente.setNomeDestino(cursor.getString(2));
			chamadasRecente.setNumeroDestino(cursor.getString(3));
			chamadasRecente.setNumeroOrigem(cursor.getString(4));
			chamadasRecente.setInicioChamada(cursor.getLong(5));
			chamadasRecente.setFimChamada(cursor.getLong(6));
			chamadasRecente.setDuration(cursor.getInt(7));
			chamadasRecente.setDurationEfetiva(cursor.getInt(8));
			// custo is stored as BigDecimal text and parsed back, so a value like 2.50 keeps its
			// scale of 2 across the round trip.
			chamadasRecente.setCusto(new BigDecimal(cursor.getString(9)));
			chamadasRecente.setLogin(cursor.getString(10));
			chamadasRecente.setCreatedDate(parseDate(cursor.getString(11)));
			
			chamadasRecentes.add(chamadasRecente);
			
			cursor.moveToNext();
		}
        // Fecha o cursor.
        cursor.close();
        
		close();
		
		return chamadasRecentes;
	}

	@Override
	protected HistoricoChamadas insert(HistoricoChamadas historico) {
		final ContentValues contentValues = new ContentValues();
		
		contentValues.put("idHistoricoChamadas", historico.getIdHistoricoChamadas());
		contentValues.put("numeroDestino", historico.getNumeroDestino());
		contentValues.put("numeroOrigem", historico.getNumeroOrigem());
		contentValues.put("inicioChamada", historico.getInicioChamada());
		contentValues.put("fimChamada", historico.getFimChamada());
		contentValues.put("duration", historico.getDuration());
		contentValues.put("durationEfetiva", historico.getDurationEfetiva());
		// custo must be non-null here, since its text is taken by calling toString on it.
		contentValues.put("custo", historico.getCusto().toString());
		contentValues.put("created_date", formatDate(historico.getCreatedDate()));
		contentValues.put("login", historico.getLogin());
		
		open();
		
		//insere a ligação no banco
		final long insertId = database.insert("ligacoes_recentes", null, contentValues);
		
		//Recupera o generationId e seta no objeto.
		historico.setId(insertId);
		
		close();
		
		// A row id of -1 signals a failed insert, and null is returned in place of the object.
		return insertId == -1 ? null : historico;
	}

	@Override
	protected HistoricoChamadas update(HistoricoChamadas historico) {
		final ContentValues contentValues = new ContentValues();
		
		contentValues.put("idHistoricoChamadas", historico.getIdHistoricoChamadas());
		contentValues.put("numeroDestino", historico.getNumeroDestino());
		contentValues.put("numeroOrigem", historico.getNumeroOrigem());
		contentValues.put("inicioChamada", historico.getInicioChamada());
		contentValues.put("fimChamada", historico.getFimChamada());
		contentValues.put("duration", historico.getDuration());
		contentValues.put("durationEfetiva", historico.getDurationEfetiva());
		contentValues.put("custo", historico.getCusto().toString());
		contentValues.put("created_date", formatDate(historico.getCreatedDate()));
		contentValues.put("login", historico.getLogin());

		open();
		
		// The object is returned unchanged, whatever number of rows the update touched.
		database.update("ligacoes_recentes", contentValues, "_id=" + historico.getId(), null);
		
		close();
		
		return historico;
	}
	
	/**
	 * Efetua a remoção de um historico particular do banco de dados
	 * 
	 * @param historicoChamadas
	 */
	public int delete(HistoricoChamadas historicoChamadas){
		open();
		
		// Returns the count of removed rows, which is 0 when no row has that id.
		final int remove = database.delete("ligacoes_recentes","_id= " + historicoChamadas.getId(),null);
		
		close();
		
		return remove;
	}

}
