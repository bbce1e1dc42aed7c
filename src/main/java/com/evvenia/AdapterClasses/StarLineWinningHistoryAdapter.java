/*
 * Lists star line market results in a RecyclerView, one star_line_winning_row per
 * StarLineMarketModel, showing its market time and winning number. onCreateViewHolder inflates a
 * row and builds a Holder that caches the two TextViews. onBindViewHolder copies the entry at the
 * position into them, and getItemCount returns the list size.
 */
package com.evvenia.AdapterClasses;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evvenia.Models.StarLineMarketModel;
import com.evvenia.R;

import java.util.List;

public class StarLineWinningHistoryAdapter extends RecyclerView.Adapter<StarLineWinningHistoryAdapter.Holder>
{

    Context context;
    List<StarLineMarketModel> list;
    StarLineMarketModel model;

    public StarLineWinningHistoryAdapter(Context context, List<StarLineMarketModel> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.star_line_winning_row,parent,false);

        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {

        // model is a field reassigned on every bind, so it holds only the last bound entry; list
        // is dereferenced here and in getItemCount, so it has to be non-null.
        model = list.get(position);

        if (list != null){

            holder.winningTime.setText(model.getMarket_time());
            holder.winningNumberStarLine.setText(model.getWinningNumberStarLine());
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class Holder extends RecyclerView.ViewHolder {

        TextView winningTime,winningNumberStarLine;

        public Holder(@NonNull View itemView) {
            super(itemView);

            winningTime = itemView.findViewById(R.id.winningTime);
            winningNumberStarLine = itemView.findViewById(R.id.winningNumberStarLine);

        }
    }
}
