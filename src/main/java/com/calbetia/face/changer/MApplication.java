/*
 * Holds the app's ad setup: one interstitial kept in a field, and banners built on demand.
 * initFullpage creates and loads the interstitial, and its close listener loads a fresh ad so that
 * showFullpage has one ready next time. showFullpage needs initFullpage to have run first, because
 * only that method sets mInterstitialAd. initBannerAd builds a smart banner and places it in the
 * container whose id is adView.
 */
package com.calbetia.face.changer;

import android.app.Activity;
import android.app.Application;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class MApplication extends Application {


    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * Replaced by each initFullpage call; the close listener reloads this same instance.
     */
    private InterstitialAd mInterstitialAd;

    void initFullpage(Activity c) {
        // Create the InterstitialAd and set the adUnitId.
        mInterstitialAd = new InterstitialAd(c);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.fullpage_id));
        AdRequest adRequest=new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);

        // An interstitial is shown once per load, so reloading on close gets the next one ready.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Load the next interstitial.
                AdRequest adRequest=new AdRequest.Builder().build();
                mInterstitialAd.loadAd(adRequest);

            }

        });

    }

    public void showFullpage() {
        // Shows the ad only when a load has finished; otherwise the call just logs and nothing
        // appears.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            Log.d("TAG", "The interstitial wasn't loaded yet.");
        }
    }

    void initBannerAd(Activity c, View view) {

        AdView mAdView = new AdView(c);
            mAdView.setAdSize(AdSize.SMART_BANNER);
            mAdView.setAdUnitId(getResources().getString(R.string.banner_id));

        ViewGroup ll;
        // Searches inside view when one is given, otherwise in the activity; the found view must
        // be a ViewGroup for the banner to be added to it.
        if (view != null) {
             ll = view.findViewById(R.id.adView);
        } else {
             ll = c.findViewById(R.id.adView);
        }

        AdRequest adRequest = new AdRequest.Builder()
                .build();

        // Each call adds a new banner to the container, so calling this twice for the same layout
        // stacks two banners.
        ll.addView(mAdView);
        mAdView.loadAd(adRequest);
    }

}
