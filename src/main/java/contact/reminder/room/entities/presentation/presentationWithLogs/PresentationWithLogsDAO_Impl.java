/*
 * Stores and reads Presentation rows and their PresentationLog rows through prepared insert,
 * update and delete statements and hand-written cursor mapping. Every write method runs its
 * statement inside a database transaction. That transaction is committed only when the statement
 * returns without throwing. The two paired reads take presentation rows and collect their ids into
 * a map. One batched query then fetches every log whose loggedPresentationId is among those ids,
 * and each filled list is attached to its presentation, all inside one transaction. Dates and list
 * fields go through Converters in both directions, and booleans are stored as 1 or 0.
 */
package contact.reminder.room.entities.presentation.presentationWithLogs;

import android.database.Cursor;

import androidx.collection.LongSparseArray;
import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import contact.reminder.room.Converters;
import contact.reminder.room.entities.log.presentation.PresentationLog;
import contact.reminder.room.entities.presentation.Presentation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class PresentationWithLogsDAO_Impl implements PresentationWithLogsDAO {
  // Database that every statement, transaction and cursor in this class runs against; it also
  // supplies the invalidation tracker behind the LiveData query.
  private final RoomDatabase __db;

  // Insert statement for Presentation rows, created once in the constructor and reused by
  // insertContact.
  private final EntityInsertionAdapter<Presentation> __insertionAdapterOfPresentation;

  // Insert statement for PresentationLog rows, shared by insertLog (single row, returns its id)
  // and insertLogs (a list in one transaction).
  private final EntityInsertionAdapter<PresentationLog> __insertionAdapterOfPresentationLog;

  // Deletes a PresentationLog by its id alone; the other fields of the passed log play no part in
  // the match.
  private final EntityDeletionOrUpdateAdapter<PresentationLog> __deletionAdapterOfPresentationLog;

  // Rewrites all columns of the PresentationLog row whose id matches the passed log.
  private final EntityDeletionOrUpdateAdapter<PresentationLog> __updateAdapterOfPresentationLog;

  // Statement that deletes all presentations; each call acquires it and releases it afterwards so
  // it can be reused.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllPresentations;

  // The adapters are only created here; the SQL they hold runs when a DAO method calls them,
  // always after a transaction has begun.
  public PresentationWithLogsDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPresentation = new EntityInsertionAdapter<Presentation>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns a presentationId of 0 into NULL, so for an integer primary key SQLite
        // assigns a fresh row id instead of storing key 0. OR ABORT makes a conflicting row throw,
        // which leaves the calling transaction uncommitted.
        return "INSERT OR ABORT INTO `Presentation` (`presentationId`,`name`,`date`,`time`,`timeHours`,`timeMinutes`,`note`,`reminder`,`reminderDate`,`reminderTime`,`realized`,`visible`,`presentationReminderUuid`,`presentationRemindersBoolList`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Presentation value) {
        // Bind indexes are 1-based and must follow the 14-column order in createQuery; the id is
        // bound as is because the SQL itself maps 0 to NULL.
        stmt.bindLong(1, value.presentationId);
        if (value.name == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.name);
        }
        // The date is stored as the converter's long value; a null result from the converter is
        // stored as SQL NULL rather than 0.
        final Long _tmp = Converters.dateToTimestamp(value.date);
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, _tmp);
        }
        // The three time fields are bound as plain longs with no null handling, so they can never
        // be stored as NULL from here.
        stmt.bindLong(4, value.time);
        stmt.bindLong(5, value.timeHours);
        stmt.bindLong(6, value.timeMinutes);
        if (value.note == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.note);
        }
        // Booleans are stored as 1 or 0; the read paths turn any non-zero value back into true.
        final int _tmp_1 = value.reminder ? 1 : 0;
        stmt.bindLong(8, _tmp_1);
        final Long _tmp_2 = Converters.dateToTimestamp(value.reminderDate);
        if (_tmp_2 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, _tmp_2);
        }
        stmt.bindLong(10, value.reminderTime);
        final int _tmp_3 = value.realized ? 1 : 0;
        stmt.bindLong(11, _tmp_3);
        final int _tmp_4 = value.visible ? 1 : 0;
        stmt.bindLong(12, _tmp_4);
        // The field presentationReminderUuidList is written to the column named
        // presentationReminderUuid; the read paths look it up under that same column name.
        final String _tmp_5 = Converters.fromArrayList(value.presentationReminderUuidList);
        if (_tmp_5 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, _tmp_5);
        }
        // Both list fields are stored as one string each, produced by Converters.fromArrayList; a
        // null string is stored as NULL.
        final String _tmp_6 = Converters.fromArrayList(value.presentationRemindersBoolList);
        if (_tmp_6 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, _tmp_6);
        }
      }
    };
    this.__insertionAdapterOfPresentationLog = new EntityInsertionAdapter<PresentationLog>(__db) {
      @Override
      public String createQuery() {
        // Same nullif(?, 0) rule as the presentation insert: a log id of 0 lets SQLite choose the
        // key, and OR ABORT throws on a conflict.
        return "INSERT OR ABORT INTO `PresentationLog` (`id`,`date`,`time`,`timeHours`,`timeMinutes`,`note`,`presentationParticipantsList`,`loggedPresentationId`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PresentationLog value) {
        stmt.bindLong(1, value.id);
        final Long _tmp = Converters.dateToTimestamp(value.date);
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, _tmp);
        }
        stmt.bindLong(3, value.time);
        stmt.bindLong(4, value.timeHours);
        stmt.bindLong(5, value.timeMinutes);
        if (value.note == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.note);
        }
        final String _tmp_1 = Converters.fromArrayList(value.presentationParticipantsList);
        if (_tmp_1 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp_1);
        }
        // loggedPresentationId ties the log to its presentation; the relation fetch at the end of
        // this class groups logs by this column.
        stmt.bindLong(8, value.loggedPresentationId);
      }
    };
    this.__deletionAdapterOfPresentationLog = new EntityDeletionOrUpdateAdapter<PresentationLog>(__db) {
      @Override
      public String createQuery() {
        // A log whose id has no row deletes nothing and does not throw.
        return "DELETE FROM `PresentationLog` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PresentationLog value) {
        stmt.bindLong(1, value.id);
      }
    };
    this.__updateAdapterOfPresentationLog = new EntityDeletionOrUpdateAdapter<PresentationLog>(__db) {
      @Override
      public String createQuery() {
        // The id appears twice, as the new value and in the WHERE clause. Both are bound from the
        // same field, so this update never moves a row to a different key.
        return "UPDATE OR ABORT `PresentationLog` SET `id` = ?,`date` = ?,`time` = ?,`timeHours` = ?,`timeMinutes` = ?,`note` = ?,`presentationParticipantsList` = ?,`loggedPresentationId` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PresentationLog value) {
        stmt.bindLong(1, value.id);
        final Long _tmp = Converters.dateToTimestamp(value.date);
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, _tmp);
        }
        stmt.bindLong(3, value.time);
        stmt.bindLong(4, value.timeHours);
        stmt.bindLong(5, value.timeMinutes);
        if (value.note == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.note);
        }
        final String _tmp_1 = Converters.fromArrayList(value.presentationParticipantsList);
        if (_tmp_1 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp_1);
        }
        stmt.bindLong(8, value.loggedPresentationId);
        // Binds the WHERE id; if no row has this id the update changes nothing and does not throw.
        stmt.bindLong(9, value.id);
      }
    };
    this.__preparedStmtOfDeleteAllPresentations = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every presentation row; this statement itself does not touch the PresentationLog
        // table.
        final String _query = "DELETE FROM presentation";
        return _query;
      }
    };
  }

  @Override
  public void insertContact(Presentation p) {
    // Checks that no suspending transaction is active on this call path before this blocking
    // method opens its own transaction.
    __db.assertNotSuspendingTransaction();
    // The insert persists only if setTransactionSuccessful is reached; if insert throws,
    // endTransaction in the finally block rolls it back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfPresentation.insert(p);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insertLog(PresentationLog log) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the row id SQLite reports for the new row, which is the generated key when the
      // log's id was 0.
      final long _result = __insertionAdapterOfPresentationLog.insertAndReturnId(log);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertLogs(List<PresentationLog> logs) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All logs are inserted in one transaction, so a single row that aborts on a conflict rolls
      // back the whole list.
      __insertionAdapterOfPresentationLog.insert(logs);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteLog(PresentationLog log) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the log's id and runs the delete; the affected-row count it yields is
      // discarded here.
      __deletionAdapterOfPresentationLog.handle(log);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateLog(PresentationLog log) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The affected-row count is discarded, so a caller cannot tell from this method whether any
      // row matched.
      __updateAdapterOfPresentationLog.handle(log);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllPresentations() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released after endTransaction in
    // finally, so it returns for reuse even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllPresentations.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllPresentations.release(_stmt);
    }
  }

  // Loads every presentation with its logs. The presentation query and the log query share one
  // transaction, so no write can land between the two reads.
  @Override
  public List<PresentationWithLogs> getPresentationsWithLogs() {
    final String _sql = "SELECT * FROM presentation";
    // Query taken from a shared pool; it is released in the inner finally once the cursor is
    // closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        // Column positions are resolved once by name before any row is read; a missing column
        // makes the lookup throw.
        final int _cursorIndexOfPresentationId = CursorUtil.getColumnIndexOrThrow(_cursor, "presentationId");
        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
        final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
        final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
        final int _cursorIndexOfTimeHours = CursorUtil.getColumnIndexOrThrow(_cursor, "timeHours");
        final int _cursorIndexOfTimeMinutes = CursorUtil.getColumnIndexOrThrow(_cursor, "timeMinutes");
        final int _cursorIndexOfNote = CursorUtil.getColumnIndexOrThrow(_cursor, "note");
        final int _cursorIndexOfReminder = CursorUtil.getColumnIndexOrThrow(_cursor, "reminder");
        final int _cursorIndexOfReminderDate = CursorUtil.getColumnIndexOrThrow(_cursor, "reminderDate");
        final int _cursorIndexOfReminderTime = CursorUtil.getColumnIndexOrThrow(_cursor, "reminderTime");
        final int _cursorIndexOfRealized = CursorUtil.getColumnIndexOrThrow(_cursor, "realized");
        final int _cursorIndexOfVisible = CursorUtil.getColumnIndexOrThrow(_cursor, "visible");
        final int _cursorIndexOfPresentationReminderUuidList = CursorUtil.getColumnIndexOrThrow(_cursor, "presentationReminderUuid");
        final int _cursorIndexOfPresentationRemindersBoolList = CursorUtil.getColumnIndexOrThrow(_cursor, "presentationRemindersBoolList");
        // Maps each presentation id to its log list. The first pass puts an empty list under every
        // distinct id, the fetch fills those same lists, and the second pass hands them out.
        // Example: rows with ids 3, 7 and 3 give keys {3, 7}, and both id-3 rows get the same list
        // object.
        final LongSparseArray<ArrayList<PresentationLog>> _collectionpresentationLogs = new LongSparseArray<ArrayList<PresentationLog>>();
        while (_cursor.moveToNext()) {
          // Rows with a NULL id get no map entry, so no logs are looked up for them.
          if (!_cursor.isNull(_cursorIndexOfPresentationId)) {
            final long _tmpKey = _cursor.getLong(_cursorIndexOfPresentationId);
            ArrayList<PresentationLog> _tmpRelation = _collectionpresentationLogs.get(_tmpKey);
            if (_tmpRelation == null) {
              _tmpRelation = new ArrayList<PresentationLog>();
              _collectionpresentationLogs.put(_tmpKey, _tmpRelation);
            }
          }
        }
        // Rewinds to before the first row so the second pass can start again with moveToNext.
        _cursor.moveToPosition(-1);
        // Logs must be loaded before the second pass, because that pass copies list references out
        // of the map.
        __fetchRelationshipPresentationLogAscontactReminderRoomEntitiesLogPresentationPresentationLog(_collectionpresentationLogs);
        // Capacity is set to the row count, since each row yields exactly one result item.
        final List<PresentationWithLogs> _result = new ArrayList<PresentationWithLogs>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          final PresentationWithLogs _item;
          final Presentation _tmpPresentation;
          // A row whose every column is NULL becomes a null Presentation; a single non-NULL column
          // is enough to build an object.
          if (_cursor.isNull(_cursorIndexOfPresentationId) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfDate) && _cursor.isNull(_cursorIndexOfTime) && _cursor.isNull(_cursorIndexOfTimeHours) && _cursor.isNull(_cursorIndexOfTimeMinutes) && _cursor.isNull(_cursorIndexOfNote) && _cursor.isNull(_cursorIndexOfReminder) && _cursor.isNull(_cursorIndexOfReminderDate) && _cursor.isNull(_cursorIndexOfReminderTime) && _cursor.isNull(_cursorIndexOfRealized) && _cursor.isNull(_cursorIndexOfVisible) && _cursor.isNull(_cursorIndexOfPresentationReminderUuidList) && _cursor.isNull(_cursorIndexOfPresentationRemindersBoolList)) {
            _tmpPresentation = null;
          } else {
            _tmpPresentation = new Presentation();
            // presentationId is read without a NULL check, unlike the text and date columns below.
            _tmpPresentation.presentationId = _cursor.getLong(_cursorIndexOfPresentationId);
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpPresentation.name = null;
            } else {
              _tmpPresentation.name = _cursor.getString(_cursorIndexOfName);
            }
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfDate)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfDate);
            }
            // fromTimestamp receives null for a NULL column, so whatever it returns for null
            // becomes the date.
            _tmpPresentation.date = Converters.fromTimestamp(_tmp);
            _tmpPresentation.time = _cursor.getLong(_cursorIndexOfTime);
            _tmpPresentation.timeHours = _cursor.getLong(_cursorIndexOfTimeHours);
            _tmpPresentation.timeMinutes = _cursor.getLong(_cursorIndexOfTimeMinutes);
            if (_cursor.isNull(_cursorIndexOfNote)) {
              _tmpPresentation.note = null;
            } else {
              _tmpPresentation.note = _cursor.getString(_cursorIndexOfNote);
            }
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfReminder);
            // Any non-zero stored value maps to true, matching the 1 or 0 the insert writes.
            _tmpPresentation.reminder = _tmp_1 != 0;
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfReminderDate)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfReminderDate);
            }
            _tmpPresentation.reminderDate = Converters.fromTimestamp(_tmp_2);
            _tmpPresentation.reminderTime = _cursor.getLong(_cursorIndexOfReminderTime);
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfRealized);
            _tmpPresentation.realized = _tmp_3 != 0;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfVisible);
            _tmpPresentation.visible = _tmp_4 != 0;
            final String _tmp_5;
            if (_cursor.isNull(_cursorIndexOfPresentationReminderUuidList)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getString(_cursorIndexOfPresentationReminderUuidList);
            }
            // The stored string, or null for a NULL column, is turned back into a list by
            // Converters.fromString.
            _tmpPresentation.presentationReminderUuidList = Converters.fromString(_tmp_5);
            final String _tmp_6;
            if (_cursor.isNull(_cursorIndexOfPresentationRemindersBoolList)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getString(_cursorIndexOfPresentationRemindersBoolList);
            }
            _tmpPresentation.presentationRemindersBoolList = Converters.fromString(_tmp_6);
          }
          // Looks up the list filled by the fetch, keyed by the same id the first pass stored.
          ArrayList<PresentationLog> _tmpPresentationLogsCollection = null;
          if (!_cursor.isNull(_cursorIndexOfPresentationId)) {
            final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfPresentationId);
            _tmpPresentationLogsCollection = _collectionpresentationLogs.get(_tmpKey_1);
          }
          // Only a NULL id leaves no entry in the map, so such a row gets a fresh empty list; a
          // presentation with an id but no logs still receives the empty list made in the first
          // pass.
          if (_tmpPresentationLogsCollection == null) {
            _item = new PresentationWithLogs(_tmpPresentation,new ArrayList<contact.reminder.room.entities.log.presentation.PresentationLog>());
          } else {
            _item = new PresentationWithLogs(_tmpPresentation,_tmpPresentationLogsCollection);
          }
          _result.add(_item);
        }
        // Marks the read transaction successful; nothing was written, so this only lets
        // endTransaction finish without a rollback.
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        // Cursor and pooled query are released before the transaction ends, on both the normal
        // path and the throwing path.
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  // Same two-pass loading as getPresentationsWithLogs, limited to presentationId equal to pId.
  // Only the first matching row becomes the result, and null is returned when no row matches.
  @Override
  public PresentationWithLogs getPresentationByIdWithLogs(long pId) {
    final String _sql = "SELECT * FROM presentation WHERE presentationId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // pId fills the single placeholder at index 1.
    _statement.bindLong(_argIndex, pId);
    __db.assertNotSuspendingTransaction();
    PresentationWithLogs _result = null;
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        final int _cursorIndexOfPresentationId = CursorUtil.getColumnIndexOrThrow(_cursor, "presentationId");
        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
        final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
        final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
        final int _cursorIndexOfTimeHours = CursorUtil.getColumnIndexOrThrow(_cursor, "timeHours");
        final int _cursorIndexOfTimeMinutes = CursorUtil.getColumnIndexOrThrow(_cursor, "timeMinutes");
        final int _cursorIndexOfNote = CursorUtil.getColumnIndexOrThrow(_cursor, "note");
        final int _cursorIndexOfReminder = CursorUtil.getColumnIndexOrThrow(_cursor, "reminder");
        final int _cursorIndexOfReminderDate = CursorUtil.getColumnIndexOrThrow(_cursor, "reminderDate");
        final int _cursorIndexOfReminderTime = CursorUtil.getColumnIndexOrThrow(_cursor, "reminderTime");
        final int _cursorIndexOfRealized = CursorUtil.getColumnIndexOrThrow(_cursor, "realized");
        final int _cursorIndexOfVisible = CursorUtil.getColumnIndexOrThrow(_cursor, "visible");
        final int _cursorIndexOfPresentationReminderUuidList = CursorUtil.getColumnIndexOrThrow(_cursor, "presentationReminderUuid");
        final int _cursorIndexOfPresentationRemindersBoolList = CursorUtil.getColumnIndexOrThrow(_cursor, "presentationRemindersBoolList");
        final LongSparseArray<ArrayList<PresentationLog>> _collectionpresentationLogs = new LongSparseArray<ArrayList<PresentationLog>>();
        // This pass still walks every matching row, so logs are fetched for all of them even
        // though only the first is returned.
        while (_cursor.moveToNext()) {
          if (!_cursor.isNull(_cursorIndexOfPresentationId)) {
            final long _tmpKey = _cursor.getLong(_cursorIndexOfPresentationId);
            ArrayList<PresentationLog> _tmpRelation = _collectionpresentationLogs.get(_tmpKey);
            if (_tmpRelation == null) {
              _tmpRelation = new ArrayList<PresentationLog>();
              _collectionpresentationLogs.put(_tmpKey, _tmpRelation);
            }
          }
        }
        _cursor.moveToPosition(-1);
        __fetchRelationshipPresentationLogAscontactReminderRoomEntitiesLogPresentationPresentationLog(_collectionpresentationLogs);
        // moveToFirst returns false on an empty cursor, which leads to the null result below.
        if(_cursor.moveToFirst()) {
          final Presentation _tmpPresentation;
          if (_cursor.isNull(_cursorIndexOfPresentationId) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfDate) && _cursor.isNull(_cursorIndexOfTime) && _cursor.isNull(_cursorIndexOfTimeHours) && _cursor.isNull(_cursorIndexOfTimeMinutes) && _cursor.isNull(_cursorIndexOfNote) && _cursor.isNull(_cursorIndexOfReminder) && _cursor.isNull(_cursorIndexOfReminderDate) && _cursor.isNull(_cursorIndexOfReminderTime) && _cursor.isNull(_cursorIndexOfRealized) && _cursor.isNull(_cursorIndexOfVisible) && _cursor.isNull(_cursorIndexOfPresentationReminderUuidList) && _cursor.isNull(_cursorIndexOfPresentationRemindersBoolList)) {
            _tmpPresentation = null;
          } else {
            _tmpPresentation = new Presentation();
            _tmpPresentation.presentationId = _cursor.getLong(_cursorIndexOfPresentationId);
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpPresentation.name = null;
            } else {
              _tmpPresentation.name = _cursor.getString(_cursorIndexOfName);
            }
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfDate)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfDate);
            }
            _tmpPresentation.date = Converters.fromTimestamp(_tmp);
            _tmpPresentation.time = _cursor.getLong(_cursorIndexOfTime);
            _tmpPresentation.timeHours = _cursor.getLong(_cursorIndexOfTimeHours);
            _tmpPresentation.timeMinutes = _cursor.getLong(_cursorIndexOfTimeMinutes);
            if (_cursor.isNull(_cursorIndexOfNote)) {
              _tmpPresentation.note = null;
            } else {
              _tmpPresentation.note = _cursor.getString(_cursorIndexOfNote);
            }
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfReminder);
            _tmpPresentation.reminder = _tmp_1 != 0;
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfReminderDate)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfReminderDate);
            }
            _tmpPresentation.reminderDate = Converters.fromTimestamp(_tmp_2);
            _tmpPresentation.reminderTime = _cursor.getLong(_cursorIndexOfReminderTime);
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfRealized);
            _tmpPresentation.realized = _tmp_3 != 0;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfVisible);
            _tmpPresentation.visible = _tmp_4 != 0;
            final String _tmp_5;
            if (_cursor.isNull(_cursorIndexOfPresentationReminderUuidList)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getString(_cursorIndexOfPresentationReminderUuidList);
            }
            _tmpPresentation.presentationReminderUuidList = Converters.fromString(_tmp_5);
            final String _tmp_6;
            if (_cursor.isNull(_cursorIndexOfPresentationRemindersBoolList)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getString(_cursorIndexOfPresentationRemindersBoolList);
            }
            _tmpPresentation.presentationRemindersBoolList = Converters.fromString(_tmp_6);
          }
          ArrayList<PresentationLog> _tmpPresentationLogsCollection = null;
          if (!_cursor.isNull(_cursorIndexOfPresentationId)) {
            final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfPresentationId);
            _tmpPresentationLogsCollection = _collectionpresentationLogs.get(_tmpKey_1);
          }
          if (_tmpPresentationLogsCollection == null) {
            _result = new PresentationWithLogs(_tmpPresentation,new ArrayList<contact.reminder.room.entities.log.presentation.PresentationLog>());
          } else {
            _result = new PresentationWithLogs(_tmpPresentation,_tmpPresentationLogsCollection);
          }
        }
        else {
          _result = null;
        }
        // Committed on both branches, including the no-match case that yields null.
        __db.setTransactionSuccessful();
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
    // The result is returned only after the transaction has ended in the outer finally.
    return _result;
  }

  // Returns LiveData that runs the callable again each time the invalidation tracker reports a
  // change to the presentation table. The false argument means the callable does not run inside a
  // transaction, and logs are not loaded here.
  @Override
  public LiveData<List<Presentation>> getAllPresentationsLiveData() {
    final String _sql = "SELECT * FROM presentation";
    // The query is acquired once and reused by every run of the callable; it is released only in
    // finalize below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"presentation"}, false, new Callable<List<Presentation>>() {
      @Override
      public List<Presentation> call() throws Exception {
        // Each run opens a new cursor over the same statement and closes it in finally.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfPresentationId = CursorUtil.getColumnIndexOrThrow(_cursor, "presentationId");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
          final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
          final int _cursorIndexOfTimeHours = CursorUtil.getColumnIndexOrThrow(_cursor, "timeHours");
          final int _cursorIndexOfTimeMinutes = CursorUtil.getColumnIndexOrThrow(_cursor, "timeMinutes");
          final int _cursorIndexOfNote = CursorUtil.getColumnIndexOrThrow(_cursor, "note");
          final int _cursorIndexOfReminder = CursorUtil.getColumnIndexOrThrow(_cursor, "reminder");
          final int _cursorIndexOfReminderDate = CursorUtil.getColumnIndexOrThrow(_cursor, "reminderDate");
          final int _cursorIndexOfReminderTime = CursorUtil.getColumnIndexOrThrow(_cursor, "reminderTime");
          final int _cursorIndexOfRealized = CursorUtil.getColumnIndexOrThrow(_cursor, "realized");
          final int _cursorIndexOfVisible = CursorUtil.getColumnIndexOrThrow(_cursor, "visible");
          final int _cursorIndexOfPresentationReminderUuidList = CursorUtil.getColumnIndexOrThrow(_cursor, "presentationReminderUuid");
          final int _cursorIndexOfPresentationRemindersBoolList = CursorUtil.getColumnIndexOrThrow(_cursor, "presentationRemindersBoolList");
          final List<Presentation> _result = new ArrayList<Presentation>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Presentation _item;
            // Unlike the paired reads, there is no all-NULL check here: every row becomes a
            // Presentation object.
            _item = new Presentation();
            _item.presentationId = _cursor.getLong(_cursorIndexOfPresentationId);
            if (_cursor.isNull(_cursorIndexOfName)) {
              _item.name = null;
            } else {
              _item.name = _cursor.getString(_cursorIndexOfName);
            }
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfDate)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfDate);
            }
            _item.date = Converters.fromTimestamp(_tmp);
            _item.time = _cursor.getLong(_cursorIndexOfTime);
            _item.timeHours = _cursor.getLong(_cursorIndexOfTimeHours);
            _item.timeMinutes = _cursor.getLong(_cursorIndexOfTimeMinutes);
            if (_cursor.isNull(_cursorIndexOfNote)) {
              _item.note = null;
            } else {
              _item.note = _cursor.getString(_cursorIndexOfNote);
            }
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfReminder);
            _item.reminder = _tmp_1 != 0;
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfReminderDate)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfReminderDate);
            }
            _item.reminderDate = Converters.fromTimestamp(_tmp_2);
            _item.reminderTime = _cursor.getLong(_cursorIndexOfReminderTime);
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfRealized);
            _item.realized = _tmp_3 != 0;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfVisible);
            _item.visible = _tmp_4 != 0;
            final String _tmp_5;
            if (_cursor.isNull(_cursorIndexOfPresentationReminderUuidList)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getString(_cursorIndexOfPresentationReminderUuidList);
            }
            // Same column-name mapping as the other reads: presentationReminderUuid fills
            // presentationReminderUuidList.
            _item.presentationReminderUuidList = Converters.fromString(_tmp_5);
            final String _tmp_6;
            if (_cursor.isNull(_cursorIndexOfPresentationRemindersBoolList)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getString(_cursorIndexOfPresentationRemindersBoolList);
            }
            _item.presentationRemindersBoolList = Converters.fromString(_tmp_6);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The pooled query is given back only when the callable is garbage collected, since every
      // run of the LiveData reuses the same statement.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Reports no type converters that must be supplied from outside; Converters is called here
  // through static methods.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // Adds to the lists in _map every PresentationLog whose loggedPresentationId equals one of its
  // keys. It changes the caller's lists in place and returns nothing, so callers read the results
  // through the same map they passed in.
  private void __fetchRelationshipPresentationLogAscontactReminderRoomEntitiesLogPresentationPresentationLog(
      final LongSparseArray<ArrayList<PresentationLog>> _map) {
    // An empty map returns before any query, which also avoids building an empty IN () clause.
    if (_map.isEmpty()) {
      return;
    }
    // Split large key sets into batches that fit SQLite's bind-parameter limit
    if(_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // Each batch map holds references to the same lists as _map, so filling a batch fills the
      // caller's lists. Example: with a limit of 999 and 2100 keys, the loop sends batches of 999
      // and 999, and the remaining 102 go after the loop.
      LongSparseArray<ArrayList<PresentationLog>> _tmpInnerMap = new LongSparseArray<ArrayList<PresentationLog>>(androidx.room.RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        // When a batch is full it is fetched, and a new empty map starts the next batch.
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshipPresentationLogAscontactReminderRoomEntitiesLogPresentationPresentationLog(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<ArrayList<PresentationLog>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      // Sends the last partial batch; it is skipped when the key count is an exact multiple of the
      // limit.
      if (_tmpIndex > 0) {
        __fetchRelationshipPresentationLogAscontactReminderRoomEntitiesLogPresentationPresentationLog(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `id`,`date`,`time`,`timeHours`,`timeMinutes`,`note`,`presentationParticipantsList`,`loggedPresentationId` FROM `PresentationLog` WHERE `loggedPresentationId` IN (");
    final int _inputSize = _map.size();
    // One placeholder per key; for example, 3 keys give IN (?,?,?).
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // Argument count equals the number of keys, because the query has no other parameters.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Keys are bound in the map's index order, which for LongSparseArray is ascending key order.
    for (int i = 0; i < _map.size(); i++) {
      long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    // This query opens no transaction of its own; both callers already hold one when they call
    // this method.
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // If the key column is missing, the method returns with the lists left unchanged; the
      // finally block still closes the cursor.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "loggedPresentationId");
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfTimeHours = CursorUtil.getColumnIndexOrThrow(_cursor, "timeHours");
      final int _cursorIndexOfTimeMinutes = CursorUtil.getColumnIndexOrThrow(_cursor, "timeMinutes");
      final int _cursorIndexOfNote = CursorUtil.getColumnIndexOrThrow(_cursor, "note");
      final int _cursorIndexOfPresentationParticipantsList = CursorUtil.getColumnIndexOrThrow(_cursor, "presentationParticipantsList");
      final int _cursorIndexOfLoggedPresentationId = CursorUtil.getColumnIndexOrThrow(_cursor, "loggedPresentationId");
      while(_cursor.moveToNext()) {
        // Rows with a NULL loggedPresentationId, or with a key that has no list in the map, are
        // skipped.
        if (!_cursor.isNull(_itemKeyIndex)) {
          final long _tmpKey = _cursor.getLong(_itemKeyIndex);
          final ArrayList<PresentationLog> _tmpRelation = _map.get(_tmpKey);
          if (_tmpRelation != null) {
            final PresentationLog _item_1;
            _item_1 = new PresentationLog();
            _item_1.id = _cursor.getLong(_cursorIndexOfId);
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfDate)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfDate);
            }
            _item_1.date = Converters.fromTimestamp(_tmp);
            _item_1.time = _cursor.getLong(_cursorIndexOfTime);
            _item_1.timeHours = _cursor.getLong(_cursorIndexOfTimeHours);
            _item_1.timeMinutes = _cursor.getLong(_cursorIndexOfTimeMinutes);
            if (_cursor.isNull(_cursorIndexOfNote)) {
              _item_1.note = null;
            } else {
              _item_1.note = _cursor.getString(_cursorIndexOfNote);
            }
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfPresentationParticipantsList)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfPresentationParticipantsList);
            }
            _item_1.presentationParticipantsList = Converters.fromString(_tmp_1);
            // Logs are appended in cursor order; the query has no ORDER BY, so that order is
            // whatever SQLite returns.
            _item_1.loggedPresentationId = _cursor.getLong(_cursorIndexOfLoggedPresentationId);
            _tmpRelation.add(_item_1);
          }
        }
      }
    } finally {
      // Closed on every path, including the early return when the key column is missing.
      _cursor.close();
    }
  }
}
