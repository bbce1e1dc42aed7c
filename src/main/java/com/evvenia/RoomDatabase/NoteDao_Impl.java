/*
 * Implements NoteDao on a RoomDatabase. Insert adapters bind an entity's id and its list,
 * converted to JSON by ListConverter, into an INSERT OR REPLACE statement. Two shared statements
 * clear whole tables. Each query method returns LiveData that reruns its SELECT whenever the
 * invalidation tracker reports a change to that table. Writes run in a transaction that is marked
 * successful only after the statement completes, so a throwing insert or delete is rolled back.
 * Reads rebuild each entity through its list constructor and then assign the id.
 */
package com.evvenia.RoomDatabase;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.evvenia.Models.MarketListModel;
import com.evvenia.Models.ProfileDetailsModal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class NoteDao_Impl implements NoteDao {
  // One database handle shared by both adapters, both delete statements and both queries.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<MarketDetailsListTable> __insertionAdapterOfMarketDetailsListTable;

  private final EntityInsertionAdapter<ProfileDetailListTable> __insertionAdapterOfProfileDetailListTable;

  // Hands out one compiled statement for reuse; every acquire must be matched by a release.
  private final SharedSQLiteStatement __preparedStmtOfDeleteMarketDetailsListTable;

  private final SharedSQLiteStatement __preparedStmtOfDeleteProfiledetailList;

  public NoteDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMarketDetailsListTable = new EntityInsertionAdapter<MarketDetailsListTable>(__db) {
      @Override
      protected String createQuery() {
        // nullif(?, 0) maps id 0 to NULL so SQLite assigns the key: id 0 inserts a new row, id 7
        // replaces row 7.
        return "INSERT OR REPLACE INTO `MarketDetailsListTable` (`id`,`LiveMarketList`) VALUES (nullif(?, 0),?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, MarketDetailsListTable value) {
        // Index 1 is the id and index 2 the list JSON, matching the column order in the query
        // text.
        stmt.bindLong(1, value.id);
        final String _tmp;
        _tmp = ListConverter.fromArrayListServiceMarketList(value.getMarketListModels());
        // Stores SQL NULL when the converter yields null.
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
      }
    };
    this.__insertionAdapterOfProfileDetailListTable = new EntityInsertionAdapter<ProfileDetailListTable>(__db) {
      @Override
      protected String createQuery() {
        // Same scheme for the profile table; the column name must match the @ColumnInfo name on
        // ProfileDetailListTable.
        return "INSERT OR REPLACE INTO `ProfileDetailListTable` (`id`,`LiverService`) VALUES (nullif(?, 0),?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, ProfileDetailListTable value) {
        stmt.bindLong(1, value.id);
        final String _tmp;
        // Writer side of the profile pair; the read path must decode with the same list type.
        _tmp = ListConverter.fromProfileDetailsList(value.getProfileDetailsModals());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
      }
    };
    this.__preparedStmtOfDeleteMarketDetailsListTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "Delete from MarketDetailsListTable";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteProfiledetailList = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "Delete  from ProfileDetailListTable ";
        return _query;
      }
    };
  }

  @Override
  public void InsertMarketDetails(final MarketDetailsListTable marketDetailsListTable) {
    // Blocks a blocking call inside a suspending transaction; Room also rejects main-thread calls
    // here unless the database was built to allow them.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfMarketDetailsListTable.insert(marketDetailsListTable);
      // Reached only if insert returned normally; otherwise the finally block ends the transaction
      // without success and it rolls back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void InsertProfileDetailList(final ProfileDetailListTable profileDetailListTable) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfProfileDetailListTable.insert(profileDetailListTable);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int DeleteMarketDetailsListTable() {
    __db.assertNotSuspendingTransaction();
    // Takes the shared compiled statement; the outer finally returns it even if the transaction
    // throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteMarketDetailsListTable.acquire();
    try {
      __db.beginTransaction();
      try {
        // Returns the number of rows removed.
        final int _result = _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteMarketDetailsListTable.release(_stmt);
    }
  }

  @Override
  public int DeleteProfiledetailList() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteProfiledetailList.acquire();
    try {
      __db.beginTransaction();
      try {
        final int _result = _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteProfiledetailList.release(_stmt);
    }
  }

  @Override
  public LiveData<List<MarketDetailsListTable>> getMarketDetailsList() {
    final String _sql = "Select * from MarketDetailsListTable";
    // Zero bind arguments, since the query has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Watches only this table, outside a transaction; any write to it reruns the Callable and
    // delivers a fresh list to observers.
    return __db.getInvalidationTracker().createLiveData(new String[]{"MarketDetailsListTable"}, false, new Callable<List<MarketDetailsListTable>>() {
      @Override
      public List<MarketDetailsListTable> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Throws if the column is absent, so a renamed column fails loudly instead of reading
          // the wrong data.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfMarketListModels = CursorUtil.getColumnIndexOrThrow(_cursor, "LiveMarketList");
          // Sized from the row count to avoid regrowing the list.
          final List<MarketDetailsListTable> _result = new ArrayList<MarketDetailsListTable>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final List<MarketListModel> _item_1;
            final String _tmp;
            // A NULL column passes null to the converter, which Gson turns back into a null list.
            if (_cursor.isNull(_cursorIndexOfMarketListModels)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfMarketListModels);
            }
            _item_1 = ListConverter.fromArrayListServiceMarketList(_tmp);
            final MarketDetailsListTable _item = new MarketDetailsListTable(_item_1);
            // The id is set after construction because the only constructor takes just the list.
            _item.id = _cursor.getInt(_cursorIndexOfId);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closed in finally so a converter exception does not leak the cursor.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Returns the pooled query object when this Callable is collected.
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<List<ProfileDetailListTable>> getprofiledetailslist() {
    final String _sql = "Select * from ProfileDetailListTable";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"ProfileDetailListTable"}, false, new Callable<List<ProfileDetailListTable>>() {
      @Override
      public List<ProfileDetailListTable> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfProfileDetailsModals = CursorUtil.getColumnIndexOrThrow(_cursor, "LiverService");
          final List<ProfileDetailListTable> _result = new ArrayList<ProfileDetailListTable>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final List<ProfileDetailsModal> _item_1;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfProfileDetailsModals)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfProfileDetailsModals);
            }
            // The reader uses fromStringService while the writer uses
            // fromProfileDetailsList; both must handle the same type.
            _item_1 = ListConverter.fromStringService(_tmp);
            final ProfileDetailListTable _item = new ProfileDetailListTable(_item_1);
            _item.id = _cursor.getInt(_cursorIndexOfId);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // No converter instances need supplying at build time; ListConverter's methods are static and
  // called directly.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
