package com.github.nikartm.button;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/** Stand-in for the button library's FitButton (not served): a button with a text and a start offset. */
public class FitButton extends Button {

    public FitButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets the text. */
    public void b(String text) {
        setText(text);
    }

    /** Sets the start offset of the icon and text, in dp. */
    public void c(float offsetDp) {
        int offset = Math.round(offsetDp * getResources().getDisplayMetrics().density);
        setPaddingRelative(offset, getPaddingTop(), getPaddingEnd(), getPaddingBottom());
    }
}
