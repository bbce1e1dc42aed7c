/*
 * Shows the admin phone and chat numbers saved in preferences and makes each row open an external
 * app. The phone row opens the dialer with the number prefilled, and the chat row opens a chat
 * link for the number. Both numbers are read once, when the view is built, and captured by the
 * click listeners.
 */
package com.evvenia.NavigationPackage;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.evvenia.Activity.HomePageActivity;
import com.evvenia.R;

public class ContactUsFragment extends Fragment {

    View view;
    TextView txtMobileNumber, txtWhatsappNumber;
    LinearLayout layoutMobileNumber, layoutWhatsappNumber;
    String mobileNum, chatWhatsappNumber;
    LinearLayout parentLayout;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_contact_us, container, false);
        init();
        return view;
    }

    private void init() {
        HomePageActivity.isHomeFragment=false;
        txtWhatsappNumber = view.findViewById(R.id.adminPhoneWhatsappNumberText);
        layoutWhatsappNumber = view.findViewById(R.id.adminWhatsappLayout);
        layoutMobileNumber = view.findViewById(R.id.adminPhoneNumberLayout);
        txtMobileNumber = view.findViewById(R.id.adminPhoneNumberText);

        parentLayout = view.findViewById(R.id.layout);
        // An empty listener makes the root layout clickable, so taps on its background are
        // consumed here.
        parentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        dail();
        chat();


    }

    public void dail() {

        // The phone number comes from the AppData preferences, while the chat number below is read
        // from the separate AppData1 file.
        SharedPreferences sd = getActivity().getSharedPreferences("AppData", Context.MODE_PRIVATE);
        mobileNum = sd.getString("mobileNumber","");

        txtMobileNumber.setText(mobileNum);

        final String mobileNumber = "tel:" + mobileNum;

        layoutMobileNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_DIAL only opens the dialer with the tel: number filled in; the user still
                // has to place the call.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse(mobileNumber));
                startActivity(intent);
            }
        });
    }

    public void chat() {
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("AppData1", Context.MODE_PRIVATE);
        chatWhatsappNumber = sharedPreferences.getString("whatesappNumber","");

        txtWhatsappNumber.setText(chatWhatsappNumber);

        layoutWhatsappNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    // The fixed +91 prefix is prepended to the stored number before it goes into
                    // the chat link's phone query.
                    String toNum = "+91" + chatWhatsappNumber;
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("http://api.whatsapp.com/send?phone=" + toNum));
                    startActivity(intent);
                } catch (Exception e) {
                    // Any failure to launch, such as no app handling the link, is logged and
                    // reported with a toast.
                    e.printStackTrace();
                    Toast.makeText(getContext(), "it may be dont have whatsapp application", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
