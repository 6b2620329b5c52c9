/*
 * Displays one web page, whose address and title arrive as fragment arguments, inside a WebView
 * with pull-to-refresh and a spinning progress wheel. newInstance packs the arguments and onCreate
 * unpacks them. onCreateView builds the views and calls showWebView, which the refresh gesture
 * calls again. showWebView picks the address and starts loading. It then attaches a chrome client
 * for full-screen video, a page client that hides the wheel when loading ends and routes link
 * schemes, and a Back-key handler that walks web history. The static activity field is shared with
 * these callbacks so wheel changes can be posted to the UI thread.
 */
package usa.app.unitedgospelradio.WebView;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.pnikosis.materialishprogress.ProgressWheel;

import java.net.URISyntaxException;

import usa.app.unitedgospelradio.App;
import usa.app.unitedgospelradio.AppService;
import usa.app.unitedgospelradio.MenuActivity;
import usa.app.unitedgospelradio.R;
import usa.app.unitedgospelradio.widgets.InternetAvailability;

//Shows web content in a WebView; custom URL schemes (tel, mailto, market, whatsapp) are handled in "shouldOverrideUrlLoading"
//This view is controlled by a container Activity through fragments
public class WebViewFragment extends Fragment {

    /**
     * Set from getActivity in onCreateView and read by showWebView and onPageFinished to post
     * wheel changes to the UI thread. Being static, it is shared by every instance of this
     * fragment and holds whichever activity created a view most recently.
     */
    static Activity activity;
    WebView webView;
    SwipeRefreshLayout swipeRefreshLayout;
    ProgressWheel wheel;
    private String urlParam;
    private String nameParam;
    /**
     * Becomes true on the first onPageStarted and is never reset here, so onPageFinished hides the
     * wheel only once some page load has actually started in this WebView.
     */
    private boolean isRedirected = false;

    static String TAG = "App";
    /**
     * The empty public constructor lets the system recreate the fragment; the address and title
     * then come back from the arguments bundle, not from fields.
     */
    public WebViewFragment() {

    }

    /**
     * Argument bundle keys shared by newInstance, which writes them, and onCreate, which reads
     * them.
     */
    private static final String RESPONSEURL = "link";
    private static final String RESPONSENAME = "name";
    View view;
    /**
     * Stores the page address and title in the fragment's arguments rather than in fields, so they
     * survive the fragment being recreated.
     */
    public static WebViewFragment newInstance(String url, String name) {
        WebViewFragment fragment = new WebViewFragment();
        Bundle args = new Bundle();
        args.putString(RESPONSEURL, url);
        args.putString(RESPONSENAME, name);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments both fields stay null. showWebView then loads about:blank, and
        // onCreateView skips the toolbar title.
        if (getArguments() != null) {
            urlParam = getArguments().getString(RESPONSEURL);
            nameParam = getArguments().getString(RESPONSENAME);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_webview, container, false);

        activity = getActivity();

        // The toolbar title and favorite icon change only for a non-empty name; null or "" leaves
        // the toolbar as it was.
        if (nameParam!=null && nameParam.length()>0) {
            MenuActivity.setTitleToolBar(AppService.applicationname, nameParam);
            MenuActivity.hideFavoriteIcon(false);
        }

        wheel = (ProgressWheel) view.findViewById(R.id.progress_wheel);
        // The wheel spins before any load begins and stays visible until onPageFinished or a
        // lifecycle callback hides it.
        wheel.spin();
        wheel.setBackgroundColor(Color.BLUE);

        webView = (WebView) view.findViewById(R.id.webView);
        WebSettings webSettings = webView.getSettings();
        // JavaScript and DOM storage are on so scripted pages and their local storage work. Pinch
        // zoom is allowed while the on-screen zoom buttons stay hidden.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);

        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.refresh_progress_2, R.color.refresh_progress_1,
                R.color.refresh_progress_3);

        // A pull gesture reruns showWebView, which reloads the page and clears the refresh
        // indicator at its end.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                showWebView();
            }
        });

        showWebView();

        return view;

    }

    /**
     * Chooses what to load and wires all WebView handlers. It runs on first view creation and on
     * every refresh, replacing the clients and key listener each time. Pull-to-refresh stays
     * enabled only while a blank page is shown, so offline the user can pull to retry, while a
     * loaded page cannot be pulled.
     */
    private void showWebView() {
        String url="";
        // Example: offline gives about:blank with refresh on. Online with urlParam set gives that
        // address with refresh off. Online with urlParam null falls to the check below and also
        // gives about:blank with refresh on.
        if (!InternetAvailability.isNetworkAvailable()) {
            url = "about:blank";
            swipeRefreshLayout.setEnabled(true);
        } else {
            url = urlParam;
            swipeRefreshLayout.setEnabled(false);
        }

        if (url==null) {
            url="about:blank";
            swipeRefreshLayout.setEnabled(true);
        }


        // The wheel is spun again only when online, since the offline blank page needs no progress
        // display.
        if (InternetAvailability.isNetworkAvailable() && WebViewFragment.activity!=null) {
            WebViewFragment.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    wheel.spin();
                }
            });
        }

        webView.loadUrl(url);

        // Captured for the chrome client below, which needs the hosting activity's window to place
        // and remove full-screen video.
        final Activity mainActivity = getActivity();


        // Handles full-screen video by laying the page's video view over the whole window decor.
        // The previous system UI flags and orientation are kept so they can be restored when the
        // video leaves full screen.
        webView.setWebChromeClient(new WebChromeClient() {
            protected FrameLayout mFullscreenContainer;
            private View mCustomView;
            private CustomViewCallback mCustomViewCallback;
            private int mOriginalOrientation;
            private int mOriginalSystemUiVisibility;

            @Override
            public Bitmap getDefaultVideoPoster() {
                // Without an activity there is no resource access, so null is returned and the
                // WebView uses its own poster.
                if (mainActivity == null) {
                    return null;
                }
                return BitmapFactory.decodeResource(mainActivity.getApplicationContext().getResources(), R.drawable.default_poster);
            }

            @Override
            public void onHideCustomView() {
                ((FrameLayout) mainActivity.getWindow().getDecorView()).removeView(this.mCustomView);
                // Cleared so the next onShowCustomView call is treated as a new full-screen
                // request.
                this.mCustomView = null;
                mainActivity.getWindow().getDecorView().setSystemUiVisibility(this.mOriginalSystemUiVisibility);
                mainActivity.setRequestedOrientation(this.mOriginalOrientation);
                // Telling the WebView that the custom view is gone lets it return the video to the
                // page.
                this.mCustomViewCallback.onCustomViewHidden();
                this.mCustomViewCallback = null;
            }

            @Override
            public void onShowCustomView(View paramView, CustomViewCallback paramCustomViewCallback) {
                // A second show request while a view is already full screen is answered by leaving
                // full screen instead.
                if (this.mCustomView != null) {
                    onHideCustomView();
                    return;
                }
                paramView.setBackgroundColor(Color.BLACK);
                this.mCustomView = paramView;
                // The UI flags and orientation are saved before they change, so onHideCustomView
                // can put both back.
                this.mOriginalSystemUiVisibility = mainActivity.getWindow().getDecorView().getSystemUiVisibility();
                this.mOriginalOrientation = mainActivity.getRequestedOrientation();
                this.mCustomViewCallback = paramCustomViewCallback;
                ((FrameLayout) mainActivity.getWindow().getDecorView()).addView(this.mCustomView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                // Hides the status and navigation bars in immersive mode and keeps the layout
                // stable, so the video covers the screen.
                mainActivity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE);
            }

        });


        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                isRedirected=true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Posts to the UI thread through the shared activity; the null checks cover the
                // activity or wheel being gone by the time the page ends.
                if (isRedirected && WebViewFragment.activity!=null) {
                    WebViewFragment.activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (wheel!=null){
                                wheel.setProgress((float) 1.0);
                                wheel.setVisibility(View.INVISIBLE);
                            }
                        }
                    });
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Uri parseUrl = Uri.parse(url);
                return handleUri(view, parseUrl);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return handleUri(view, request.getUrl());
            }

            // Returns true when the load is handled here, so the WebView does not load the address
            // itself, and false to let it proceed. Schemes not listed, such as about, reach the
            // final false.
            private boolean handleUri(final WebView view, final Uri uri) {

                switch(uri.getScheme()) {
                    case "http":
                    case "https":
                        // http and https are loaded explicitly in the same WebView, so links stay
                        // inside the app instead of opening a browser.
                        view.loadUrl(uri.toString());
                        return true;
                    case "tel":
                        try {
                            // Opens the dialer with the number filled in; with no dialer the error
                            // is only printed. The reload afterwards puts the current page back.
                            view.getContext().startActivity(new Intent(Intent.ACTION_DIAL, uri));
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                        view.reload();
                        return true;
                    case "market":
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(uri);
                            view.getContext().startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            // When no app handles market links, the same request is shown on the
                            // store website instead, built from the host and query. For example,
                            // host details and query id=x give the path apps/details?id=x.
                            view.loadUrl("http://play.google.com/store/apps/" + uri.getHost() + "?" + uri.getQuery());
                        }
                        return true;
                    case "mailto":
                        try {
                            // Opens a mail composer for the address. A missing mail app is only
                            // logged, and the page is reloaded either way.
                            view.getContext().startActivity(new Intent(Intent.ACTION_SENDTO, uri));
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                        view.reload();
                        return true;
                    case "whatsapp":
                        try {

                            // Parses the address as an intent URI, limits it to browsable
                            // activities, drops any explicit component and selector, and removes
                            // URI grant flags. This way the page cannot aim the intent at a chosen
                            // component or pass read or write access.
                            Intent sendIntent = Intent.parseUri(uri.toString(), Intent.URI_INTENT_SCHEME);
                            sendIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                            sendIntent.setComponent(null);
                            sendIntent.setSelector(null);
                            sendIntent.setFlags(sendIntent.getFlags()
                                    & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
                            PackageManager pm = App.getContext().getPackageManager();
                            // The intent starts only if some installed activity resolves it;
                            // otherwise nothing happens, and the link is still reported as
                            // handled.
                            if (sendIntent.resolveActivity(pm) != null) {
                                startActivity(sendIntent);
                            }

                        } catch (URISyntaxException e) {
                            e.printStackTrace();
                        }

                        return true;

                }
                return false;
            }
        });

        // The Back key steps back through the WebView history while there is any. At the first
        // page it returns false, so the activity handles Back as usual.
        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only key-down is acted on, so one press goes back one page rather than two.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    WebView webView = (WebView) v;

                    switch (keyCode) {
                        case KeyEvent.KEYCODE_BACK:
                            if (webView.canGoBack()) {
                                webView.goBack();
                                return true;
                            }
                            break;
                    }
                }

                return false;
            }
        });


        // Clears the refresh spinner from the pull gesture once the new load has been requested.
        swipeRefreshLayout.setRefreshing(false);
    }


    /**
     * onDestroyView, onDestroy, onPause and onResume each set the wheel to full and hide it, so
     * after any of them the wheel is hidden even if a load had not finished.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (wheel!=null){
            wheel.setProgress((float) 1.0);
            wheel.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (wheel!=null){
            wheel.setProgress((float) 1.0);
            wheel.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing the WebView suspends page processing that can be paused, such as animations,
        // while the fragment is not in the foreground; onResume resumes it.
        webView.onPause();
        if (wheel!=null){
            wheel.setProgress((float) 1.0);
            wheel.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.onResume();
        if (wheel!=null){
            wheel.setProgress((float) 1.0);
            wheel.setVisibility(View.INVISIBLE);
        }
    }
}
