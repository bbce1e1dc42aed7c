/*
 * Lists game rates, one row per GameRateModel, showing the game name and a range text built from a
 * fixed lower value and the model's amount.
 */
package com.evvenia.AdapterClasses;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evvenia.Models.GameRateModel;
import com.evvenia.R;

import java.util.List;

public class GameRateAdapter extends RecyclerView.Adapter<GameRateAdapter.Holder> {
    List<GameRateModel> rateList;
    Context context;
    /**
     * Holds only the item most recently bound, since each bind overwrites it.
     */
    GameRateModel model;
    public GameRateAdapter(List<GameRateModel> rateList, Context context) {
        this.rateList = rateList;
        this.context = context;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.game_rate_list_row, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        model = rateList.get(position);
        // A null entry is skipped, so a recycled row bound to it keeps the texts of the item it
        // showed before.
        if (model != null) {
            holder.gameName.setText(model.getGameName());
            // The text is a fixed 10, a dash, and the model's amount; for example, an amount of
            // 950 shows "10 - 950".
            holder.gameAmount.setText("10 - " + model.getGameAmount());
        }
    }

    @Override
    public int getItemCount() {
        return rateList.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        TextView gameName;
        TextView gameAmount;

        public Holder(@NonNull View itemView) {
            super(itemView);
            gameName = itemView.findViewById(R.id.game_rate_name);
            gameAmount = itemView.findViewById(R.id.game_rate_amount);

        }
    }
}
