/*
 * Shows a song title with a rating bar, and posts the user's rating to a server endpoint on a
 * background thread, along with song, artist, station and device ID. The JSON reply gives an
 * average and a count per star level. Those values go back to the UI thread to fill the rating
 * bar, an average label and a horizontal bar chart with one colored bar per star level. Chart
 * setup happens in three stages: general options in onCreate, axes when the user rates, and data
 * plus legend after the reply.
 */
package usa.app.unitedgospelradio.Rate;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import usa.app.unitedgospelradio.App;
import usa.app.unitedgospelradio.AppService;
import usa.app.unitedgospelradio.R;
import usa.app.unitedgospelradio.widgets.JSONRetriever;

public class RateActivity extends AppCompatActivity implements OnChartValueSelectedListener {
    HorizontalBarChart mChart;
    /**
     * Static, so all instances of this activity share it and it keeps the last parsed average
     * until a reply with an "avg" key replaces it; the worker thread writes it and the UI thread
     * reads it.
     */
    static float avg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rate);
        Intent intent = getIntent();
        // Without a launching intent nothing is wired up and the screen shows only its layout.
        if (intent != null) {
            final String song = intent.getStringExtra("song");
            final String artist = intent.getStringExtra("artist");
            final String stationId = intent.getStringExtra("station_id");
            TextView title = (TextView) findViewById(R.id.title);
            final RatingBar ratingBar = (RatingBar) findViewById(R.id.ratingBar);
            ImageView mainImg = (ImageView) findViewById(R.id.mainImg);
            // Any touch on the image, starting with the first down event, closes the screen;
            // returning false leaves the event unconsumed.
            mainImg.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    RateActivity.this.finish();
                    return false;
                }
            });
            final TextView ratingAvg = (TextView) findViewById(R.id.ratingAvg);
            title.setText(artist + " - " + song);
            title.setTypeface(App.font_bold);
            mChart = (HorizontalBarChart) findViewById(R.id.hbarchart);
            mChart.setDrawBarShadow(true);
            mChart.setDrawValueAboveBar(true);
            mChart.setDescription("");
            mChart.setMaxVisibleValueCount(5);
            mChart.setPinchZoom(false);
            mChart.setDrawGridBackground(false);
            mChart.setOnChartValueSelectedListener(this);
            ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                @Override
                public void onRatingChanged(RatingBar view, final float rating, final boolean fromUser) {
                    // only the user's own rating is sent, not the average shown afterwards
                    if (!fromUser)
                        return;
                    // Disabling the bar after the first user rating means each screen sends at
                    // most one rating, and setting the average later does not enable it again.
                    view.setEnabled(false);
                    // Axis styling runs here, before any data arrives, so the chart is configured
                    // when setData fills it: x labels at the bottom in white, both y axes hidden.
                    XAxis xAxis = mChart.getXAxis();
                    xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
                    xAxis.setTypeface(App.font_bold);
                    xAxis.setDrawAxisLine(false);
                    xAxis.setDrawGridLines(false);
                    xAxis.setGridLineWidth(0.3f);
                    xAxis.setTextColor(Color.WHITE);
                    YAxis leftAxis = mChart.getAxisLeft();
                    leftAxis.setEnabled(false);
                    YAxis rightAxis = mChart.getAxisRight();
                    rightAxis.setEnabled(false);
                    //Call Rate URL
                    final String urlRateSong = AppService.getAppDomain() +
                        App.getContext().getResources().getString(R.string.app_domain_prsr) +
                        "acommon/rateSong.php";
                    new Thread (new Runnable() {
                        @Override
                        public void run() {
                            String give_permission = getResources().getString(R.string.give_permission);
                            // Declared outside the try so the finally block can read whatever bars
                            // were parsed before a failure.
                            final ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();
                            try {
                                // Form-encoded body where every value is URL-encoded as UTF-8; the
                                // device's ANDROID_ID is sent as the device token.
                                String data = "give_permission=" + URLEncoder.encode(give_permission, "UTF-8")+
                                                "&rate=" + URLEncoder.encode(String.valueOf(rating), "UTF-8")+
                                                "&song=" + URLEncoder.encode(song, "UTF-8")+
                                                "&artist=" + URLEncoder.encode(artist, "UTF-8")+
                                                "&station_id=" + URLEncoder.encode(stationId, "UTF-8")+
                                                "&deviceToken=" + URLEncoder.encode(Settings.Secure.getString(App.getContext().getContentResolver(), Settings.Secure.ANDROID_ID), "UTF-8");
                                String response = JSONRetriever.main(urlRateSong, data);
                                // A null or empty reply leaves yVals1 empty, so the UI step below
                                // changes nothing.
                                if (response != null && response.length() > 0) {
                                    JSONObject json = new JSONObject(response);
                                    Iterator<String> keys = json.keys();
                                    // Walks each top-level key once: "avg" holds the mean, and any
                                    // other key holds an object with string fields rate and count.
                                    // For example {"avg":"3.5","a":{"rate":"5","count":"12"}} sets
                                    // avg to 3.5 and adds a bar of value 12 at x index 4.
                                    for (int i = 0; i < json.length(); i++) {
                                        String avgKey = keys.next();
                                        if (avgKey.equals("avg")) {
                                            avg = Float.parseFloat(json.getString("avg"));
                                        } else {
                                            JSONObject jsonRate = json.getJSONObject(avgKey);
                                            String rate = jsonRate.getString("rate");
                                            String count = jsonRate.getString("count");
                                            // BarEntry takes the value first and the x index
                                            // second, so the count becomes the bar length and the
                                            // star rating, shifted to zero-based, picks its row.
                                            yVals1.add(new BarEntry(Integer.parseInt(count), Integer.parseInt(rate) - 1));
                                        }
                                    }
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            } finally {
                                // Posted from finally, so the UI step runs even after an IO or
                                // JSON error and then draws only what was parsed before the error.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (yVals1.size() > 0) {
                                            mChart.setVisibility(View.VISIBLE);
                                            // An average of zero or below leaves the user's chosen
                                            // stars showing and the average label untouched.
                                            if (avg > 0.0f) {
                                                ratingBar.setRating(avg);
                                                ratingAvg.setVisibility(View.VISIBLE);
                                                ratingAvg.setTypeface(App.font_bold);
                                                // Two decimals, so 3.456 shows as 3.46, with the
                                                // default locale's decimal mark.
                                                ratingAvg.setText(String.format("%.2f", avg));
                                            }
                                            // Always builds five x labels, one per star, however
                                            // many bars arrived.
                                            setData(5, yVals1);
                                            mChart.animateY(500);
                                            Legend l = mChart.getLegend();
                                            l.setPosition(Legend.LegendPosition.BELOW_CHART_LEFT);
                                            l.setFormSize(8f);
                                            l.setXEntrySpace(4f);
                                        }
                                    }
                                });
                            }
                        }
                    }).start();
                }
            });
        }
    }

    /**
     * Builds the chart data from the parsed entries: labels "1" up to count, one color per entry
     * chosen by its star level, then the set goes to the chart and the legend is disabled.
     */
    private void setData(int count, ArrayList<BarEntry> yVals1) {
        ArrayList<String> xVals = new ArrayList<String>();
        // Pre-increment makes the labels 1-based, so count 5 gives "1","2","3","4","5".
        for (int i = 0; i < count;) {
            xVals.add((++i)+"");
        }
        BarDataSet set1 = new BarDataSet(yVals1, "DataSet");
        set1.setBarSpacePercent(35f);
        // create a list of colors
        ArrayList<Integer> values = new ArrayList<Integer>();
        // An entry gets a color only when its 1-based rating matches a label; an entry with an x
        // index outside 0 to 4 matches none and gets no color. Colors stay in entry order and run
        // from green for five stars toward orange for one star.
        for (int i = 0; i < yVals1.size(); i++) {
            for (int j = 0; j < xVals.size(); j++) {
                int rate = yVals1.get(i).getXIndex() + 1;
                if(String.valueOf(rate).equals(xVals.get(j))) {
                    if(yVals1.get(i).getXIndex() == 4){
                        values.add(Color.rgb(159, 192, 90));
                    } else if(yVals1.get(i).getXIndex() == 3){
                        values.add(Color.rgb(173, 214, 51));
                    } else if(yVals1.get(i).getXIndex() == 2){
                        values.add(Color.rgb(255, 216, 52));
                    } else if(yVals1.get(i).getXIndex() == 1){
                        values.add(Color.rgb(255, 178, 52));
                    } else if(yVals1.get(i).getXIndex() == 0){
                        values.add(Color.rgb(255, 139, 90));
                    } else {
                        values.add(Color.rgb(159, 192, 90));
                    }
                }
            }
        }
        set1.setColors(values);
        ArrayList<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();
        dataSets.add(set1);
        // The labels fix the five chart rows, and each entry's x index places its bar in one of
        // them.
        BarData data = new BarData(xVals, dataSets);
        data.setValueTextSize(10f);
        data.setValueTypeface(App.font_bold);
        mChart.setData(data);
        Legend legend = mChart.getLegend();
        legend.setEnabled(false);
    }

    /**
     * For a tapped bar, logs its screen bounds and its position against the axis its data set
     * depends on; a null entry is ignored.
     */
    @Override
    public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
        if (e == null)
            return;
        RectF bounds = mChart.getBarBounds((BarEntry) e);
        PointF position = mChart.getPosition(e, ((BarData)mChart.getData()).getDataSetByIndex(dataSetIndex).getAxisDependency());
        Log.i("bounds", bounds.toString());
        Log.i("position", position.toString());
    }

    /**
     * Clearing a selection needs no action.
     */
    @Override
    public void onNothingSelected() {

    }
}
