/*
 * Stores Presentation objects in the presentation table of a RoomDatabase and reads them back,
 * implementing PresentationDAO. The constructor builds four reusable statement helpers: insert,
 * delete by id, full-row update and delete-all. Each write method runs its helper inside a
 * transaction that commits only once setTransactionSuccessful is reached. Read methods look up
 * every column index once, then copy each cursor row into a new Presentation. Dates go through
 * Converters timestamps, the two list fields through Converters strings, and booleans through 1/0
 * integers. Two reads return LiveData that reruns its query whenever Room reports that the
 * presentation table has changed.
 */
package contact.reminder.room.entities.presentation;

import android.database.Cursor;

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

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Holds only the database and its statement helpers, all assigned once in the constructor. Values
 * are bound into a statement per call and no entity state is kept between calls, so one instance
 * can serve repeated calls.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class PresentationDAO_Impl implements PresentationDAO {
  // Database that every query and transaction in this class runs against; each helper below is
  // built on it.
  private final RoomDatabase __db;

  // Binds all fourteen columns of a Presentation into the INSERT statement and is used only by
  // insertPresentation.
  private final EntityInsertionAdapter<Presentation> __insertionAdapterOfPresentation;

  // Binds only the presentationId of each Presentation, so every other field of the passed object
  // has no effect on which row is deleted.
  private final EntityDeletionOrUpdateAdapter<Presentation> __deletionAdapterOfPresentation;

  // Binds fourteen SET values plus the id again for the WHERE clause, fifteen parameters in all.
  private final EntityDeletionOrUpdateAdapter<Presentation> __updateAdapterOfPresentation;

  // Parameterless DELETE that empties the table; it is acquired and released around each
  // deleteAllPresentations call so the prepared statement can be reused.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllPresentations;

  // Only builds the helpers and runs no SQL; each helper prepares its statement from createQuery
  // when it is first used.
  public PresentationDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPresentation = new EntityInsertionAdapter<Presentation>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns a fresh key. For example,
        // presentationId 0 stores a new id, while presentationId 7 is stored as 7. A second row
        // with an existing id fails, and OR ABORT undoes only that statement and throws.
        return "INSERT OR ABORT INTO `Presentation` (`presentationId`,`name`,`date`,`time`,`timeHours`,`timeMinutes`,`note`,`reminder`,`reminderDate`,`reminderTime`,`realized`,`visible`,`presentationReminderUuid`,`presentationRemindersBoolList`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Presentation value) {
        // The id is bound as is; the zero check happens in the SQL through nullif, not in Java.
        stmt.bindLong(1, value.presentationId);
        // Nullable text fields bind SQL NULL instead of a string, so a null name stays null when
        // read back.
        if (value.name == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.name);
        }
        // The date is stored as a Long from Converters; a null result is written as NULL, which
        // the read methods turn back into null before calling fromTimestamp.
        final Long _tmp = Converters.dateToTimestamp(value.date);
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, _tmp);
        }
        // Parameter positions must follow the column order in createQuery exactly; time, timeHours
        // and timeMinutes take positions 4 to 6.
        stmt.bindLong(4, value.time);
        stmt.bindLong(5, value.timeHours);
        stmt.bindLong(6, value.timeMinutes);
        if (value.note == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.note);
        }
        // Booleans are stored as integers, true as 1 and false as 0, and read back as nonzero
        // means true.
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
        // The list field presentationReminderUuidList goes into the column
        // presentationReminderUuid as the string Converters.fromArrayList returns; a null string
        // binds NULL.
        final String _tmp_5 = Converters.fromArrayList(value.presentationReminderUuidList);
        if (_tmp_5 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, _tmp_5);
        }
        final String _tmp_6 = Converters.fromArrayList(value.presentationRemindersBoolList);
        if (_tmp_6 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, _tmp_6);
        }
      }
    };
    // Deletes match on presentationId alone.
    this.__deletionAdapterOfPresentation = new EntityDeletionOrUpdateAdapter<Presentation>(__db) {
      @Override
      public String createQuery() {
        // An id with no matching row deletes nothing and raises no error.
        return "DELETE FROM `Presentation` WHERE `presentationId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Presentation value) {
        stmt.bindLong(1, value.presentationId);
      }
    };
    // Rewrites every column of the row whose id matches the object's id.
    this.__updateAdapterOfPresentation = new EntityDeletionOrUpdateAdapter<Presentation>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation undo this statement and throw, which also leaves
        // the surrounding transaction uncommitted.
        return "UPDATE OR ABORT `Presentation` SET `presentationId` = ?,`name` = ?,`date` = ?,`time` = ?,`timeHours` = ?,`timeMinutes` = ?,`note` = ?,`reminder` = ?,`reminderDate` = ?,`reminderTime` = ?,`realized` = ?,`visible` = ?,`presentationReminderUuid` = ?,`presentationRemindersBoolList` = ? WHERE `presentationId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Presentation value) {
        // Positions 1 to 14 use the same order and null handling as the insert binding, so both
        // bind methods must change together whenever a column changes.
        stmt.bindLong(1, value.presentationId);
        if (value.name == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.name);
        }
        final Long _tmp = Converters.dateToTimestamp(value.date);
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, _tmp);
        }
        stmt.bindLong(4, value.time);
        stmt.bindLong(5, value.timeHours);
        stmt.bindLong(6, value.timeMinutes);
        if (value.note == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.note);
        }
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
        final String _tmp_5 = Converters.fromArrayList(value.presentationReminderUuidList);
        if (_tmp_5 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, _tmp_5);
        }
        final String _tmp_6 = Converters.fromArrayList(value.presentationRemindersBoolList);
        if (_tmp_6 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, _tmp_6);
        }
        // Position 15 is the WHERE key. Because the same id is also written to SET, this path
        // never changes a row's key, and an object whose id is absent updates no row.
        stmt.bindLong(15, value.presentationId);
      }
    };
    // Shared statement that removes every row at once, without building Presentation objects.
    this.__preparedStmtOfDeleteAllPresentations = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The lowercase table name refers to the same table as `Presentation`, since SQLite table
        // names are case-insensitive.
        final String _query = "DELETE FROM presentation";
        return _query;
      }
    };
  }

  // Returns the row id SQLite reports for the new row, which is the generated key when
  // presentationId was 0.
  @Override
  public long insertPresentation(final Presentation presentation) {
    // Fails fast if this blocking call is made inside a Room suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If the insert throws, for example on a duplicate id, control skips
      // setTransactionSuccessful and endTransaction rolls back.
      final long _result = __insertionAdapterOfPresentation.insertAndReturnId(presentation);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // Always ends the transaction, committing only if setTransactionSuccessful ran first.
      __db.endTransaction();
    }
  }

  // Deletes every passed object in one transaction, so one failure rolls back the whole batch. An
  // empty varargs call commits an empty transaction.
  @Override
  public void deletePresentations(final Presentation... presentation) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs the bound delete once per element; the number of rows removed is not returned to the
      // caller.
      __deletionAdapterOfPresentation.handleMultiple(presentation);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Updates every passed object in a single transaction; if one statement throws, none of the
  // updates in that call are kept.
  @Override
  public void updatePresentations(final Presentation... presentation) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Applies the update once per element in argument order; the affected-row count is
      // discarded.
      __updateAdapterOfPresentation.handleMultiple(presentation);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Removes all rows in one statement inside a transaction; LiveData readers of the table are then
  // notified through Room's invalidation tracking.
  @Override
  public void deleteAllPresentations() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction starts, so it is held for the whole write.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllPresentations.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after endTransaction in the finally block, so the shared statement is returned
      // for reuse even when the delete throws.
      __preparedStmtOfDeleteAllPresentations.release(_stmt);
    }
  }

  // Synchronous read of the whole table. With no ORDER BY the row order is whatever SQLite
  // returns, and an empty table gives an empty list, not null.
  @Override
  public List<Presentation> getAllPresentations() {
    final String _sql = "SELECT * FROM presentation";
    // Takes a query object from Room's pool with zero bind arguments; it must be released once the
    // cursor is done.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are resolved by name once, before the row loop; a renamed or missing column
      // throws here, so these names must track the schema.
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
      final int _cursorIndexOfPresentationReminderUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "presentationReminderUuid");
      final int _cursorIndexOfPresentationRemindersBoolList = CursorUtil.getColumnIndexOrThrow(_cursor, "presentationRemindersBoolList");
      // Presizes the list to the cursor's row count so adding rows does not resize it.
      final List<Presentation> _result = new ArrayList<Presentation>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Presentation _item;
        _item = new Presentation();
        _item.presentationId = _cursor.getLong(_cursorIndexOfPresentationId);
        // isNull is checked first so that SQL NULL becomes Java null rather than whatever
        // getString returns for a null column.
        if (_cursor.isNull(_cursorIndexOfName)) {
          _item.name = null;
        } else {
          _item.name = _cursor.getString(_cursorIndexOfName);
        }
        // A NULL date stays a null Long, which keeps it distinct from a stored 0 before it reaches
        // fromTimestamp.
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfDate)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfDate);
        }
        _item.date = Converters.fromTimestamp(_tmp);
        // time, timeHours and timeMinutes are read with no null check, as they were bound without
        // one.
        _item.time = _cursor.getLong(_cursorIndexOfTime);
        _item.timeHours = _cursor.getLong(_cursorIndexOfTimeHours);
        _item.timeMinutes = _cursor.getLong(_cursorIndexOfTimeMinutes);
        if (_cursor.isNull(_cursorIndexOfNote)) {
          _item.note = null;
        } else {
          _item.note = _cursor.getString(_cursorIndexOfNote);
        }
        final int _tmp_1;
        // Any nonzero stored value reads as true; for example 1 gives true and 0 gives false.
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
        if (_cursor.isNull(_cursorIndexOfPresentationReminderUuid)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getString(_cursorIndexOfPresentationReminderUuid);
        }
        // Turns the stored string back into a list through Converters.fromString, passing null
        // when the column is NULL.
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
      // Closes the cursor and returns the pooled query in finally, so neither leaks when mapping a
      // row throws.
      _cursor.close();
      _statement.release();
    }
  }

  // Builds the IN list to fit the array. For ids {3, 5} the SQL becomes IN (?,?), with 3 bound at
  // 1 and 5 at 2. Results come in SQLite's order, not the array's, and a repeated id still yields
  // its row once.
  @Override
  public List<Presentation> loadAllPresentationByIds(final int[] presentationIds) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM presentation WHERE presentationId IN (");
    // A null array throws a NullPointerException here; an empty one produces IN (), which SQLite
    // accepts and which matches no row.
    final int _inputSize = presentationIds.length;
    // Appends one comma-separated ? per id, so the placeholder count always equals the array
    // length.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The argument count equals the id count, as no other parameters appear in the SQL.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    // SQLite bind positions start at 1, not 0.
    int _argIndex = 1;
    for (int _item : presentationIds) {
      // Each int id is widened to long for binding.
      _statement.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    __db.assertNotSuspendingTransaction();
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
      final int _cursorIndexOfPresentationReminderUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "presentationReminderUuid");
      final int _cursorIndexOfPresentationRemindersBoolList = CursorUtil.getColumnIndexOrThrow(_cursor, "presentationRemindersBoolList");
      // Presized from the row count, which can be smaller than the array when some ids have no
      // row.
      final List<Presentation> _result = new ArrayList<Presentation>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Presentation _item_1;
        _item_1 = new Presentation();
        _item_1.presentationId = _cursor.getLong(_cursorIndexOfPresentationId);
        if (_cursor.isNull(_cursorIndexOfName)) {
          _item_1.name = null;
        } else {
          _item_1.name = _cursor.getString(_cursorIndexOfName);
        }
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
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfReminder);
        _item_1.reminder = _tmp_1 != 0;
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfReminderDate)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfReminderDate);
        }
        _item_1.reminderDate = Converters.fromTimestamp(_tmp_2);
        _item_1.reminderTime = _cursor.getLong(_cursorIndexOfReminderTime);
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfRealized);
        _item_1.realized = _tmp_3 != 0;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfVisible);
        _item_1.visible = _tmp_4 != 0;
        final String _tmp_5;
        if (_cursor.isNull(_cursorIndexOfPresentationReminderUuid)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getString(_cursorIndexOfPresentationReminderUuid);
        }
        _item_1.presentationReminderUuidList = Converters.fromString(_tmp_5);
        final String _tmp_6;
        if (_cursor.isNull(_cursorIndexOfPresentationRemindersBoolList)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getString(_cursorIndexOfPresentationRemindersBoolList);
        }
        _item_1.presentationRemindersBoolList = Converters.fromString(_tmp_6);
        // Each matched row becomes its own new Presentation object, so callers get no shared
        // instances.
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the first matching row or null when none exists; any further rows are ignored.
  @Override
  public Presentation loadPresentationById(final long presentationId) {
    final String _sql = "SELECT * FROM presentation WHERE presentationId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Binds the single long id at position 1, the only placeholder in the SQL.
    _statement.bindLong(_argIndex, presentationId);
    __db.assertNotSuspendingTransaction();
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
      final int _cursorIndexOfPresentationReminderUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "presentationReminderUuid");
      final int _cursorIndexOfPresentationRemindersBoolList = CursorUtil.getColumnIndexOrThrow(_cursor, "presentationRemindersBoolList");
      final Presentation _result;
      // moveToFirst returning false means no row matched, which sets the null result below.
      if(_cursor.moveToFirst()) {
        _result = new Presentation();
        _result.presentationId = _cursor.getLong(_cursorIndexOfPresentationId);
        if (_cursor.isNull(_cursorIndexOfName)) {
          _result.name = null;
        } else {
          _result.name = _cursor.getString(_cursorIndexOfName);
        }
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfDate)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfDate);
        }
        _result.date = Converters.fromTimestamp(_tmp);
        _result.time = _cursor.getLong(_cursorIndexOfTime);
        _result.timeHours = _cursor.getLong(_cursorIndexOfTimeHours);
        _result.timeMinutes = _cursor.getLong(_cursorIndexOfTimeMinutes);
        if (_cursor.isNull(_cursorIndexOfNote)) {
          _result.note = null;
        } else {
          _result.note = _cursor.getString(_cursorIndexOfNote);
        }
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfReminder);
        _result.reminder = _tmp_1 != 0;
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfReminderDate)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfReminderDate);
        }
        _result.reminderDate = Converters.fromTimestamp(_tmp_2);
        _result.reminderTime = _cursor.getLong(_cursorIndexOfReminderTime);
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfRealized);
        _result.realized = _tmp_3 != 0;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfVisible);
        _result.visible = _tmp_4 != 0;
        final String _tmp_5;
        if (_cursor.isNull(_cursorIndexOfPresentationReminderUuid)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getString(_cursorIndexOfPresentationReminderUuid);
        }
        _result.presentationReminderUuidList = Converters.fromString(_tmp_5);
        final String _tmp_6;
        if (_cursor.isNull(_cursorIndexOfPresentationRemindersBoolList)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getString(_cursorIndexOfPresentationRemindersBoolList);
        }
        _result.presentationRemindersBoolList = Converters.fromString(_tmp_6);
      } else {
        // Callers must handle null, as a missing id is not an error here.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // The subquery picks the largest presentationId. On an empty table MAX gives NULL, the equality
  // matches nothing, and the LiveData emits null.
  @Override
  public LiveData<Presentation> getPresentationByMaxId() {
    final String _sql = "SELECT * FROM presentation WHERE presentationId = (SELECT MAX(presentationId) FROM presentation)";
    // This query object is shared by every run of the callable below, so it is not released at the
    // end of call.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The first argument lists the tables to watch; Room calls the Callable again whenever the
    // presentation table is invalidated and posts the result to observers.
    return __db.getInvalidationTracker().createLiveData(new String[]{"presentation"}, false, new Callable<Presentation>() {
      @Override
      public Presentation call() throws Exception {
        // Reuses the same bound query on each recomputation; only the cursor is new each time.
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
          final int _cursorIndexOfPresentationReminderUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "presentationReminderUuid");
          final int _cursorIndexOfPresentationRemindersBoolList = CursorUtil.getColumnIndexOrThrow(_cursor, "presentationRemindersBoolList");
          final Presentation _result;
          // Only the first row is read, and the max-id match yields at most one row for that
          // value.
          if(_cursor.moveToFirst()) {
            _result = new Presentation();
            _result.presentationId = _cursor.getLong(_cursorIndexOfPresentationId);
            if (_cursor.isNull(_cursorIndexOfName)) {
              _result.name = null;
            } else {
              _result.name = _cursor.getString(_cursorIndexOfName);
            }
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfDate)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfDate);
            }
            _result.date = Converters.fromTimestamp(_tmp);
            _result.time = _cursor.getLong(_cursorIndexOfTime);
            _result.timeHours = _cursor.getLong(_cursorIndexOfTimeHours);
            _result.timeMinutes = _cursor.getLong(_cursorIndexOfTimeMinutes);
            if (_cursor.isNull(_cursorIndexOfNote)) {
              _result.note = null;
            } else {
              _result.note = _cursor.getString(_cursorIndexOfNote);
            }
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfReminder);
            _result.reminder = _tmp_1 != 0;
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfReminderDate)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfReminderDate);
            }
            _result.reminderDate = Converters.fromTimestamp(_tmp_2);
            _result.reminderTime = _cursor.getLong(_cursorIndexOfReminderTime);
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfRealized);
            _result.realized = _tmp_3 != 0;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfVisible);
            _result.visible = _tmp_4 != 0;
            final String _tmp_5;
            if (_cursor.isNull(_cursorIndexOfPresentationReminderUuid)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getString(_cursorIndexOfPresentationReminderUuid);
            }
            _result.presentationReminderUuidList = Converters.fromString(_tmp_5);
            final String _tmp_6;
            if (_cursor.isNull(_cursorIndexOfPresentationRemindersBoolList)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getString(_cursorIndexOfPresentationRemindersBoolList);
            }
            _result.presentationRemindersBoolList = Converters.fromString(_tmp_6);
          } else {
            // An empty table yields null rather than an exception.
            _result = null;
          }
          return _result;
        } finally {
          // Only the cursor is closed here; the statement stays open for later recomputations.
          _cursor.close();
        }
      }

      // The pooled query is returned only when the Callable itself is garbage-collected, since
      // call may run many times over the LiveData's life.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Observable form of getAllPresentations. Each table change reruns the full SELECT and emits a
  // freshly built list, which is empty when the table is empty.
  @Override
  public LiveData<List<Presentation>> getAllPresentationsLiveData() {
    final String _sql = "SELECT * FROM presentation";
    // Acquired once and reused by every recomputation of this LiveData, then released in finalize
    // below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"presentation"}, false, new Callable<List<Presentation>>() {
      @Override
      public List<Presentation> call() throws Exception {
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
          final int _cursorIndexOfPresentationReminderUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "presentationReminderUuid");
          final int _cursorIndexOfPresentationRemindersBoolList = CursorUtil.getColumnIndexOrThrow(_cursor, "presentationRemindersBoolList");
          // A new list is built on every run, so observers never see an earlier emission modified
          // in place.
          final List<Presentation> _result = new ArrayList<Presentation>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Presentation _item;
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
            if (_cursor.isNull(_cursorIndexOfPresentationReminderUuid)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getString(_cursorIndexOfPresentationReminderUuid);
            }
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
          // Only the cursor is closed per run; the query is kept for the next invalidation.
          _cursor.close();
        }
      }

      // Releases the shared query when the Callable is collected, since no single call owns it.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Returns an empty list, as every conversion in this class calls static Converters methods
  // directly and no converter instance is required from the database.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
