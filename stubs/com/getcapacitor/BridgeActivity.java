// Stand-in for Capacitor's Android runtime: hands the web page's calls to the registered plugins.
package com.getcapacitor;

import android.app.Activity;

import com.getcapacitor.annotation.CapacitorPlugin;

import java.util.HashMap;
import java.util.Map;

public class BridgeActivity extends Activity {
    private final Map<String, Plugin> plugins = new HashMap<>();

    public void registerPlugin(Class<? extends Plugin> pluginClass) {
        try {
            Plugin plugin = pluginClass.getDeclaredConstructor().newInstance();
            plugin.activity = this;
            plugins.put(pluginClass.getAnnotation(CapacitorPlugin.class).name(), plugin);
        } catch (ReflectiveOperationException e) { throw new RuntimeException(e); }
    }

    /** The page's Capacitor.Plugins[pluginName][methodName](data). */
    public PluginCall call(String pluginName, String methodName, JSObject data) throws ReflectiveOperationException {
        PluginCall call = new PluginCall(data);
        Plugin plugin = plugins.get(pluginName);
        // Invokes any public method that takes a PluginCall, annotated or not, unlike Capacitor,
        // which exposes only @PluginMethod methods.
        plugin.getClass().getMethod(methodName, PluginCall.class).invoke(plugin, call);
        return call;
    }
}
