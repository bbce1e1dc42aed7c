/*
 * Shows the wallet statement screen by inflating its layout and nothing more; it fetches no data
 * and sets no listeners, so everything it shows comes from the layout.
 */
package com.evvenia.NavigationPackage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.evvenia.R;

public class WalletStatementFragment extends Fragment {
    public WalletStatementFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_wallet_statement, container, false);
    }
}
