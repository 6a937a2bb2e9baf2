/*
 * Wraps a SQLiteOpenHelper for a database built from a caller-supplied map of Table definitions.
 * Each record operation is forwarded to the given Table with this adapter passed along, so the
 * table can reach the open SQLiteDatabase through getExecutor. open must be called before any
 * operation or isOpen, since db stays null until then. The schema version is fixed at 1.
 */
package com.jaltelor.util.android.db;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.jaltelor.util.logger.ILogger;
import com.jaltelor.util.logger.ILoggerFactory;

import java.util.List;
import java.util.Map;
import java.util.Set;

public class DBAdapter {
	protected final ILogger log = ILoggerFactory.getILogger(getClass());
    private final int DATABASE_VERSION = 1;
	protected DBHelper dbHelper;
	protected SQLiteDatabase db;
	private final String dbName;
	private final Map<String, Table> tables;

	private class DBHelper extends SQLiteOpenHelper {

		public DBHelper(Context context) {
			super(context, dbName, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// Runs each table's create statement in the map's key iteration order; the map keys
			// themselves are not used as table names.
			Set<String> tNames = tables.keySet();
			for (String tName : tNames) {
				Table table = tables.get(tName);
				db.execSQL(table.getCreateSQL());
			}
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			log.logi(String.format("Upgrading database from version %d to %d, which will destroy all old data", oldVersion, newVersion));
			// Drops every known table by getTableName and recreates them all, so stored rows are
			// lost on a version change.
			Set<String> tNames = tables.keySet();
			for (String tName : tNames) {
				Table table = tables.get(tName);
				db.execSQL(String.format("DROP TABLE IF EXISTS %s", table.getTableName()));
			}
			onCreate(db);
		}

	}

	public DBAdapter(Context context, String dbName, Map<String, Table> tables) {
		this.dbName = dbName;
		this.tables = tables;
		dbHelper = new DBHelper(context);
	}
	
	public DBAdapter open() throws SQLException {
		// getWritableDatabase creates the database, and its tables through onCreate, on first use.
		db = dbHelper.getWritableDatabase();
		return this;
	}
	
	public boolean isOpen() {
		return db.isOpen();
	}

	public void close() {
		dbHelper.close();
	}
	
	public SQLiteDatabase getExecutor() {
		return db;
	}
	
	public Map<String, Table> getTables() {
		return tables;
	}

	public long insert(Table table, Entity entity) {
		return table.insert(this, entity);
	}

	public long replace(Table table, Entity entity) {
		return table.replace(this, entity);
	}
	
	public boolean delete(Table table, Entity entity) {
		return table.delete(this, entity);
	}
	
	public boolean update(Table table, Entity entity) {
		return table.update(this, entity);
	}
	
	public List<Entity> get(Table table, long id) {
		return table.get(this, id);
	}

	public List<Entity> getAll(Table table) {
		return table.getAll(this);
	}
}
