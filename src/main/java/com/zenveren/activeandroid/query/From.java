package com.zenveren.activeandroid.query;

import com.zenveren.activeandroid.ActiveAndroid;
import com.zenveren.activeandroid.Model;
import com.zenveren.activeandroid.TableInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The FROM part of a Select or Delete. The clauses may be given in any order; the SQL is built
 * as WHERE, GROUP BY, ORDER BY, LIMIT. Where text is used as given; its ? take the arguments.
 */
public final class From implements Sqlable {
	private final Class<? extends Model> mType;
	private final Sqlable mQueryBase;
	private final StringBuilder mWhere = new StringBuilder();
	private final List<Object> mArguments = new ArrayList<>();
	private String mGroupBy;
	private String mOrderBy;
	private String mLimit;

	From(Class<? extends Model> type, Sqlable queryBase) {
		mType = type;
		mQueryBase = queryBase;
	}

	public From where(String clause) {
		if (mWhere.length() > 0) {
			mWhere.append(" AND ");
		}
		mWhere.append('(').append(clause).append(')');
		return this;
	}

	public From where(String clause, Object... args) {
		where(clause);
		for (Object arg : args) {
			mArguments.add(arg);
		}
		return this;
	}

	public From groupBy(String groupBy) {
		mGroupBy = groupBy;
		return this;
	}

	public From orderBy(String orderBy) {
		mOrderBy = orderBy;
		return this;
	}

	public From limit(int limit) {
		mLimit = String.valueOf(limit);
		return this;
	}

	@Override
	public String toSql() {
		StringBuilder sql = new StringBuilder(mQueryBase.toSql()).append("FROM ")
				.append(TableInfo.get(mType).getTableName());
		if (mWhere.length() > 0) {
			sql.append(" WHERE ").append(mWhere);
		}
		if (mGroupBy != null) {
			sql.append(" GROUP BY ").append(mGroupBy);
		}
		if (mOrderBy != null) {
			sql.append(" ORDER BY ").append(mOrderBy);
		}
		if (mLimit != null) {
			sql.append(" LIMIT ").append(mLimit);
		}
		return sql.toString();
	}

	public String[] getArguments() {
		String[] args = new String[mArguments.size()];
		for (int i = 0; i < args.length; i++) {
			Object arg = mArguments.get(i);
			args[i] = arg instanceof Boolean ? ((Boolean) arg ? "1" : "0") : String.valueOf(arg);
		}
		return args;
	}

	/**
	 * Runs the query: a Select returns its rows, a Delete deletes and returns null.
	 */
	public <T extends Model> List<T> execute() {
		if (mQueryBase instanceof Delete) {
			ActiveAndroid.getDatabase().execSQL(toSql(), getArguments());
			return null;
		}
		return Model.fromCursor(mType, ActiveAndroid.getDatabase().rawQuery(toSql(), getArguments()));
	}

	/**
	 * The first row of a Select, or null when there is none.
	 */
	public <T extends Model> T executeSingle() {
		if (mQueryBase instanceof Delete) {
			execute();
			return null;
		}
		limit(1);
		List<T> list = execute();
		return list.isEmpty() ? null : list.get(0);
	}
}
