/*
 * Controls the device's Wi‑Fi hotspot and watches its clients. The older hotspot calls go through
 * reflection on WifiManager and ConnectivityManager and report failure by returning false or
 * logging. oreoOn uses the public local-only hotspot API and keeps its reservation in the static
 * mReservation. getClientList polls the ARP table on the main looper every ten seconds and posts
 * each client as a button event on the default EventBus, until stopClientList clears the handler.
 */
package com.lannevo.wifihotspot;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class ApManager {
    private final WifiManager mWifiManager;
    public static final String TAG = "ApManager";
    private Context context;
    /**
     * Created by getClientList. stopClientList uses it, so getClientList must have run first.
     */
    private Handler mainHandler;

    /**
     * Static so any instance can close the reservation that a previous oreoOn(true) obtained. It
     * is not reset after close.
     */
    public static WifiManager.LocalOnlyHotspotReservation mReservation;

    public ApManager(Context context) {

        this.context = context;
        mWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

    }

    /**
     * On Android M and later, opens this app's modify-system-settings page when force is true or
     * the grant is missing. On older versions it does nothing. FLAG_ACTIVITY_NEW_TASK lets the
     * start work from a non-activity context.
     */
    public void showWritePermissionSettings(boolean force) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (force || !Settings.System.canWrite(context)) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                intent.setData(Uri.parse("package:" + context.getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);

            }
        }
    }

    /**
     * Any failure of the reflective call, including a missing method, reads as off.
     */
    public boolean isHotspotOn() {
        try {
            final Method method = mWifiManager.getClass().getMethod("isWifiApEnabled");
            method.setAccessible(true);
            return (Boolean) method.invoke(mWifiManager);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns true whenever the reflective call doesn't throw, and ignores the boolean it returns.
     */
    public boolean turnHotspotOff() {
        try {
            final Method method = mWifiManager.getClass().getMethod("setWifiApEnabled", WifiConfiguration.class, boolean.class);
            method.invoke(mWifiManager, null, false);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Switches station Wi‑Fi off, then passes a configuration with the given SSID and key, plus
     * turnOn, to the hidden setWifiApEnabled. The value of item picks the key management: "secure"
     * and "notsecure" each set one bit, and any other value leaves the set empty. Returns the
     * call's result, or false if it throws.
     */
    public boolean sethotspotsetting(String myid, String password, String item,
                                     boolean turnOn) {
        mWifiManager.setWifiEnabled(false);

        WifiConfiguration myConfig = new WifiConfiguration();

        myConfig.SSID = myid;
        myConfig.preSharedKey = password;
        if(item.equals("secure")){
            // 4 is the hidden KeyMgmt.WPA2_PSK value
            myConfig.allowedKeyManagement.set(4);
        }
        if(item.equals("notsecure")){
            myConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        }

        try {

            Method method = mWifiManager.getClass().getMethod(
                    "setWifiApEnabled", WifiConfiguration.class, boolean.class);
            Log.d("passmy", myConfig.SSID);

            return (Boolean) method.invoke(mWifiManager, myConfig, turnOn);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }


    public void getClientList(boolean onlyReachables) {
        getClientList(onlyReachables, 300);
    }

    public void getClientList(boolean onlyReachables, int reachableTimeout) {

        mainHandler = new Handler(context.getMainLooper());
        final Runnable myRunnable = new Runnable() {
            @Override
            public void run() {
                BufferedReader br = null;
                final ArrayList<button> buttons = new ArrayList<>();
                try {

                    br = new BufferedReader(new FileReader("/proc/net/arp"));
                    String line;
                    while ((line = br.readLine()) != null) {
                        String[] splitted = line.split(" +");

                        // The header row also has four or more fields, but its fourth field fails
                        // the MAC pattern below.
                        if ((splitted != null) && (splitted.length >= 4)) {
                            String mac = splitted[3];

                            Log.i("onReceive", "run: " + line);
                            if (mac.matches("..:..:..:..:..:..") && !mac.matches("00:00:00:00:00:00")) {
                                button b = new button();
                                Log.d("device",""+splitted[3]);
                                // Events go out only while station Wi‑Fi is off. Each button
                                // carries fields 0, 3 and 5 of the line and a hotspotCheck of
                                // true.
                                if (!mWifiManager.isWifiEnabled()) {
                                    b.setDevice(new deviceinformation(splitted[0], splitted[3], splitted[5]));
                                    b.setHotspotCheck(true);
                                    EventBus.getDefault().post(b);
                                }

                            }
                        }
                    }


                } catch (Exception e) {
                    Log.e(TAG, e.toString());
                } finally {
                    try {
                        if (br != null) {
                            br.close();
                        }
                    } catch (IOException e) {
                        Log.e(getClass().toString(), e.getMessage());
                    }
                }
                // The runnable reschedules itself, so the scan repeats every 10,000 ms on the main
                // thread. A second getClientList call starts another loop on a new handler, and
                // stopClientList then clears only that newest one.
                mainHandler.postDelayed(this, 10000);

            }
        };
        mainHandler.postDelayed(myRunnable, 0);

    }

    public void stopClientList() {
        mainHandler.removeCallbacksAndMessages(null);
    }

    @TargetApi(Build.VERSION_CODES.O)
    public void oreoOn(boolean flag) {
        // Needs API 26. A true flag asks for a local-only hotspot, and onStarted delivers the
        // reservation later on the main thread because the handler argument is null. A false flag
        // closes any held reservation.
        Log.i(TAG, "oreoOn: " + flag);
        if (flag) {
            mWifiManager.startLocalOnlyHotspot(new WifiManager.LocalOnlyHotspotCallback() {

                @Override
                public void onStarted(WifiManager.LocalOnlyHotspotReservation reservation) {
                    super.onStarted(reservation);
                    Log.i(TAG, "onStarted: ");
                    mReservation = reservation;

                    Log.d("id", mReservation.getWifiConfiguration().SSID);
                }

                @Override
                public void onStopped() {
                    Log.i(TAG, "onStopped: ");
                    super.onStopped();
                }

                @Override
                public void onFailed(int reason) {
                    Log.i(TAG, "onFailed: ");
                    super.onFailed(reason);
                }
            }, null);
            // onStarted has not run yet at this point, so this logs the reservation from an
            // earlier start, or null.
            Log.i(TAG, "oreoOn: " + mReservation);
        } else {
            if (mReservation != null) {
                mReservation.close();
            }
        }
    }

    /**
     * Calls ConnectivityManager's hidden stopTethering with the argument 0 through reflection. Any
     * failure is only printed.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void disableHotspot() {
        Log.d("context", "" + context);
        ConnectivityManager conn = context.getApplicationContext().getSystemService(ConnectivityManager.class);
        try {
            Method method = conn.getClass().getDeclaredMethod("stopTethering", int.class);
            if (method != null) {
                method.invoke(conn, 0);
            }
        } catch (NoSuchMethodException e1) {
            e1.printStackTrace();
        } catch (IllegalAccessException e1) {
            e1.printStackTrace();
        } catch (InvocationTargetException e1) {
            e1.printStackTrace();
        }
    }


}
