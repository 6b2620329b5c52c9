/*
 * Shows a comment form for one item, labels it with texts held in AppService, and on submit posts
 * the author, email and content, together with the item and parent ids from the launching intent,
 * as a URL-encoded form to the server's store_comment.php through JSONRetriever.main on a
 * background thread. A successful post closes the activity. An IOException shows a no-internet
 * error toast instead. The close image finishes the activity in every case, even when no intent
 * was delivered.
 */
package usa.app.unitedgospelradio.Comments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import es.dmoral.toasty.Toasty;

import java.io.IOException;
import java.net.URLEncoder;

import usa.app.unitedgospelradio.AppService;
import usa.app.unitedgospelradio.R;
import usa.app.unitedgospelradio.widgets.JSONRetriever;

public class CommentsFormActivity extends AppCompatActivity {

    static String TAG = "App";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comments_form);

        // The form is wired up only when an intent exists. The ids are final so the click listener
        // and the worker thread can capture them.
        Intent intent = getIntent();
        if (intent != null){
            final String itemId = intent.getStringExtra("item_id");
            final String parentId = intent.getStringExtra("parent_id");

            final EditText authorEdt = (EditText) findViewById(R.id.author);
            final EditText emailEdt = (EditText) findViewById(R.id.email);
            final EditText contentEdt = (EditText) findViewById(R.id.content);
            TextView headerTxt = (TextView) findViewById(R.id.header);
            TextView descTxt = (TextView) findViewById(R.id.subheader);

            headerTxt.setText(AppService.leaveacomment);
            descTxt.setText(AppService.commentsinfo);
            authorEdt.setHint(AppService.nameTitle);
            emailEdt.setHint(AppService.emailTitle);

            Button submitBtn = (Button) findViewById(R.id.sumbitBtn);
            submitBtn.setText(AppService.submit);
            submitBtn.setOnClickListener(new Button.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String author = authorEdt.getText().toString();
                    String email = emailEdt.getText().toString();
                    String content = contentEdt.getText().toString();
                    // If any field is empty, the tap does nothing and no message is shown.
                    if (author.length() > 0 && email.length() > 0 && content.length() > 0){
                        // The request runs on a new thread so the UI thread is not blocked while
                        // JSONRetriever.main waits for the server.
                        new Thread(new Runnable() {
                            public void run() {
                                try {
                                    // The endpoint is the app domain, then the app_domain_prsr
                                    // string resource, then acommon/store_comment.php.
                                    String app_domain = AppService.getAppDomain() + getResources().getString(R.string.app_domain_prsr);
                                    String post_url = app_domain + "acommon/store_comment.php";
                                    // Each value is UTF-8 URL-encoded so that an & or = typed in a
                                    // comment cannot split the key=value pairs. The item_id and
                                    // parent_id extras must be present, because URLEncoder.encode
                                    // rejects null.
                                    String parse_urlParams =
                                        "give_permission=" + URLEncoder.encode(getResources().getString(R.string.give_permission), "UTF-8") +
                                        "&item_id=" + URLEncoder.encode(itemId, "UTF-8") +
                                        "&parent_id=" + URLEncoder.encode(parentId, "UTF-8") +
                                        "&author=" + URLEncoder.encode(author, "UTF-8") +
                                        "&email=" + URLEncoder.encode(email, "UTF-8") +
                                        "&content=" + URLEncoder.encode(content, "UTF-8");

                                    JSONRetriever.main(post_url, parse_urlParams);
                                    // Reached only if JSONRetriever.main returned without
                                    // throwing.
                                    finish();
                                } catch(IOException ex) {
                                    ex.printStackTrace();
                                    // not sent: the form stays, with the comment, for another try
                                    runOnUiThread(new Runnable() {
                                        public void run() {
                                            Toasty.error(CommentsFormActivity.this, AppService.nointernet, Toast.LENGTH_LONG, true).show();
                                        }
                                    });
                                }
                            }
                        }).start();
                    }
                }
            });
        }

        // This is attached outside the intent check, so the form can always be dismissed.
        ImageView closeBtn = (ImageView) findViewById(R.id.mainImg);
        closeBtn.setOnClickListener(new ImageView.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
