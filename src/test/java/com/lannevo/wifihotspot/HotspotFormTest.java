/*
 * Robolectric tests for the pre-Android 8 hotspot form and the recent settings screen,
 * changing_details. setUp sets the SDK to 25 and stores the phone's own hotspot configuration
 * before the activity starts, so the form opens filled from it. fill chooses a security type,
 * enters a name and password and presses start. saved counts the forms stored in the
 * user_hotspot_change table. The tests check three things. Rejected forms only show a toast.
 * Accepted forms are stored and come back from the recent list as a result. The list shows at most
 * fifteen entries and can be cleared through a confirm dialog.
 */
package com.lannevo.wifihotspot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The hotspot form and the recent settings screen, which firstpage uses before Android 8. */
@RunWith(RobolectricTestRunner.class)
public class HotspotFormTest {
    ActivityController<MainActivity> controller;
    MainActivity activity;
    WifiManager wifiManager;

    @Before
    public void setUp() {
        // Set before the activity is built, because the form path is chosen by SDK level when the
        // page starts.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 25);
        wifiManager = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        WifiConfiguration phoneAp = new WifiConfiguration();
        phoneAp.SSID = "AndroidAP";
        phoneAp.preSharedKey = "phonepass1";
        phoneAp.allowedKeyManagement.set(4);
        // Must be in place before setup, because the form reads this configuration on its first
        // start.
        wifiManager.setWifiApConfiguration(phoneAp);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        // SDK_INT is a static field and would otherwise stay at 25 for later tests.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
    }

    void fill(int type, String name, String password) {
        ((Spinner) activity.findViewById(R.id.wifitype)).setSelection(type);
        // The spinner's selection is handled on the main looper; idling lets the password views
        // show or hide before the fields are filled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ((EditText) activity.findViewById(R.id.wifiname)).setText(name);
        ((EditText) activity.findViewById(R.id.pas)).setText(password);
        // Start checks the form; a bad form only toasts, and a good one is stored and turns Wi-Fi
        // off.
        activity.findViewById(R.id.startwifi).performClick();
    }

    int saved() {
        // Each accepted form adds one row to this table, so the count equals the number of forms
        // that passed the checks.
        return (int) android.database.DatabaseUtils.queryNumEntries(
                activity.openOrCreateDatabase("history_of_wifi", Context.MODE_PRIVATE, null), "user_hotspot_change");
    }

    @Test
    public void securityTypeShowsOrHidesThePassword() {
        // at first start the form shows the phone's own WPA2 hotspot
        assertEquals("AndroidAP", ((EditText) activity.findViewById(R.id.wifiname)).getText().toString());
        // Type 1 is the type whose password views stay visible, as the checks below show.
        assertEquals(1, ((Spinner) activity.findViewById(R.id.wifitype)).getSelectedItemPosition());
        fill(0, "", "");
        assertEquals(View.GONE, activity.findViewById(R.id.passwordTextInput).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.textview_password).getVisibility());
        // The chosen type is also stored under "type" in the "store" preferences.
        assertEquals(0, activity.getSharedPreferences("store", Context.MODE_PRIVATE).getInt("type", -1));
        fill(1, "", "");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.passwordTextInput).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.textview_password).getVisibility());
        assertEquals(1, activity.getSharedPreferences("store", Context.MODE_PRIVATE).getInt("type", -1));
    }

    @Test
    public void badFormsToastAndStartNothing() {
        // Each row holds type, name, password and the toast expected. For example, type 1 with
        // "HomeNet" and the five-letter "short" fails the eight-character minimum.
        String[][] forms = {{"0", "", "", "hotspot name not null"}, {"1", "HomeNet", "", "hotspot name or password not null"},
                {"1", "HomeNet", "short", "atleast 8 character required"}};
        for (String[] form : forms) {
            fill(Integer.parseInt(form[0]), form[1], form[2]);
            assertEquals(form[3], ShadowToast.getTextOfLatestToast());
        }
        // No row is stored and Wi-Fi stays on, so a rejected form changes nothing but the toast.
        assertEquals(0, saved());
        assertTrue(wifiManager.isWifiEnabled());
    }

    @Test
    public void savedSettingsComeBackFromTheRecentList() {
        fill(1, "HomeNet", "password1");
        // A valid form turns station Wi-Fi off as it starts the hotspot.
        assertFalse(wifiManager.isWifiEnabled());
        fill(0, "OpenNet", "");
        // The open network with an empty password is stored too.
        assertEquals(2, saved());

        activity.findViewById(R.id.recentsettig).performClick();
        // The recent button starts changing_details for a result; the test builds that activity
        // from the same intent itself.
        Intent recent = shadowOf(activity).getNextStartedActivityForResult().intent;
        changing_details details = Robolectric.buildActivity(changing_details.class, recent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        RecyclerView list = details.findViewById(R.id.changingrecycleview);
        assertEquals(View.GONE, details.findViewById(R.id.txthistory).getVisibility());
        assertEquals(2, list.getAdapter().getItemCount());
        View newest = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("OpenNet", ((TextView) newest.findViewById(R.id.username)).getText().toString());
        // The newest row, the open network, comes first, and its missing password is shown as the
        // text "NULL".
        assertEquals("NULL", ((TextView) newest.findViewById(R.id.password)).getText().toString());

        // Row 1 is the older HomeNet entry; choosing it finishes the screen with that entry as its
        // result.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(details.isFinishing());
        // Robolectric delivers results in the form of the SDK it runs, 35
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
        // Handing the result back refills the form with the chosen entry's name, password and
        // type.
        shadowOf(activity).receiveResult(recent, shadowOf(details).getResultCode(), shadowOf(details).getResultIntent());
        assertEquals("HomeNet", ((EditText) activity.findViewById(R.id.wifiname)).getText().toString());
        assertEquals("password1", ((EditText) activity.findViewById(R.id.pas)).getText().toString());
        assertEquals(1, ((Spinner) activity.findViewById(R.id.wifitype)).getSelectedItemPosition());
    }

    @Test
    public void recentListKeepsTheNewestFifteenAndDeletesOnYes() {
        SQLiteDatabase db = activity.openOrCreateDatabase("history_of_wifi", Context.MODE_PRIVATE, null);
        for (int i = 1; i <= 16; i++) {
            // Inserted directly into the table, so sixteen rows exist but the screen shows only
            // fifteen of them.
            db.execSQL("insert into user_hotspot_change (id,password) values(?,?)", new String[]{"Net" + i, "password" + i});
        }
        changing_details details = Robolectric.buildActivity(changing_details.class).setup().get();
        RecyclerView list = details.findViewById(R.id.changingrecycleview);
        assertEquals(15, list.getAdapter().getItemCount());

        answerDelete(details, "NO");
        assertEquals(15, list.getAdapter().getItemCount());
        // NO keeps every row; YES clears the table, the list and the stored count, and brings back
        // the empty-list text.
        answerDelete(details, "YES");
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, details.findViewById(R.id.txthistory).getVisibility());
        assertEquals(0, saved());

        Toolbar toolbar = details.findViewById(R.id.my_toolbar);
        // Clicking every toolbar child includes its navigation button, which finishes the screen.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            toolbar.getChildAt(i).performClick();
        }
        assertTrue(details.isFinishing());
    }

    /**
     * Opens the delete menu item, checks the confirm dialog's title, then presses whichever of its
     * two buttons is labelled answer and idles so the click's work finishes.
     */
    void answerDelete(changing_details details, String answer) {
        shadowOf(details).clickMenuItem(R.id.delete);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Delete Recent Settings", shadowOf(dialog).getTitle().toString());
        for (int which : new int[]{AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE}) {
            if (dialog.getButton(which).getText().toString().equals(answer)) {
                dialog.getButton(which).performClick();
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
    }

    @Test
    public void recentListWithNothingSavedShowsItsText() {
        changing_details details = Robolectric.buildActivity(changing_details.class).setup().get();
        assertEquals(View.VISIBLE, details.findViewById(R.id.txthistory).getVisibility());
        // With no saved rows the screen never sets an adapter and shows its text instead.
        assertNull(((RecyclerView) details.findViewById(R.id.changingrecycleview)).getAdapter());
    }
}
