/* Stand-in for MPAndroidChart (not served by the package registries here): only the members the app calls. */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

/**
 * Draws one horizontal bar for each entry of the first data set, at the row of its x index
 * (index 0 at the bottom), as long as its value against the largest one, in the set's colour,
 * with its x label on the left and its value at its end. A tap on a bar is reported to the listener.
 */
public class HorizontalBarChart extends View {

    private BarData data;
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    private OnChartValueSelectedListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public HorizontalBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * These setters ignore their arguments in this stub, whereas MPAndroidChart applies them to
     * how the chart is drawn and handled.
     */
    public void setDrawBarShadow(boolean enabled) { }
    public void setDrawValueAboveBar(boolean enabled) { }
    public void setDescription(String description) { }
    public void setMaxVisibleValueCount(int count) { }
    public void setPinchZoom(boolean enabled) { }
    public void setDrawGridBackground(boolean enabled) { }
    /**
     * Only redraws at once in this stub, whereas MPAndroidChart animates the bars growing along
     * the y axis over the given milliseconds.
     */
    public void animateY(int durationMillis) { invalidate(); }

    public XAxis getXAxis() { return xAxis; }
    public YAxis getAxisLeft() { return axisLeft; }
    public YAxis getAxisRight() { return axisRight; }
    public Legend getLegend() { return legend; }
    public BarData getData() { return data; }

    public void setData(BarData data) {
        this.data = data;
        invalidate();
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        this.listener = listener;
    }

    private BarDataSet set() {
        return data == null || data.getDataSetCount() == 0 ? null : (BarDataSet) data.getDataSetByIndex(0);
    }

    private float labelWidth() {
        return getWidth() / 8f;
    }

    /** @return where the bar of the entry is drawn */
    public RectF getBarBounds(BarEntry e) {
        int rows = data.getXValCount();
        float rowHeight = (float) getHeight() / rows;
        float max = 0;
        for (BarEntry entry : set().getEntries()) {
            max = Math.max(max, entry.getVal());
        }
        float top = (rows - 1 - e.getXIndex()) * rowHeight;
        float space = rowHeight * set().getBarSpacePercent() / 200f;
        float length = max == 0 ? 0 : (getWidth() - 2 * labelWidth()) * e.getVal() / max;
        return new RectF(labelWidth(), top + space, labelWidth() + length, top + rowHeight - space);
    }

    /** @return the point at the end of the entry's bar */
    public PointF getPosition(Entry e, YAxis.AxisDependency axis) {
        RectF bounds = getBarBounds((BarEntry) e);
        return new PointF(bounds.right, bounds.centerY());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        BarDataSet set = set();
        if (set == null) {
            return;
        }
        int rows = data.getXValCount();
        float rowHeight = (float) getHeight() / rows;
        paint.setTextSize(data.getValueTextSize() * getResources().getDisplayMetrics().scaledDensity);
        paint.setTypeface(data.getValueTypeface() != null ? data.getValueTypeface() : Typeface.DEFAULT);
        paint.setColor(xAxis.getTextColor());
        for (int i = 0; i < rows; i++) {
            canvas.drawText(data.getXVals().get(i), 0, (rows - i - 0.5f) * rowHeight, paint);
        }
        for (int i = 0; i < set.getEntries().size(); i++) {
            BarEntry e = set.getEntries().get(i);
            RectF bounds = getBarBounds(e);
            paint.setColor(set.getColor(i));
            canvas.drawRect(bounds, paint);
            canvas.drawText(String.valueOf((int) e.getVal()), bounds.right + 4, bounds.centerY(), paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && listener != null) {
            BarDataSet set = set();
            if (set != null) {
                for (BarEntry e : set.getEntries()) {
                    if (getBarBounds(e).contains(event.getX(), event.getY())) {
                        listener.onValueSelected(e, 0, new Highlight(e.getXIndex(), 0));
                        return true;
                    }
                }
            }
            listener.onNothingSelected();
        }
        return true;
    }
}
