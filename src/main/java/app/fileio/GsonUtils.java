/*
 * Builds Gson instances that convert joda DateTime values through custom adapters and leave HTML
 * characters unescaped, then uses them to convert between JSON and objects. Every call creates a
 * new builder and Gson, so calls share no state. The expose flag limits conversion to fields
 * annotated with @Expose, and the readJson, fromJson2 and toJson2 shortcuts always pass true.
 */
package app.fileio;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.io.Reader;
import java.lang.reflect.Type;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.joda.time.DateTime;

public class GsonUtils {

    private static GsonBuilder createBuilder(boolean expose) {
        GsonBuilder gsonBuilder = new GsonBuilder();
        if (expose) {
            gsonBuilder.excludeFieldsWithoutExposeAnnotation();
        }
        gsonBuilder.registerTypeAdapter(DateTime.class, new DateTimeDeserializer());
        gsonBuilder.registerTypeAdapter(DateTime.class, new DateTimeSerializer());
        gsonBuilder.disableHtmlEscaping();
        return gsonBuilder;
    }

    private static <T> T readJsonWithExpose(Reader rd, Type type, boolean expose) {
        return createBuilder(expose).create().fromJson(rd, type);
    }


    @Nullable
    public static <T> T fromJsonWithExpose(String json, Class<T> classOfT, boolean expose) {
        // Null or empty input returns null before any parsing.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return createBuilder(expose).create().fromJson(json, classOfT);
    }

    public static String toJsonWithExpose(Object src, boolean expose) {
        if (src == null) {
            // A null object serializes to an empty string, not to the JSON literal null.
            return "";
        }
        Gson gson = createBuilder(expose).create();
        return gson.toJson(src);
    }

    public static class DateTimeDeserializer implements JsonDeserializer<DateTime> {
        /**
         * Private, so only GsonUtils can create these adapters.
         */
        private DateTimeDeserializer() {}

        @Nullable
        private DateTime parseDateString(String dateString) {
            // WCF date, e.g. /Date(-90000000+0700)/
            Matcher match = Pattern.compile("/Date\\((.*)([\\+-]\\d{2})(\\d{2})\\)/").matcher(dateString);
            // Group 1 takes everything before the last sign followed by four digits. For
            // /Date(-90000000+0700)/ it is -90000000 ms, which becomes -90000 s before
            // fromTimestamp. Group 2 gives +07, which loses its + and adds 7 hours, and a -07
            // offset parses to -7. Only the hour part of the offset is applied.
            if (match.find()) {
                long millisecond = Long.parseLong(match.group(1));
                return DateTimeUtils.fromTimestamp(millisecond / 1000).plusHours(Integer.parseInt(match.group(2).replaceFirst("\\+", "")));
            }
            // The remaining formats are tried in order, using anchored patterns that allow one- or
            // two-digit fields; a string that matches none of them yields null.
            if (dateString.matches("^\\d{1,2}/\\d{1,2}/\\d{4} \\d{1,2}:\\d{1,2}:\\d{1,2}$")) {
                return DateTimeUtils.parse(dateString, "MM/dd/yyyy HH:mm:ss");
            }

            if (dateString.matches("^\\d{1,2}/\\d{1,2}/\\d{4}$")) {
                return DateTimeUtils.parse(dateString, "MM/dd/yyyy");
            }

            if (dateString.matches("^\\d{4}/\\d{1,2}/\\d{1,2} \\d{1,2}:\\d{1,2}:\\d{1,2}$")) {
                return DateTimeUtils.parse(dateString, "yyyy/MM/dd HH:mm:ss");
            }

            if (dateString.matches("^\\d{4}/\\d{1,2}/\\d{1,2}$")) {
                return DateTimeUtils.parse(dateString, "yyyy/MM/dd");
            }

            if (dateString.matches("^\\d{4}-\\d{1,2}-\\d{1,2}$")) {
                return DateTimeUtils.parse(dateString, "yyyy-MM-dd");
            }

            if (dateString.matches("^\\d{4}-\\d{1,2}-\\d{1,2} \\d{1,2}:\\d{1,2}$")) {
                return DateTimeUtils.parse(dateString, "yyyy-MM-dd HH:mm");
            }

            if (dateString.matches("^\\d{4}-\\d{1,2}-\\d{1,2} \\d{1,2}:\\d{1,2}:\\d{1,2}$")) {
                return DateTimeUtils.parse(dateString, "yyyy-MM-dd HH:mm:ss");
            }
            return null;
        }

        @Override
        public DateTime deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
                throws JsonParseException {
            // A JSON number such as 1700000000 matches no pattern, so it reaches the fallback and
            // is read as a timestamp; a string that is neither a known format nor a number makes
            // getAsLong throw.
            DateTime result = parseDateString(json.getAsString());
            if (result == null) {
                result = DateTimeUtils.fromTimestamp(json.getAsJsonPrimitive().getAsLong());
            }

            return result;
        }
    }

    public static class DateTimeSerializer implements JsonSerializer<DateTime> {
        private DateTimeSerializer() {}

        @Override
        public JsonElement serialize(DateTime src,
                                     Type typeOfSrc,
                                     JsonSerializationContext context) {
            // Writes the DateTime as the primitive returned by DateTimeUtils.toTimestamp.
            return new JsonPrimitive(DateTimeUtils.toTimestamp(src));
        }
    }


    public static <T> T readJson(Reader reader, Type type) {
        return GsonUtils.readJsonWithExpose(reader, type, true);
    }

    @Nullable
    public static <T> T fromJson2(String json, Class<T> classOfT) {
        return GsonUtils.fromJsonWithExpose(json, classOfT, true);
    }

    public static String toJson2(Object object) {
        return GsonUtils.toJsonWithExpose(object, true);

    }
}
