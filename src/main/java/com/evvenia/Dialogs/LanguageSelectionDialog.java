/*
 * Shows a list of language choices in a dialog and reports the chosen language code to the
 * caller's listener. The constructor seeds the selection from LanguageManager's current language.
 * onCreate builds rows from LanguageManager's parallel code and name arrays and hands them to the
 * inner adapter. The shared selectedLanguage field is written when a row is tapped, and read both
 * when rows are bound and when Apply is pressed. A row tap, when a listener is set, reports the
 * code and closes at once; Apply reports whatever is selected, and Cancel closes without
 * reporting.
 */
package com.evvenia.Dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evvenia.R;
import com.evvenia.Utils.LanguageManager;

import java.util.ArrayList;
import java.util.List;

public class LanguageSelectionDialog extends Dialog {
    
    /**
     * Callback that receives the chosen language code, such as "hi"; it is called either from a
     * row tap or from Apply.
     */
    public interface OnLanguageSelectedListener {
        void onLanguageSelected(String languageCode);
    }
    
    private Context context;
    private OnLanguageSelectedListener listener;
    private LanguageAdapter adapter;
    private LanguageManager languageManager;
    /**
     * Code of the highlighted row. It starts as the current language so that row is marked on
     * first display, and changes on each row tap.
     */
    private String selectedLanguage;
    
    /**
     * listener may be null; both reporting paths check it before calling.
     */
    public LanguageSelectionDialog(Context context, OnLanguageSelectedListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        this.languageManager = LanguageManager.getInstance(context);
        this.selectedLanguage = languageManager.getCurrentLanguage();
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_language_selection);
        
        // The views exist only after setContentView, so listeners and the adapter are attached
        // after it.
        initViews();
        setupRecyclerView();
    }
    
    private void initViews() {
        Button btnCancel = findViewById(R.id.btn_cancel);
        Button btnApply = findViewById(R.id.btn_apply);
        
        // Closes without calling the listener, so nothing is reported for this tap.
        btnCancel.setOnClickListener(v -> dismiss());
        // Reports selectedLanguage even when no row was tapped; it is then the language that was
        // current when the dialog was constructed.
        btnApply.setOnClickListener(v -> {
            if (listener != null) {
                listener.onLanguageSelected(selectedLanguage);
            }
            dismiss();
        });
    }
    
    private void setupRecyclerView() {
        RecyclerView rvLanguages = findViewById(R.id.rv_languages);
        rvLanguages.setLayoutManager(new LinearLayoutManager(context));
        
        // Get all languages
        String[] languageCodes = LanguageManager.getAllLanguageCodes();
        String[] languageNames = LanguageManager.getAllLanguageNames();
        
        // Create language items
        List<LanguageItem> languageItems = new ArrayList<>();
        // Pairs codes and names by index, so the names array must be at least as long as the codes
        // array or this loop throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < languageCodes.length; i++) {
            languageItems.add(new LanguageItem(languageCodes[i], languageNames[i]));
        }
        
        adapter = new LanguageAdapter(languageItems);
        rvLanguages.setAdapter(adapter);
    }
    
    /**
     * One row's language code and display name.
     */
    private class LanguageItem {
        String code;
        String name;
        
        LanguageItem(String code, String name) {
            this.code = code;
            this.name = name;
        }
    }
    
    private class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.LanguageViewHolder> {
        
        private List<LanguageItem> languageItems;
        
        LanguageAdapter(List<LanguageItem> languageItems) {
            this.languageItems = languageItems;
        }
        
        @Override
        public LanguageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_language_selection, parent, false);
            return new LanguageViewHolder(view);
        }
        
        @Override
        public void onBindViewHolder(LanguageViewHolder holder, int position) {
            LanguageItem item = languageItems.get(position);
            
            holder.tvLanguageName.setText(item.name);
            // Codes are shown upper-cased, e.g. "ta" shows as "TA".
            holder.tvLanguageCode.setText(item.code.toUpperCase());
            
            // Set flag based on language code
            int flagResource = getFlagResource(item.code);
            holder.ivLanguageFlag.setImageResource(flagResource);
            
            // Set selected state
            boolean isSelected = item.code.equals(selectedLanguage);
            // Selection is recomputed on every bind, so after a tap the full refresh repaints the
            // old row white and the new one with the highlight colour.
            holder.itemView.setSelected(isSelected);
            
            if (isSelected) {
                holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.chartt));
            } else {
                holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.white));
            }
            
            // Click listener
            holder.itemView.setOnClickListener(v -> {
                Log.d("LanguageDialog", "Language clicked: " + item.name + " (" + item.code + ")");
                // The listener captures this row's item; the tap moves the shared selection and
                // refreshes every row so only one stays highlighted.
                selectedLanguage = item.code;
                notifyDataSetChanged();
                
                // Immediately apply language change
                if (listener != null) {
                    // Without a listener the dialog stays open and the tap only moves the
                    // highlight; with one it reports the code and dismisses, so Apply is not
                    // needed.
                    Log.d("LanguageDialog", "Calling listener with language: " + selectedLanguage);
                    listener.onLanguageSelected(selectedLanguage);
                    // Dismiss dialog after calling listener
                    dismiss();
                }
            });
        }
        
        /**
         * Maps a two-letter code to a flag drawable; any unlisted code, e.g. "fr", falls back to
         * the English flag. A null code throws NullPointerException in the string switch.
         */
        private int getFlagResource(String languageCode) {
            switch (languageCode) {
                case "en": return R.drawable.flag_english;
                case "hi": return R.drawable.flag_hindi;
                case "bn": return R.drawable.flag_bengali;
                case "te": return R.drawable.flag_telugu;
                case "mr": return R.drawable.flag_marathi;
                case "ta": return R.drawable.flag_tamil;
                case "gu": return R.drawable.flag_gujarati;
                case "ur": return R.drawable.flag_urdu;
                case "kn": return R.drawable.flag_kannada;
                case "or": return R.drawable.flag_odia;
                case "pa": return R.drawable.flag_punjabi;
                case "ml": return R.drawable.flag_malayalam;
                case "as": return R.drawable.flag_assamese;
                default: return R.drawable.flag_english;
            }
        }
        
        @Override
        public int getItemCount() {
            return languageItems.size();
        }
        
        /**
         * Looks up the three child views once per inflated row, so binding does not search for
         * them again.
         */
        class LanguageViewHolder extends RecyclerView.ViewHolder {
            TextView tvLanguageName;
            TextView tvLanguageCode;
            ImageView ivLanguageFlag;
            
            LanguageViewHolder(View itemView) {
                super(itemView);
                tvLanguageName = itemView.findViewById(R.id.tv_language_name);
                tvLanguageCode = itemView.findViewById(R.id.tv_language_code);
                ivLanguageFlag = itemView.findViewById(R.id.iv_language_flag);
            }
        }
    }
}
