/*
 * Maps a Model subclass to its table. On the first lookup of a class, it reads @Table and the
 * @Column fields of the class and its superclasses up to Model. It then runs CREATE TABLE IF NOT
 * EXISTS and keeps the result in a static map until clear() empties it. toValues turns a model's
 * column fields into ContentValues for saving, and load copies a cursor row back into those
 * fields. Both walk the same field list and column names, and booleans travel as 0/1 integers in
 * both directions.
 */
package com.zenveren.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;

import com.zenveren.activeandroid.annotation.Column;
import com.zenveren.activeandroid.annotation.Table;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Table name, id column and column fields of one model class. The table is created on the
 * first lookup of the class after {@link ActiveAndroid#initialize}.
 */
public final class TableInfo {
	/**
	 * Guarded by the class lock that get and clear take. After clear(), the first get of a class
	 * runs its CREATE statement again, which does nothing when the table already exists.
	 */
	private static final Map<Class<?>, TableInfo> sInfos = new HashMap<>();

	private final String mTableName;
	private final String mIdName;
	private final List<Field> mFields = new ArrayList<>();

	private TableInfo(Class<? extends Model> type) {
		Table table = type.getAnnotation(Table.class);
		mTableName = table != null ? table.name() : type.getSimpleName();
		mIdName = table != null ? table.id() : Table.DEFAULT_ID_NAME;
		// Walks from the model class upward, stopping at Model, so the subclass's own columns come
		// first and inherited ones follow.
		for (Class<?> c = type; c != Model.class && c != null; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				if (field.isAnnotationPresent(Column.class)) {
					field.setAccessible(true);
					mFields.add(field);
				}
			}
		}
	}

	static synchronized void clear() {
		sInfos.clear();
	}

	public static synchronized TableInfo get(Class<? extends Model> type) {
		TableInfo info = sInfos.get(type);
		if (info == null) {
			// The entry is put in the map only after execSQL returns, so a CREATE that throws
			// leaves no entry and is tried again on the next lookup.
			info = new TableInfo(type);
			ActiveAndroid.getDatabase().execSQL(info.createSql());
			sInfos.put(type, info);
		}
		return info;
	}

	public String getTableName() {
		return mTableName;
	}

	public String getIdName() {
		return mIdName;
	}

	private String createSql() {
		// Example: with table name Item, id Id and fields title (String) and count (int), this
		// builds CREATE TABLE IF NOT EXISTS Item (Id INTEGER PRIMARY KEY AUTOINCREMENT, title
		// TEXT, count INTEGER).
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(mTableName)
				.append(" (").append(mIdName).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
		for (Field field : mFields) {
			sql.append(", ").append(columnName(field)).append(' ').append(sqlType(field.getType()));
		}
		return sql.append(')').toString();
	}

	private static String columnName(Field field) {
		return field.getAnnotation(Column.class).name();
	}

	private static String sqlType(Class<?> type) {
		if (type == long.class || type == Long.class || type == int.class || type == Integer.class
				|| type == boolean.class || type == Boolean.class) {
			return "INTEGER";
		}
		// Any type not listed above, String included, becomes TEXT.
		return type == double.class || type == Double.class ? "REAL" : "TEXT";
	}

	ContentValues toValues(Model model) throws IllegalAccessException {
		ContentValues values = new ContentValues();
		for (Field field : mFields) {
			String name = columnName(field);
			Object value = field.get(model);
			// Null becomes SQL NULL. Double is checked before Number so it keeps its fraction,
			// Long and Integer go through longValue, and anything else is stored as its toString.
			if (value == null) {
				values.putNull(name);
			} else if (value instanceof Boolean) {
				values.put(name, (Boolean) value ? 1 : 0);
			} else if (value instanceof Double) {
				values.put(name, (Double) value);
			} else if (value instanceof Number) {
				values.put(name, ((Number) value).longValue());
			} else {
				values.put(name, value.toString());
			}
		}
		return values;
	}

	void load(Model model, Cursor cursor) throws IllegalAccessException {
		// The id column must be in the cursor, since getColumnIndexOrThrow throws when it is
		// absent.
		model.setId(cursor.getLong(cursor.getColumnIndexOrThrow(mIdName)));
		for (Field field : mFields) {
			int index = cursor.getColumnIndex(columnName(field));
			// A column missing from the cursor leaves the field at whatever the no-argument
			// constructor set.
			if (index < 0) {
				continue;
			}
			Class<?> type = field.getType();
			if (cursor.isNull(index)) {
				// A NULL column leaves a primitive field unchanged, because setting null on a
				// primitive field throws; wrapper and String fields become null.
				if (!type.isPrimitive()) {
					field.set(model, null);
				}
			} else if (type == String.class) {
				field.set(model, cursor.getString(index));
			} else if (type == long.class || type == Long.class) {
				field.set(model, cursor.getLong(index));
			} else if (type == int.class || type == Integer.class) {
				field.set(model, cursor.getInt(index));
			} else if (type == boolean.class || type == Boolean.class) {
				field.set(model, cursor.getInt(index) != 0);
			} else if (type == double.class || type == Double.class) {
				field.set(model, cursor.getDouble(index));
			}
		}
	}
}
