package com.daltaro;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.creator.xmen.R;
import com.daltaro.activities.LoginAndRegistrationPage;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * What the browsing job tests share: the app launched as a device would, accounts and posts made
 * through the backend's own endpoints (signed as the app signs), the app's e-mail log-in, and
 * finding what the screen shows.
 */
final class BrowseSteps {

  static final String CREATOR = "creator@backend.example";
  static final String CREATOR_PASSWORD = "creator-password";
  static final String FAN = "fan@backend.example";
  static final String FAN_PASSWORD = "fan-password";

  private static final ObjectMapper JSON = new ObjectMapper();
  private static final String AGENT = "browse-test";

  final AppHost host;

  private BrowseSteps(AppHost host) {
    this.host = host;
  }

  /**
   * Launches the top-menu app. Android's runtime sets the http.agent property (the first part of
   * the app's signed User-Agent); Robolectric leaves it empty, so it is set as a device has it.
   */
  static BrowseSteps launch() throws Exception {
    System.setProperty("http.agent", "Dalvik/2.1.0 (Linux; U; Android 15)");
    return new BrowseSteps(AppHost.launch("topMenu"));
  }

  /** The fan's account, made through account/create; returns its id. */
  String createFan() throws Exception {
    return call(null, "POST", "/api/account/create", null, null,
        "email", FAN, "password", FAN_PASSWORD, "name", "Fan").get("id").asText();
  }

  /** A text post by the account; returns the sequence id. */
  String textPost(String email, String password, String text) throws Exception {
    return call(login(email, password), "POST", "/api/text/create", null, null, "content", text)
        .get("sequence_id").asText();
  }

  /** A media post (file uploaded as media_data under the name, e.g. "clip.mp4"); returns its id. */
  String mediaPost(String email, String password, String file, byte[] bytes, String... form)
      throws Exception {
    return call(login(email, password), "POST", "/api/mediaupload/create", file, bytes, form)
        .get("sequence_id").asText();
  }

  /** A post of a YouTube video (no file, only its remote id); returns the sequence id. */
  String youtubePost(String email, String password, String name, String youtubeId)
      throws Exception {
    return call(login(email, password), "POST", "/api/mediaupload/create", null, null,
        "name", name, "remote_id", youtubeId).get("sequence_id").asText();
  }

  /** A two-answer poll by the account; returns the sequence id. */
  String pollPost(String email, String password, String question, String a1, String a2)
      throws Exception {
    return call(login(email, password), "POST", "/api/poll/create", null, null, "name", question,
        "question", question, "answer1_label", a1, "answer2_label", a2)
        .get("sequence_id").asText();
  }

  /** A POST signed as the account (e.g. a like); returns the reply's payload. */
  JsonNode post(String email, String password, String path, String... form) throws Exception {
    return call(login(email, password), "POST", path, null, null, form);
  }

  /** A GET signed as the account; returns the reply's payload (an error reply throws). */
  JsonNode get(String email, String password, String path) throws Exception {
    return call(login(email, password), "GET", path, null, null);
  }

  /**
   * Logs in through the app: the landing page's "Next" opens the log-in screen, typed e-mail and
   * password, "Next". Home opens (and on it the first-run welcome page, while play_welcome holds).
   */
  void logIn(String email, String password) throws Exception {
    host.await(LoginAndRegistrationPage.class);
    host.dropFinished();
    host.click(R.id.action_text);
    ((EditText) host.view(R.id.enter_email)).setText(email);
    ((EditText) host.view(R.id.enter_password)).setText(password);
    host.click(R.id.action_text);
    long end = System.currentTimeMillis() + 20000;
    while (host.current() instanceof LoginAndRegistrationPage && System.currentTimeMillis() < end) {
      host.settle();
    }
    host.dropFinished();
  }

  /** Settles until the screen shows the text (the backend's replies may still be on their way); returns the screen's text. */
  String waitFor(String text) throws Exception {
    long end = System.currentTimeMillis() + 20000;
    while (!host.screenText().contains(text) && System.currentTimeMillis() < end) {
      host.settle();
      Thread.sleep(100);
    }
    return host.screenText();
  }

  /** The visible views of the type on the current screen. */
  <T extends View> List<T> views(Class<T> type) {
    List<T> out = new ArrayList<>();
    collect(host.current().getWindow().getDecorView(), type, out);
    return out;
  }

  private static <T extends View> void collect(View view, Class<T> type, List<T> out) {
    if (view.getVisibility() != View.VISIBLE) {
      return;
    }
    if (type.isInstance(view)) {
      out.add(type.cast(view));
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        collect(((ViewGroup) view).getChildAt(i), type, out);
      }
    }
  }

  /** The visible text view showing exactly the text. */
  TextView text(String text) throws Exception {
    waitFor(text);
    for (TextView view : views(TextView.class)) {
      if (view.getText().toString().equals(text)) {
        return view;
      }
    }
    throw new AssertionError("no \"" + text + "\" on " + host.current() + ":\n" + host.screenText());
  }

  /** Presses Back and settles. */
  void back() throws Exception {
    host.current().onBackPressed();
    host.settle();
  }

  /** Taps the toolbar's menu item and settles. */
  void menu(int id) throws Exception {
    ((android.support.v7.widget.Toolbar) host.view(R.id.toolbar)).getMenu()
        .performIdentifierAction(id, 0);
    host.settle();
  }

  /** Selects the home tab at the index and settles. */
  void tab(int index) throws Exception {
    ((android.support.design.widget.TabLayout) host.view(R.id.tab_indicator)).getTabAt(index)
        .select();
    host.settle();
  }

  /** Types the query into the search field and presses the keyboard's search key. */
  void search(String query) throws Exception {
    EditText field = (EditText) host.view(R.id.search_field);
    field.setText(query);
    field.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
    host.settle();
  }

  /** Taps the row of the visible list (a ListView, as preference screens use) that shows the text. */
  void tapListRow(String text) throws Exception {
    for (android.widget.ListView list : views(android.widget.ListView.class)) {
      for (int i = 0; i < list.getChildCount(); i++) {
        if (shows(list.getChildAt(i), text)) {
          int position = list.getFirstVisiblePosition() + i;
          list.performItemClick(list.getChildAt(i), position, list.getItemIdAtPosition(position));
          host.settle();
          return;
        }
      }
    }
    throw new AssertionError("no list row shows \"" + text + "\":\n" + host.screenText());
  }

  /**
   * The system makes a shown TextureView's surface available; Robolectric draws none, so the
   * screen's video views are told as the system would tell them.
   */
  void surfacesReady() throws Exception {
    for (android.view.TextureView view : views(android.view.TextureView.class)) {
      if (view.getSurfaceTextureListener() != null) {
        view.getSurfaceTextureListener().onSurfaceTextureAvailable(
            new android.graphics.SurfaceTexture(0), view.getWidth(), view.getHeight());
      }
    }
    host.settle();
  }

  /** Taps the view and settles. */
  void tap(View view) throws Exception {
    view.performClick();
    host.settle();
  }

  /** The item of a visible list (a RecyclerView row) that shows the text. */
  View cell(String text) throws Exception {
    waitFor(text);
    for (RecyclerView list : views(RecyclerView.class)) {
      for (int i = 0; i < list.getChildCount(); i++) {
        View item = list.getChildAt(i);
        if (shows(item, text)) {
          return item;
        }
      }
    }
    throw new AssertionError("no list row shows \"" + text + "\" on " + host.current() + ":\n"
        + host.screenText());
  }

  static boolean shows(View view, String text) {
    if (view.getVisibility() != View.VISIBLE) {
      return false;
    }
    if (view instanceof TextView && String.valueOf(((TextView) view).getText()).contains(text)) {
      return true;
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        if (shows(((ViewGroup) view).getChildAt(i), text)) {
          return true;
        }
      }
    }
    return false;
  }

  // ---- the backend's endpoints --------------------------------------------------------------

  /** {id, token} of the account, from /api/login. */
  private String[] login(String email, String password) throws Exception {
    JsonNode user = call(null, "POST", "/api/login", null, null, "email", email, "password", password);
    return new String[] {user.get("id").asText(), user.get("token").asText()};
  }

  /** One call; a file makes it multipart, sent as media_data. Returns the payload. */
  private JsonNode call(String[] as, String method, String path, String fileName, byte[] file,
      String... kv) throws Exception {
    HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + host.backend.port()
        + path).openConnection(Proxy.NO_PROXY);
    c.setRequestMethod(method);
    String date = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss Z", Locale.US).format(new Date());
    c.setRequestProperty("Date", date);
    c.setRequestProperty("User-Agent", AGENT);
    c.setRequestProperty("Authorization", as == null ? "BASIC 0:"
        : "BASIC " + as[0] + ":" + sha1(date + path + AGENT + as[1] + method));
    if ("POST".equals(method)) {
      c.setDoOutput(true);
      ByteArrayOutputStream body = new ByteArrayOutputStream();
      if (file != null) {
        String boundary = "browse" + System.nanoTime();
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"media_data\";"
            + " filename=\"" + fileName + "\"\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        body.write(file);
        for (int i = 0; i < kv.length; i += 2) {
          body.write(("\r\n--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + kv[i]
              + "\"\r\n\r\n" + kv[i + 1]).getBytes(StandardCharsets.UTF_8));
        }
        body.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
      } else {
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        for (int i = 0; i < kv.length; i += 2) {
          body.write((URLEncoder.encode(kv[i], "UTF-8") + "=" + URLEncoder.encode(kv[i + 1], "UTF-8")
              + "&").getBytes(StandardCharsets.UTF_8));
        }
      }
      try (OutputStream out = c.getOutputStream()) {
        body.writeTo(out);
      }
    }
    JsonNode reply;
    try (InputStream in = c.getInputStream()) {
      reply = JSON.readTree(in);
    }
    if (reply.get("error").asInt() != 0) {
      throw new IllegalStateException(path + ": " + reply);
    }
    return reply.get("payload");
  }

  private static String sha1(String text) throws Exception {
    StringBuilder hex = new StringBuilder();
    for (byte b : MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8))) {
      hex.append(String.format("%02x", b));
    }
    return hex.toString();
  }

  /** A small PNG, as a camera roll picture would be uploaded. */
  static byte[] png() throws Exception {
    java.awt.image.BufferedImage image =
        new java.awt.image.BufferedImage(32, 32, java.awt.image.BufferedImage.TYPE_INT_RGB);
    for (int y = 0; y < 32; y++) {
      for (int x = 0; x < 32; x++) {
        image.setRGB(x, y, (x + y) % 2 == 0 ? 0xff4081 : 0x303f9f);
      }
    }
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    javax.imageio.ImageIO.write(image, "png", out);
    return out.toByteArray();
  }
}
