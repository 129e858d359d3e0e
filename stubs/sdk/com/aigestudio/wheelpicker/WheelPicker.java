/*
 * Replaces WheelPicker (com.aigestudio.wheelpicker): a wheel, usable from XML, on which the user
 * scrolls to pick one of the items given to setData. Built on the framework's NumberPicker.
 */
package com.aigestudio.wheelpicker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import java.util.List;

public class WheelPicker extends NumberPicker {

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        // picked by scrolling or tapping only, not by typing
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
    }

    /** Shows each item's text (String.valueOf) on the wheel; the first one starts selected. */
    public void setData(List data) {
        String[] values = new String[data.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = String.valueOf(data.get(i));
        }
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(values.length - 1);
        setDisplayedValues(values);
        setValue(0);
    }

    public int getCurrentItemPosition() {
        return getValue();
    }
}
