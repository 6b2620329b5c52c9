package usa.app.unitedgospelradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import usa.app.unitedgospelradio.Alarm.AlarmFragment;
import usa.app.unitedgospelradio.Alarm.AlarmReceiver;
import usa.app.unitedgospelradio.Alarm.AlarmSleepReceiver;
import usa.app.unitedgospelradio.Record.RecordFragment;
import usa.app.unitedgospelradio.Stations.StationFragment;

@RunWith(RobolectricTestRunner.class)
public class ToolsTest {

    @Before
    public void start() throws Exception {
        Drive.startPlainBackend();
        Drive.start(() -> Drive.shows("Gospel One"));
    }

    @After
    public void stop() {
        Drive.stop();
    }

    private static void open(String entry, Class<?> screen) {
        Drive.openMenu();
        Drive.tap("Tools");
        Drive.idle(500);
        Drive.tap(entry);
        Drive.until(() -> screen.isInstance(Drive.content()));
    }

    /** Picks tomorrow at 07:30 in the date and time dialogs */
    private static void pickTomorrow(int button) {
        Drive.activity.findViewById(button).performClick();
        Drive.idle(300);
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Drive.idle(300);
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(7, 30);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Drive.idle(300);
    }

    @Test
    public void wakeUpAlarmIsSetAndPostsItsNotification() {
        open("Alarm", AlarmFragment.class);
        pickTomorrow(R.id.wakwUpBtn);
        assertTrue(((TextView) Drive.activity.findViewById(R.id.wakeUpText)).getText().toString().endsWith("07:30 AM"));
        ((SwitchCompat) Drive.activity.findViewById(R.id.wakeUpSwitch)).setChecked(true);
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        long at = shadowOf(alarms).peekNextScheduledAlarm().triggerAtTime;
        Calendar expected = Calendar.getInstance();
        expected.setTimeInMillis(at);
        assertEquals(7, expected.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, expected.get(Calendar.MINUTE));

        // the alarm stays set when its screen is opened again
        Drive.openMenu();
        Drive.tap("Record");
        Drive.until(() -> Drive.content() instanceof RecordFragment);
        Drive.tap("Alarm");
        Drive.until(() -> Drive.content() instanceof AlarmFragment);
        assertTrue(((SwitchCompat) Drive.activity.findViewById(R.id.wakeUpSwitch)).isChecked());
        assertFalse(shadowOf(shadowOf(alarms).peekNextScheduledAlarm().operation).isCanceled());

        // the alarm fires
        new AlarmReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent());
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(notifications).getNotification(AlarmReceiver.NOTIFICATION);
        assertEquals("United Gospel Radio", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(MainActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void sleepTimerStopsTheRadio() {
        Drive.tap("Gospel One");
        Drive.until(() -> Boolean.TRUE.equals(AppService.getPlayerStatus()));
        open("Alarm", AlarmFragment.class);
        pickTomorrow(R.id.sleepTimerBtn);
        ((SwitchCompat) Drive.activity.findViewById(R.id.sleepTimerSwitch)).setChecked(true);
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        Intent fired = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(AlarmSleepReceiver.class.getName(), fired.getComponent().getClassName());
        new AlarmSleepReceiver().onReceive(RuntimeEnvironment.getApplication(), fired);
        assertEquals(Boolean.FALSE, AppService.getPlayerStatus());
    }

    @Test
    public void recordsPlaysBackAndSendsTheRecording() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        open("Record", RecordFragment.class);
        Button record = Drive.activity.findViewById(R.id.record);
        Button play = Drive.activity.findViewById(R.id.play);
        assertTrue(!play.isEnabled());
        record.performClick();
        assertEquals("rec_stop", record.getTag());
        record.performClick();
        assertEquals("rec_on", record.getTag());
        assertTrue(play.isEnabled());

        // a recording stops by itself two minutes after it started, not two minutes after an earlier one
        record.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        record.performClick();
        record.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("rec_stop", record.getTag());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("rec_on", record.getTag());

        // the players made as a device makes them: a wrong call throws
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
            players.add(shadow);
        });
        String recording = ReflectionHelpers.getField(Drive.content(), "pathToFile");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(recording), new ShadowMediaPlayer.MediaInfo(2000, 0));
        play.performClick();
        assertEquals("play_stop", play.getTag());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("play_on", play.getTag());

        // a second press stops the playback
        play.performClick();
        play.performClick();
        assertEquals("play_on", play.getTag());
        assertEquals(ShadowMediaPlayer.State.END, players.get(players.size() - 1).getState());

        // a recording that can't be read is not played
        ShadowMediaPlayer.addException(DataSource.toDataSource(recording), new IOException("unreadable"));
        play.performClick();
        assertEquals("play_on", play.getTag());
        assertTrue(play.isEnabled());

        Drive.activity.findViewById(R.id.mainBtnLnr).performClick();
        Drive.until(() -> !Drive.external.isEmpty());
        Intent mail = Drive.external.get(0);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("studio@localhost", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        String stream = String.valueOf((Uri) mail.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(stream, stream.startsWith("content://usa.app.unitedgospelradio.provider/external/") && stream.endsWith("/recordsample.3gp"));
    }
}
