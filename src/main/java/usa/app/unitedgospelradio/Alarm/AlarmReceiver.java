/*
 * Handles the wake-up broadcast. It posts a notification with the app's alarm sound, a short
 * vibration pattern and a green blinking light, which opens MainActivity when tapped. It then
 * records the wake-up alarm as off in the shared preferences and resets the fragment's wake-up
 * row, so the one-shot alarm shows as finished.
 */
package usa.app.unitedgospelradio.Alarm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.net.Uri;

import androidx.core.app.NotificationCompat;

import usa.app.unitedgospelradio.MainActivity;
import usa.app.unitedgospelradio.R;

public class AlarmReceiver extends BroadcastReceiver {

    /**
     * A fixed notification id, so each new alarm notification replaces the previous one instead of
     * stacking.
     */
    public static final int NOTIFICATION = 3456;

    @Override
    public void onReceive(Context context, Intent intent) {

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        // Builds an android.resource URI from the package name and the numeric id of the raw alarm
        // sound.
        Uri sounduri = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.alarm);
        Intent mainIntent = new Intent(context, MainActivity.class);
        // CLEAR_TOP with SINGLE_TOP brings an existing MainActivity to the front instead of
        // starting another copy on top of it.
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pendingResult = PendingIntent.getActivity(context, 0, mainIntent, 0);
        builder.setSmallIcon(R.drawable.wakeup);
        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher));
        builder.setContentTitle(context.getString(R.string.app_name));
        long[] vibTmp = {0, 200, 100, 200}; //vibrate off for 0 ms, on for 200 ms, off 100ms, on 200ms
        builder.setVibrate (vibTmp);
        builder.setContentIntent(pendingResult);
        builder.setSound(sounduri);

        // The light and auto-cancel settings are applied to the built Notification's public
        // fields, after build.
        Notification notification = builder.build();
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        //power notifications on
        notification.flags |= Notification.FLAG_SHOW_LIGHTS;
        // disable them every time user tap them
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        // green
        notification.ledARGB = 0xFF00FF00;
        notification.ledOnMS = 300; // blinking on for .3 sec
        notification.ledOffMS = 1000; // and off for a sec


        notificationManager.notify(NOTIFICATION, notification);

        // Writes the same values the fragment writes when its switch is unchecked, so the next
        // onCreateView shows the alarm as off even if no view is open now.
        SharedPreferences settings = context.getSharedPreferences(AlarmFragment.PREFS_NAME, 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("alarmdate", "00:00");
        editor.putBoolean("alarmchecked", false);
        editor.apply();
        AlarmFragment.resetWakeUpSwitch();

    }
}
