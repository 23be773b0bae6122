/*
 * Robolectric tests for the hotspot on the default SDK. They cover starting and stopping it, the
 * system hotspot states, the list of connected devices, and the history that is written when a
 * session ends. hotspotState sends a hotspot-state broadcast to MainActivity's receiver and runs
 * the main looper. hotspotUp first puts a LocalOnlyHotspotReservation into the static
 * ApManager.mReservation and then reports state 13. tearDown closes and clears that reservation.
 * The expected device list is built from the same /proc/net/arp file the app reads, so it depends
 * on the machine the tests run on.
 */
package com.lannevo.wifihotspot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.AnimationDrawable;
import android.net.wifi.SoftApConfiguration;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.FileReader;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWifiManager;

@RunWith(RobolectricTestRunner.class)
public class HotspotTest {
    /**
     * JUnit makes a new test instance, and so a new controller, for every test.
     */
    ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
    MainActivity activity;
    Button start;

    @Before
    public void setUp() {
        activity = controller.setup().get();
        start = activity.findViewById(R.id.startwifi);
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        // mReservation is static and would otherwise carry one test's hotspot into the next.
        if (ApManager.mReservation != null) {
            ApManager.mReservation.close();
            ApManager.mReservation = null;
        }
    }

    void hotspotState(int state) {
        activity.sendBroadcast(new Intent("android.net.wifi.WIFI_AP_STATE_CHANGED").putExtra("wifi_state", state));
        // Idling lets the receiver and the EventBus subscribers run before the test checks the
        // screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A hotspot that the system started for ApManager: as its callback's reservation would hold it. */
    void hotspotUp(String ssid, String passphrase) {
        WifiManager wifiManager = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
        // Set before the state broadcast, so the code reacting to state 13 can read this SSID and
        // passphrase.
        ApManager.mReservation = wifiManager.new LocalOnlyHotspotReservation(new SoftApConfiguration.Builder()
                .setSsid(ssid).setPassphrase(passphrase, SoftApConfiguration.SECURITY_TYPE_WPA2_PSK).build());
        hotspotState(13);
        // Running 500 ms of the looper lets delayed UI updates after the hotspot comes up take
        // place.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void startShowsStopAndTheHotspotConfiguration() {
        start.performClick();
        // Until the hotspot reports it is up, the button stays disabled and the waiting animation
        // runs.
        assertFalse(start.isEnabled());
        assertTrue(((AnimationDrawable) activity.findViewById(R.id.anim).getBackground()).isRunning());

        hotspotUp("AndroidShare_42", "secret123");
        assertTrue(start.isEnabled());
        assertEquals("Stop WiFi", start.getText().toString());
        assertEquals("AndroidShare_42", ((EditText) activity.findViewById(R.id.wifiname)).getText().toString());
        assertEquals("secret123", ((EditText) activity.findViewById(R.id.pas)).getText().toString());
        // The hotspot's SSID is also stored under "id" in the "store" preferences.
        assertEquals("AndroidShare_42", activity.getSharedPreferences("store", Context.MODE_PRIVATE).getString("id", null));
    }

    @Test
    public void startAsksForTheWriteSettingsScreenWhenNotAllowed() {
        // With write settings denied, start only opens the screen for granting it and leaves the
        // button enabled.
        shadowOf(activity.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OP_WRITE_SETTINGS,
                Process.myUid(), activity.getPackageName(), AppOpsManager.MODE_ERRORED);
        start.performClick();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        assertTrue(start.isEnabled());
    }

    /** A phone whose hotspot is on: the hidden WifiManager.isWifiApEnabled, which Robolectric leaves false. */
    @Implements(WifiManager.class)
    public static class HotspotOnWifiManager extends ShadowWifiManager {
        /**
         * Records that stopLocalOnlyHotspot was called, because the test cannot observe the
         * hotspot itself.
         */
        boolean localOnlyHotspotStopped;

        @Implementation
        public boolean isWifiApEnabled() {
            return true;
        }

        @Implementation
        protected void stopLocalOnlyHotspot() {
            localOnlyHotspotStopped = true;
        }
    }

    @Test
    @Config(shadows = HotspotOnWifiManager.class)
    public void stopTurnsTheHotspotOff() {
        // Because isWifiApEnabled reports true, the screen offers Stop as soon as it starts.
        assertEquals("Stop WiFi", start.getText().toString());
        hotspotUp("AndroidShare_9", "secret123");
        start.performClick();
        assertFalse(start.isEnabled());
        assertTrue(((HotspotOnWifiManager) Shadow.extract(activity.getSystemService(Context.WIFI_SERVICE))).localOnlyHotspotStopped);
        // The button is enabled again and shows Start only once the system reports state 11.
        hotspotState(11);
        assertTrue(start.isEnabled());
        assertEquals("Start WiFi", start.getText().toString());
    }

    @Test
    public void otherHotspotStatesChangeNothing() {
        // Neither 13 nor 11, so the receiver posts nothing for these states.
        for (int state : new int[]{10, 12, 14}) {
            hotspotState(state);
        }
        assertEquals("Start WiFi", start.getText().toString());
        hotspotUp("AndroidShare_42", "secret123");
        // Once the hotspot is up, a state other than 11 leaves it shown as running.
        hotspotState(10);
        assertEquals("Stop WiFi", start.getText().toString());
    }

    @Test
    public void devicesAreListedOnceWhileTheHotspotIsOnAndCountedWhenItGoesOff() throws Exception {
        // Each key joins the IP (column 0), MAC (column 3) and device (column 5), just as a list
        // row shows them.
        Set<String> clients = new HashSet<>();
        try (BufferedReader arp = new BufferedReader(new FileReader("/proc/net/arp"))) {
            for (String line; (line = arp.readLine()) != null; ) {
                String[] column = line.split(" +");
                // Only rows with a MAC-shaped address count, and the all-zero address is left out.
                if (column[3].matches("..:..:..:..:..:..") && !column[3].equals("00:00:00:00:00:00")) {
                    clients.add(column[0] + " " + column[3] + " " + column[5]);
                }
            }
        }
        ((WifiManager) activity.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
        hotspotUp("AndroidShare_7", "password7");
        RecyclerView list = activity.findViewById(R.id.rv);
        // Twenty seconds covers at least one of the ten-second polls.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertEquals(clients.size(), list.getAdapter().getItemCount());
        for (int i = 0; i < clients.size(); i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            assertTrue(clients.contains(((TextView) row.findViewById(R.id.ip)).getText() + " "
                    + ((TextView) row.findViewById(R.id.mac)).getText() + " " + ((TextView) row.findViewById(R.id.device)).getText()));
        }
        // The empty-list text and image show only when no device was found.
        int shown = clients.isEmpty() ? View.VISIBLE : View.GONE;
        assertEquals(shown, activity.findViewById(R.id.txt).getVisibility());
        assertEquals(shown, activity.findViewById(R.id.devicegoneimage).getVisibility());

        // State 11 ends the session: the list is cleared and one History row is written with the
        // SSID, passphrase, device count and date and time.
        hotspotState(11);
        assertEquals("Start WiFi", start.getText().toString());
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txt).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.devicegoneimage).getVisibility());
        Cursor c = activity.openOrCreateDatabase("history_of_wifi", Context.MODE_PRIVATE, null)
                .rawQuery("select id, password, size, currentdate, currenttime from History", null);
        assertTrue(c.moveToFirst());
        assertEquals("AndroidShare_7", c.getString(0));
        assertEquals("password7", c.getString(1));
        assertEquals(clients.size(), c.getInt(2));
        assertTrue(c.getString(3).matches("\\d{4}-\\d\\d-\\d\\d") && c.getString(4).matches("\\d\\d:\\d\\d:\\d\\d"));
        // Only one session ended, so exactly one row exists.
        assertFalse(c.moveToNext());
    }

    /**
     * Counts the log lines under the tag "onReceive" that start with "run: IP address", which this
     * test treats as one per poll.
     */
    int arpReads() {
        int reads = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("onReceive")) {
            reads += item.msg.startsWith("run: IP address") ? 1 : 0;
        }
        return reads;
    }

    @Test
    public void devicesArePolledOnceEveryTenSecondsByTheOpenScreenOnly() {
        int reads = arpReads();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        // Thirty seconds gives reads + 3, one poll every ten seconds.
        assertEquals(reads + 3, arpReads());
        // After recreate the count over thirty seconds is still 3, not 6, so the old screen's
        // polling stopped with it.
        controller.recreate();
        reads = arpReads();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(reads + 3, arpReads());
    }

    @Test
    public void historyPageListsEndedSessionsNewestFirst() {
        ViewPager pager = activity.findViewById(R.id.viewpager);
        RecyclerView list = activity.findViewById(R.id.historyrecycleview);
        // Page 2 is the history page, which is empty before any session has ended.
        pager.setCurrentItem(2);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txthistory).getVisibility());
        assertEquals(0, list.getAdapter().getItemCount());

        pager.setCurrentItem(0);
        for (int session = 1; session <= 2; session++) {
            hotspotUp("AndroidShare_" + session, "password" + session);
            History ended = new History();
            // Each posted History ends one session; session 1 has 3 devices and session 2 has 6.
            ended.setSize(session * 3);
            EventBus.getDefault().post(ended);
        }
        // Making the page visible again makes it reload its rows.
        pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(View.GONE, activity.findViewById(R.id.txthistory).getVisibility());
        assertEquals(2, list.getAdapter().getItemCount());
        // Newest first: session 2 with 6 devices, then session 1 with 3.
        String[][] rows = {{"AndroidShare_2", "6"}, {"AndroidShare_1", "3"}};
        for (int i = 0; i < rows.length; i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            assertEquals(rows[i][0], ((TextView) row.findViewById(R.id.username)).getText().toString());
            assertEquals(rows[i][1], ((TextView) row.findViewById(R.id.connecteddevice)).getText().toString());
            assertTrue(((TextView) row.findViewById(R.id.timeofuser)).getText().toString().matches("\\d\\d:\\d\\d"));
        }
    }
}
