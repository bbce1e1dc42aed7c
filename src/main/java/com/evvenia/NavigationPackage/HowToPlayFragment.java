/*
 * Shows a how-to-play description and a video link, both taken from the first entry of the
 * refer-detail list exposed by DataViewModel. An optional tile opens a fixed web page. The link
 * text is shown directly, while the description first passes through TranslationManager and is
 * then rendered as HTML. Taps on the link read the youlink field at click time, so they open
 * whatever the latest data supplied.
 */
package com.evvenia.NavigationPackage;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.evvenia.Activity.HomePageActivity;
import com.evvenia.Models.ReferDetailModel;
import com.evvenia.Mvvm.DataViewModel;
import com.evvenia.R;
import com.evvenia.Utils.TranslationManager;

import java.util.List;

public class HowToPlayFragment extends Fragment {
    View view;
    RelativeLayout parentLayout;
    TextView youtube_link;
    TextView txt_Desc;
    DataViewModel mainViewModel;
    String youlink="";
    String descp="";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_how_to_play, container, false);
        HomePageActivity.isHomeFragment = false;
        youtube_link = view.findViewById(R.id.youtube_link);
        txt_Desc = view.findViewById(R.id.txt_Desc);
        // The root layout gets an empty click listener so it is clickable and consumes taps on its
        // background.
        parentLayout = view.findViewById(R.id.layout);

        View aboutTile = view.findViewById(R.id.aboutTile);

        parentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // findViewById returns null when the inflated layout has no view with this id, so the tile
        // is optional.
        if (aboutTile != null) {
            aboutTile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://about.example/index.html"));
                        startActivity(intent);
                    } catch (Exception e) {
                    }
                }
            });
        }

        youtube_link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Until the observer has delivered a non-empty list, youlink still holds its
                    // initial value; a failed launch is silently ignored.
                    Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse(youlink));
                    startActivity(in);
                } catch (Exception e) {
                }
            }
        });

        mutablelivedata();

        return view;
    }
    public void mutablelivedata(){
        // ViewModelProvider(this) scopes the view model to this fragment. Observing with
        // getViewLifecycleOwner removes the observer when the view is destroyed, so updates never
        // reach stale views.
        mainViewModel = new ViewModelProvider(this).get(DataViewModel.class);
        mainViewModel.getReferEarnDetail().observe(getViewLifecycleOwner(), new Observer<List<ReferDetailModel>>() {
            @Override
            public void onChanged(List<ReferDetailModel> referDetailModels) {
                // Only the first model is used, and a null or empty list leaves the current text
                // and link unchanged.
                if(referDetailModels != null && referDetailModels.size() > 0) {
                    youlink = referDetailModels.get(0).getYoutubelink();
                    descp = referDetailModels.get(0).getPlaydescription();
                    youtube_link.setText(youlink);

                    // The translation arrives through a callback, so the description is set after
                    // this method returns; Html.fromHtml renders any markup in the translated
                    // text.
                    try {
                        // translate description
                        TranslationManager.getInstance(getContext())
                                .translateToAppLanguage(descp, new TranslationManager.TranslationCallback() {
                                    @Override
                                    public void onTranslated(String translatedText) {
                                        try {
                                            txt_Desc.setText(Html.fromHtml(translatedText));
                                        } catch (Exception e) {
                                        }
                                    }
                                });
                    } catch (Exception e) {

                    }

                }

            }
        });

    }
}
