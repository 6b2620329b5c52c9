/*
 * Full-screen pager over a list of NewsItem passed in the Intent, opened at the tapped position;
 * the "src" extra and the AppService comment settings go to NewsItemAdapter, and a close button
 * finishes the screen.
 */
package usa.app.unitedgospelradio.News;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

import usa.app.unitedgospelradio.AppService;
import usa.app.unitedgospelradio.R;

// Pages through the news items, opened at the tapped one
public class NewsItemActivity extends AppCompatActivity {

    /**
     * Static handle to the live instance for code outside this class; onDestroy clears it only
     * when it still points here, so a newer instance stays reachable.
     */
    public static Activity activity;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.activity_news_item);

        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.main_lnr);
        relativeLayout.setBackgroundColor(Color.parseColor(AppService.itembackgroundstrict));

        Intent intent = getIntent();
        int position = intent.getIntExtra("position", 0);
        // The cast is unchecked because the extra comes back as a plain Serializable; without a
        // "list" extra it is null.
        ArrayList<NewsItem> list = (ArrayList<NewsItem>) intent.getSerializableExtra("list");
        String src = intent.getStringExtra("src");

        ViewPager mPager = (ViewPager) findViewById(R.id.pager);
        mPager.setAdapter(new NewsItemAdapter(this, list, src, AppService.enablecomments, AppService.disqusshortname));
        // Set after the adapter so the pager has pages to move to; a missing position opens the
        // first item.
        mPager.setCurrentItem(position);

        ImageView exitBtn = (ImageView) findViewById(R.id.closeBtn);
        String mobileitemtheme = AppService.mobileitemtheme;
        // A "light" item theme gets the dark icon; null or any other theme keeps the standard one.
        exitBtn.setImageResource((mobileitemtheme != null && mobileitemtheme.equals("light") ? R.drawable.ic_menu_dark : R.drawable.ic_menu));
        exitBtn.setOnClickListener(new ImageView.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // the screen is not kept once closed
        if (activity == this)
            activity = null;
        super.onDestroy();
    }
}
