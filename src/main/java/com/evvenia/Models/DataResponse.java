/*
 * Models many possible JSON replies in one class. Gson fills only the fields whose keys appear in
 * a given payload and leaves the rest null, or false for success. Callers choose the getter for
 * the data they expect and must null-check it. Most other models in this package are nested here
 * as list element types, so changing an element class changes how that part of the payload is
 * parsed. There are no setters, so the object is only read after parsing.
 */
package com.evvenia.Models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DataResponse {
    @SerializedName("status")
    String status;
    @SerializedName("member_id")
    String memberId;

    @SerializedName("name")
    String name;
    @SerializedName("mobile")
    String mobile;
    /**
     * The key newbalance is stored under a different Java name, newWalletAmount; the annotation
     * string is what must match the JSON.
     */
    @SerializedName("newbalance")
    String newWalletAmount;

    @SerializedName("transection_id")
    private String transection_id;

    @SerializedName("marketList")
    private List<MarketListModel> marketList;

    @SerializedName("gameRateList")
    private List<GameRateModel> gameRateList;

    @SerializedName("member_payment_details")
    private List<PaymentDetailsModel> memberPaymentList;

    /**
     * The value = form is the same as the single-argument form. No alternate keys are given, so
     * only profile_details matches.
     */
    @SerializedName(value = "profile_details")
    private List<ProfileDetailsModal> profileDetailsModals;

    @SerializedName("tab_game_list")
    private List<TabGameList> tabGameLists;

    @SerializedName("gameList")
    private List<GameListModel> gameList;

    @SerializedName("game_number_list")
    private List<GameNumberModel> numberList;

    @SerializedName("TransectionHistoryList")
    private List<TransectionHistoryModel> transectionHistoryList;

    @SerializedName("routtetGameList")
    private List<RouttetGameModel> routtetGameModels;

    @SerializedName("starLineMarketList")
    private List<StarLineMarketModel> starLineMarketList;

    /**
     * This is a list of lists, where each inner list is one row of ChartDayListModel items. For
     * example, a reply of [[a,b],[c]] gives one row of two entries and one row of one entry.
     */
    @SerializedName("MarketChartList")
    private List<List<ChartDayListModel>> chartdaylistmodel;

    @SerializedName("starLineTransectionHistory")
    private List<StarLineTrasactionHistoryModel> starLineMarketModels;

    @SerializedName("rouletteTransectionHistory")
    private List<RouletteTransactionHistoryModel> rouletteTransactionHistoryModels;

    @SerializedName("starLineRateList")
    private List<StarLineRateModel> starLineRateModels;

    @SerializedName("winningNumber")
    private List<WinningNumberModelRoulette> RouletteWinningNumber;

    @SerializedName("star_line_winning_date")
    private List<StarLineChartModel> starLineChartModels;

    /**
     * The key contains a space and must match it exactly, including case.
     */
    @SerializedName("admin Details")
    private List<AdminDetaisModel> adminDetaisModels;

    @SerializedName("title")
    private String title;

    @SerializedName("sub_title")
    private String sub_title;

    @SerializedName("padding_ac_txt")
    String panddingUserText;


    /**
     * Gson matches keys case-sensitively, so Message and message are two different keys, each
     * filled separately. getMessage returns this one.
     */
    @SerializedName("Message")
    String Message;

    /**
     * Read this field through getApiMessage, not getMessage, because of the case split with the
     * field above.
     */
    @SerializedName("message")
    private String message;


    @SerializedName("roulettwinningbat")
    String roulettwinningbat;

    @SerializedName("MemberStatus")
    String MemberStatus;


    @SerializedName("Notificationlist")
    private List<NotificationListModel> notificationListModels;

    /**
     * Whenever the generic key data is present, it is parsed as GameOfferNotificationModel items,
     * whatever reply it came from.
     */
    @SerializedName("data")
    private List<GameOfferNotificationModel> gameOfferNotifications;

    public String getMemberId() {
        return memberId;
    }

    public String getStatus() {
        return status;
    }


    /**
     * A boxed Integer, so an absent key stays null and can be told apart from a reported count of
     * 0. Unboxing it without a check throws NullPointerException.
     */
    @SerializedName("NewNotificationCount")
    private Integer newNotificationCount;

    @SerializedName("LastId")
    String LastId;

    @SerializedName("TotalRemainingrows")
    String TotalRemainingrows;

    @SerializedName("ReferDetailList")
    private List<ReferDetailModel> referDetailModels;

    @SerializedName("DelhiRate")
    private String DelhiRate;


    /**
     * These five digit and panna lists reuse GameNumberModel. The isCheck flag in each item is
     * whatever the JSON sends, or null if absent.
     */
    @SerializedName("doubledigitlist")
    private List<GameNumberModel> doubledigitlist;


    @SerializedName("doublepanalist")
    private List<GameNumberModel> doublepanalist;

    @SerializedName("singledigitlist")
    private List<GameNumberModel> singledigitlist;

    @SerializedName("singlepanalist")
    private List<GameNumberModel> singlepanalist;


    @SerializedName("triplepanalist")
    private List<GameNumberModel> triplepanalist;


    @SerializedName("Alloffercode")
    private List<BannerModel> bannerModels;

    @SerializedName("MessageList")
    private List<Message> messages;

    @SerializedName("MemberDetailList")
    private List<MemberDetailModel> memberDetailModels;

    @SerializedName("DelhiChartList")
    private List<DelhiChartMainDayListModel> delhichartlistmodel;

    /**
     * A primitive boolean, so a missing success key reads as false, the same as an explicit
     * failure.
     */
    @SerializedName("success")
    private boolean success;

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getNewWalletAmount() {
        return newWalletAmount;
    }

    public String getTransection_id() {
        return transection_id;
    }

    public List<MarketListModel> getMarketList() {
        return marketList;
    }

    public List<GameRateModel> getGameRateList() {
        return gameRateList;
    }

    public List<PaymentDetailsModel> getMemberPaymentList() {
        return memberPaymentList;
    }

    public List<ProfileDetailsModal> getProfileDetailsModals() {
        return profileDetailsModals;
    }

    public List<TabGameList> getTabGameLists() {
        return tabGameLists;
    }

    public List<GameListModel> getGameList() {
        return gameList;
    }

    public List<GameNumberModel> getNumberList() {
        return numberList;
    }

    public List<TransectionHistoryModel> getTransectionHistoryList() {
        return transectionHistoryList;
    }

    /**
     * This getter and getRouttetGameModels return the same list.
     */
    public List<RouttetGameModel> getRouttetGameList() {
        return routtetGameModels;
    }

    public List<StarLineMarketModel> getStarLineMarketList() {
        return starLineMarketList;
    }

    public List<List<ChartDayListModel>> getChartdaylistmodel() {
        return chartdaylistmodel;
    }

    /**
     * The getter is named after the starLineTransectionHistory key, while the field it returns has
     * a different name.
     */
    public List<StarLineTrasactionHistoryModel> getStarLineTransectionHistory() {
        return starLineMarketModels;
    }



    public List<RouletteTransactionHistoryModel> getRouletteTransactionHistoryModels() {
        return rouletteTransactionHistoryModels;
    }

    public List<StarLineRateModel> getStarLineRateModels() {
        return starLineRateModels;
    }

    public List<WinningNumberModelRoulette> getRouletteWinningNumber() {
        return RouletteWinningNumber;
    }

    public List<StarLineChartModel> getStarLineChartModels() {
        return starLineChartModels;
    }

    public List<AdminDetaisModel> getAdminDetaisModels() {
        return adminDetaisModels;
    }

    public String getTitle() {
        return title;
    }

    public String getSub_title() {
        return sub_title;
    }

    public List<RouttetGameModel> getRouttetGameModels() {
        return routtetGameModels;
    }

    public String getPanddingUserText() {
        return panddingUserText;
    }

    public String getMessage() {
        return Message;
    }

    public String getRoulettwinningbat() {
        return roulettwinningbat;
    }

    public String getMemberStatus() {
        return MemberStatus;
    }

    public List<NotificationListModel> getNotificationListModels() {
        return notificationListModels;
    }

    public List<GameOfferNotificationModel> getGameOfferNotifications() {
        return gameOfferNotifications;
    }

    public Integer getNewNotificationCount() {
        return newNotificationCount;
    }

    public String getLastId() {
        return LastId;
    }

    public String getTotalRemainingrows() {
        return TotalRemainingrows;
    }

    public List<ReferDetailModel> getReferDetailModels() {
        return referDetailModels;
    }

    public String getDelhiRate() {
        return DelhiRate;
    }

    public List<GameNumberModel> getDoubledigitlist() {
        return doubledigitlist;
    }

    public List<GameNumberModel> getDoublepanalist() {
        return doublepanalist;
    }

    public List<GameNumberModel> getSingledigitlist() {
        return singledigitlist;
    }

    public List<GameNumberModel> getSinglepanalist() {
        return singlepanalist;
    }

    public List<GameNumberModel> getTriplepanalist() {
        return triplepanalist;
    }

    public List<BannerModel> getBannerModels() {
        return bannerModels;
    }

    public List<Message> getMessages() {
        return messages;
    }

    public List<MemberDetailModel> getMemberDetailModels() {
        return memberDetailModels;
    }

    public List<DelhiChartMainDayListModel> getDelhichartlistmodel() {
        return delhichartlistmodel;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getApiMessage() {
        return message;
    }


}
