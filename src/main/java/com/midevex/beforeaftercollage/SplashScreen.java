package com.midevex.beforeaftercollage;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.midevex.beforeaftercollage.network.ConnectionDetector;

/**
 * The launcher: shows the app's name, then hands on to MainActivity and finishes.
 */
public class SplashScreen extends AppCompatActivity {

    /**
     * Whether the screens ask the ad service for ads at all.
     */
    public static boolean showAds = true;
    /**
     * Loaded here while online; the editors show it after a save once it has loaded.
     */
    public static InterstitialAd interstitialAd;
    static final int SPLASH_MILLIS = 2000;

    public static int dpToPx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_screen);

        if (showAds && new ConnectionDetector(this).isConnectingToInternet()) {
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(getResources().getString(R.string.Interstitial_Ad_id_save));
            interstitialAd.loadAd(new AdRequest.Builder().build());
        }

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(SplashScreen.this, MainActivity.class));
                finish();
            }
        }, SPLASH_MILLIS);
    }
}
