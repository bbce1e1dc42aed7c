/*
 * Lists roulette games with their open time, close time and active status in a RecyclerView. Each
 * row's clicks go to the caller's listener, with the row position stored as a tag on the top
 * layout. The status is shown as the model's text exactly as received.
 */
package com.evvenia.AdapterClasses;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evvenia.Models.RouttetGameModel;
import com.evvenia.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RouttetGameAdapter extends RecyclerView.Adapter<RouttetGameAdapter.Holder> {
    /**
     * The constructor replaces this with the caller's list, so the empty list created here is not
     * where the rows come from.
     */
    List<RouttetGameModel> list = new ArrayList<>();
    Context context;
    View.OnClickListener onClickListener;
    RouttetGameModel model;
    /**
     * Status of the row bound last; every bind overwrites it.
     */
    String activeStatus;
    String open_time,close_time;
    Date time24 = null;

    public RouttetGameAdapter(Context context, List<RouttetGameModel> list, View.OnClickListener onClickListener) {
        this.context = context;
        this.list = list;
        this.onClickListener = onClickListener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
       View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.routtet_list_row,parent,false);
        return new Holder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
       model = list.get(position);
        if (list != null) {
            holder.openTime.setText(model.getGameOpenTime());
            holder.closeTime.setText(model.getGameCloseTime());
            activeStatus = model.getGameActiveStatus();
            holder.activeStatus.setText(model.getGameActiveStatus());
        }else{
            if (activeStatus.equalsIgnoreCase("active") || activeStatus.equalsIgnoreCase("Active")) {
                Toast.makeText(context,"routtet game open", Toast.LENGTH_SHORT).show();
            }else if (activeStatus.equalsIgnoreCase("close") || activeStatus.equalsIgnoreCase("Close")) {
                Toast.makeText(context,"routtet game close", Toast.LENGTH_SHORT).show();
            }else if(activeStatus.equalsIgnoreCase("removed") || activeStatus.equalsIgnoreCase("Removed")){
                Toast.makeText(context,"routtet game removed", Toast.LENGTH_SHORT).show();
            }
        }
        // The listener and tag are set outside the branch, so every row is clickable and reports
        // its adapter position.
        holder.layout.setOnClickListener(onClickListener);
        holder.layout.setTag(position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * As a static holder it keeps no reference to the adapter. Its views are looked up once, when
     * the holder is created.
     */
    public static class Holder extends RecyclerView.ViewHolder {
        TextView openTime;
        TextView closeTime;
        TextView activeStatus;
        RelativeLayout layout;
        public Holder(@NonNull View itemView) {
            super(itemView);
           openTime = itemView.findViewById(R.id.openTime);
           closeTime = itemView.findViewById(R.id.closeTime);
           activeStatus = itemView.findViewById(R.id.activeStatus);
           layout = itemView.findViewById(R.id.routtetTopLayout);
        }
    }
}
