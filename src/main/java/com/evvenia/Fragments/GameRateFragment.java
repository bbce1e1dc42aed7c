/*
 * Fetches the game rate list from the server when the view is created and shows it in a two-column
 * grid. init marks the home screen as not showing, wires the views and starts the request. The
 * Retrofit callback then builds the adapter and attaches it. A progress dialog covers the request
 * and is hidden in both callback paths while the fragment is attached.
 */
package com.evvenia.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evvenia.Activity.HomePageActivity;
import com.evvenia.AdapterClasses.GameRateAdapter;
import com.evvenia.Classes.ProgressBar;
import com.evvenia.Connection.ApiConfig;
import com.evvenia.Connection.AppConfig;
import com.evvenia.Models.DataResponse;
import com.evvenia.Models.GameRateModel;
import com.evvenia.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GameRateFragment extends Fragment {

    View view;
    String status;
    /**
     * Starts empty and is replaced by the server's list on a successful reply.
     */
    List<GameRateModel> list = new ArrayList<>();
    RecyclerView recyclerViewRateList;
    GameRateAdapter adapter;
    ProgressBar progressBar;
    LinearLayout parentLayout;
    LinearLayoutManager llm;


    public GameRateFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_game_rate, container, false);
        init();
        return view;
    }

    private void init() {
        // Static flag on HomePageActivity, cleared each time this screen's view is created.
        HomePageActivity.isHomeFragment = false;

        recyclerViewRateList = view.findViewById(R.id.recyclerViewRateList);
        parentLayout = view.findViewById(R.id.layout);
        // The empty click listener makes the root layout clickable, so taps on its background are
        // consumed by it.
        parentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        progressBar = new ProgressBar(getActivity());
        gameRate();

    }

    private void gameRate() {
        progressBar.showDialog();
        ApiConfig apiConfig = AppConfig.getRetrofit().create(ApiConfig.class);
        Call<DataResponse> call = apiConfig.getGameRateList();
        call.enqueue(new Callback<DataResponse>() {
            @Override
            public void onResponse(Call<DataResponse> call, Response<DataResponse> response) {
                // If the fragment has been detached, the reply is ignored, including hiding the
                // progress dialog.
                if (getContext() == null) return;
                if(response.isSuccessful()){
                    status = response.body().getStatus();
                    if(status.equalsIgnoreCase("success")){
                        list = response.body().getGameRateList();
                        llm = new LinearLayoutManager(getContext());
                        // This linear layout manager is replaced three lines below by a two-column
                        // GridLayoutManager, which is the one in effect when the adapter is
                        // attached.
                        recyclerViewRateList.setLayoutManager(llm);
                        adapter = new GameRateAdapter(list, getContext());
                        recyclerViewRateList.setHasFixedSize(true);
                        recyclerViewRateList.setLayoutManager(new GridLayoutManager( getActivity(), 2));
                        recyclerViewRateList.setAdapter(adapter);
                        adapter.notifyDataSetChanged();

                    } else {
                        // Any status other than "success" (case ignored) shows this toast; an
                        // unsuccessful HTTP response shows nothing and only hides the progress
                        // dialog.
                        Toast.makeText(getContext(), "No Any List", Toast.LENGTH_SHORT).show();
                    }
                }
               progressBar.hideDiaolg();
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
