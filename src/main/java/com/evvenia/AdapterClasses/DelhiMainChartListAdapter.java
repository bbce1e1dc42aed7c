/*
 * Shows a vertical list of DelhiChartMainDayListModel rows. For each row it pulls out that row's
 * list of DelhiChartDayListModel items and shows them in a nested horizontal list backed by a new
 * DelhiChartListAdapter. The nested list is made unable to scroll, so the outer list handles all
 * movement. setData swaps the outer list and redraws every row.
 */
package com.evvenia.AdapterClasses;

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
import com.evvenia.Models.DelhiChartDayListModel;
import com.evvenia.Models.DelhiChartMainDayListModel;
import com.evvenia.R;
import com.evvenia.Utility.NonScrollRecyclerView;

import java.util.List;

public class DelhiMainChartListAdapter extends RecyclerView.Adapter<DelhiMainChartListAdapter.Holder> {
    Context context;
    List<DelhiChartMainDayListModel> chartDayListModels;
    ChartDayListModel model;
    Handler handler;
    int count = 30;
    String bettingStatus;
    CountDownTimer countDownTimer;
    View.OnClickListener  onClickListener;

    public DelhiMainChartListAdapter(Context context, List< DelhiChartMainDayListModel> chartDayListModels, View.OnClickListener onClickListener) {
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
        // The outer model carries the inner items; a null inner list would make the nested
        // adapter's getItemCount throw.
        List<DelhiChartDayListModel> daylistmodel = chartDayListModels.get(position).getDelhiChartDayListModels();
        // Suppressing layout on the nested list blocks its own layout and scroll updates. Nothing
        // in this adapter turns it back off.
        holder.list_chartweek.suppressLayout(true);
        // With nested scrolling off, drag gestures over a row are passed to the outer list instead
        // of being used by the inner one.
        holder.list_chartweek.setNestedScrollingEnabled(false);
        // Both canScroll methods return false, so the row's layout manager never scrolls in either
        // direction and the items stay laid out side by side as a fixed strip.
        RecyclerView.LayoutManager layoutManager =new LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        holder.list_chartweek.setLayoutManager(layoutManager);
        // A new inner adapter is built on each bind, so a recycled row shows only the items of its
        // new position.
        DelhiChartListAdapter dayListAdapter = new DelhiChartListAdapter(context, daylistmodel,onClickListener);
        holder.list_chartweek.setAdapter(dayListAdapter);
    }
    public void setData(List<DelhiChartMainDayListModel> chartDayListModels){
        this.chartDayListModels = chartDayListModels;
        notifyDataSetChanged();
    }
    @Override
    public int getItemCount() {
        return chartDayListModels.size();
    }



    public static class Holder extends RecyclerView.ViewHolder {
        /**
         * findViewById assigns to this field type, so in chart_weeklistraw the list_chartweek view
         * must be a NonScrollRecyclerView or the cast fails when the holder is created.
         */
        NonScrollRecyclerView list_chartweek;
        CountDownTimer counttimer;
        public Holder(@NonNull View itemView) {
            super(itemView);

            list_chartweek = itemView.findViewById(R.id.list_chartweek);
        }
    }
}
