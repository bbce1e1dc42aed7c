/*
 * Room type converters that store MarketListModel and ProfileDetailsModal lists as JSON text
 * columns with Gson, and rebuild them on read. Both methods of each pair must agree on the list
 * type, or stored JSON will not read back. A null list is written as the text null, which reads
 * back as null.
 */
package com.evvenia.RoomDatabase;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evvenia.Models.MarketListModel;
import com.evvenia.Models.ProfileDetailsModal;

import java.lang.reflect.Type;
import java.util.List;

public class ListConverter {

    @TypeConverter
    public static String fromArrayListServiceMarketList(List<MarketListModel> details) {
        return new Gson().toJson(details);
    }

    @TypeConverter
    public static List<MarketListModel> fromArrayListServiceMarketList(String json) {
        // The anonymous TypeToken keeps the element type, so Gson builds MarketListModel objects
        // instead of generic maps; the two methods share a name and differ only by parameter.
        Type listType = new TypeToken<List<MarketListModel>>() {
        }.getType();
        return new Gson().fromJson(json, listType);
    }

    @TypeConverter
    public static List<ProfileDetailsModal> fromStringService(String json) {
        Type listType = new TypeToken<List<ProfileDetailsModal>>() {
        }.getType();
        return new Gson().fromJson(json, listType);
    }

    @TypeConverter
    public static String fromProfileDetailsList(List<ProfileDetailsModal> details) {
        return new Gson().toJson(details);
    }

}
