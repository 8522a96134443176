/*
 * Drives the screens under Robolectric by clicking real views and following the intents each click
 * starts, checking the extras and preferences passed from one screen to the next. The helpers
 * chain the level screen into the setup screen, so later tests begin with a level already chosen.
 * Results from the character list and the audio chooser are fed back with receiveResult, which
 * calls the setup screen's onActivityResult as if the child had returned. The final check builds
 * the call screen from the click's intent and reads the name saved earlier.
 */
package com.lorvetor.boss_baby;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class AppFlowTest {

    /**
     * Returns the intent the click started, taken off the shadow's queue, or null when the click
     * started nothing.
     */
    static Intent click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Builds the setup screen from the very intent the hard button starts, so its level extra is
     * "hard".
     */
    static SelectActivityBossBaby select() {
        Activity levels = Robolectric.setupActivity(LevelsActivityBossBaby.class);
        return Robolectric.buildActivity(SelectActivityBossBaby.class, click(levels, R.id.hard)).setup().get();
    }

    @Test
    public void startButtonOpensLevels() {
        Activity main = Robolectric.setupActivity(MainActivityBossBaby.class);
        assertEquals(LevelsActivityBossBaby.class.getName(),
                click(main, R.id.start).getComponent().getClassName());
    }

    @Test
    public void levelButtonOpensSelectWithItsLevel() {
        Activity levels = Robolectric.setupActivity(LevelsActivityBossBaby.class);
        Intent next = click(levels, R.id.medium);
        assertEquals(SelectActivityBossBaby.class.getName(), next.getComponent().getClassName());
        assertEquals("medium", next.getStringExtra("level"));
        assertEquals("hard", ((TextView) select().findViewById(R.id.level)).getText().toString());
        // Every toolbar child is clicked, so the finishing check only needs one of them to close
        // the level screen.
        ViewGroup toolbar = levels.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            toolbar.getChildAt(i).performClick();
        }
        assertTrue(levels.isFinishing());
    }

    @Test
    public void listShowsFiveCharacters() {
        ListView list = Robolectric.setupActivity(CharactersActivityBossBaby.class).findViewById(R.id.list_view);
        assertEquals(5, list.getAdapter().getCount());
        // Position 4 is the fifth row: the name "Wizzie" and drawable image_5, whose number is one
        // above the index.
        View row = list.getAdapter().getView(4, null, list);
        assertEquals("Wizzie", ((TextView) row.findViewById(R.id.text_row)).getText().toString());
        assertEquals(R.drawable.image_5,
                shadowOf(((ImageView) row.findViewById(R.id.img_row)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void characterTapReturnsNameAndIndexAndBackCancels() {
        CharactersActivityBossBaby picker = Robolectric.setupActivity(CharactersActivityBossBaby.class);
        shadowOf((ListView) picker.findViewById(R.id.list_view)).performItemClick(3);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals("Tim Templeton", shadowOf(picker).getResultIntent().getStringExtra("name"));
        // "img" carries the row index as text, not a resource id; the call test turns "4" into
        // image_5.
        assertEquals("3", shadowOf(picker).getResultIntent().getStringExtra("img"));

        CharactersActivityBossBaby back = Robolectric.setupActivity(CharactersActivityBossBaby.class);
        back.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(back).getResultCode());
    }

    @Test
    public void chosenCharacterIsSavedAndShownOnTheCallScreen() {
        SelectActivityBossBaby select = select();
        SharedPreferences prefs = select.getSharedPreferences("file", Context.MODE_PRIVATE);
        ShadowActivity shadow = shadowOf(select);
        select.findViewById(R.id.character).performClick();
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        CharactersActivityBossBaby picker = Robolectric.buildActivity(CharactersActivityBossBaby.class, pick).setup().get();
        shadowOf((ListView) picker.findViewById(R.id.list_view)).performItemClick(2);
        // Passes the picker's real result code and intent, so the saved values come from the list
        // itself.
        shadow.receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // Row 2 is saved as the index "2".
        assertEquals("2", prefs.getString("image", null));

        // A cancelled result must leave row 2's name, "Staci", as saved.
        shadow.receiveResult(pick, Activity.RESULT_CANCELED, new Intent());
        assertEquals("Staci", prefs.getString("name", null));

        Intent call = click(select, R.id.call);
        assertEquals(CallActivityBossBaby.class.getName(), call.getComponent().getClassName());
        CallActivityBossBaby screen = Robolectric.buildActivity(CallActivityBossBaby.class, call).setup().get();
        assertEquals("Staci", screen.callerName.getText().toString());
    }

    @Test
    public void chosenVoiceIsCopiedAndItsPathSaved() throws Exception {
        SelectActivityBossBaby select = select();
        Intent choose = click(select, R.id.voice);
        assertEquals(Intent.ACTION_GET_CONTENT, choose.getAction());
        assertEquals("audio/*", choose.getType());
        // A temp file acts as the chosen audio; its file URI opens through the content resolver
        // like any other.
        File chosen = File.createTempFile("voice", ".mp3");
        byte[] bytes = {1, 2, 3, 4};
        Files.write(chosen.toPath(), bytes);
        shadowOf(select).receiveResult(choose, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(chosen)));
        String path = select.getSharedPreferences("file", Context.MODE_PRIVATE).getString("audio", null);
        assertArrayEquals(bytes, Files.readAllBytes(new File(path).toPath()));
        // Matching bytes at a different path show that a copy was made rather than the source path
        // stored.
        assertFalse(path.equals(chosen.getPath()));
    }
}
