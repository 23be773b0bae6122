/*
 * RecyclerView adapter that shows each ChangeInformation's id and password in a
 * changing_information row and reports row taps to the itemClick callback given in the
 * constructor. It keeps a reference to the caller's list, so the caller's changes appear after the
 * adapter is notified.
 */
package com.lannevo.wifihotspot;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

public class ChangeRecycleAdapter extends RecyclerView.Adapter<ChangeRecycleAdapter.myview> {
    List<ChangeInformation> changeInformations;
    Activity activity;
    itemClick itemClick;

    ChangeRecycleAdapter(List<ChangeInformation> changeInformations, Activity activity, itemClick itemClick){
        this.changeInformations = changeInformations;
        this.activity=activity;
        this.itemClick=itemClick;
    }
    @NonNull
    @Override
    public myview onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.changing_information, parent, false);
        return new myview(view);
    }



    @Override
    public void onBindViewHolder(@NonNull myview holder, int position) {
        // Reads the item from that same list on every bind, so the list must not shrink without a
        // notify call.
        ChangeInformation ci = changeInformations.get(position);
        holder.changinguser.setText(ci.getId());
        holder.changingpass.setText(ci.getPassword());
    }

    @Override
    public int getItemCount() {
        return changeInformations.size();
    }

    class myview extends RecyclerView.ViewHolder{
        TextView changinguser;
        TextView changingpass;
        String id;
        String passsword;

        public myview(View itemView) {
            super(itemView);
            changinguser=itemView.findViewById(R.id.username);
            changingpass=itemView.findViewById(R.id.password);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the position at click time, which is RecyclerView.NO_POSITION (-1)
                    // while the row is pending removal.
                    itemClick.onItemClick(getAdapterPosition());
                }
            });

        }
    }
}
