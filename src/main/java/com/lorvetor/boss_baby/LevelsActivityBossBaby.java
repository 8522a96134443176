/*
 * Shows three difficulty buttons, each opening SelectActivityBossBaby with a "level" extra of
 * "easy", "medium" or "hard". All three buttons start the same R.anim.play animation on creation.
 * Each navigation, including the toolbar's up arrow, also shows an AppLovin interstitial, using
 * the ad loaded in onCreate if it has arrived.
 */
package com.lorvetor.boss_baby;

import android.content.Intent;
import android.os.Bundle;
import android.view.animation.AnimationUtils;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;

public class LevelsActivityBossBaby extends AppCompatActivity {
    private AppLovinInterstitialAdDialog interstitialAd;
    private AppLovinAd loadedAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_levels_boss_baby);
        // loadedAd stays null until the listener receives an ad, and a failed load is ignored.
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
        Button easy = findViewById(R.id.easy);
        Button medium = findViewById(R.id.medium);
        Button hard = findViewById(R.id.hard);
        Toolbar toolbar = findViewById(R.id.toolbar);
        easy.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.play));
        medium.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.play));
        hard.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.play));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");
        // Lambdas do not rebind this or super, so super.onBackPressed here is the activity's
        // inherited back handling. The interstitial is shown after it.
        toolbar.setNavigationOnClickListener(v -> {
            super.onBackPressed();
            interstitialAd.showAndRender(loadedAd);
        });
        // Each button starts the next screen first and then shows the interstitial; only the
        // "level" value differs between the three handlers.
        easy.setOnClickListener(v -> {
            Intent i = new Intent(this,
                    SelectActivityBossBaby.class);
            i.putExtra("level", "easy");
            startActivity(i);
            interstitialAd.showAndRender(loadedAd);
        });
        medium.setOnClickListener(v -> {
            Intent i = new Intent(this,
                    SelectActivityBossBaby.class);
            i.putExtra("level", "medium");
            startActivity(i);
            interstitialAd.showAndRender(loadedAd);
        });
        hard.setOnClickListener(v -> {
            Intent i = new Intent(this,
                    SelectActivityBossBaby.class);
            i.putExtra("level", "hard");
            startActivity(i);
            interstitialAd.showAndRender(loadedAd);
        });
    }

}
