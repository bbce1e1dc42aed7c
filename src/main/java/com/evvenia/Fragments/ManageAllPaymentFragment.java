/*
 * Offers three links, each opening the activity that manages one payment method. onCreateView
 * reads the stored customer id, then init looks up the views and registers this fragment as the
 * click handler for all of them. onClick chooses the activity by the clicked view's id.
 */
package com.evvenia.Fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.evvenia.Activity.HomePageActivity;
import com.evvenia.ManagePaymentActivity.ManageGooglePayActivity;
import com.evvenia.ManagePaymentActivity.ManagePaytmActivity;
import com.evvenia.ManagePaymentActivity.ManagePhonePayActivity;
import com.evvenia.R;

public class ManageAllPaymentFragment extends Fragment implements View.OnClickListener {

    View view;
    TextView txtManagePaytm, txtManageGooglePay, txtManagePhonePe;
    RelativeLayout parentLayout;
    String status, memberId;

    public ManageAllPaymentFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_manage_all_payment, container, false);
        // Reads "CustomerId" from the private "CustomerDetails" preferences; an absent entry gives
        // an empty string.
        SharedPreferences memberDetails = getActivity().getSharedPreferences("CustomerDetails", Context.MODE_PRIVATE);
        memberId = memberDetails.getString("CustomerId", "");
        init();
        return view;
    }

    public void init() {
        // Clears the static HomePageActivity flag each time this screen's view is created.
        HomePageActivity.isHomeFragment = false;

        txtManagePaytm = view.findViewById(R.id.txtManagePaytm);
        txtManageGooglePay = view.findViewById(R.id.txtManageGooglePay);
        txtManagePhonePe = view.findViewById(R.id.txtManagePhonePe);
        parentLayout = view.findViewById(R.id.layout);
        // The root layout is registered too, so its taps reach onClick, where its branch does
        // nothing; being clickable, it consumes taps on the background.
        parentLayout.setOnClickListener(this);
        txtManagePaytm.setOnClickListener(this);
        txtManageGooglePay.setOnClickListener(this);
        txtManagePhonePe.setOnClickListener(this);

    }



    @Override
    public void onClick(View view) {
        // Each branch starts its activity with a plain Intent carrying no extras, so the target
        // gets no member details from here.
        if(view.getId() == R.id.txtManagePaytm){
            Intent intent = new Intent(getActivity(), ManagePaytmActivity.class);
            startActivity(intent);
        }else if(view.getId() == R.id.txtManageGooglePay){
            Intent intent = new Intent(getActivity(), ManageGooglePayActivity.class);
            startActivity(intent);
        }else if(view.getId() == R.id.txtManagePhonePe){
            Intent intent = new Intent(getActivity(), ManagePhonePayActivity.class);
            startActivity(intent);
        }else if(view.getId() == R.id.layout){

        }
    }

}
