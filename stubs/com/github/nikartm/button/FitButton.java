package com.github.nikartm.button;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/** Stand-in for the button library's FitButton (not served): a button whose text has a start padding. */
public class FitButton extends Button {

    public FitButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets the start padding of the text, in dp. */
    public void setTextPaddingStart(float offsetDp) {
        int offset = Math.round(offsetDp * getResources().getDisplayMetrics().density);
        setPaddingRelative(offset, getPaddingTop(), getPaddingEnd(), getPaddingBottom());
    }
}
