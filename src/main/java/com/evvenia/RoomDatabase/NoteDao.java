/*
 * Room access interface for the two cached-list tables. It offers replace-on-conflict inserts,
 * whole-table deletes that return the number of removed rows, and LiveData reads of every row.
 * NoteDao_Impl carries out each query.
 */
package com.evvenia.RoomDatabase;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface NoteDao {

    /**
     * REPLACE overwrites a row with the same id; a row with id 0 gets a new key instead.
     */
    @Insert(onConflict =  OnConflictStrategy.REPLACE)
    public void InsertMarketDetails(MarketDetailsListTable marketDetailsListTable);

    @Insert(onConflict =  OnConflictStrategy.REPLACE)
    public void InsertProfileDetailList(ProfileDetailListTable profileDetailListTable);


    /**
     * Removes every row and returns how many were deleted, 0 on an empty table.
     */
    @Query("Delete from MarketDetailsListTable")
    public int DeleteMarketDetailsListTable();

    @Query("Select * from MarketDetailsListTable")
    public LiveData<List<MarketDetailsListTable>> getMarketDetailsList();


    @Query("Select * from ProfileDetailListTable")
    public LiveData<List<ProfileDetailListTable>> getprofiledetailslist();


    @Query("Delete  from ProfileDetailListTable ")
    public int DeleteProfiledetailList();

}
