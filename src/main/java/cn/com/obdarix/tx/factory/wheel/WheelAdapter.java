/*
 * The contract a wheel reads its items from: a count, a string for each index and a maximum
 * length.
 */
package cn.com.obdarix.tx.factory.wheel;

public interface WheelAdapter {

	int getItemsCount();

	String getItem(int index);

	int getMaximumLength();
}
