package app.file;

import com.google.gson.Gson;

/**
 * Objects to JSON text, with Gson.
 */
public class JsonHelper {

    public static String toJson(Object o) {
        return new Gson().toJson(o);
    }
}
