/*
 * Fetches app data from a Retrofit API and publishes each result into a static MutableLiveData
 * holder that views observe through DataViewModel. The constructor stores the context and the
 * customer id from the "CustomerDetails" preferences. It creates each listed holder only if it is
 * still null, and for four of them it starts a first fetch. Each fetch method builds an ApiConfig,
 * enqueues one call and, on a successful response, calls setValue from the callback; on Android,
 * Retrofit delivers these callbacks on the main thread, which setValue requires. The holders and
 * customerid are static, so a fetch run before any constructor has set them has no holder to write
 * to and no customer id to send.
 */
package com.evvenia.Mvvm;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import androidx.lifecycle.MutableLiveData;

import com.evvenia.Connection.ApiConfig;
import com.evvenia.Connection.AppConfig;
import com.evvenia.Models.AdminDetaisModel;
import com.evvenia.Models.BannerModel;
import com.evvenia.Models.DataResponse;
import com.evvenia.Models.GameNumberModel;
import com.evvenia.Models.MarketListModel;
import com.evvenia.Models.MemberDetailModel;
import com.evvenia.Models.Message;
import com.evvenia.Models.PaymentDetailsModel;
import com.evvenia.Models.ProfileDetailsModal;
import com.evvenia.Models.ReferDetailModel;
import com.evvenia.Models.StarLineMarketModel;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FetchDataRepository {
    /**
     * Static and replaced by every constructor call, so callbacks show their Toasts through the
     * most recently supplied context.
     */
    public static Context context;
    public static MutableLiveData<List<ProfileDetailsModal>> profiledetailmodel;
    public static MutableLiveData<List<Message>> message;
    public static MutableLiveData<List<ReferDetailModel>> referdetailmodel;
    public static MutableLiveData<List<AdminDetaisModel>> admindetailmodel;
    public static MutableLiveData<List<PaymentDetailsModel>> paymentdetailmodel;
    public static MutableLiveData<List<GameNumberModel>> singledigitmodel;
    public static MutableLiveData<List<GameNumberModel>> doubledigitmodel;
    public static MutableLiveData<List<GameNumberModel>> singlepanamdoel;
    public static MutableLiveData<List<GameNumberModel>> doublepanamodel;
    public static MutableLiveData<List<GameNumberModel>> triplepanamodel;
    public static MutableLiveData<List<MarketListModel>> marketlistmodel;
    public static MutableLiveData<List<BannerModel>> bannermodel;
    public static MutableLiveData<List<MemberDetailModel>> memberdetailmodel;
    public static MutableLiveData<List<StarLineMarketModel>> starlinemarketlist;
    public static MutableLiveData<String> whatspno;
    public static MutableLiveData<List<MarketListModel>> delhimarketlistmodel;
    public static MutableLiveData<String> delhirate;
    public static MutableLiveData<String> walletbalance;
    public static MutableLiveData<String> centerstatus;
    public static MutableLiveData<String> Latitude;
    /**
     * Empty string when no id is stored; it is sent with the profile, payment, refer, member and
     * message requests, and getMessages re-reads it.
     */
    public static String customerid;

    @SuppressLint("LongLogTag")
    public FetchDataRepository(Context context) {
        // This assigns the static field through the instance, so it changes the context for all
        // callbacks, including ones already in flight.
        this.context = context;
        SharedPreferences sharedPreferences = context.getSharedPreferences("CustomerDetails", Context.MODE_PRIVATE);
        // Read again on every construction, so a newly created repository picks up an id stored
        // since the previous one was made.
        customerid = sharedPreferences.getString("CustomerId", "");
        // The null checks keep one holder per field for the whole process, so observers attached
        // through an earlier view model stay bound to the same objects.
        if (profiledetailmodel == null) {
            profiledetailmodel = new MutableLiveData<>();
        }
        if (paymentdetailmodel == null) {
            paymentdetailmodel = new MutableLiveData<>();
        }
        if (whatspno == null) {
            whatspno = new MutableLiveData<>();
        }
        if (referdetailmodel == null) {
            referdetailmodel = new MutableLiveData<>();
        }
        if (admindetailmodel == null) {
            admindetailmodel = new MutableLiveData<>();
            // The first fetch starts only after the holder exists, because its callback writes
            // into that holder.
            getAdminDetailsall();
        }
        if (singledigitmodel == null) {
            singledigitmodel = new MutableLiveData<>();
            // The enqueued callback runs later, by which time the constructor has gone on to
            // create the other four game-number holders that the response also fills.
            getGameNumbers();
        }

        if (doubledigitmodel == null) {
            doubledigitmodel = new MutableLiveData<>();
        }
        if (singlepanamdoel == null) {
            singlepanamdoel = new MutableLiveData<>();
        }
        if (doublepanamodel == null) {
            doublepanamodel = new MutableLiveData<>();
        }
        if (triplepanamodel == null) {
            triplepanamodel = new MutableLiveData<>();
        }
        if (marketlistmodel == null) {
            marketlistmodel = new MutableLiveData<>();
            marketListModel();
        }
        if (bannermodel == null) {
            bannermodel = new MutableLiveData<>();
            getsliderimages();
        }
        if (memberdetailmodel == null) {
            memberdetailmodel = new MutableLiveData<>();
        }
        if (message == null) {
            message = new MutableLiveData<>();
        }
        if (delhimarketlistmodel == null) {
            delhimarketlistmodel = new MutableLiveData<>();
        }
        if (starlinemarketlist == null) {
            starlinemarketlist = new MutableLiveData<>();
        }
        if (delhirate == null) {
            delhirate = new MutableLiveData<>();
        }
        if (walletbalance == null) {
            walletbalance = new MutableLiveData<>();
        }
    }

    @SuppressLint("LongLogTag")
    public static void profileDetails() {
        ApiConfig apiConfig = AppConfig.getRetrofit().create(ApiConfig.class);
        Call<DataResponse> call = apiConfig.getProfileDetails(customerid);
        call.enqueue(new Callback<DataResponse>() {
            @Override
            public void onResponse(Call<DataResponse> call, Response<DataResponse> response) {
                // A 2xx response with no body counts as a failure here, and the status is compared
                // case-insensitively, so "SUCCESS" also passes.
                if (response.isSuccessful() && response.body() != null) {
                    String status = response.body().getStatus();
                    if (status.equalsIgnoreCase("success")) {
                        profiledetailmodel.setValue(response.body().getProfileDetailsModals());
                    } else {
                        // Any other status keeps the previous profile value and only logs it and
                        // shows a Toast.
                        Log.w("FetchDataRepository", "⚠️ Profile details API returned non-success status: " + status);
                        // Only shows the Toast once a constructor has stored a context.
                        if (context != null) {
                            Toast.makeText(context, "Account status issue. Please contact support.", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    // The log shows "Response body null" for a 2xx response without a body and the
                    // HTTP code otherwise.
                    Log.e("FetchDataRepository", "❌ Profile details API failed: " + (response.isSuccessful() ? "Response body null" : response.code()));
                    // Show error message to user
                    if (context != null) {
                        Toast.makeText(context, "Unable to fetch account details. Please try again.", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<DataResponse> call, Throwable t) {
                Log.e("FetchDataRepository", "❌ Network error fetching profile details: " + t.getMessage());
                // Show network error message to user
                if (context != null) {
                    Toast.makeText(context, "Network error. Please check your connection.", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public static void fetchSavePaymentList() {
        ApiConfig apiConfig = AppConfig.getRetrofit().create(ApiConfig.class);
        Call<DataResponse> call = apiConfig.getPaymentDetaislList(customerid);
        call.enqueue(new Callback<DataResponse>() {
            @Override
            public void onResponse(Call<DataResponse> call, Response<DataResponse> response) {
                if (response.isSuccessful() && response.body() != null) {
                    // The status is null-checked before comparing, and a non-success status or
                    // non-2xx response leaves the previous payment list in place without notice.
                    if (response.body().getStatus() != null && response.body().getStatus().equalsIgnoreCase("success")) {
                        paymentdetailmodel.setValue(response.body().getMemberPaymentList());
                    }
                }
            }

            @Override
            public void onFailure(Call<DataResponse> call, Throwable t) {
                // Only a transport failure such as no connectivity reaches here; HTTP error codes
                // go to onResponse.
                Toast.makeText(context, "Network Connection Failure", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void getAdminDetailsall() {
        ApiConfig apiConfig = AppConfig.getRetrofit().create(ApiConfig.class);
        Call<DataResponse> call = apiConfig.getAdminDetails();
        call.enqueue(new Callback<DataResponse>() {
            @Override
            public void onResponse(Call<DataResponse> call, Response<DataResponse> response) {
                // Both branches below set the same list, so any 2xx response replaces the admin
                // details whatever its status; a non-2xx response or a network failure leaves them
                // unchanged.
                if (response.isSuccessful()) {
                    if (response.body().getStatus().equalsIgnoreCase("success")) {
                        admindetailmodel.setValue(response.body().getAdminDetaisModels());
                    } else {
                        admindetailmodel.setValue(response.body().getAdminDetaisModels());
                    }
                }
            }

            @Override
            public void onFailure(Call<DataResponse> call, Throwable t) {

            }
        });
    }
    /**
     * Sends the same admin request as getAdminDetailsall and writes the same holder, so a 2xx
     * response updates admindetailmodel regardless of status in every branch.
     */
    public static void getAdminDetails() {
        ApiConfig apiConfig = AppConfig.getRetrofit().create(ApiConfig.class);
        Call<DataResponse> call = apiConfig.getAdminDetails();
        call.enqueue(new Callback<DataResponse>() {
            @Override
            public void onResponse(Call<DataResponse> call, Response<DataResponse> response) {
                if (response.isSuccessful()) {
                    if (response.body().getStatus().equalsIgnoreCase("success")) {
                        if (response.body().getStatus().equalsIgnoreCase("success")) {
                            admindetailmodel.setValue(response.body().getAdminDetaisModels());
                        } else {
                            admindetailmodel.setValue(response.body().getAdminDetaisModels());
                        }
                    } else {
                        admindetailmodel.setValue(response.body().getAdminDetaisModels());
                    }
                }
            }

            @Override
            public void onFailure(Call<DataResponse> call, Throwable t) {

            }
        });
    }
    public static void getReferEarnDetail() {
        ApiConfig apiConfig = AppConfig.getRetrofit().create(ApiConfig.class);
        Call<DataResponse> call = apiConfig.getReferEarnDetail(customerid);
        call.enqueue(new Callback<DataResponse>() {
            @Override
            public void onResponse(Call<DataResponse> call, Response<DataResponse> response) {
                // Both branches set the refer list, so the status does not affect the result; only
                // a non-2xx response keeps the old value.
                if (response.isSuccessful()) {
                    if (response.body().getStatus().equalsIgnoreCase("success")) {
                        referdetailmodel.setValue(response.body().getReferDetailModels());
                    } else {
                        referdetailmodel.setValue(response.body().getReferDetailModels());
                    }
                }
            }

            @Override
            public void onFailure(Call<DataResponse> call, Throwable t) {

            }
        });
    }
    public static void getGameNumbers() {
        ApiConfig apiConfig = AppConfig.getRetrofit().create(ApiConfig.class);
        Call<DataResponse> call = apiConfig.getGameNumber();
        call.enqueue(new Callback<DataResponse>() {
            @Override
            public void onResponse(Call<DataResponse> call, Response<DataResponse> response) {
                // One response carries all five lists, and they are set only together on
                // "success", so the five holders always come from the same response.
                if (response.isSuccessful()) {
                    if (response.body().getStatus().equalsIgnoreCase("success")) {
                        singledigitmodel.setValue(response.body().getSingledigitlist());
                        doubledigitmodel.setValue(response.body().getDoubledigitlist());
                        singlepanamdoel.setValue(response.body().getSinglepanalist());
                        doublepanamodel.setValue(response.body().getDoublepanalist());
                        triplepanamodel.setValue(response.body().getTriplepanalist());
                    }
                }
            }

            @Override
            public void onFailure(Call<DataResponse> call, Throwable t) {

            }
        });
    }

    public static void marketListModel() {
        // Progress goes to standard output rather than Log at each step.
        System.out.println("🔍 FetchDataRepository.marketListModel() called");
        ApiConfig apiConfig = AppConfig.getRetrofit().create(ApiConfig.class);
        Call<DataResponse> call = apiConfig.getMarketDetailsList();
        call.enqueue(new Callback<DataResponse>() {
            @Override
            public void onResponse(Call<DataResponse> call, Response<DataResponse> response) {
                System.out.println("🔍 Market API Response: " + response.isSuccessful());
                if (response.isSuccessful()) {
                    String status = response.body().getStatus();
                    System.out.println("🔍 Market API Status: " + status);
                    if (status.equalsIgnoreCase("success")) {
                        // The size is printed before the list is published, so this line expects a
                        // non-null list on a success response.
                        System.out.println("🔍 Market List Size: " + response.body().getMarketList().size());
                        marketlistmodel.setValue(response.body().getMarketList());
                    } else {
                        System.out.println("❌ Market API Error: " + response.body().getMessage());
                        // A non-success status keeps the previous market list and only tells the
                        // user through a Toast.
                        Toast.makeText(context, "No Any Market", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    System.out.println("❌ Market API Failed: " + response.code());
                }
            }

            @Override
            public void onFailure(Call<DataResponse> call, Throwable t) {
                System.out.println("❌ Market API Network Error: " + t.getMessage());
                Toast.makeText(context, "Network Connection Failure", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void getsliderimages() {
        ApiConfig apiConfig = AppConfig.getRetrofit().create(ApiConfig.class);
        Call<DataResponse> call = apiConfig.offerTable();
        call.enqueue(new Callback<DataResponse>() {
            @Override
            public void onResponse(Call<DataResponse> call, Response<DataResponse> response) {
                // Only a "success" status replaces the banners; anything else keeps the last list.
                if (response.isSuccessful()) {
                    if (response.body().getStatus().equalsIgnoreCase("success")) {
                        bannermodel.setValue(response.body().getBannerModels());
                    }
                }
            }

            @Override
            public void onFailure(Call<DataResponse> call, Throwable t) {
                Toast.makeText(context, "Network Connection Error", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void getMemberDetail() {
        ApiConfig apiConfig = AppConfig.getRetrofit().create(ApiConfig.class);
        // Sends the id cached by the last constructor or getMessages call.
        Call<DataResponse> call = apiConfig.getMemberDetail(customerid);
        call.enqueue(new Callback<DataResponse>() {
            @Override
            public void onResponse(Call<DataResponse> call, Response<DataResponse> response) {
                if (response.isSuccessful()) {
                    if (response.body().getStatus().equalsIgnoreCase("success")) {
                        memberdetailmodel.setValue(response.body().getMemberDetailModels());
                    }
                }
            }

            @Override
            public void onFailure(Call<DataResponse> call, Throwable t) {
                Toast.makeText(context, "Network Connection Error", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void getMessages(Context context) {
        // The id is read from the given context's preferences and stored in the static field, so
        // later requests from other methods also send this value.
        SharedPreferences sharedPreferences = context.getSharedPreferences("CustomerDetails", Context.MODE_PRIVATE);
        customerid = sharedPreferences.getString("CustomerId", "");
        ApiConfig apiConfig = AppConfig.getRetrofit().create(ApiConfig.class);
        Call<DataResponse> call = apiConfig.getMessages(customerid);
        call.enqueue(new Callback<DataResponse>() {
            @Override
            public void onResponse(Call<DataResponse> call, Response<DataResponse> response) {
                if (response.isSuccessful()) {
                    if (response.body().getStatus().equalsIgnoreCase("success")) {
                        message.setValue(response.body().getMessages());
                    }
                }
            }

            @Override
            public void onFailure(Call<DataResponse> call, Throwable t) {
                // This uses the method's own context parameter, which shadows the static field.
                Toast.makeText(context, "Network Connection Error", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void getStarLineMarket(String strmarkettype) {
        ApiConfig apiConfig = AppConfig.getRetrofit().create(ApiConfig.class);
        // The market type is passed straight to the API, and each response replaces the single
        // shared list, so when requests for two types overlap the last response to arrive wins.
        Call<DataResponse> call = apiConfig.getStarLineMarket(strmarkettype);
        call.enqueue(new Callback<DataResponse>() {
            @Override
            public void onResponse(Call<DataResponse> call, Response<DataResponse> response) {
                if (response.isSuccessful()) {
                    if (response.body().getStatus().equalsIgnoreCase("success")) {
                        starlinemarketlist.setValue(response.body().getStarLineMarketList());
                    }
                }
            }

            @Override
            public void onFailure(Call<DataResponse> call, Throwable t) {

            }
        });
    }

    public static void getDelhiMarket() {
        ApiConfig apiConfig = AppConfig.getRetrofit().create(ApiConfig.class);
        Call<DataResponse> call = apiConfig.getDelhiMarket();
        call.enqueue(new Callback<DataResponse>() {
            @Override
            public void onResponse(Call<DataResponse> call, Response<DataResponse> response) {
                if (response.isSuccessful()) {
                    if (response.body().getStatus().equalsIgnoreCase("success")) {
                        // The list and the rate come from the same response and are set together
                        // only on "success".
                        delhimarketlistmodel.setValue(response.body().getMarketList());
                        delhirate.setValue(response.body().getDelhiRate());
                    }
                }
            }

            @Override
            public void onFailure(Call<DataResponse> call, Throwable t) {

            }
        });
    }

}
