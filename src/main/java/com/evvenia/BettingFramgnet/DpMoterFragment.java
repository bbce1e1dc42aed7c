package com.evvenia.BettingFramgnet;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.evvenia.R;

/**
 * Takes the same constructor arguments as DoubleDigitFragment, so callers can create either one
 * with the same values. This screen only inflates fragment_dp_moter.
 */
public class DpMoterFragment extends Fragment {
    String marketId;
    String gameId;
    String gameChoiceId;
    String marketName;
    String marketStatus;

    public DpMoterFragment(String marketId, String gameId, String gameChoiceId, String marketName, String marketStatus) {
        this.marketId = marketId;
        this.gameId = gameId;
        this.gameChoiceId = gameChoiceId;
        this.marketName = marketName;
        this.marketStatus = marketStatus;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_dp_moter, container, false);
    }

}
