/*
 * Fills transaction history rows, choosing the title, amount colour and date handling from each
 * record's transaction type. "Add" rows and rows of any unrecognised type get their date from
 * formatDateSmart. That method tries formatDate on the update date first and, when the result is
 * "Invalid Date", rebuilds a date from the digits of a "TXN"-prefixed transaction id. "Sub" rows
 * use formatDate alone. In every branch the bet number and transaction id are joined into the
 * batDate view. Both date helpers build their SimpleDateFormat objects per call, so no formatter
 * is shared between binds.
 */
package com.evvenia.AdapterClasses;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evvenia.Models.TransectionHistoryModel;
import com.evvenia.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class TransectionHistoryAdapter extends RecyclerView.Adapter<TransectionHistoryAdapter.Holder> {

    Context context;
    List<TransectionHistoryModel> list;
    TransectionHistoryModel model;

    /**
     * Holds the type of the entry bound most recently; like model, it is overwritten on each
     * onBindViewHolder.
     */
    String trasectionType;

    public TransectionHistoryAdapter(Context context, List<TransectionHistoryModel> list) {
        this.context = context;
        this.list = list;
    }

    // Parses the date with several known input formats; "N/A" for empty input, "Invalid Date" if none match
    private String formatDate(String dateString) {
        // Whitespace-only input also counts as empty and gives "N/A", which formatDateSmart passes
        // through unchanged because it only falls back on "Invalid Date".
        if (dateString == null || dateString.trim().isEmpty()) {
            return "N/A";
        }

        try {
            // Try multiple input formats
            SimpleDateFormat[] inputFormats = {
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()),
                new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()),
                new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault()),
                new SimpleDateFormat("dd-MM-yyyy HH:mm", Locale.getDefault()),
                new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()),
                new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()),
                new SimpleDateFormat("MM/dd/yyyy HH:mm:ss", Locale.getDefault()),
                new SimpleDateFormat("MM/dd/yyyy HH:mm", Locale.getDefault())
            };
            Date date = null;
            // The first pattern that strictly parses the trimmed text wins, and the break keeps
            // later patterns from replacing it. Order matters because parse need not consume the
            // whole string: "yyyy-MM-dd" would also accept a value that has a time and would drop
            // that time, so the time patterns come first.
            for (SimpleDateFormat f : inputFormats) {
                try {
                    f.setLenient(false);
                    date = f.parse(dateString.trim());
                    break;
                } catch (ParseException ignored) {}
            }

            // date stays null only when every pattern threw ParseException.
            if (date != null) {
                SimpleDateFormat output = new SimpleDateFormat("d MMM yyyy h:mm a", Locale.getDefault());
                return output.format(date);
            } else {
                Log.e("DateFormatError", "Unable to parse date: " + dateString);
                return "Invalid Date";
            }
        } catch (Exception e) {
            Log.e("DateFormatError", "Error formatting date: " + dateString, e);
            return "Invalid Date";
        }
    }

    // Uses the API date if it parses, otherwise extracts the date and time from the transaction id
    private String formatDateSmart(String apiDate, String transactionId) {
        String formatted = formatDate(apiDate);
        if (!"Invalid Date".equals(formatted)) {
            return formatted;
        }
        // Fallback: derive from transaction_id like TXN202511030836010020
        if (transactionId != null && transactionId.startsWith("TXN") && transactionId.length() >= 11) {
            try {
                // The id is read by fixed positions after the three-letter prefix: characters 3–6
                // are the year, 7–8 the month and 9–10 the day. The length check of 11 guarantees
                // these substrings exist.
                String y = transactionId.substring(3, 7); // 2025
                String m = transactionId.substring(7, 9); // 11
                String d = transactionId.substring(9, 11); // 03
                // Characters 11–14 are used as HHmm only when the id is long enough and all four
                // are digits; otherwise midnight is used, so "0836" in that slot shows as 8:36 AM.
                String t = transactionId.length() >= 15 && transactionId.substring(11, 15).matches("\\d{4}") ? transactionId.substring(11, 15) : "0000"; // 0836
                SimpleDateFormat in = new SimpleDateFormat("yyyyMMddHHmm", Locale.getDefault());
                // in is lenient, so non-numeric parts throw, which leaves formatted to be returned
                // below, while out-of-range month or day values roll into a later date instead of
                // failing.
                Date parsed = in.parse(y + m + d + t);
                SimpleDateFormat out = new SimpleDateFormat("d MMM yyyy h:mm a", Locale.getDefault());
                return out.format(parsed);
            } catch (Exception ignored) {}
        }
        // Reaching this line means both sources failed, so "Invalid Date" is returned for a
        // non-TXN id, an id shorter than 11 characters, or digits that do not parse.
        return formatted;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.transection_history_row, parent, false);

        return new TransectionHistoryAdapter.Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {

        model = list.get(position);
        // The type is dereferenced by equalsIgnoreCase in each branch test, so every model needs a
        // non-null transaction type.
        trasectionType = model.getTransaction_type();
        
        if (trasectionType.equalsIgnoreCase("Add")) {

            holder.transection_title.setText(model.getTitle());

            // The amount is appended as given after the rupee sign, with no prefix or symbol
            // removed.
            holder.batAmount.setText("₹" + model.getTransaction_amount());
            holder.batAmount.setTextColor(Color.parseColor("#118ab2"));

            // Show game number and transaction reference
            holder.batDate.setText(model.getBat_number() + " • Ref: " + model.getTransaction_id());

            String gameName = model.getGame_name();
            String transactionDate = model.getTransaction_update_date();
            
            // Debug logging for Sangam games
            if (gameName != null && (gameName.contains("Sangam") || gameName.contains("sangam"))) {
                // contains is case-sensitive, so checking both spellings catches names with a
                // capital or lowercase s, but not other casings such as all capitals.
                Log.d("SangamDateDebug", "Sangam Game (Add): " + gameName + ", Raw Date: " + transactionDate);
            }
            
            // Add rows can recover a date from the transaction id when the update date does not
            // parse.
            holder.batTime.setText(formatDateSmart(transactionDate, model.getTransaction_id()));

        } else if (trasectionType.equalsIgnoreCase("Sub")) {

            holder.transection_title.setText(model.getTitle());

            holder.batAmount.setText("₹" + model.getTransaction_amount());
            holder.batAmount.setTextColor(Color.parseColor("#FF0000")); // red for deductions

            // Show game number and transaction reference
            holder.batDate.setText(model.getBat_number() + " • Ref: " + model.getTransaction_id());

            String gameName = model.getGame_name();
            String transactionDate = model.getTransaction_update_date();
            
            // Debug logging for Sangam games
            if (gameName != null && (gameName.contains("Sangam") || gameName.contains("sangam"))) {
                Log.d("SangamDateDebug", "Sangam Game (Sub): " + gameName + ", Raw Date: " + transactionDate);
            }
            
            // Without the id fallback, an unparseable update date appears here as "Invalid Date"
            // and an empty one as "N/A".
            holder.batTime.setText(formatDate(transactionDate));
        } else {
            // Generic handling for any transaction type
            // Fall back to the game name, then "BID", if the title is empty
            if (model.getTitle() != null && !model.getTitle().isEmpty()) {
                holder.transection_title.setText(model.getTitle());
            } else if (model.getGame_name() != null && !model.getGame_name().isEmpty()) {
                holder.transection_title.setText(model.getGame_name());
            } else {
                holder.transection_title.setText("BID");
            }

            // Amount text is built as in the Add and Sub branches; only the colour differs.
            holder.batAmount.setText("₹" + model.getTransaction_amount());
            holder.batAmount.setTextColor(Color.parseColor("#4CAF50")); // green for other types

            holder.batDate.setText(model.getBat_number() + " • Ref: " + model.getTransaction_id());

            String gameName = model.getGame_name();
            String transactionDate = model.getTransaction_update_date();
            
            // Debug logging for Sangam games
            if (gameName != null && (gameName.contains("Sangam") || gameName.contains("sangam"))) {
                Log.d("SangamDateDebug", "Sangam Game: " + gameName + ", Raw Date: " + transactionDate);
            }
            
            holder.batTime.setText(formatDateSmart(transactionDate, model.getTransaction_id()));
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Being a static nested class, the holder keeps no reference to an adapter instance; it caches
     * the four row views once per inflated row.
     */
    static class Holder extends RecyclerView.ViewHolder {

        TextView transection_title, batAmount, batDate, batTime;

        public Holder(@NonNull View itemView) {
            super(itemView);

            transection_title = itemView.findViewById(R.id.transection_title);
            batAmount = itemView.findViewById(R.id.history_bat_amount);
            batDate = itemView.findViewById(R.id.history_bat_date);
            batTime = itemView.findViewById(R.id.history_bat_time);

        }
    }
}
