/*
 * Anything that renders itself as an SQL string through toSql.
 */
package com.zenveren.activeandroid.query;

public interface Sqlable {
	public String toSql();
}
