/*
 * Records a microphone clip to one fixed 3GP file, plays it back, and lets the user email it as a
 * FileProvider attachment. The record and play buttons keep their state in their tags
 * ("rec_on"/"rec_stop", "play_on"/"play_stop"). startRec/stopRec and playAudio/stopAudio switch
 * these tags and disable the other controls, so recording and playback do not run together. One
 * Handler field holds both the two-minute recording limit and the end-of-clip playback stop, and
 * each stop method clears its pending callbacks. Starting a recording first stops the station
 * stream if it is playing.
 */
package usa.app.unitedgospelradio.Record;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.pnikosis.materialishprogress.ProgressWheel;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import usa.app.unitedgospelradio.App;
import usa.app.unitedgospelradio.AppService;
import usa.app.unitedgospelradio.MenuActivity;
import usa.app.unitedgospelradio.R;

public class RecordFragment extends Fragment {

    /**
     * Bundle key shared by newInstance and onCreate for the title argument.
     */
    private static final String RESPONSENAME = "name";
    private String nameParam;
    static String TAG = "App";
    LinearLayout emailBtn,mainBtnLnr;
    View view;
    MediaRecorder recorder;
    MediaPlayer mediaPlayer;
    /**
     * Built in onCreateView; every recording overwrites this one file, which playback and the
     * email attachment both read.
     */
    String pathToFile;

    Button recImgBtn,playImgBtn;
    /**
     * True from startRec until stopRec; stopRec and the teardown methods only touch the recorder
     * while it is set.
     */
    Boolean isRecording;
    Handler handler;
    /**
     * Read by the auto-stop timer: when true, the timer clears it instead of calling stopRec.
     */
    Boolean isRecPressed=false;
    ProgressWheel progressWheel;
    /**
     * Clip length in milliseconds from getDuration, used as the delay for the playback stop timer.
     */
    long durationHolder;
    File finalPath;

    public static RecordFragment newInstance(String name) {
        RecordFragment fragment = new RecordFragment();
        Bundle args = new Bundle();
        args.putString(RESPONSENAME, name);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Gives the Boolean wrapper a value, because unboxing a null isRecording in stopRec or
     * onDestroyView would throw NullPointerException.
     */
    public RecordFragment() {
        isRecording = false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            nameParam = getArguments().getString(RESPONSENAME);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_record, container, false);

        MenuActivity.setTitleToolBar(AppService.applicationname, nameParam);
        MenuActivity.hideFavoriteIcon(false);

        progressWheel = (ProgressWheel) view.findViewById(R.id.progress_wheel);

        TextView infoMsg = (TextView) view.findViewById(R.id.infoMsg);
        // Color.parseColor throws IllegalArgumentException on a malformed string, so these
        // AppService colour values must be valid colour strings.
        infoMsg.setTextColor(Color.parseColor(AppService.mainbackground));
        infoMsg.setBackgroundColor(Color.parseColor(AppService.maintitle));
        infoMsg.setTypeface(App.font_bold);
        infoMsg.setText(AppService.recordinfo);

        emailBtn = (LinearLayout) view.findViewById(R.id.send_email);
        // The button is inflated against mnlnr only for its layout params (attachToRoot is false)
        // and is added to emailBtn further down.
        View rdButton = inflater.inflate(R.layout.rd_button,(ViewGroup) view.findViewById(R.id.mnlnr), false);
        TextView rdTitle = (TextView)rdButton.findViewById(R.id.rd_title);
        ImageView rdIcon = (ImageView)rdButton.findViewById(R.id.rd_icon);
        mainBtnLnr = (LinearLayout) rdButton.findViewById(R.id.mainBtnLnr);

        boolean tabletSize = App.getContext().getResources().getBoolean(R.bool.isTablet);
        // Converts 120 dp to pixels for tablet side margins; at a display density of 2.0 this
        // gives 240 px on each side.
        float sidemargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120,
                App.getContext().getResources().getDisplayMetrics());
        if (tabletSize) {
            LinearLayout.LayoutParams lmp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lmp.setMargins((int)sidemargin, 5, (int)sidemargin, 5);
            mainBtnLnr.setLayoutParams(lmp);
        }

        final String recordemail = AppService.recordemail;
        rdTitle.setText(recordemail);
        String maintheme = AppService.maintheme;
        if (maintheme != null && maintheme.equals("light")) {
            // The light theme gets the dark mail icon, so the icon contrasts with the background.
            rdIcon.setImageResource(R.drawable.mail_dark);
        }else{
            rdIcon.setImageResource(R.drawable.mail);
        }

        rdIcon.setBackgroundColor(Color.parseColor(AppService.mainbackground));
        mainBtnLnr.setBackgroundColor(Color.parseColor(AppService.listbackground));
        rdTitle.setTextColor(Color.parseColor(AppService.listtitle));
        rdIcon.setBackgroundColor(Color.parseColor(AppService.mainbackground));
        emailBtn.addView(rdButton);

        recImgBtn = (Button) view.findViewById(R.id.record);
        playImgBtn = (Button) view.findViewById(R.id.play);

        recImgBtn.setBackgroundColor(Color.parseColor(AppService.mainbackground));
        recImgBtn.setTextColor(Color.parseColor(AppService.maintitle));
        recImgBtn.setText(AppService.rec);

        playImgBtn.setBackgroundColor(Color.parseColor(AppService.mainbackground));
        playImgBtn.setTextColor(Color.parseColor(AppService.maintitle));
        playImgBtn.setText(AppService.play);

        // Email and play stay greyed out and inactive until a recording finishes; stopRec turns
        // them back on.
        mainBtnLnr.setClickable(false);
        mainBtnLnr.setAlpha(0.4F);

        recImgBtn.setTag("rec_on");
        playImgBtn.setTag("play_on");

        playImgBtn.setEnabled(false);
        playImgBtn.setAlpha(0.4F);


        // With external storage mounted, the file goes in a subfolder named by a string resource;
        // otherwise the storage root is used.
        if(android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
            File sd = Environment.getExternalStorageDirectory();
            finalPath = new File(sd, App.getContext().getResources().getString(R.string.images_sd_path));
        }else {
            finalPath = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
        }
        if(!finalPath.exists()) {
            finalPath.mkdirs();
        }

        pathToFile = finalPath.toString()+"/recordsample.3gp";

        recImgBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without RECORD_AUDIO, the tap only requests RECORD_AUDIO and
                // WRITE_EXTERNAL_STORAGE (request code 0) and does not record; the user has to tap
                // again after granting.
                if (ActivityCompat.checkSelfPermission(App.getContext(), Manifest.permission.RECORD_AUDIO)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(RecordFragment.this.getActivity(), new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE}
                            , 0);
                } else {
                    if (recImgBtn.getTag().equals("rec_on")) {
                        // getPlayerStatus returns a Boolean, so the null check comes first. The
                        // station popup is reset only when the selected station map has a name.
                        if (AppService.getPlayerStatus() != null && AppService.getPlayerStatus() == true) {
                            AppService.stopStreaming();
                            HashMap<String, String> map = AppService.getSelectedStation();
                            if (map.get("name") != null) {
                                MenuActivity.resetPopUp(map.get("logo"), map.get("name"), map.get("moto"));
                            }
                        }
                        startRec();
                    } else if (recImgBtn.getTag().equals("rec_stop")) {
                        stopRec();
                    }
                }
            }
        });

        playImgBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(playImgBtn.getTag().equals("play_on")){
                    playAudio();
                }else if(playImgBtn.getTag().equals("play_stop")){
                    stopAudio();
                }
            }
        });

        mainBtnLnr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The recipient comes from AppService.recordemail. getUriForFile throws
                // IllegalArgumentException unless a FileProvider with this authority is declared
                // and its paths cover the file. With no app to handle the intent, the error is
                // only logged.
                String[] TO = {recordemail};
                try {
                    Intent emailIntent = new Intent(Intent.ACTION_SEND);
                    emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
                    emailIntent.setType("message/rfc822");
                    File file = new File(pathToFile);
                    Uri fp = FileProvider.getUriForFile(App.getContext(), "usa.app.unitedgospelradio.provider", file);
                    emailIntent.putExtra(Intent.EXTRA_STREAM, fp);
                    startActivity(emailIntent);
                } catch (ActivityNotFoundException exception) {
                    exception.printStackTrace();
                }
            }
        });

        return view;
    }

    /**
     * MediaRecorder needs this order: audio source, then output format, then output file and
     * encoder, then prepare, then start. Other controls are disabled before prepare so they stay
     * off while recording.
     */
    public void startRec() {

        MenuActivity.showNowPlaying(false);

        progressWheel.setVisibility(View.VISIBLE);
        progressWheel.spin();

        isRecording = true;
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        recorder.setOutputFile(pathToFile);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);


        recImgBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_action_rec_stop,0,0,0);

        playImgBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_action_rec_play,0,0,0);
        playImgBtn.setEnabled(false);
        playImgBtn.setAlpha(0.4F);

        mainBtnLnr.setClickable(false);
        mainBtnLnr.setAlpha(0.4F);

        try {
            // If prepare fails, the recorder is released and nulled before stopRec. stopRec then
            // finds no recorder, only clears isRecording, and restores the buttons.
            recorder.prepare();
        } catch (IOException e) {
            e.printStackTrace();
            recorder.release();
            recorder = null;
            stopRec();
            return;
        }
        recorder.start();

        // Stop the recording automatically after two minutes
        handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(isRecPressed){
                    isRecPressed = false;
                }else{
                    stopRec();
                }
            }
        }, 120000);
        // The tag switches only after start succeeds, so a failed prepare leaves the button in its
        // record state.
        recImgBtn.setTag("rec_stop");
    }

    /**
     * Resets the progress wheel and cancels any pending auto-stop on the shared handler. It
     * re-enables play and email even when nothing was recorded, then stops and releases the
     * recorder if one is active.
     */
    public void stopRec() {
        progressWheel.setProgress(1);
        progressWheel.setVisibility(View.INVISIBLE);
        isRecPressed=false;
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
        recImgBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_action_rec_rec,0,0,0);

        playImgBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_action_rec_play,0,0,0);
        playImgBtn.setEnabled(true);
        playImgBtn.setAlpha(1.0F);

        mainBtnLnr.setClickable(true);
        mainBtnLnr.setAlpha(1.0F);

        if (isRecording) {
            if (recorder != null) {
                try {
                    recorder.stop();
                } catch (RuntimeException e) {
                    // stopped right after it started: nothing was recorded
                    e.printStackTrace();
                }
                recorder.release();
                recorder = null;
            }
            isRecording = false;
        }
        recImgBtn.setTag("rec_on");
    }

    /**
     * Creates a fresh MediaPlayer on each play and prepares it synchronously. If setDataSource or
     * prepare fails, stopAudio releases the player and restores the buttons.
     */
    public void playAudio(){
        mediaPlayer=new MediaPlayer();
        playImgBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_action_rec_stop,0,0,0);
        recImgBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_action_rec_rec,0,0,0);
        recImgBtn.setEnabled(false);
        recImgBtn.setAlpha(0.4F);
        emailBtn.setEnabled(false);
        emailBtn.setAlpha(0.4F);

        try {
            mediaPlayer.setDataSource(pathToFile);
        } catch (IOException e) {
            e.printStackTrace();
            stopAudio();
            return;
        }

        try {
            mediaPlayer.prepare();
        } catch (IOException e) {
            e.printStackTrace();
            stopAudio();
            return;
        }
        mediaPlayer.start();

        // The tag is set only after start, so the next tap on the button calls stopAudio.
        playImgBtn.setTag("play_stop");

        stopAudioAfterDuration(mediaPlayer);
    }

    /**
     * Schedules stopAudio after the clip's length: a 5-second recording gives getDuration 5000, so
     * the stop runs 5000 ms after playback starts. It overwrites the shared handler field.
     */
    public void stopAudioAfterDuration(final MediaPlayer mediaPlayer){
        durationHolder = mediaPlayer.getDuration();
        handler= new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(mediaPlayer!=null && mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                    mediaPlayer.reset();
                    mediaPlayer.release();
                }
                stopAudio();
            }
        }, durationHolder);
    }

    /**
     * Cancels the end-of-clip timer, releases the player if one exists, and re-enables record,
     * play and email. It works when mediaPlayer is already null.
     */
    public void stopAudio(){
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }

        playImgBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_action_rec_play,0,0,0);
        recImgBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_action_rec_rec,0,0,0);
        recImgBtn.setEnabled(true);
        recImgBtn.setAlpha(1.0F);

        playImgBtn.setTag("play_on");
        playImgBtn.setEnabled(true);
        playImgBtn.setAlpha(1.0F);
        emailBtn.setEnabled(true);
        emailBtn.setAlpha(1.0F);
    }

    @Override
    public void onDestroyView() {
        // Frees the recorder when the view goes away in the middle of a recording; onDestroy
        // repeats the same check.
        if (isRecording) {
            if (recorder != null) {
                recorder.release();
                recorder = null;
            }
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        if (isRecording) {
            if (recorder != null) {
                recorder.release();
                recorder = null;
            }
        }
        super.onDestroy();
    }
}
