/*
 * Exposes a Capacitor plugin named "Drucken" with two JavaScript methods: a constant availability
 * check, and pdf, which decodes Base64 PDF data and hands it to Android's print service. The bytes
 * are decoded before the UI-thread hop, so the adapter's callbacks only reuse them.
 */
package de.cydevio.office;

import android.content.Context;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.PrintManager;
import android.util.Base64;

import com.getcapacitor.JSObject;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;

import java.io.FileOutputStream;

@CapacitorPlugin(name = "Drucken")
public class DruckenPlugin extends Plugin {

    @PluginMethod
    public void verfuegbar(PluginCall call) {
        JSObject r = new JSObject();
        r.put("ok", true);
        call.resolve(r);
    }

    @PluginMethod
    public void pdf(PluginCall call) {
        String data = call.getString("data");
        String name = call.getString("name", "Werktio");
        // A missing or empty data argument is rejected before any decoding is attempted.
        if (data == null || data.isEmpty()) { call.reject("Keine Daten"); return; }
        byte[] bytes;
        // Malformed Base64 makes the decode throw, which becomes a rejection instead of an empty
        // print.
        try { bytes = Base64.decode(data, Base64.DEFAULT); }
        catch (Exception e) { call.reject("PDF ungültig"); return; }
        // Strip characters that are not allowed in the print job name
        name = name.replaceAll("[^A-Za-z0-9äöüÄÖÜß ._-]", "");
        // A name that is blank after stripping, such as "***", falls back to "Werktio". Otherwise
        // the untrimmed name is kept, so " Bericht " keeps its spaces.
        final String jobName = name.trim().isEmpty() ? "Werktio" : name;

        getActivity().runOnUiThread(() -> {
            PrintManager pm = (PrintManager) getActivity().getSystemService(Context.PRINT_SERVICE);
            if (pm == null) { call.reject("Drucken ist auf diesem Gerät nicht verfügbar"); return; }
            PrintDocumentAdapter adapter = new PrintDocumentAdapter() {
                @Override public void onLayout(PrintAttributes o, PrintAttributes n, CancellationSignal c,
                        LayoutResultCallback cb, Bundle b) {
                    if (c.isCanceled()) { cb.onLayoutCancelled(); return; }
                    // No page count is set, and true marks the layout as changed on each call.
                    cb.onLayoutFinished(new PrintDocumentInfo.Builder(jobName + ".pdf")
                        .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT).build(), true);
                }
                @Override public void onWrite(PageRange[] pr, ParcelFileDescriptor fd, CancellationSignal c,
                        WriteResultCallback cb) {
                    // The whole PDF is copied unchanged whatever ranges were requested, and
                    // ALL_PAGES is reported back.
                    try (FileOutputStream out = new FileOutputStream(fd.getFileDescriptor())) {
                        out.write(bytes);
                        cb.onWriteFinished(new PageRange[]{ PageRange.ALL_PAGES });
                    } catch (Exception e) { cb.onWriteFailed(e.getMessage()); }
                }
            };
            // Null attributes leave the defaults to the system. The call resolves once the job is
            // handed over, before printing ends.
            pm.print(jobName, adapter, null);
            JSObject r = new JSObject();
            r.put("ok", true);
            call.resolve(r);
        });
    }
}
