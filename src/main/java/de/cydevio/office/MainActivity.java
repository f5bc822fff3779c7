/*
 * Starts the Capacitor bridge activity and registers DruckenPlugin before super.onCreate, so the
 * bridge has the plugin at startup.
 */
package de.cydevio.office;

import android.os.Bundle;

import com.getcapacitor.BridgeActivity;

public class MainActivity extends BridgeActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        registerPlugin(DruckenPlugin.class);
        super.onCreate(savedInstanceState);
    }
}
