package suggest;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import app.config.AppConfig;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import filter.SuggestFilter;
import jp.co.solnevan.android.rikunabi.twentysix.R;

/** Keyword suggest: typed text brings the server's words into the dropdown rows. */
@RunWith(RobolectricTestRunner.class)
public class SuggestAdapterTest {

    @Test
    public void typedKeywordFillsTheDropdownWithSuggestedWords() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Binds loopback on the port of the app's base URL, so the adapter's request reaches this
        // server.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", java.net.URI.create(AppConfig.getBaseUrl()).getPort()), 0);
        server.createContext("/url_qass", exchange -> {
            byte[] body = "{\"Words\":[{\"Word\":\"営業\"},{\"Word\":\"営業企画\"}]}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        SuggestAdapter adapter = new SuggestAdapter(context);
        try {
            adapter.setMode(1);
            adapter.setFilter(new SuggestFilter(context, false, false));
            adapter.getFilter().filter("営");
            // Filter works on a background thread and publishes on the main looper. The loop
            // sleeps for the request, then idles the looper, and gives up after 10 seconds.
            long end = System.currentTimeMillis() + 10000;
            while (adapter.getCount() == 0 && System.currentTimeMillis() < end) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
        } finally {
            server.stop(0);
        }
        assertEquals(2, adapter.getCount());
        // Row 1 holds the second word of the response.
        View row = adapter.getView(1, null, new FrameLayout(context));
        assertEquals("営業企画", ((TextView) row.findViewById(R.id.suggest_company_name)).getText().toString());
    }
}
