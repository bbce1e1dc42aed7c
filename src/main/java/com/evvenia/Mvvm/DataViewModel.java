/*
 * Hands the UI the shared LiveData holders of FetchDataRepository so screens can observe profile,
 * market, game-number, admin, payment and message data. Most getters first start a request on the
 * repository and then return the holder at once; the holder is filled later, when the asynchronous
 * callback calls setValue. A few getters start nothing and only expose a holder that another fetch
 * fills. The holders are static on the repository, so every instance of this view model, and every
 * observer, shares the same values.
 */
package com.evvenia.Mvvm;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.evvenia.Models.AdminDetaisModel;
import com.evvenia.Models.BannerModel;
import com.evvenia.Models.GameNumberModel;
import com.evvenia.Models.MarketListModel;
import com.evvenia.Models.MemberDetailModel;
import com.evvenia.Models.Message;
import com.evvenia.Models.PaymentDetailsModel;
import com.evvenia.Models.ProfileDetailsModal;
import com.evvenia.Models.ReferDetailModel;
import com.evvenia.Models.StarLineMarketModel;

import java.util.List;

public class DataViewModel extends AndroidViewModel {
    /**
     * Creating it also creates any missing holders and starts the first admin, game-number, market
     * and banner requests, but only the first time each holder is made in the process.
     */
    FetchDataRepository fetchDataRepository;
    public DataViewModel(@NonNull Application application) {
        super(application);
        fetchDataRepository = new FetchDataRepository(application);
    }

    /**
     * The returned holder may still hold an older value or none until the profile response
     * arrives.
     */
    public LiveData<List<ProfileDetailsModal>> profileDetails() {
        fetchDataRepository.profileDetails();
        return FetchDataRepository.profiledetailmodel;
    }

    public LiveData<List<StarLineMarketModel>> getstarlinemarketlist(String strmarkettype) {
        fetchDataRepository.getStarLineMarket(strmarkettype);
        return FetchDataRepository.starlinemarketlist;
    }
    /**
     * Starts no request; the rate is set only when getdelhimarket's request succeeds, together
     * with the Delhi market list.
     */
    public LiveData<String> getdelhirate(){
        return FetchDataRepository.delhirate;
    }
    public LiveData<List<MarketListModel>> getMarketlistmodel() {
        fetchDataRepository.marketListModel();
        return FetchDataRepository.marketlistmodel;
    }

    public LiveData<List<MarketListModel>> getdelhimarket() {
        fetchDataRepository.getDelhiMarket();
        return FetchDataRepository.delhimarketlistmodel;
    }
    public LiveData<List<Message>> getMessages(Context context) {
        fetchDataRepository.getMessages(context);
        return FetchDataRepository.message;
    }
    /**
     * Starts no request; the banners come from the request the repository constructor makes when
     * it first creates this holder.
     */
    public LiveData<List<BannerModel>> getsliderimages() {
        return FetchDataRepository.bannermodel;
    }
    /**
     * Starts no request; the holder changes only when the repository's getMemberDetail is called.
     */
    public LiveData<List<MemberDetailModel>> getMemberDetail() {
        return FetchDataRepository.memberdetailmodel;
    }
    public LiveData<String> getAdminDetailswhatsp(){
        fetchDataRepository.getAdminDetails();
        return FetchDataRepository.whatspno;
    }
    public LiveData<List<AdminDetaisModel>> getAdminDetailsall() {
        return FetchDataRepository.admindetailmodel;
    }
    /**
     * All five game-number getters start the same request, and one response fills all five holders
     * at once, so calling several of them in a row sends several identical requests.
     */
    public LiveData<List<GameNumberModel>> gettriplepanamodel() {
        fetchDataRepository.getGameNumbers();
        return FetchDataRepository.triplepanamodel;
    }

    public LiveData<List<ReferDetailModel>> getReferEarnDetail() {
        fetchDataRepository.getReferEarnDetail();
        return FetchDataRepository.referdetailmodel;
    }
    public LiveData<List<PaymentDetailsModel>> fetchSavePaymentList() {
        fetchDataRepository.fetchSavePaymentList();
        return FetchDataRepository.paymentdetailmodel;
    }
    public LiveData<List<GameNumberModel>> getdoubledigit() {
        fetchDataRepository.getGameNumbers();
        return FetchDataRepository.doubledigitmodel;
    }

    public LiveData<List<GameNumberModel>> getdoublepanamodel() {
        fetchDataRepository.getGameNumbers();
        return FetchDataRepository.doublepanamodel;
    }

    public LiveData<List<GameNumberModel>> getsinglepana() {
        fetchDataRepository.getGameNumbers();
        return FetchDataRepository.singlepanamdoel;
    }
    public LiveData<List<GameNumberModel>> getsingledigit() {
        fetchDataRepository.getGameNumbers();
        return FetchDataRepository.singledigitmodel;
    }
    /**
     * Any successful HTTP response replaces the list, whatever status the body reports.
     */
    public LiveData<List<AdminDetaisModel>> fetchadmindetailmodel() {
        fetchDataRepository.getAdminDetailsall();
        return FetchDataRepository.admindetailmodel;
    }

    /**
     * Starts no request and only exposes the shared balance holder.
     */
    public LiveData<String> getwalletbalance() {
        return FetchDataRepository.walletbalance;
    }
}
