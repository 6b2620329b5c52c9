/*
 * Styles the header from AppService colors, titles it with the "name" extra and wires a close
 * button that finishes the activity, then places a WebViewFragment for the "url" extra in the
 * content frame.
 */
package usa.app.unitedgospelradio.WebView;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import usa.app.unitedgospelradio.App;
import usa.app.unitedgospelradio.AppService;
import usa.app.unitedgospelradio.R;

// Shows the "url" extra in WebViewFragment under the "name" title
public class WebViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);

        findViewById(R.id.header).setBackgroundColor(Color.parseColor(AppService.headerbackground));
        TextView title = (TextView) findViewById(R.id.title);
        title.setTypeface(App.font_bold);
        title.setTextColor(Color.parseColor(AppService.headertitle));
        title.setText(getIntent().getStringExtra("name"));

        ImageView exitBtn = (ImageView) findViewById(R.id.closeBtn);
        String mobileitemtheme = AppService.mobileitemtheme;
        // A "light" item theme picks the dark close icon; null or any other value keeps the
        // standard one.
        exitBtn.setImageResource((mobileitemtheme != null && mobileitemtheme.equals("light") ? R.drawable.ic_menu_dark : R.drawable.ic_menu));
        exitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Only on first creation; after a recreation the fragment manager restores the fragment it
        // already holds, so adding again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content_frame, WebViewFragment.newInstance(getIntent().getStringExtra("url"), ""))
                    .commit();
        }
    }
}
