/*
 * A pair of callbacks around a wheel's scrolling: one when it starts and one when it finishes.
 */
package cn.com.obdarix.tx.factory.wheel;

public interface OnWheelScrollListener {

	void onScrollingStarted(WheelView wheel);

	void onScrollingFinished(WheelView wheel);
}
