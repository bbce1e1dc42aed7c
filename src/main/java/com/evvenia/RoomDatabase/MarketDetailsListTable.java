package com.evvenia.RoomDatabase;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.evvenia.Models.MarketListModel;

import java.util.List;

@Entity
public class MarketDetailsListTable {
    /**
     * An id of 0 means unassigned; the insert statement turns it into NULL, so SQLite picks a new
     * key.
     */
    @PrimaryKey(autoGenerate = true)
    public int id;

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    /**
     * The only constructor; reads build the row through it and then set id directly.
     */
    public MarketDetailsListTable(List<MarketListModel> marketListModels) {
        this.marketListModels= marketListModels;
    }

    @ColumnInfo(name = "LiveMarketList")
    List<MarketListModel> marketListModels =null;
    public List<MarketListModel> getMarketListModels() {
        return marketListModels;
    }

    public void setMarketListModels(List<MarketListModel> marketListModels) {
        this.marketListModels = marketListModels;
    }
}
