/*
 * Supplies the PhonePe specifics to the shared editing flow: its layout, the edit box and save
 * button ids, the title, the saved PhonePe field used to prefill, and the update request. Input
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
 * Edits the member's saved PhonePe number, sent with updatePhonepeDetails under the status "phonepeNo".
 */
public class ManagePhonePayActivity extends ManagePaymentNumberActivity {

    @Override
    int layout() {
        return R.layout.activity_manage_phone_pay;
    }

    @Override
    int editId() {
        return R.id.phonePeEdit;
    }

    @Override
    int saveId() {
        return R.id.phonePeSaveBtn;
    }

    @Override
    String title() {
        return "Manage PhonePe";
    }

    @Override
    String savedNumber(PaymentDetailsModel paymentDetailsModel) {
        return paymentDetailsModel.getPhonePayNum();
    }

    @Override
    Call<DataResponse> update(ApiConfig apiConfig, String memberId, String mobileno) {
        return apiConfig.updatePhonepeDetails(memberId, "phonepeNo", mobileno);
    }
}
