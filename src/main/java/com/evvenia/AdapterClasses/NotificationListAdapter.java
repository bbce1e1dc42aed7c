/*
 * Shows notifications in a RecyclerView with two row kinds: data rows inflated from
 * notification_list_raw and progress rows from progressbar_raw. getItemViewType picks the kind per
 * item, so an item titled exactly "load" becomes a progress row. Data rows get a title, content,
 * date and an unread dot, and each one gets the listener given at construction. setData replaces
 * the list and redraws all rows.
 */
package com.evvenia.AdapterClasses;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evvenia.Models.NotificationListModel;
import com.evvenia.R;

import java.util.ArrayList;
import java.util.List;

public class NotificationListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    /**
     * Starts empty, and the constructor resets it too, so getItemCount is 0 until setData is
     * called.
     */
    List<NotificationListModel> list = new ArrayList<>();
    String amount;
    private final View.OnClickListener onItemClickListener;

    /**
     * Returned by getItemViewType and checked in onCreateViewHolder.
     */
    public static final int VIEW_TYPE_DATA = 0;
    public static final int VIEW_TYPE_PROGRESS = 1;


    public NotificationListAdapter(Context context, View.OnClickListener onClickListener) {
        this.context = context;
        this.list = new ArrayList<>();
        this.onItemClickListener = onClickListener;


    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any viewType other than VIEW_TYPE_DATA builds a progress row.
        if (viewType == VIEW_TYPE_DATA){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_list_raw, parent, false);
            return new Holder(view, onItemClickListener);
        }else{
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.progressbar_raw, parent, false);
            return new ProgressViewHolder(view);

        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // Progress rows need no binding, so only data holders are filled.
        if (holder instanceof Holder){
            ((Holder) holder).notificationtitle.setText(list.get(position).getTitle());

            ((Holder) holder).notificationcontent.setText(list.get(position).getCotent());
            ((Holder) holder).notificationdate.setText(list.get(position).getCreated_time());

            View indicator = ((Holder) holder).unreadIndicator;
            // indicator is null when the row layout has no unread_indicator view.
            if (indicator != null) {
                String seenStatus = list.get(position).getSeen_status();
                // A status of "1" or "read", in any case, counts as read; null or "0" leaves the
                // dot visible. INVISIBLE keeps the dot's space, so text does not shift between
                // read and unread rows.
                boolean isRead = "1".equalsIgnoreCase(seenStatus) ||
                        "read".equalsIgnoreCase(seenStatus);
                indicator.setVisibility(isRead ? View.INVISIBLE : View.VISIBLE);
            }

        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        TextView notificationtitle;
        TextView notificationcontent;
        TextView notificationdate;
        ImageView userProfile;
        View unreadIndicator;

        public Holder(@NonNull View itemView, View.OnClickListener onClickListener) {
            super(itemView);
            notificationtitle = itemView.findViewById(R.id.notificationtitle);
            notificationcontent = itemView.findViewById(R.id.notificationcontent);
            notificationdate = itemView.findViewById(R.id.notificationdate);
             userProfile = itemView.findViewById(R.id.userProfile);
            unreadIndicator = itemView.findViewById(R.id.unread_indicator);

            // The listener is attached once, when the holder is created, and stays on the holder
            // through recycling. No position tag is set, and a null listener leaves the row
            // without a click handler from this adapter.
            if (onClickListener != null) {
                itemView.setOnClickListener(onClickListener);
            }


        }
    }

    class ProgressViewHolder extends RecyclerView.ViewHolder {

        ProgressBar progressBar;

        public ProgressViewHolder(@NonNull View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.progress);
        }
    }
    public void setData(List<NotificationListModel> list){
            // Null becomes an empty list, so getItemCount and getItemViewType still work.
            if (list == null) {
                this.list = new ArrayList<>();
            } else {
                this.list = list;
            }
                notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        String title = list.get(position).getTitle();
        // The comparison is case-sensitive; a null title or "Load" gives a data row.
        if ("load".equals(title)){
            return VIEW_TYPE_PROGRESS;
        }else{
            return VIEW_TYPE_DATA;
        }
    }
}
