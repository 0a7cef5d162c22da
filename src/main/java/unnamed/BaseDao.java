package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Base dos DAOs: abre e fecha o banco local e converte datas de e para texto.
 */
public abstract class BaseDao<T> {

	/**
	 * Fixed-width fields from year down to milliseconds, so for four-digit years the text sorts in
	 * time order.
	 */
	private static final String DATE_PATTERN = "yyyy-MM-dd HH:mm:ss.SSS";

	private final DatabaseHelper helper;
	protected SQLiteDatabase database;

	public BaseDao(Context context) {
		this.helper = new DatabaseHelper(context);
	}

	public abstract T save(T elemento);

	protected abstract T insert(T elemento);

	protected abstract T update(T elemento);

	protected void open() {
		// Each call replaces the handle. After close, database must not be used until open runs
		// again.
		database = helper.getWritableDatabase();
	}

	protected void close() {
		helper.close();
	}

	protected String formatDate(Date date) {
		// A new formatter per call because SimpleDateFormat is not thread-safe; Locale.US keeps
		// the digits ASCII in any device locale.
		return date != null ? new SimpleDateFormat(DATE_PATTERN, Locale.US).format(date) : null;
	}

	protected Date parseDate(String text) {
		if (text == null) {
			return null;
		}
		try {
			return new SimpleDateFormat(DATE_PATTERN, Locale.US).parse(text);
		} catch (ParseException e) {
			Log.e(getClass().getName(), "Data inválida no banco: " + text, e);
			return null;
		}
	}

	/**
	 * O esquema do banco; as colunas seguem a ordem em que os DAOs as leem.
	 */
	private static class DatabaseHelper extends SQLiteOpenHelper {

		private static final String DATABASE_NAME = "calrelor.db";
		/**
		 * Raising this runs onUpgrade, which drops every table with its data.
		 */
		private static final int DATABASE_VERSION = 1;

		/**
		 * Every table created in onCreate must be listed here, or an upgrade keeps it and the
		 * CREATE TABLE in onCreate then fails.
		 */
		private static final String[] TABLES = {"extrato_compras", "ligacoes_recentes", "parametros_sistema", "valor_recarga"};

		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE extrato_compras (_id INTEGER PRIMARY KEY AUTOINCREMENT, valorCredito TEXT, "
					+ "idTransaction TEXT, origem TEXT, token TEXT, tokenDevice TEXT, localeDevice TEXT, login TEXT, "
					+ "status TEXT, created_date TEXT)");
			db.execSQL("CREATE TABLE ligacoes_recentes (_id INTEGER PRIMARY KEY AUTOINCREMENT, idHistoricoChamadas INTEGER, "
					+ "nomeDestino TEXT, numeroDestino TEXT, numeroOrigem TEXT, inicioChamada INTEGER, fimChamada INTEGER, "
					+ "duration INTEGER, durationEfetiva INTEGER, custo TEXT, login TEXT, created_date TEXT)");
			db.execSQL("CREATE TABLE parametros_sistema (_id INTEGER PRIMARY KEY AUTOINCREMENT, versaoCache INTEGER, "
					+ "qtdItensHistorico INTEGER, tempoErroLigacao INTEGER, created_date TEXT)");
			db.execSQL("CREATE TABLE valor_recarga (_id INTEGER PRIMARY KEY AUTOINCREMENT, provedor TEXT, valor TEXT, "
					+ "moeda TEXT, descricao TEXT, created_date TEXT, skuPlayStore INTEGER)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			for (final String table : TABLES) {
				db.execSQL("DROP TABLE IF EXISTS " + table);
			}
			onCreate(db);
		}
	}
}
