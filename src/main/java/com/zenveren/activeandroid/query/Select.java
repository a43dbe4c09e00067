/*
 * Supplies the SELECT head, all columns with optional DISTINCT, that From puts before its FROM
 * clause; the trailing space lets From append directly.
 */
package com.zenveren.activeandroid.query;

import com.zenveren.activeandroid.Model;

/**
 * Start of a query: new Select().from(Type.class).where(..).execute().
 */
public final class Select implements Sqlable {
	private boolean mDistinct;

	public Select distinct() {
		mDistinct = true;
		return this;
	}

	public From from(Class<? extends Model> table) {
		return new From(table, this);
	}

	@Override
	public String toSql() {
		return mDistinct ? "SELECT DISTINCT * " : "SELECT * ";
	}
}
