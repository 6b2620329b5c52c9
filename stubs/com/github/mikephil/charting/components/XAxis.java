/* Stand-in for MPAndroidChart (not served by the package registries here): only the members the app calls. */
package com.github.mikephil.charting.components;

import android.graphics.Color;
import android.graphics.Typeface;

public class XAxis {

    public enum XAxisPosition { TOP, BOTTOM }

    private int textColor = Color.BLACK;

    /**
     * Only the text colour is kept; MPAndroidChart applies these settings too.
     */
    public void setPosition(XAxisPosition position) { }
    public void setTypeface(Typeface typeface) { }
    public void setDrawAxisLine(boolean enabled) { }
    public void setDrawGridLines(boolean enabled) { }
    public void setGridLineWidth(float width) { }

    public void setTextColor(int color) {
        textColor = color;
    }

    public int getTextColor() {
        return textColor;
    }
}
