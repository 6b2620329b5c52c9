/* Stand-in for MPAndroidChart (not served by the package registries here): only the members the app calls. */
package com.github.mikephil.charting.components;

public class YAxis {

    public enum AxisDependency { LEFT, RIGHT }

    /**
     * Ignored here; MPAndroidChart hides a disabled axis.
     */
    public void setEnabled(boolean enabled) { }
}
