// Stand-in for the hot-update SDK's JSON reader (org.zenlavia.pack), which no registry serves: Gson, null for null,
// blank or bad input.
package org.zenlavia.pack;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

public class JsonParser<T> {

    public T fromJson(String json, Class<T> type) {
        try {
            return new Gson().fromJson(json, type);
        } catch (JsonParseException e) {
            return null;
        }
    }
}
