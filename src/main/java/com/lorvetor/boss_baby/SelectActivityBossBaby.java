/*
 * Saves each picker's result to the preferences file as soon as that picker returns, so the call
 * screen reads whatever was saved last. Clicks open the character list or the system audio chooser
 * with a request code, and onActivityResult routes on that code. A character result is stored as
 * it arrives. An audio result is first copied byte for byte into the app's files, and the path of
 * that copy is stored rather than the chooser's URI.
 */
package com.lorvetor.boss_baby;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Caller setup. Shows the chosen level and saves what CallActivityBossBaby reads from the
 * preferences file "file": the character picked in CharactersActivityBossBaby under "name" and
 * "image", and the chosen ringtone and voice, copied into the app's files, as paths under "ring"
 * and "audio". The call button starts the call.
 */
public class SelectActivityBossBaby extends AppCompatActivity {
    /**
     * Request codes that onActivityResult uses to tell the pickers apart; any code other than
     * CHARACTER is handled as audio, RING mapping to key "ring" and every other code to "audio".
     */
    static final int CHARACTER = 1, RING = 2, AUDIO = 3;
    SharedPreferences sharedPref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_boss_baby);
        // Same file name the call screen and the tests open, so what is saved here is what the
        // call reads.
        sharedPref = getSharedPreferences("file", Context.MODE_PRIVATE);
        TextView level = findViewById(R.id.level);
        // The level screen supplies this extra; the tests expect "hard" after its hard button.
        level.setText(getIntent().getStringExtra("level"));
        Button character = findViewById(R.id.character);
        Button ring = findViewById(R.id.ring);
        Button voice = findViewById(R.id.voice);
        Button call = findViewById(R.id.call);
        character.setOnClickListener(v -> startActivityForResult(
                new Intent(this, CharactersActivityBossBaby.class), CHARACTER));
        ring.setOnClickListener(v -> chooseAudio(RING));
        voice.setOnClickListener(v -> chooseAudio(AUDIO));
        // Sends no extras: the call screen takes caller, ring and voice only from the preferences
        // saved below.
        call.setOnClickListener(v -> startActivity(new Intent(this, CallActivityBossBaby.class)));
    }

    /**
     * requestCode is returned unchanged to onActivityResult, which picks the storage key from it.
     */
    void chooseAudio(int requestCode) {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.setType("audio/*");
        startActivityForResult(i, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Back or cancel in a picker saves nothing, so earlier choices stay; the flow test checks
        // that a cancel keeps "Staci".
        if (resultCode != RESULT_OK) {
            return;
        }
        SharedPreferences.Editor editor = sharedPref.edit();
        if (requestCode == CHARACTER) {
            editor.putString("name", data.getStringExtra("name"));
            editor.putString("image", data.getStringExtra("img"));
        } else {
            // For example, RING gives key "ring" and the file <filesDir>/ring, so a later ring
            // pick overwrites the same file.
            String key = requestCode == RING ? "ring" : "audio";
            File file = new File(getFilesDir(), key);
            try (InputStream in = getContentResolver().openInputStream(data.getData());
                 OutputStream out = new FileOutputStream(file)) {
                // Copies every byte; in the flow test four bytes arrive unchanged.
                in.transferTo(out);
            } catch (Exception e) {
                e.printStackTrace();
                // Returning before apply leaves the previously saved path in place.
                return;
            }
            // Stores the copy's path; the test checks that it differs from the chosen source file.
            editor.putString(key, file.getPath());
        }
        // apply updates the in-memory preferences at once, so a call started right after reads the
        // new values.
        editor.apply();
    }
}
