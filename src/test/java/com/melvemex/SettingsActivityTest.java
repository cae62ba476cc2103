/*
 * Drives SettingsActivity under Robolectric against a local HTTP server and points Activation at
 * that server, so code checks make real requests. Each test builds an activity, may type a code
 * and send Done, then polls until an error shows or the activity finishes. The requests counter
 * shows whether the server was contacted at all.
 */
package com.melvemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    HttpServer server;
    int requests;

    // Serves the stand-in's feed for AB12CD34, a page that is not RSS for HTML0000, and 404 else
    @Before
    public void startServer () throws Exception {
        // Port 0 lets the system pick a free port, which is read back below.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/feeds/", exchange -> {
            requests++;
            // substring(7) drops the leading /feeds/ so only the code remains.
            String code = exchange.getRequestURI().getPath().substring(7);
            byte[] body = code.equals("AB12CD34") ? Files.readAllBytes(Paths.get("stubs/feeds/AB12CD34"))
                : code.equals("HTML0000") ? "<html/>".getBytes() : new byte[0];
            // An empty body gets a 404 and a length of -1, which means no body; RssFeed maps that
            // status to 4.
            exchange.sendResponseHeaders(body.length > 0 ? 200 : 404, body.length > 0 ? body.length : -1);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        Activation.server = "http://127.0.0.1:" + server.getAddress().getPort() + "/feeds/";
    }

    @After
    public void stopServer () {
        server.stop(0);
    }

    // Types the code, sends Done, and waits for the check to end
    SettingsActivity send (String code) throws Exception {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        activity.codeView.setText(code);
        activity.codeView.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // Polls up to 500 times at 10 ms each, about 5 s, idling the main looper so that posted
        // results run.
        for (int i = 0; i < 500 && activity.errView.length() == 0 && !activity.isFinishing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    @Test
    public void reasonTwoShowsExpiry () {
        Intent intent = new Intent().putExtra("com.melvemex.SETTINGS_REASON", 2);
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        assertEquals(activity.getString(R.string.settings_error_expired), activity.errView.getText().toString());
    }

    @Test
    public void malformedCodesAreRefusedUnsent () throws Exception {
        SettingsActivity activity = send("AB12-CD3");
        assertEquals(activity.getString(R.string.settings_error_invalid), activity.errView.getText().toString());
        // A malformed code must be refused before any request reaches the server.
        assertEquals(0, requests);
    }

    @Test
    public void knownCodeIsSavedAndCloses () throws Exception {
        // The lowercase code with a dash is stored uppercased and without the dash.
        SettingsActivity activity = send("ab12-cd34");
        assertTrue(activity.isFinishing());
        assertEquals("AB12CD34", activity.getSharedPreferences("oblivious", Context.MODE_PRIVATE).getString("appcode", null));
    }

    @Test
    public void unknownCodeIsInvalidWithoutToast () throws Exception {
        SettingsActivity activity = send("ZZ99ZZ99");
        assertEquals(activity.getString(R.string.settings_error_invalid), activity.errView.getText().toString());
        // A 404 is reported inline as an invalid code, not as a feed failure.
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void feedFailuresShowToast () throws Exception {
        SettingsActivity activity = send("HTML0000");
        assertEquals(activity.getString(R.string.settings_toast_feedfailed), ShadowToast.getTextOfLatestToast());
        // With the server stopped the connection fails, which must also show a toast, bringing the
        // count to two.
        server.stop(0);
        send("AB12CD34");
        assertEquals(2, ShadowToast.shownToastCount());
    }
}
