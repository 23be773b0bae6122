/*
 * Robolectric tests of the main screen after a normal start. They check that it has three tabs
 * with "Devices" second, the Wi-Fi menu item, the Start label on the start button and exactly one
 * secondpage fragment. A further test checks that the menu item opens the system Wi-Fi settings.
 * The activity is built per test and destroyed in tearDown.
 */
package com.lannevo.wifihotspot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;
import android.widget.Button;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    @Test
    public void startShowsHotspotAndDevicePages() {
        MainActivity activity = controller.setup().get();
        TabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Devices", tabs.getTabAt(1).getText().toString());
        assertNotNull(((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.wifimenu));
        assertEquals("Start WiFi", ((Button) activity.findViewById(R.id.startwifi)).getText().toString());
        // One secondpage fragment, because the pager keeps every page attached at once.
        assertEquals(1, activity.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof secondpage).count());
    }

    @Test
    public void wifiMenuOpensWifiSettings() {
        MainActivity activity = controller.setup().get();
        // The click goes through the activity's menu handling, so the started intent is what the
        // test checks.
        shadowOf(activity).clickMenuItem(R.id.wifimenu);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, started.getAction());
    }
}
