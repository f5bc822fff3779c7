// Stand-in for Capacitor's Android runtime, the host that loads the plugin.
package com.getcapacitor;

import android.app.Activity;

public class Plugin {
    Activity activity;

    public Activity getActivity() {
        return activity;
    }
}
