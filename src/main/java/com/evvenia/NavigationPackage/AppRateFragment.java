/*
 * Hands the user straight off to the rating link. As soon as the view is built, it copies
 * HomePageActivity's static appUrl and fires a view intent for it. If no installed app can open
 * the link, it shows a short toast instead.
 */
package com.evvenia.NavigationPackage;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.evvenia.Activity.HomePageActivity;
import com.evvenia.R;

public class AppRateFragment extends Fragment {
    View view;
    String appRatingUrl ="";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_app_rate, container, false);
        HomePageActivity.isHomeFragment = false;
        // The URL is read at view creation, so a later change to appUrl only takes effect the next
        // time this fragment is created.
        appRatingUrl = HomePageActivity.appUrl;
        appRating();
        return view;
    }

    private void appRating() {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appRatingUrl)));
        } catch (ActivityNotFoundException anfe) {
            Toast.makeText(getActivity(), "You did'n have any app can open this link", Toast.LENGTH_SHORT).show();
        }
    }
}
