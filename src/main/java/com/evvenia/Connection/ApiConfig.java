/*
 * Declares the Retrofit service interface for the backend. Each method maps to one POST to a PHP
 * script, resolved against the base URL of the Retrofit instance that creates the implementation,
 * and returns an unexecuted Call that the caller runs with execute or enqueue. Most methods are
 * form-url-encoded, so each @Field argument becomes one name=value pair in the body. Methods
 * without parameters send no fields, and UploadMessageImage sends a multipart body instead.
 * Responses are decoded into DataResponse, except setLoginStatus, which uses UpdateStatusResponse.
 * Some scripts are shared by several methods that differ only in the fields and the status value
 * they send.
 */
package com.evvenia.Connection;

import com.evvenia.Models.DataResponse;
import com.evvenia.Models.UpdateStatusResponse;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * Retrofit builds the implementation from these annotations at runtime. A path with a leading
 * slash would resolve against the host root and drop the base URL's path segments, so every path
 * here is relative.
 */
public interface ApiConfig {

    /**
     * Posts to the same script as verifyOtp. The two requests differ only in the otp field and the
     * status value the caller supplies.
     */
    @FormUrlEncoded
    @POST("otpVerificationRegistration.php")
    Call<DataResponse> sendOtp(@Field("mobileNum") String mobileNo,
                               @Field("status") String status
    );
    /**
     * Adds the entered otp to the fields sendOtp posts to the registration OTP script.
     */
    @FormUrlEncoded
    @POST("otpVerificationRegistration.php")
    Call<DataResponse> verifyOtp(@Field("mobileNum") String mobileNo,
                                 @Field("otp") String otp,
                                 @Field("status") String status
    );
    /**
     * Same shape as sendOtp, but it targets the separate forgot-password OTP script.
     */
    @FormUrlEncoded
    @POST("otpVerificationForgatePass.php")
    Call<DataResponse> sendOtpForgatePass(@Field("mobileNum") String mobileNo,
                               @Field("status") String status
    );
    /**
     * Pairs with sendOtpForgatePass on the same script, adding the otp field.
     */
    @FormUrlEncoded
    @POST("otpVerificationForgatePass.php")
    Call<DataResponse> verifyForgatePass(@Field("mobileNum") String mobileNo,
                                 @Field("otp") String otp,
                                 @Field("status") String status
    );


    @FormUrlEncoded
    @POST("userRegistration.php")
    Call<DataResponse> userRegistration(
                                        @Field("name") String name,
                                        @Field("mobileNum") String mobileNo,
                                        @Field("password") String password,
                                        @Field("member_passcode") String passcode,
                                        @Field("email") String email,
                                        @Field("referid") String referid
    );


    /**
     * Sends only the mobile number and password. The login result comes back as a DataResponse
     * like most other calls.
     */
    @FormUrlEncoded
    @POST("userLogin.php")
    Call<DataResponse> getLoginDetails(
                                        @Field("mobileNum") String mobileNo,
                                        @Field("password") String password
    );

    @POST("UpdateMemberLoginStatus.php")
    @FormUrlEncoded
    Call<UpdateStatusResponse> setLoginStatus(
            @Field("member_id") String member_id,
            @Field("status") String status
    );


    /**
     * Sends a mobile number and a new password to a script separate from the forgot-password OTP
     * methods above.
     */
    @FormUrlEncoded
    @POST("forgatePassword.php")
    Call<DataResponse> forgatePassword(
            @Field("mobileNum") String mobileNum,
            @Field("password") String password
    );

    @POST("admin_details.php")
    Call<DataResponse> getAdminDetails(

    );


    @POST("offers.php")
    Call<DataResponse> getOffersTitle(

    );

    @POST("game.php")
    Call<DataResponse> getGameDetails(

    );

    /**
     * The key here is memberid, with no underscore, whereas most calls use member_id. Each key
     * must match exactly what its script reads.
     */
    @FormUrlEncoded
    @POST("getMessages.php")
    Call<DataResponse> getMessages(
            @Field("memberid") String memberid

    );

    @FormUrlEncoded
    @POST("sendMessage.php")
    Call<DataResponse> sendMessage(
            @Field("member_id") String member_id,
            @Field("message") String message
    );

    /**
     * This script uses the camel-case key memberId.
     */
    @FormUrlEncoded
    @POST("passcode.php")
    Call<DataResponse> getPasscode(

            @Field("memberId") String memberId,
            @Field("passcode") String passcode

    );

    @FormUrlEncoded
    @POST("getMemberDetail.php")
    Call<DataResponse> getMemberDetail(

            @Field("member_id") String memberId

    );

    @POST("getMarketDetails.php")
    Call<DataResponse> getMarketDetailsList(

    );

    @POST("gameRate.php")
    Call<DataResponse> getGameRateList(

    );

    /**
     * Sends both the id and the name of the market.
     */
    @FormUrlEncoded
    @POST("selectGame.php")
    Call<DataResponse> getTabGameList(

            @Field("market_id") String market_id,
            @Field("market_name") String market_name

    );

    @POST("bat_number_game.php")
    Call<DataResponse> getGameNumber(

    );

    /**
     * The whole bet description travels as one pre-built string in the openGame_bet_datails field.
     * Whatever structure the caller serialises is passed through unchanged as a single form value.
     */
    @FormUrlEncoded
    @POST("openGame.php")
    Call<DataResponse> setOpenGameDetails(

            @Field("openGame_bet_datails") String bet_details

    );

    /**
     * All nine values are Strings, so the caller formats numbers itself. Retrofit form-encodes
     * each value; for example, a bet_amount of "10" is sent as bet_amount=10.
     */
    @FormUrlEncoded
    @POST("setBet.php")
    Call<DataResponse> setBettingDetails(

            @Field("member_id") String member_id,
            @Field("market_id") String market_id,
            @Field("market_name") String market_name,
            @Field("game_name") String game_name,
            @Field("game_id") String game_id,
            @Field("choice_id") String choice_id,
            @Field("bet_num") String bet_num,
            @Field("bet_type") String bet_type,
            @Field("bet_amount") String bet_amount

    );

    /**
     * Like setOpenGameDetails, this sends one pre-serialised string, here under
     * jantari_bet_details.
     */
    @FormUrlEncoded
    @POST("jantari_betting.php")
    Call<DataResponse> setJantariBettingDetails(

            @Field("jantari_bet_details") String bet_details

    );

    /**
     * A sangam bet carries two numbers, in bat_number_sangam_one and bat_number_sangam_second. The
     * amount key is bat_amount, not bet_amount as in setBettingDetails.
     */
    @FormUrlEncoded
    @POST("sangamBat.php")
    Call<DataResponse> sangamBat(

            @Field("member_id") String member_id,
            @Field("market_id") String market_id,
            @Field("market_name") String market_name,
            @Field("game_name") String game_name,
            @Field("game_id") String game_id,
            @Field("choice_id") String choice_id,
            @Field("bat_number_sangam_one") String bat_number_one,
            @Field("bat_number_sangam_second") String bat_number_sec,
            @Field("bet_type") String bet_type,
            @Field("bat_amount") String bat_amount

    );

    /**
     * Takes only the member id, with no date range, unlike the other history calls.
     */
    @FormUrlEncoded
    @POST("GetWalletTransactionHistory.php")
    Call<DataResponse> GetTransactionHistory(

            @Field("member_id") String member_id

    );


    /**
     * Like getMessages, this uses the underscore-free key memberid.
     */
    @POST("get_gameoffer_notification.php")
    @FormUrlEncoded
    Call<DataResponse> getGameOfferNotification(
            @Field("memberid") String memberid
    );

    @POST("UploadMessageImage.php")
    @Multipart
    Call<DataResponse> UploadMessageImage(
            @Part MultipartBody.Part file,
            @Part("member_id") RequestBody member_id

    );


    /**
     * The Market_type value selects which star-line markets are requested. The same key, with its
     * capital M, is used by getStarLineHistory, getStarLineRate and getStarLineChart.
     */
    @FormUrlEncoded
    @POST("starLineMarketList.php")
    Call<DataResponse> getStarLineMarket(
            @Field("Market_type") String Market_type
    );

    /**
     * The bid details travel as one pre-serialised string under star_line_bid.
     */
    @FormUrlEncoded
    @POST("startLineBid.php")
    Call<DataResponse> setStarLineBid(
            @Field("star_line_bid") String starLineBidDetails
    );
    /**
     * Unlike setBettingDetails, this sends no market id or name. It adds the bet time as a
     * caller-formatted string.
     */
    @FormUrlEncoded
    @POST("starLineBat.php")
    Call<DataResponse> setBettingStarLine(
            @Field("member_id") String member_id,
            @Field("game_name") String game_name,
            @Field("game_id") String game_id,
            @Field("choice_id") String choice_id,
            @Field("bet_num") String bet_num,
            @Field("bet_amount") String bet_amount,
            @Field("star_line_bat_time") String star_line_bat_time
    );


    /**
     * date_from and date_to are plain Strings, so the date format is whatever the caller builds.
     * The same applies to every other date-range call below.
     */
    @FormUrlEncoded
    @POST("starLineTrasectionHistory.php")
    Call<DataResponse> getStarLineHistory(
            @Field("member_id") String member_id,
            @Field("Market_type") String Market_type,
            @Field("date_from") String date_from,
            @Field("date_to") String date_to
    );

    @FormUrlEncoded
    @POST("starLineRate.php")
    Call<DataResponse> getStarLineRate(
            @Field("Market_type") String Market_type
    );


    @FormUrlEncoded
    @POST("startLineChart.php")
    Call<DataResponse> getStarLineChart(
            @Field("Market_type") String Market_type
    );

    /**
     * Uses the same member-plus-date-range shape as getdelhiBidHistory, but posts to a different
     * script.
     */
    @FormUrlEncoded
    @POST("getDelhiWinningHistory.php")
    Call<DataResponse> getDelhiWinningHistory(
            @Field("member_id") String member_id,
            @Field("date_from") String date_from,
            @Field("date_to") String date_to
    );

    @FormUrlEncoded
    @POST("getdelhiBidHistory.php")
    Call<DataResponse> getdelhiBidHistory(
            @Field("member_id") String member_id,
            @Field("date_from") String date_from,
            @Field("date_to") String date_to
    );

    /**
     * Takes only market_id.
     */
    @FormUrlEncoded
    @POST("getMarketChartList.php")
    Call<DataResponse> getMarketChartList(
            @Field("market_id") String market_id
    );

    /**
     * These three roulette reads take no fields, so what they return does not depend on the
     * member.
     */
    @POST("rouletteGameList.php")
    Call<DataResponse> getRouttetGameList(
    );

    @POST("roulettewinnumber.php")
    Call<DataResponse> getWinningNumberRoulette(
    );

    @POST("GetRoulettBet.php")
    Call<DataResponse> GetRoulettBet(
    );

    /**
     * Sends the roulette bet with its open and close times as Strings. The Java parameter game_id
     * goes out under the key gameid.
     */
    @FormUrlEncoded
    @POST("rouletteBat.php")
    Call<DataResponse> setBatRoulette(

            @Field("member_id") String member_id,
            @Field("bat_number") String bat_number,
            @Field("bat_amount") String bat_amount,
            @Field("bat_open_time") String bat_open_time,
            @Field("bat_close_time") String bat_close_time,
            @Field("gameid") String game_id
    );

    @FormUrlEncoded
    @POST("rouletteTrasectionHistory.php")
    Call<DataResponse> getRouletteHistory(
            @Field("member_id") String member_id
    );

    /**
     * Sends lastid together with memberid as form fields.
     */
    @FormUrlEncoded
    @POST("getNotificationList.php")
    Call<DataResponse> getNotificationList(
            @Field("memberid") String memberid,
            @Field("lastid") String lastid
    );

    @POST("getDelhiMarket.php")
    Call<DataResponse> getDelhiMarket(

    );


    /**
     * Sends the sender's member_id, the recipient's mobile number and the amount, all as Strings.
     */
    @FormUrlEncoded
    @POST("moneytransfer.php")
    Call<DataResponse> moneyTransfer(@Field("member_id") String member_id,
                                     @Field("mobile") String mobile,
                                     @Field("amount") String amount
    );
    /**
     * Identifies the notification by notification_id for the given member.
     */
    @FormUrlEncoded
    @POST("update_notification_read_status.php")
    Call<DataResponse> markNotificationRead(
            @Field("member_id") String member_id,
            @Field("notification_id") String notification_id
    );

    /**
     * This history script reads member_id plus a from/to date range.
     */
    @FormUrlEncoded
    @POST("transectionHistory.php")
    Call<DataResponse> getTransectionHistory(@Field("member_id") String member_id,
                                     @Field("date_from") String date_from,
                                             @Field("date_to") String date_to
    );
    @FormUrlEncoded
    @POST("membeProfileDetails.php")
    Call<DataResponse> getProfileDetails(@Field("member_id") String member_id
    );


    @POST("offerTable.php")
    Call<DataResponse> offerTable(
    );

    /**
     * Uses the camel-case key memberId, like getPasscode.
     */
    @FormUrlEncoded
    @POST("getReferEarnDetail.php")
    Call<DataResponse> getReferEarnDetail(@Field("memberId") String memberId
    );


    /**
     * Sends both the old and the new password, under the keys member_password_old and
     * new_password.
     */
    @FormUrlEncoded
    @POST("change_password.php")
    Call<DataResponse> changePassword(@Field("member_id") String memberId,
                                      @Field("member_password_old") String oldPassword,
                                      @Field("new_password") String newPassword
    );
    /**
     * Sends the member's password together with the new passcode under member_passcode.
     */
    @FormUrlEncoded
    @POST("forgatePasscode.php")
    Call<DataResponse> forgatePasscode(@Field("member_id") String memberId,
                                      @Field("memberPassword") String memberPassword,
                                      @Field("member_passcode") String newPasscode
    );

    /**
     * Sends the amount together with the caller's transaction id and payment type strings.
     */
    @FormUrlEncoded
    @POST("addMoney.php")
    Call<DataResponse> addMoneyInfo(@Field("member_id") String memberId,
                                       @Field("amount") String amount,
                                       @Field("transection_id") String transectionId,
                                       @Field("PaymentType") String paymentType
    );

    /**
     * Sends only the member and the requested amount.
     */
    @FormUrlEncoded
    @POST("withdrawalrequest.php")
    Call<DataResponse> withdrawPointRequest(@Field("member_id") String memberId,
                                    @Field("amount") String amount
    );

    @FormUrlEncoded
    @POST("GetWinningTransactionDetails.php")
    Call<DataResponse> GetWinningTransactionDetails(@Field("member_id") String memberId,
                                    @Field("date_from") String date_from,
                                    @Field("date_to") String date_to
    );

    /**
     * Sends the caller's token string under the key token, together with member_id.
     */
    @FormUrlEncoded
    @POST("sendNotficationDetails.php")
    Call<DataResponse> sendNotificationDetails(@Field("member_id") String memberId,
                                               @Field("token") String token
    );


    /**
     * This is the first of four methods that post to updateMemberPaymentDetails.php. Each sends
     * member_id and status plus its own set of detail fields, and this one sends the five
     * bank-account fields.
     */
    @FormUrlEncoded
    @POST("updateMemberPaymentDetails.php")
    Call<DataResponse> updateBankDetails(@Field("member_id") String memberId,
                                         @Field("status") String status,
                                         @Field("ac_holder_name") String acHolderName,
                                         @Field("account_no") String acNo,
                                         @Field("ifsc_code") String ifscCode,
                                         @Field("bank_name") String bankName,
                                         @Field("branch_name") String branchName
    );


    /**
     * Sends a single number under google_pay_no, along with member_id and status.
     */
    @FormUrlEncoded
    @POST("updateMemberPaymentDetails.php")
    Call<DataResponse> updateGooglePayDetails(@Field("member_id") String memberId,
                                         @Field("status") String status,
                                         @Field("google_pay_no") String gPayNo
    );
    /**
     * Sends a single number under phone_pay_no.
     */
    @FormUrlEncoded
    @POST("updateMemberPaymentDetails.php")
    Call<DataResponse> updatePhonepeDetails(@Field("member_id") String memberId,
                                         @Field("status") String status,
                                         @Field("phone_pay_no") String PhonePayNo
    );
    /**
     * Sends a single number under mobileno.
     */
    @FormUrlEncoded
    @POST("updateMemberPaymentDetails.php")
    Call<DataResponse> updatePaytmDetails(@Field("member_id") String memberId,
                                         @Field("status") String status,
                                         @Field("mobileno") String paytmNo
    );

    /**
     * Reads back the payment details that the four update methods above store.
     */
    @FormUrlEncoded
    @POST("fetchMemberPaymentDetails.php")
    Call<DataResponse> getPaymentDetaislList(
            @Field("member_id") String memberId
    );

    /**
     * Takes only member_id.
     */
    @FormUrlEncoded
    @POST("transectionId.php")
    Call<DataResponse> getTransectionId(
            @Field("member_id") String memberId
    );


}
