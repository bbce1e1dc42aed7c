/*
 * Reads market and game details from the launching Intent, then fills R.id.replaceMainActivity
 * with one fragment chosen by the numeric typeId extra. The betting fragments receive the ids and
 * names through their constructors. Three of them also receive status and bettingTimeStarLine. The
 * gameicon extra is kept in a static field rather than passed to a fragment.
 */
package com.evvenia.Activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.evvenia.BettingFramgnet.DoubleDigitFragment;
import com.evvenia.BettingFramgnet.DoublePanaFragment;
import com.evvenia.BettingFramgnet.FullSangamFragment;
import com.evvenia.BettingFramgnet.HalfSangamFragment;
import com.evvenia.BettingFramgnet.SingleDigitFragment;
import com.evvenia.BettingFramgnet.SinglePanaFragment;
import com.evvenia.BettingFramgnet.TriplePanaFragment;
import com.evvenia.Fragments.ForgatePasswordFragment;
import com.evvenia.Fragments.RouttetFragment;
import com.evvenia.NavigationPackage.AddFundsFragment;
import com.evvenia.R;

public class ReplaceActivity extends AppCompatActivity {
    String marketId;
    String gameId;
    String gameChoiceId;
    String marketName;
    String marketStatus;
    String status;
    String bettingTimeStarLine;
    /**
     * Static, so it outlives this activity and is overwritten by the next launch; it is null when
     * the extra is absent.
     */
    public static String gameicon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_replace);
        Intent intent = getIntent();
        marketId = intent.getStringExtra("marketId");
        gameId = intent.getStringExtra("gameId");
        // The gameChoiceId extra may have been put as a String, an Integer or another type. Each
        // case ends up as a String, so an Integer 12 becomes "12". If the extra is absent or null,
        // gameChoiceId stays null.
        Object gameChoiceIdObj = intent.hasExtra("gameChoiceId") ? intent.getExtras().get("gameChoiceId") : null ;
        if (gameChoiceIdObj != null) {
            if (gameChoiceIdObj instanceof String) {
                gameChoiceId = (String) gameChoiceIdObj;
            } else if (gameChoiceIdObj instanceof Integer) {
                gameChoiceId = String.valueOf(gameChoiceIdObj);
            }else{
                gameChoiceId = String.valueOf(gameChoiceIdObj);
            }
        }

        marketName = intent.getStringExtra("marketName");
        marketStatus = intent.getStringExtra("marketStatus");
        String typeId = intent.getStringExtra("typeId");
        gameicon = intent.getStringExtra("gameicon");
        status = intent.getStringExtra("status");
        bettingTimeStarLine = intent.getStringExtra("bettingTimeStarLine");


        // typeId must be present and hold a decimal integer; otherwise Integer.parseInt throws
        // NumberFormatException before any fragment is added.
        int id = Integer.parseInt(typeId);
        // Ids 2 through 11 each map to one fragment. Any other value, such as 1 or 12, matches no
        // case and leaves the container empty.
        switch (id) {
            case 2:
                // Cases 2, 8 and 11 build their fragments with no arguments, so the extras read
                // above go unused for them.
                ForgatePasswordFragment forgatePasswordFragment = new ForgatePasswordFragment();
                getSupportFragmentManager().beginTransaction().replace(R.id.replaceMainActivity, forgatePasswordFragment).commit();
                break;
            case 3:
                // Cases 3, 5, 6 and 7 pass all seven values. Cases 4, 9 and 10 pass only the first
                // five, leaving out status and bettingTimeStarLine.
                SingleDigitFragment singleDigitFragment = new SingleDigitFragment(marketId, gameId, gameChoiceId, marketName, marketStatus, status, bettingTimeStarLine);

                getSupportFragmentManager().beginTransaction().replace(R.id.replaceMainActivity, singleDigitFragment).commit();
                break;
            case 4:
                DoubleDigitFragment doubleDigitFragment = new DoubleDigitFragment(marketId, gameId, gameChoiceId, marketName, marketStatus);
                getSupportFragmentManager().beginTransaction().replace(R.id.replaceMainActivity, doubleDigitFragment).commit();
                break;
            case 5:
                SinglePanaFragment singlePanaFragment = new SinglePanaFragment(marketId, gameId, gameChoiceId, marketName, marketStatus, status, bettingTimeStarLine);
                getSupportFragmentManager().beginTransaction().replace(R.id.replaceMainActivity, singlePanaFragment).commit();
                break;
            case 6:
                DoublePanaFragment doublePanaFragment = new DoublePanaFragment(marketId, gameId, gameChoiceId, marketName, marketStatus, status, bettingTimeStarLine);
                getSupportFragmentManager().beginTransaction().replace(R.id.replaceMainActivity, doublePanaFragment).commit();
                break;
            case 7:
                TriplePanaFragment triplePanaFragment = new TriplePanaFragment(marketId, gameId, gameChoiceId, marketName, marketStatus, status, bettingTimeStarLine);
                getSupportFragmentManager().beginTransaction().replace(R.id.replaceMainActivity, triplePanaFragment).commit();
                break;
            case 8:
                RouttetFragment routtetFragment = new RouttetFragment();
                getSupportFragmentManager().beginTransaction().replace(R.id.replaceMainActivity, routtetFragment).commit();
                break;
            case 9:
                HalfSangamFragment halfSangamFragment = new HalfSangamFragment(marketId, gameId, gameChoiceId, marketName, marketStatus);
                getSupportFragmentManager().beginTransaction().replace(R.id.replaceMainActivity, halfSangamFragment).commit();
                break;
            case 10:
                FullSangamFragment fullSangamFragment = new FullSangamFragment(marketId, gameId, gameChoiceId, marketName, marketStatus);
                getSupportFragmentManager().beginTransaction().replace(R.id.replaceMainActivity, fullSangamFragment).commit();
                break;
            case 11:
                // onCreate runs again when the activity is recreated, and replace swaps out any
                // fragment already in the container rather than stacking a second one.
                AddFundsFragment addFundsFragment = new AddFundsFragment();
                getSupportFragmentManager().beginTransaction().replace(R.id.replaceMainActivity, addFundsFragment).commit();
                break;

        }
    }
}
