/* Stand-in for MPAndroidChart (not served by the package registries here): only the members the app calls. */
package com.github.mikephil.charting.components;

public class Legend {

    public enum LegendPosition { BELOW_CHART_LEFT }

    /**
     * These settings are ignored here; MPAndroidChart uses them to lay out the legend.
     */
    public void setPosition(LegendPosition position) { }
    public void setFormSize(float size) { }
    public void setXEntrySpace(float space) { }
    public void setEnabled(boolean enabled) { }
}
