/*
 * Supplies the DELETE head that From completes; From.execute checks for this type and runs the
 * statement without reading rows.
 */
package com.zenveren.activeandroid.query;

import com.zenveren.activeandroid.Model;

/**
 * Deletes rows: new Delete().from(Type.class)[.where(..)].execute().
 */
public final class Delete implements Sqlable {

	public From from(Class<? extends Model> table) {
		return new From(table, this);
	}

	@Override
	public String toSql() {
		return "DELETE ";
	}
}
