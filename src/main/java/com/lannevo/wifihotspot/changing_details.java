/*
 * Shows up to the 15 most recent rows of the user_hotspot_change table in the history_of_wifi
 * database, newest first by usc, and lets the user pick one or erase them all. onCreate opens the
 * database and calls show, which copies the cursor into changeInformations and binds a
 * ChangeRecycleAdapter. That adapter's click handler records the chosen id and password, sets flag
 * to 1 and calls onBackPressed, which returns them to the caller with result code 111 only when
 * flag is 1. The delete menu item opens a confirmation dialog that clears the list, refreshes the
 * adapter and empties the table; onDestroy closes the database.
 */
package com.lannevo.wifihotspot;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class changing_details extends AppCompatActivity {
    SQLiteDatabase db;
    RecyclerView recyclerView;
    ArrayList<ChangeInformation> changeInformations;
    ChangeRecycleAdapter changeRecycleAdapter;
    TextView txthistory;
    /**
     * Hold the entry picked in the list until onBackPressed sends it back; flag becomes 1 only
     * after a click.
     */
    String id = "", password = "";
    int flag;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An exception anywhere in setup, such as a missing view or table, is only printed and
        // leaves the screen partly built.
        try {
            setContentView(R.layout.activity_changing_details);
            recyclerView = findViewById(R.id.changingrecycleview);
            txthistory = findViewById(R.id.txthistory);
            RecyclerView.LayoutManager layout = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(layout);


            RelativeLayout adlayout = findViewById(R.id.adView);
            Ad_Global.loadBannerAd(this, adlayout);


            // Same database name that firstpage opens; its create() makes the user_hotspot_change
            // table read here.
            db = openOrCreateDatabase("history_of_wifi", MODE_PRIVATE, null);
            changeInformations = new ArrayList<ChangeInformation>();
            Toolbar toolbar = findViewById(R.id.my_toolbar);
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void show() {
        // Columns are read by position: 0 is usc, 1 the id and 2 the password, matching the table
        // firstpage creates.
        Cursor c = db.rawQuery("select * from user_hotspot_change  ORDER BY usc DESC LIMIT 15", null);
        if (c != null) {
            // The empty-history label is hidden only when at least one row comes back; with zero
            // rows no adapter is set and changeRecycleAdapter stays null.
            if (c.moveToFirst()) {
                txthistory.setVisibility(View.GONE);
                do {
                    changeInformations.add(new ChangeInformation(c.getInt(0), c.getString(1), c.getString(2)));
                } while (c.moveToNext());
                // The callback copies the clicked entry and then reuses onBackPressed, so the
                // result is attached before the activity finishes.
                changeRecycleAdapter = new ChangeRecycleAdapter(changeInformations, this, new itemClick() {
                    @Override
                    public void onItemClick(int position) {
                        id = changeInformations.get(position).id;
                        password = changeInformations.get(position).password;
                        flag = 1;
                        onBackPressed();
                    }
                });
                recyclerView.setAdapter(changeRecycleAdapter);

            }
            c.close();
        } else {
            txthistory.setVisibility(View.VISIBLE);
        }


    }

    @Override
    protected void onDestroy() {
        db.close();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // Without a click no result intent is set, so the caller receives null data and its data
        // != null check skips the update; the extra keys Id and Password are the ones firstpage
        // reads.
        if (flag == 1) {
            intent.putExtra("Id", id);
            intent.putExtra("Password", password);
            setResult(111, intent);
        }
        super.onBackPressed();
    }

    public void selection() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Delete Recent Settings");
        builder.setMessage("Are you want to delete Recent Settings?");
        // The button labelled YES is registered as the negative button and is the one that runs
        // delete; the NO button only dismisses the dialog.
        builder.setNegativeButton("YES", new DialogInterface.OnClickListener()

        {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                delete();

            }

        });
        builder.setPositiveButton("NO", new DialogInterface.OnClickListener()

        {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }

        });
        builder.show();
    }



    public void delete()

    {
        // changeRecycleAdapter exists only when show found rows, so with an empty history nothing
        // is cleared and no SQL runs.
        if (changeRecycleAdapter != null) {
            changeInformations.clear();
            changeRecycleAdapter.notifyDataSetChanged();
            txthistory.setVisibility(View.VISIBLE);
            String q = "delete from  user_hotspot_change";
            db.execSQL(q);
        }

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.device_delete, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case R.id.delete:
                selection();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }


    }
}
