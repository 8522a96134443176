/*
 * Checks the call screen against the preferences the setup screen saves: which ring plays, what
 * the caller shows, how answering, speaker and leaving change playback and stream volume, and how
 * the timer counts. Each test writes preferences through start and then builds a fresh activity.
 * Values written by an earlier start in the same test stay in the file, so a later start adds to
 * them. Media runs on ShadowMediaPlayer with registered sources, while the timer runs on its own
 * thread in real time, so tick sleeps before reading.
 */
package com.lorvetor.boss_baby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class CallActivityBossBabyTest {
    /**
     * Robolectric's application context; the preferences and audio stream volumes read by the
     * screen come from it.
     */
    Context context = RuntimeEnvironment.getApplication();
    AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    /**
     * Kept so tests can drive pause, stop, start and destroy on the last activity built.
     */
    ActivityController<CallActivityBossBaby> controller;
    CallActivityBossBaby call;

    @Before
    public void host() {
        // Registers every source the screen may open with a 30 000 ms duration and no preparation
        // delay; ShadowMediaPlayer needs this info for a source before it can play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, Settings.System.DEFAULT_RINGTONE_URI),
                new MediaInfo(30000, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/ring.mp3"), new MediaInfo(30000, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/voice.mp3"), new MediaInfo(30000, 0));
        // Known starting volumes, ring 5 and music 4, so the tests can tell restored music volume
        // from the maximum.
        audio.setStreamVolume(AudioManager.STREAM_RING, 5, 0);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 4, 0);
    }

    @After
    public void stopTimer() {
        // Stops a timer thread left running after answering so it does not outlive the test;
        // without an answer the field may be null.
        if (call != null && call.callThread != null) {
            call.callThread.interrupt();
        }
    }

    /**
     * Arguments are key, value pairs; an odd count throws on prefs[i + 1].
     */
    CallActivityBossBaby start(String... prefs) {
        SharedPreferences.Editor editor = context.getSharedPreferences("file", Context.MODE_PRIVATE).edit();
        for (int i = 0; i < prefs.length; i += 2) {
            editor.putString(prefs[i], prefs[i + 1]);
        }
        // commit writes synchronously, so the values are in place before setup runs the activity's
        // onCreate.
        editor.commit();
        controller = Robolectric.buildActivity(CallActivityBossBaby.class).setup();
        return call = controller.get();
    }

    @Test
    public void defaultRingtoneRingsAndAnswerPlaysVoiceAndCounts() throws Exception {
        // With no "ring" saved, the system default ringtone plays; the saved voice plays only
        // after answering.
        start("audio", "/voice.mp3");
        assertTrue(call.ringtone.isPlaying());
        call.accept.performClick();
        assertFalse(call.ringtone.isPlaying());
        assertEquals(View.GONE, call.calling.getVisibility());
        assertEquals(View.VISIBLE, call.attend.getVisibility());
        assertTrue(call.mediaPlayer.isPlaying());
        assertEquals(DataSource.toDataSource("/voice.mp3"), shadowOf(call.mediaPlayer).getDataSource());
        // One tick after about 1.5 s shows "00:01".
        assertEquals("00:01", tick());
    }

    String tick() throws InterruptedException {
        // Real-time sleep lets the timer thread post its update; idling the main looper then runs
        // it before the text is read.
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        return call.timer.getText().toString();
    }

    @Test
    public void timerRollsOverToTheNextMinute() throws Exception {
        // Seconds set to 59 before answering, so the next tick must roll over to "01:00".
        start().sec = 59;
        call.accept.performClick();
        assertEquals("01:00", tick());
    }

    @Test
    public void callerShownFromSavedImage() {
        start();
        // With no saved image or name, the screen falls back to image_1 and the short_name string.
        assertEquals(R.drawable.image_1, shadowOf(call.callerImage.getDrawable()).getCreatedFromResId());
        assertEquals(context.getString(R.string.short_name), call.callerName.getText().toString());
        // Index "4" maps to image_5, one above the index.
        start("name", "Wizzie", "image", "4");
        assertEquals(R.drawable.image_5, shadowOf(call.callerImage.getDrawable()).getCreatedFromResId());
        assertEquals("Wizzie", call.callerName.getText().toString());
        // An absolute path is decoded as a bitmap; that file is 96 pixels wide, and the name
        // "Wizzie" stays saved from the previous start.
        start("image", new File("src/main/res/drawable/image_3.png").getAbsolutePath());
        assertEquals(96, ((BitmapDrawable) call.callerImage.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void savedRingPlaysAtFullMusicVolumeUntilItCompletes() {
        start("ring", "/ring.mp3");
        assertTrue(call.mediaPlayer.isPlaying());
        assertEquals(AudioManager.STREAM_MUSIC, shadowOf(call.mediaPlayer).getTheAudioStreamType());
        // While the saved ring plays, music is at maximum; completing the ring restores the
        // earlier 4.
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        shadowOf(call.mediaPlayer).invokeCompletionListener();
        assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void speakerRestartsVoiceAtSamePositionOnMusicThenVoiceCall() {
        start("ring", "/ring.mp3", "audio", "/voice.mp3");
        call.accept.performClick();
        // Position 2000 ms is set so the speaker switch can be seen resuming at the same point.
        shadowOf(call.mediaPlayer).setCurrentPosition(2000);
        call.speaker.performClick();
        // Idling lets the restarted player finish preparing before stream, position and playing
        // are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AudioManager.STREAM_MUSIC, shadowOf(call.mediaPlayer).getTheAudioStreamType());
        assertEquals(2000, call.mediaPlayer.getCurrentPosition());
        assertTrue(call.mediaPlayer.isPlaying());
        // A second click switches back to the voice-call stream.
        call.speaker.performClick();
        assertEquals(AudioManager.STREAM_VOICE_CALL, shadowOf(call.mediaPlayer).getTheAudioStreamType());
    }

    @Test
    public void rejectAndEndOpenMainAndFinish() throws Exception {
        start();
        call.reject.performClick();
        assertFalse(call.ringtone.isPlaying());
        assertEquals(MainActivityBossBaby.class.getName(),
                shadowOf(call).getNextStartedActivity().getComponent().getClassName());
        assertTrue(call.isFinishing());
        start();
        call.accept.performClick();
        ((ViewGroup) call.attend).getChildAt(1).performClick();
        assertEquals(MainActivityBossBaby.class.getName(),
                shadowOf(call).getNextStartedActivity().getComponent().getClassName());
        assertTrue(call.isFinishing());
        // Destroying the activity must end the timer thread; join waits up to 2 s before the
        // check.
        controller.pause().stop().destroy();
        call.callThread.join(2000);
        assertFalse(call.callThread.isAlive());
    }

    @Test
    public void leavingStopsRingAndVoiceAndRestoresMusicVolumeAndReturningPlaysVoice() {
        start();
        // Leaving while ringing stops the ringtone and puts music back at 4.
        controller.pause().stop();
        assertFalse(call.ringtone.isPlaying());
        assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        start("ring", "/ring.mp3", "audio", "/voice.mp3");
        call.accept.performClick();
        controller.pause().stop();
        assertFalse(call.mediaPlayer.isPlaying());
        assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // Coming back plays the saved voice again from its source.
        controller.start();
        assertTrue(call.mediaPlayer.isPlaying());
        assertEquals(DataSource.toDataSource("/voice.mp3"), shadowOf(call.mediaPlayer).getDataSource());
    }
}
