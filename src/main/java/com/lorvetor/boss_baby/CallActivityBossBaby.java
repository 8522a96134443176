/*
 * Plays a staged incoming call. On start it rings, using either the device's default ringtone or
 * an audio file path read from the private preferences file "file", and it shows a caller name and
 * picture from the same preferences. Answering stops the ring, swaps the ringing layout for the
 * in-call layout, plays the file stored under "audio" on the voice-call stream, and starts a
 * one-second thread that updates a mm:ss label. The fields mediaPlayer, mPath, originalVolume and
 * attended carry state between these steps; playback raises the music stream to its maximum, and
 * originalVolume holds the level written back later. Declining or ending the call opens
 * MainActivityBossBaby, shows an AppLovin interstitial and finishes this screen.
 */
package com.lorvetor.boss_baby;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;

public class CallActivityBossBaby extends AppCompatActivity {
    RelativeLayout calling;
    ImageView callerImage;
    RelativeLayout attend;
    TextView timer;
    TextView inCall;
    Context context;
    SharedPreferences sharedPref;
    TextView callerName;
    AudioManager mAudioManager;
    MediaPlayer mediaPlayer;
    /**
     * This is the music-stream volume captured before playback raises it to the maximum. answer,
     * the ring's completion listener and onStop write it back, and each call to audioPlayer or
     * ringFromMedia reads it again.
     */
    int originalVolume;
    /**
     * Path of the file last passed to ringFromMedia or audioPlayer; audioResume and onStart replay
     * it.
     */
    String mPath;
    private AppLovinInterstitialAdDialog interstitialAd;
    /**
     * Stays null until the ad service's listener delivers an ad. Every showAndRender call in this
     * class passes this value.
     */
    private AppLovinAd loadedAd;
    Ringtone ringtone;
    ImageView accept;
    ImageView reject;
    TextView speaker;
    Boolean speakerOn;
    /**
     * The thread that ran onCreate, which is the UI thread. The timer loop checks whether it is
     * still alive.
     */
    Thread mainThread;
    Thread callThread;
    /**
     * Set by answer. onStart reads it to choose between ringing and replaying the call audio.
     */
    boolean attended = false;
    /**
     * Elapsed call time. Only updateTime changes these values, and it runs on the UI thread.
     */
    int min = 0, sec = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_boss_baby);
        // Requests an interstitial in the background. loadedAd stays null until adReceived runs,
        // and a failed load is ignored.
        AppLovinSdk.getInstance(this).getAdService().loadNextAd(AppLovinAdSize.INTERSTITIAL, new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd ad) {
                loadedAd = ad;
            }

            @Override
            public void failedToReceiveAd(int errorCode) {
            }
        });
        interstitialAd = AppLovinInterstitialAd.create(AppLovinSdk.getInstance(this), this);
        speakerOn = false;
        // Get Views
        context = this;
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        originalVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        calling = findViewById(R.id.calling);
        callerImage = findViewById(R.id.caller_image);
        attend = findViewById(R.id.attend);
        timer = findViewById(R.id.timer);
        inCall = findViewById(R.id.text_in_call);
        speaker = findViewById(R.id.speaker);
        // This private preferences file supplies the keys name, image, ring and audio that this
        // class reads.
        sharedPref = getSharedPreferences(
                "file", Context.MODE_PRIVATE);
        callerName = findViewById(R.id.caller_name);
        accept = findViewById(R.id.answer);
        reject = findViewById(R.id.reject_call);
        mainThread = Thread.currentThread();
        mainThread.setName("Main Thread");
        // Recive Pref Data
        String name = sharedPref.getString("name", "");
        String image = sharedPref.getString("image", "");
        if (name != "") {
            callerName.setText(name);
        }
        // An image value of "" means nothing is stored: the first picture and the short_name
        // string are used, replacing any name set above. The values "0" to "4" pick image_1 to
        // image_5, the same codes CharactersActivityBossBaby puts in its "img" extra. Any other
        // value is treated as a file path for Drawable.createFromPath.
        switch (image) {
            case "":
                callerImage.setImageResource(R.drawable.image_1);
                callerName.setText(getResources().getString(R.string.short_name));
                break;
            case "0":
                callerImage.setImageResource(R.drawable.image_1);
                break;
            case "1":
                callerImage.setImageResource(R.drawable.image_2);
                break;
            case "2":
                callerImage.setImageResource(R.drawable.image_3);
                break;
            case "3":
                callerImage.setImageResource(R.drawable.image_4);
                break;
            case "4":
                callerImage.setImageResource(R.drawable.image_5);
                break;
            default:
                callerImage.setImageDrawable(Drawable.createFromPath(image));
        }
    }


    /**
     * Called from onStart until the call is answered. An empty "ring" preference plays the system
     * default ringtone; otherwise the preference is a file path handed to ringFromMedia. Any
     * exception is printed, and then no ring plays.
     */
    void ring() {
        try {
            String audio = sharedPref.getString("ring", "");
            if (audio.equals("")) {
                Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
                ringtone = RingtoneManager.getRingtone(getApplicationContext(), notification);
                ringtone.play();
            } else {
                ringFromMedia(audio);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Relies on ring() having run first. With no "ring" preference, it stops the Ringtone that
     * ring() created; otherwise it restores the volume and releases the ringing player before
     * audioPlayer replaces mediaPlayer.
     */
    public void answer() {
        String audio = sharedPref.getString("ring", "");
        if (audio.equals("")) {
            ringtone.stop();
        } else {
            mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            // Puts back the level saved by ringFromMedia before audioPlayer reads originalVolume
            // again. Without this step, the raised maximum would be saved and later written back
            // as the "original".
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, originalVolume, 0);
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
            }
        }
        // Hides the ringing controls and shows the in-call view, label and timer.
        calling.setVisibility(View.GONE);
        attend.setVisibility(View.VISIBLE);
        inCall.setVisibility(View.VISIBLE);
        timer.setVisibility(View.VISIBLE);
        String audioDir = sharedPref.getString("audio", "");
        audioPlayer(audioDir);
        attended = true;
        // Ticks once per 1000 ms and posts the new time to the UI thread. The loop ends when the
        // main thread is no longer alive, when this screen is destroyed or when the thread is
        // interrupted.
        callThread = new Thread() {
            public void run() {
                try {
                    // callThread is assigned before start() is called, so the field is already set
                    // when run reads it.
                    Log.v("NewMyThread", callThread.getName());
                    while (true) {
                        Thread.sleep(1000);
                        if (!mainThread.isAlive() || isDestroyed())
                            break;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                timer.setText(updateTime());
                            }
                        });
                    }
                } catch (InterruptedException e) {
                }
            }
        };
        callThread.start();


    }

    /**
     * Adds one second, then formats minutes and seconds with two digits each. Example: min 0, sec
     * 9 becomes sec 10 and returns "00:10". Example: min 0, sec 59 becomes sec 60, rolls over to
     * min 1, sec 0, and returns "01:00". Minutes have no cap, so min 100 prints "100:00".
     */
    private String updateTime() {
        String result = "";
        sec = sec + 1;
        if (sec < 60) {
            if (min < 10) {
                result += "0" + min;
            } else
                result += "" + min;
            result += ":";
            if (sec < 10) {
                result += "0" + sec;
            } else
                result += "" + sec;

        } else {
            min = min + 1;
            sec = 0;
            if (min < 10) {
                result += "0" + min;
            } else
                result += "" + min;
            result += ":";
            if (sec < 10) {
                result += "0" + sec;
            } else
                result += "" + sec;
        }
        return result;
    }

    /**
     * Stops only the default ringtone. A file-based ring player stays in mediaPlayer until onStop
     * stops and releases it as the screen goes away.
     */
    public void decline() {
        String audio = sharedPref.getString("ring", "");
        if (audio.equals("")) {
            if (ringtone != null)
                ringtone.stop();
        }
        Intent i = new Intent(this, MainActivityBossBaby.class);
        startActivity(i);
        interstitialAd.showAndRender(loadedAd);
        finish();

    }

    /**
     * Both branches restart the audio at the same position; only the new value of speakerOn
     * differs. audioResume reads speakerOn before it is flipped. So the first tap, with speakerOn
     * false, resumes on the music stream, and the next tap resumes on the voice-call stream.
     * mediaPlayer must already exist, meaning answer() has run.
     */
    public void OnClickSpeaker(View view) {
        if (speakerOn) {
            mediaPlayer.pause();
            int nCurrentPosition = mediaPlayer.getCurrentPosition();
            mediaPlayer.stop();
            mediaPlayer.release();
            audioResume(nCurrentPosition);
            speakerOn = false;

        } else {
            mediaPlayer.pause();
            int nCurrentPosition = mediaPlayer.getCurrentPosition();
            mediaPlayer.stop();
            mediaPlayer.release();
            audioResume(nCurrentPosition);
            speakerOn = true;

        }


    }


    /**
     * Builds a new player for mPath and picks the stream from the current speakerOn. It seeks to
     * nResume milliseconds and starts; prepare() is synchronous, so seekTo acts on a ready player.
     * A failure is printed and leaves mediaPlayer unstarted.
     */
    void audioResume(int nResume) {
        mediaPlayer = new MediaPlayer();
        try {
            if (speakerOn) {
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
            } else {
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            }
            mediaPlayer.setDataSource(mPath);
            mediaPlayer.prepare();
            mediaPlayer.seekTo(nResume);
            mediaPlayer.start();
        } catch (Exception e1) {
            e1.printStackTrace();
        }


    }

    /**
     * Stores the path in mPath and saves the current music volume to originalVolume. It then
     * raises the music stream to its maximum and plays the file on the voice-call stream. onStart
     * also calls this to replay an answered call.
     */
    public void audioPlayer(final String path) {
        mPath = path;
        //set up MediaPlayer
        mediaPlayer = new MediaPlayer();
        if (mediaPlayer != null) {
            try {
                mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                originalVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                int max = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, max, 0);
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
                mediaPlayer.setDataSource(path);
                mediaPlayer.prepare();
                mediaPlayer.start();

            } catch (Exception e1) {
                e1.printStackTrace();
            }

        }

    }

    /**
     * Plays the ring file on the music stream at maximum volume. Looping is left at its default of
     * off, so the file plays once. The completion listener writes originalVolume back when
     * playback ends.
     */
    public void ringFromMedia(final String path) {
        mPath = path;
        mediaPlayer = new MediaPlayer();
        try {
            mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            originalVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            int max = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, max, 0);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepare();
            mediaPlayer.start();
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, originalVolume, 0);
                }
            });

        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Whenever the screen is hidden, this stops the default ringtone and any playing audio, releases
     * the player, then resets the music volume to originalVolume.
     */
    @Override
    protected void onStop() {
        super.onStop();
        String audio = sharedPref.getString("ring", "");
        if (ringtone != null) {
            if (audio.equals("")) {
                ringtone.stop();
            }

        }
        // The catch covers a player that answer or an earlier onStop already released, since the
        // field is not cleared after release.
        if (mediaPlayer != null) {
            try {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                mediaPlayer.release();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }

        }
        // Runs even when no audio played, writing back whatever originalVolume holds: the level
        // read in onCreate if nothing has replaced it.
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, originalVolume, 0);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Ringing starts on every onStart until the call is answered, so it begins again each time the
     * screen becomes visible. An answered call plays its voice again from the start instead.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (attended) {
            speakerOn = false;
            audioPlayer(mPath);
        } else {
            ring();
        }


    }

    public void reciveCall(View view) {
        answer();

    }

    public void rejectCall(View view) {
        decline();
    }

    /**
     * Same exit as decline, but without touching the ringtone. onStop then stops and releases the
     * call audio.
     */
    public void endCall(View view) {
        Intent i = new Intent(this, MainActivityBossBaby.class);
        startActivity(i);
        interstitialAd.showAndRender(loadedAd);
        finish();
    }


}
