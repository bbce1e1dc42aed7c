/*
 * Shares a referral link for the signed-in member through the system share sheet as soon as this
 * screen's view is created. The member id comes from the "CustomerId" entry of the
 * "CustomerDetails" preferences, and an empty id stops the flow with a toast. Otherwise the view
 * model's referral detail feed supplies a base URL, with a fixed fallback address when the feed is
 * empty or the URL is blank. shareInviteUrl then appends the id as a ref query parameter, and both
 * steps share state through the memberId and baseUrl fields.
 */
package com.evvenia.NavigationPackage;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.evvenia.Activity.HomePageActivity;
import com.evvenia.Models.ReferDetailModel;
import com.evvenia.Mvvm.DataViewModel;
import com.evvenia.R;

import java.util.List;

public class InviteEarnFragment extends Fragment {

    private DataViewModel mainViewModel;
    private String memberId = "";
    private String baseUrl = "";
    View view;

    public InviteEarnFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
       view = inflater.inflate(R.layout.fragment_invite_earn, container, false);
       // Sets the home activity's static isHomeFragment flag to false when this view is created.
       HomePageActivity.isHomeFragment = false;

       // Get member ID from SharedPreferences
       getMemberIdAndFetchReferralDetails();

       return view;
    }

    /**
     * Any exception thrown while setting up, such as a null activity when the fragment is
     * detached, is logged and reported with a toast instead of crashing.
     */
    private void getMemberIdAndFetchReferralDetails() {
        try {
            // Get member ID from SharedPreferences
            SharedPreferences preferences = getActivity().getSharedPreferences("CustomerDetails", getActivity().MODE_PRIVATE);
            memberId = preferences.getString("CustomerId", "");

            // With no stored id no link can be built, so no observer is registered and nothing is
            // shared.
            if (memberId.isEmpty()) {
                Log.e("InviteEarnFragment", "Member ID not found in SharedPreferences");
                Toast.makeText(getActivity(), "Please login first to share referral link", Toast.LENGTH_SHORT).show();
                return;
            }

            // Initialize ViewModel and fetch referral details
            mainViewModel = new ViewModelProvider(this).get(DataViewModel.class);
            // The subscription is tied to this view's lifecycle, and every emission, including a
            // later one, opens the share sheet again.
            mainViewModel.getReferEarnDetail().observe(getViewLifecycleOwner(), new Observer<List<ReferDetailModel>>() {
                @Override
                public void onChanged(List<ReferDetailModel> referDetailModels) {
                    if (referDetailModels != null && referDetailModels.size() > 0) {
                        // Only the first record's URL is used, and any further records are
                        // ignored.
                        ReferDetailModel referDetail = referDetailModels.get(0);
                        baseUrl = referDetail.getAppurl();

                        // A null or empty appurl falls through to the fixed fallback, so a share
                        // happens whenever data arrives.
                        if (baseUrl != null && !baseUrl.isEmpty()) {
                            shareInviteUrl();
                        } else {
                            // Use default URL if appurl is empty
                            baseUrl = "https://referral-site.example/LandingPage/Index.html";
                            shareInviteUrl();
                        }
                    } else {
                        // Use default URL if no referral details were returned
                        baseUrl = "https://referral-site.example/LandingPage/Index.html";
                        shareInviteUrl();
                    }
                }
            });

        } catch (Exception e) {
            Log.e("InviteEarnFragment", "Error getting member ID: " + e.getMessage());
            Toast.makeText(getActivity(), "Error creating referral link", Toast.LENGTH_SHORT).show();
        }
    }

    private void shareInviteUrl() {
        try {
            // Create the complete invite URL with ref parameter
            String inviteUrl = baseUrl + "?ref=" + memberId;

            String shareMessage = "Join me on this amazing platform! Use my referral link: " + inviteUrl;

            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Invite to Join - Referral Link");
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);

            // The chooser shows the app picker every time, and a failure to start it lands in the
            // catch below, which shows a toast.
            startActivity(Intent.createChooser(shareIntent, "Share Referral Link"));

            Log.d("InviteEarnFragment", "Sharing referral URL: " + inviteUrl);

        } catch (Exception e) {
            Log.e("InviteEarnFragment", "Error sharing invite URL: " + e.getMessage());
            Toast.makeText(getActivity(), "Error sharing referral link", Toast.LENGTH_SHORT).show();
        }
    }
}
