/*
 * Shows a message saying that no games are available, naming the market when a name was given to
 * the constructor. The name is also kept in the arguments bundle, so a fragment re-created through
 * the empty constructor still shows it.
 */
package com.evvenia.TabFragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.evvenia.R;

public class NoGamesFragment extends Fragment {

    private String marketName;

    public NoGamesFragment() {
        // Required empty public constructor
    }

    public NoGamesFragment(String marketName) {
        this.marketName = marketName;
        Bundle args = new Bundle();
        args.putString("marketName", marketName);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_no_games, container, false);
        TextView messageText = view.findViewById(R.id.noGamesMessage);
        // The argument value replaces the field, so the bundle is what decides the message after
        // re-creation.
        if (getArguments() != null) {
            marketName = getArguments().getString("marketName");
        }
        // marketName is null when the fragment was made without one. In that case the generic
        // wording is shown.
        if (marketName != null) {
            messageText.setText("No games are currently available for " + marketName + " market.\n\nPlease try another market or check back later.");
        } else {
            messageText.setText("No games are currently available for this market.\n\nPlease try another market or check back later.");
        }
        return view;
    }
}
