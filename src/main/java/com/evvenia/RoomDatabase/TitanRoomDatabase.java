/*
 * Declares the Room database with the two list-table entities at schema version 1, registers
 * ListConverter for their list columns, and hands out one shared instance. getTitanRoomDatabase
 * uses double-checked locking on a volatile field, so concurrent first calls build it only once.
 */
package com.evvenia.RoomDatabase;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

@Database(entities = {MarketDetailsListTable.class, ProfileDetailListTable.class}, version = 1)
@TypeConverters({ListConverter.class})
public abstract class TitanRoomDatabase extends RoomDatabase {

    public abstract NoteDao noteDao();

    private static volatile TitanRoomDatabase titanRoomInstance;

    static TitanRoomDatabase getTitanRoomDatabase(final Context context) {
        if (titanRoomInstance == null) {
            synchronized (TitanRoomDatabase.class) {
                if (titanRoomInstance == null) {
                    // The application context keeps the instance from holding an Activity; no
                    // migration is configured, so changing either entity needs a version bump and
                    // a migration.
                    titanRoomInstance = Room.databaseBuilder(context.getApplicationContext(), TitanRoomDatabase.class, "Titanmatka")
                            .build();

                }
            }
        }
        return titanRoomInstance;
    }

}
