/*
 * Fragment for setting up the access point: the user enters a network name, chooses an open or
 * secured type and starts or stops the hotspot through ApManager. onActivityCreated creates the
 * History and user_hotspot_change tables, then fills the form from the SharedPreferences file
 * store, from the system hotspot configuration below Oreo, or from ApManager.mReservation on Oreo
 * and later, where the fields are locked. Starting first checks the write-settings permission,
 * validates the fields, records changed credentials in user_hotspot_change and hands them to
 * ApManager. EventBus events then update the button on state changes and append a usage row to
 * History. The store keys id, password and type are read by most methods, and whether they are
 * null decides which path runs.
 */
package com.lannevo.wifihotspot;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class firstpage extends Fragment {
    ImageView anim;
    View fragmentView;
    /**
     * Credentials read from the system hotspot configuration below Oreo.
     */
    String defaultid = "", defaultpassword = "";
    Spinner wifitype;
    Button startwifi, recentsetting;
    TextInputLayout passwordTextInput;
    EditText id, password;
    /**
     * Spinner choice: notsecure for position 0, secure for position 1; while it is still empty,
     * CreateNewWifiApNetwork does nothing below Oreo.
     */
    String item = "";
    ApManager ap;
    String sharedid, sharedpasword;
    TextView textView_pasword;
    SQLiteDatabase db;
    String idnull, passwordnull;
    AnimationDrawable frameAnimation;
    private SharedPreferences.Editor editor;
    private SharedPreferences store;
    /**
     * flag is set to 1 when a stored type is restored, so the spinner callback fired by that
     * setSelection keeps the stored credentials; result is the request code for the recent
     * settings screen; size keeps the last History event size, -1 until one arrives.
     */
    int flag = 0, result = 111, size = -1, startcolor, endcolor;
    String TAG = "Pager";
    private int WRITE_SETTINGS_REQUESTCODE = 203;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.fragment_firstpage, container, false);
        return fragmentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        Log.i(TAG, "onActivityCreated: 1");

        super.onActivityCreated(savedInstanceState);
        // Guards against registering the same instance twice if onActivityCreated runs again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        db = getActivity().openOrCreateDatabase("history_of_wifi", Context.MODE_PRIVATE, null);
        // Tables must exist before any insert here or any read on the recent settings screen.
        create();

        startwifi = fragmentView.findViewById(R.id.startwifi);
        id = fragmentView.findViewById(R.id.wifiname);
        password = fragmentView.findViewById(R.id.pas);
        wifitype = fragmentView.findViewById(R.id.wifitype);
        passwordTextInput = fragmentView.findViewById(R.id.passwordTextInput);
        store = getActivity().getSharedPreferences("store", Context.MODE_PRIVATE);
        textView_pasword = fragmentView.findViewById(R.id.textview_password);
        recentsetting = fragmentView.findViewById(R.id.recentsettig);
        anim = fragmentView.findViewById(R.id.anim);
        anim.setBackgroundResource(R.drawable.homedefaultbackground);
        editor = store.edit();
        ap = new ApManager(getContext());

        // The recent settings screen is hidden from Oreo on, where credentials come from the
        // reservation and cannot be edited.
        if (Build.VERSION_CODES.O <= Build.VERSION.SDK_INT) {
            recentsetting.setVisibility(View.GONE);
        }
        if (ap.isHotspotOn()) {
            wifitype.setEnabled(false);
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            // The system configuration is read only when nothing is stored yet; editor_apply then
            // saves it, so later launches use the stored values instead.
            if (store.getString("id", null) == null && store.getString("password", null) == null) {
                WifiManager wifimanager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);

                // Read the current hotspot configuration through the hidden WifiManager method
                Method[] methods = wifimanager.getClass().getDeclaredMethods();
                for (Method m : methods) {
                    if (m.getName().equals("getWifiApConfiguration")) {
                        try {
                            WifiConfiguration config = (WifiConfiguration) m.invoke(wifimanager);
                            defaultid = config.SSID;
                            defaultpassword = config.preSharedKey;
                            Log.i(TAG, "onActivityCreated: " + config.allowedAuthAlgorithms.get(0));
                            id.setText(defaultid);
                            password.setText(defaultpassword);

                            editor_apply();

                            // Position 1 (secure) is chosen when bit 4 of allowedKeyManagement is
                            // set, otherwise position 0 (open).
                            if (config.allowedKeyManagement.get(4)) {
                                wifitype.setSelection(1);
                                Log.d("firsttypestore", "1");
                            } else {
                                wifitype.setSelection(0);
                                Log.d("firsttypestore", "0");
                            }
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        } catch (InvocationTargetException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }


        // type is -1 when never stored; 0 or 1 restores the spinner and sets flag so the
        // onItemSelected call that follows keeps the stored id and password.
        int storetype = store.getInt("type", -1);
        Log.d("storetype", "" + storetype);
        if (storetype == 0) {
            Log.d("type1s", "0");
            wifitype.setSelection(0);

            flag = 1;
        }
        if (storetype == 1) {
            Log.d("type1s", "1");
            wifitype.setSelection(1);
            flag = 1;

        }
        sharedid = store.getString("id", null);
        sharedpasword = store.getString("password", null);


        // Stored credentials override whatever the system configuration put into the fields.
        if (sharedid != null) {
            id.setText(sharedid);
            password.setText(sharedpasword);

        }


        if (ap.isHotspotOn()) {
            startwifi.setText("Stop WiFi");
            startwifi.setBackgroundResource(R.drawable.wifibutton_stop);
        } else {
            startwifi.setText("Start WiFi");
            startwifi.setBackgroundResource(R.drawable.wifibutton_start);
        }


        wifitype.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // A type change made while the hotspot is off and not caused by a restore saves
                // the new type and clears the stored id and password, so changeapply later treats
                // the form as new and inserts it. flag is reset on every call, so only the first
                // selection after a restore is skipped.
                if (position == 0) {
                    if (ap.isHotspotOn() != true && flag == 0) {
                        Log.d("type0", "0");
                        editor.putInt("type", position);
                        editor.putString("id", null);
                        editor.putString("password", null);
                        editor.apply();
                    }
                    flag = 0;
                    passwordTextInput.setVisibility(View.GONE);
                    textView_pasword.setVisibility(View.GONE);
                    item = "notsecure";

                }
                if (position == 1) {
                    if (ap.isHotspotOn() != true && flag == 0) {
                        Log.d("type1", "1");
                        editor.putInt("type", position);
                        editor.putString("password", null);
                        editor.putString("id", null);
                        editor.apply();
                    }
                    flag = 0;
                    passwordTextInput.setVisibility(View.VISIBLE);
                    textView_pasword.setVisibility(View.VISIBLE);
                    item = "secure";

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                Log.i("type1", "onNothingSelected: ");
            }
        });
        startwifi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startHotspotOnclick();

            }
        });
        recentsetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), changing_details.class);
                startActivityForResult(i, result);

            }
        });

        // On Oreo and later the form only mirrors the reservation and the fields are disabled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            setHotspotConfigurationOreo();
        }
    }


    public void startHotspotOnclick() {
        boolean settingsCanWrite = true;
        // Before Marshmallow there is no runtime check and settingsCanWrite stays true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            settingsCanWrite = Settings.System.canWrite(getContext());
        }

        if (!settingsCanWrite) {

            // Opens the system write-settings screen for this package; onActivityResult ignores
            // WRITE_SETTINGS_REQUESTCODE, so the user has to press the button again after
            // granting.
            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
            intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivityForResult(intent, WRITE_SETTINGS_REQUESTCODE);
        } else {

            CreateNewWifiApNetwork();

        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Handles only the recent settings screen (request code 111) when it returned data, which
        // happens only after an entry was picked. A password of the text NULL marks an open
        // network, so the spinner goes to 0; the values are also stored, so changeapply then sees
        // them as unchanged.
        if (requestCode == result && data != null) {
            Log.d("flagfirst", "" + result);
            String Id = data.getStringExtra("Id");
            String Password = data.getStringExtra("Password");
            if (Password.equals("NULL")) {
                wifitype.setSelection(0);
            } else {
                wifitype.setSelection(1);
            }
            id.setText(Id);
            password.setText(Password);
            editor.putString("id", Id);
            editor.putString("password", Password);
            editor.apply();
        }
    }

    /**
     * Copies the current field text into store, overwriting id and password.
     */
    public void editor_apply() {
        editor.putString("id", id.getText().toString());
        editor.putString("password", password.getText().toString());
        editor.apply();
    }

    public void create() {
        // History gets one row per hotspot report through inserthistory; user_hotspot_change gets
        // one row per new credential set through insert_change.
        String q = "create table if not exists History(hid Integer primary key  AUTOINCREMENT,id varchar(20),password varchar(20),size varchar(20),currentdate varchar(20),currenttime varchar(20))";
        String q1 = "create table if not exists user_hotspot_change(usc Integer primary key AUTOINCREMENT,id varchar(20),password varchar(20))";
        db.execSQL(q);
        db.execSQL(q1);

    }



    public void CreateNewWifiApNetwork() {

        // When the shared counter is a multiple of 4, e.g. 0, 4 or 8, BackPressedAd runs before
        // the counter is incremented.
        if (MainActivity.adCounter % 4 == 0) {
            MainActivity.BackPressedAd();
        }
        MainActivity.adCounter++;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            hotspotOnOreo();
        } else {
            if (item.equals("notsecure")) {
                // The empty-name check applies only while the button reads Start WiFi, so stopping
                // always goes ahead even with an empty field.
                if (id.getText().toString().equals("") && (startwifi.getText().equals("Start WiFi"))) {
                    Toast.makeText(getActivity(), "hotspot name not null", Toast.LENGTH_LONG).show();
                } else {
                    changeapply();
                    startwifi();
                }

            }

            if (item.equals("secure")) {
                if ((id.getText().toString().equals("") || password.getText().toString().equals("")) && startwifi.getText().equals("Start WiFi")) {
                    Toast.makeText(getActivity(), "hotspot name or password not null", Toast.LENGTH_LONG).show();
                } else {
                    // Secured networks need a password of at least 8 characters; a 7-character
                    // password shows the toast and nothing starts.
                    if (password.getText().toString().length() < 8 && startwifi.getText().equals("Start WiFi")) {
                        Toast.makeText(getActivity(), "atleast 8 character required", Toast.LENGTH_LONG).show();
                    } else {
                        changeapply();
                        startwifi();
                    }
                }
            }
        }
    }


    private void hotspotOnOreo() {
        // The button stays disabled until onButton re-enables it after the state change is
        // reported.
        if (ap.isHotspotOn()) {
            ap.oreoOn(false);
            startwifi.setEnabled(false);

        } else {
            startAnimation();
            startwifi.setEnabled(false);
            ap.oreoOn(true);
        }

    }


    @RequiresApi(api = Build.VERSION_CODES.O)
    private void setHotspotConfigurationOreo() {
        wifitype.setEnabled(false);
        id.setEnabled(false);
        password.setEnabled(false);
        wifitype.setSelection(1);
        if (ApManager.mReservation != null) {
            id.setText(ApManager.mReservation.getWifiConfiguration().SSID);
            password.setText(ApManager.mReservation.getWifiConfiguration().preSharedKey);
            editor.putString("id", ApManager.mReservation.getWifiConfiguration().SSID);
            editor.putString("password", ApManager.mReservation.getWifiConfiguration().preSharedKey);
            editor.apply();
        } else {
            id.setText("");
            password.setText("");
        }
    }

    public void changeapply() {
        // Three cases: with nothing stored the field values are inserted; with stored values that
        // differ from the fields (id and password for secure, id only for open) and the hotspot
        // off, the fields are saved and inserted; otherwise nothing is recorded.
        String checkid = store.getString("id", null), chekpassword = store.getString("password", null);
        if (checkid == null && chekpassword == null) {
            insert_change();
        }


        if (checkid != null && chekpassword != null) {
            if (item.equals("secure") && ap.isHotspotOn() != true) {
                if (!checkid.equals(id.getText().toString()) || !chekpassword.equals(password.getText().toString())) {
                    editor_apply();
                    insert_change();
                }

            }
            if (item.equals("notsecure") && ap.isHotspotOn() != true) {
                if (!checkid.equals(id.getText().toString())) {
                    editor_apply();
                    insert_change();
                }

            }
        }

        // Reached with an empty store only in the first case above, where insert_change has
        // already taken its values from the fields; this saves them.
        if (store.getString("id", null) == null && store.getString("password", null) == null) {
            editor_apply();
        }


    }

    public void startwifi() {

        // One method toggles both ways: when on it stops with the current field values, otherwise
        // it starts the animation, starts the hotspot and locks the type spinner.
        if (ap.isHotspotOn()) {
            send(false);
        } else {
            startAnimation();
            send(true);
            wifitype.setEnabled(false);
        }


    }

    public void startAnimation() {
        // Clearing the background first makes the frame list start again from its first frame.
        anim.setBackgroundResource(0);
        anim.setBackgroundResource(R.drawable.list);
        frameAnimation = (AnimationDrawable) anim.getBackground();
        frameAnimation.start();
    }





    public void send(boolean hotspotState) {
        String ssid = id.getText().toString(), pass = password.getText().toString();
        ap.sethotspotsetting(ssid, pass, item, hotspotState);
    }

    public void insert_change() {
        // The field text decides whether a row is inserted, while the inserted values come from
        // store when it holds anything and from the fields otherwise.
        idnull = id.getText().toString();
        passwordnull = password.getText().toString();
        String cid;
        String cpas;
        if (store.getString("id", null) == null && store.getString("password", null) == null) {
            cid = id.getText().toString();
            cpas = password.getText().toString();

        } else {
            cid = store.getString("id", null);
            cpas = store.getString("password", null);

        }

        // Open networks are recorded with the text NULL as password, the same marker
        // onActivityResult reads and inserthistory writes.
        if (item == "notsecure") {
            cpas = "NULL";

        }
        // Secure rows need both fields non-empty; open rows need only a name.
        if (!TextUtils.isEmpty(idnull) && !TextUtils.isEmpty(passwordnull) && item.equals("secure")) {

            String q = "insert into user_hotspot_change (id,password)  values(?,?) ";
            db.execSQL(q, new String[]{cid, cpas});
        }
        if (!TextUtils.isEmpty(idnull) && item.equals("notsecure")) {
            String q = "insert into user_hotspot_change (id,password)  values(?,?) ";
            db.execSQL(q, new String[]{cid, cpas});
        }


    }

    @Override
    public void onStart() {

        super.onStart();


    }

    @Override
    public void onResume() {

        super.onResume();

    }

    @Override
    public void onStop() {
        Log.d("on tag", "on stop");
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Pairs with the register call in onActivityCreated, so events stop once the fragment is
        // destroyed.
        EventBus.getDefault().unregister(this);
        db.close();
        super.onDestroy();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onButton(button event) {

        Log.i("ApManager", "onReceive" + event.isHotspotCheck());

        // true means the hotspot is now on: restore the idle background, show Stop and lock the
        // type. On Oreo and later, after a 500 ms delay, the reservation config is read again and
        // the button re-enabled.
        if (event.isHotspotCheck()) {


            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        setHotspotConfigurationOreo();
                        startwifi.setEnabled(true);
                    }
                }
            }, 500);
            anim.setBackgroundResource(0);
            anim.setBackgroundResource(R.drawable.homedefaultbackground);
            startwifi.setText("Stop WiFi");
            startwifi.setBackgroundResource(R.drawable.wifibutton_stop);
            wifitype.setEnabled(false);


        }
        // Off re-enables the button; the type spinner is unlocked only below Oreo, where the type
        // stays editable.
        if (!event.isHotspotCheck()) {
            startwifi.setEnabled(true);
            startwifi.setText("Start WiFi");
            startwifi.setBackgroundResource(R.drawable.wifibutton_start);
            if (Build.VERSION_CODES.O > Build.VERSION.SDK_INT) {
                wifitype.setEnabled(true);
            }


        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHistory(History event) {
        Log.d("size", "" + size);
        // Sizes below 0 are ignored. A row is written only when store holds credentials: id and
        // password for a secure network, id alone for an open one.
        if (event.getSize() > -1) {
            Log.d("size", "11" + event.getSize());
            size = event.getSize();
            idnull = id.getText().toString();
            passwordnull = password.getText().toString();
            if (store.getString("id", null) != null && store.getString("password", null) != null && item.equals("secure")) {
                inserthistory();
                Log.d("ids", "sss" + id.getText().toString());
            }
            if (store.getString("id", null) != null && item.equals("notsecure")) {
                inserthistory();
            }
        }

    }

    public void inserthistory() {
        // The password is written as NULL when the stored type is 0 or no password is stored; e.g.
        // an open network with stored id home gives the row (home, NULL, size, date, time).
        String adapterid = store.getString("id", null), adapterpassword = store.getString("password", null);
        if (store.getInt("type", -1) == 0) {
            adapterpassword = "NULL";
        }
        if (store.getString("password", null) == null) {
            adapterpassword = "NULL";
        }

        Calendar calendar = Calendar.getInstance();

        // Date and time go into separate text columns, formatted with the device's default locale
        // and time zone.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");

        String date = dateFormat.format(calendar.getTime());
        String time = timeFormat.format(calendar.getTime());

        String q = "insert into History (id,password,size,currentdate,currenttime) values(?,?,?,?,?)";
        db.execSQL(q, new String[]{adapterid, adapterpassword, String.valueOf(size), date, time});


    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        inflater.inflate(R.menu.wifimenu, menu);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        switch (item.getItemId()) {

            case R.id.wifimenu:
                // Opens the system Wi-Fi settings screen.
                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }


    }

}
