/*
 * Robolectric tests for the ad code. They cover the consent dialog and the npa flag it sets, the
 * banner on changing_details, and how often the interstitial is shown. Each test builds a fresh
 * MainActivity in setUp. Robolectric starts each test with empty preferences, so the stored
 * consent is UNKNOWN and setup shows the consent dialog. answerConsent answers that dialog and
 * returns the status it left stored.
 */
package com.lannevo.wifihotspot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    ActivityController<MainActivity> controller;
    MainActivity activity;

    @Before
    public void setUp() {
        // npaflag is static and would otherwise carry a value over from the previous test.
        Ad_Global.npaflag = false;
        start();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    void start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    /**
     * radio is a radio button id, or 0 to press the button with no choice made; button is the
     * dialog button to press.
     */
    ConsentStatus answerConsent(int radio, int button) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog is expected because every test starts with no stored consent.
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.consent_title), ((TextView) dialog.findViewById(R.id.txtTitle)).getText().toString());
        if (radio != 0) {
            ((RadioButton) dialog.findViewById(radio)).setChecked(true);
        }
        dialog.findViewById(button).performClick();
        // Both OK and Cancel must close the dialog.
        assertFalse(dialog.isShowing());
        return ConsentInformation.getInstance(activity).getConsentStatus();
    }

    @Test
    public void personalizedChoiceIsStored() {
        assertEquals(ConsentStatus.PERSONALIZED, answerConsent(R.id.radioPersonalized, R.id.btnOk));
        assertFalse(Ad_Global.npaflag);
    }

    @Test
    public void nonPersonalizedChoiceSetsNpaAndIsNotAskedAgain() {
        assertEquals(ConsentStatus.NON_PERSONALIZED, answerConsent(R.id.radioNonPersonalized, R.id.btnOk));
        assertTrue(Ad_Global.npaflag);
        // Clearing the flag before restarting shows that setnpa restores it from the stored choice
        // alone.
        controller.pause().stop().destroy();
        Ad_Global.npaflag = false;
        start();
        // Still one dialog in total: the restart did not ask again because the status is no longer
        // UNKNOWN.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertTrue(Ad_Global.npaflag);
    }

    @Test
    public void okWithNoChoiceIsNonPersonalizedAndCancelStoresNothing() {
        assertEquals(ConsentStatus.NON_PERSONALIZED, answerConsent(0, R.id.btnOk));
        // Reset so that the next start asks again and the Cancel path can be tested.
        ConsentInformation.getInstance(activity).setConsentStatus(ConsentStatus.UNKNOWN);
        controller.pause().stop().destroy();
        start();
        // Cancel stores nothing, even with a radio button chosen.
        assertEquals(ConsentStatus.UNKNOWN, answerConsent(R.id.radioPersonalized, R.id.btnCancel));
    }

    @Test
    public void bannerShowsOnceItsAdHasLoaded() {
        // Only created, not resumed; the banner's visibility depends on the ad load, not on
        // resuming.
        changing_details details = Robolectric.buildActivity(changing_details.class).create().get();
        View banner = details.findViewById(R.id.adView);
        assertEquals(View.GONE, banner.getVisibility());
        // Running the main looper lets the ad finish loading, which makes the banner visible.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, banner.getVisibility());
    }

    @Test
    public void interstitialShowsOnEveryFourthHotspotPress() {
        View start = activity.findViewById(R.id.startwifi);
        // Starting at 3 makes the loop's presses 3 to 8. Presses 4 and 8 (press % 4 == 0) show the
        // ad, and showing leaves it not loaded; the other presses leave it loaded.
        MainActivity.adCounter = 3;
        for (int press = 3; press <= 8; press++) {
            assertTrue(MainActivity.mInterstitialAd.isLoaded());
            start.performClick();
            assertEquals(press % 4 != 0, MainActivity.mInterstitialAd.isLoaded());
            // Idling lets the shown ad close and reload, so the next round's first check finds it
            // loaded again.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
