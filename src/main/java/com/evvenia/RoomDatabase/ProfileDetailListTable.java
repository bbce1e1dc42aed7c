package com.evvenia.RoomDatabase;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.evvenia.Models.ProfileDetailsModal;

import java.util.List;

@Entity
public class ProfileDetailListTable {

    /**
     * An id of 0 means unassigned; the insert turns it into NULL so SQLite chooses the key.
     */
    @PrimaryKey(autoGenerate = true)
    public int id;

    public ProfileDetailListTable(List<ProfileDetailsModal> profileDetailsModals) {
        this.profileDetailsModals= profileDetailsModals;
    }



    /**
     * NoteDao_Impl names this column directly, so a rename must change both places.
     */
    @ColumnInfo(name = "LiverService")
    List<ProfileDetailsModal> profileDetailsModals =null;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public List<ProfileDetailsModal> getProfileDetailsModals() {
        return profileDetailsModals;
    }

    public void setProfileDetailsModals(List<ProfileDetailsModal> profileDetailsModals) {
        this.profileDetailsModals = profileDetailsModals;
    }
}
