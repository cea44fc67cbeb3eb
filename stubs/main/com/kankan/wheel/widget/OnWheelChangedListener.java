// Stand-in for kankan wheel's OnWheelChangedListener: written for this app; told when a WheelView's current item changes.
package com.kankan.wheel.widget;

public interface OnWheelChangedListener {

    void onChanged(WheelView wheel, int oldValue, int newValue);
}
