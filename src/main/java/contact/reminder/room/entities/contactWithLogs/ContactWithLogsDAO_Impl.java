/*
 * Implements ContactWithLogsDAO on top of a RoomDatabase. Contacts and logs are written through
 * insert, delete and update helpers that the constructor builds once. Contacts are read either as
 * a LiveData list or paired with their logs. Every write and both relation reads run inside a
 * transaction that is marked successful only after the work finishes, so an exception leaves
 * nothing committed. A relation read walks the contact cursor twice: first to collect contact ids,
 * then, after a helper has loaded the matching Log rows in batches of at most 999 ids, to build
 * each ContactWithLogs.
 */
package contact.reminder.room.entities.contactWithLogs;

import android.database.Cursor;

import androidx.annotation.NonNull;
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
import contact.reminder.room.entities.contact.Contact;
import contact.reminder.room.entities.log.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Holds one database and five prepared write helpers that all run against it. The read methods
 * take a pooled RoomSQLiteQuery for each call and release it when done, except for the LiveData
 * query, which keeps its query for the life of its Callable.
 */
public final class ContactWithLogsDAO_Impl implements ContactWithLogsDAO {
  /**
   * Every adapter, shared statement and query below runs against this database, so they share its
   * connection and its transactions.
   */
  private final RoomDatabase __db;

  /**
   * Inserts one Contact row per entity, binding all 20 listed columns; only insertContact uses it.
   */
  private final EntityInsertionAdapter<Contact> __insertionAdapterOfContact;

  /**
   * Shared by insertLog, which inserts one row and returns its row id, and insertLogs, which
   * inserts a whole list inside one transaction.
   */
  private final EntityInsertionAdapter<Log> __insertionAdapterOfLog;

  /**
   * Deletes the Log matched on its id alone; no other field of the passed entity is read.
   */
  private final EntityDeletionOrUpdateAdapter<Log> __deletionAdapterOfLog;

  /**
   * Rewrites every column of the Log whose id equals the entity's own id.
   */
  private final EntityDeletionOrUpdateAdapter<Log> __updateAdapterOfLog;

  /**
   * Reusable compiled DELETE for the contact table; each use must acquire it and then release it,
   * as deleteAllContacts does.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllContacts;

  /**
   * Only the SQL text and the bind steps are fixed here; no statement runs until a DAO method
   * calls one of these helpers.
   */
  public ContactWithLogsDAO_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfContact = new EntityInsertionAdapter<Contact>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // The nullif wraps the contactId placeholder. An id of 0 reaches the table as NULL, while
        // any other id is inserted as given. OR ABORT makes a constraint conflict, such as a
        // duplicate key, fail the statement with an exception rather than replace the row.
        return "INSERT OR ABORT INTO `Contact` (`contactId`,`name`,`note`,`customReminderNote`,`email`,`dateOfBirth`,`needs`,`problems`,`position`,`reminder`,`nextContactDate`,`nextContactTime`,`lastContactDate`,`lastContactTime`,`contactGroupId`,`image`,`visible`,`contactReminderUuid`,`birthdayReminderUuid`,`detectContactReminderUuid`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final Contact entity) {
        // Placeholder indexes follow the column order in createQuery, so reordering either side
        // shifts every later value into the wrong column. contactId is bound unchanged and the
        // SQL's nullif handles the zero case.
        statement.bindLong(1, entity.contactId);
        // Null text goes through bindNull, so the column stores SQL NULL rather than a string; the
        // same pattern repeats for each nullable text field.
        if (entity.name == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.name);
        }
        if (entity.note == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.note);
        }
        if (entity.customReminderNote == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.customReminderNote);
        }
        if (entity.email == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.email);
        }
        // Dates are stored as the Long returned by Converters.dateToTimestamp; when that result is
        // null the column gets NULL.
        final Long _tmp = Converters.dateToTimestamp(entity.dateOfBirth);
        if (_tmp == null) {
          statement.bindNull(6);
        } else {
          statement.bindLong(6, _tmp);
        }
        if (entity.needs == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.needs);
        }
        if (entity.problems == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.problems);
        }
        // position, nextContactTime, lastContactTime and contactGroupId are bound straight with
        // bindLong, with no null branch.
        statement.bindLong(9, entity.position);
        // Booleans are stored as 1 for true and 0 for false; the readers below turn any nonzero
        // value back into true.
        final int _tmp_1 = entity.reminder ? 1 : 0;
        statement.bindLong(10, _tmp_1);
        final Long _tmp_2 = Converters.dateToTimestamp(entity.nextContactDate);
        if (_tmp_2 == null) {
          statement.bindNull(11);
        } else {
          statement.bindLong(11, _tmp_2);
        }
        statement.bindLong(12, entity.nextContactTime);
        final Long _tmp_3 = Converters.dateToTimestamp(entity.lastContactDate);
        if (_tmp_3 == null) {
          statement.bindNull(13);
        } else {
          statement.bindLong(13, _tmp_3);
        }
        statement.bindLong(14, entity.lastContactTime);
        statement.bindLong(15, entity.contactGroupId);
        if (entity.image == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, entity.image);
        }
        final int _tmp_4 = entity.visible ? 1 : 0;
        statement.bindLong(17, _tmp_4);
        // Each of the three id lists becomes a single string through Converters.fromArrayList, and
        // a null result is bound as NULL.
        final String _tmp_5 = Converters.fromArrayList(entity.contactReminderUuidList);
        if (_tmp_5 == null) {
          statement.bindNull(18);
        } else {
          statement.bindString(18, _tmp_5);
        }
        final String _tmp_6 = Converters.fromArrayList(entity.birthdayReminderUuidList);
        if (_tmp_6 == null) {
          statement.bindNull(19);
        } else {
          statement.bindString(19, _tmp_6);
        }
        final String _tmp_7 = Converters.fromArrayList(entity.detectContactReminderUuid);
        if (_tmp_7 == null) {
          statement.bindNull(20);
        } else {
          statement.bindString(20, _tmp_7);
        }
      }
    };
    this.__insertionAdapterOfLog = new EntityInsertionAdapter<Log>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // As with contacts, a Log id of 0 becomes NULL through nullif, so only nonzero ids are
        // written explicitly. loggedContactId is the value the relation loader later matches
        // against each contactId.
        return "INSERT OR ABORT INTO `Log` (`id`,`date`,`time`,`timeHours`,`timeMinutes`,`note`,`loggedContactId`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final Log entity) {
        statement.bindLong(1, entity.id);
        final Long _tmp = Converters.dateToTimestamp(entity.date);
        if (_tmp == null) {
          statement.bindNull(2);
        } else {
          statement.bindLong(2, _tmp);
        }
        // time, timeHours and timeMinutes are bound directly as longs, with no null handling.
        statement.bindLong(3, entity.time);
        statement.bindLong(4, entity.timeHours);
        statement.bindLong(5, entity.timeMinutes);
        if (entity.note == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.note);
        }
        statement.bindLong(7, entity.loggedContactId);
      }
    };
    this.__deletionAdapterOfLog = new EntityDeletionOrUpdateAdapter<Log>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "DELETE FROM `Log` WHERE `id` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final Log entity) {
        // Only the id is bound. A Log whose id is absent from the table deletes nothing and raises
        // no error.
        statement.bindLong(1, entity.id);
      }
    };
    this.__updateAdapterOfLog = new EntityDeletionOrUpdateAdapter<Log>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // The id appears twice: once as a SET value and once in the WHERE clause. Both come from
        // the same entity field, so this update never changes the key itself. OR ABORT turns a
        // constraint failure into an exception and leaves the row unchanged.
        return "UPDATE OR ABORT `Log` SET `id` = ?,`date` = ?,`time` = ?,`timeHours` = ?,`timeMinutes` = ?,`note` = ?,`loggedContactId` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final Log entity) {
        statement.bindLong(1, entity.id);
        final Long _tmp = Converters.dateToTimestamp(entity.date);
        if (_tmp == null) {
          statement.bindNull(2);
        } else {
          statement.bindLong(2, _tmp);
        }
        statement.bindLong(3, entity.time);
        statement.bindLong(4, entity.timeHours);
        statement.bindLong(5, entity.timeMinutes);
        if (entity.note == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.note);
        }
        statement.bindLong(7, entity.loggedContactId);
        // Index 8 feeds the WHERE clause. For example, a Log with id 42 binds 42 at index 1 and at
        // index 8, so row 42 is updated in place.
        statement.bindLong(8, entity.id);
      }
    };
    this.__preparedStmtOfDeleteAllContacts = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Removes every row of the contact table: there is no WHERE clause and no bound argument.
        final String _query = "DELETE FROM contact";
        return _query;
      }
    };
  }

  @Override
  public void insertContact(final Contact contact) {
    // Checks that the call is not made inside a suspending transaction, then wraps the single
    // insert. An exception from OR ABORT therefore ends the transaction without the success mark,
    // and nothing is committed.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfContact.insert(contact);
      __db.setTransactionSuccessful();
    } finally {
      // endTransaction runs on both the normal and the exception path, and it commits only if
      // setTransactionSuccessful was reached first.
      __db.endTransaction();
    }
  }

  @Override
  public long insertLog(final Log log) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // insertAndReturnId returns the row id of the inserted row. This is how a caller learns the
      // key when the Log's id was 0 and nullif passed NULL.
      final long _result = __insertionAdapterOfLog.insertAndReturnId(log);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertLogs(final List<Log> logs) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list is inserted inside one transaction, so if any single insert aborts, none of
      // the list is kept. An empty list inserts nothing and still commits.
      __insertionAdapterOfLog.insert(logs);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteLog(final Log log) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle runs the DELETE bound from the Log's id; the affected-row count it produces is
      // discarded here.
      __deletionAdapterOfLog.handle(log);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateLog(final Log log) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle runs the UPDATE for this one Log; if no row has its id, nothing changes and no
      // error is raised.
      __updateAdapterOfLog.handle(log);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllContacts() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction begins and released in the finally
    // block after the transaction ends, so it is returned even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllContacts.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllContacts.release(_stmt);
    }
  }

  @Override
  public List<ContactWithLogs> getContactsWithLogs() {
    // Reads every contact with its logs inside one transaction, so the contact rows and the Log
    // rows that the helper fetches come from the same committed state of the database.
    final String _sql = "SELECT * FROM Contact";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        // Column indexes are looked up by name once, so the row loops do not depend on the column
        // order that SELECT * returns. A missing column throws here, before any row is read.
        final int _cursorIndexOfContactId = CursorUtil.getColumnIndexOrThrow(_cursor, "contactId");
        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
        final int _cursorIndexOfNote = CursorUtil.getColumnIndexOrThrow(_cursor, "note");
        final int _cursorIndexOfCustomReminderNote = CursorUtil.getColumnIndexOrThrow(_cursor, "customReminderNote");
        final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
        final int _cursorIndexOfDateOfBirth = CursorUtil.getColumnIndexOrThrow(_cursor, "dateOfBirth");
        final int _cursorIndexOfNeeds = CursorUtil.getColumnIndexOrThrow(_cursor, "needs");
        final int _cursorIndexOfProblems = CursorUtil.getColumnIndexOrThrow(_cursor, "problems");
        final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
        final int _cursorIndexOfReminder = CursorUtil.getColumnIndexOrThrow(_cursor, "reminder");
        final int _cursorIndexOfNextContactDate = CursorUtil.getColumnIndexOrThrow(_cursor, "nextContactDate");
        final int _cursorIndexOfNextContactTime = CursorUtil.getColumnIndexOrThrow(_cursor, "nextContactTime");
        final int _cursorIndexOfLastContactDate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastContactDate");
        final int _cursorIndexOfLastContactTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastContactTime");
        final int _cursorIndexOfContactGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "contactGroupId");
        final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
        final int _cursorIndexOfVisible = CursorUtil.getColumnIndexOrThrow(_cursor, "visible");
        final int _cursorIndexOfContactReminderUuidList = CursorUtil.getColumnIndexOrThrow(_cursor, "contactReminderUuid");
        final int _cursorIndexOfBirthdayReminderUuidList = CursorUtil.getColumnIndexOrThrow(_cursor, "birthdayReminderUuid");
        final int _cursorIndexOfDetectContactReminderUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "detectContactReminderUuid");
        // First pass: one empty list is created for each distinct non-null contactId. If an id
        // repeats, the first list is kept; for example, ids 3, 7, 3 produce the keys 3 and 7.
        final LongSparseArray<ArrayList<Log>> _collectionPlaceholderLog = new LongSparseArray<ArrayList<Log>>();
        while (_cursor.moveToNext()) {
          if (!_cursor.isNull(_cursorIndexOfContactId)) {
            final long _tmpKey = _cursor.getLong(_cursorIndexOfContactId);
            ArrayList<Log> _tmpRelation = _collectionPlaceholderLog.get(_tmpKey);
            if (_tmpRelation == null) {
              _tmpRelation = new ArrayList<Log>();
              _collectionPlaceholderLog.put(_tmpKey, _tmpRelation);
            }
          }
        }
        // Rewinds to before the first row so that the second moveToNext loop starts at row one;
        // without this the loop would begin past the end and build nothing.
        _cursor.moveToPosition(-1);
        // Fills the map's lists in place; the second pass then looks them up by contactId.
        __fetchRelationshipLogAscontactReminderRoomEntitiesLogLog(_collectionPlaceholderLog);
        final List<ContactWithLogs> _result = new ArrayList<ContactWithLogs>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          final Contact _tmpContact;
          // The Contact is left null only when every column of the row is NULL. Otherwise it is
          // built, and any column read with getInt or getLong that holds NULL is read by the
          // Android cursor as 0.
          if (_cursor.isNull(_cursorIndexOfContactId)
              && _cursor.isNull(_cursorIndexOfName)
              && _cursor.isNull(_cursorIndexOfNote)
              && _cursor.isNull(_cursorIndexOfCustomReminderNote)
              && _cursor.isNull(_cursorIndexOfEmail)
              && _cursor.isNull(_cursorIndexOfDateOfBirth)
              && _cursor.isNull(_cursorIndexOfNeeds)
              && _cursor.isNull(_cursorIndexOfProblems)
              && _cursor.isNull(_cursorIndexOfPosition)
              && _cursor.isNull(_cursorIndexOfReminder)
              && _cursor.isNull(_cursorIndexOfNextContactDate)
              && _cursor.isNull(_cursorIndexOfNextContactTime)
              && _cursor.isNull(_cursorIndexOfLastContactDate)
              && _cursor.isNull(_cursorIndexOfLastContactTime)
              && _cursor.isNull(_cursorIndexOfContactGroupId)
              && _cursor.isNull(_cursorIndexOfImage)
              && _cursor.isNull(_cursorIndexOfVisible)
              && _cursor.isNull(_cursorIndexOfContactReminderUuidList)
              && _cursor.isNull(_cursorIndexOfBirthdayReminderUuidList)
              && _cursor.isNull(_cursorIndexOfDetectContactReminderUuid)) {
            _tmpContact = null;
          } else {
            _tmpContact = new Contact();
            _tmpContact.contactId = _cursor.getLong(_cursorIndexOfContactId);
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpContact.name = null;
            } else {
              _tmpContact.name = _cursor.getString(_cursorIndexOfName);
            }
            if (_cursor.isNull(_cursorIndexOfNote)) {
              _tmpContact.note = null;
            } else {
              _tmpContact.note = _cursor.getString(_cursorIndexOfNote);
            }
            if (_cursor.isNull(_cursorIndexOfCustomReminderNote)) {
              _tmpContact.customReminderNote = null;
            } else {
              _tmpContact.customReminderNote = _cursor.getString(_cursorIndexOfCustomReminderNote);
            }
            if (_cursor.isNull(_cursorIndexOfEmail)) {
              _tmpContact.email = null;
            } else {
              _tmpContact.email = _cursor.getString(_cursorIndexOfEmail);
            }
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfDateOfBirth)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfDateOfBirth);
            }
            // A NULL column yields a null Long, which is handed to Converters.fromTimestamp as it
            // is.
            _tmpContact.dateOfBirth = Converters.fromTimestamp(_tmp);
            if (_cursor.isNull(_cursorIndexOfNeeds)) {
              _tmpContact.needs = null;
            } else {
              _tmpContact.needs = _cursor.getString(_cursorIndexOfNeeds);
            }
            if (_cursor.isNull(_cursorIndexOfProblems)) {
              _tmpContact.problems = null;
            } else {
              _tmpContact.problems = _cursor.getString(_cursorIndexOfProblems);
            }
            _tmpContact.position = _cursor.getInt(_cursorIndexOfPosition);
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfReminder);
            // Any nonzero integer reads as true, matching the 1 or 0 written by the insert
            // adapter.
            _tmpContact.reminder = _tmp_1 != 0;
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfNextContactDate)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfNextContactDate);
            }
            _tmpContact.nextContactDate = Converters.fromTimestamp(_tmp_2);
            _tmpContact.nextContactTime = _cursor.getLong(_cursorIndexOfNextContactTime);
            final Long _tmp_3;
            if (_cursor.isNull(_cursorIndexOfLastContactDate)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getLong(_cursorIndexOfLastContactDate);
            }
            _tmpContact.lastContactDate = Converters.fromTimestamp(_tmp_3);
            _tmpContact.lastContactTime = _cursor.getLong(_cursorIndexOfLastContactTime);
            _tmpContact.contactGroupId = _cursor.getInt(_cursorIndexOfContactGroupId);
            if (_cursor.isNull(_cursorIndexOfImage)) {
              _tmpContact.image = null;
            } else {
              _tmpContact.image = _cursor.getString(_cursorIndexOfImage);
            }
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfVisible);
            _tmpContact.visible = _tmp_4 != 0;
            final String _tmp_5;
            if (_cursor.isNull(_cursorIndexOfContactReminderUuidList)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getString(_cursorIndexOfContactReminderUuidList);
            }
            // Each stored id-list string, NULL included, is turned back into a list by
            // Converters.fromString.
            _tmpContact.contactReminderUuidList = Converters.fromString(_tmp_5);
            final String _tmp_6;
            if (_cursor.isNull(_cursorIndexOfBirthdayReminderUuidList)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getString(_cursorIndexOfBirthdayReminderUuidList);
            }
            _tmpContact.birthdayReminderUuidList = Converters.fromString(_tmp_6);
            final String _tmp_7;
            if (_cursor.isNull(_cursorIndexOfDetectContactReminderUuid)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getString(_cursorIndexOfDetectContactReminderUuid);
            }
            _tmpContact.detectContactReminderUuid = Converters.fromString(_tmp_7);
          }
          // The log list comes from the map filled before this loop. A NULL contactId, or an id
          // the map lacks, yields a fresh empty list, so ContactWithLogs never receives a null
          // list here.
          ArrayList<Log> _tmpLogList = null;
          if (!_cursor.isNull(_cursorIndexOfContactId)) {
            final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfContactId);
            _tmpLogList = _collectionPlaceholderLog.get(_tmpKey_1);
          }
          if (_tmpLogList == null) {
            _tmpLogList = new ArrayList<Log>();
          }
          final ContactWithLogs _item = new ContactWithLogs(_tmpContact,_tmpLogList);
          _result.add(_item);
        }
        // Success is marked only after every row is built; an exception while mapping leaves the
        // read transaction unmarked.
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        // The cursor and the pooled query are released on every exit path, inside the outer
        // finally that ends the transaction.
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public ContactWithLogs getContactByIdWithLogs(final long id) {
    // Follows the same two-pass shape as getContactsWithLogs, narrowed to the one contactId bound
    // at index 1.
    final String _sql = "SELECT * FROM Contact WHERE contactId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        final int _cursorIndexOfContactId = CursorUtil.getColumnIndexOrThrow(_cursor, "contactId");
        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
        final int _cursorIndexOfNote = CursorUtil.getColumnIndexOrThrow(_cursor, "note");
        final int _cursorIndexOfCustomReminderNote = CursorUtil.getColumnIndexOrThrow(_cursor, "customReminderNote");
        final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
        final int _cursorIndexOfDateOfBirth = CursorUtil.getColumnIndexOrThrow(_cursor, "dateOfBirth");
        final int _cursorIndexOfNeeds = CursorUtil.getColumnIndexOrThrow(_cursor, "needs");
        final int _cursorIndexOfProblems = CursorUtil.getColumnIndexOrThrow(_cursor, "problems");
        final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
        final int _cursorIndexOfReminder = CursorUtil.getColumnIndexOrThrow(_cursor, "reminder");
        final int _cursorIndexOfNextContactDate = CursorUtil.getColumnIndexOrThrow(_cursor, "nextContactDate");
        final int _cursorIndexOfNextContactTime = CursorUtil.getColumnIndexOrThrow(_cursor, "nextContactTime");
        final int _cursorIndexOfLastContactDate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastContactDate");
        final int _cursorIndexOfLastContactTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastContactTime");
        final int _cursorIndexOfContactGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "contactGroupId");
        final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
        final int _cursorIndexOfVisible = CursorUtil.getColumnIndexOrThrow(_cursor, "visible");
        final int _cursorIndexOfContactReminderUuidList = CursorUtil.getColumnIndexOrThrow(_cursor, "contactReminderUuid");
        final int _cursorIndexOfBirthdayReminderUuidList = CursorUtil.getColumnIndexOrThrow(_cursor, "birthdayReminderUuid");
        final int _cursorIndexOfDetectContactReminderUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "detectContactReminderUuid");
        // For an id with no matching row the map stays empty, and the helper returns without
        // issuing any Log query.
        final LongSparseArray<ArrayList<Log>> _collectionPlaceholderLog = new LongSparseArray<ArrayList<Log>>();
        while (_cursor.moveToNext()) {
          if (!_cursor.isNull(_cursorIndexOfContactId)) {
            final long _tmpKey = _cursor.getLong(_cursorIndexOfContactId);
            ArrayList<Log> _tmpRelation = _collectionPlaceholderLog.get(_tmpKey);
            if (_tmpRelation == null) {
              _tmpRelation = new ArrayList<Log>();
              _collectionPlaceholderLog.put(_tmpKey, _tmpRelation);
            }
          }
        }
        _cursor.moveToPosition(-1);
        __fetchRelationshipLogAscontactReminderRoomEntitiesLogLog(_collectionPlaceholderLog);
        final ContactWithLogs _result;
        // Only the first row is used. If the id matches nothing, moveToFirst fails and the method
        // returns null rather than an empty ContactWithLogs.
        if (_cursor.moveToFirst()) {
          final Contact _tmpContact;
          if (_cursor.isNull(_cursorIndexOfContactId)
              && _cursor.isNull(_cursorIndexOfName)
              && _cursor.isNull(_cursorIndexOfNote)
              && _cursor.isNull(_cursorIndexOfCustomReminderNote)
              && _cursor.isNull(_cursorIndexOfEmail)
              && _cursor.isNull(_cursorIndexOfDateOfBirth)
              && _cursor.isNull(_cursorIndexOfNeeds)
              && _cursor.isNull(_cursorIndexOfProblems)
              && _cursor.isNull(_cursorIndexOfPosition)
              && _cursor.isNull(_cursorIndexOfReminder)
              && _cursor.isNull(_cursorIndexOfNextContactDate)
              && _cursor.isNull(_cursorIndexOfNextContactTime)
              && _cursor.isNull(_cursorIndexOfLastContactDate)
              && _cursor.isNull(_cursorIndexOfLastContactTime)
              && _cursor.isNull(_cursorIndexOfContactGroupId)
              && _cursor.isNull(_cursorIndexOfImage)
              && _cursor.isNull(_cursorIndexOfVisible)
              && _cursor.isNull(_cursorIndexOfContactReminderUuidList)
              && _cursor.isNull(_cursorIndexOfBirthdayReminderUuidList)
              && _cursor.isNull(_cursorIndexOfDetectContactReminderUuid)) {
            _tmpContact = null;
          } else {
            _tmpContact = new Contact();
            _tmpContact.contactId = _cursor.getLong(_cursorIndexOfContactId);
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpContact.name = null;
            } else {
              _tmpContact.name = _cursor.getString(_cursorIndexOfName);
            }
            if (_cursor.isNull(_cursorIndexOfNote)) {
              _tmpContact.note = null;
            } else {
              _tmpContact.note = _cursor.getString(_cursorIndexOfNote);
            }
            if (_cursor.isNull(_cursorIndexOfCustomReminderNote)) {
              _tmpContact.customReminderNote = null;
            } else {
              _tmpContact.customReminderNote = _cursor.getString(_cursorIndexOfCustomReminderNote);
            }
            if (_cursor.isNull(_cursorIndexOfEmail)) {
              _tmpContact.email = null;
            } else {
              _tmpContact.email = _cursor.getString(_cursorIndexOfEmail);
            }
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfDateOfBirth)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfDateOfBirth);
            }
            _tmpContact.dateOfBirth = Converters.fromTimestamp(_tmp);
            if (_cursor.isNull(_cursorIndexOfNeeds)) {
              _tmpContact.needs = null;
            } else {
              _tmpContact.needs = _cursor.getString(_cursorIndexOfNeeds);
            }
            if (_cursor.isNull(_cursorIndexOfProblems)) {
              _tmpContact.problems = null;
            } else {
              _tmpContact.problems = _cursor.getString(_cursorIndexOfProblems);
            }
            _tmpContact.position = _cursor.getInt(_cursorIndexOfPosition);
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfReminder);
            _tmpContact.reminder = _tmp_1 != 0;
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfNextContactDate)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfNextContactDate);
            }
            _tmpContact.nextContactDate = Converters.fromTimestamp(_tmp_2);
            _tmpContact.nextContactTime = _cursor.getLong(_cursorIndexOfNextContactTime);
            final Long _tmp_3;
            if (_cursor.isNull(_cursorIndexOfLastContactDate)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getLong(_cursorIndexOfLastContactDate);
            }
            _tmpContact.lastContactDate = Converters.fromTimestamp(_tmp_3);
            _tmpContact.lastContactTime = _cursor.getLong(_cursorIndexOfLastContactTime);
            _tmpContact.contactGroupId = _cursor.getInt(_cursorIndexOfContactGroupId);
            if (_cursor.isNull(_cursorIndexOfImage)) {
              _tmpContact.image = null;
            } else {
              _tmpContact.image = _cursor.getString(_cursorIndexOfImage);
            }
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfVisible);
            _tmpContact.visible = _tmp_4 != 0;
            final String _tmp_5;
            if (_cursor.isNull(_cursorIndexOfContactReminderUuidList)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getString(_cursorIndexOfContactReminderUuidList);
            }
            _tmpContact.contactReminderUuidList = Converters.fromString(_tmp_5);
            final String _tmp_6;
            if (_cursor.isNull(_cursorIndexOfBirthdayReminderUuidList)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getString(_cursorIndexOfBirthdayReminderUuidList);
            }
            _tmpContact.birthdayReminderUuidList = Converters.fromString(_tmp_6);
            final String _tmp_7;
            if (_cursor.isNull(_cursorIndexOfDetectContactReminderUuid)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getString(_cursorIndexOfDetectContactReminderUuid);
            }
            _tmpContact.detectContactReminderUuid = Converters.fromString(_tmp_7);
          }
          // As in the list version, a missing or NULL contactId key falls back to an empty log
          // list.
          ArrayList<Log> _tmpLogList = null;
          if (!_cursor.isNull(_cursorIndexOfContactId)) {
            final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfContactId);
            _tmpLogList = _collectionPlaceholderLog.get(_tmpKey_1);
          }
          if (_tmpLogList == null) {
            _tmpLogList = new ArrayList<Log>();
          }
          _result = new ContactWithLogs(_tmpContact,_tmpLogList);
        } else {
          _result = null;
        }
        // Success is marked for a null result as well, so a lookup that finds no contact still
        // ends its transaction normally.
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<List<Contact>> getAllContactsLiveData() {
    // Unlike the two relation reads, this method returns contacts without their logs and without a
    // transaction. The query object is acquired once per call and reused each time the LiveData
    // recomputes.
    final String _sql = "SELECT * FROM contact";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The invalidation tracker watches the contact table and reruns the Callable whenever that
    // table changes. The false argument means the Callable is not run inside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[] {"contact"}, false, new Callable<List<Contact>>() {
      @Override
      public List<Contact> call() throws Exception {
        // Every row builds a new Contact here; there is no all-NULL check, so no element of this
        // list is ever null.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfContactId = CursorUtil.getColumnIndexOrThrow(_cursor, "contactId");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfNote = CursorUtil.getColumnIndexOrThrow(_cursor, "note");
          final int _cursorIndexOfCustomReminderNote = CursorUtil.getColumnIndexOrThrow(_cursor, "customReminderNote");
          final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
          final int _cursorIndexOfDateOfBirth = CursorUtil.getColumnIndexOrThrow(_cursor, "dateOfBirth");
          final int _cursorIndexOfNeeds = CursorUtil.getColumnIndexOrThrow(_cursor, "needs");
          final int _cursorIndexOfProblems = CursorUtil.getColumnIndexOrThrow(_cursor, "problems");
          final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
          final int _cursorIndexOfReminder = CursorUtil.getColumnIndexOrThrow(_cursor, "reminder");
          final int _cursorIndexOfNextContactDate = CursorUtil.getColumnIndexOrThrow(_cursor, "nextContactDate");
          final int _cursorIndexOfNextContactTime = CursorUtil.getColumnIndexOrThrow(_cursor, "nextContactTime");
          final int _cursorIndexOfLastContactDate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastContactDate");
          final int _cursorIndexOfLastContactTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastContactTime");
          final int _cursorIndexOfContactGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "contactGroupId");
          final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
          final int _cursorIndexOfVisible = CursorUtil.getColumnIndexOrThrow(_cursor, "visible");
          final int _cursorIndexOfContactReminderUuidList = CursorUtil.getColumnIndexOrThrow(_cursor, "contactReminderUuid");
          final int _cursorIndexOfBirthdayReminderUuidList = CursorUtil.getColumnIndexOrThrow(_cursor, "birthdayReminderUuid");
          final int _cursorIndexOfDetectContactReminderUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "detectContactReminderUuid");
          final List<Contact> _result = new ArrayList<Contact>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Contact _item;
            _item = new Contact();
            _item.contactId = _cursor.getLong(_cursorIndexOfContactId);
            if (_cursor.isNull(_cursorIndexOfName)) {
              _item.name = null;
            } else {
              _item.name = _cursor.getString(_cursorIndexOfName);
            }
            if (_cursor.isNull(_cursorIndexOfNote)) {
              _item.note = null;
            } else {
              _item.note = _cursor.getString(_cursorIndexOfNote);
            }
            if (_cursor.isNull(_cursorIndexOfCustomReminderNote)) {
              _item.customReminderNote = null;
            } else {
              _item.customReminderNote = _cursor.getString(_cursorIndexOfCustomReminderNote);
            }
            if (_cursor.isNull(_cursorIndexOfEmail)) {
              _item.email = null;
            } else {
              _item.email = _cursor.getString(_cursorIndexOfEmail);
            }
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfDateOfBirth)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfDateOfBirth);
            }
            _item.dateOfBirth = Converters.fromTimestamp(_tmp);
            if (_cursor.isNull(_cursorIndexOfNeeds)) {
              _item.needs = null;
            } else {
              _item.needs = _cursor.getString(_cursorIndexOfNeeds);
            }
            if (_cursor.isNull(_cursorIndexOfProblems)) {
              _item.problems = null;
            } else {
              _item.problems = _cursor.getString(_cursorIndexOfProblems);
            }
            _item.position = _cursor.getInt(_cursorIndexOfPosition);
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfReminder);
            _item.reminder = _tmp_1 != 0;
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfNextContactDate)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfNextContactDate);
            }
            _item.nextContactDate = Converters.fromTimestamp(_tmp_2);
            _item.nextContactTime = _cursor.getLong(_cursorIndexOfNextContactTime);
            final Long _tmp_3;
            if (_cursor.isNull(_cursorIndexOfLastContactDate)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getLong(_cursorIndexOfLastContactDate);
            }
            _item.lastContactDate = Converters.fromTimestamp(_tmp_3);
            _item.lastContactTime = _cursor.getLong(_cursorIndexOfLastContactTime);
            _item.contactGroupId = _cursor.getInt(_cursorIndexOfContactGroupId);
            if (_cursor.isNull(_cursorIndexOfImage)) {
              _item.image = null;
            } else {
              _item.image = _cursor.getString(_cursorIndexOfImage);
            }
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfVisible);
            _item.visible = _tmp_4 != 0;
            final String _tmp_5;
            if (_cursor.isNull(_cursorIndexOfContactReminderUuidList)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getString(_cursorIndexOfContactReminderUuidList);
            }
            _item.contactReminderUuidList = Converters.fromString(_tmp_5);
            final String _tmp_6;
            if (_cursor.isNull(_cursorIndexOfBirthdayReminderUuidList)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getString(_cursorIndexOfBirthdayReminderUuidList);
            }
            _item.birthdayReminderUuidList = Converters.fromString(_tmp_6);
            final String _tmp_7;
            if (_cursor.isNull(_cursorIndexOfDetectContactReminderUuid)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getString(_cursorIndexOfDetectContactReminderUuid);
            }
            _item.detectContactReminderUuid = Converters.fromString(_tmp_7);
            _result.add(_item);
          }
          // The statement is not released here, because later recomputations run the same query
          // again.
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled query is returned only when this Callable is finalized by the garbage
        // collector, after the LiveData holding it is no longer reachable.
        _statement.release();
      }
    });
  }

  /**
   * Returns an empty list: this DAO calls Converters only through static methods, so no converter
   * instance has to be supplied.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  /**
   * Loads every Log row whose loggedContactId is a key of the map and appends each one to that
   * key's list, filling the caller's lists in place rather than returning anything.
   */
  private void __fetchRelationshipLogAscontactReminderRoomEntitiesLogLog(
      @NonNull final LongSparseArray<ArrayList<Log>> _map) {
    // An empty map means there are no contacts to match, so nothing is queried; this also avoids
    // building an IN clause with no placeholders.
    if (_map.isEmpty()) {
      return;
    }
    // Keys are split into groups of 999, and each group is passed back into this method, keeping
    // each query within SQLite's long-standing default limit of 999 bound parameters. For example,
    // 2500 keys run as batches of 999, 999 and 502. The inner maps hold the same ArrayList objects
    // as the caller's map, so the caller's lists are the ones filled.
    if (_map.size() > 999) {
      // Fetch in batches of at most 999 keys per query.
      LongSparseArray<ArrayList<Log>> _tmpInnerMap = new LongSparseArray<ArrayList<Log>>(999);
      final int _limit = _map.size();
      int _mapIndex = 0;
      int _tmpIndex = 0;
      while (_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        // After the 999th key the full batch is queried and a fresh map is started, and the
        // counter resets so the next batch begins at zero.
        if (_tmpIndex == 999) {
          __fetchRelationshipLogAscontactReminderRoomEntitiesLogLog(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<ArrayList<Log>>(999);
          _tmpIndex = 0;
        }
      }
      // Runs the remaining batch. When the key count is an exact multiple of 999, the counter is 0
      // here and no empty batch is sent.
      if (_tmpIndex > 0) {
        __fetchRelationshipLogAscontactReminderRoomEntitiesLogLog(_tmpInnerMap);
      }
      // Returning here skips the single-query path below, which would otherwise run once more with
      // all the keys.
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `id`,`date`,`time`,`timeHours`,`timeMinutes`,`note`,`loggedContactId` FROM `Log` WHERE `loggedContactId` IN (");
    final int _inputSize = _map.size();
    // Writes one placeholder per key, separated by commas; for example, three keys give IN
    // (?,?,?).
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The argument count equals the number of keys, since the SQL has no other parameters.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Keys are bound in map order starting at index 1, matching the placeholders one for one.
    for (int i = 0; i < _map.size(); i++) {
      final long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    // Runs with no copy and no cancellation signal; the two relation reads that call this method
    // already hold a transaction around it.
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // If the result has no loggedContactId column, no log can be matched to a contact, so the
      // lists stay empty and the method returns.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "loggedContactId");
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfTimeHours = CursorUtil.getColumnIndexOrThrow(_cursor, "timeHours");
      final int _cursorIndexOfTimeMinutes = CursorUtil.getColumnIndexOrThrow(_cursor, "timeMinutes");
      final int _cursorIndexOfNote = CursorUtil.getColumnIndexOrThrow(_cursor, "note");
      final int _cursorIndexOfLoggedContactId = CursorUtil.getColumnIndexOrThrow(_cursor, "loggedContactId");
      while (_cursor.moveToNext()) {
        // Rows whose key is NULL, or whose key has no list in the map, are skipped.
        if (!_cursor.isNull(_itemKeyIndex)) {
          final long _tmpKey = _cursor.getLong(_itemKeyIndex);
          final ArrayList<Log> _tmpRelation = _map.get(_tmpKey);
          if (_tmpRelation != null) {
            final Log _item_1;
            _item_1 = new Log();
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
            _item_1.loggedContactId = _cursor.getLong(_cursorIndexOfLoggedContactId);
            // Logs are appended in the order SQLite returns them; the query has no ORDER BY, so
            // that order is not guaranteed.
            _tmpRelation.add(_item_1);
          }
        }
      }
    } finally {
      _cursor.close();
    }
  }
}
