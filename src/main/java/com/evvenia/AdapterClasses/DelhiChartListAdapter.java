/*
 * Lists DelhiChartDayListModel items, one row each, showing the item's result column and its digit
 * in two text views. It is used as the inner, per-row adapter of DelhiMainChartListAdapter, which
 * builds one of these for each outer row.
 */
package com.evvenia.AdapterClasses;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evvenia.Models.DelhiChartDayListModel;
import com.evvenia.R;

import java.util.ArrayList;
import java.util.List;

public class DelhiChartListAdapter  extends RecyclerView.Adapter<DelhiChartListAdapter.Holder> {
    Context context;
    /**
     * This empty list is replaced right away by the constructor argument, so a null argument still
     * makes getItemCount throw.
     */
    List<DelhiChartDayListModel> chartDayListModels =new ArrayList<>();
    DelhiChartDayListModel model;
    Handler handler;
    int count = 30;
    String bettingStatus;
    CountDownTimer countDownTimer;
    View.OnClickListener  onClickListener;

    public DelhiChartListAdapter(Context context, List<DelhiChartDayListModel> chartDayListModels, View.OnClickListener onClickListener) {
        this.context = context;
        this.chartDayListModels = chartDayListModels;
        this.onClickListener = onClickListener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.delhi_chart_number_list_raw, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // The model field is overwritten on every bind, so it only ever holds the item most
        // recently bound.
        model = chartDayListModels.get(position);
        // Each bind sets both text views, so a recycled row never keeps the values of the item it
        // showed before.
        holder.txt_number.setText(model.getResultColumn());
        holder.txt_number_digit.setText(model.getDigit());
    }
    @Override
    public int getItemCount() {
        return chartDayListModels.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        TextView txt_number;
        TextView txt_number_digit;
        public Holder(@NonNull View itemView) {
            super(itemView);
            txt_number = itemView.findViewById(R.id.txt_number);
            txt_number_digit = itemView.findViewById(R.id.txt_number_digit);
        }
    }
}
