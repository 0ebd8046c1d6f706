/*
 * Holds one static Gson shared by every instance. configure replaces it with one built for a date
 * pattern and, optionally, output of null fields. Later fromJson and toJson calls use whichever
 * Gson was set last.
 */
package json;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * The SDK's JSON codec; every instance shares the Gson that configure() sets.
 */
public class JsonCodec {
    private static Gson gson = new Gson();

    public static void configure(String datePattern, boolean serializeNulls) {
        GsonBuilder builder = new GsonBuilder().setDateFormat(datePattern);
        if (serializeNulls) {
            builder.serializeNulls();
        }
        gson = builder.create();
    }

    public <T> T fromJson(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }

    public String toJson(Object o) {
        return gson.toJson(o);
    }
}
