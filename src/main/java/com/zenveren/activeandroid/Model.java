package com.zenveren.activeandroid;

import android.database.Cursor;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

/**
 * Base of the stored models. A subclass declares its table with @Table, its columns with @Column
 * and a no-argument constructor (rows are read back through it).
 */
public abstract class Model {
	private Long mId;

	public final Long getId() {
		return mId;
	}

	final void setId(long id) {
		mId = id;
	}

	/**
	 * Inserts the row, or updates it when this object was read from or saved to the table.
	 * Returns the row id.
	 */
	public final Long save() {
		TableInfo info = TableInfo.get(getClass());
		try {
			if (mId == null) {
				mId = ActiveAndroid.getDatabase().insertOrThrow(info.getTableName(), null, info.toValues(this));
			} else {
				ActiveAndroid.getDatabase().update(info.getTableName(), info.toValues(this),
						info.getIdName() + "=?", new String[]{String.valueOf(mId)});
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
		return mId;
	}

	public final void delete() {
		if (mId == null) {
			return;
		}
		TableInfo info = TableInfo.get(getClass());
		ActiveAndroid.getDatabase().delete(info.getTableName(), info.getIdName() + "=?", new String[]{String.valueOf(mId)});
		mId = null;
	}

	/**
	 * Reads every row of the cursor into new objects of type and closes the cursor.
	 */
	public static <T extends Model> List<T> fromCursor(Class<? extends Model> type, Cursor cursor) {
		List<T> list = new ArrayList<>();
		TableInfo info = TableInfo.get(type);
		try {
			Constructor<? extends Model> constructor = type.getDeclaredConstructor();
			constructor.setAccessible(true);
			while (cursor.moveToNext()) {
				@SuppressWarnings("unchecked")
				T model = (T) constructor.newInstance();
				info.load(model, cursor);
				list.add(model);
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(type.getName() + " needs a no-argument constructor", e);
		} finally {
			cursor.close();
		}
		return list;
	}
}
