/*
 * Lists five selectable characters and returns the chosen one as the activity result. onCreate
 * builds one CharactorBossBaby per index from the parallel arrays names and images, hands the list
 * to AdapterBossBaby, and routes each tap to characterClick by list position. A tap puts the name,
 * and the index as a string, into returnIntent, sets RESULT_OK and finishes. Back shows an
 * interstitial instead.
 */
package com.lorvetor.boss_baby;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;

import java.util.ArrayList;

public class CharactersActivityBossBaby extends AppCompatActivity {
    ArrayList<CharactorBossBaby> characterList;
    AdapterBossBaby adapter;
    Intent returnIntent;
    private AppLovinInterstitialAdDialog interstitialAd;

    private AppLovinAd loadedAd;
    /**
     * names and images must stay the same length, because onCreate reads images at every index of
     * names.
     */
    public static String[] names = {"Tim","Jimbo","Staci","Tim Templeton","Wizzie"};
    public static int[] images = {R.drawable.image_1, R.drawable.image_2,
            R.drawable.image_3, R.drawable.image_4, R.drawable.image_5};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_character_boss_baby);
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
        characterList = new ArrayList<CharactorBossBaby>();
        ListView list = findViewById(R.id.list_view);
        for (int i = 0; i < names.length; i++) {
            characterList.add(new CharactorBossBaby(names[i], images[i]));
        }
        adapter = new AdapterBossBaby(this, characterList);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                characterClick(position);
            }
        });
        // Created once and reused; only characterClick adds extras to it.
        returnIntent = new Intent();
    }

    /**
     * Shows the interstitial before the default back handling closes the screen. returnIntent has
     * no extras on this path, because any tap would already have finished the screen.
     */
    public void onBackPressed() {
        interstitialAd.showAndRender(loadedAd);
        super.onBackPressed();
        setResult(RESULT_CANCELED, returnIntent);
        finish();
    }

    /**
     * id is the list position. Positions 0 to 4 return names[id] with "img" set to "0" to "4", the
     * codes CallActivityBossBaby maps to image_1 to image_5. Any other position returns without
     * setting a result or finishing.
     */
    public void characterClick(int id) {
        switch (id) {
            case 0:
                returnIntent.putExtra("name", names[0]);
                returnIntent.putExtra("img", "0");
                setResult(RESULT_OK, returnIntent);
                finish();
                return;
            case 1:
                returnIntent.putExtra("name", names[1]);
                returnIntent.putExtra("img", "1");
                setResult(RESULT_OK, returnIntent);
                finish();
                return;
            case 2:
                returnIntent.putExtra("name", names[2]);
                returnIntent.putExtra("img", "2");
                setResult(RESULT_OK, returnIntent);
                finish();
                return;
            case 3:
                returnIntent.putExtra("name", names[3]);
                returnIntent.putExtra("img", "3");
                setResult(RESULT_OK, returnIntent);
                finish();
                return;
            case 4:
                returnIntent.putExtra("name", names[4]);
                returnIntent.putExtra("img", "4");
                setResult(RESULT_OK, returnIntent);
                finish();
                return;
            default:
                return;
        }
    }
}
