/*
 * Shows each StarLineRateModel as a RecyclerView row, putting its game name and game rate into the
 * two TextViews of the star_line_rate_row layout. onCreateViewHolder inflates a row and the Holder
 * looks its views up once. onBindViewHolder then fills those views from the list entry at the
 * given position, and getItemCount reports the list size.
 */
package com.evvenia.AdapterClasses;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evvenia.Models.StarLineRateModel;
import com.evvenia.R;

import java.util.List;

public class StarLineRateAdapter extends RecyclerView.Adapter<StarLineRateAdapter.Holder>
{

    Context context;
    List<StarLineRateModel> list;
    StarLineRateModel model;

    public StarLineRateAdapter(Context context, List<StarLineRateModel> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.star_line_rate_row, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {

        // The model field is overwritten on every bind, so it only ever holds the entry bound most
        // recently, not the one belonging to any given row.
        model = list.get(position);

        if (list != null)
        {
            holder.gameName.setText(model.getGameName());
            holder.gameRate.setText(model.getGameRate());
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class Holder extends RecyclerView.ViewHolder {

        TextView gameName, gameRate;

        public Holder(@NonNull View itemView) {
            super(itemView);

            gameName = itemView.findViewById(R.id.gameName);
            gameRate = itemView.findViewById(R.id.gameRate);
        }
    }
}
