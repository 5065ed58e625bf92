package com.valmenex.terminal.utils;

import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

/**
 * Stand-in for the terminal library's typeface span: draws the text it covers in the given
 * typeface (the family name is kept for the caller's reference only).
 */
public class CustomTypefaceSpan extends MetricAffectingSpan {
    private final String family;
    private final Typeface typeface;

    public CustomTypefaceSpan(String family, Typeface typeface) {
        this.family = family;
        this.typeface = typeface;
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        updateMeasureState(paint);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        if (typeface != null) {
            paint.setTypeface(typeface);
        }
    }
}
