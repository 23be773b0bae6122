/*
 * Shows the hotspot session history page: rows from the History table of the app's local database
 * are listed newest first, with a text shown in their place when there are none. The list is
 * refreshed each time the page becomes visible. Because the pager can report visibility before
 * onActivityCreated runs, setUserVisibleHint waits for the database to be open. onActivityCreated
 * then fills the list itself if the page is already visible.
 */
package com.lannevo.wifihotspot;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

public class thirdpage extends Fragment {
    View fragmentView;
    RecyclerView recyclerView;
    TextView txthistory;
    SQLiteDatabase db;
    /**
     * Shared by reference with the adapter; show clears and refills this same list rather than
     * replacing it.
     */
    ArrayList<HistoryInformation> historyInformations = new ArrayList<HistoryInformation>();
    HisoryRecycleAdapter hisoryRecycleAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.fragment_thirdpage, container, false);
        return fragmentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The same database firstpage writes to; this page holds its own connection until
        // onDestroy.
        db = getActivity().openOrCreateDatabase("history_of_wifi", Context.MODE_PRIVATE, null);
        txthistory = fragmentView.findViewById(R.id.txthistory);
        recyclerView = fragmentView.findViewById(R.id.historyrecycleview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        hisoryRecycleAdapter = new HisoryRecycleAdapter(historyInformations);
        recyclerView.setAdapter(hisoryRecycleAdapter);
        // Covers the case where the page became visible before the database was open, when
        // setUserVisibleHint skipped show.
        if (getUserVisibleHint()) {
            show();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // db is null until onActivityCreated has run, and show needs it and the views found there.
        if (isVisibleToUser && db != null) {
            show();
        }
    }

    @Override
    public void onDestroy() {
        db.close();
        super.onDestroy();
    }

    public void show() {
        historyInformations.clear();
        // firstpage, the pager's first page, has created the History table by the time this page starts
        Cursor c = db.rawQuery("select * from History ORDER BY hid DESC", null);
        while (c.moveToNext()) {
            // Columns are read by position, 1 through 5, and column 0 is skipped, so a change to
            // the table's column order changes what each row shows.
            historyInformations.add(new HistoryInformation(c.getString(1), c.getString(2), c.getInt(3), c.getString(4), c.getString(5)));
        }
        c.close();
        // For example, zero rows shows the empty-history text and hides nothing else; one or more
        // rows hides it.
        txthistory.setVisibility(historyInformations.isEmpty() ? View.VISIBLE : View.GONE);
        // The adapter keeps its reference to historyInformations, so a notify is enough to redraw
        // the refilled list.
        hisoryRecycleAdapter.notifyDataSetChanged();
    }
}
