package com.jaltelor.util.android.db;

import java.util.List;

/**
 * One table's schema and CRUD; the adapter only delegates to it.
 */
public interface Table {
	/** used to drop the table in onUpgrade */
	String getTableName();
	
	/** executed in onCreate */
	String getCreateSQL();

	long insert(DBAdapter dbAdapter, Entity entity);

	/** replace when exists, according to primary key */
	long replace(DBAdapter dbAdapter, Entity entity);

	boolean delete(DBAdapter dbAdapter, Entity entity);
	
	boolean update(DBAdapter dbAdapter, Entity entity);
	
	/**
	 * Returns a list even for a single id, so an empty list means no match.
	 */
	List<Entity> get(DBAdapter dbAdapter, long id);

	List<Entity> getAll(DBAdapter dbAdapter);
}
