/*
 * Runs the station screens end to end: a station's tabs, browsing categories, play and stop with
 * interruptions from calls and audio focus, a second stream, stopping from the notification
 * receiver, and the volume bar. Setup reaches the station list with each song lasting an hour, so
 * metadata stays steady while tests wait on it.
 */
package usa.app.unitedgospelradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.telephony.TelephonyManager;
import android.widget.ListView;
import android.widget.SeekBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import usa.app.unitedgospelradio.Browse.BrowseFragment;
import usa.app.unitedgospelradio.RecentlyPlayed.RecentlyPlayedFragment;
import usa.app.unitedgospelradio.Stations.Player.PlayerFragment;
import usa.app.unitedgospelradio.Stations.StationFragment;
import usa.app.unitedgospelradio.Stations.StationsListFragment;

@RunWith(RobolectricTestRunner.class)
public class StationsTest {

    @Before
    public void start() throws Exception {
        Drive.startPlainBackend();
        Drive.backend.content.put("songSeconds", 3600);
        Drive.start(() -> Drive.shows("Gospel One"));
    }

    @After
    public void stop() {
        Drive.stop();
    }

    private static boolean playing() {
        // Boolean.TRUE.equals makes a null status count as not playing.
        return Boolean.TRUE.equals(AppService.getPlayerStatus());
    }

    @Test
    public void stationScreenShowsItsTabs() {
        Drive.tap("Gospel One");
        Drive.until(() -> Drive.content() instanceof StationFragment && Drive.shows("Player"));
        for (String tab : new String[] {"Charts", "Top Rated", "Program", "Producers", "News", "Twitter", "Photo Gallery"}) {
            assertTrue(tab, Drive.shows(tab));
        }
    }

    @Test
    public void browseWalksCategoriesToStationsAndBack() {
        Drive.openMenu();
        Drive.tap("Browse");
        Drive.until(() -> Drive.content() instanceof BrowseFragment && Drive.shows("Worship") && Drive.shows("Hymns"));
        Drive.tap("Hymns");
        // Hymns holds only Gospel Two, and the category names vanish while its stations are
        // listed.
        Drive.until(() -> Drive.shows("Gospel Two") && !Drive.shows("Gospel One") && !Drive.shows("Worship"));
        // The back button returns to the category list, and the category can then be entered
        // again.
        Drive.activity.findViewById(R.id.backBtn).performClick();
        Drive.until(() -> Drive.shows("Worship") && Drive.shows("Hymns"));
        Drive.tap("Hymns");
        Drive.until(() -> Drive.shows("Gospel Two"));
        Drive.tap("Gospel Two");
        // Opening a station from Browse starts playback without a further tap.
        Drive.until(() -> Drive.content() instanceof StationFragment && playing());
    }

    @Test
    public void stationPlaysAndStops() {
        Drive.tap("Gospel One");
        Drive.until(() -> playing() && Drive.shows("Grace Choir") && Drive.shows("Morning Light"));
        assertEquals("http://localhost/stream/1.mp3", AppService.returnStreaming());

        PlayerFragment.playStopBtn.performClick();
        Drive.until(() -> !playing());
        PlayerFragment.playStopBtn.performClick();
        Drive.until(() -> playing());

        // a phone call stops the radio, which plays again when the call ends
        TelephonyManager telephony = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        // A ringing call must pause the radio; a return to idle must resume it.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, "5550100");
        Drive.until(() -> !playing());
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE, "");
        Drive.until(() -> playing());

        // so does the loss of the audio focus
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        // The listener of the last audio focus request receives a permanent loss, and playback
        // must stop.
        shadowOf(audio).getLastAudioFocusRequest().listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        Drive.until(() -> !playing());
    }

    @Test
    public void secondStreamOfAnotherCodecPlaysWithTheMediaPlayer() {
        // The .ogg URL is registered with the media player shadow so it can be prepared; -1 and 0
        // are its duration and preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://localhost/stream/1.ogg"), new ShadowMediaPlayer.MediaInfo(-1, 0));
        Drive.tap("Gospel One");
        Drive.until(() -> playing());
        Drive.activity.findViewById(R.id.streamingsBtn).performClick();
        // The streams button opens an AlertDialog listing the station's streams; position 1 picks
        // the second one.
        ListView streams = ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // A short idle lets the dialog lay out its list before the item click.
        Drive.idle(200);
        shadowOf(streams).performItemClick(1);
        Drive.until(() -> playing() && "http://localhost/stream/1.ogg".equals(AppService.returnStreaming()));
    }

    @Test
    public void notificationReceiverStopsTheRadio() {
        Drive.tap("Gospel One");
        Drive.until(() -> playing());
        // the app opened again while it plays: the player button offers to stop
        Drive.start(() -> Drive.activity instanceof MenuActivity);
        // getCreatedFromResId reveals which drawable the menu's play button was built from.
        assertEquals(R.drawable.notif_stop, shadowOf(MenuActivity.playStopBtn.getDrawable()).getCreatedFromResId());
        Intent stop = new Intent(Drive.activity, NotificationPlayerReceiver.class).putExtra("notificationId", 1);
        // The receiver is called directly with notificationId 1 and must stop playback and finish
        // the open activity at once, with no idling in between.
        new NotificationPlayerReceiver().onReceive(RuntimeEnvironment.getApplication(), stop);
        assertFalse(playing());
        assertTrue(Drive.activity.isFinishing());
    }

    @Test
    public void volumeBarSetsTheMusicVolume() {
        Drive.tap("Gospel One");
        Drive.until(() -> Drive.content() instanceof StationFragment && Drive.activity.findViewById(R.id.volumeSeekBar) != null);
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        SeekBar volume = Drive.activity.findViewById(R.id.volumeSeekBar);
        // Progress 50 is expected to set half the maximum music volume, with a tolerance of one
        // step for rounding.
        shadowOf(volume).getOnSeekBarChangeListener().onProgressChanged(volume, 50, true);
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 2, audio.getStreamVolume(AudioManager.STREAM_MUSIC), 1);

        // and follows the volume keys
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
        // Raising the stream to its maximum from outside must move the bar to 100.
        Drive.until(() -> volume.getProgress() == 100);

        // a closed player's bar follows no more
        Drive.openMenu();
        Drive.tap("Recently Played");
        Drive.until(() -> Drive.content() instanceof RecentlyPlayedFragment);
        // After the station gives way to Recently Played, a volume change must no longer reach the
        // old bar, which stays at 100.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        Drive.idle(1500);
        assertEquals(100, volume.getProgress());
    }
}
