/*
 * Shows star line markets as cards, each with a countdown, a date, a name, a winning number and a
 * running or closed status badge. Every bind starts a fresh CountDownTimer owned by the holder.
 * Binding cancels any timer still attached before replacing it, and onViewRecycled cancels it too,
 * so at most one timer updates a holder's time text at once. Card clicks go to the caller's
 * listener, which reads the position from the card's tag.
 */
package com.evvenia.AdapterClasses;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.evvenia.Models.StarLineMarketModel;
import com.evvenia.R;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class StarLineMarketAdapter extends RecyclerView.Adapter<StarLineMarketAdapter.Holder> {
    List<StarLineMarketModel> list;
    StarLineMarketModel model;
    Context context;
    View.OnClickListener onClickListener;
    /**
     * Status of the row bound last; every bind overwrites it.
     */
    String activeStatus;

    public StarLineMarketAdapter(Context context, List<StarLineMarketModel> list, View.OnClickListener onClickListener) {
        this.context = context;
        this.list = list;
        this.onClickListener = onClickListener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.star_line_market_row, parent, false);
        return new Holder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        model = list.get(position);

        if (list != null) {
            // getDuration is taken as minutes; for example 90 becomes 5,400,000 ms.
            long duration = TimeUnit.MINUTES.toMillis(model.getDuration());
            // a recycled holder may still run the previous row's timer
            if (holder.counttimer != null) {
                holder.counttimer.cancel();
            }
            // The timer ticks every second and writes to bettingTime, the same view that receives
            // the market time below. Once ticking starts, the countdown replaces that text, and
            // when the timer finishes the field is blanked.
            holder.counttimer = new CountDownTimer(duration, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Formats whole hours, minutes within the hour and seconds within the minute;
                    // for example 3,725,000 ms left gives "01 : 02 : 05". Locale.ENGLISH keeps
                    // ASCII digits whatever the device locale.
                    String sDuration = String.format(Locale.ENGLISH, "%02d : %02d : %02d",
                            TimeUnit.MILLISECONDS.toHours(millisUntilFinished),
                            TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) % TimeUnit.HOURS.toMinutes(1),
                            TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));
                    holder.bettingTime.setText(sDuration);
                }
                @Override
                public void onFinish() {
                    holder.bettingTime.setText("");
                }
            }.start();
            holder.bettingTime.setText(model.getMarket_time());
            holder.bettingDate.setText(model.getMarket_date());
            holder.txt_marketname.setText(model.getMarket_name());
            holder.starLineWinningNumber.setText(model.getWinningNumberStarLine());
            activeStatus = model.getActive_status();
            // Only these two statuses change the badge. Any other value leaves the badge, the
            // icons and the animation from whatever row this holder showed before.
            if (activeStatus.equalsIgnoreCase("active") || activeStatus.equalsIgnoreCase("Active")) {
                holder.starLineGameStatusText.setText(holder.itemView.getContext().getString(R.string.status_running));
                holder.starLineGameStatus.setBackground(ContextCompat.getDrawable(context, R.drawable.market_running_modern));
                holder.starLineGameStatusDot.setBackground(ContextCompat.getDrawable(context, R.drawable.status_dot_running));
                holder.playstarline.setVisibility(View.VISIBLE);
                holder.starLinestop.setVisibility(View.GONE);
                // Rotating animation on the play icon
                Animation rotateAnim = AnimationUtils.loadAnimation(context, R.anim.icon_rotate);
                holder.playstarline.startAnimation(rotateAnim);
            } else if (activeStatus.equalsIgnoreCase("close") || activeStatus.equalsIgnoreCase("Close")) {
                holder.starLineGameStatusText.setText(holder.itemView.getContext().getString(R.string.status_closed));
                holder.starLineGameStatus.setBackground(ContextCompat.getDrawable(context, R.drawable.market_closed_modern));
                holder.starLineGameStatusDot.setBackground(ContextCompat.getDrawable(context, R.drawable.status_dot_closed));
                holder.playstarline.setVisibility(View.GONE);
                // Clearing the animation along with hiding the play icon stops a holder reused
                // from a running row from rotating on.
                holder.playstarline.clearAnimation();
                holder.starLinestop.setVisibility(View.VISIBLE);
            }
        }
        // Set outside the status checks, so every card reports its clicks with its position.
        holder.layout.setOnClickListener(onClickListener);
        holder.layout.setTag(position);
    }

    @Override
    public void onViewRecycled(@NonNull Holder holder) {
        // A recycled row, or one released with the adapter, stops its countdown.
        if (holder.counttimer != null) {
            holder.counttimer.cancel();
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class Holder extends RecyclerView.ViewHolder {
        TextView bettingTime;
        TextView bettingDate;
        TextView starLineWinningNumber;
        LinearLayout starLineGameStatus;
        TextView starLineGameStatusText;
        View starLineGameStatusDot;
        TextView timerRouletteMarket;
        /**
         * Timer currently writing to this holder's bettingTime. Each bind replaces it after
         * cancelling the old one.
         */
        CountDownTimer counttimer;
        CardView layout;
        ImageView playstarline, starLinestop;
        TextView txt_marketname;
        RelativeLayout layoutStatusBack;

        public Holder(@NonNull View itemView) {
            super(itemView);
            bettingTime = itemView.findViewById(R.id.bettingTime);
            bettingDate = itemView.findViewById(R.id.bettingDate);
            starLineWinningNumber = itemView.findViewById(R.id.starLineWinningNumber);
            starLineGameStatus = itemView.findViewById(R.id.starLineGameStatus);
            starLineGameStatusText = itemView.findViewById(R.id.status_text);
            starLineGameStatusDot = itemView.findViewById(R.id.status_dot);
            timerRouletteMarket = itemView.findViewById(R.id.timerRouletteMarket);
            layout = itemView.findViewById(R.id.startLineTopLayout);
            playstarline = itemView.findViewById(R.id.playstarline);
            starLinestop = itemView.findViewById(R.id.starLinestop);
            txt_marketname = itemView.findViewById(R.id.txt_marketname);
        }
    }
}
