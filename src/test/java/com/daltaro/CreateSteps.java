package com.daltaro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;
import com.creator.xmen.R;
import com.daltaro.activities.LoginAndRegistrationPage;
import com.daltaro.activities.TopNavHomeActivity;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import org.robolectric.RuntimeEnvironment;

/**
 * What the create-job tests share: the seeded creator's e-mail log-in through the app, a tap on a
 * create-menu row, the answer an activity hands back to the one that started it, small PNGs, and
 * the backend's home stream as anyone sees it.
 */
public final class CreateSteps {

  private CreateSteps() {
  }

  /**
   * Launches the top-menu app. Android's runtime sets the http.agent property (the first part of
   * the app's User-Agent, which it signs); a JVM does not, so it is set here as a device has it.
   */
  public static AppHost launch() throws Exception {
    System.setProperty("http.agent", "Dalvik/2.1.0 (Linux; U; Android 15)");
    return AppHost.launch("topMenu");
  }

  /** Logs the seeded creator in from the landing page ("Log in", e-mail, password, "Log in"). */
  public static TopNavHomeActivity logIn(AppHost host) throws Exception {
    host.await(LoginAndRegistrationPage.class);
    host.click(R.id.action_text);
    ((EditText) host.view(R.id.enter_email)).setText("creator@backend.example");
    ((EditText) host.view(R.id.enter_password)).setText("creator-password");
    host.click(R.id.action_text);
    return host.await(TopNavHomeActivity.class);
  }

  /** Taps the create-menu row with this title (as shown: upper case), after the FAB opened it. */
  public static void tapCreate(AppHost host, String title) throws Exception {
    RecyclerView menu = (RecyclerView) host.view(R.id.content_creation_menu);
    for (int i = 0; i < menu.getChildCount(); i++) {
      TextView text = (TextView) menu.getChildAt(i).findViewById(R.id.menu_item_text);
      if (text.getText().toString().equals(title)) {
        menu.getChildAt(i).performClick();
        host.settle();
        return;
      }
    }
    throw new AssertionError("no create row " + title);
  }

  /** Hands the finished activity's result to the activity (or fragment) that started it. */
  public static void deliverResult(Activity caller, Activity finished) throws Exception {
    shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
        shadowOf(finished).getResultIntent());
  }

  /** A small PNG file (two colours) written with Bitmap.compress. */
  public static File png(String name) throws Exception {
    Bitmap bitmap = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
    bitmap.eraseColor(Color.RED);
    bitmap.setPixel(0, 0, Color.BLUE);
    File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
    try (FileOutputStream out = new FileOutputStream(file)) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    return file;
  }

  /** The backend's home stream (GET /api/stream/home, unsigned): its posts, newest first. */
  public static JsonNode homeStream(AppHost host) throws Exception {
    return payload(host, "/api/stream/home/1/50").path("content");
  }

  /** The payload of the backend's reply to an unsigned GET of the path. */
  public static JsonNode payload(AppHost host, String path) throws Exception {
    return new ObjectMapper().readTree(fetch(host, path)).path("payload");
  }

  /** The bytes the backend serves at this path or URL. */
  public static byte[] fetch(AppHost host, String url) throws Exception {
    String path = url.replaceFirst("^https?://[^/]*", "");
    HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + host.backend.port() + path)
        .openConnection(Proxy.NO_PROXY);
    try (InputStream in = c.getInputStream()) {
      java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
      byte[] buf = new byte[8192];
      for (int n; (n = in.read(buf)) > 0; ) {
        out.write(buf, 0, n);
      }
      return out.toByteArray();
    }
  }
}
