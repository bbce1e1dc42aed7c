/*
 * Supplies the pages of a FragmentPagerAdapter. The market game id of the TabGameList entry at
 * each position picks the fragment class, which receives the market id, name and status from the
 * constructor. The page count comes from totalTabs rather than from the list, while titles come
 * from the list, with "Tab n" as the fallback.
 */
package com.evvenia.AdapterClasses;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.evvenia.Models.TabGameList;
import com.evvenia.TabFragments.CategoriesGameFragment;
import com.evvenia.TabFragments.JantariFragment;
import com.evvenia.TabFragments.NoGamesFragment;
import com.evvenia.TabFragments.OpenGameFragment;

import java.util.ArrayList;
import java.util.List;

public class MyAdapter extends FragmentPagerAdapter {
   private Context myContext;
    int totalTabs;

    List<TabGameList>list=new ArrayList<>();
    /**
     * Holds the game id of the page built most recently; getItem overwrites it on every call.
     */
    String gameId ="";
    String marketId;
    String marketName = "";
    String marketStatus= "";

    public MyAdapter(Context context, FragmentManager fm, int totalTabs,
                     List<TabGameList> list,String marketId,String marketName,String marketStatus) {
     super(fm);
     myContext = context;
     this.totalTabs = totalTabs;
     this.list=list;
     this.marketId= marketId;
        this.marketName= marketName;
        this.marketStatus= marketStatus;
     }

     // this is for fragment tabs
     @Override
     public Fragment getItem(int position) {

       // position must be below list.size(). Id "0" gives NoGamesFragment with only the name, "1"
       // gives CategoriesGameFragment, "2" gives OpenGameFragment, "3" or "4" gives
       // JantariFragment, and any other id returns null.
       gameId = list.get(position).getMarket_game_id();

       if (gameId.equalsIgnoreCase("0")){

           return new NoGamesFragment(marketName);

        }else if (gameId.equalsIgnoreCase("1")){

           return new CategoriesGameFragment(marketId,list.get(position).getMarket_game_id(),
                   marketName,marketStatus);

       }else if (gameId.equalsIgnoreCase("2")){

           return new OpenGameFragment(marketId,list.get(position).getMarket_game_id(),marketName,marketStatus);

       }
       else if (gameId.equalsIgnoreCase("3") || gameId.equalsIgnoreCase("4")){

           return new JantariFragment(marketId,list.get(position).getMarket_game_id(),
                   marketName,marketStatus);
       }


        return null;
     }
     // this counts total number of tabs
     @Override
     public int getCount() {
     // totalTabs is independent of list.size(); the pager may request getItem for any position
     // below it.
     return totalTabs;
     }

     // This is for the setting title for fragment
     @Override
     public CharSequence getPageTitle(int position) {
         // With 3 entries, position 4 falls outside the list and its title becomes "Tab 5".
         if (position < 0 || position >= list.size()) {
             return "Tab " + (position + 1);
         }
         return list.get(position).getTab_game_name();
     }
     }
