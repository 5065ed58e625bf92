/*
 * Stand-in for MaterialEditText (com.rengwuxian.materialedittext), whose served build needs the old
 * support library. The app only uses it as a text field with an error, so a plain AppCompat field.
 */
package com.rengwuxian.materialedittext;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class MaterialEditText extends AppCompatEditText {
    public MaterialEditText(Context context) {
        super(context);
    }

    public MaterialEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
