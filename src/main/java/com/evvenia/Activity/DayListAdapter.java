/*
 * Binds one chart row per ChartDayListModel. Each row is inflated from chart_list_raw and shows
 * the model's date and its three panel values in four text views. The list given to the
 * constructor is read directly on every bind, so the item count is always that list's current
 * size.
 */
package com.evvenia.Activity;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evvenia.Models.ChartDayListModel;
import com.evvenia.R;

import java.util.List;

public class DayListAdapter extends RecyclerView.Adapter<DayListAdapter.Holder> {

    Context context;
    ChartDayListModel model;
    View.OnClickListener onClickListener;
    CountDownTimer countDownTimer;
    String bettingStatus;
    int count = 30;
    Handler handler;
    List<ChartDayListModel> chartDayListModels ;
    public DayListAdapter(Context context, List<ChartDayListModel> chartDayListModels, View.OnClickListener onClickListener) {
        this.context = context;
        this.chartDayListModels = chartDayListModels;
        this.onClickListener = onClickListener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chart_list_raw, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {

        // The shared model field is overwritten on each bind, so afterwards it holds only the last
        // bound row.
        model=chartDayListModels.get(position);

        holder.txtWeek.setText(model.getDate());
        // panelfirst goes to txtOneNumber, panelsecond to txtWinningNumber and panelthird to
        // txtRightNumber.
        holder.txtOneNumber.setText(model.getPanelfirst());
        holder.txtWinningNumber.setText(model.getPanelsecond());
        holder.txtRightNumber.setText(model.getPanelthird());
    }

    @Override
    public int getItemCount() {
        return chartDayListModels.size();
    }


    /**
     * Looks up the four text views once per inflated row, so rebinding a recycled row needs no
     * further findViewById calls.
     */
    public static class Holder extends RecyclerView.ViewHolder {
       LinearLayout game_list_linear_layout ;
        TextView txtWinningNumber,txtRightNumber,txtOneNumber,txtWeek;
        CountDownTimer counttimer;
        TextView timer;
        public Holder(View itemView) {
            super(itemView);
            txtWeek=itemView.findViewById(R.id.txtWeek);
            txtOneNumber=itemView.findViewById(R.id.txtOneNumber);
            txtWinningNumber=itemView.findViewById(R.id.txtWinningNumber);
            txtRightNumber=itemView.findViewById(R.id.txtRightNumber);
        }
    }
}
