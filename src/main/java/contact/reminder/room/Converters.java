/*
 * Converts stored column values to Java types and back: Date to epoch milliseconds, and
 * ArrayList<String> to JSON through Gson. It also has plain helpers, not registered with Room,
 * that join integer lists into text and encode a Bitmap as a Base64 PNG string.
 */
package contact.reminder.room;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Converters {

    @TypeConverter
    public static Date  fromTimestamp(Long value) {
        // A null value passes through in both directions, so nullable date columns round-trip.
        return value == null ? null : new Date(value);
    }

    @TypeConverter
    public static Long dateToTimestamp(Date date) {
        return date == null ? null : date.getTime();
    }

    /**
     * For example, [1, 2, 3] becomes "1;2;3;" with a trailing separator, and a null or empty list
     * gives "".
     */
    public static String fromIntegerToArrayList(List<Integer> list) {
        StringBuilder str = new StringBuilder();

        if (list != null) {
            for (Integer value : list) {
                str.append(value).append(";");
            }
        }

        return str.toString();
    }

    public static String BitMapToString(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so Android ignores the quality value of 100 here.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] byteArray = baos.toByteArray();
        return Base64.encodeToString(byteArray, Base64.DEFAULT);
    }

    public static Bitmap StringToBitMap(String encodedString) {
        try {
            // Invalid Base64 throws inside the try block and ends in null. decodeByteArray also
            // returns null when the bytes are not a decodable image.
            byte[] encodeByte = Base64.decode(encodedString, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
        } catch (Exception e) {
            e.getMessage();
            return null;
        }
    }

    @TypeConverter
    public static ArrayList<String> fromString(String value) {
        Type listType = new TypeToken<ArrayList<String>>() {}.getType();
        // A null JSON string yields a null list.
        return new Gson().fromJson(value, listType);
    }

    @TypeConverter
    public static String fromArrayList (ArrayList<String> list) {
        Gson gson = new Gson();
        String json = gson.toJson(list);
        return json;
    }
}
