/*
 * Reuses the parent's winning-history screen and replaces only three pieces: the layout, the bid
 * title, and the request that loads the history.
 */
package com.evvenia.Activity;

import com.evvenia.Connection.ApiConfig;
import com.evvenia.Models.DataResponse;
import com.evvenia.R;

import retrofit2.Call;

/**
 * Lets the user pick a from/to date range and loads the Gali Deshawar bids of the member id saved
 * in "CustomerDetails", on the screen of the Gali winning history.
 */
public class GaliDeshawarBidHistoryActivity extends GaliDeshawarWinningHistoryActivity {

    @Override
    protected int layout() {
        return R.layout.activity_gali_deshawar_bid_history;
    }

    @Override
    protected String title() {
        return getString(R.string.gali_bid);
    }

    @Override
    protected Call<DataResponse> history(ApiConfig apiConfig) {
        // memberId and the two date strings are fields of the parent class. They are read when
        // this call is built, so they hold whatever range the member last picked.
        return apiConfig.getdelhiBidHistory(memberId, dateFromString, dateToString);
    }
}
