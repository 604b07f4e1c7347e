/*
 * Stores Contact and Link rows in SQLite through Room and reads each contact back together with
 * the Link rows whose linkedContactId equals its contactId. Each write method runs one prepared
 * adapter or shared statement inside a transaction that commits only if the call returns normally;
 * an exception skips setTransactionSuccessful, so endTransaction rolls the work back. The two
 * relation reads run inside a transaction. They make one pass over the contact rows to collect
 * contact ids as keys of a LongSparseArray of empty lists, let a private helper fill those lists
 * from the Link table, then rewind the cursor and pair each row's Contact with its list. The
 * LiveData read maps contact rows only and is re-run by Room's invalidation tracker when the
 * contact table changes.
 */
package contact.reminder.room.entities.contactWithLinks;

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
import contact.reminder.room.entities.link.Link;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ContactWithLinksDAO_Impl implements ContactWithLinksDAO {
  // Database that every adapter and query below runs against; its beginTransaction/endTransaction
  // pair wraps each public method except the LiveData query.
  private final RoomDatabase __db;

  // Reusable insert for Contact; its bind method must fill parameters in the same order as the
  // column list in its SQL.
  private final EntityInsertionAdapter<Contact> __insertionAdapterOfContact;

  // Reusable insert for Link rows, used by both the single-link and list insert methods.
  private final EntityInsertionAdapter<Link> __insertionAdapterOfLink;

  // Deletes a Link by its id alone; the other fields of the passed object are not read.
  private final EntityDeletionOrUpdateAdapter<Link> __deletionAdapterOfLink;

  // Rewrites every column of the Link row whose id matches the passed object.
  private final EntityDeletionOrUpdateAdapter<Link> __updateAdapterOfLink;

  // Shared statement for deleteAllContacts; it must be acquired before use and released afterwards
  // so it can be reused.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllContacts;

  // Builds every adapter once against the given database; each one holds its SQL text and binds
  // values by 1-based position, so a column added to a query needs a matching bind call at the
  // same index.
  public ContactWithLinksDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfContact = new EntityInsertionAdapter<Contact>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns a contactId of 0 into NULL, which for an integer primary key lets
        // SQLite choose the key; OR ABORT makes a constraint conflict throw instead of replacing
        // the existing row.
        return "INSERT OR ABORT INTO `Contact` (`contactId`,`name`,`note`,`customReminderNote`,`email`,`dateOfBirth`,`needs`,`problems`,`position`,`reminder`,`nextContactDate`,`nextContactTime`,`lastContactDate`,`lastContactTime`,`contactGroupId`,`image`,`visible`,`contactReminderUuid`,`birthdayReminderUuid`,`detectContactReminderUuid`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Contact value) {
        // The id is bound even when it is 0; the SQL, not this code, turns 0 into NULL.
        stmt.bindLong(1, value.contactId);
        // Nullable strings are bound as SQL NULL explicitly instead of being passed to bindString.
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
        // The date is stored as the Long that Converters.dateToTimestamp returns; a null return is
        // stored as SQL NULL.
        final Long _tmp = Converters.dateToTimestamp(value.dateOfBirth);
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
        // position is a primitive and is bound directly with no null branch.
        stmt.bindLong(9, value.position);
        // Booleans are stored as 1 or 0; the read side treats any nonzero value as true.
        final int _tmp_1 = value.reminder ? 1 : 0;
        stmt.bindLong(10, _tmp_1);
        final Long _tmp_2 = Converters.dateToTimestamp(value.nextContactDate);
        if (_tmp_2 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, _tmp_2);
        }
        // The time-of-day value is kept in its own column beside the converted date and is bound
        // as a plain long.
        stmt.bindLong(12, value.nextContactTime);
        final Long _tmp_3 = Converters.dateToTimestamp(value.lastContactDate);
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
        final int _tmp_4 = value.visible ? 1 : 0;
        stmt.bindLong(17, _tmp_4);
        // Each UUID list is flattened to one string by Converters.fromArrayList; note that the
        // field contactReminderUuidList is stored in the column named contactReminderUuid.
        final String _tmp_5 = Converters.fromArrayList(value.contactReminderUuidList);
        if (_tmp_5 == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, _tmp_5);
        }
        // Same flattening for the birthday list, stored in column birthdayReminderUuid.
        final String _tmp_6 = Converters.fromArrayList(value.birthdayReminderUuidList);
        if (_tmp_6 == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, _tmp_6);
        }
        // detectContactReminderUuid is also a list field and is flattened the same way as the
        // other two.
        final String _tmp_7 = Converters.fromArrayList(value.detectContactReminderUuid);
        if (_tmp_7 == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, _tmp_7);
        }
      }
    };
    // Insert adapter for Link; the same instance handles both a single insert with returned id and
    // a list insert.
    this.__insertionAdapterOfLink = new EntityInsertionAdapter<Link>(__db) {
      @Override
      public String createQuery() {
        // As with Contact, an id of 0 becomes NULL so the key can be assigned by SQLite, and a
        // conflict aborts with an exception.
        return "INSERT OR ABORT INTO `Link` (`id`,`url`,`linkType`,`linkedContactId`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Link value) {
        // Bind order follows id, url, linkType, linkedContactId, matching the column list above.
        stmt.bindLong(1, value.id);
        if (value.url == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.url);
        }
        stmt.bindLong(3, value.linkType);
        stmt.bindLong(4, value.linkedContactId);
      }
    };
    // Delete adapter keyed on Link.id.
    this.__deletionAdapterOfLink = new EntityDeletionOrUpdateAdapter<Link>(__db) {
      @Override
      public String createQuery() {
        // Deleting an id with no row changes nothing and raises no error.
        return "DELETE FROM `Link` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Link value) {
        stmt.bindLong(1, value.id);
      }
    };
    // Update adapter that writes all four columns and matches the row by id.
    this.__updateAdapterOfLink = new EntityDeletionOrUpdateAdapter<Link>(__db) {
      @Override
      public String createQuery() {
        // The SET list includes id itself; since the WHERE parameter is bound from the same field,
        // the id is rewritten to its own value.
        return "UPDATE OR ABORT `Link` SET `id` = ?,`url` = ?,`linkType` = ?,`linkedContactId` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Link value) {
        // Parameters 1 to 4 are the new values; parameter 5 is the key used by the WHERE clause.
        stmt.bindLong(1, value.id);
        if (value.url == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.url);
        }
        stmt.bindLong(3, value.linkType);
        stmt.bindLong(4, value.linkedContactId);
        // Both parameter 1 and parameter 5 are bound from value.id, so this update can never move
        // a row to a new id.
        stmt.bindLong(5, value.id);
      }
    };
    // Statement with no parameters, so one instance can be shared across calls without rebinding.
    this.__preparedStmtOfDeleteAllContacts = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every row of the contact table; this statement itself does not touch the Link
        // table.
        final String _query = "DELETE FROM contact";
        return _query;
      }
    };
  }

  @Override
  public void insertContact(final Contact contact) {
    // Room check that this blocking call is not made from inside a suspending Room transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A constraint conflict throws here, skipping setTransactionSuccessful so the finally block
      // rolls back.
      __insertionAdapterOfContact.insert(contact);
      // Marks the transaction for commit; without this call endTransaction would discard the
      // insert.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insertLink(final Link link) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfLink.insertAndReturnId(link);
      __db.setTransactionSuccessful();
      // The return inside try still runs the finally block, so the transaction is ended after the
      // id is captured.
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertLinks(final List<Link> links) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfLink.insert(links);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteLink(final Link link) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfLink.handle(link);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateLink(final Link link) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfLink.handle(link);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllContacts() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction starts and released only after it ends, in
    // the finally block, so it is returned even if the delete throws.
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
  public List<ContactWithLinks> getContactsWithLinks() {
    final String _sql = "SELECT * FROM Contact";
    // The query has no parameters, so the pooled statement is acquired with zero arguments.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The contact read and the link fetch in the helper share this transaction, so both see the
    // same state of the database.
    __db.beginTransaction();
    try {
      // The true flag lets Room copy a windowed cursor into memory when needed, which keeps the
      // two passes over the rows below valid.
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        // Column positions are looked up by name once, before any row is read; a missing column
        // throws here rather than inside the loop.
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
        // Keys are contact ids and values are the lists the helper will fill; rows sharing an id
        // share one list.
        final LongSparseArray<ArrayList<Link>> _collectionLinks = new LongSparseArray<ArrayList<Link>>();
        // First pass only collects keys; no Contact objects are built yet.
        while(_cursor.moveToNext()) {
          // A row with a NULL contactId gets no key and later receives a fresh empty list.
          if (!_cursor.isNull(_cursorIndexOfContactId)) {
            final long _tmpKey = _cursor.getLong(_cursorIndexOfContactId);
            ArrayList<Link> _tmpLinksCollection = _collectionLinks.get(_tmpKey);
            if (_tmpLinksCollection == null) {
              _tmpLinksCollection = new ArrayList<Link>();
              _collectionLinks.put(_tmpKey, _tmpLinksCollection);
            }
          }
        }
        // Rewinds to before the first row so the second loop's moveToNext starts again at row 0.
        _cursor.moveToPosition(-1);
        // Fills the lists in the map in place; they must be filled before the second pass hands
        // them to ContactWithLinks.
        __fetchRelationshipLinkAscontactReminderRoomEntitiesLinkLink(_collectionLinks);
        // The capacity is the row count, since exactly one result is added per row.
        final List<ContactWithLinks> _result = new ArrayList<ContactWithLinks>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final ContactWithLinks _item;
          final Contact _tmpContact;
          // A Contact is left null only when every column of the row is NULL; if any column has a
          // value, a Contact is built and NULL numeric columns read as 0 through getInt or
          // getLong.
          if (! (_cursor.isNull(_cursorIndexOfContactId) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfNote) && _cursor.isNull(_cursorIndexOfCustomReminderNote) && _cursor.isNull(_cursorIndexOfEmail) && _cursor.isNull(_cursorIndexOfDateOfBirth) && _cursor.isNull(_cursorIndexOfNeeds) && _cursor.isNull(_cursorIndexOfProblems) && _cursor.isNull(_cursorIndexOfPosition) && _cursor.isNull(_cursorIndexOfReminder) && _cursor.isNull(_cursorIndexOfNextContactDate) && _cursor.isNull(_cursorIndexOfNextContactTime) && _cursor.isNull(_cursorIndexOfLastContactDate) && _cursor.isNull(_cursorIndexOfLastContactTime) && _cursor.isNull(_cursorIndexOfContactGroupId) && _cursor.isNull(_cursorIndexOfImage) && _cursor.isNull(_cursorIndexOfVisible) && _cursor.isNull(_cursorIndexOfContactReminderUuidList) && _cursor.isNull(_cursorIndexOfBirthdayReminderUuidList) && _cursor.isNull(_cursorIndexOfDetectContactReminderUuid))) {
            _tmpContact = new Contact();
            // contactId is read without a NULL check; a NULL reads as 0.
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
            // A NULL date is passed to Converters.fromTimestamp as null rather than as 0.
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
            // position and the other primitive fields have no null branch.
            _tmpContact.position = _cursor.getInt(_cursorIndexOfPosition);
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfReminder);
            // Any nonzero stored value means true, e.g. 1 gives true and 0 gives false.
            _tmpContact.reminder = _tmp_1 != 0;
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfNextContactDate)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfNextContactDate);
            }
            _tmpContact.nextContactDate = Converters.fromTimestamp(_tmp_2);
            // The time is read straight from its own column, apart from the converted date.
            _tmpContact.nextContactTime = _cursor.getLong(_cursorIndexOfNextContactTime);
            final Long _tmp_3;
            if (_cursor.isNull(_cursorIndexOfLastContactDate)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getLong(_cursorIndexOfLastContactDate);
            }
            _tmpContact.lastContactDate = Converters.fromTimestamp(_tmp_3);
            _tmpContact.lastContactTime = _cursor.getLong(_cursorIndexOfLastContactTime);
            // contactGroupId is read with getInt.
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
            // Each stored UUID string is turned back into a list by Converters.fromString, the
            // read-side counterpart of fromArrayList.
            _tmpContact.contactReminderUuidList = Converters.fromString(_tmp_5);
            final String _tmp_6;
            if (_cursor.isNull(_cursorIndexOfBirthdayReminderUuidList)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getString(_cursorIndexOfBirthdayReminderUuidList);
            }
            // Same conversion for the birthday list column.
            _tmpContact.birthdayReminderUuidList = Converters.fromString(_tmp_6);
            final String _tmp_7;
            if (_cursor.isNull(_cursorIndexOfDetectContactReminderUuid)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getString(_cursorIndexOfDetectContactReminderUuid);
            }
            // Same conversion for the detect list column.
            _tmpContact.detectContactReminderUuid = Converters.fromString(_tmp_7);
          } else {
            _tmpContact = null;
          }
          // Looks up the list filled for this row's id; a NULL id leaves the lookup null.
          ArrayList<Link> _tmpLinksCollection_1 = null;
          if (!_cursor.isNull(_cursorIndexOfContactId)) {
            final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfContactId);
            _tmpLinksCollection_1 = _collectionLinks.get(_tmpKey_1);
          }
          // Guarantees a non-null list, e.g. a row whose id had no map entry gets a new empty
          // ArrayList.
          final ArrayList<Link> _tmpLinksCollection_2 = _tmpLinksCollection_1 == null ? new ArrayList<Link>() : _tmpLinksCollection_1;
          // The list placed here is the same object the helper filled, so its links appear in the
          // order the Link query returned them.
          _item = new ContactWithLinks(_tmpContact,_tmpLinksCollection_2);
          _result.add(_item);
        }
        // The read is committed so endTransaction ends the transaction normally rather than
        // rolling it back.
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        // Closing the cursor and releasing the pooled statement happen before the outer finally
        // ends the transaction.
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public ContactWithLinks getContactByIdWithLinks(final long id) {
    final String _sql = "SELECT * FROM Contact WHERE contactId=?";
    // The query has one placeholder, so the pooled statement is acquired with one argument slot.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Bind indexes are 1-based, so the id goes into slot 1.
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
        final LongSparseArray<ArrayList<Link>> _collectionLinks = new LongSparseArray<ArrayList<Link>>();
        // Same key-collection pass as in getContactsWithLinks, here over the rows matching the id.
        while(_cursor.moveToNext()) {
          if (!_cursor.isNull(_cursorIndexOfContactId)) {
            final long _tmpKey = _cursor.getLong(_cursorIndexOfContactId);
            ArrayList<Link> _tmpLinksCollection = _collectionLinks.get(_tmpKey);
            if (_tmpLinksCollection == null) {
              _tmpLinksCollection = new ArrayList<Link>();
              _collectionLinks.put(_tmpKey, _tmpLinksCollection);
            }
          }
        }
        // Rewinds so the links can be fetched before the row is read again.
        _cursor.moveToPosition(-1);
        __fetchRelationshipLinkAscontactReminderRoomEntitiesLinkLink(_collectionLinks);
        final ContactWithLinks _result;
        // Only the first matching row is turned into a result; an empty cursor yields null below.
        if (_cursor.moveToFirst()) {
          final Contact _tmpContact;
          // As in the list query, the Contact is null only if every column of the row is NULL.
          if (! (_cursor.isNull(_cursorIndexOfContactId) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfNote) && _cursor.isNull(_cursorIndexOfCustomReminderNote) && _cursor.isNull(_cursorIndexOfEmail) && _cursor.isNull(_cursorIndexOfDateOfBirth) && _cursor.isNull(_cursorIndexOfNeeds) && _cursor.isNull(_cursorIndexOfProblems) && _cursor.isNull(_cursorIndexOfPosition) && _cursor.isNull(_cursorIndexOfReminder) && _cursor.isNull(_cursorIndexOfNextContactDate) && _cursor.isNull(_cursorIndexOfNextContactTime) && _cursor.isNull(_cursorIndexOfLastContactDate) && _cursor.isNull(_cursorIndexOfLastContactTime) && _cursor.isNull(_cursorIndexOfContactGroupId) && _cursor.isNull(_cursorIndexOfImage) && _cursor.isNull(_cursorIndexOfVisible) && _cursor.isNull(_cursorIndexOfContactReminderUuidList) && _cursor.isNull(_cursorIndexOfBirthdayReminderUuidList) && _cursor.isNull(_cursorIndexOfDetectContactReminderUuid))) {
            _tmpContact = new Contact();
            // contactId is read directly; a NULL reads as 0.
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
            // The stored timestamp, or null, is converted back through Converters.fromTimestamp.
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
            // Nonzero means true.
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
            // The UUID strings are split back into lists by Converters.fromString.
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
          } else {
            _tmpContact = null;
          }
          // Links are looked up by the row's id; a NULL id leaves the lookup null.
          ArrayList<Link> _tmpLinksCollection_1 = null;
          if (!_cursor.isNull(_cursorIndexOfContactId)) {
            final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfContactId);
            _tmpLinksCollection_1 = _collectionLinks.get(_tmpKey_1);
          }
          // A missing list is replaced with an empty one so the result never carries a null link
          // list.
          final ArrayList<Link> _tmpLinksCollection_2 = _tmpLinksCollection_1 == null ? new ArrayList<Link>() : _tmpLinksCollection_1;
          _result = new ContactWithLinks(_tmpContact,_tmpLinksCollection_2);
        } else {
          // No row matched the id.
          _result = null;
        }
        // Commits the read-only transaction before returning.
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        // The cursor is closed and the statement released before the outer finally ends the
        // transaction.
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<List<Contact>> getAllContactsLiveData() {
    final String _sql = "SELECT * FROM contact";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The table array names the contact table as the one whose changes trigger a re-query; false
    // means the callable is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"contact"}, false, new Callable<List<Contact>>() {
      @Override
      public List<Contact> call() throws Exception {
        // False means no copy of the cursor; a single forward pass reads it.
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
          // The list is sized to the row count, one Contact per row.
          final List<Contact> _result = new ArrayList<Contact>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Contact _item;
            // Unlike the relation reads, every row becomes a Contact with no all-NULL check.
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
            // A NULL date reaches Converters.fromTimestamp as null.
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
            // Any nonzero stored value means true.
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
            // The UUID strings are parsed back into lists as in the other reads.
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
          // A new list is built on each run, so every emitted value is a separate list.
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

  // Reports no converter classes for Room to supply; Converters is called through static methods
  // in this class.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // Fills each list in the map with the Link rows whose linkedContactId equals that list's key;
  // keys with no matching links keep their empty list.
  private void __fetchRelationshipLinkAscontactReminderRoomEntitiesLinkLink(
      final LongSparseArray<ArrayList<Link>> _map) {
    // With no keys there is nothing to fetch, so no query is built.
    if (_map.isEmpty()) {
      return;
    }
    // For example, with a limit of N and 2N+5 keys, the helper calls itself with N keys, then N,
    // then the remaining 5, and never runs a query with more than N placeholders.
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // Fetch in batches that stay within SQLite's bind parameter limit
      LongSparseArray<ArrayList<Link>> _tmpInnerMap = new LongSparseArray<ArrayList<Link>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      final int _limit = _map.size();
      int _mapIndex = 0;
      int _tmpIndex = 0;
      while(_mapIndex < _limit) {
        // The batch map holds the same list objects as the caller's map, so links added in the
        // recursive call land in the caller's lists.
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        // A full batch is fetched at once and a fresh map starts the next batch.
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshipLinkAscontactReminderRoomEntitiesLinkLink(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<ArrayList<Link>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      // Fetches the last, partly filled batch; if the key count is an exact multiple of the limit,
      // this is skipped.
      if (_tmpIndex > 0) {
        __fetchRelationshipLinkAscontactReminderRoomEntitiesLinkLink(_tmpInnerMap);
      }
      // Returns so the single-query path below is not run again for the whole map.
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Builds an IN list with one placeholder per key, e.g. three keys give IN (?,?,?).
    _stringBuilder.append("SELECT `id`,`url`,`linkType`,`linkedContactId` FROM `Link` WHERE `linkedContactId` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The keys are the only arguments, so the argument count equals the key count.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Keys are bound in the map's index order, starting at slot 1.
    for (int i = 0; i < _map.size(); i++) {
      long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    // This query runs inside the caller's transaction, so its results match the contact rows
    // already read.
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // getColumnIndex returns -1 instead of throwing; in that case the lists are left empty.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "linkedContactId");
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfLinkType = CursorUtil.getColumnIndexOrThrow(_cursor, "linkType");
      final int _cursorIndexOfLinkedContactId = CursorUtil.getColumnIndexOrThrow(_cursor, "linkedContactId");
      while(_cursor.moveToNext()) {
        // Links with a NULL linkedContactId have no owner and are skipped.
        if (!_cursor.isNull(_itemKeyIndex)) {
          final long _tmpKey = _cursor.getLong(_itemKeyIndex);
          // The null check drops a link whose key is not in this map.
          final ArrayList<Link> _tmpRelation = _map.get(_tmpKey);
          if (_tmpRelation != null) {
            final Link _item_1;
            _item_1 = new Link();
            // Primitive link columns are read without NULL checks and read as 0 when NULL.
            _item_1.id = _cursor.getLong(_cursorIndexOfId);
            if (_cursor.isNull(_cursorIndexOfUrl)) {
              _item_1.url = null;
            } else {
              _item_1.url = _cursor.getString(_cursorIndexOfUrl);
            }
            _item_1.linkType = _cursor.getLong(_cursorIndexOfLinkType);
            _item_1.linkedContactId = _cursor.getLong(_cursorIndexOfLinkedContactId);
            // Links are appended in the order SQLite returns them, since the query has no ORDER
            // BY.
            _tmpRelation.add(_item_1);
          }
        }
      }
    } finally {
      // The cursor is closed on every path, including the early return when the key column is
      // missing.
      _cursor.close();
    }
  }
}
