/*
 * Shows roulette transaction history in a RecyclerView, one row per model, copying the model's
 * game, amount, bet, id and time fields into the row's text views. The adapter only reads the list
 * it is given and does not handle clicks.
 */
package com.evvenia.AdapterClasses;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evvenia.Models.RouletteTransactionHistoryModel;
import com.evvenia.R;

import java.util.List;

public class RouletteTransactionHistoryAdapter extends RecyclerView.Adapter<RouletteTransactionHistoryAdapter.Holder> {
    List<RouletteTransactionHistoryModel> list;
    Context context;
    /**
     * Model of the row bound last. Every bind overwrites it, and it is used only inside
     * onBindViewHolder.
     */
    RouletteTransactionHistoryModel model;

    /**
     * Keeps the caller's list by reference, so the row count follows it. Changes still need a
     * notify call from the caller before they are redrawn.
     */
    public RouletteTransactionHistoryAdapter(List<RouletteTransactionHistoryModel> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.roulette_transaction_row, parent, false);
        return new Holder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // A null entry is skipped, so its row keeps whatever text the reused holder showed last.
        model = list.get(position);
        if (model != null) {
            holder.roulette_transection_title.setText(model.getGame_name());
            holder.roulette_history_bat_amount.setText(model.getTransaction_amount());
            holder.roulette_history_bat_number.setText(model.getBat_number());
            holder.roulette_history_trasection_id.setText(model.getTransaction_id());
            holder.roulette_history_bat_open_date.setText(model.getRoulette_open_time());
            holder.roulette_history_bat_close_date.setText(model.getRoulette_close_time());
            holder.roulette_betting_date.setText(model.getRoulette_betting_date());
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    public class Holder extends RecyclerView.ViewHolder {
        TextView roulette_transection_title;
        TextView roulette_history_bat_amount;
        TextView roulette_history_bat_number;
        TextView roulette_history_trasection_id;
        TextView roulette_history_bat_open_date;
        TextView roulette_history_bat_close_date;
        TextView roulette_betting_date;


        /**
         * Each text view is looked up once per holder, so binding only has to set text.
         */
        public Holder(@NonNull View itemView) {
            super(itemView);
            roulette_transection_title = itemView.findViewById(R.id.roulette_transection_title);

            roulette_history_bat_amount = itemView.findViewById(R.id.roulette_history_bat_amount);
            roulette_history_bat_number = itemView.findViewById(R.id.roulette_history_bat_number);
            roulette_history_trasection_id = itemView.findViewById(R.id.roulette_history_trasection_id);
            roulette_history_bat_open_date = itemView.findViewById(R.id.roulette_history_bat_open_date);
            roulette_history_bat_close_date = itemView.findViewById(R.id.roulette_history_bat_close_date);
            roulette_betting_date = itemView.findViewById(R.id.roulette_betting_date);
        }
    }
}
