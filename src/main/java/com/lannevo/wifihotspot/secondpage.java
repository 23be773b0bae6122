/*
 * Lists devices that arrive through EventBus events, and shows an empty-state image and text when
 * an event reports the hotspot off. onActivityCreated builds the list, registers for events, asks
 * ApManager for clients and connects the list to a recycleadapter. onButton then adds each new
 * device, or on an off event posts the current row count in a History event and clears the list.
 * onDestroy unregisters and stops the client listing, and the options menu opens the system Wi-Fi
 * settings screen.
 */
package com.lannevo.wifihotspot;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class secondpage extends Fragment {
    View fragmentView;


    RecyclerView recyclerView;

    private String mParam1;
    private String mParam2;
    recycleadapter recycle;
    ArrayList<deviceinformation> deviceinformations;
    ApManager apManager;
    ImageView devicegoneimage;

    TextView txt;
    int flag=0;



    String TAG="device";
    int size;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call, onCreateOptionsMenu is not called for this fragment.
        setHasOptionsMenu(true);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        fragmentView = inflater.inflate(R.layout.fragment_secondpage, container, false);
        // The root is kept so that onActivityCreated can look up child views through it.
        return fragmentView;

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter below receives this same instance, so later add and clear calls on it are
        // what the rows show.
        deviceinformations = new ArrayList<deviceinformation>();

        devicegoneimage=fragmentView.findViewById(R.id.devicegoneimage);
        txt=fragmentView.findViewById(R.id.txt);
        // EventBus throws if the same subscriber registers twice, so the guard keeps a repeat call
        // on this fragment from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        apManager=new ApManager(getActivity());
        apManager.getClientList(false);


        recyclerView = fragmentView.findViewById(R.id.rv);
        RecyclerView.LayoutManager layout = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layout);
        recycle = new recycleadapter(deviceinformations);
        recyclerView.setAdapter(recycle);


    }

    @Override
    public void onStart() {
        super.onStart();
        Log.i(TAG, "onStart: ");
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This balances the register in onActivityCreated, so events stop reaching a destroyed
        // fragment.
        EventBus.getDefault().unregister(this);
        apManager.stopClientList();
    }

    /**
     * MAIN mode delivers on the UI thread, so views and the adapter can be changed directly here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onButton(button event)
    {
        Log.i(TAG, "onReceive: "+event.isHotspotCheck());
        if(apManager.isHotspotOn())
        {
            Log.d("hi1","hi");
        }

        if(event.isHotspotCheck()==true) {

            // Null devices and devices already listed (judged by the record's equals) are skipped,
            // so repeated reports of one client add only one row.
            if (event.getDevice() != null && !deviceinformations.contains(event.getDevice())) {

                deviceinformations.add(event.getDevice());
                // Once any device is listed, the empty-state text and image are hidden.
                txt.setVisibility(View.GONE);
                devicegoneimage.setVisibility(View.GONE);
                Log.i(TAG, "onButton: size" + deviceinformations.size());
                recycle.notifyDataSetChanged();
            }
        }

        if(event.isHotspotCheck()==false)

        {

            Log.d("size", "wifi");
            txt.setVisibility(View.VISIBLE);
            devicegoneimage.setVisibility(View.VISIBLE);
            // The count is read before the clear below. For example, three listed devices post a
            // History with size 3, and the list then drops to zero rows.
            size=deviceinformations.size();
           History history=new History();
           history.setSize(size);
            Log.d("post","post");
            EventBus.getDefault().post(history);
            deviceinformations.clear();
            // The adapter shares this list, so the notify is what removes the old rows from the
            // screen.
            recycle.notifyDataSetChanged();
            Log.i(TAG, "onReceive: size else" +deviceinformations.size());

        }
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
                // ACTION_WIFI_SETTINGS opens the system Wi-Fi settings screen, and returning true
                // marks the item as handled.
                Intent intent=new Intent(Settings.ACTION_WIFI_SETTINGS);
                startActivity(intent);


                return  true;
            default:
                // Any other item falls through to the default handling.
                return super.onOptionsItemSelected(item);
        }
    }
}
