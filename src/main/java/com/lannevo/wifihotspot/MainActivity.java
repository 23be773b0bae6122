/*
 * Sets up the app's main screen: a three-page tabbed pager, a receiver that turns system hotspot
 * state broadcasts into on/off events on the default EventBus, and the ad setup. When a network is
 * available and no consent is stored, onCreate asks for ad consent. setnpa runs before and after
 * that choice so that Ad_Global.npaflag matches what is stored. One static interstitial is shared
 * by loadInterstitial and BackPressedAd. It is created in onCreate and reloaded each time it is
 * closed, so a later show can find a loaded ad.
 */
package com.lannevo.wifihotspot;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import org.greenrobot.eventbus.EventBus;

public class MainActivity extends AppCompatActivity {
    /**
     * Static, so it outlives each activity instance; AdsTest sets it to 3 and expects the start
     * button to show the interstitial on every fourth press.
     */
    public static int adCounter = 0;
    /**
     * Static so loadInterstitial and BackPressedAd can reach it without an activity; each onCreate
     * replaces it with one bound to the new activity.
     */
    static InterstitialAd mInterstitialAd;

    /**
     * Registered in onCreate and unregistered in onDestroy, so it only forwards states while this
     * activity exists.
     */
    BroadcastReceiver hotspotReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // 13 and 11 are the hidden WifiManager.WIFI_AP_STATE_ENABLED and WIFI_AP_STATE_DISABLED
            int state = intent.getIntExtra("wifi_state", -1);
            // Any other state, and a broadcast without the extra (read as -1), is dropped, so
            // subscribers only ever hear a definite on or off.
            if (state == 13 || state == 11) {
                button b = new button();
                // true for 13, false for 11.
                b.setHotspotCheck(state == 13);
                EventBus.getDefault().post(b);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setSupportActionBar(findViewById(R.id.toolbar));

        // The adapter hands back these same instances, so getItem never builds a fresh fragment
        // for a position.
        final Fragment[] pages = {new firstpage(), new secondpage(), new thirdpage()};
        // Needs at least as many entries as pages, or getPageTitle throws for the missing
        // position.
        final String[] titles = getResources().getStringArray(R.array.pages);
        ViewPager viewPager = findViewById(R.id.viewpager);
        // A limit of 2 with three pages keeps every page attached at once, so thirdpage exists
        // alongside firstpage.
        viewPager.setOffscreenPageLimit(pages.length - 1);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pages[position];
            }

            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(viewPager);
        registerReceiver(hotspotReceiver, new IntentFilter("android.net.wifi.WIFI_AP_STATE_CHANGED"));

        // Runs first so that the npa flag reflects any choice stored on an earlier start before
        // the first ad request.
        Ad_Global.setnpa(this);
        // Once a choice is stored, the status is no longer UNKNOWN, so the dialog is not shown on
        // later starts.
        if (Ad_Global.isNetworkAvailable(this) && ConsentInformation.getInstance(this).getConsentStatus() == ConsentStatus.UNKNOWN) {
            Ad_Global.showPersonalizeDialog(true, this, getString(R.string.consent_title), getString(R.string.consent_desc1),
                    getString(R.string.consent_desc2), getString(R.string.consent_desc3), new TwoButtonDialogListener() {
                        @Override
                        public void onOk(boolean isPersonalized) {
                            // The choice is stored, then setnpa runs again so the following
                            // requests use it.
                            ConsentInformation.getInstance(MainActivity.this).setConsentStatus(isPersonalized
                                    ? ConsentStatus.PERSONALIZED : ConsentStatus.NON_PERSONALIZED);
                            Ad_Global.setnpa(MainActivity.this);
                        }

                        // Stores nothing, so the status stays UNKNOWN and the dialog comes back on
                        // the next start.
                        @Override
                        public void onCancel() {
                        }
                    });
        }

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(Ad_Global.AD_Full);
        // Reloading on close leaves a fresh ad ready for the next BackPressedAd or hotspot press.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                loadInterstitial();
            }
        });
        loadInterstitial();
    }

    static void loadInterstitial() {
        AdRequest.Builder builder = new AdRequest.Builder();
        // The flag is read at request time, so a consent answer changes only the requests made
        // after it.
        if (Ad_Global.npaflag) {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        }
        mInterstitialAd.loadAd(builder.build());
    }

    public static void BackPressedAd() {
        // Does nothing when no ad has loaded yet; showing consumes the loaded ad until onAdClosed
        // reloads it.
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    @Override
    protected void onDestroy() {
        // Paired with the registerReceiver call in onCreate; it runs before super so the receiver
        // is gone before the activity is torn down.
        unregisterReceiver(hotspotReceiver);
        super.onDestroy();
    }
}
