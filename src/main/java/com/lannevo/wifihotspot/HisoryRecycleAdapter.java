/*
 * RecyclerView adapter that fills a historyshow row for each HistoryInformation with its id,
 * password, connected-device value, date and time. On each bind, the stored date and time strings
 * are parsed and formatted again through fixed patterns.
 */
package com.lannevo.wifihotspot;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

public class HisoryRecycleAdapter extends RecyclerView.Adapter<HisoryRecycleAdapter.myview> {
    List<HistoryInformation> historyInformations;
    public HisoryRecycleAdapter(List<HistoryInformation> historyInformations){
        this.historyInformations = historyInformations;
    }
    @NonNull
    @Override
    public myview onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.historyshow, parent, false);
        return new myview(view);
    }

    @Override
    public void onBindViewHolder(@NonNull myview holder, int position) {
        HistoryInformation hi = historyInformations.get(position);
        holder.id.setText(hi.getId());
        holder.password.setText(hi.getPassword());
        holder.connectedDevice.setText(String.valueOf(hi.getConnecteddevice()));
        // Parsing and then formatting with the same pattern normalizes the stored text. For
        // example, a time stored as 9:5 parses leniently and comes out as 09:05.
        SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat t = new SimpleDateFormat("HH:mm");
        // If parsing fails, the exception is printed and the value stays null, so that TextView
        // shows no text.
        String format = null;
        try {
            format = s.format(s.parse(hi.getDate()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String times = null;
        try {
            times = t.format(t.parse(hi.getTime()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        holder.userdate.setText(format);
        holder.usertime.setText(times);

    }

    @Override
    public int getItemCount() {
        return historyInformations.size();
    }

    public class myview extends RecyclerView.ViewHolder{
        TextView id;
        TextView password;
        TextView connectedDevice;
        TextView userdate;
        TextView usertime;
        ImageView imageView;
        /**
         * Looks up the text views once for each holder, so binding only sets text.
         */
        myview(View itemView) {
            super(itemView);
            id=itemView.findViewById(R.id.username);
            password=itemView.findViewById(R.id.password);
            connectedDevice=itemView.findViewById(R.id.connecteddevice);
            userdate=itemView.findViewById(R.id.dateofuser);
            usertime=itemView.findViewById(R.id.timeofuser);
        }
    }
}
