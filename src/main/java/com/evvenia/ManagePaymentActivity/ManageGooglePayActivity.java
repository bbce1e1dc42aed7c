/*
 * Supplies the Google Pay specifics to the shared number-editing screen. These are the layout, the
 * ids of the edit box and save button, the toolbar title, the saved field that prefills the box,
 * and the request that saves it. Validation, loading and saving all happen in
 * ManagePaymentNumberActivity.
 */
package com.evvenia.ManagePaymentActivity;

import com.evvenia.Connection.ApiConfig;
import com.evvenia.Models.DataResponse;
import com.evvenia.Models.PaymentDetailsModel;
import com.evvenia.R;

import retrofit2.Call;

/**
 * Edits the member's saved Google Pay number, sent with updateGooglePayDetails under the status "googlePay".
 */
public class ManageGooglePayActivity extends ManagePaymentNumberActivity {

    @Override
    int layout() {
        return R.layout.activity_manage_google_pay;
    }

    @Override
    int editId() {
        return R.id.googlePayEdit;
    }

    @Override
    int saveId() {
        return R.id.googlePaySaveBtn;
    }

    @Override
    String title() {
        return "Manage Google Pay";
    }

    @Override
    String savedNumber(PaymentDetailsModel paymentDetailsModel) {
        return paymentDetailsModel.getGooglePayNum();
    }

    @Override
    Call<DataResponse> update(ApiConfig apiConfig, String memberId, String mobileno) {
        return apiConfig.updateGooglePayDetails(memberId, "googlePay", mobileno);
    }
}
