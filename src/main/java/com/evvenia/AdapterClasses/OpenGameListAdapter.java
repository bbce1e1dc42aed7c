/*
 * Lists the chosen game numbers, each showing the same amount text and a delete icon. A tap on the
 * icon goes to the caller's listener with the row position as the tag. setData swaps in the list
 * and the amount together and redraws every row.
 */
package com.evvenia.AdapterClasses;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evvenia.Models.GameNumberModel;
import com.evvenia.R;

import java.util.ArrayList;
import java.util.List;

public class OpenGameListAdapter extends RecyclerView.Adapter<OpenGameListAdapter.Holder> {
    List<GameNumberModel> list = new ArrayList<>();
    Context context;
    View.OnClickListener onClickListener;
    /**
     * One amount string is shown on every row. It stays null until setData is called, so rows
     * bound before that show empty text.
     */
    String amount;

    public OpenGameListAdapter(List<GameNumberModel> list, Context context, View.OnClickListener onClickListener) {
        this.list = list;
        this.context = context;
        this.onClickListener = onClickListener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.open_game_list_row, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // String.valueOf turns a null number into the text "null" instead of failing.
        holder.number.setText(String.valueOf(list.get(position).getNumber()));
        holder.amount.setText(amount);
        holder.deleteMultiList.setOnClickListener(onClickListener);
        // The position tag tells the listener which entry's delete icon was tapped. It is fixed
        // when the row is bound, so after a removal the other rows carry stale positions until
        // they are rebound, which setData does.
        holder.deleteMultiList.setTag(position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        TextView number, amount;
        ImageView deleteMultiList;

        public Holder(@NonNull View itemView) {
            super(itemView);
            number = itemView.findViewById(R.id.number);
            amount = itemView.findViewById(R.id.amount);
            deleteMultiList = itemView.findViewById(R.id.deleteMultiList);
        }
    }

    public void setData(List<GameNumberModel> list, String amount) {
        this.list = list;
        this.amount = amount;
        this.notifyDataSetChanged();
    }
}
