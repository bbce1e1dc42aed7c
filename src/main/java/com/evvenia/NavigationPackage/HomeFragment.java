/*
 * Shows the home screen. It has a market list sorted by opening time, the wallet balance, contact
 * links, game shortcuts and a local banner slider, and it routes every tap to another screen.
 * onCreateView reads the saved customer id and status, wires the views in init and builds the list
 * adapter. It then subscribes to the DataViewModel streams, so payment details, admin details,
 * markets and balance fill in as they arrive. Market lists come both from the network stream and
 * from a local cache table, and each delivery is sorted by opening time and then by name before it
 * reaches the adapter; network results are also written back to the cache. Many fields are static,
 * so their latest values outlive a rebuilt view, and a pull-to-refresh asks FetchDataRepository
 * for fresh data, with fewer requests unless the member is Active.
 */
package com.evvenia.NavigationPackage;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.evvenia.Activity.GameCategoriesActivity;
import com.evvenia.Activity.HomePageActivity;
import com.evvenia.Activity.MarketChartListActivity;
import com.evvenia.Activity.PlayGaliDeshawarActivity;
import com.evvenia.Activity.SpinnerGameActivity;
import com.evvenia.Activity.StarLineMarketActivity;
import com.evvenia.Activity.WalletReplaceActivity;
import com.evvenia.AdapterClasses.MarketListAdapter;
import com.evvenia.Chat.ChatActivity;
import com.evvenia.Classes.ProgressBar;
import com.evvenia.Models.AdminDetaisModel;
import com.evvenia.Models.BannerModel;
import com.evvenia.Models.MarketListModel;
import com.evvenia.Models.PaymentDetailsModel;
import com.evvenia.Models.ReferDetailModel;
import com.evvenia.Models.TabGameList;
import com.evvenia.Mvvm.DataViewModel;
import com.evvenia.Mvvm.FetchDataRepository;
import com.evvenia.R;
import com.evvenia.RoomDatabase.MarketDetailsListTable;
import com.evvenia.RoomDatabase.RoomViewModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Acts as the click listener for its own buttons and, through onClickListener, for the list rows
 * built by MarketListAdapter, so one onClick method dispatches on view id for all of them.
 */
public class HomeFragment extends Fragment implements View.OnClickListener {
    public static String memberId;
    /**
     * memberStatus decides wallet and add-funds visibility and which requests a refresh sends. It
     * comes from preferences, while the pending checks in onClick read
     * HomePageActivity.member_status, so the two sources are separate values.
     */
    public static String memberStatus;
    public ProgressBar progressBar;
    /**
     * mobileNum and whatsappNumber stay null until the admin details observer copies them from
     * record 0; dail and chat read them.
     */
    public static String mobileNum, whatsappNumber, status;
    RelativeLayout dailPhoneNumberLinearLayout;
    TextView txt_gamename, gamename2,gamename3;
    /**
     * Set by a pull-to-refresh and cleared only by the next non-empty market list delivery, which
     * then scrolls to the top instead of restoring the old position.
     */
    private boolean isManualRefresh = false;

    SwipeRefreshLayout homePageSwipe;
    LinearLayout startLineLayout, layout_addpoint;
    public static TextView timer, dailNumber, chatWhatsappNumber,
            txtWalletBalance, userNamee, userMobileNumber, paddingUserTextView;
    public static LinearLayout roulatteGame;
    public static RecyclerView marketListRecycler;
    public static MarketListAdapter adapter;
    public static View view;
    public static Context context;
    public static LinearLayout front_market, galideshwar;
    LinearLayout layoutTelegram;
    public static LinearLayout btn_starline2;
    public static String marketId, marketName;
    /**
     * Static and handed to the adapter. Each delivery swaps in a new sorted list reference, and
     * onClick indexes into it with a row's tagged position, so the adapter and this field must
     * hold the same list in the same order.
     */
    public static List<MarketListModel> marketList = new ArrayList<>();
    /**
     * Index of the last tapped row. It is kept static so restoreMarketListScroll can bring the
     * list back to it after the view is rebuilt or the screen resumes.
     */
    public static int position;
    public static LinearLayoutManager llm;
    public static String marketStatus;
    public static RoomViewModel roomViewModel;
    public static int count = 30;
    public static View.OnClickListener onClickListener;
    public static String paytmNumberString,
            googlePayNumString,
            phonePeNumString,
            accountHolderNameString,
            accountNumberString,
            ifscCodeString,
            bankNameString,
            branchAddressString;
    /**
     * Holds a copy of the latest payment details, replaced on each non-empty delivery and emptied
     * in onDestroyView.
     */
    public static List<PaymentDetailsModel> list1 = new ArrayList<>();
    /**
     * Telegram id taken from the admin details record; it is null until that record arrives.
     */
    public String telegramid;
    public static List<TabGameList> list = new ArrayList<>();
    public List<BannerModel> imageModelArrayList = new ArrayList<>();
    /**
     * Latest admin details. The pending-account messages in onClick read record 0 and are skipped
     * while this list is empty.
     */
    public List<AdminDetaisModel> adminDetaisModels = new ArrayList<>();
    ViewFlipper imageSlideshow;
    public static TextView btnAddPoint, txt_hometitle1, txt_hometitle2;
    DataViewModel mainViewModel;
    FloatingActionButton fab;

    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_home, container, false);
        // Must be set before serRecycleView, which hands onClickListener to the adapter so that
        // row taps reach onClick.
        onClickListener = this;
        SharedPreferences getData =getActivity()
                .getSharedPreferences("CustomerDetails",
                        Context.MODE_PRIVATE);
        // Both reads fall back to an empty string when the key is missing. memberStatus has to be
        // read here, before serRecycleView passes it to the adapter.
        memberId = getData.getString("CustomerId", "");
        memberStatus = getData.getString("CustomerStatus", "");
        // Initialize progressBar only if the activity context is available
        if (getActivity() != null) {
            progressBar = new ProgressBar(getActivity());
        }
        // Static context that onClick uses to start the market screen.
        context = getActivity();
        // init assigns the views and view models that every later step here uses, so it must run
        // first. txtWalletBalance, layout_addpoint and mainViewModel are null before it returns.
        init();

// Set wallet amount visible and formatted only if account status active
if (memberStatus != null && memberStatus.equalsIgnoreCase("Active")) {
    // Shows the amount HomePageActivity already holds. The balance observer replaces this text
    // when a new balance is delivered.
    txtWalletBalance.setText("Available Funds : ₹" + HomePageActivity.wallet_amt);
    txtWalletBalance.setVisibility(View.VISIBLE);
} else {
    txtWalletBalance.setVisibility(View.GONE);
}

// Add points layout visibility logic
if (memberStatus != null && !memberStatus.equalsIgnoreCase("Active")) {
    if (layout_addpoint != null) {
        layout_addpoint.setVisibility(View.GONE);
    }
    if (btnAddPoint != null) {
        btnAddPoint.setVisibility(View.GONE);
    }
} else {
    if (layout_addpoint != null) {
        layout_addpoint.setVisibility(View.VISIBLE);
    }
    if (btnAddPoint != null) {
        btnAddPoint.setVisibility(View.VISIBLE);
    }
}
        // Needs the recycler found in init and the memberStatus read above.
        serRecycleView();
        // LiveData hands values the view models already hold to these observers once the view
        // lifecycle reaches started, which is after this method returns.
        mutablelivedata();
        // dail and chat read mobileNum and whatsappNumber as they are at this moment, so both can
        // still be null here; the admin details observer runs them again with the numbers.
        dail();
        chat();
        // TextView runs a marquee only while the view is selected, so selecting it starts the
        // scroll.
        txt_hometitle1.setSelected(true);
        // Setup animated marquee for top text
        setupMarqueeText();
        // Start blinking animation for Add Funds text
        startAddFundsBlinkingAnimation();
        return view;
    }

    /**
     * Looks up the views, attaches the click listeners, starts the slider and the add-funds icon
     * spin, and subscribes to the cached market table. Every lookup goes through the static view,
     * so it must run after inflation.
     */
    public void init() {
        // --- Initialize slider ViewFlipper ---
        imageSlideshow = view.findViewById(R.id.imageSlider);
        setupImageSlider(); // purely local drawables
        // Records on HomePageActivity that the home screen has been built.
        HomePageActivity.isHomeFragment = true;
        // Telegram link ...........................
        layoutTelegram = view.findViewById(R.id.layoutTelegram);
        layoutTelegram.setOnClickListener(this);
        // Scoped to this fragment, so the same RoomViewModel instance comes back for as long as
        // the fragment lives, across view rebuilds too.
        roomViewModel = new ViewModelProvider(this
        ).get(RoomViewModel.class);
        marketListRecycler = view.findViewById(R.id.marketListRecycler);
        roulatteGame = view.findViewById(R.id.roulatteGame);
        startLineLayout = view.findViewById(R.id.startLineLayout);
        galideshwar = view.findViewById(R.id.galideshwar);
        layout_addpoint = view.findViewById(R.id.layout_addpoint);
        paddingUserTextView = view.findViewById(R.id.paddingUserText);
        homePageSwipe= view.findViewById(R.id.homePageSwipe);
        txt_gamename=view.findViewById(R.id.txt_gamename);
        gamename2=view.findViewById(R.id.gamename2);
        gamename3=view.findViewById(R.id.gamename3);

        layout_addpoint.setOnClickListener(this);
        
        // Start continuous rotation animation for Add Funds icon
        ImageView addFundsIcon = view.findViewById(R.id.addFundsIcon);
        // Layouts without the icon skip the spin instead of failing.
        if (addFundsIcon != null) {
            Animation rotateAnim = AnimationUtils.loadAnimation(getContext(), R.anim.icon_rotate);
            addFundsIcon.startAnimation(rotateAnim);
        }
        
        startLineLayout.setOnClickListener(this);
        btnAddPoint = view.findViewById(R.id.btnAddPoint);
        btnAddPoint.setOnClickListener(this);
        roulatteGame.setOnClickListener(this);
        // A method reference to onClick, with the same effect as passing this.
        galideshwar.setOnClickListener(this::onClick);

        front_market = view.findViewById(R.id.front_market);
        txtWalletBalance = view
                .findViewById(R.id.txtWalletBalance);
        userNamee = view.findViewById(R.id.userNamee);
        userMobileNumber = view.findViewById(R.id.userMobileNumber);
        paddingUserTextView = view.findViewById(R.id.paddingUserText);
        
        linear_layoutWhatsapp = view.findViewById(R.id.linear_layoutWhatsapp);
        chatWhatsappNumber = view.findViewById(R.id.chatWhatsappNumber);
        dailPhoneNumberLinearLayout = view.findViewById(R.id.dailPhoneNumberLinearLayout);
        dailNumber = view.findViewById(R.id.dailNumber);
        txt_hometitle1 = view.findViewById(R.id.txt_hometitle1);
        txt_hometitle2 = view.findViewById(R.id.txt_hometitle2);
        
        // Setup rainbow title text effect
        applyRainbowEffect(txt_hometitle1);
        // Needs homePageSwipe, which is looked up above.
        swaipRefreshMethod();
        // Name and mobile come from HomePageActivity's static fields as they are when the view is
        // built; they are not refreshed here afterwards.
        userNamee.setText(HomePageActivity.name);
        userMobileNumber.setText(HomePageActivity.mobile);

        btn_starline2 = view.findViewById(R.id.btn_starline2);
        btn_starline2.setOnClickListener(this);

        // Bound to the view lifecycle, so this observer stops when the view is destroyed and is
        // added again by the next init.
        roomViewModel.getmAllMarketList().observe(getViewLifecycleOwner(), new Observer<List<MarketDetailsListTable>>() {
            @Override
            public void onChanged(List<MarketDetailsListTable> marketDetailsListTables) {
                // Check if fragment is still attached before processing data
                if (isAdded() && getContext() != null) {
                    // A null or empty table leaves the current list in place. Only row 0 is read,
                    // and its market list becomes the screen's list.
                    if (marketDetailsListTables != null && marketDetailsListTables.size() > 0) {
                        // Cached list from the local database, sorted in place
                        List<MarketListModel> sortedMarketList =
                                marketDetailsListTables.get(0).getMarketListModels();
                        // Sort by time
                        Collections.sort(sortedMarketList, new Comparator<MarketListModel>() {
                            @Override
                            public int compare(MarketListModel m1, MarketListModel m2) {
                                // Parse open times to minutes for proper numerical sorting
                                int time1 = parseTimeToMinutes(m1.getMarketOpenTime());
                                int time2 = parseTimeToMinutes(m2.getMarketOpenTime());
                                // Sort by time first
                                if (time1 != time2) {
                                    // Example: opening times of 09:30 PM and 10:15 AM give 1290
                                    // and 615, so the 10:15 AM market comes first. Equal times
                                    // fall back to a case-insensitive name comparison.
                                    return Integer.compare(time1, time2);
                                }
                                // If times are same, sort alphabetically by market name
                                return m1.getMarketName().compareToIgnoreCase(m2.getMarketName());
                            }
                        });
                        // Update marketList and adapter with sorted data
                        marketList = sortedMarketList;
                        // The adapter gets the new reference, so the positions used in onClick
                        // index the same order the rows show.
                        adapter.setData(marketList);
                    }
                }
            }
        });
        // Create or obtain ViewModel
        mainViewModel = new ViewModelProvider(this).get(DataViewModel.class);
        // Observe changes in refer and earn data
        mainViewModel.getReferEarnDetail().observe(getViewLifecycleOwner(), new Observer<List<ReferDetailModel>>() {
            @Override
            public void onChanged(List<ReferDetailModel> referDetailModels) {
                if (isAdded()) {
                    getContext();
                }
            }
        });

        // Floating Action Button
        fab = view.findViewById(R.id.fab);
        // Opens the chat screen with no member status check.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Open ChatActivity when FAB is clicked
                Intent intent = new Intent(getActivity(), ChatActivity.class);
                startActivity(intent);
            }
        });

    }

    /**
     * The gradient runs from x 0 to the measured width of the current text, so it must be rebuilt
     * after every setText. With CLAMP, glyphs past that width take the last colour. Example: text
     * measuring 300 px spreads the seven colours evenly, one every 50 px.
     */
    private void applyRainbowEffect(TextView textView) {
        // Define rainbow colors
        int[] colors = {
                0xFFFF0000, // Red
                0xFFFFA500, // Orange
                0xFFFFFF00, // Yellow
                0xFF00FF00, // Green
                0xFF0000FF, // Blue
                0xFF4B0082, // Indigo
                0xFF9400D3  // Violet
        };
        
        // Create a gradient shader for rainbow effect
        Shader textShader = new LinearGradient(
                0, 0,
                textView.getPaint().measureText(textView.getText().toString()), 0,
                colors,
                null,
                Shader.TileMode.CLAMP
        );
        
        // Apply the shader to the text
        textView.getPaint().setShader(textShader);
    }

    /**
     * Builds a new layout manager and adapter for each new view around the static marketList. A
     * list kept from an earlier view therefore shows at once, and its scroll position can be
     * restored.
     */
    public void serRecycleView() {
        llm = new LinearLayoutManager(getContext());
        marketListRecycler.setLayoutManager(llm);
        adapter = new MarketListAdapter(getContext(), marketList, onClickListener, memberStatus);
        marketListRecycler.setAdapter(adapter);
        
        // Restore scroll position after data is set
        restoreMarketListScroll();
    }
    
    /**
     * Helper method to restore market list scroll position
     */
    private void restoreMarketListScroll() {
        // Scrolling errors are swallowed, so a restore cannot break view creation or onResume.
        try {
            // Example: a saved position of 5 with only 3 markets loaded is out of range and is
            // skipped. A later delivery with six or more markets restores it.
            if (llm != null && marketList != null && position >= 0 && position < marketList.size()) {
                // Offset 0 puts the row at the very top of the visible area.
                llm.scrollToPositionWithOffset(position, 0);
            }
        } catch (Exception e) {
            // Ignored
        }
    }
    
    @Override
    public void onResume() {
        // Returns the list to the last tapped row when the user comes back from a screen that
        // onClick opened.
        super.onResume();
        // Restore scroll position when returning from other activities
        restoreMarketListScroll();
    }

    @Override
    public void onClick(View v) {
        // A row tap carries the row's index as its view tag. The index is kept in position so the
        // scroll can return here later.
        if (v.getId() == R.id.game_list_linear_layout) {
            position = (int) v.getTag();
            marketId = String.valueOf(marketList.get(position).getMarketId());
            marketName = String.valueOf(marketList.get(position).getMarketName());
            marketStatus = String.valueOf(marketList.get(position).getMarketActiveStatus());
            // The status comparison ignores case. Any status other than active, Close or Betting
            // does nothing on tap.
            if(marketList.get(position).getMarketActiveStatus().equalsIgnoreCase("active")) {
                Intent intent = new Intent(context, GameCategoriesActivity.class);
                // All three extras are strings taken from the tapped market.
                intent.putExtra("marketStatus", marketStatus);
                intent.putExtra("marketId", marketId);
                intent.putExtra("marketName", marketName);
                context.startActivity(intent);
            }
            else if(marketList.get(position).getMarketActiveStatus().equalsIgnoreCase("Close")){
                // The whole row view is stored on the tapped view under a second tag key, so the
                // shake runs on the entire row rather than the tapped child.
                View rowView = (View)v.getTag(R.integer.game_list_recycler_position);
                Animation animation= AnimationUtils.loadAnimation(getContext(),R.anim.shake);
                rowView.startAnimation(animation);
                // added vibrator
                Vibrator vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
                // Vibrates for 500 milliseconds before the toast.
                vibrator.vibrate(500);
                Toast.makeText(getActivity(), "Market is Closed", Toast.LENGTH_SHORT).show();
            }
            else if(marketList.get(position).getMarketActiveStatus().equalsIgnoreCase("Betting")){
                View rowView = (View)v.getTag(R.integer.game_list_recycler_position);
                Animation animation= AnimationUtils.loadAnimation(getContext(),R.anim.shake);
                rowView.startAnimation(animation);
                //       added vibrator
                Vibrator vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(500);
                Toast.makeText(getActivity(), "Betting Closed", Toast.LENGTH_SHORT).show();
            }

        }
        else if(v.getId() == R.id.roulatteGame){
            // The pending branch reads index 0 of adminDetaisModels, so it shows its message only
            // once admin details have arrived.
            if (HomePageActivity.member_status.equalsIgnoreCase("pending")) {
                if (!adminDetaisModels.isEmpty()) {
                    Toast.makeText(getActivity(),adminDetaisModels.get(0).
                                    getPending_account_message(),
                            Toast.LENGTH_LONG).show();
                }
            }else{
                Intent intent = new Intent(getActivity(), SpinnerGameActivity.class);
                startActivity(intent);
            }
        }
        else if(v.getId() == R.id.startLineLayout){
            // Same pending rule as the roulette button. A pending member sees the pending message
            // once admin details have loaded, and no screen opens.
            if (HomePageActivity.member_status.equalsIgnoreCase("pending")) {
                if (!adminDetaisModels.isEmpty()) {
                    showToast(adminDetaisModels.get(0).getPending_account_message());
                }
            }else{
                Intent intent = new Intent(getActivity(), StarLineMarketActivity.class);
                intent.putExtra("MarketType", "starline_market");
                startActivity(intent);
            }

        }
        else if(v.getId() == R.id.btn_starline2){
            // Differs from the start-line button only in the MarketType extra it passes.
            if (HomePageActivity.member_status.equalsIgnoreCase("pending")) {
                if (!adminDetaisModels.isEmpty()) {
                    showToast(adminDetaisModels.get(0).getPending_account_message());
                }
            }else {
                Intent intent = new Intent(getActivity(), StarLineMarketActivity.class);
                intent.putExtra("MarketType", "starline_market_one");
                startActivity(intent);
            }

        }
        else if(v.getId() == R.id.img_graph){
            // Graph icon inside a row. Its tag is the row index, which selects the market id sent
            // to the chart screen.
            position = (int) v.getTag();
            marketId = String.valueOf(marketList.get(position).getMarketId());
            Intent intent = new Intent(getActivity(), MarketChartListActivity.class);
            intent.putExtra("MarketId", marketId);
            startActivity(intent);

        }
        else if(v.getId() == R.id.galideshwar){
            if (HomePageActivity.member_status.equalsIgnoreCase("pending")) {
                if (!adminDetaisModels.isEmpty()) {
                    showToast(adminDetaisModels.get(0).
                            getPending_account_message());
                }
            }else {
                Intent intent = new Intent(getActivity(), PlayGaliDeshawarActivity.class);
                startActivity(intent);
            }
        }
        else if(v.getId() == R.id.layout_addpoint) {
            // Stops the blinking started by startAddFundsBlinkingAnimation as soon as the control
            // is tapped, whatever the member status.
            if (layout_addpoint != null) {
                layout_addpoint.clearAnimation();
            }
            if (HomePageActivity.member_status.equalsIgnoreCase("pending")) {
                if (!adminDetaisModels.isEmpty()) {
                    Toast.makeText(getActivity(),adminDetaisModels.get(0).
                                    getPending_account_message(),
                            Toast.LENGTH_LONG).show();
                }
            }
            else {
                Intent intent = new Intent(getActivity(), WalletReplaceActivity.class);
                // The wallet screen receives typeId 1, the same value that btnAddPoint sends.
                intent.putExtra("typeId","1");
                startActivity(intent);
            }
        }
        else if(v.getId() == R.id.layoutTelegram){
            getTelegram();
        }
        else if(v.getId() == R.id.btnAddPoint) {
            if (layout_addpoint != null) {
                layout_addpoint.clearAnimation();
            }
            if (HomePageActivity.member_status.equalsIgnoreCase("pending")) {
                if (!adminDetaisModels.isEmpty()) {
                    Toast.makeText(getActivity(),adminDetaisModels.get(0).
                                    getPending_account_message(),
                            Toast.LENGTH_LONG).show();
                }
            }
            else {
                Intent intent = new Intent(getActivity(), WalletReplaceActivity.class);
                intent.putExtra("typeId","1");
                startActivity(intent);
            }
        }
    }

    void getTelegram() {
        try {
            // Before admin details arrive, telegramid is null, and string joining writes it as the
            // text null. If no app can handle the link, startActivity throws and the toast is
            // shown.
            Intent telegram = new Intent(Intent.ACTION_VIEW, Uri.parse("https://telegram.me/" + telegramid));
            startActivity(telegram);
        } catch (Exception e) {
            Toast.makeText(getActivity(), "Telegram not Installed", Toast.LENGTH_SHORT).show();
        }
    }
    LinearLayout linear_layoutWhatsapp;
    /**
     * The tel: URI is built once, when this method runs. A later change to mobileNum updates
     * neither the label nor the number that gets dialled until this runs again.
     */
    public void dail() {
        SharedPreferences sp = getActivity().getSharedPreferences("AppData", Context.MODE_PRIVATE);
        dailNumber.setText(mobileNum);
        // The label and the URI both come from mobileNum as it is now. ACTION_DIAL opens the
        // dialer with the number filled in but does not place the call.
        final String mobileNumber = "tel:" + mobileNum;
        dailPhoneNumberLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse(mobileNumber));
                startActivity(intent);
            }
        });
    }

    /**
     * Unlike dail, the click listener reads whatsappNumber when tapped, so a newer admin details
     * delivery takes effect at once. The label changes only when chat runs again.
     */
    public void chat() {
        SharedPreferences whatsSP = getActivity().getSharedPreferences("AppData1", Context.MODE_PRIVATE);
        chatWhatsappNumber.setText(whatsappNumber);
        linear_layoutWhatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String toNumber = "";
                try {
                    // Prefixes the stored digits with the +91 country code; a null number becomes
                    // +91null.
                    toNumber = "+91" + whatsappNumber;
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse("http://api.whatsapp.com/send?phone=" + toNumber));
                    startActivity(i);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Reached when no app can open the link.
                    Toast.makeText(getContext(), "it may be dont have whatsapp application", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Shows a long toast on the hosting activity.
     */
    public void showToast(String str) {
        Toast.makeText(
                        getActivity(),
                        str,
                        Toast.LENGTH_LONG
                )
                .show();
    }

    /**
     * Hides the dialog before the view goes, so the dialog window does not outlive its screen.
     * list and list1 are static, so clearing them empties them for every reader until the next
     * delivery refills them. adminDetaisModels is the shared admin details, so it is dropped, not
     * cleared.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (progressBar != null) {
            progressBar.hideDiaolg();
            progressBar = null;
        }
        if (imageModelArrayList != null) imageModelArrayList.clear();
        adminDetaisModels = new ArrayList<>();
        if (list != null) list.clear();
        if (list1 != null) list1.clear();

    }

    //Data comes from Api...............
    public void mutablelivedata() {
        // Each observer here checks isAdded and getContext before touching views, because a value
        // may arrive while the fragment is detaching.
        mainViewModel.fetchSavePaymentList()
                .observe(getViewLifecycleOwner(), new Observer<List<PaymentDetailsModel>>() {
            @Override
            public void onChanged(List<PaymentDetailsModel> paymentDetails
            ) {
                // Check if fragment is still attached before processing data
                if (isAdded() && getContext() != null) {
                    if (paymentDetails != null && !paymentDetails.isEmpty()) {
                        // Copies the delivered list, so later changes to that list do not alter
                        // list1.
                        list1 = new ArrayList<>(paymentDetails);
                        // Store payment details (minimal UI changes)
                        paytmNumberString = paymentDetails.get(0).getPaytmNum();
                        googlePayNumString = paymentDetails.get(0).getGooglePayNum();
                        phonePeNumString = paymentDetails.get(0).getPhonePayNum();
                        
                        // Store bank details
                        accountHolderNameString = paymentDetails.get(0).getAccountHolderName();
                        accountNumberString = paymentDetails.get(0).getAccountNum();
                        ifscCodeString = paymentDetails.get(0).getIfscCode();
                        bankNameString = paymentDetails.get(0).getBankName();
                        branchAddressString = paymentDetails.get(0).getBranchName();
                    }
                }
            }
        });

        // ViewModel... Observe MutableLiveData
        mainViewModel.getAdminDetailsall().observe(getViewLifecycleOwner(), new Observer<List<AdminDetaisModel>>() {
            @Override
            public void onChanged(List<AdminDetaisModel> list) {
                // Check if fragment is still attached before processing data
                if (isAdded() && getContext() != null) {
                    // A swipe refresh fetches no market list for members who are not Active, so
                    // their dialog closes when the admin details come.
                    if (progressBar != null && !"Active".equalsIgnoreCase(memberStatus)) {
                        progressBar.hideDiaolg();
                    }
                    // Fills the titles, contact numbers and game labels from record 0. An empty
                    // list changes nothing beyond the dialog handling above.
                    if (list != null && list.size() > 0) {
                        adminDetaisModels = list;
                        // Start text marquee for long messages
                        txt_hometitle2.setSelected(true);
                        txt_hometitle1.setText(adminDetaisModels.get(0).getHome_title_message1());
                        // Set data from API
                        mobileNum = list.get(0).getMobile();
                        whatsappNumber = list.get(0).getWhatsappNumber();
                        telegramid = list.get(0).getTelegram_id();
                        // Run again so the labels and the dial URI use the numbers just stored.
                        dail();
                        chat();
                        txt_gamename.setText(list.get(0).getGamename().toUpperCase());
                        // The other two labels come from string resources, not from the admin
                        // record.
                        gamename2.setText(getString(R.string.home_add_funds));
                        gamename3.setText(getString(R.string.home_kolkata_fatafat));
                        // Reapply rainbow effect after setting text
                        applyRainbowEffect(txt_hometitle1);
                        // Status-based logic
                        if (HomePageActivity.member_status.equalsIgnoreCase("pending")) {
                            txt_hometitle2.setText(adminDetaisModels.get(0)
                                    .getPending_account_message());
                        } else if (HomePageActivity.member_status.equalsIgnoreCase("Active")) {
                            txt_hometitle2.setText(adminDetaisModels.get(0).getHome_title_message2());
                        }
                        // Enable marquee scrolling for second title
                        txt_hometitle2.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                    }
                }
            }
        });


        // Observe MutableLiveData for real-time updates from
        // FetchDataRepository
        mainViewModel.getMarketlistmodel().observe(getViewLifecycleOwner(),
                new Observer<List<MarketListModel>>() {
                    @Override
                    public void onChanged(List<MarketListModel> marketListModels) {
                        // Check if fragment is still attached before processing data
                        if (isAdded() && getContext() != null) {
                            try {
                                // The dialog is hidden even when the list is empty. In that case
                                // isManualRefresh stays set, so the next non-empty delivery still
                                // scrolls to the top.
                                if (progressBar != null) {
                                    progressBar.hideDiaolg();
                                }
                            } catch (Exception ignored) {
                            }
                            // Check if the list is not
                            // null or empty
                            if (marketListModels != null
                                    && marketListModels.size() > 0) {
                                // Create a sorted copy of the list
                                List<MarketListModel> sortedMarketList =
                                        new ArrayList<>(marketListModels);
                                // Sort by time (primary) and name
                                // (secondary)
                                Collections.sort(sortedMarketList, (m1, m2) -> {
                                    int time1 = parseTimeToMinutes(
                                            m1.getMarketOpenTime());
                                    int time2 = parseTimeToMinutes(
                                            m2.getMarketOpenTime());
                                    if (time1 != time2) {
                                        return Integer.compare(time1, time2); // Sort by time numerically
                                    } else {
                                        return m1.getMarketName().compareToIgnoreCase(m2.getMarketName()); // Then by name alphabetically
                                    }
                                });
                                // Update the main market list
                                marketList = sortedMarketList;
                                // Update RecyclerView adapter data
                                if (adapter != null) {
                                    adapter.setData(marketList);
                                    // Redraws every row, because the list reference has been
                                    // replaced.
                                    adapter.notifyDataSetChanged();

                                    // For manual refresh, scroll to top (position 0)
                                    // For auto refresh/background updates, maintain current position
                                    if (isManualRefresh) {
                                        // position is reset too, so onResume does not scroll back
                                        // to a row from before the refresh.
                                        position = 0;
                                        if (llm != null) {
                                            llm.scrollToPositionWithOffset(0, 0);
                                        }
                                        isManualRefresh = false; // Reset flag after handling
                                    } else {
                                        // Restore scroll position for background updates
                                        restoreMarketListScroll();
                                    }
                                }
                                // Save market list to local
                                // database in background thread
                                AsyncTask.execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        MarketDetailsListTable marketDetailsListTable =
                                                new MarketDetailsListTable(marketListModels);
                                        roomViewModel.InsertMarketDetailListTable(marketDetailsListTable);
                                    }
                                });
                            }
                        }
                    }
                });
        mainViewModel.getwalletbalance().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String balance) {
                // Check if fragment is still attached before processing data
                if (isAdded() && getContext() != null) {
                    // A null balance leaves the label unchanged.
                    if (balance != null) {
                        // Set wallet amount visible and formatted only if account status active
                        if (memberStatus != null && memberStatus.equalsIgnoreCase("Active")) {
                            // The label is shown only for an Active status. Any other status hides
                            // it even when a balance arrives.
                            txtWalletBalance.setText("Available Points :" +
                                    balance);
                            txtWalletBalance.setVisibility(View.VISIBLE);
                        } else {
                            txtWalletBalance.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });

    }

    /**
     * Adds three local images as children and cycles them. It is called once per inflated view, so
     * each new ViewFlipper starts with exactly these three.
     */
    private void setupImageSlider() {
        // --- Local drawables shown in the slider ---
        int[] localImages = {
                R.drawable.slider4,
                R.drawable.slider5,
                R.drawable.slider3
        };

        // Add each image as a child view (fill screen horizontally)
        for (int resId : localImages) {
            ImageView iv = new ImageView(getContext());
            iv.setImageResource(resId);
            iv.setScaleType(ImageView.ScaleType.FIT_XY); // fills width
            iv.setLayoutParams(
                    new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                    )
            );
            imageSlideshow.addView(iv);
        }

        // Slide every 3 s
        imageSlideshow.setFlipInterval(3000);
        // Only load flipping animations
        imageSlideshow.setInAnimation(getContext(), android.R.anim.slide_in_left);
        imageSlideshow.setOutAnimation(getContext(), android.R.anim.slide_out_right);
        imageSlideshow.startFlipping();
    }

    // Setup marquee text effect for top title
    private void setupMarqueeText() {
        // view is static, so it is checked for null before the lookup.
        if (view != null) {
            TextView marqueeText = view.findViewById(R.id.marqueeText);
            if (marqueeText != null) {
                marqueeText.setSelected(true); // Required for marquee to work
                marqueeText.setFocusable(true);
                marqueeText.setFocusableInTouchMode(true);
            }
        }
    }
    
    // Start continuous slow blinking animation for Add Funds text
    private void startAddFundsBlinkingAnimation() {
        // Reads HomePageActivity.member_status, not the stored memberStatus, and blinks only for
        // Active in any letter case. A tap on either add-funds control clears the blink.
        if (layout_addpoint != null && HomePageActivity.member_status.equalsIgnoreCase("Active")) {
            Animation blinkAnim = AnimationUtils.loadAnimation(getContext(), R.anim.blink_advanced_animation);
            layout_addpoint.startAnimation(blinkAnim);
        }
    }



    private void swaipRefreshMethod() {
        homePageSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Set flag to indicate manual refresh
                isManualRefresh = true;

                // Show progress dialog if available
                if (progressBar != null) {
                    progressBar.showDialog();
                }
                // Stop refresh animation immediately to prevent multiple triggers
                homePageSwipe.setRefreshing(false);
                // If member status exists and account is Active, fetch all data
                if (memberStatus != null && !memberStatus.isEmpty()) {
                    if (memberStatus.equalsIgnoreCase("Active")) {
                        // Fetch all data for active members
                        FetchDataRepository.getAdminDetails();
                        FetchDataRepository.getAdminDetailsall();
                        FetchDataRepository.getMemberDetail();
                        FetchDataRepository.marketListModel();
                        FetchDataRepository.getsliderimages();
                        FetchDataRepository.profileDetails();
                    } else {
                        // Log the status and make limited API calls for non-active accounts
                        Log.w("HomeFragment", "⚠️ Member status is not Active: " + memberStatus + ", limiting API calls");
                        // Only fetch basic admin details for non-active accounts
                        FetchDataRepository.getAdminDetails();
                        FetchDataRepository.profileDetails();
                        // Show message to user about account status
                        if (getContext() != null) {
                            Toast.makeText(getContext(),
                                "Your account status: " + memberStatus + ". Some features may be limited.",
                                Toast.LENGTH_LONG).show();
                        }
                    }
                } else {
                    // If member status is unknown, make limited calls
                    Log.w("HomeFragment", "⚠️ Member status unknown, making limited API calls");
                    FetchDataRepository.getAdminDetails();
                    FetchDataRepository.profileDetails();
                }
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Get priority for market status sorting
     * Lower number = higher priority (shown first)
     */
    private int getStatusPriority(String status) {
        if (status == null) return 2;
        
        if (status.equalsIgnoreCase("Active")) {
            return 0; // Highest priority
        } else if (status.equalsIgnoreCase("Betting")) {
            return 1; // Second priority
        } else if (status.equalsIgnoreCase("Removed")) {
            return 2; // Third priority
        } else if (status.equalsIgnoreCase("Close") || status.equalsIgnoreCase("Closed")) {
            return 2; // Same as Removed
        }
        
        return 2; // Default for unknown status
    }

        /**
     * Parse time string to minutes for numerical sorting
     * Converts "03:00 AM" to 180 minutes (3:00 AM = 3*60 = 180)
     * Converts "03:00 PM" to 900 minutes (3:00 PM = 15*60 = 900)
     */
    private int parseTimeToMinutes(String timeString) {
        // Null or blank input gives 9999, above the largest valid result of 1439 for 11:59 PM, so
        // those markets sort last.
        if (timeString == null || timeString.trim().isEmpty()) {
            return 9999; // Put invalid times at the end
        }

        try {
            // Clean up the time string
            String cleanTime = timeString.trim();

            // Check for AM/PM
            boolean isPM = cleanTime.toUpperCase().contains("PM");
            boolean isAM = cleanTime.toUpperCase().contains("AM");

            // Remove AM/PM and clean up
            cleanTime = cleanTime.replaceAll("(?i)(AM|PM)", "").trim();

            // Split by colon
            String[] parts = cleanTime.split(":");
            // Fewer than two parts, as in 9 PM, gives 9999. Extra parts such as seconds are
            // ignored, so 09:30:15 reads as 09:30.
            if (parts.length >= 2) {
                // A hour or minute that is not a number, such as ab:cd, throws
                // NumberFormatException, which is caught below and yields 9999.
                int hour = Integer.parseInt(parts[0]);
                int minute = Integer.parseInt(parts[1]);

                // Convert to 24-hour format
                if (isPM && hour != 12) {
                    hour += 12;
                } else if (isAM && hour == 12) {
                    hour = 0;
                }

                // Return total minutes
                return hour * 60 + minute;
            }
        } catch (Exception e) {
            // If parsing fails, put at end
        }

        return 9999; // Default for invalid times
    }


}
