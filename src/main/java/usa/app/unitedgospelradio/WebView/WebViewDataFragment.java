/*
 * Takes HTML content, a title and a short description as arguments, puts the title in the host
 * toolbar, shows the description above the web view when present, and renders the content inside a
 * small HTML page styled from AppService values.
 */
package usa.app.unitedgospelradio.WebView;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import usa.app.unitedgospelradio.App;
import usa.app.unitedgospelradio.AppService;
import usa.app.unitedgospelradio.MenuActivity;
import usa.app.unitedgospelradio.R;

// Shows the content (HTML, e.g. a video's embed code) of a gallery item that is not an image gallery
public class WebViewDataFragment extends Fragment {

    /**
     * Argument keys shared by newInstance and onCreate.
     */
    private static final String CONTENTPARAM = "content";
    private static final String TITLEPARAM = "title";
    private static final String SHORTDESCRIPTIONPARAM = "shortdescription";
    private String content;
    private String title;
    private String shortdescription;

    public WebViewDataFragment() {
    }

    public static WebViewDataFragment newInstance(String content, String title, String shortdescription) {
        WebViewDataFragment fragment = new WebViewDataFragment();
        Bundle args = new Bundle();
        args.putString(CONTENTPARAM, content);
        args.putString(TITLEPARAM, title);
        args.putString(SHORTDESCRIPTIONPARAM, shortdescription);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            content = getArguments().getString(CONTENTPARAM);
            title = getArguments().getString(TITLEPARAM);
            shortdescription = getArguments().getString(SHORTDESCRIPTIONPARAM);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_webview_data, container, false);
        view.setBackgroundColor(Color.parseColor(AppService.itembackground));

        // Runs on every view creation, also with a null title when arguments are missing.
        MenuActivity.setTitleToolBar(AppService.applicationname, title);
        MenuActivity.hideFavoriteIcon(false);

        TextView desc = (TextView) view.findViewById(R.id.desc);
        // An empty or null description hides the text view entirely.
        if (shortdescription != null && shortdescription.length() > 0) {
            desc.setVisibility(View.VISIBLE);
            desc.setTypeface(App.font_light);
            desc.setTextColor(Color.parseColor(AppService.itemtitle));
            desc.setText(shortdescription);
        } else {
            desc.setVisibility(View.GONE);
        }

        WebView webView = (WebView) view.findViewById(R.id.webView);
        // Transparent so the itembackground color set on the root shows behind the page.
        webView.setBackgroundColor(Color.TRANSPARENT);
        WebSettings webSettings = webView.getSettings();
        // JavaScript and DOM storage are on so scripted embeds in the content can run.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());
        // The content is wrapped in a page whose text takes the itemtitle color and whose images
        // and iframes shrink to the screen width; the base tag resolves relative links and sources
        // against the app domain, while the null base URL argument leaves the page's own origin as
        // about:blank.
        webView.loadDataWithBaseURL(null, "<html><head><meta name='viewport' content='target-densityDpi=device-dpi'><style> body { color:" + AppService.itemtitle + "; }"
                + " iframe{ display:inline; height:auto; max-width:100%; } img{ display:inline; height:auto; max-width:100%; }" + " </style></head><base href='" + AppService.getAppDomain() + "' /><body>" + content + "</body></html>", "text/html", "utf-8", null);

        return view;
    }
}
