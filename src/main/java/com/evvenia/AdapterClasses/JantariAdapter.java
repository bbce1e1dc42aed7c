/*
 * Shows each string of the list as a label beside an input box, and records each holder's pair of
 * label and input in the shared static JantariFragment.jantariViewmodels list so the fragment can
 * read what was typed. A single TextWatcher passed in by the caller is attached to every input
 * box.
 */
package com.evvenia.AdapterClasses;

import android.content.Context;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evvenia.Models.JantariViewmodel;
import com.evvenia.R;
import com.evvenia.TabFragments.JantariFragment;

import java.util.List;

public class JantariAdapter extends RecyclerView.Adapter<JantariAdapter.Holder> {
    Context context;
    List<String> list;
    TextWatcher textWatcher;
    /**
     * Creating an adapter empties the shared registry, so only holders bound by the newest adapter
     * are listed in it.
     */
    public JantariAdapter(Context context, List<String> list, TextWatcher textWatcher) {
        this.context = context;
        this.list = list;
        this.textWatcher = textWatcher;
        JantariFragment.jantariViewmodels.clear();
    }

    @NonNull
    @Override
    public JantariAdapter.Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.jantari_counting_row, parent, false);

        return new JantariAdapter.Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull JantariAdapter.Holder holder, int position) {

        // String.valueOf turns a null list entry into the text "null" instead of throwing.
        holder.listCounting.setText(String.valueOf(list.get(position)));
        // A recycled holder bound again already has the watcher and its one entry.
        for (JantariViewmodel registered : JantariFragment.jantariViewmodels) {
            if (registered.getViewetxt() == holder.jan_enumber) return;
        }
        // TextWatcher callbacks get only the text and not the view it came from, so the watcher
        // has to look at the registry to tell which row changed.
        holder.jan_enumber.addTextChangedListener(textWatcher);
        // One entry per holder; it reads whatever row the holder shows.
        JantariFragment.jantariViewmodels.add(new JantariViewmodel(holder.listCounting, holder.jan_enumber));

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        TextView listCounting;
        EditText jan_enumber;

        public Holder(@NonNull View itemView) {
            super(itemView);
            listCounting = itemView.findViewById(R.id.listCounting);
            jan_enumber = itemView.findViewById(R.id.jan_enumber);
        }
    }

}
