/*
 * Keeps ParametroSistema records in the parametros_sistema table. save inserts when the id is null
 * and records the generated id on the object, and otherwise updates that row. findAll reads every
 * row, and delete removes one by id. Each call opens the inherited database and closes it once its
 * statement is done.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import br.com.calrelor.pojo.ParametroSistema;

import java.util.ArrayList;
import java.util.List;

/**
 * DAO para controle dos parâmetros de uso do sistema.
 */
public class ParametroSistemaDao extends BaseDao<ParametroSistema> {
	
	public ParametroSistemaDao(Context context) {
		super(context);
	}

	@Override
	public ParametroSistema save(ParametroSistema elemento) {
		if(elemento.getId() == null){
			//insere
			return  insert(elemento);
		} else {
			//atualiza
			return  update(elemento);
		}
	}
	
	@Override
	protected ParametroSistema insert(ParametroSistema parametroSistema) {
		final ContentValues contentValues = new ContentValues();
		
		// Values are keyed by column name, so their put order need not match the table layout that
		// findAll reads by position.
		contentValues.put("qtdItensHistorico", parametroSistema.getQtdItensHistorico());
		contentValues.put("tempoErroLigacao", parametroSistema.getTempoErroLigacao());
		contentValues.put("versaoCache", parametroSistema.getVersaoCache());
		contentValues.put("created_date", formatDate(parametroSistema.getCreateDate()));

		open();
		
		//insere o parâmetro no banco
		final long insertId = database.insert("parametros_sistema", null, contentValues);
		
		//Recupera o generationId e seta no objeto.
		parametroSistema.setId(insertId);
		
		close();
		
		// A result of -1 from the insert means no row was written, so null is returned.
		return insertId == -1 ? null : parametroSistema;
	}

	@Override
	protected ParametroSistema update(ParametroSistema parametroSistema) {
		final ContentValues contentValues = new ContentValues();
		
		contentValues.put("qtdItensHistorico", parametroSistema.getQtdItensHistorico());
		contentValues.put("tempoErroLigacao", parametroSistema.getTempoErroLigacao());
		contentValues.put("versaoCache", parametroSistema.getVersaoCache());
		contentValues.put("created_date", formatDate(parametroSistema.getCreateDate()));

		open();
		
		// The object is returned as is, without checking that any row was updated.
		database.update("parametros_sistema", contentValues, "_id=" + parametroSistema.getId(), null);
		
		close();
		
		return parametroSistema;
	}
	
	/**
	 * Efetua a busca de todos os parâmetros cadastrados
	 * @return a os parâmetros de uso do sistema
	 */
	public List<ParametroSistema> findAll(){
		final List<ParametroSistema> parametroSistemas = new ArrayList<ParametroSistema>();
		
		open();

		// No selection or order is given, so every row comes back in whatever order the query
		// yields.
		final Cursor cursor = database.query("parametros_sistema", null, null, null, null, null, null);
		
		cursor.moveToFirst();
		
		while (!cursor.isAfterLast()) {
			final ParametroSistema parametroSistema = new ParametroSistema();
			
			parametroSistema.setId(cursor.getLong(0));
			// Index 1 is versaoCache, followed by qtdItensHistorico and tempoErroLigacao, which
			// assumes that column order in the table.
			parametroSistema.setVersaoCache(cursor.getInt(1));
			parametroSistema.setQtdItensHistorico(cursor.getInt(2));
			parametroSistema.setTempoErroLigacao(cursor.getInt(3));
			parametroSistema.setCreateDate(parseDate(cursor.getString(4)));
			
			parametroSistemas.add(parametroSistema);
			
			cursor.moveToNext();
		}
        // Fecha o cursor.
        cursor.close();
        
		close();
		
		return parametroSistemas;
	}
	
	/**
	 * Efetua a remoção de um parâmetro particular do banco de dados
	 * 
	 * @param parametroSistema
	 */
	public int delete(ParametroSistema parametroSistema){
		open();
		
		// Returns how many rows were removed, which is 0 when the id matches none.
		final int remove = database.delete("parametros_sistema","_id= " + parametroSistema.getId(),null);
		
		close();
		
		return remove;
	}

}
