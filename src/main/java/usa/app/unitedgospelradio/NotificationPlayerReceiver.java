/*
 * Tears down playback when its broadcast arrives. It clears the player metadata, stops streaming
 * if it is running, hides the now-playing view, cancels the notification named in the intent (id 0
 * if absent) and closes the menu activity.
 */
package usa.app.unitedgospelradio;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import usa.app.unitedgospelradio.Stations.Player.PlayerFragment;

public class NotificationPlayerReceiver extends BroadcastReceiver {

    static String TAG = "App";

    @Override
    public void onReceive(Context context, Intent intent) {

        int notificationId = intent.getIntExtra("notificationId", 0);

        PlayerFragment.clearMetadata();

        // Checks null first so a null Boolean is never unboxed.
        if (AppService.getPlayerStatus() != null && AppService.getPlayerStatus()==true) {
            AppService.stopStreaming();
        }

        MenuActivity.showNowPlaying(false);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(notificationId);

        MenuActivity.closeActivity();
	}

}
