/*
 * Shows roulette winning results in a RecyclerView, one roulette_winning_number_row per
 * WinningNumberModelRoulette, with its date, time and number. onCreateViewHolder inflates the row,
 * and the Holder finds its three TextViews once. onBindViewHolder copies the entry at the position
 * into them and skips the update when that entry is null. getItemCount returns the list size.
 */
package com.evvenia.AdapterClasses;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evvenia.Models.WinningNumberModelRoulette;
import com.evvenia.R;

import java.util.List;

public class WinningNumberAdapterRoulette extends RecyclerView.Adapter<WinningNumberAdapterRoulette.Holder>
{

    List<WinningNumberModelRoulette> list;

    Context context;

    WinningNumberModelRoulette model;

    public WinningNumberAdapterRoulette(List<WinningNumberModelRoulette> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.roulette_winning_number_row,parent,false);

        return new WinningNumberAdapterRoulette.Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {

        // model is a field shared across binds, so it holds only the entry bound most recently.
        model = list.get(position);

        // A null entry leaves the holder untouched, so a recycled row keeps the text of whichever
        // entry it showed before.
        if (model != null){

            holder.winnigDateRoulette.setText(model.getWinnningDate());
            holder.winnigTimeRoulette.setText(model.getWinningTime());
            holder.winnigNumberRoulette.setText(model.getWinningNumber());
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Inner, non-static holder, so each instance carries a reference to its adapter; the three
     * views are looked up once when the row is created.
     */
    public class Holder extends RecyclerView.ViewHolder {

        TextView winnigDateRoulette,winnigTimeRoulette,winnigNumberRoulette;

        public Holder(@NonNull View itemView) {
            super(itemView);

            winnigDateRoulette = itemView.findViewById(R.id.winnigDateRoulette);
            winnigTimeRoulette = itemView.findViewById(R.id.winnigTimeRoulette);
            winnigNumberRoulette = itemView.findViewById(R.id.winnigNumberRoulette);
        }
    }
}
