/*
 * Handles the sleep-timer broadcast. It stops the stream if it is playing, removes the player
 * notification and the now-playing display, and clears the metadata. It then marks the sleep timer
 * as off in the shared preferences and resets the fragment's sleep row.
 */
package usa.app.unitedgospelradio.Alarm;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import usa.app.unitedgospelradio.AppService;
import usa.app.unitedgospelradio.MenuActivity;
import usa.app.unitedgospelradio.Stations.Player.PlayerFragment;

public class AlarmSleepReceiver extends BroadcastReceiver {

    String TAG = "App";

    @Override
    public void onReceive(Context context, Intent intent) {

        Log.d(TAG, "trigger onReceive");

        // getPlayerStatus returns a Boolean that can be null, so it is checked before being
        // unboxed.
        if(AppService.getPlayerStatus() != null && AppService.getPlayerStatus())
            AppService.stopStreaming();
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(PlayerFragment.NOTIFICATION_ID);
        MenuActivity.showNowPlaying(false);
        PlayerFragment.clearMetadata();

        // Same preference keys as the fragment's sleep switch, so the screen shows the timer as
        // off when it next opens.
        SharedPreferences settings = context.getSharedPreferences(AlarmFragment.PREFS_NAME, 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("alarmsleepdate", "00:00");
        editor.putBoolean("alarmsleepchecked", false);
        editor.apply();
        AlarmFragment.resetSleepTimeSwitch();

    }
}
