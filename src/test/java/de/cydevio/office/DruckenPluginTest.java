/*
 * Drives DruckenPlugin through the stub bridge the way the web page would, with PrintManager
 * shadowed so that print() only records the job name and the adapter. The tests then act as the
 * print framework by calling the captured adapter's onLayout and onWrite directly. Outcomes come
 * back through the shared result field, which each callback overwrites.
 */
package de.cydevio.office;

import static org.junit.Assert.*;

import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.*;
import android.util.Base64;

import com.getcapacitor.JSObject;
import com.getcapacitor.PluginCall;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.*;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = DruckenPluginTest.Spooler.class)
public class DruckenPluginTest {
    // Plays the device's print spooler.
    @Implements(PrintManager.class)
    public static class Spooler {
        /**
         * These fields are static so the tests can read them, but nothing resets them, so every
         * test prints before it reads them.
         */
        static String jobName;
        static PrintDocumentAdapter adapter;

        @Implementation
        protected PrintJob print(String name, PrintDocumentAdapter pages, PrintAttributes attributes) {
            jobName = name;
            adapter = pages;
            // Returns null instead of a job, so the tests check only what was handed to the
            // spooler.
            return null;
        }
    }

    /**
     * setup() runs onCreate, which registers the plugin before any test calls it.
     */
    private final MainActivity app = Robolectric.buildActivity(MainActivity.class).setup().get();
    private Object result;

    private PluginCall pdf(String data, String name) throws Exception {
        JSObject args = new JSObject();
        args.put("data", data);
        args.put("name", name);
        return app.call("Drucken", "pdf", args);
    }

    /**
     * Records the document name that layout reports, or "cancelled" if the adapter reports
     * cancellation.
     */
    private void layout(CancellationSignal signal) {
        Spooler.adapter.onLayout(null, null, signal, new PrintDocumentAdapter.LayoutResultCallback() {
            @Override public void onLayoutFinished(PrintDocumentInfo info, boolean changed) { result = info.getName(); }
            @Override public void onLayoutCancelled() { result = "cancelled"; }
        }, null);
    }

    @Test
    public void startsAndIsAvailable() throws Exception {
        assertTrue(app.call("Drucken", "verfuegbar", new JSObject()).getResult().getBoolean("ok"));
    }

    @Test
    public void printsDecodedPdfUnderStrippedName() throws Exception {
        byte[] bytes = "%PDF-1.4\n%%EOF\n".getBytes();
        // The slash, asterisk and colon are dropped, while umlauts, spaces and the dot stay, which
        // gives "BriefanJürgen 2.1".
        assertTrue(pdf(Base64.encodeToString(bytes, Base64.DEFAULT), "Brief/an*Jürgen: 2.1").getResult().getBoolean("ok"));
        assertEquals("BriefanJürgen 2.1", Spooler.jobName);
        layout(new CancellationSignal());
        assertEquals("BriefanJürgen 2.1.pdf", result);

        File file = File.createTempFile("druck", ".pdf");
        // An empty page selection is passed, yet the test expects the whole file to be written
        // unchanged and ALL_PAGES to be reported.
        Spooler.adapter.onWrite(new PageRange[0], ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_WRITE_ONLY),
            new CancellationSignal(), new PrintDocumentAdapter.WriteResultCallback() {
                @Override public void onWriteFinished(PageRange[] pages) { result = pages; }
            });
        assertArrayEquals(bytes, Files.readAllBytes(file.toPath()));
        assertArrayEquals(new PageRange[]{PageRange.ALL_PAGES}, (PageRange[]) result);
    }

    @Test
    public void rejectsMissingOrBrokenDataAndFallsBackOnEmptyNames() throws Exception {
        assertEquals("Keine Daten", app.call("Drucken", "pdf", new JSObject()).getError());
        // A single character is not usable PDF data, so the call is rejected instead of printed.
        assertEquals("PDF ungültig", pdf("A", "x").getError());

        // The Cyrillic letters and the star are all stripped, which leaves an empty name that
        // falls back to "Werktio".
        pdf("JVBERg==", "Дом ★");
        assertEquals("Werktio", Spooler.jobName);
        layout(new CancellationSignal());
        assertEquals("Werktio.pdf", result);
        CancellationSignal cancelled = new CancellationSignal();
        // Cancelling before layout must make the adapter answer with onLayoutCancelled.
        cancelled.cancel();
        layout(cancelled);
        assertEquals("cancelled", result);
    }
}
