package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import br.com.calrelor.pojo.ValorCredito;

import java.util.ArrayList;
import java.util.List;

/**
 * DAO para controle dos valores de crédito sugeridos ao usuário na
 * compra de créditos.
 */
public class ValorCreditoDao extends BaseDao<ValorCredito> {
		
	/**
	 * DAO for the valor_recarga table, which holds the credit amounts offered when buying credit.
	 */
	public ValorCreditoDao(Context context) {
		super(context);
	}

	@Override
	public ValorCredito save(ValorCredito elemento) {
		// Here the key is idValor rather than id; a null value means the amount has not been
		// stored yet.
		if(elemento.getIdValor() == null){
			//insere
			return  insert(elemento);
		} else {
			//atualiza
			return  update(elemento);
		}
	}
	
	@Override
	protected ValorCredito insert(ValorCredito valorCredito) {
		final ContentValues contentValues = new ContentValues();
		
		// The column write order differs from the read order; only the column names matter on
		// write.
		contentValues.put("valor", valorCredito.getValor());
		contentValues.put("provedor", valorCredito.getProvedor());
		contentValues.put("moeda", valorCredito.getMoeda());
		contentValues.put("descricao", valorCredito.getDescricao());
		contentValues.put("created_date", formatDate(valorCredito.getCreatedDate()));
		contentValues.put("skuPlayStore", valorCredito.getSkuPlayStore());

		open();
		
		//insere o valor de crédito no banco
		final long insertId = database.insert("valor_recarga", null, contentValues);
		
		//Recupera o generationId e seta no objeto.
		valorCredito.setIdValor(insertId);
		
		close();
		
		// An insert that fails with -1 returns null instead of the object.
		return insertId == -1 ? null : valorCredito;
	}

	@Override
	protected ValorCredito update(ValorCredito valorCredito) {
		final ContentValues contentValues = new ContentValues();
		
		contentValues.put("valor", valorCredito.getValor());
		contentValues.put("provedor", valorCredito.getProvedor());
		contentValues.put("moeda", valorCredito.getMoeda());
		contentValues.put("descricao", valorCredito.getDescricao());
		contentValues.put("created_date", formatDate(valorCredito.getCreatedDate()));
		contentValues.put("skuPlayStore", valorCredito.getSkuPlayStore());

		open();
		
		// Filters on the _id column using idValor; a null value matches no row.
		database.update("valor_recarga", contentValues, "_id=" + valorCredito.getIdValor(), null);
		
		close();
		
		return valorCredito;
	}
	
	/**
	 * Efetua a busca de todos os valores de crédito cadastrados
	 * @return a os valores de crédito
	 */
	public List<ValorCredito> findAll(){
		final List<ValorCredito> valorCreditos = new ArrayList<ValorCredito>();
		
		open();

		// Reads assume the order _id, provedor, valor, moeda, descricao, created_date, skuPlayStore.
		final Cursor cursor = database.query("valor_recarga", null, null, null, null, null, null);
		
		// For an empty table the loop is skipped and an empty list is returned.
		cursor.moveToFirst();
		
		while (!cursor.isAfterLast()) {
			final ValorCredito valorCredito = new ValorCredito();
			
			valorCredito.setIdValor(cursor.getLong(0));
			valorCredito.setProvedor(cursor.getString(1));
			valorCredito.setValor(cursor.getString(2));
			valorCredito.setMoeda(cursor.getString(3));
			valorCredito.setDescricao(cursor.getString(4));
			valorCredito.setCreatedDate(parseDate(cursor.getString(5)));
			valorCredito.setSkuPlayStore(cursor.getInt(6));
			
			valorCreditos.add(valorCredito);
			
			cursor.moveToNext();
		}
        // Fecha o cursor.
        cursor.close();
        
		close();
		
		return valorCreditos;
	}
	
	/**
	 * Efetua a remoção de um valor de crédito particular do banco de dados
	 * 
	 * @param valorCredito
	 */
	public int delete(ValorCredito valorCredito){
		open();
		
		final int remove = database.delete("valor_recarga","_id= " + valorCredito.getIdValor(),null);
		
		close();
		
		return remove;
	}

}
