/*
 * Keeps one shared object that sets and polls the volume of the music stream as a fraction from 0
 * to 1. configure must come before every other call, since it provides the Activity and the
 * AudioManager. startVolumeMonitor polls every 500 ms on a Timer thread and, on a change, tells
 * the listeners on the UI thread. Removing the last listener stops the polling.
 */
package usa.app.unitedgospelradio.widgets;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The shared volume control of the music stream, from 0.0 to 1.0; its listeners are told
 * of every change, the ones made with the device's keys too
 */
public class Vcontrol {

    public interface VolumeChangeListener {
        void volumeChanged(float newVolume);
    }

    /**
     * Created on the first call to sharedVolumeControl().
     */
    private static Vcontrol sharedVolumeControl;

    private Activity activity;
    private AudioManager audioManager;
    private final ArrayList<VolumeChangeListener> listeners = new ArrayList<>();
    private Timer volumeMonitor;
    /**
     * -1 means nothing has been read yet, so the first poll always reports.
     */
    private float lastVolume = -1;

    public static Vcontrol sharedVolumeControl() {
        if (sharedVolumeControl == null) {
            sharedVolumeControl = new Vcontrol();
        }
        return sharedVolumeControl;
    }

    public void configure(Activity activity, MediaPlayer mediaPlayer) {
        this.activity = activity;
        audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
    }

    public void addVolumeChangeListener(VolumeChangeListener listener) {
        // Adding a listener twice has no effect.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /** The monitor stops with its last listener */
    public void removeVolumeChangeListener(VolumeChangeListener listener) {
        listeners.remove(listener);
        if (listeners.isEmpty() && volumeMonitor != null) {
            volumeMonitor.cancel();
            // After this, startVolumeMonitor must be called again before listeners hear any
            // change.
            volumeMonitor = null;
        }
    }

    private float getVolume() {
        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // 7 of 15 steps gives 0.4667, and a maximum of 0 gives 0 instead of dividing by zero.
        return max == 0 ? 0 : (float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / max;
    }

    public void setVolume(float volume) {
        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // The fraction is rounded to a step, so 0.5 of 15 becomes 8. Flags of 0 change the volume
        // without showing the system volume panel.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, Math.round(volume * max), 0);
        // Storing the value read back means the next poll sees no change, so listeners are not
        // told of volumes set here.
        lastVolume = getVolume();
    }

    public void startVolumeMonitor() {
        if (volumeMonitor != null) {
            // Cancelling the old timer keeps a single poller running.
            volumeMonitor.cancel();
        }
        lastVolume = -1;
        volumeMonitor = new Timer();
        volumeMonitor.schedule(new TimerTask() {
            @Override
            public void run() {
                final float volume = getVolume();
                if (volume != lastVolume) {
                    lastVolume = volume;
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Iterating over a copy lets a listener remove itself during the
                            // callback.
                            for (VolumeChangeListener listener : new ArrayList<>(listeners)) {
                                listener.volumeChanged(volume);
                            }
                        }
                    });
                }
            }
        }, 0, 500);
    }
}
