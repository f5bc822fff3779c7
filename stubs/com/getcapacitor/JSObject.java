// Stand-in for Capacitor's Android runtime.
package com.getcapacitor;

import org.json.JSONException;
import org.json.JSONObject;

public class JSObject extends JSONObject {
    @Override
    public JSObject put(String name, boolean value) {
        try {
            super.put(name, value);
        } catch (JSONException e) {
            // This stub rethrows the JSONException, which comes from a null name, while
            // Capacitor's JSObject swallows it and returns itself.
            throw new RuntimeException(e);
        }
        return this;
    }
}
