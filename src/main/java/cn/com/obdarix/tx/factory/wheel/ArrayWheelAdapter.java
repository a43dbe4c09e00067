/*
 * Feeds a wheel from a list of arbitrary beans by reading one named field of each item through
 * BeanUtils and casting it to String. The item count is the list size, and the maximum length is
 * whatever was passed in, or DEFAULT_LENGTH when it was left out.
 */
package cn.com.obdarix.tx.factory.wheel;

import cn.com.obdarix.tx.utils.BeanUtils;

import java.util.ArrayList;

public class ArrayWheelAdapter<T> implements WheelAdapter {

	/** The default length */
	public static final int DEFAULT_LENGTH = -1;

	/** The items */
	private ArrayList<T> items;

	/** The length */
	private int length ;

	private String filedName;

	public ArrayWheelAdapter(ArrayList<T> items, String filedName, int length) {
		this.items = items;
		this.length = length;
		this.filedName = filedName;

	}


	public ArrayWheelAdapter(ArrayList<T> items, String filedName) {
		this(items, filedName, DEFAULT_LENGTH);
	}


	/**
	 * An out-of-range index returns null instead of throwing; for example, index 3 on a three-item
	 * list or index -1 both give null.
	 */
	public String getItem(int index) {
		if (index >= 0 && index < items.size()) {

			return (String) BeanUtils.getFieldValueByName(filedName, items.get(index));
		}
		return null;

	}

	/**
	 * items must be non-null, because both this method and getItem dereference it.
	 */
	public int getItemsCount() {
		return items.size();
	}


	public int getMaximumLength() {
		return length;
	}

}
