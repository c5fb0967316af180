/*
 * Converts values to tagged strings and back. A two-character prefix names the form (cursor JSON,
 * Parcel bytes or Java serialization bytes), and deserialize picks the decoder by that prefix. Any
 * exception in either direction is swallowed and yields null.
 */
package store;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Base64;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Turns a system-call result into a string for HookCache and back. A Cursor is copied (columns
 * and rows, as strings) and comes back as a MatrixCursor; a Parcelable or Serializable value is
 * marshalled to Base64. Anything else, and null, gives null.
 */
public final class ObjectSerializer2 {
    /**
     * Each prefix is exactly two characters, which is why both methods cut the payload with
     * substring(2).
     */
    private static final String CURSOR = "C:", PARCEL = "P:", SERIAL = "S:";

    private ObjectSerializer2() {
    }

    public static String serialize(Object value) {
        try {
            if (value instanceof Cursor) {
                Cursor c = (Cursor) value;
                JSONArray rows = new JSONArray();
                rows.put(new JSONArray(c.getColumnNames()));
                // The cursor is walked from before its first row and then moved back to its saved
                // position, so the caller's cursor is left where it was.
                int pos = c.getPosition();
                c.moveToPosition(-1);
                while (c.moveToNext()) {
                    JSONArray row = new JSONArray();
                    // Every cell is read with getString, so column types are lost; SQL null is
                    // kept as JSON null. Example: columns _id and name with one row (1, null) give
                    // C:[["_id","name"],["1",null]].
                    for (int i = 0; i < c.getColumnCount(); i++) row.put(c.isNull(i) ? JSONObject.NULL : c.getString(i));
                    rows.put(row);
                }
                c.moveToPosition(pos);
                return CURSOR + rows;
            }
            if (value instanceof Parcelable) {
                Parcel p = Parcel.obtain();
                try {
                    // writeParcelable records the class name before the contents, and
                    // readParcelable needs that name to rebuild the object.
                    p.writeParcelable((Parcelable) value, 0);
                    // NO_WRAP keeps the Base64 text on one line with no newline characters.
                    return PARCEL + Base64.encodeToString(p.marshall(), Base64.NO_WRAP);
                } finally {
                    p.recycle();
                }
            }
            if (value instanceof Serializable) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                try (ObjectOutputStream oos = new ObjectOutputStream(out)) {
                    oos.writeObject(value);
                }
                return SERIAL + Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    public static Object deserialize(String text) {
        if (text == null) return null;
        try {
            if (text.startsWith(CURSOR)) {
                // Row 0 holds the column names; rows from index 1 on are data.
                JSONArray rows = new JSONArray(text.substring(2));
                JSONArray cols = rows.getJSONArray(0);
                String[] names = new String[cols.length()];
                for (int i = 0; i < names.length; i++) names[i] = cols.getString(i);
                MatrixCursor cursor = new MatrixCursor(names);
                for (int r = 1; r < rows.length(); r++) {
                    JSONArray row = rows.getJSONArray(r);
                    Object[] values = new Object[names.length];
                    // Cells come back as String or null, whatever type the original column had.
                    for (int i = 0; i < names.length; i++) values[i] = row.isNull(i) ? null : row.getString(i);
                    cursor.addRow(values);
                }
                return cursor;
            }
            // Runs for every text without the cursor prefix; a text shorter than two characters
            // throws here and ends as null.
            byte[] bytes = Base64.decode(text.substring(2), Base64.NO_WRAP);
            if (text.startsWith(PARCEL)) {
                Parcel p = Parcel.obtain();
                try {
                    p.unmarshall(bytes, 0, bytes.length);
                    p.setDataPosition(0);
                    // The parcelled class is resolved through this class's class loader.
                    return p.readParcelable(ObjectSerializer2.class.getClassLoader());
                } finally {
                    p.recycle();
                }
            }
            if (text.startsWith(SERIAL)) {
                try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes))) {
                    return in.readObject();
                }
            }
        } catch (Exception ignored) {
        }
        return null;
    }
}
