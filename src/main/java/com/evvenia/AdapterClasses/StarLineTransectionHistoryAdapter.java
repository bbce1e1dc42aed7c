/*
 * Binds star line transaction records to star_line_transaction_row rows. Each row shows the game
 * name, a cleaned amount, the bet number, the transaction id and a reformatted date.
 * onBindViewHolder strips label and currency text from the amount before adding its own rupee
 * sign. It passes the raw date through formatDate, which rewrites it in the "d MMM yyyy h:mm a"
 * form, or returns the trimmed text when nothing fits. Formatters are created inside formatDate on
 * every call, so the only state that binds share is the model field.
 */
package com.evvenia.AdapterClasses;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evvenia.Models.StarLineTrasactionHistoryModel;
import com.evvenia.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class StarLineTransectionHistoryAdapter extends RecyclerView.Adapter<StarLineTransectionHistoryAdapter.Holder>
{

    List<StarLineTrasactionHistoryModel>  list;

    Context context;

    StarLineTrasactionHistoryModel  model;

    public StarLineTransectionHistoryAdapter(List<StarLineTrasactionHistoryModel> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.star_line_transaction_row,parent,false);

        return new StarLineTransectionHistoryAdapter.Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position)
    {
        model = list.get(position);

        if (model != null){
            holder.star_transection_title.setText(model.getGame_name());

            String amount = model.getTransaction_amount();
            if (amount != null && !amount.isEmpty()) {
                // Strip a "bidamount:" prefix and any currency symbols
                amount = amount.replaceAll("(?i)bidamount\\s*:\\s*", "").replaceAll("[₹$€£¥]", "").trim();
                // The first pattern is case-insensitive and absorbs spaces around the colon, so
                // "BidAmount : ₹250 " ends up as "250" and is shown as "₹250"; any other text in
                // the value is kept.
                holder.history_bat_amount.setText("₹"+amount);
            } else {
                // A null or empty amount shows as zero rupees rather than as a bare symbol.
                holder.history_bat_amount.setText("₹0");
            }

            holder.history_bat_number.setText(model.getBat_number());
            holder.history_trasection_id.setText(model.getTransaction_id());

            // Format date - null and empty give an empty string
            String originalDate = model.getBat_date();
            String formattedDate = formatDate(originalDate);
            holder.history_bat_date.setText(formattedDate);
            
            // Debug log to trace the formatting
            Log.d("DateDebug", "Original: " + originalDate + " -> Formatted: " + formattedDate);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Returns "" for null or empty input. Otherwise it trims, cuts any leading non-digit text,
     * then reads a year-first value token by token or tries four strict patterns. It returns the
     * trimmed, prefix-cut text when none of these parses or when an exception is thrown.
     */
    private String formatDate(String dateString) {
        // Handle null or empty cases
        if (dateString == null || dateString.isEmpty()) {
            return "";
        }
        
        String raw = dateString.trim();

        try {
            // Drop any non-digit prefix so the string starts at the first digit
            int startIdx = -1;
            for (int i = 0; i < raw.length(); i++) {
                char c = raw.charAt(i);
                if (c >= '0' && c <= '9') { startIdx = i; break; }
            }
            // startIdx stays -1 when the string has no digit and is 0 when it already starts with
            // one; both cases leave raw unchanged, while "at 9" becomes "9".
            if (startIdx > 0) {
                raw = raw.substring(startIdx);
            }

            // Full-string formats used as a fallback
            SimpleDateFormat[] inputFormats = {
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()),
                new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()),
                new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault()),
                new SimpleDateFormat("dd-MM-yyyy HH:mm", Locale.getDefault())
            };

            // Split into date and time tokens safely
            String[] tokens = raw.split("\\s+");
            // Only a year-first date is read token by token; a day-first one goes to the strict
            // full-string formats below.
            if (tokens[0].matches("\\d{4}-.*")) {
                // Only tokens[0] is read as the date; with three or more tokens any middle tokens
                // are ignored.
                String datePart = tokens[0];
                String timePart = null;
                if (tokens.length >= 3) {
                    // Example: "07 2025-10-07 22:35:26" -> last token is time
                    timePart = tokens[tokens.length - 1];
                } else if (tokens.length == 2) {
                    // Example: "2025-10-07 22:35:26" or "2025-10-07 22:35"
                    timePart = tokens[1];
                }

                // Parse only the date segment
                SimpleDateFormat dateOnlyFmt = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                // dateOnlyFmt is lenient by default and parse may stop before the end of the text,
                // so trailing characters after the day are accepted and an out-of-range day rolls
                // forward. A ParseException here goes straight to the outer catch, so the fallback
                // patterns are not tried for year-first input.
                Date datePartOnly = dateOnlyFmt.parse(datePart);
                Calendar cal = Calendar.getInstance();
                cal.setTime(datePartOnly);
                if (timePart != null) {
                    String[] hm = timePart.split(":");
                    int hour = 0, minute = 0;
                    // A time with fewer than two colon parts leaves hour and minute at 0;
                    // "22:35:26" gives hour 22 and minute 35, and the seconds are discarded, so
                    // the time is shown as 10:35 PM.
                    if (hm.length >= 2) {
                        hour = Integer.parseInt(hm[0]);
                        minute = Integer.parseInt(hm[1]);
                    }
                    cal.set(Calendar.HOUR_OF_DAY, hour);
                    cal.set(Calendar.MINUTE, minute);
                } else {
                    cal.set(Calendar.HOUR_OF_DAY, 0);
                    cal.set(Calendar.MINUTE, 0);
                }
                cal.set(Calendar.SECOND, 0);

                SimpleDateFormat output = new SimpleDateFormat("d MMM yyyy h:mm a", Locale.getDefault());
                return output.format(cal.getTime());
            }

            // Fallback: try full-string formats
            for (SimpleDateFormat format : inputFormats) {
                try {
                    // Strict parsing rejects out-of-range fields such as month 13. The first
                    // pattern that parses wins, and within each date order the seconds form is
                    // tried before the minutes-only form.
                    format.setLenient(false);
                    Date date = format.parse(raw);
                    SimpleDateFormat output = new SimpleDateFormat("d MMM yyyy h:mm a", Locale.getDefault());
                    return output.format(date);
                } catch (ParseException ignored) {
                    // try next
                }
            }

            // If all parsing fails, return as-is
            return raw;
        } catch (Exception e) {
            // Log the error for debugging
            Log.e("DateFormatError", "Error formatting date: " + raw, e);
            // A NumberFormatException from the time digits or a ParseException from the year-first
            // date lands here and is logged, and the cleaned raw text is shown instead.
            return raw;
        }
    }

    /**
     * Looks up the five TextViews once per inflated row; their ids carry a star_ prefix that the
     * field names leave off.
     */
    public class Holder extends RecyclerView.ViewHolder {

        TextView star_transection_title,history_bat_amount,history_bat_number,history_trasection_id,history_bat_date;

        public Holder(@NonNull View itemView) {
            super(itemView);

            star_transection_title = itemView.findViewById(R.id.star_transection_title);
            history_bat_amount = itemView.findViewById(R.id.star_history_bat_amount);
            history_bat_number = itemView.findViewById(R.id.star_history_bat_number);
            history_trasection_id = itemView.findViewById(R.id.star_history_trasection_id);
            history_bat_date = itemView.findViewById(R.id.star_history_bat_date);


        }
    }
}
