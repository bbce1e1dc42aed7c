/*
 * Lists game numbers as tappable betting rows and narrows them with a substring search. The click
 * listener comes from the caller and reads the row position from the tag on each row layout. The
 * filter always searches listFull and writes its matches into list.
 */
package com.evvenia.AdapterClasses;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evvenia.Models.GameNumberModel;
import com.evvenia.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for the betting number rows. Filtering rewrites the caller's list in place.
 */
public class NumberListAdapterSecond extends RecyclerView.Adapter<NumberListAdapterSecond.Holder> implements Filterable {
    GameNumberModel model;
    Context context;
    /**
     * The caller's list. The filter clears and refills this same caller-owned list.
     */
    public List<GameNumberModel> list;
    View.OnClickListener onClickListener;

    public NumberListAdapterSecond(Context context, List<GameNumberModel> list, View.OnClickListener onClickListener) {
        this.context = context;
        this.list = list;
        this.onClickListener = onClickListener;
        // This copy is taken before any filtering. Because list is later cleared and refilled,
        // listFull is the only record of the full item set, and items added to list afterwards are
        // never searched.
        listFull = new ArrayList<>(list);
    }

    private List<GameNumberModel> listFull;

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.set_value_betting_row, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        model = list.get(position);
        holder.txt_number.setText(model.getNumber());
        holder.selectLayout.setOnClickListener(onClickListener);
        // The tag gives the shared listener this row's position in the list as it is currently
        // filtered.
        holder.selectLayout.setTag(position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    @Override
    public Filter getFilter() {
        return numberFilter;
    }

    private Filter numberFilter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            List<GameNumberModel> filteredList = new ArrayList<>();
            // A null or empty query keeps every item. Otherwise the query is lowercased and
            // trimmed, and items with an empty number are dropped; for example "   " trims to "",
            // which every number contains, so every item with a non-empty number is kept.
            if(constraint == null || constraint.length() == 0) {
                filteredList.addAll(listFull);
            } else {
                String filterPattern = constraint.toString().toLowerCase().trim();

                for(GameNumberModel item : listFull) {

                    if(item.getNumber().toLowerCase().contains(filterPattern) && item.getNumber().length() != 0) {
                        filteredList.add(item);
                    }
                }
            }
            FilterResults results = new FilterResults();
            results.values = filteredList;
            return results;
        }
        //this method is called to display data
        @SuppressLint("NotifyDataSetChanged")

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Clearing happens before the copy, so if the cast or the copy throws, the exception
            // is swallowed and list is left empty with no redraw.
            list.clear();
            try {
                list.addAll((List) results.values);
                notifyDataSetChanged();
            }catch (Exception e) { }
        }
    };

    public class Holder extends RecyclerView.ViewHolder {
        TextView txt_number;
        LinearLayout selectLayout;

        public Holder(@NonNull View itemView) {
            super(itemView);
            txt_number = itemView.findViewById(R.id.numberBetting);
            selectLayout = itemView.findViewById(R.id.selectLayout);
        }
    }
}
