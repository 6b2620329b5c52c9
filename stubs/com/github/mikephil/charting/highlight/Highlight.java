/* Stand-in for MPAndroidChart (not served by the package registries here): only the members the app calls. */
package com.github.mikephil.charting.highlight;

/** The x index and data set of a selected value */
public class Highlight {

    private final int xIndex;
    private final int dataSetIndex;

    /**
     * No getters here, unlike MPAndroidChart, which exposes both indices.
     */
    public Highlight(int xIndex, int dataSetIndex) {
        this.xIndex = xIndex;
        this.dataSetIndex = dataSetIndex;
    }

}
