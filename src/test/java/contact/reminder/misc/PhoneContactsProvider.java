/*
 * An in-memory ContentProvider backed by the static ROWS list, in which each String[] lines up
 * with COLUMNS by index. addPerson appends one to three rows per person. query keeps the rows that
 * match the URI kind and the selection, and projects them into a MatrixCursor. openFile writes
 * fixed image bytes to a new temp file on each call. The write operations, getType and onCreate do
 * no work.
 */
package contact.reminder.misc;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Event;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.util.Base64;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The phone's part in a test: the contacts provider's data rows (phones, emails, events), with
 * selections of "column = ?" / "column = value" joined by AND; every photo_uri opens a 2x2 PNG.
 */
public class PhoneContactsProvider extends ContentProvider {
    /**
     * The position of a name here is its index in every row. query maps column names to positions
     * with indexOf, so any name missing from this array gives -1 and an array index failure.
     */
    static final String[] COLUMNS = {"contact_id", "mimetype", "display_name", "data1", "data2", "data4", "photo_uri"};
    /**
     * Public and static, so one list is shared by the whole test JVM. Tests clear it before
     * filling it.
     */
    public static final List<String[]> ROWS = new ArrayList<>();

    /**
     * A phone row stores the number in both data1 and data4, with type "2" in data2. An email row
     * stores type "1". A birthday row stores the date string with the birthday event type. Null
     * email or birthday means no row of that kind.
     */
    public static void addPerson(String id, String name, String phone, String email, String birthday) {
        ROWS.add(new String[]{id, Phone.CONTENT_ITEM_TYPE, name, phone, "2", phone, null});
        if (email != null) {
            ROWS.add(new String[]{id, Email.CONTENT_ITEM_TYPE, name, email, "1", null, null});
        }
        if (birthday != null) {
            ROWS.add(new String[]{id, Event.CONTENT_ITEM_TYPE, name, birthday, String.valueOf(Event.TYPE_BIRTHDAY), null, null});
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // A last segment of "phones" keeps only phone rows and "emails" keeps only email rows. Any
        // other segment applies no MIME filter, leaving the selection to choose.
        String kind = uri.getLastPathSegment();
        String mimeType = kind.equals("phones") ? Phone.CONTENT_ITEM_TYPE : kind.equals("emails") ? Email.CONTENT_ITEM_TYPE : null;
        // A null projection returns every column in COLUMNS order.
        String[] columns = projection == null ? COLUMNS : projection;
        MatrixCursor cursor = new MatrixCursor(columns);
        for (String[] row : ROWS) {
            boolean matches = mimeType == null || mimeType.equals(row[1]);
            int arg = 0;
            // Each clause is split on " = ". A "?" takes the next selectionArgs entry in order,
            // and any other value is compared literally after trimming. For example, "contact_id =
            // ? AND mimetype = ?" with {"1", the event MIME type} selects only Anna's birthday
            // row.
            for (String clause : selection == null ? new String[0] : selection.split(" AND ")) {
                String[] parts = clause.split(" = ");
                String value = parts[1].trim().equals("?") ? selectionArgs[arg++] : parts[1].trim();
                // &= keeps one failed clause from being undone by later ones. Every clause is
                // still evaluated, so each "?" still consumes its argument.
                matches &= value.equals(row[Arrays.asList(COLUMNS).indexOf(parts[0].trim())]);
            }
            if (matches) {
                // Copies the row's values in the caller's projection order, not in COLUMNS order.
                Object[] values = new Object[columns.length];
                for (int i = 0; i < columns.length; i++) {
                    values[i] = row[Arrays.asList(COLUMNS).indexOf(columns[i])];
                }
                cursor.addRow(values);
            }
        }
        return cursor;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) {
        try {
            // Every call writes a fresh temp file and returns it read-only. Any failure is
            // rethrown unchecked.
            File file = File.createTempFile("photo", ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAIAAAACCAIAAAD91JpzAAAAEElEQVR4nGP4z8AARAwQCgAf7gP9i18U1AAAAABJRU5ErkJggg==", Base64.DEFAULT));
            }
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
