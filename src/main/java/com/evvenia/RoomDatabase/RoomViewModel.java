/*
 * Lifecycle-aware holder that gives screens the cached market and profile lists from the app's
 * single Room database. Each insert clears the table and then adds the new row on a background
 * thread, so a table normally holds only the latest list. The getters return LiveData that updates
 * whenever its table changes.
 */
package com.evvenia.RoomDatabase;

import android.app.Application;
import android.os.AsyncTask;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import java.util.List;

public class RoomViewModel extends AndroidViewModel {
    private String TAG = this.getClass().getSimpleName();


    private TitanRoomDatabase titanRoomDatabase;

    private NoteDao noteDao;

    private LiveData<List<MarketDetailsListTable>> mAllMarketList;
    /**
     * Null until getprofiledetailslist is first called.
     */
    public LiveData<List<ProfileDetailListTable>> mAllProfileDetails;

    public RoomViewModel(@NonNull Application application) {
        super(application);

        titanRoomDatabase = TitanRoomDatabase.getTitanRoomDatabase(application);
        noteDao = titanRoomDatabase.noteDao();
        // Replaced by each getmAllMarketList call, so observers should observe the instance that
        // call returns.
        mAllMarketList = noteDao.getMarketDetailsList();
    }

    public void InsertMarketDetailListTable(final MarketDetailsListTable marketDetailsListTable) {
        // Delete and insert are two separate transactions, so an observer may briefly see an empty
        // table between them.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                noteDao.DeleteMarketDetailsListTable();
                    noteDao.InsertMarketDetails(marketDetailsListTable);


            }
        });

    }

    public LiveData<List<MarketDetailsListTable>> getmAllMarketList() {
        // Each call creates a new LiveData that starts its own query.
        mAllMarketList = noteDao.getMarketDetailsList();
        return mAllMarketList;
    }

    public void DeleteMarketDetailsListTable(){
        // Runs on the caller's thread, unlike the insert methods; Room rejects it on the main
        // thread unless main-thread queries are allowed.
        noteDao.DeleteMarketDetailsListTable();
    }




    public void InsertProfileDetailList(final ProfileDetailListTable profileDetailListTable) {
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {

                // Clears old rows first so the new list is the only one left.
                noteDao.DeleteProfiledetailList();

                noteDao.InsertProfileDetailList(profileDetailListTable);


            }
        });

    }

    public LiveData<List<ProfileDetailListTable>> getprofiledetailslist() {
        mAllProfileDetails = noteDao.getprofiledetailslist();
        return mAllProfileDetails;
    }

    public void DeleteProfiledetailList(){
        noteDao.DeleteProfiledetailList();
    }

}
