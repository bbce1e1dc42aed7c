/*
 * Binds a list of MarketListModel rows into game_list_raw cards that show the market name, winning
 * number, open and close times and a status badge. onBindViewHolder copies each model into the
 * shared fields model, bettingStatus and market_type_string, then picks a layout from
 * memberStatus. The value "pending" hides the betting controls, times, graph and play icon; any
 * other value shows them and styles the badge from the market's active status. Clicks on the graph
 * icon and on the card go to the one listener passed in, which can tell rows apart by the position
 * stored as the view's tag.
 */
package com.evvenia.AdapterClasses;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.os.Handler;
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

import com.evvenia.Models.MarketListModel;
import com.evvenia.R;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class MarketListAdapter extends RecyclerView.Adapter<MarketListAdapter.Holder> {
    List<MarketListModel> marketList;
    /**
     * Holds the model of the row bound most recently; each bind overwrites it, so it only
     * describes the current row while onBindViewHolder runs.
     */
    MarketListModel model;
    CountDownTimer countDownTimer;
    /**
     * Scratch value reassigned on every bind, like market_type_string below.
     */
    String bettingStatus;
    String market_type_string;
    public Context context ;
    int count=30;
    View.OnClickListener onClickListener;
    Handler handler;
    /**
     * Starts at -1; setAnimation stores the position of the view it last animated here.
     */
    private int lastPosition = -1;

    /**
     * Compared without regard to case: "pending" switches every row into the reduced layout.
     */
    String memberStatus;

    public MarketListAdapter(Context context, List<MarketListModel> marketList, View.OnClickListener onClickListener, String memberStatus) {
        this.context=context;
        this.marketList=marketList;
        this.onClickListener=onClickListener;
        this.memberStatus=memberStatus;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view  = LayoutInflater.from(parent.getContext()).inflate(R.layout.game_list_raw, parent, false);
        return new Holder(view);
    }

    @SuppressLint({"SetTextI18n", "CutPasteId", "ResourceAsColor"})
    @Override
    public void onBindViewHolder(@NonNull Holder holder, final int position) {
        // position indexes marketList directly, so it must be below marketList.size(), which
        // getItemCount reports.
        model=marketList.get(position);

        // Only one timer is made per holder. A recycled holder keeps its first timer, which keeps
        // counting from the duration of the model it was first bound to and keeps writing into
        // that holder's timer view.
        if(holder.counttimer==null) {
            //1000 = 1 second interval
            holder.counttimer = new CountDownTimer(TimeUnit.MINUTES.toMillis(model.getDuration()), 1000) {

                public void onTick(long millisUntilFinished) {

                    // The middle field is whole minutes mod 60 and the last field is the seconds
                    // left after whole minutes. For 125,000 ms the hours field is 0/60 = 0, so the
                    // text is "00 : 02 : 05".
                    String duration = String.format(Locale.ENGLISH, "%02d : %02d : %02d", TimeUnit.MILLISECONDS.toHours(millisUntilFinished) / 60,
                            TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) % TimeUnit.HOURS.toMinutes(1),
                            TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES
                                    .toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)) );

                    // Both layout branches below set this timer view to GONE.
                    holder.timer.setText(duration);

                }

                public void onFinish() {

                }
            }.start();
        }
        if(marketList!=null) {
            market_type_string = model.getMarket_type();
            holder.marketName.setText(model.getMarketName());
            // This value is replaced just below by the market-type check.
            holder.marketWinningNumber.setText(model.getMarketTodayOpenNumber());
            holder.marketOpenTime.setText(model.getMarketOpenTime());
            holder.marketCloseTime.setText(model.getMarketCloseTime());
            bettingStatus = model.getMarketActiveStatus();
            holder.img_graph.setOnClickListener(onClickListener);
            holder.img_graph.setTag(position);
            // Markets of type "delhi", in any case, show getDelhiNumber; every other type shows
            // today's open number.
            if(market_type_string.equalsIgnoreCase("delhi")){
                holder.marketWinningNumber.setText(model.getDelhiNumber());
            }else{
                holder.marketWinningNumber.setText(model.getMarketTodayOpenNumber());
            }

            // The pending branch leaves the status badge, the card listener and the tags
            // untouched, so a recycled view keeps whatever an earlier bind gave it.
            if(memberStatus.equalsIgnoreCase("pending")){

                holder.layoutBetting.setVisibility(View.GONE);
                holder.marketOpenTime.setVisibility(View.GONE);
                holder.marketCloseTime.setVisibility(View.GONE);
                holder.img_graph.setVisibility(View.GONE);

                holder.img_play.setVisibility(View.GONE);
                // A recycled holder may still carry the rotation started in the active or closed
                // case, so it is cleared here.
                holder.img_play.clearAnimation();
                holder.timer.setVisibility(View.GONE);
                holder.marketName.setText(model.getMarketName());


            }
            else {
                holder.marketName.setText(model.getMarketName());
                // formatTime only changes the case of am/pm in the server time.
                holder.marketOpenTime.setText("Open - " + formatTime(model.getMarketOpenTime()));
                holder.marketCloseTime.setText("Close - " + formatTime(model.getMarketCloseTime()));
                bettingStatus = model.getMarketActiveStatus();

                market_type_string = model.getMarket_type();
                holder.img_graph.setOnClickListener(onClickListener);
                 holder.img_graph.setTag(position);
                holder.img_graph.setVisibility(View.VISIBLE);
                holder.img_play.setVisibility(View.VISIBLE);
                holder.timer.setVisibility(View.GONE);
                // Only "delhi" markets make the badge visible here; other types keep the
                // visibility set by the layout or by an earlier bind.
                if (market_type_string.equalsIgnoreCase("delhi")) {
                    holder.marketBettingStatus.setVisibility(View.VISIBLE);
                }

            // Betting Button area

                if (bettingStatus.equalsIgnoreCase("Active")||bettingStatus.equalsIgnoreCase("active")){
                    // Reached when the status equals "active" in any case: the badge shows the
                    // running text and drawables, and the play icon spins.
                    holder.marketBettingStatusText.setText(holder.itemView.getContext().getString(R.string.status_running));
                    holder.marketBettingStatusText.setTextColor(ContextCompat.getColor(context, R.color.white));
                    holder.marketBettingStatus.setBackground(ContextCompat.getDrawable(context, R.drawable.market_running_modern));
                    holder.marketBettingStatusDot.setBackground(ContextCompat.getDrawable(context, R.drawable.status_dot_running));
                    holder.img_play.setVisibility(View.VISIBLE);
                    holder.starLinestop.setVisibility(View.GONE);
                    Animation rotateAnim = AnimationUtils.loadAnimation(context,R.anim.icon_rotate);

                    holder.img_play.startAnimation(rotateAnim);

                    } else if (bettingStatus.equalsIgnoreCase("Close")||bettingStatus.equalsIgnoreCase("close")) {

                    // Reached for "close" in any case: the badge uses the closed text and
                    // drawables, but the play icon stays visible and keeps rotating.
                    holder.marketBettingStatusText.setText(holder.itemView.getContext().getString(R.string.status_closed));
                    holder.marketBettingStatus.setBackground(ContextCompat.getDrawable(context, R.drawable.market_closed_modern));
                    holder.marketBettingStatusText.setTextColor(ContextCompat.getColor(context, R.color.white));
                    holder.marketBettingStatusDot.setBackground(ContextCompat.getDrawable(context, R.drawable.status_dot_closed));
                    holder.img_play.setVisibility(View.VISIBLE);
                    holder.starLinestop.setVisibility(View.GONE);
                    Animation rotateAnim = AnimationUtils.loadAnimation(context,R.anim.icon_rotate);
                    holder.img_play.startAnimation(rotateAnim);

                    } else if (bettingStatus.equalsIgnoreCase("Removed")||bettingStatus.equalsIgnoreCase("betting")) {
                    // "Removed" or "betting" use the closed styling, but the play icon is hidden
                    // and starLinestop is shown instead. A status matching none of the three cases
                    // leaves the badge and icons as the recycled view last had them.
                    holder.marketBettingStatusText.setText(holder.itemView.getContext().getString(R.string.status_closed));
                    holder.marketBettingStatusText.setTextColor(Color.parseColor("#FFFFFF"));
                    holder.marketBettingStatus.setBackground(ContextCompat.getDrawable(context, R.drawable.market_closed_modern));
                    holder.marketBettingStatusDot.setBackground(ContextCompat.getDrawable(context, R.drawable.status_dot_closed));
                    holder.img_play.setVisibility(View.GONE);
                    holder.img_play.clearAnimation();
                        holder.starLinestop.setVisibility(View.VISIBLE);
                    }

                    // Card clicks share the listener with the graph icon. The plain tag carries
                    // the position, and the keyed tag carries the card view itself.
                    holder.game_list_linear_layout.setOnClickListener(onClickListener);
                    holder.game_list_linear_layout.setTag(position);
                    holder.game_list_linear_layout.setTag(R.integer.game_list_recycler_position, holder.game_list_linear_layout);
                }
            }
    }

    /**
     * Plays shake_text on the view, repeating without end, and records the position in
     * lastPosition.
     */
    private void setAnimation(View viewToAnimate, int position)
    {
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.shake_text) ;
        animation.setRepeatCount(Animation.INFINITE);
        viewToAnimate.startAnimation(animation);
        lastPosition = position;
    }

    /**
     * Replaces the list reference without copying it and rebinds every visible row.
     */
    public void setData(List<MarketListModel> marketList){
        this.marketList=marketList;
        notifyDataSetChanged();
    }

    @Override
   public int getItemCount() {
        return marketList.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {

        TextView marketName,marketWinningNumber,marketOpenTime,marketCloseTime;

        LinearLayout marketBettingStatus;
        CardView game_list_linear_layout;
        TextView marketBettingStatusText;
        View marketBettingStatusDot;
        /**
         * Created on the first bind of this holder and reused for all later binds of it.
         */
        CountDownTimer counttimer;
        TextView timer;
        RelativeLayout img_graph;
       LinearLayout layoutBetting;
       ImageView img_play;
       RelativeLayout layoutStatusBack;
        ImageView starLinestop;

        public Holder(@NonNull View itemView) {
            super(itemView);
            marketName = itemView.findViewById(R.id.market_name);
            marketWinningNumber = itemView.findViewById(R.id.market_winning_number);
            marketOpenTime = itemView.findViewById(R.id.market_open_time);
            marketCloseTime = itemView.findViewById(R.id.market_close_time);
            marketBettingStatus = itemView.findViewById(R.id.market_betting_status_title);
            marketBettingStatusText = itemView.findViewById(R.id.status_text);
            marketBettingStatusDot = itemView.findViewById(R.id.status_dot);
            game_list_linear_layout = itemView.findViewById(R.id.game_list_linear_layout);
            img_graph = itemView.findViewById(R.id.img_graph);
            timer = itemView.findViewById(R.id.timer);
            img_play = itemView.findViewById(R.id.img_play);
            layoutBetting = itemView.findViewById(R.id.layoutBetting);
            starLinestop = itemView.findViewById(R.id.starLinestop);

        }
    }
    /**
     * Null or empty input is returned as is. Otherwise the whole string is lowercased and its "am"
     * or "pm" is uppercased, so "10:30 Am" becomes "10:30 AM". "am" is checked first, so a string
     * containing both only has "am" converted.
     */
    private String formatTime(String time) {
        if (time == null || time.isEmpty()) {
            return time;
        }
        String lower = time.toLowerCase();
        if (lower.contains("am")) {
            return time.toLowerCase().replace("am", "AM");
        } else if (lower.contains("pm")) {
            return time.toLowerCase().replace("pm", "PM");
        }
        return time;
    }
}
