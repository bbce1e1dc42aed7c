/*
 * Collects the old password and a new password typed twice, checks them locally, and asks the
 * server to change the member's password. Validation stops at the first problem in field order. An
 * empty old, new or confirm field gets an inline error, and a mismatch between new and confirm
 * gets a toast. Only when all checks pass is the request sent, with the member id from
 * preferences. Three eye icons each toggle masking on their own field. A success status starts the
 * home activity, and any other status text is shown as is.
 */
package com.evvenia.NavigationPackage;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.evvenia.Activity.HomePageActivity;
import com.evvenia.Classes.ProgressBar;
import com.evvenia.Connection.ApiConfig;
import com.evvenia.Connection.AppConfig;
import com.evvenia.Models.DataResponse;
import com.evvenia.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChangePasswordFragment extends Fragment implements View.OnClickListener{
    View view;
    ProgressBar progressBar;
    EditText edt_OldPassword, edt_NewPassword, edt_ConfirmNewPassword;
    String oldPasswordString, newPasswordString, conPasswordString,memberId;
    TextView btnChangePassword;
    SharedPreferences sharedPreferences;
    ImageView imgoldpass,imgnewpass,imgCnewpass;
    ScrollView parentLayout;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_change_password, container, false);
        // The member id is read once when the view is built, so it reflects whatever CustomerId
        // was saved at that time.
        sharedPreferences=getActivity().getSharedPreferences("CustomerDetails", Context.MODE_PRIVATE);
        memberId=sharedPreferences.getString("CustomerId","");
        progressBar=new ProgressBar(getActivity());
        init();
        return view;
    }

    private void init() {
        HomePageActivity.isHomeFragment=false;
        edt_OldPassword=view.findViewById(R.id.edt_OldPassword);
        edt_NewPassword=view.findViewById(R.id.edt_NewPassword);
        edt_ConfirmNewPassword=view.findViewById(R.id.edt_ConfirmNewPassword);
        // The submit control is looked up by the id btnAddPoints, and onClick matches on that same
        // id, so both must change together.
        btnChangePassword=view.findViewById(R.id.btnAddPoints);
        btnChangePassword.setOnClickListener(this);

        parentLayout = view.findViewById(R.id.layout);
        // A listener on the root scroll view makes it clickable so taps on its empty area are
        // consumed; its branch in onClick does nothing.
        parentLayout.setOnClickListener(this);

        imgoldpass=view.findViewById(R.id.imgoldpass);
        imgoldpass.setOnClickListener(this);

        imgnewpass=view.findViewById(R.id.imgnewpass);
        imgnewpass.setOnClickListener(this);

        imgCnewpass=view.findViewById(R.id.imgCnewpass);
        imgCnewpass.setOnClickListener(this);


    }

    private void changePassword() {
        // All three inputs are trimmed, so leading or trailing spaces are neither counted for
        // emptiness nor sent to the server.
        oldPasswordString = edt_OldPassword.getText().toString().trim();
        newPasswordString = edt_NewPassword.getText().toString().trim();
        conPasswordString = edt_ConfirmNewPassword.getText().toString().trim();

        if (oldPasswordString.isEmpty()) {
            edt_OldPassword.setError("Enter old password");
        } else if (newPasswordString.isEmpty()) {
            edt_NewPassword.setError("Enter new password");
        } else if (conPasswordString.isEmpty()) {
            edt_ConfirmNewPassword.setError("Enter confirm password");
        } else {
            // The comparison is exact and case-sensitive, after trimming.
            if (!newPasswordString.equals(conPasswordString)) {
                Toast.makeText(getContext(), "Both password can't match", Toast.LENGTH_SHORT).show();
            } else {
                progressBar.showDialog();
                ApiConfig apiConfig=AppConfig.getRetrofit().create(ApiConfig.class);
                // Only the old and new values are sent; the confirm value is used only for the
                // local match check.
                Call<DataResponse> call=apiConfig.changePassword(memberId, oldPasswordString, newPasswordString);
                call.enqueue(new Callback<DataResponse>() {
                    @Override
                    public void onResponse(Call<DataResponse> call, Response<DataResponse> response) {
                        // If the fragment detached while the request was in flight, the response
                        // is ignored, because toasts and startActivity need a context.
                        if (getContext() == null) return;
                        if (response.isSuccessful()) {
                            progressBar.hideDiaolg();
                            String status = response.body().getStatus();
                            if (status.equalsIgnoreCase("success")) {
                                Toast.makeText(getContext(), "Password change successfully", Toast.LENGTH_SHORT)
                                        .show();
                                // Starting HomePageActivity navigates away on success; the current
                                // activity is not finished here.
                                startActivity(new Intent(getActivity(), HomePageActivity.class));

                            } else {
                                // A non-success status string is shown to the user unchanged as
                                // the error message.
                                Toast.makeText(getContext(), status, Toast.LENGTH_SHORT)
                                        .show();
                            }
                        } else {
                            progressBar.hideDiaolg();
                            Toast.makeText(getContext(), "Password can't change", Toast.LENGTH_SHORT)
                                    .show();
                        }
                    }
                    @Override
                    public void onFailure(Call<DataResponse> call, Throwable t){
                        if (getContext() == null) return;
                        Toast.makeText(getContext(),"Network Connection Failure",Toast.LENGTH_SHORT).show();
                        progressBar.hideDiaolg();
                    }
                });
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId()==R.id.btnAddPoints){
            changePassword();
        }
        if (v.getId() == R.id.layout){

        }
        if (v.getId() == R.id.imgoldpass){
            // The field counts as masked when its transformation method is the
            // PasswordTransformationMethod singleton. Switching to HideReturnsTransformationMethod
            // shows the characters, and the icon is swapped to match, so each tap flips the state.
            if (edt_OldPassword.getTransformationMethod().equals(PasswordTransformationMethod.getInstance())) {
                imgoldpass.setImageResource(R.drawable.ic_visibility);
                //Show Password
                edt_OldPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                imgoldpass.setImageResource(R.drawable.ic_visibility_off);
                //Hide Password
                edt_OldPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        }
        // This is the same toggle for the new password field, independent of the other two.
        if (v.getId() == R.id.imgnewpass){
            if (edt_NewPassword.getTransformationMethod().equals(PasswordTransformationMethod.getInstance())) {
                imgnewpass.setImageResource(R.drawable.ic_visibility);
                //Show Password
                edt_NewPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                imgnewpass.setImageResource(R.drawable.ic_visibility_off);
                //Hide Password
                edt_NewPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        }
        // This is the same toggle for the confirm field.
        if (v.getId() == R.id.imgCnewpass) {
            if (edt_ConfirmNewPassword.getTransformationMethod().equals(PasswordTransformationMethod.getInstance())) {
                imgCnewpass.setImageResource(R.drawable.ic_visibility);
                //Show Password
                edt_ConfirmNewPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                imgCnewpass.setImageResource(R.drawable.ic_visibility_off);
                //Hide Password
                edt_ConfirmNewPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        }
    }
}
