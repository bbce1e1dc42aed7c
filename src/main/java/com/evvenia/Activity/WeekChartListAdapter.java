/*
 * Shows a vertical list in which each row is itself a horizontal list of ChartDayListModel items.
 * onBindViewHolder takes the inner list at that position and hands it, together with the shared
 * click listener, to a new DayListAdapter inside the row's nested RecyclerView. setData swaps the
 * whole outer list and redraws every row.
 */
package com.evvenia.Activity;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evvenia.Models.ChartDayListModel;
import com.evvenia.R;

import java.util.List;

public class WeekChartListAdapter extends RecyclerView.Adapter<WeekChartListAdapter.Holder> {
    Context context;
    List<List<ChartDayListModel>> chartDayListModels;
    ChartDayListModel model;
    Handler handler;
    int count = 30;
    String bettingStatus;
    CountDownTimer countDownTimer;
    View.OnClickListener  onClickListener;

    /**
     * The list is kept by reference and must not be null, since getItemCount reads its size
     * directly.
     */
    public WeekChartListAdapter(Context context, List< List<ChartDayListModel>> chartDayListModels,View.OnClickListener onClickListener) {
        this.context = context;
        this.chartDayListModels = chartDayListModels;
        this.onClickListener = onClickListener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chart_weeklistraw, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // Each entry in the outer list is one row's complete set of day items.
        List<ChartDayListModel> daylistmodel = chartDayListModels.get(position);
        // A fresh layout manager and adapter are built on every bind, so a recycled row holds no
        // state from the position it showed before.
        LinearLayoutManager linearLayoutManager =new LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false);
        holder.list_chartweek.setLayoutManager(linearLayoutManager);
        DayListAdapter dayListAdapter = new DayListAdapter(context, daylistmodel,onClickListener);
        holder.list_chartweek.setAdapter(dayListAdapter);
    }
    /**
     * notifyDataSetChanged rebinds every visible row, which rebuilds each nested adapter even when
     * only one row changed.
     */
    public void setData(List<List<ChartDayListModel>> chartDayListModels){
        this.chartDayListModels = chartDayListModels;
        notifyDataSetChanged();
    }
    @Override
    public int getItemCount() {
        return chartDayListModels.size();
    }



    public static class Holder extends RecyclerView.ViewHolder {
        RecyclerView list_chartweek;
        CountDownTimer counttimer;
        public Holder(@NonNull View itemView) {
            super(itemView);

            list_chartweek = itemView.findViewById(R.id.list_chartweek);
        }
    }
}
