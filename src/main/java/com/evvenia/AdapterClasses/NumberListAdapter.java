/*
 * Shows game numbers as selectable cells in a RecyclerView and paints a cell as selected when its
 * item is in selectedlist. Each cell's views carry their position as a tag and share one click
 * listener from the caller, which maps the tag back to a row and calls setselected to toggle it.
 * Rows come from list1, which setData replaces. The filter searches its own snapshot and writes
 * its matches back into list1 by clearing and refilling it, so the list object last passed in is
 * changed in place.
 */
package com.evvenia.AdapterClasses;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;
import com.evvenia.Models.GameNumberModel;
import com.evvenia.R;

import java.util.ArrayList;
import java.util.List;

public class NumberListAdapter extends RecyclerView.Adapter<NumberListAdapter.Holder> implements Filterable {
    /**
     * Item of the row bound most recently. onBindViewHolder overwrites it for every row, so it
     * carries nothing from one call to the next.
     */
    GameNumberModel model;
    Context context;
    /**
     * The selection list the constructor or the two-argument setData was given last.
     */
    public List<GameNumberModel> selectedlist = new ArrayList<>();
    public static List<GameNumberModel> list = new ArrayList<>();
    public List<GameNumberModel> list1 = new ArrayList<>();
    View.OnClickListener onClickListener;
    private List<GameNumberModel> mFilteredList;
    /**
     * Built lazily by getFilter and then reused, so every later call returns the same filter with
     * the same search source.
     */
    public MyFilter mFilter;

    /**
     * list1 keeps the caller's list by reference, so later changes to it show up here.
     * mFilteredList is a copy, taken again from list1 when the filter is first built, so the filter
     * searches those items and never lists passed to setData later.
     */
    public NumberListAdapter(Context context, List<GameNumberModel> list, List<GameNumberModel> selectedlist, View.OnClickListener onClickListener) {
        this.context = context;
        this.list1 = list;
        this.selectedlist = selectedlist;
        this.onClickListener = onClickListener;
        this.mFilteredList = new ArrayList<>(list);
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.number_list_raw, parent, false);
        return new Holder(view);
    }

    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        model = list1.get(position);

        String numberText = model.getNumber();
        holder.txt_number.setText(numberText);

        // numberCircle and checkIcon are null when the inflated layout has no view with that id,
        // so both are checked before use.
        if (holder.numberCircle != null) {
            holder.numberCircle.setText(numberText);
        }

        // The checkbox and the row layout report clicks to the same listener, and the position
        // tags set next let that listener tell which row was hit.
        holder.check_select.setOnClickListener(onClickListener);

        holder.layout_Selection.setOnClickListener(onClickListener);
        holder.layout_Selection.setTag(position);
        holder.check_select.setTag(position);

        // List.contains uses GameNumberModel's equals. Each branch sets the background, the text
        // colour and the check icon, so a recycled holder never keeps the previous row's look.
        if (selectedlist.contains(list1.get(position))) {
            holder.layout_Selection.setBackground(ContextCompat.getDrawable(context, R.drawable.background_selection));
            holder.txt_number.setTextColor(ContextCompat.getColor(context, R.color.white));

            if (holder.checkIcon != null) {
                holder.checkIcon.setVisibility(View.VISIBLE);
            }
        } else {
            holder.layout_Selection.setBackground(ContextCompat.getDrawable(context, R.drawable.background_non_selected));
            holder.txt_number.setTextColor(ContextCompat.getColor(context, R.color.black));

            if (holder.checkIcon != null) {
                holder.checkIcon.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return list1.size();
    }

    /**
     * Replaces the shown rows but keeps selectedlist and the filter's snapshot, so a filter built
     * earlier still searches the old items.
     */
    public void setData(List<GameNumberModel> list) {
        this.list1 = list;
        this.notifyDataSetChanged();
    }

    /**
     * Replaces the rows and the selection together, then redraws every row.
     */
    public void setData(List<GameNumberModel> list, List<GameNumberModel> selectedlist) {
        this.list1 = list;
        this.selectedlist = selectedlist;
        this.notifyDataSetChanged();
    }

    @Override
    public Filter getFilter() {
        // The list is cleared before addAll because it already holds the constructor's copy;
        // without the clear every item would appear twice.
        if (mFilter == null) {
            mFilteredList.clear();
            mFilteredList.addAll(list1);
            mFilter = new MyFilter(this, mFilteredList);
        }
        return mFilter;
    }

    /**
     * Searches a fixed source list in performFiltering, which Filter runs off the UI thread, and
     * hands the matches back to the adapter in publishResults on the UI thread.
     */
    private static class MyFilter extends Filter {
        private final NumberListAdapter myAdapter;
        private final List<GameNumberModel> originalList;
        /**
         * Reused across runs: performFiltering clears it each time, and this same list object
         * travels through FilterResults.
         */
        private final List<GameNumberModel> filteredList;

        private MyFilter(NumberListAdapter myAdapter, List<GameNumberModel> originalList) {
            this.myAdapter = myAdapter;
            this.originalList = originalList;
            this.filteredList = new ArrayList<>();
        }

        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            filteredList.clear();
            final FilterResults results = new FilterResults();

            // An empty query restores every source item. Otherwise the query is lowercased and
            // trimmed and each number is tested for containing it; for example " 12 " becomes
            // "12", which keeps "120" and "312" but not "21".
            if (charSequence.length() == 0) {
                filteredList.addAll(originalList);
            } else {
                final String filterPattern = charSequence.toString().toLowerCase().trim();
                for (final GameNumberModel item : originalList) {
                    if (item.getNumber().toLowerCase().contains(filterPattern)) {
                        filteredList.add(item);
                    }
                }
            }
            results.values = filteredList;
            results.count = filteredList.size();
            return results;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            // list1 is emptied and refilled rather than reassigned, so whatever list the adapter
            // holds, possibly the caller's, ends up with the matches. The cast holds because
            // values is always the ArrayList built in performFiltering.
            myAdapter.list1.clear();
            myAdapter.list1.addAll((ArrayList<GameNumberModel>) filterResults.values);
            myAdapter.notifyDataSetChanged();
        }
    }

    public class Holder extends RecyclerView.ViewHolder {
        TextView txt_number;
        CheckBox check_select;
        RelativeLayout layout_Selection;
        MaterialCardView cardView;
        ImageView checkIcon;
        TextView numberCircle;

        public Holder(@NonNull View itemView) {
            super(itemView);
            txt_number = itemView.findViewById(R.id.txt_number);
            check_select = itemView.findViewById(R.id.check_select);
            layout_Selection = itemView.findViewById(R.id.layout_Selection);
            cardView = itemView.findViewById(R.id.card_number_item);
            checkIcon = itemView.findViewById(R.id.check_select_icon);
            numberCircle = itemView.findViewById(R.id.numberCircle);
        }
    }

    /**
     * Returns the live selection list, so changes made through it show in the adapter, and toggles
     * made by the adapter show to the holder of this reference.
     */
    public List<GameNumberModel> getallSelectedItem() {
        return selectedlist;
    }

    /**
     * Toggles the item at pos in or out of the selection, then rebinds only that row so its
     * colours and check icon follow.
     */
    public void setselected(int pos) {
        if (selectedlist.contains(list1.get(pos))) {
            selectedlist.remove(list1.get(pos));
        } else {
            selectedlist.add(list1.get(pos));
        }
        notifyItemChanged(pos);
    }

    /**
     * The same toggle, by item rather than by position. The position is not known here, so every
     * row is rebound.
     */
    public void setselected(GameNumberModel gameNumberModel) {
        if (selectedlist.contains(gameNumberModel)) {
            selectedlist.remove(gameNumberModel);
        } else {
            selectedlist.add(gameNumberModel);
        }
        notifyDataSetChanged();
    }
}
