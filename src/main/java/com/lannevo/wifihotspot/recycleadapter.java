/*
 * Shows a list of device records as rows, each inflated from the deviceshow layout and filled with
 * the record's device name, IP address and MAC address. The adapter keeps the caller's list
 * reference rather than a copy, so the owner changes that list and then calls notifyDataSetChanged
 * to refresh the rows.
 */
package com.lannevo.wifihotspot;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class recycleadapter extends RecyclerView.Adapter<recycleadapter.myview> {
    List<deviceinformation> deviceinformations;

    public recycleadapter(List<deviceinformation> deviceinformations) {
        this.deviceinformations = deviceinformations;

    }

    @NonNull
    @Override
    public recycleadapter.myview onCreateViewHolder(@NonNull ViewGroup parent, final int viewType) {

        // Passing false for attachToRoot lets RecyclerView attach the row itself, while the parent
        // still supplies layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.deviceshow, parent, false);

        return new myview(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final recycleadapter.myview holder, int position) {

        deviceinformation deviceinformation = deviceinformations.get(position);
        holder.device.setText(deviceinformation.getDevice());
        holder.ip.setText(deviceinformation.getIpaddress());
        holder.mac.setText(deviceinformation.getMacaddress());
    }

    @Override
    public int getItemCount() {
        // An empty list gives zero rows.
        return deviceinformations.size();
    }


    public static class myview extends RecyclerView.ViewHolder {
        /**
         * Views are looked up once per holder, so rebinding during scrolling avoids repeated
         * findViewById calls.
         */
        TextView device, ip, mac;
        ImageView deviceimage;

        myview(View itemView) {
            super(itemView);
            device = itemView.findViewById(R.id.device);
            ip = itemView.findViewById(R.id.ip);
            mac = itemView.findViewById(R.id.mac);
            deviceimage = itemView.findViewById(R.id.deviceimage);
        }
    }
}
