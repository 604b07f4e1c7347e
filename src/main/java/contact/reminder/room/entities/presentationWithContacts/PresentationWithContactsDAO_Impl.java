/*
 * Stores and reads presentations, contacts and the cross-reference rows that link them, on top of
 * a Room database. Writes go through adapters and shared statements that are built once in the
 * constructor and bound anew on each call. Every write and every relation read runs in its own
 * transaction, which commits only when no exception escapes. Relation reads make two passes over
 * the parent cursor: the first pass collects parent ids into a LongSparseArray of empty lists, a
 * helper fills those lists with one joined query over the cross-reference table, and the second
 * pass builds each parent and pairs it with its list. Dates, string lists and booleans are turned
 * into SQLite longs, strings and 0/1 integers through Converters when written, and back again when
 * read.
 */
package contact.reminder.room.entities.presentationWithContacts;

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
import contact.reminder.room.entities.contact.Contact;
import contact.reminder.room.entities.presentation.Presentation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * All fields are final and set once in the constructor. Writes reuse the prepared adapters and
 * shared statements below, while each query method builds and releases its own pooled query on
 * every call.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class PresentationWithContactsDAO_Impl implements PresentationWithContactsDAO {
  // Every statement runs against this database. It also supplies the transaction calls and the
  // invalidation tracker that drives the LiveData query.
  private final RoomDatabase __db;

  // Writes one link row. Both ids are bound exactly as given, so an id of 0 is stored as 0 here;
  // the entity inserts below instead turn 0 into NULL.
  private final EntityInsertionAdapter<PresentationContactCrossRef> __insertionAdapterOfPresentationContactCrossRef;

  // Used only by insertPresentation; it writes all fourteen Presentation columns.
  private final EntityInsertionAdapter<Presentation> __insertionAdapterOfPresentation;

  // Shared by insertContact, which writes a single row, and insertContacts, which writes a list.
  private final EntityInsertionAdapter<Contact> __insertionAdapterOfContact;

  // Matches on contactId alone; no other field of the Contact passed in is read.
  private final EntityDeletionOrUpdateAdapter<Contact> __deletionAdapterOfContact;

  // Rewrites all twenty Contact columns of the row whose contactId equals the passed object's
  // contactId.
  private final EntityDeletionOrUpdateAdapter<Contact> __updateAdapterOfContact;

  // Parameters are new contact id, presentation id and old contact id, in that order, following
  // the SET clause and then the WHERE clause.
  private final SharedSQLiteStatement __preparedStmtOfUpdateContactInPresentation;

  // Removes the single link identified by the pair of ids; neither the Presentation row nor the
  // Contact row is touched.
  private final SharedSQLiteStatement __preparedStmtOfDeleteContactFromPresentation;

  // The SQL reaches only the cross-reference table, so it drops every link of one presentation id
  // and leaves the Presentation row in place.
  private final SharedSQLiteStatement __preparedStmtOfDeletePresentation;

  // The SQL has no WHERE clause and no parameters, so it empties the presentation table in one
  // statement; the cross-reference table is not touched.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllPresentations;

  // Builds each adapter and shared statement once against the given database; nothing is compiled
  // or executed here. Each bind method fixes how entity fields map to positional parameters, so
  // the parameter order in every bind method must match the column order in its SQL.
  public PresentationWithContactsDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPresentationContactCrossRef = new EntityInsertionAdapter<PresentationContactCrossRef>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes any constraint conflict throw and undo this one statement. The exception
        // then skips setTransactionSuccessful in insertPresentationContact, so that whole
        // transaction rolls back too.
        return "INSERT OR ABORT INTO `PresentationContactCrossRef` (`presentationId`,`contactId`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PresentationContactCrossRef value) {
        // Parameter 1 is presentationId and parameter 2 is contactId, in the same order as the
        // column list.
        stmt.bindLong(1, value.presentationId);
        stmt.bindLong(2, value.contactId);
      }
    };
    this.__insertionAdapterOfPresentation = new EntityInsertionAdapter<Presentation>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, which leaves the key for the database to fill.
        // For example, presentationId 0 is inserted as NULL, while 12 is inserted as 12 and aborts
        // on a conflict with an existing row.
        return "INSERT OR ABORT INTO `Presentation` (`presentationId`,`name`,`date`,`time`,`timeHours`,`timeMinutes`,`note`,`reminder`,`reminderDate`,`reminderTime`,`realized`,`visible`,`presentationReminderUuid`,`presentationRemindersBoolList`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Presentation value) {
        // The id is bound as it stands; the 0-to-NULL mapping happens in the SQL, not here.
        stmt.bindLong(1, value.presentationId);
        if (value.name == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.name);
        }
        final Long _tmp;
        // Dates are stored as the Long from Converters.dateToTimestamp. When that result is null,
        // the column gets SQL NULL instead of a number.
        _tmp = Converters.dateToTimestamp(value.date);
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, _tmp);
        }
        // time, timeHours and timeMinutes are primitive fields, so these three columns always
        // receive a number and never NULL.
        stmt.bindLong(4, value.time);
        stmt.bindLong(5, value.timeHours);
        stmt.bindLong(6, value.timeMinutes);
        if (value.note == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.note);
        }
        final int _tmp_1;
        // Booleans are stored as 1 or 0. The read paths turn any nonzero value back into true.
        _tmp_1 = value.reminder ? 1 : 0;
        stmt.bindLong(8, _tmp_1);
        final Long _tmp_2;
        _tmp_2 = Converters.dateToTimestamp(value.reminderDate);
        if (_tmp_2 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, _tmp_2);
        }
        stmt.bindLong(10, value.reminderTime);
        final int _tmp_3;
        _tmp_3 = value.realized ? 1 : 0;
        stmt.bindLong(11, _tmp_3);
        final int _tmp_4;
        _tmp_4 = value.visible ? 1 : 0;
        stmt.bindLong(12, _tmp_4);
        final String _tmp_5;
        // The UUID list is joined into one string by Converters.fromArrayList and stored in the
        // column presentationReminderUuid, whose name differs from the field name. A null string
        // becomes SQL NULL.
        _tmp_5 = Converters.fromArrayList(value.presentationReminderUuidList);
        if (_tmp_5 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, _tmp_5);
        }
        final String _tmp_6;
        // The second list field uses the same string encoding and goes into the last parameter.
        _tmp_6 = Converters.fromArrayList(value.presentationRemindersBoolList);
        if (_tmp_6 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, _tmp_6);
        }
      }
    };
    this.__insertionAdapterOfContact = new EntityInsertionAdapter<Contact>(__db) {
      @Override
      public String createQuery() {
        // The same nullif(?, 0) rule applies as for presentations: contactId 0 is inserted as
        // NULL, so insertContact can report the id the database gave the row.
        return "INSERT OR ABORT INTO `Contact` (`contactId`,`name`,`note`,`customReminderNote`,`email`,`dateOfBirth`,`needs`,`problems`,`position`,`reminder`,`nextContactDate`,`nextContactTime`,`lastContactDate`,`lastContactTime`,`contactGroupId`,`image`,`visible`,`contactReminderUuid`,`birthdayReminderUuid`,`detectContactReminderUuid`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Contact value) {
        // The bind order below must keep step with the twenty columns listed in the INSERT.
        stmt.bindLong(1, value.contactId);
        if (value.name == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.name);
        }
        if (value.note == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.note);
        }
        if (value.customReminderNote == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.customReminderNote);
        }
        if (value.email == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.email);
        }
        final Long _tmp;
        // dateOfBirth, nextContactDate and lastContactDate all go through
        // Converters.dateToTimestamp; a null result binds NULL.
        _tmp = Converters.dateToTimestamp(value.dateOfBirth);
        if (_tmp == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmp);
        }
        if (value.needs == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.needs);
        }
        if (value.problems == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.problems);
        }
        // position, nextContactTime, lastContactTime and contactGroupId are primitives and are
        // bound with bindLong whatever their Java width.
        stmt.bindLong(9, value.position);
        final int _tmp_1;
        _tmp_1 = value.reminder ? 1 : 0;
        stmt.bindLong(10, _tmp_1);
        final Long _tmp_2;
        _tmp_2 = Converters.dateToTimestamp(value.nextContactDate);
        if (_tmp_2 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, _tmp_2);
        }
        stmt.bindLong(12, value.nextContactTime);
        final Long _tmp_3;
        _tmp_3 = Converters.dateToTimestamp(value.lastContactDate);
        if (_tmp_3 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, _tmp_3);
        }
        stmt.bindLong(14, value.lastContactTime);
        stmt.bindLong(15, value.contactGroupId);
        if (value.image == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.image);
        }
        final int _tmp_4;
        _tmp_4 = value.visible ? 1 : 0;
        stmt.bindLong(17, _tmp_4);
        final String _tmp_5;
        // Each of the three list fields, including detectContactReminderUuid, is joined into one
        // string; the columns drop the List suffix of the field names.
        _tmp_5 = Converters.fromArrayList(value.contactReminderUuidList);
        if (_tmp_5 == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, _tmp_5);
        }
        final String _tmp_6;
        _tmp_6 = Converters.fromArrayList(value.birthdayReminderUuidList);
        if (_tmp_6 == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, _tmp_6);
        }
        final String _tmp_7;
        _tmp_7 = Converters.fromArrayList(value.detectContactReminderUuid);
        if (_tmp_7 == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, _tmp_7);
        }
      }
    };
    this.__deletionAdapterOfContact = new EntityDeletionOrUpdateAdapter<Contact>(__db) {
      @Override
      public String createQuery() {
        // If no row has this contactId, nothing is deleted and no error is raised.
        return "DELETE FROM `Contact` WHERE `contactId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Contact value) {
        stmt.bindLong(1, value.contactId);
      }
    };
    this.__updateAdapterOfContact = new EntityDeletionOrUpdateAdapter<Contact>(__db) {
      @Override
      public String createQuery() {
        // contactId appears both in SET and in WHERE. OR ABORT makes a constraint violation throw,
        // and a contactId that matches no row changes nothing.
        return "UPDATE OR ABORT `Contact` SET `contactId` = ?,`name` = ?,`note` = ?,`customReminderNote` = ?,`email` = ?,`dateOfBirth` = ?,`needs` = ?,`problems` = ?,`position` = ?,`reminder` = ?,`nextContactDate` = ?,`nextContactTime` = ?,`lastContactDate` = ?,`lastContactTime` = ?,`contactGroupId` = ?,`image` = ?,`visible` = ?,`contactReminderUuid` = ?,`birthdayReminderUuid` = ?,`detectContactReminderUuid` = ? WHERE `contactId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Contact value) {
        // Parameters 1 to 20 repeat the insert adapter's order exactly, so a column added to
        // Contact has to be added to both bind methods and both SQL strings.
        stmt.bindLong(1, value.contactId);
        if (value.name == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.name);
        }
        if (value.note == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.note);
        }
        if (value.customReminderNote == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.customReminderNote);
        }
        if (value.email == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.email);
        }
        final Long _tmp;
        _tmp = Converters.dateToTimestamp(value.dateOfBirth);
        if (_tmp == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmp);
        }
        if (value.needs == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.needs);
        }
        if (value.problems == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.problems);
        }
        stmt.bindLong(9, value.position);
        final int _tmp_1;
        _tmp_1 = value.reminder ? 1 : 0;
        stmt.bindLong(10, _tmp_1);
        final Long _tmp_2;
        _tmp_2 = Converters.dateToTimestamp(value.nextContactDate);
        if (_tmp_2 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, _tmp_2);
        }
        stmt.bindLong(12, value.nextContactTime);
        final Long _tmp_3;
        _tmp_3 = Converters.dateToTimestamp(value.lastContactDate);
        if (_tmp_3 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, _tmp_3);
        }
        stmt.bindLong(14, value.lastContactTime);
        stmt.bindLong(15, value.contactGroupId);
        if (value.image == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.image);
        }
        final int _tmp_4;
        _tmp_4 = value.visible ? 1 : 0;
        stmt.bindLong(17, _tmp_4);
        final String _tmp_5;
        _tmp_5 = Converters.fromArrayList(value.contactReminderUuidList);
        if (_tmp_5 == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, _tmp_5);
        }
        final String _tmp_6;
        _tmp_6 = Converters.fromArrayList(value.birthdayReminderUuidList);
        if (_tmp_6 == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, _tmp_6);
        }
        final String _tmp_7;
        _tmp_7 = Converters.fromArrayList(value.detectContactReminderUuid);
        if (_tmp_7 == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, _tmp_7);
        }
        // Parameter 21 is the WHERE key. It is the same contactId bound as parameter 1, so this
        // adapter never changes a row's key.
        stmt.bindLong(21, value.contactId);
      }
    };
    this.__preparedStmtOfUpdateContactInPresentation = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Retargets a link from one contact to another inside the same presentation.
        final String _query = "UPDATE PresentationContactCrossRef SET contactId=? WHERE presentationId=? AND contactId=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteContactFromPresentation = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM PresentationContactCrossRef WHERE presentationId=? AND contactId=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeletePresentation = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Keyed only on presentationId, so one call can remove any number of link rows.
        final String _query = "DELETE FROM PresentationContactCrossRef WHERE presentationId=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllPresentations = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Affects every row of the table at once.
        final String _query = "DELETE FROM presentation";
        return _query;
      }
    };
  }

  // Runs the insert in its own transaction. The finally block always ends the transaction, and the
  // work is committed only if setTransactionSuccessful was reached, so a conflict rolls back and
  // the exception reaches the caller.
  @Override
  public void insertPresentationContact(final PresentationContactCrossRef join) {
    // Room's guard that throws when this blocking call is reached from a coroutine context
    // inherited from a suspending transaction; every method here calls it before touching the
    // database.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfPresentationContactCrossRef.insert(join);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Same transaction pattern as above. The id the database assigns is dropped here, while
  // insertContact returns it.
  @Override
  public void insertPresentation(final Presentation presentation) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfPresentation.insert(presentation);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Returns the row id from insertAndReturnId; for a contact passed with contactId 0, this is the
  // id the database just assigned. The return value is computed inside try, and the finally block
  // still ends and commits the transaction before the method exits.
  @Override
  public long insertContact(final Contact contact) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfContact.insertAndReturnId(contact);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Inserts the whole list in one transaction. If any row hits a conflict, the exception skips
  // setTransactionSuccessful and every earlier row of the list is rolled back as well. An empty
  // list inserts nothing and commits an empty transaction.
  @Override
  public void insertContacts(final List<Contact> contacts) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfContact.insert(contacts);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // handle returns the number of rows deleted, which is dropped here, so a missing contact goes
  // unnoticed by the caller. Link rows that refer to the contact are not touched by this code.
  @Override
  public void deleteContact(final Contact contact) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfContact.handle(contact);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Writes every field of the passed object over the stored row with the same contactId. The call
  // fails silently when no row matches, because the affected-row count from handle is ignored.
  @Override
  public void updateContact(final Contact contact) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfContact.handle(contact);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Moves one link from oldContactId to newContactId within presentationId. For example, the call
  // (5, 3, 9) turns the link row (5, 3) into (5, 9). When no such pair exists, nothing changes.
  @Override
  public void updateContactInPresentation(final long presentationId, final long oldContactId,
      final long newContactId) {
    __db.assertNotSuspendingTransaction();
    // acquire hands out the shared compiled statement. It has to be handed back with release,
    // which the finally block does after the transaction has ended.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateContactInPresentation.acquire();
    int _argIndex = 1;
    // Binding starts with newContactId because the SET placeholder comes before the two WHERE
    // placeholders.
    _stmt.bindLong(_argIndex, newContactId);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, presentationId);
    _argIndex = 3;
    _stmt.bindLong(_argIndex, oldContactId);
    __db.beginTransaction();
    try {
      // The count of changed rows is ignored, so callers cannot tell a real move from a miss.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateContactInPresentation.release(_stmt);
    }
  }

  // Removes only the link between the two ids; the Contact and Presentation rows both remain. A
  // pair that does not exist deletes nothing.
  @Override
  public void deleteContactFromPresentation(final long presentationId, final long contactId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteContactFromPresentation.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, presentationId);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, contactId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteContactFromPresentation.release(_stmt);
    }
  }

  // Drops all links of one presentation. For example, id 5 with links to contacts 3 and 9 deletes
  // both link rows. The Presentation row itself is not deleted by the statement this method runs.
  @Override
  public void deletePresentation(final long presentationId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeletePresentation.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, presentationId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeletePresentation.release(_stmt);
    }
  }

  // Clears the presentation table in a single statement with nothing to bind, inside its own
  // transaction like the other writes.
  @Override
  public void deleteAllPresentations() {
    __db.assertNotSuspendingTransaction();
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

  // Reads every Presentation paired with its linked contacts. The first pass collects ids, the
  // helper runs one joined query for all of them, and the second pass builds the results. All of
  // it happens in one transaction, so the parent rows and the relation rows come from the same
  // view of the tables.
  @Override
  public List<PresentationWithContacts> getPresentationsWithContacts() {
    final String _sql = "SELECT * FROM Presentation";
    // RoomSQLiteQuery instances come from a shared pool. The inner finally block returns this one
    // with release once the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The cursor is closed in the inner finally block, before the transaction ends in the outer
      // one.
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        // Indexes are resolved by name once per call, and getColumnIndexOrThrow throws if a column
        // is missing. The column presentationReminderUuid feeds the field
        // presentationReminderUuidList.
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
        // Maps each presentationId to the list that will receive its contacts. A LongSparseArray
        // keeps each key once, so a repeated id shares a single list.
        final LongSparseArray<ArrayList<Contact>> _collectionContact = new LongSparseArray<ArrayList<Contact>>();
        while (_cursor.moveToNext()) {
          // Rows with a NULL id get no entry, and their result later pairs with an empty list.
          if (!_cursor.isNull(_cursorIndexOfPresentationId)) {
            final long _tmpKey = _cursor.getLong(_cursorIndexOfPresentationId);
            ArrayList<Contact> _tmpContactsCollection = _collectionContact.get(_tmpKey);
            if (_tmpContactsCollection == null) {
              _tmpContactsCollection = new ArrayList<Contact>();
              _collectionContact.put(_tmpKey, _tmpContactsCollection);
            }
          }
        }
        // Rewinds to before the first row so the second loop starts again from the top.
        _cursor.moveToPosition(-1);
        // Issues the joined query for every collected id. When this call returns, each list in the
        // map holds the contacts linked to that presentation, and a presentation with no links
        // keeps an empty list.
        __fetchRelationshipContactAscontactReminderRoomEntitiesContactContact(_collectionContact);
        // Sized to the cursor's row count, since every row yields exactly one result entry.
        final List<PresentationWithContacts> _result = new ArrayList<PresentationWithContacts>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final Presentation _item;
          // The Presentation is set to null only when every one of the fourteen columns is NULL.
          // Otherwise it is built field by field, and a partly NULL row still yields an object.
          if (_cursor.isNull(_cursorIndexOfPresentationId)&& _cursor.isNull(_cursorIndexOfName)&& _cursor.isNull(_cursorIndexOfDate)&& _cursor.isNull(_cursorIndexOfTime)&& _cursor.isNull(_cursorIndexOfTimeHours)&& _cursor.isNull(_cursorIndexOfTimeMinutes)&& _cursor.isNull(_cursorIndexOfNote)&& _cursor.isNull(_cursorIndexOfReminder)&& _cursor.isNull(_cursorIndexOfReminderDate)&& _cursor.isNull(_cursorIndexOfReminderTime)&& _cursor.isNull(_cursorIndexOfRealized)&& _cursor.isNull(_cursorIndexOfVisible)&& _cursor.isNull(_cursorIndexOfPresentationReminderUuidList)&& _cursor.isNull(_cursorIndexOfPresentationRemindersBoolList)) {
            _item = null;
          } else {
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
            // A NULL date column passes a null Long to Converters.fromTimestamp.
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
            // Any nonzero integer reads as true; for example, 1 gives true and 0 gives false.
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
            // Converters.fromString turns the stored string back into a list; a NULL column passes
            // null to it.
            _item.presentationReminderUuidList = Converters.fromString(_tmp_5);
            final String _tmp_6;
            if (_cursor.isNull(_cursorIndexOfPresentationRemindersBoolList)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getString(_cursorIndexOfPresentationRemindersBoolList);
            }
            _item.presentationRemindersBoolList = Converters.fromString(_tmp_6);
          }
          // Looks up the list filled by the helper. When the id is NULL or absent from the map, an
          // empty list is paired instead, so no result carries a null list.
          ArrayList<Contact> _tmpContactsCollection_1 = null;
          if (!_cursor.isNull(_cursorIndexOfPresentationId)) {
            final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfPresentationId);
            _tmpContactsCollection_1 = _collectionContact.get(_tmpKey_1);
          }
          if (_tmpContactsCollection_1 == null) {
            _tmpContactsCollection_1 = new ArrayList<Contact>();
          }
          final PresentationWithContacts _item_1 = new PresentationWithContacts(_item,_tmpContactsCollection_1);
          _result.add(_item_1);
        }
        // Commits only after every row has been turned into a result; any exception before this
        // point leaves the transaction to roll back.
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

  // Same two-pass read as getPresentationsWithContacts, restricted to one id. It returns null when
  // no row matches; otherwise it returns the first row paired with that presentation's contacts.
  @Override
  public PresentationWithContacts getPresentationByIdWithContacts(final long id) {
    final String _sql = "SELECT * FROM Presentation WHERE presentationId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The id is bound before the transaction begins; the pooled query holds the binding until it
    // is released.
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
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
        final LongSparseArray<ArrayList<Contact>> _collectionContact = new LongSparseArray<ArrayList<Contact>>();
        // The key pass walks every returned row, even though only the first row is turned into a
        // result below.
        while (_cursor.moveToNext()) {
          if (!_cursor.isNull(_cursorIndexOfPresentationId)) {
            final long _tmpKey = _cursor.getLong(_cursorIndexOfPresentationId);
            ArrayList<Contact> _tmpContactsCollection = _collectionContact.get(_tmpKey);
            if (_tmpContactsCollection == null) {
              _tmpContactsCollection = new ArrayList<Contact>();
              _collectionContact.put(_tmpKey, _tmpContactsCollection);
            }
          }
        }
        _cursor.moveToPosition(-1);
        __fetchRelationshipContactAscontactReminderRoomEntitiesContactContact(_collectionContact);
        final PresentationWithContacts _result;
        // moveToFirst returns false on an empty cursor, which leads to the null result in the else
        // branch.
        if (_cursor.moveToFirst()) {
          final Presentation _item;
          // The Presentation is null only when all fourteen columns are NULL, the same rule as in
          // the list query.
          if (_cursor.isNull(_cursorIndexOfPresentationId)&& _cursor.isNull(_cursorIndexOfName)&& _cursor.isNull(_cursorIndexOfDate)&& _cursor.isNull(_cursorIndexOfTime)&& _cursor.isNull(_cursorIndexOfTimeHours)&& _cursor.isNull(_cursorIndexOfTimeMinutes)&& _cursor.isNull(_cursorIndexOfNote)&& _cursor.isNull(_cursorIndexOfReminder)&& _cursor.isNull(_cursorIndexOfReminderDate)&& _cursor.isNull(_cursorIndexOfReminderTime)&& _cursor.isNull(_cursorIndexOfRealized)&& _cursor.isNull(_cursorIndexOfVisible)&& _cursor.isNull(_cursorIndexOfPresentationReminderUuidList)&& _cursor.isNull(_cursorIndexOfPresentationRemindersBoolList)) {
            _item = null;
          } else {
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
            _item.presentationReminderUuidList = Converters.fromString(_tmp_5);
            final String _tmp_6;
            if (_cursor.isNull(_cursorIndexOfPresentationRemindersBoolList)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getString(_cursorIndexOfPresentationRemindersBoolList);
            }
            _item.presentationRemindersBoolList = Converters.fromString(_tmp_6);
          }
          // When the id is missing from the map, an empty list stands in, so a found presentation
          // always has a non-null list.
          ArrayList<Contact> _tmpContactsCollection_1 = null;
          if (!_cursor.isNull(_cursorIndexOfPresentationId)) {
            final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfPresentationId);
            _tmpContactsCollection_1 = _collectionContact.get(_tmpKey_1);
          }
          if (_tmpContactsCollection_1 == null) {
            _tmpContactsCollection_1 = new ArrayList<Contact>();
          }
          _result = new PresentationWithContacts(_item,_tmpContactsCollection_1);
        } else {
          _result = null;
        }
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

  // Mirror of getPresentationsWithContacts with the roles swapped: each Contact row is keyed by
  // contactId, and the helper fills each key's list with the presentations linked through the
  // cross-reference table. The whole read happens in one transaction.
  @Override
  public List<ContactWithPresentations> getContactWithPresentations() {
    final String _sql = "SELECT * FROM Contact";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        // Twenty columns are resolved by name. The three list fields read from columns that drop
        // the List suffix.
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
        // Keys are contactIds, and each value collects the presentations linked to that contact.
        final LongSparseArray<ArrayList<Presentation>> _collectionPresentation = new LongSparseArray<ArrayList<Presentation>>();
        while (_cursor.moveToNext()) {
          if (!_cursor.isNull(_cursorIndexOfContactId)) {
            final long _tmpKey = _cursor.getLong(_cursorIndexOfContactId);
            ArrayList<Presentation> _tmpPresentationsCollection = _collectionPresentation.get(_tmpKey);
            if (_tmpPresentationsCollection == null) {
              _tmpPresentationsCollection = new ArrayList<Presentation>();
              _collectionPresentation.put(_tmpKey, _tmpPresentationsCollection);
            }
          }
        }
        // Rewinds to before the first row so the second pass sees every row again.
        _cursor.moveToPosition(-1);
        // One joined query, batched if there are many keys, fills every list in the map before any
        // ContactWithPresentations is built.
        __fetchRelationshipPresentationAscontactReminderRoomEntitiesPresentationPresentation(_collectionPresentation);
        final List<ContactWithPresentations> _result = new ArrayList<ContactWithPresentations>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final Contact _item;
          // The Contact is null only when all twenty columns are NULL; otherwise it is built from
          // the row.
          if (_cursor.isNull(_cursorIndexOfContactId)&& _cursor.isNull(_cursorIndexOfName)&& _cursor.isNull(_cursorIndexOfNote)&& _cursor.isNull(_cursorIndexOfCustomReminderNote)&& _cursor.isNull(_cursorIndexOfEmail)&& _cursor.isNull(_cursorIndexOfDateOfBirth)&& _cursor.isNull(_cursorIndexOfNeeds)&& _cursor.isNull(_cursorIndexOfProblems)&& _cursor.isNull(_cursorIndexOfPosition)&& _cursor.isNull(_cursorIndexOfReminder)&& _cursor.isNull(_cursorIndexOfNextContactDate)&& _cursor.isNull(_cursorIndexOfNextContactTime)&& _cursor.isNull(_cursorIndexOfLastContactDate)&& _cursor.isNull(_cursorIndexOfLastContactTime)&& _cursor.isNull(_cursorIndexOfContactGroupId)&& _cursor.isNull(_cursorIndexOfImage)&& _cursor.isNull(_cursorIndexOfVisible)&& _cursor.isNull(_cursorIndexOfContactReminderUuidList)&& _cursor.isNull(_cursorIndexOfBirthdayReminderUuidList)&& _cursor.isNull(_cursorIndexOfDetectContactReminderUuid)) {
            _item = null;
          } else {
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
            // position and contactGroupId are read with getInt, although the adapters bind them
            // with bindLong.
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
            // Each of the three stored strings is turned back into a list by
            // Converters.fromString, and a NULL column passes null.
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
          }
          // When the id is NULL or absent from the map, an empty list is paired instead of null.
          ArrayList<Presentation> _tmpPresentationsCollection_1 = null;
          if (!_cursor.isNull(_cursorIndexOfContactId)) {
            final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfContactId);
            _tmpPresentationsCollection_1 = _collectionPresentation.get(_tmpKey_1);
          }
          if (_tmpPresentationsCollection_1 == null) {
            _tmpPresentationsCollection_1 = new ArrayList<Presentation>();
          }
          final ContactWithPresentations _item_1 = new ContactWithPresentations(_item,_tmpPresentationsCollection_1);
          _result.add(_item_1);
        }
        // Commits once all results are built; the cursor and the query are released in the inner
        // finally block before the transaction ends.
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

  // Single-contact form of getContactWithPresentations. It returns null when no Contact row has
  // the id; otherwise it returns the first row paired with its presentations.
  @Override
  public ContactWithPresentations getContactByIdWithPresentations(final long id) {
    final String _sql = "SELECT * FROM Contact WHERE contactId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The id is bound once into the pooled query before the transaction starts.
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
        final LongSparseArray<ArrayList<Presentation>> _collectionPresentation = new LongSparseArray<ArrayList<Presentation>>();
        // Every returned row contributes its key, though only the first row becomes the result.
        while (_cursor.moveToNext()) {
          if (!_cursor.isNull(_cursorIndexOfContactId)) {
            final long _tmpKey = _cursor.getLong(_cursorIndexOfContactId);
            ArrayList<Presentation> _tmpPresentationsCollection = _collectionPresentation.get(_tmpKey);
            if (_tmpPresentationsCollection == null) {
              _tmpPresentationsCollection = new ArrayList<Presentation>();
              _collectionPresentation.put(_tmpKey, _tmpPresentationsCollection);
            }
          }
        }
        _cursor.moveToPosition(-1);
        __fetchRelationshipPresentationAscontactReminderRoomEntitiesPresentationPresentation(_collectionPresentation);
        final ContactWithPresentations _result;
        // An empty cursor makes moveToFirst return false, and the method then returns null.
        if (_cursor.moveToFirst()) {
          final Contact _item;
          if (_cursor.isNull(_cursorIndexOfContactId)&& _cursor.isNull(_cursorIndexOfName)&& _cursor.isNull(_cursorIndexOfNote)&& _cursor.isNull(_cursorIndexOfCustomReminderNote)&& _cursor.isNull(_cursorIndexOfEmail)&& _cursor.isNull(_cursorIndexOfDateOfBirth)&& _cursor.isNull(_cursorIndexOfNeeds)&& _cursor.isNull(_cursorIndexOfProblems)&& _cursor.isNull(_cursorIndexOfPosition)&& _cursor.isNull(_cursorIndexOfReminder)&& _cursor.isNull(_cursorIndexOfNextContactDate)&& _cursor.isNull(_cursorIndexOfNextContactTime)&& _cursor.isNull(_cursorIndexOfLastContactDate)&& _cursor.isNull(_cursorIndexOfLastContactTime)&& _cursor.isNull(_cursorIndexOfContactGroupId)&& _cursor.isNull(_cursorIndexOfImage)&& _cursor.isNull(_cursorIndexOfVisible)&& _cursor.isNull(_cursorIndexOfContactReminderUuidList)&& _cursor.isNull(_cursorIndexOfBirthdayReminderUuidList)&& _cursor.isNull(_cursorIndexOfDetectContactReminderUuid)) {
            _item = null;
          } else {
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
          }
          // When the id is missing from the map, an empty list stands in for the presentations.
          ArrayList<Presentation> _tmpPresentationsCollection_1 = null;
          if (!_cursor.isNull(_cursorIndexOfContactId)) {
            final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfContactId);
            _tmpPresentationsCollection_1 = _collectionPresentation.get(_tmpKey_1);
          }
          if (_tmpPresentationsCollection_1 == null) {
            _tmpPresentationsCollection_1 = new ArrayList<Presentation>();
          }
          _result = new ContactWithPresentations(_item,_tmpPresentationsCollection_1);
        } else {
          _result = null;
        }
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

  // Returns a LiveData that Room reruns whenever the invalidation tracker marks the presentation
  // table as changed while the LiveData has active observers. The false flag means the callable
  // runs outside a transaction. Every row yields a Presentation; there is no all-NULL check here
  // and no relation pass.
  @Override
  public LiveData<List<Presentation>> getAllPresentationsLiveData() {
    final String _sql = "SELECT * FROM presentation";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The table name array decides which writes trigger a rerun. Changes only to Contact or to the
    // cross-reference table do not refresh this LiveData.
    return __db.getInvalidationTracker().createLiveData(new String[]{"presentation"}, false, new Callable<List<Presentation>>() {
      @Override
      public List<Presentation> call() throws Exception {
        // The same pooled query object is reused on every rerun, so it is released only once, in
        // finalize.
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
          // Each run builds a fresh list, so a new value is posted on every invalidation even when
          // the rows are unchanged.
          final List<Presentation> _result = new ArrayList<Presentation>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Presentation _item;
            _item = new Presentation();
            // Every column is read straight into the new object; NULL-aware branches exist only
            // for the reference-typed fields.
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

      // Releases the pooled query when this callable is garbage-collected, because the LiveData
      // can rerun it any number of times before then.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Converters is called only through static methods, so no converter instances are required and
  // the list is empty.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // Fills each list in _map with the contacts whose link rows carry that list's presentationId as
  // the key. It returns nothing; the results land in the lists the caller already holds. It runs
  // in the caller's transaction and opens none of its own.
  private void __fetchRelationshipContactAscontactReminderRoomEntitiesContactContact(
      final LongSparseArray<ArrayList<Contact>> _map) {
    // An empty map issues no query, for example when the Presentation table has no rows.
    if (_map.isEmpty()) {
      return;
    }
    // Split large key sets into batches that fit the SQLite bind parameter limit
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // Splits the keys into chunks of at most MAX_BIND_PARAMETER_CNT and recurses on each chunk.
      // With a limit of 999, for example, 2100 keys are fetched as batches of 999, 999 and 102.
      LongSparseArray<ArrayList<Contact>> _tmpInnerMap = new LongSparseArray<ArrayList<Contact>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      final int _limit = _map.size();
      int _mapIndex = 0;
      int _tmpIndex = 0;
      while (_mapIndex < _limit) {
        // Each inner map holds the same list objects as _map, so filling a batch fills the
        // caller's lists directly.
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshipContactAscontactReminderRoomEntitiesContactContact(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<ArrayList<Contact>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      // Flushes the last partial batch. When the key count is an exact multiple of the limit,
      // _tmpIndex is 0 here and nothing is left to send.
      if (_tmpIndex > 0) {
        __fetchRelationshipContactAscontactReminderRoomEntitiesContactContact(_tmpInnerMap);
      }
      // Every key was handled by a recursive call, so the single-query path below must not run
      // again for the full map.
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Joins the cross-reference table to Contact and appends _junction.presentationId as a
    // twenty-first column, which tells each row which list it belongs to.
    _stringBuilder.append("SELECT `Contact`.`contactId` AS `contactId`,`Contact`.`name` AS `name`,`Contact`.`note` AS `note`,`Contact`.`customReminderNote` AS `customReminderNote`,`Contact`.`email` AS `email`,`Contact`.`dateOfBirth` AS `dateOfBirth`,`Contact`.`needs` AS `needs`,`Contact`.`problems` AS `problems`,`Contact`.`position` AS `position`,`Contact`.`reminder` AS `reminder`,`Contact`.`nextContactDate` AS `nextContactDate`,`Contact`.`nextContactTime` AS `nextContactTime`,`Contact`.`lastContactDate` AS `lastContactDate`,`Contact`.`lastContactTime` AS `lastContactTime`,`Contact`.`contactGroupId` AS `contactGroupId`,`Contact`.`image` AS `image`,`Contact`.`visible` AS `visible`,`Contact`.`contactReminderUuid` AS `contactReminderUuid`,`Contact`.`birthdayReminderUuid` AS `birthdayReminderUuid`,`Contact`.`detectContactReminderUuid` AS `detectContactReminderUuid`,_junction.`presentationId` FROM `PresentationContactCrossRef` AS _junction INNER JOIN `Contact` ON (_junction.`contactId` = `Contact`.`contactId`) WHERE _junction.`presentationId` IN (");
    final int _inputSize = _map.size();
    // Adds one placeholder per key; for example, three keys give IN (?,?,?).
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // LongSparseArray keeps its keys sorted, so the ids are bound in ascending order starting at
    // parameter 1.
    for (int i = 0; i < _map.size(); i++) {
      final long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    // The relation rows are read with no transaction of their own; the callers shown hold one
    // around this call.
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // _junction.presentationId
      final int _itemKeyIndex = 20;
      // The key is read by position 20 because it comes after the twenty Contact columns in the
      // SELECT; adding a Contact column shifts that position.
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
      while (_cursor.moveToNext()) {
        // Skips rows whose key is NULL or whose key has no list in _map.
        if (!_cursor.isNull(_itemKeyIndex)) {
          final long _tmpKey = _cursor.getLong(_itemKeyIndex);
          final ArrayList<Contact> _tmpRelation = _map.get(_tmpKey);
          if (_tmpRelation != null) {
            final Contact _item_1;
            final Contact _tmpContact;
            // Each row creates a new Contact, so a contact linked to two presentations appears as
            // two separate objects, one in each list.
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
            _item_1 = _tmpContact;
            // No ORDER BY is given, so the order within each list is whatever order the join
            // returns.
            _tmpRelation.add(_item_1);
          }
        }
      }
    } finally {
      _cursor.close();
    }
  }

  // Fills each list in _map with the presentations whose link rows carry that list's contactId as
  // the key. It follows the same batching, placeholder and key-column rules as the contact helper
  // above.
  private void __fetchRelationshipPresentationAscontactReminderRoomEntitiesPresentationPresentation(
      final LongSparseArray<ArrayList<Presentation>> _map) {
    // An empty map issues no query.
    if (_map.isEmpty()) {
      return;
    }
    // Split large key sets into batches that fit the SQLite bind parameter limit
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // Chunks are at most MAX_BIND_PARAMETER_CNT keys each, and each chunk shares its list
      // objects with _map.
      LongSparseArray<ArrayList<Presentation>> _tmpInnerMap = new LongSparseArray<ArrayList<Presentation>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      final int _limit = _map.size();
      int _mapIndex = 0;
      int _tmpIndex = 0;
      while (_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshipPresentationAscontactReminderRoomEntitiesPresentationPresentation(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<ArrayList<Presentation>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      // Sends the leftover keys that did not fill a whole chunk.
      if (_tmpIndex > 0) {
        __fetchRelationshipPresentationAscontactReminderRoomEntitiesPresentationPresentation(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Joins the cross-reference table to Presentation and appends _junction.contactId as the
    // fifteenth column, which serves as the grouping key.
    _stringBuilder.append("SELECT `Presentation`.`presentationId` AS `presentationId`,`Presentation`.`name` AS `name`,`Presentation`.`date` AS `date`,`Presentation`.`time` AS `time`,`Presentation`.`timeHours` AS `timeHours`,`Presentation`.`timeMinutes` AS `timeMinutes`,`Presentation`.`note` AS `note`,`Presentation`.`reminder` AS `reminder`,`Presentation`.`reminderDate` AS `reminderDate`,`Presentation`.`reminderTime` AS `reminderTime`,`Presentation`.`realized` AS `realized`,`Presentation`.`visible` AS `visible`,`Presentation`.`presentationReminderUuid` AS `presentationReminderUuid`,`Presentation`.`presentationRemindersBoolList` AS `presentationRemindersBoolList`,_junction.`contactId` FROM `PresentationContactCrossRef` AS _junction INNER JOIN `Presentation` ON (_junction.`presentationId` = `Presentation`.`presentationId`) WHERE _junction.`contactId` IN (");
    final int _inputSize = _map.size();
    // One placeholder per contact id, and each id is bound in ascending key order below.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (int i = 0; i < _map.size(); i++) {
      final long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // _junction.contactId
      final int _itemKeyIndex = 14;
      // The key sits at position 14, right after the fourteen Presentation columns; that position
      // moves if a Presentation column is added to the SELECT.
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
      while (_cursor.moveToNext()) {
        // Rows with a NULL key, or with a key that has no list in _map, are passed over.
        if (!_cursor.isNull(_itemKeyIndex)) {
          final long _tmpKey = _cursor.getLong(_itemKeyIndex);
          final ArrayList<Presentation> _tmpRelation = _map.get(_tmpKey);
          if (_tmpRelation != null) {
            final Presentation _item_1;
            final Presentation _tmpPresentation;
            // A fresh Presentation is built for every row, so a presentation shared by two
            // contacts appears once in each of their lists.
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
            _item_1 = _tmpPresentation;
            // Appends in cursor order; no ORDER BY is applied to the joined rows.
            _tmpRelation.add(_item_1);
          }
        }
      }
    } finally {
      _cursor.close();
    }
  }
}
