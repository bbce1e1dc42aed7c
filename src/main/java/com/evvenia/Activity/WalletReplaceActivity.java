/*
 * Shows one wallet screen, picked by the "typeId" string extra, inside a single container.
 * onCreate inflates the layout, calls setToolbar, parses the extra to an int, then replaces the
 * replaceWallet container with the matching fragment and writes that screen's title into the
 * toolbar's custom title view. setToolbar has to run first, because every branch reaches the title
 * view through the toolbar field it fills. The up arrow is routed to ordinary back handling.
 */
package com.evvenia.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

import com.evvenia.Mvvm.DataViewModel;
import com.evvenia.NavigationPackage.AddFundsFragment;
import com.evvenia.NavigationPackage.ManageBankDetailsFragment;
import com.evvenia.NavigationPackage.TransectionHistory;
import com.evvenia.NavigationPackage.TransferMoneyFragment;
import com.evvenia.NavigationPackage.WithdrawPointsFragment;
import com.evvenia.R;

public class WalletReplaceActivity extends AppCompatActivity{
    Toolbar toolbar;
    TextView wallet_balanceToolbar;
    DataViewModel mainViewModel;
    RelativeLayout wallet;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_replace);
        setToolbar();
      // Integer.parseInt throws NumberFormatException when the extra is missing (null) or is not a
      // whole number, so callers must always send a numeric string such as "3".
      String typeId =  getIntent().getStringExtra("typeId");
      // Values 1 to 5 each pick one screen, for example 4 gives the history fragment titled
      // "Wallet History"; any other number leaves the container empty and the title unchanged.
      int i = Integer.parseInt(typeId);
      if(i==1){
          AddFundsFragment addFundsFragment = new AddFundsFragment();
          FragmentManager fragmentManager = getSupportFragmentManager();
          // replace removes whatever fragment the container already holds before adding the new
          // one, and commit schedules the transaction rather than running it at once.
          fragmentManager.beginTransaction().replace(R.id.replaceWallet,addFundsFragment).commit();
          TextView toolbarTitle = toolbar.findViewById(R.id.toolbarTitle);
          toolbarTitle.setText("Add Fund");
      }
        // These are separate if statements rather than else-if, but i holds a single value, so at
        // most one branch matches.
        if(i==2){
            WithdrawPointsFragment withdrawPointsFragment = new WithdrawPointsFragment();
            FragmentManager fragmentManager = getSupportFragmentManager();
            fragmentManager.beginTransaction().replace(R.id.replaceWallet,withdrawPointsFragment).commit();
            TextView toolbarTitle = toolbar.findViewById(R.id.toolbarTitle);
            toolbarTitle.setText("Withdraw Point");

        }if(i==3){
            TransferMoneyFragment transferMoneyFragment = new TransferMoneyFragment();
            FragmentManager fragmentManager = getSupportFragmentManager();
            fragmentManager.beginTransaction().replace(R.id.replaceWallet,transferMoneyFragment).commit();
            TextView toolbarTitle = toolbar.findViewById(R.id.toolbarTitle);
            toolbarTitle.setText("Transfer Money");

        }if(i==4){
            TransectionHistory transectionHistory = new TransectionHistory();
            FragmentManager fragmentManager = getSupportFragmentManager();
            fragmentManager.beginTransaction().replace(R.id.replaceWallet,transectionHistory).commit();
            TextView toolbarTitle = toolbar.findViewById(R.id.toolbarTitle);
            toolbarTitle.setText("Wallet History");

        }if(i==5){
            ManageBankDetailsFragment fragment = new ManageBankDetailsFragment();
            FragmentManager fragmentManager = getSupportFragmentManager();
            fragmentManager.beginTransaction().replace(R.id.replaceWallet,fragment).commit();
            TextView toolbarTitle = toolbar.findViewById(R.id.toolbarTitle);
            toolbarTitle.setText("Manage Bank Details");
        }
    }
    /**
     * Installs the layout's toolbar as the action bar with a back arrow, turns off the built-in
     * title so only the custom toolbarTitle text shows, and hides the toolbar's wallet section.
     * The balance view is looked up and stored but not filled here.
     */
    public void setToolbar() {
        toolbar = findViewById(R.id.toolbar);
        wallet_balanceToolbar = toolbar.findViewById(R.id.wallet_balanceToolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_baseline_arrow_back_24);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        wallet = toolbar.findViewById(R.id.wallet);
        wallet.setVisibility(View.GONE);

        }

    @Override
    public boolean onSupportNavigateUp() {
        // Makes the toolbar arrow behave like the system back button; returning true reports the
        // event as handled.
        onBackPressed();
        return true;
    }
}
