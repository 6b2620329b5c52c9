package usa.app.unitedgospelradio.widgets;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;

import usa.app.unitedgospelradio.AppService;
import usa.app.unitedgospelradio.MenuActivity;
import usa.app.unitedgospelradio.Stations.Player.PlayerFragment;

/**
 * Keeps AppService's player state and the player screen true to the ExoPlayer's state
 */
public class PlayerEventListener implements Player.EventListener {

    @Override
    public void onPlaybackStateChanged(int state) {
        // Each state the player reaches updates the screen. STATE_IDLE changes nothing.
        if (state == Player.STATE_BUFFERING) {
            PlayerFragment.pBarAnimation();
        } else if (state == Player.STATE_READY) {
            PlayerFragment.closeDialog();
            // Set as soon as the stream is ready.
            AppService.playerStatus = true;
        } else if (state == Player.STATE_ENDED) {
            // the stream ended: the radio stops as it does on an error
            AppService.stopStreaming();
            PlayerFragment.clearMetadata();
            MenuActivity.showNowPlaying(false);
        }
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        AppService.stopStreaming();
        PlayerFragment.clearMetadata();
        MenuActivity.showNowPlaying(false);
    }
}
