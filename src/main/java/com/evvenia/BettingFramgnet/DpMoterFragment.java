/*
 * Inflates the fragment_dp_moter layout for one market. The five market and game values travel in
 * the argument bundle, so they come back when the framework recreates the fragment through the
 * no-argument constructor, and onCreateView copies them into fields.
 */
package com.evvenia.BettingFramgnet;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.evvenia.R;

public class DpMoterFragment extends Fragment {
    String marketId;
    String gameId;
    String gameChoiceId;
    String marketName;
    String marketStatus;

    public DpMoterFragment() {
    }

    public DpMoterFragment(String marketId, String gameId, String gameChoiceId, String marketName, String marketStatus) {
        Bundle args = new Bundle();
        args.putString("marketId", marketId);
        args.putString("gameId", gameId);
        args.putString("gameChoiceId", gameChoiceId);
        args.putString("marketName", marketName);
        args.putString("marketStatus", marketStatus);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // getArguments() is null if the no-argument constructor was used without setArguments, so
        // these reads rely on the five-value constructor having been used.
        Bundle args = getArguments();
        marketId = args.getString("marketId");
        gameId = args.getString("gameId");
        gameChoiceId = args.getString("gameChoiceId");
        marketName = args.getString("marketName");
        marketStatus = args.getString("marketStatus");
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_dp_moter, container, false);
    }

}
