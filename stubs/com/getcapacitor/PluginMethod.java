// Stand-in for Capacitor's Android runtime.
package com.getcapacitor;

/**
 * Lacks Capacitor's runtime retention, so reflection can't see it.
 */
public @interface PluginMethod {
}
