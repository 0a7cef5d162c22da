/*
 * Persists Compra purchase records in the extrato_compras table and lists them by login and
 * status. save inserts when the id is null, storing the generated row id on the object, and
 * otherwise rewrites the row with that id. Each method opens the inherited database for its own
 * statement and closes it afterwards.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import br.com.calrelor.pojo.Compra;

import java.util.ArrayList;
import java.util.List;

public class CompraDao extends BaseDao<Compra> {
	
	public CompraDao(Context context) {
		super(context);
	}

	@Override
	public Compra save(Compra elemento) {
		if(elemento.getId() == null){
			//insere
			return  insert(elemento);
		} else {
			//atualiza
			return  update(elemento);
		}
	}
	
	/**
	 * Efetua a busca das compras de um usuário pelo status
	 * 
	 * @param login do usuário
	 * @param status da compra
	 * @return lista de compras
	 */
	public List<Compra> findByLoginAndStatus(String login, CompraStatus status){
		final List<Compra> compras = new ArrayList<Compra>();
		
		open();

		// Both arguments are bound as ? parameters, and the status is matched by its stored text:
		// CompraStatus.CONCLUIDO matches rows whose status is "CONCLUIDO".
		final Cursor cursor = database.query("extrato_compras", null, "login = ? AND status = ?",
				new String[]{String.valueOf(login), status.getValue()}, null, null, null);
		
		cursor.moveToFirst();
		
		while (!cursor.isAfterLast()) {
			final Compra compra = new Compra();
			
			// Columns are read by position, so indices 0 to 9 must follow the table's column
			// order.
			compra.setId(cursor.getLong(0));
			compra.setValorCredito(cursor.getString(1));
			compra.setIdTransaction(cursor.getString(2));
			compra.setOrigem(cursor.getString(3));
			compra.setToken(cursor.getString(4));
			compra.setTokenDevice(cursor.getString(5));
			compra.setLocaleDevice(cursor.getString(6));
			compra.setLogin(cursor.getString(7));
			// valueOf works because each CompraStatus value equals its constant name. A stored
			// text naming no constant throws IllegalArgumentException, and a null column gives a
			// null status.
			compra.setStatus(cursor.getString(8) != null ? CompraStatus.valueOf(cursor.getString(8)) : null);
			compra.setCreatedDate(parseDate(cursor.getString(9)));
			
			compras.add(compra);
			
			cursor.moveToNext();
		}
        // Fecha o cursor.
        cursor.close();
        
		close();
		
		return compras;
	}

	@Override
	protected Compra insert(Compra compra) {
		final ContentValues contentValues = new ContentValues();
		
		contentValues.put("valorCredito", compra.getValorCredito());
		contentValues.put("idTransaction", compra.getIdTransaction());
		contentValues.put("origem", compra.getOrigem());
		contentValues.put("token", compra.getToken());
		contentValues.put("tokenDevice", compra.getTokenDevice());
		contentValues.put("localeDevice", compra.getLocaleDevice());
		contentValues.put("login", compra.getLogin());
		// Status must be set before saving, since its text is taken directly from getStatus().
		contentValues.put("status", compra.getStatus().getValue());
		contentValues.put("created_date", formatDate(compra.getCreatedDate()));
		
		open();
		
		//insere a compra no banco
		final long insertId = database.insert("extrato_compras", null, contentValues);
		
		//Recupera o generationId e seta no objeto.
		compra.setId(insertId);
		
		close();
		
		// A row id of -1 reports a failed insert, so null is returned instead of the object.
		return insertId == -1 ? null : compra;
	}

	@Override
	protected Compra update(Compra compra) {
		final ContentValues contentValues = new ContentValues();
		
		contentValues.put("valorCredito", compra.getValorCredito());
		contentValues.put("idTransaction", compra.getIdTransaction());
		contentValues.put("origem", compra.getOrigem());
		contentValues.put("token", compra.getToken());
		contentValues.put("tokenDevice", compra.getTokenDevice());
		contentValues.put("localeDevice", compra.getLocaleDevice());
		contentValues.put("login", compra.getLogin());
		contentValues.put("status", compra.getStatus().getValue());
		contentValues.put("created_date", formatDate(compra.getCreatedDate()));

		open();
		
		// The object is returned whether or not a row matched its id.
		database.update("extrato_compras", contentValues, "_id=" + compra.getId(), null);
		
		close();
		
		return compra;
	}

}
