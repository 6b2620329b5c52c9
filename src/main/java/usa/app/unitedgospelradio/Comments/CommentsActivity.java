/*
 * Shows discussion for one item, passed in by Intent extras. In the Disqus branch it builds an
 * inline HTML page that loads the shortname's Disqus embed script into a JavaScript-enabled
 * WebView. In the "comments" branch it posts the item id to the app server on a background thread.
 * It flattens the JSON reply into CommentsItem rows, each comment followed by its replies, and
 * hands them to CommentsAdapter on the UI thread. The leave-a-comment button and the adapter's
 * reply buttons both open CommentsFormActivity, with parent_id "0" or the comment's id.
 */
package usa.app.unitedgospelradio.Comments;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import es.dmoral.toasty.Toasty;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import usa.app.unitedgospelradio.App;
import usa.app.unitedgospelradio.AppService;
import usa.app.unitedgospelradio.R;
import usa.app.unitedgospelradio.widgets.JSONRetriever;

public class CommentsActivity extends AppCompatActivity{
	static String TAG = "App";
	/**
	 * These are static, so every instance shares them and each onCreate overwrites them; the
	 * background thread reads itemId from here.
	 */
	static String itemId = "";
	static String title = "";
	static String link = "";
	static String shortName = "";
	static String type = "";
	
	ListView listView;
	CommentsAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comments);
		
		listView = (ListView) findViewById(R.id.listView);
		LinearLayout commentsLnr = (LinearLayout)findViewById(R.id.commentsLnr);
		WebView webView = (WebView)findViewById(R.id.webView);
		
		Intent intent = getIntent();
		if(intent != null){
			itemId = intent.getStringExtra("item_id");
			title = intent.getStringExtra("title");
			link = intent.getStringExtra("link");
			shortName = intent.getStringExtra("shortname");
			type = intent.getStringExtra("type");
			
			TextView titleTxt = (TextView)findViewById(R.id.title);
			titleTxt.setTextSize(20);
			titleTxt.setTextColor(Color.BLACK);
			titleTxt.setTypeface(App.font_bold);
			titleTxt.setText(title);
			
			type = "disqus";
			
			if(type.equals("disqus")){
				commentsLnr.setVisibility(View.GONE);
				webView.setVisibility(View.VISIBLE);
				
				// Link serves as both the Disqus page URL and its thread identifier, so each
				// distinct link maps to one thread.
				String comments = getHtmlComment(link, shortName);
				
				WebSettings webSettings = webView.getSettings();
				// JavaScript is required because the snippet only injects embed.js, and the Disqus
				// widget uses DOM storage.
				webSettings.setJavaScriptEnabled(true);
				webSettings.setDomStorageEnabled(true);
				
				webSettings.setBuiltInZoomControls(true);
				webSettings.setDisplayZoomControls(false);
				webView.requestFocusFromTouch();
				
				// The shortname is URL-encoded before being used as a host label, so characters
				// such as '/' or ':' cannot change the host part.
				String url = "https://"+encodeHostLabel(shortName)+".disqus.com/";			
				// Using the Disqus host as the base URL gives the inline HTML that origin instead
				// of a blank one.
				webView.loadDataWithBaseURL(url, comments, "text/html", "UTF-8", "");
				webView.setWebViewClient(new WebViewClient() {
					@Override
		            public void onLoadResource(WebView view, String url){
		                super.onLoadResource(view, url);
		            }
				});
			}else if(type != null && type.equals("comments")){
				commentsLnr.setVisibility(View.VISIBLE);
				webView.setVisibility(View.GONE);
				
				if(itemId != null && itemId.length() > 0){
				    // The network call and parsing run off the main thread; all UI changes go
				    // through runOnUiThread in the finally block.
				    Thread thread =  new Thread(new Runnable(){
						@Override
					    public void run() {
							final ArrayList<CommentsItem> items = new ArrayList<CommentsItem>();
							
							try {
								String app_url = AppService.getAppDomain()+getResources().getString(R.string.app_domain_prsr)+"acommon/comments_ingest.php";
								
								// The dt parameter is Unix time in whole seconds.
								Long timestamp = System.currentTimeMillis() / 1000;
								String postData = "give_permission="+URLEncoder.encode(getResources().getString(R.string.give_permission), "UTF-8");
								postData += "&item_id="+URLEncoder.encode(itemId, "UTF-8");
								postData += "&dt="+URLEncoder.encode(String.valueOf(timestamp), "UTF-8"); 
							    String response = JSONRetriever.main(app_url, postData);
							    
							    if(response != null && response.length() > 0){
							    	JSONObject map = new JSONObject(response);
									// The response is an object with keys "0", "1", and so on, not
									// an array, so it is read by index strings up to its length. A
									// missing key throws JSONException and ends parsing; rows
									// already parsed are still shown.
									for(int i = 0; i < map.length(); i++){
										JSONObject obj = map.getJSONObject(String.valueOf(i));
										
										CommentsItem item = new CommentsItem(
												obj.getString("author"), 
												obj.getString("created"),
												obj.getString("content"),
												obj.getString("id"),
												obj.getString("parent_id"),
												itemId);
										items.add(item);
										
										// Replies use the same index-keyed layout and are appended
										// right after their parent. For example, comment 0 with
										// two replies yields rows comment0, reply0, reply1, then
										// comment 1.
										JSONObject replies = obj.getJSONObject("replies");
										if(replies != null && replies.length() > 0){
											for(int j = 0; j < replies.length(); j++){
												JSONObject reply_obj = replies.getJSONObject(String.valueOf(j));
												CommentsItem reply_item = new CommentsItem(
														reply_obj.getString("author"), 
														reply_obj.getString("created"),
														reply_obj.getString("content"),
														reply_obj.getString("id"),
														reply_obj.getString("parent_id"),
														itemId);
												items.add(reply_item);
											}
										}
									}
							    }
							    
							} catch (IOException e) {
								e.printStackTrace();
							} catch (JSONException e) {
								e.printStackTrace();
							} finally {
								// The finally block runs after success, an I/O failure or a JSON
								// failure alike, so the user always sees either a list or the
								// noitems toast.
								CommentsActivity.this.runOnUiThread(new Runnable() {
									@Override
							        public void run() {
										if(items != null && items.size() > 0){
											adapter = new CommentsAdapter(CommentsActivity.this, R.layout.comments_row, items);
									    	listView.setAdapter(adapter);
								        }else{
								        	setCrouton(AppService.noitems, "error");
								        }
							        }
							    }); 
							}
						}
				    });
				    thread.start();
				}
				
				Button commentBtn = (Button)findViewById(R.id.commentBtn);
				commentBtn.setText(AppService.leaveacomment);
				commentBtn.setOnClickListener(new View.OnClickListener() {
					// Open the form for a new top-level comment
					@Override
					public void onClick(View view) {
						Intent intent = new Intent(CommentsActivity.this, CommentsFormActivity.class);
						intent.putExtra("item_id", itemId);
						// Parent id "0" marks a top-level comment, the same value CommentsAdapter
						// tests to tell comments from replies.
						intent.putExtra("parent_id", "0");
						CommentsActivity.this.startActivity(intent);
					}
				});
			}
		}
		
		ImageView closeBtn = (ImageView)findViewById(R.id.closeBtn);
		closeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				CommentsActivity.this.finish();
			}
		});
    }
    
    /**
     * Every value placed inside a JavaScript string literal goes through escapeJs, so a quote or
     * '<' in the link cannot end the string or the script tag.
     */
    public String getHtmlComment(String url, String shortname){    	
		String comment = "<div id='disqus_thread'></div><script>";
		comment += "var disqus_config = function () {";
		comment += "this.page.url = '"+escapeJs(url)+"';";
		comment += "this.page.identifier = '"+escapeJs(url)+"';";
        comment += "this.page.title = '';";
        comment += "};" ;
        comment += "(function() {";
			comment += "var d = document, s = d.createElement('script');";
			comment += "s.src = 'https://"+escapeJs(encodeHostLabel(shortname))+".disqus.com/embed.js';";
			comment += "s.setAttribute('data-timestamp', +new Date());";
			comment += "(d.head || d.body).appendChild(s);";
		comment += "})();</script>";
	
		return comment;
    }
    
    /**
     * A null value becomes the text "null" through String.valueOf. The catch covers
     * UnsupportedEncodingException, which is an IOException.
     */
    private static String encodeHostLabel(String value){
    	try {
    		return URLEncoder.encode(String.valueOf(value), "UTF-8");
    	} catch (IOException e) {
    		return "";
    	}
    }
    
    private static String escapeJs(String value){
    	String text = String.valueOf(value);
    	StringBuilder sb = new StringBuilder(text.length());
    	for(int i = 0; i < text.length(); i++){
    		char c = text.charAt(i);
    		if(c < 0x20 || c > 0x7e || c == '\\' || c == '\'' || c == '"' || c == '<' || c == '>' || c == '&'){
    			sb.append(String.format("\\u%04x", (int)c));
    		}else{
    			sb.append(c);
    		}
    	}
    	return sb.toString();
    }
    
    /**
     * Maps a theme name to a Toasty style with a long duration; an unknown theme shows nothing.
     */
    private void setCrouton(String text, String theme){
    	if(theme.equals("info")){
            Toasty.info(CommentsActivity.this, text, Toast.LENGTH_LONG, true).show();
        }else if(theme.equals("error")){
        	Toasty.error(CommentsActivity.this, text, Toast.LENGTH_LONG, true).show();
        }else if(theme.equals("success")){
        	Toasty.success(CommentsActivity.this, text, Toast.LENGTH_LONG, true).show();
        }else if(theme.equals("warning")){
        	Toasty.warning(CommentsActivity.this, text, Toast.LENGTH_LONG, true).show();
        }else if(theme.equals("normal")){
        	Toasty.normal(CommentsActivity.this, text, Toast.LENGTH_LONG).show();
        }
    }
}
