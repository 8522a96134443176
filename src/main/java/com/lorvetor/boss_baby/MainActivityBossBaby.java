package com.lorvetor.boss_baby;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Start screen, the launcher activity. Its button opens the level chooser; the call screen comes
 * back here.
 */
public class MainActivityBossBaby extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_boss_baby);
        Button start = findViewById(R.id.start);
        start.setOnClickListener(v -> startActivity(new Intent(this, LevelsActivityBossBaby.class)));
    }
}
