/*
 * A callback that receives the wheel and its old and new values when the value changes.
 */
package cn.com.obdarix.tx.factory.wheel;

public interface OnWheelChangedListener {


	void onChanged(WheelView wheel, int oldValue, int newValue);
}
