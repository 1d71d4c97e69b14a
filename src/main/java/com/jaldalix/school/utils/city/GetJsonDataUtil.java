/*
 * Loads a JSON asset into a string and parses it with Gson into a list of JsonBean provinces;
 * getJson's result is what parseData expects.
 */
package com.jaldalix.school.utils.city;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class GetJsonDataUtil {

    /**
     * Reads an asset file as UTF-8 text.
     */
    public String getJson(Context context, String fileName) {
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Copies in 4 KB chunks until read returns -1 at end of stream.
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            // A missing or unreadable asset becomes an unchecked exception, so callers never get
            // null here.
            throw new IllegalStateException("asset " + fileName, e);
        }
    }

    public ArrayList<JsonBean> parseData(String json) {
        // The anonymous TypeToken subclass keeps the generic element type, which Gson needs to
        // build JsonBean items rather than plain maps.
        return new Gson().fromJson(json, new TypeToken<ArrayList<JsonBean>>() {
        }.getType());
    }
}
