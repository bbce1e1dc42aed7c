/*
 * Shows seven game-type icons for one market and, when one is tapped, opens ReplaceActivity with
 * the market's details plus a type id and choice number fixed for that icon. The market values
 * come in through the four-argument constructor and are kept in the arguments bundle. onCreateView
 * reads them back before init looks up the icons. init then makes this fragment each icon's click
 * listener and has Glide load the icon drawables. On low-RAM devices each icon is decoded at no
 * more than 512 by 512 pixels. loadImage separately requests a game list from the server into
 * list, showing the app's progress dialog while the call runs.
 */
package com.evvenia.TabFragments;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.evvenia.Activity.ReplaceActivity;
import com.evvenia.Classes.ProgressBar;
import com.evvenia.Connection.ApiConfig;
import com.evvenia.Connection.AppConfig;
import com.evvenia.Models.DataResponse;
import com.evvenia.Models.GameListModel;
import com.evvenia.R;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CategoriesGameFragment extends Fragment implements View.OnClickListener {
    /**
     * Holds the inflated layout. onCreateView must set it before init, because every findViewById
     * in init goes through it.
     */
    View view;
    /**
     * Each icon's id is what onClick switches on, so a new icon needs a lookup here, a listener in
     * setClickListeners and a branch in onClick.
     */
    ImageView imgSingleDigit, imgJodiDigit, imgSinglePanna, imgDoublePanna, imgTriplePanna, imgHalfSangam, imgFullSangam;
    ProgressBar progressBar;
    String status = "market";

    /**
     * The system re-creates the fragment through this constructor, and onCreateView reads marketId,
     * gameId, marketName and marketStatus back from the arguments the other constructor stored.
     */
    public CategoriesGameFragment() {
        // Required empty public constructor
    }

    /**
     * The fields serve the instance built here. The bundle copy is what onCreateView reads, so
     * both always hold the same four values after this constructor.
     */
    public CategoriesGameFragment(String marketId, String gameId, String marketName, String marketStatus) {
        this.marketId = marketId;
        this.gameId = gameId;
        this.marketName = marketName;
        this.marketStatus = marketStatus;
        Bundle args = new Bundle();
        args.putString("marketId", marketId);
        args.putString("gameId", gameId);
        args.putString("marketName", marketName);
        args.putString("marketStatus", marketStatus);
        setArguments(args);
    }

    List<GameListModel> list;

    /**
     * Sent unchanged as the "status" extra with every launch from onClick.
     */
    String status1 = "market";
    String marketId, gameId, marketName, marketStatus;
    String gameChoiceId;


    /**
     * When arguments exist they overwrite the fields. A fragment created through the empty
     * constructor with no arguments keeps all four fields null, and onClick then passes null
     * extras.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_categories_game, container, false);
        if (getArguments() != null) {
            marketId = getArguments().getString("marketId");
            gameId = getArguments().getString("gameId");
            marketName = getArguments().getString("marketName");
            marketStatus = getArguments().getString("marketStatus");
        }
        init();

        return view;
    }

    /**
     * setClickListeners runs before the try block, so the listeners are set even if image loading
     * throws. Its calls are outside the try, so a missing icon id in the layout throws here.
     */
    public void init() {
        // This is the app's own ProgressBar wrapper, whose showDialog and hideDiaolg are used
        // around the network call in loadImage.
        progressBar = new ProgressBar(getActivity());
        imgSingleDigit = view.findViewById(R.id.imgSingleDigit);
        imgJodiDigit = view.findViewById(R.id.imgJodiDigit);
        imgSinglePanna = view.findViewById(R.id.imgSinglePanna);
        imgDoublePanna = view.findViewById(R.id.imgDoublePanna);
        imgTriplePanna = view.findViewById(R.id.imgTriplePanna);
        imgHalfSangam = view.findViewById(R.id.imgHalfSangam);
        imgFullSangam = view.findViewById(R.id.imgFullSangam);

        setClickListeners();
        // Only the image loading is guarded. If one loadIcon call throws, the icons after it in
        // this list are not requested, while those already handed to Glide still load.
        try {
            // Decide once whether we're on a low-RAM device.
            ActivityManager am =
                    (ActivityManager) requireContext().getSystemService(Context.ACTIVITY_SERVICE);
            // A missing ActivityManager is treated as a normal device, so full-size decoding is
            // used.
            boolean lowRam = am != null && am.isLowRamDevice();

            // Glide.with(this) ties the requests to this fragment's lifecycle, so loads still in
            // progress stop when the fragment is destroyed.
            RequestManager rm = Glide.with(this);

            loadIcon(rm, lowRam, R.drawable.single_digit,  imgSingleDigit);
            loadIcon(rm, lowRam, R.drawable.jodi_digit, imgJodiDigit);
            loadIcon(rm, lowRam, R.drawable.single_paana, imgSinglePanna);
            loadIcon(rm, lowRam, R.drawable.double_paana, imgDoublePanna);
            loadIcon(rm, lowRam, R.drawable.triple_paana, imgTriplePanna);
            loadIcon(rm, lowRam, R.drawable.half_sangam, imgHalfSangam);
            loadIcon(rm, lowRam, R.drawable.full_sangam, imgFullSangam);
        } catch (Exception ex) {
            // Swallow unexpected exceptions here to keep UI responsive.
        }
    }

    public void setClickListeners() {
        imgSingleDigit.setOnClickListener(this);
        imgJodiDigit.setOnClickListener(this);
        imgSinglePanna.setOnClickListener(this);
        imgDoublePanna.setOnClickListener(this);
        imgTriplePanna.setOnClickListener(this);
        imgHalfSangam.setOnClickListener(this);
        imgFullSangam.setOnClickListener(this);
    }

    /**
     * Builds one Glide request per icon. fitCenter scales the drawable to fit inside the view
     * without changing its aspect ratio.
     */
    private void loadIcon(RequestManager rm, boolean lowRam,
                          int resId, ImageView target) {
        // A view that was not found is skipped so the remaining icons can still be requested.
        if (target == null) return;
        // On low-RAM devices use a smaller override
        RequestBuilder<Drawable> rb = rm.load(resId).fitCenter();
        if (lowRam) {
            // Caps the decoded size at 512 by 512 pixels, which limits the bitmap memory each icon
            // takes on constrained devices.
            rb = rb.override(512, 512);
        }

        rb.into(target);
    }

    /**
     * Starts an asynchronous request for game details. The progress dialog is shown before enqueue
     * and hidden in the callbacks, which Retrofit runs on the main thread on Android.
     */
    public void loadImage() {
        progressBar.showDialog();
        ApiConfig apiConfig = AppConfig.getRetrofit().create(ApiConfig.class);
        Call<DataResponse> call = apiConfig.getGameDetails();
        call.enqueue(new Callback<DataResponse>() {
            @Override
            public void onResponse(Call<DataResponse> call, Response<DataResponse> response) {
                if (response.isSuccessful()) {
                    progressBar.hideDiaolg();
                    // The server's own status field decides the outcome. Comparison ignores case,
                    // so "Success" and "SUCCESS" are both accepted.
                    if (response.body().getStatus().equalsIgnoreCase("success")) {
                        // On success the server's game list replaces whatever list held before.
                        list = response.body().getGameList();
                    } else {
                        Toast.makeText(getActivity(), "Game Not Avialable", Toast.LENGTH_SHORT).show();

                    }
                }
            }

            @Override
            public void onFailure(Call<DataResponse> call, Throwable t) {
                // Reached on network or conversion errors, not on HTTP error codes. Those arrive
                // in onResponse with isSuccessful false.
                Toast.makeText(getActivity(), "Netwrok Connection Failure", Toast.LENGTH_SHORT).show();
                progressBar.hideDiaolg();
            }
        });
    }

    /**
     * Each icon maps to a fixed pair of typeId (a String extra) and gameChoiceId (an int extra).
     * These are single digit 3 and 1, jodi 4 and 2, single panna 5 and 3, double panna 6 and 4,
     * triple panna 7 and 5, half sangam 9 and 6, and full sangam 10 and 7. The receiving activity
     * must read gameChoiceId as an int. Views with any other id fall through every branch and
     * nothing starts.
     */
    @Override
    public void onClick(View view) {
        // The parameter hides the view field, so ids are read from the tapped view, not from the
        // layout root.
        if (view.getId() == R.id.imgSingleDigit) {
            Intent intent = new Intent(getActivity(), ReplaceActivity.class);
            intent.putExtra("typeId", "3");
            intent.putExtra("marketId", marketId);
            intent.putExtra("gameId", gameId);
            intent.putExtra("gameChoiceId", 1);
            intent.putExtra("gameicon", "");
            intent.putExtra("marketName", marketName);
            intent.putExtra("marketStatus", marketStatus);
            intent.putExtra("status", status1);

            startActivity(intent);
        } else if (view.getId() == R.id.imgJodiDigit) {
            Intent intent = new Intent(getActivity(), ReplaceActivity.class);
            intent.putExtra("typeId", "4");
            intent.putExtra("marketId", marketId);
            intent.putExtra("gameId", gameId);
            intent.putExtra("gameChoiceId", 2);
            intent.putExtra("gameicon", "");
            intent.putExtra("marketName", marketName);
            intent.putExtra("marketStatus", marketStatus);
            intent.putExtra("status", status1);
            startActivity(intent);
        } else if (view.getId() == R.id.imgSinglePanna) {
            Intent intent = new Intent(getActivity(), ReplaceActivity.class);
            intent.putExtra("typeId", "5");
            intent.putExtra("marketId", marketId);
            intent.putExtra("gameId", gameId);
            intent.putExtra("gameChoiceId", 3);
            intent.putExtra("gameicon", "");
            intent.putExtra("marketName", marketName);
            intent.putExtra("marketStatus", marketStatus);
            intent.putExtra("status", status1);
            startActivity(intent);
        } else if (view.getId() == R.id.imgDoublePanna) {
            Intent intent = new Intent(getActivity(), ReplaceActivity.class);
            intent.putExtra("typeId", "6");
            intent.putExtra("marketId", marketId);
            intent.putExtra("gameId", gameId);
            intent.putExtra("gameChoiceId", 4);
            intent.putExtra("gameicon", "");
            intent.putExtra("marketName", marketName);
            intent.putExtra("marketStatus", marketStatus);
            intent.putExtra("status", status1);
            startActivity(intent);
        } else if (view.getId() == R.id.imgTriplePanna) {
            Intent intent = new Intent(getActivity(), ReplaceActivity.class);
            intent.putExtra("typeId", "7");
            intent.putExtra("marketId", marketId);
            intent.putExtra("gameId", gameId);
            intent.putExtra("gameChoiceId", 5);
            intent.putExtra("gameicon", "");
            intent.putExtra("marketName", marketName);
            intent.putExtra("marketStatus", marketStatus);
            intent.putExtra("status", status1);
            startActivity(intent);
        } else if (view.getId() == R.id.imgHalfSangam) {
            Intent intent = new Intent(getActivity(), ReplaceActivity.class);
            intent.putExtra("typeId", "9");
            intent.putExtra("marketId", marketId);
            intent.putExtra("gameId", gameId);
            intent.putExtra("gameChoiceId", 6);
            intent.putExtra("gameicon", "");
            intent.putExtra("marketName", marketName);
            intent.putExtra("marketStatus", marketStatus);
            intent.putExtra("status", status1);
            startActivity(intent);
        } else if (view.getId() == R.id.imgFullSangam) {
            Intent intent = new Intent(getActivity(), ReplaceActivity.class);
            intent.putExtra("typeId", "10");
            intent.putExtra("marketId", marketId);
            intent.putExtra("gameId", gameId);
            intent.putExtra("gameChoiceId", 7);
            intent.putExtra("gameicon", "");
            intent.putExtra("marketName", marketName);
            intent.putExtra("marketStatus", marketStatus);
            intent.putExtra("status", status1);
            startActivity(intent);
        }


    }


}
