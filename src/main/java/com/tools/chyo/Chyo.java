/*
 * Returns the device's model, Android release and brand as one JSON object string, for example
 * {"model":"…","androidversion":"…","brand":"…"}.
 */
package com.tools.chyo;

import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

public class Chyo {
    private static Chyo _instance;
    public static Chyo instance() {
        if(_instance == null) {
            _instance = new Chyo();
        }
        return _instance;
    }

    public String GetEquipmentInfo(){
        JSONObject json = null;
        try {
            json = new JSONObject();
            json.put("model", Build.MODEL);
            json.put("androidversion",  Build.VERSION.RELEASE);
            json.put("brand", Build.BRAND);
            return json.toString();
        } catch (JSONException e) {
            // Callers get an empty string, not null, if building the JSON throws.
            return "";
        }
    }
}
