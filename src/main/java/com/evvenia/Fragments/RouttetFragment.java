/*
 * Shows the list of roulette games fetched from the server in a RecyclerView and opens the betting
 * screen for a game whose status is Active. The adapter gets this fragment's click listener, so
 * row taps and the two history links all reach onClick, where a row's tag is used as an index into
 * the fetched list. Observers on a DataViewModel put the wallet balance in the toolbar and save
 * profile details through a RoomViewModel.
 */
package com.evvenia.Fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evvenia.Activity.BettingRouletteActivity;
import com.evvenia.Activity.RouletteTransactionHistoryActivity;
import com.evvenia.Activity.RouletteWinnigNumberHistory;
import com.evvenia.AdapterClasses.RouttetGameAdapter;
import com.evvenia.Classes.ProgressBar;
import com.evvenia.Connection.ApiConfig;
import com.evvenia.Connection.AppConfig;
import com.evvenia.Models.DataResponse;
import com.evvenia.Models.ProfileDetailsModal;
import com.evvenia.Models.RouttetGameModel;
import com.evvenia.Mvvm.DataViewModel;
import com.evvenia.R;
import com.evvenia.RoomDatabase.ProfileDetailListTable;
import com.evvenia.RoomDatabase.RoomViewModel;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RouttetFragment extends Fragment implements  View.OnClickListener {
    View view;
    ProgressBar progressBar;
    LinearLayoutManager llm;
    DataViewModel mainViewModel;
    /**
     * This fragment's toolbar balance view. It is reassigned each time init runs.
     */
    public TextView wallet_balanceToolbar;
    RouttetGameAdapter adapter;
    private RoomViewModel roomViewModel;
    List<RouttetGameModel> list = new ArrayList<>();
    String status;
    TextView historyRouletteBid,rouletteWinningNumber;
    TextView toolbarTitle;
    RecyclerView recyclerView;
    /**
     * Index of the last tapped row, read from the row view's tag.
     */
    int position;
    View.OnClickListener onClickListener;
    /**
     * String copies of the tapped game's timing fields, passed as extras to the betting screen.
     */
    String batOpenTime,batCloseTime,duration;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view= inflater.inflate(R.layout.fragment_routtet, container, false);
        // init comes first because the observers set up in mutablelivedata use
        // wallet_balanceToolbar and roomViewModel, which init assigns.
        init();
        mutablelivedata();

        return view;
    }

    public void init(){
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_baseline_arrow_back_24);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigation goes through the host activity's back handling instead of popping
                // this fragment directly.
                getActivity().onBackPressed();
            }
        });
        wallet_balanceToolbar = toolbar.findViewById(R.id.wallet_balanceToolbar);
       toolbarTitle =  toolbar.findViewById(R.id.toolbarTitle);
       toolbarTitle.setText("Roulette Game");
        //room
        roomViewModel = new ViewModelProvider(this).get(RoomViewModel.class);
        // A method reference to this fragment's onClick, handed to the adapter so that row clicks
        // come back here.
        onClickListener = this::onClick;
        progressBar = new ProgressBar(getActivity());
        recyclerView = view.findViewById(R.id.routtetRecyclerView);
        historyRouletteBid = view.findViewById(R.id.historyRouletteBid);
        rouletteWinningNumber = view.findViewById(R.id.rouletteWinningNumber);
        historyRouletteBid.setOnClickListener(this);
        rouletteWinningNumber.setOnClickListener(this);
        getGameList();
    }


    private void getGameList() {
        // The dialog is shown before the call and hidden in both callbacks, unless the fragment
        // has left by then.
        progressBar.showDialog();
        ApiConfig apiInterface = AppConfig.getRetrofit().create(ApiConfig.class);
        Call<DataResponse> gameListCall = apiInterface.getRouttetGameList();
        gameListCall.enqueue(new Callback<DataResponse>() {
            @Override
            public void onResponse(Call<DataResponse> call, Response<DataResponse> response) {
                if (getContext() == null) return;
                progressBar.hideDiaolg();
                if (response.isSuccessful()) {
                    status = response.body().getStatus();
                    if (status.equalsIgnoreCase("success")) {
                        // Each successful fetch replaces list and creates a new adapter over it,
                        // so onClick always indexes the list that is currently shown.
                        list = response.body().getRouttetGameList();
                        llm = new LinearLayoutManager(getContext());
                        recyclerView.setLayoutManager(llm);
                        adapter = new RouttetGameAdapter(getContext(), list,onClickListener);
                        recyclerView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(getContext(), "List Can't Fetch", Toast.LENGTH_SHORT).show();
                    }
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




    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.routtetTopLayout) {
            // The cast needs the row's tag to be an Integer index within list, or it throws.
            position = (int) v.getTag();
            // String.valueOf turns a null field into the text "null" instead of failing.
            batOpenTime =  String.valueOf(list.get(position).getGameOpenTime());
            batCloseTime =  String.valueOf(list.get(position).getGameCloseTime());
            duration =  String.valueOf(list.get(position).getDuration());
            String gameId = String.valueOf(list.get(position).getGameid());

            // Statuses are matched case-insensitively. "Removed" and any unknown status do nothing
            // on tap.
            if (list.get(position).getGameActiveStatus().equalsIgnoreCase("Active")) {
                    Intent intent = new Intent(getActivity(), BettingRouletteActivity.class);
                    intent.putExtra("batOpenTime",batOpenTime);
                    intent.putExtra("batCloseTime",batCloseTime);
                    intent.putExtra("duration",duration);
                    // The game id travels under the key "gamdid", so the betting screen must read
                    // that exact key.
                    intent.putExtra("gamdid",gameId);
                    startActivity(intent);

            } else if (list.get(position).getGameActiveStatus().equalsIgnoreCase("Close")) {
                Toast.makeText(getContext(), "Betting Open Coming Soon Please Wait", Toast.LENGTH_LONG).show();
            } else if (list.get(position).getGameActiveStatus().equalsIgnoreCase("Removed")) {
            } else {
            }

        } else if (v.getId() ==  R.id.rouletteWinningNumber) {
            Intent intent = new Intent(getActivity(), RouletteWinnigNumberHistory.class);
            startActivity(intent);
        } else if (v.getId() ==  R.id.historyRouletteBid) {
            Intent intent = new Intent(getActivity(), RouletteTransactionHistoryActivity.class);
            startActivity(intent);
        }


    }



    public void mutablelivedata(){
        mainViewModel = new ViewModelProvider(this).get(DataViewModel.class);
        // Observers are tied to the view lifecycle, so they stop when the view is destroyed and
        // are registered again on the next onCreateView.
        mainViewModel.profileDetails().observe(getViewLifecycleOwner(), new Observer<List<ProfileDetailsModal>>() {
            @Override
            public void onChanged(List<ProfileDetailsModal> profileDetailsModals) {
                if (profileDetailsModals != null && profileDetailsModals.size()>0){
                    // The whole non-empty list is wrapped into one table row and inserted in a
                    // single call.
                    ProfileDetailListTable profileDetailListTable = new ProfileDetailListTable(profileDetailsModals);
                    roomViewModel.InsertProfileDetailList(profileDetailListTable);
                }
            }
        });


        mainViewModel.getwalletbalance().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
                if (s!=null){
                    // A balance of "250" is shown as "₹250". Null updates are ignored and the last
                    // text stays.
                    wallet_balanceToolbar.setText("₹"+ s);
                }

            }
        });


    }




}
