/*
 * Turns incoming Firebase data messages into system notifications that open MainActivity when
 * tapped. onMessageReceived unpacks the data map and a nested JSON string, then hands every field
 * to sendNotification. sendNotification builds the tap intent, downloads the optional large icon
 * and big picture, makes sure the notification channel exists on Android 8 and later, and posts
 * the result. The static count serves as both the PendingIntent request code and the notification
 * id, and it advances after each post.
 */
package usa.app.unitedgospelradio;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class FCMService  extends FirebaseMessagingService {

    private static final String TAG = "App";
    /**
     * Shared by every instance in the process and reset only when the process restarts. It is
     * incremented after each posted notification, so each one gets its own id and its own
     * PendingIntent instead of replacing the previous one.
     */
    private static int count = 0;

    @Override
    public void onMessageReceived(RemoteMessage msg) {
        AppService.getAppLifecycle();

        // Only data messages are handled; a message with an empty data map posts nothing.
        if (msg.getData().size() > 0) {

            try {
                String application_id = msg.getData().get("application_id");
                String id = msg.getData().get("id");
                String color = msg.getData().get("color");
                // The notification key carries a JSON string, and getString throws JSONException
                // when any of the five keys is missing, so one absent key drops the whole
                // notification.
                JSONObject json = new JSONObject(msg.getData().get("notification"));
                String title = json.getString("title");
                String text = json.getString("body");
                String click_action = json.getString("click_action");
                String image = json.getString("image");
                String icon = json.getString("icon");
                sendNotification(title, text, icon, image, click_action, id, application_id, color);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onNewToken(String token) {
         sendRegistrationToServer(token);
    }

    private void sendRegistrationToServer(String token) {

    }

    private void sendNotification(String title, String text, String icon, String image, String click_action, String id, String application_id, String color) {
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("id", id);
        intent.putExtra("application_id", application_id);
        intent.putExtra("click_action", click_action);
        // Using count as the request code keeps each PendingIntent distinct, so the FLAG_ONE_SHOT
        // intents of earlier notifications keep their own extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, count, intent,
                PendingIntent.FLAG_ONE_SHOT);
        try {
            String channelId = App.getContext().getString(R.string.default_notification_channel_id);
            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            NotificationCompat.Builder notificationBuilder =
                    new NotificationCompat.Builder(this, channelId)
                            .setSmallIcon(R.drawable.ic_stat_notification_default)
                            .setContentTitle(title)
                            .setContentText(text)
                            .setAutoCancel(true)
                            .setSound(defaultSoundUri)
                            .setColor(Color.parseColor(color))
                            .setContentIntent(pendingIntent);
            // Images are fetched synchronously on the calling thread; an IOException from either
            // download lands in the outer catch, so no notification is posted at all.
            if (icon != null && icon.length()>0) {
                try (InputStream iconStream = new URL(icon).openConnection().getInputStream()) {
                    Bitmap iconBitmap = BitmapFactory.decodeStream(iconStream);
                    notificationBuilder.setLargeIcon(iconBitmap);
                }
            }
            if (image != null && image.length()>0) {
                try (InputStream imageStream = new URL(image).openConnection().getInputStream()) {
                    Bitmap imageBitmap = BitmapFactory.decodeStream(imageStream);
                    NotificationCompat.BigPictureStyle pictureStyle = new NotificationCompat.BigPictureStyle().bigPicture(imageBitmap).setSummaryText(text);
                    notificationBuilder.setStyle(pictureStyle);
                }
            }

            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // Since android Oreo notification channel is needed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Creating a channel with an id that already exists does not add a second one, so
                // calling this for every notification does not duplicate channels.
                NotificationChannel channel = new NotificationChannel(channelId,
                        channelId,
                        NotificationManager.IMPORTANCE_DEFAULT);
                notificationManager.createNotificationChannel(channel);
                notificationBuilder.setChannelId(channelId);
            }
            notificationManager.notify(count, notificationBuilder.build());
            count++;
        }
        catch (IOException ioe) {
            ioe.printStackTrace();
        }
    }
}
