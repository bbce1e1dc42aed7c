/*
 * Lists the member's transaction history in a vertical list, fetched once when the view is
 * created. onCreateView reads the member id from the "CustomerDetails" preferences, and init looks
 * up the views and starts the request. A "success" reply installs a new adapter on the recycler
 * view, and any other status shows a "no transactions" message. A non-2xx reply or a network
 * failure shows a toast instead.
 */
package com.evvenia.NavigationPackage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evvenia.Activity.HomePageActivity;
import com.evvenia.AdapterClasses.TransectionHistoryAdapter;
import com.evvenia.Classes.ProgressBar;
import com.evvenia.Connection.ApiConfig;
import com.evvenia.Connection.AppConfig;
import com.evvenia.Models.DataResponse;
import com.evvenia.Models.TransectionHistoryModel;
import com.evvenia.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TransectionHistory extends Fragment {

    View view;

    TransectionHistoryAdapter adapter;
    RecyclerView recyclerView;
    LinearLayoutManager llm;

    List<TransectionHistoryModel> list = new ArrayList<>();
    TransectionHistoryModel model;

    String memberId;

    ProgressBar progressBar;

    RelativeLayout parentLayout;

    String  status;

    TextView txt;

    public TransectionHistory() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_transection_history, container, false);
        memberId = getActivity().getSharedPreferences("CustomerDetails",
                getActivity().MODE_PRIVATE).getString("CustomerId", "");
        init();
        return view;
    }

    private void init() {
        HomePageActivity.isHomeFragment = false;

        progressBar = new ProgressBar(getActivity());

        recyclerView = view.findViewById(R.id.transectionHistoryRecycler);
        // The request starts before txt is looked up. Retrofit delivers callbacks on the main
        // thread by default on Android, so the reply is handled after init returns and txt is set
        // by then.
        getTransactionHistory();

        txt = view.findViewById(R.id.txt_history);

        parentLayout = view.findViewById(R.id.layout);
        // The listener makes the root clickable so that it consumes taps on its empty areas.
        parentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

    }

    /**
     * Fetches the history for the stored member id. The progress dialog shown here is hidden on
     * every reply or network failure that arrives while the screen is still attached.
     */
    private void getTransactionHistory() {

        progressBar.showDialog();
        ApiConfig apiConfig = AppConfig.getRetrofit().create(ApiConfig.class);

        Call<DataResponse> call = apiConfig.GetTransactionHistory(memberId);

        call.enqueue(new Callback<DataResponse>() {
            @Override
            public void onResponse(Call<DataResponse> call, Response<DataResponse> response) {
                // Skips all UI work, including hiding the dialog, once the fragment is detached.
                if (getContext() == null) return;

                if (response.isSuccessful()) {

                    progressBar.hideDiaolg();

                    status = response.body().getStatus();

                    // Any status other than "success", with case ignored, is shown as an empty
                    // history rather than a list.
                    if (status.equalsIgnoreCase("success")) {

                        // The list field is replaced by the server's list, and a new layout
                        // manager and adapter are made on each reply.
                        list = response.body().getTransectionHistoryList();
                        llm = new LinearLayoutManager(getContext());
                        recyclerView.setLayoutManager(llm);
                        adapter = new TransectionHistoryAdapter(getContext(), list);
                        recyclerView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();

                    }else {
                        txt.setText(getString(R.string.msg_no_any_transactions));
                        // The message view is made visible only here and is never hidden again in
                        // this file.
                        txt.setVisibility(View.VISIBLE);
                    }
                } else {
                    progressBar.hideDiaolg();
                    Toast.makeText(getContext(), "Network Connection Failure", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<DataResponse> call, Throwable t) {
                if (getContext() == null) return;
                Toast.makeText(getContext(), "Network Connection Failure", Toast.LENGTH_SHORT).show();
                progressBar.hideDiaolg();
            }
        });
    }
}
