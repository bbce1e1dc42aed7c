/*
 * Supplies the Paytm specifics to the shared editing flow: its layout, the edit box and save
 * button ids, the title, the saved Paytm field used to prefill, and the update request. Input
 * checks, the progress dialog, and reloading the saved details after a successful save all come
 * from ManagePaymentNumberActivity.
 */
package com.evvenia.ManagePaymentActivity;

import com.evvenia.Connection.ApiConfig;
import com.evvenia.Models.DataResponse;
import com.evvenia.Models.PaymentDetailsModel;
import com.evvenia.R;

import retrofit2.Call;

/**
 * Edits the member's saved Paytm number, sent with updatePaytmDetails under the status "paytmNo".
 */
public class ManagePaytmActivity extends ManagePaymentNumberActivity {

    @Override
    int layout() {
        return R.layout.activity_manage_paytm;
    }

    @Override
    int editId() {
        return R.id.paytmEdit;
    }

    @Override
    int saveId() {
        return R.id.paytmSaveBtn;
    }

    @Override
    String title() {
        return "Manage Paytm";
    }

    @Override
    String savedNumber(PaymentDetailsModel paymentDetailsModel) {
        return paymentDetailsModel.getPaytmNum();
    }

    @Override
    Call<DataResponse> update(ApiConfig apiConfig, String memberId, String mobileno) {
        return apiConfig.updatePaytmDetails(memberId, "paytmNo", mobileno);
    }
}
