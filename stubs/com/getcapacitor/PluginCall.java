// Stand-in for Capacitor's Android runtime: one call of the web page, and how it ended.
package com.getcapacitor;

public class PluginCall {
    private final JSObject data;
    private JSObject result;
    private String error;

    PluginCall(JSObject data) {
        this.data = data;
    }

    public String getString(String name) {
        return getString(name, null);
    }

    public String getString(String name, String defaultValue) {
        Object value = data.opt(name);
        return value instanceof String ? (String) value : defaultValue;
    }

    /**
     * Only stores the result, where Capacitor sends it back to the page.
     */
    public void resolve(JSObject result) {
        this.result = result;
    }

    public void reject(String error) {
        this.error = error;
    }

    public JSObject getResult() { return result; }

    public String getError() { return error; }
}
