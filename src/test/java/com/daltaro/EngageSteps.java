package com.daltaro;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.creator.xmen.R;
import com.daltaro.activities.LoginAndRegistrationPage;
import com.daltaro.activities.SplashPage;
import com.daltaro.activities.TopNavHomeActivity;
import com.daltaro.activities.WelcomePage;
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
import java.util.Date;
import java.util.Locale;
import org.robolectric.RuntimeEnvironment;

/**
 * What the engagement job tests share: accounts and posts made through the backend's own
 * endpoints (signed as the app signs), the app's e-mail log-in, a post opened from its deep
 * link, and the content page's overflow sheet.
 */
final class EngageSteps {

  static final String CREATOR = "creator@backend.example";
  static final String CREATOR_PASSWORD = "creator-password";
  static final String FAN = "fan@backend.example";
  static final String FAN_PASSWORD = "fan-password";

  private static final ObjectMapper JSON = new ObjectMapper();
  private static final String AGENT = "engage-test";

  private final AppHost host;

  EngageSteps(AppHost host) {
    this.host = host;
  }

  /**
   * Launches the top-menu app. Android's runtime sets http.agent, which starts the user agent the
   * app signs its calls with; a plain JVM has none, and the leading space left in its place is
   * dropped on the way, so no signature would match.
   */
  static AppHost launch() throws Exception {
    if (System.getProperty("http.agent") == null) {
      System.setProperty("http.agent", "Dalvik/2.1.0 (Linux; U; Android 15; Robolectric)");
    }
    return AppHost.launch("topMenu");
  }

  /** The fan's account, made through account/create; returns its id. */
  String createFan() throws Exception {
    return call(null, "POST", "/api/account/create", null,
        "email", FAN, "password", FAN_PASSWORD, "name", "Fan").get("id").asText();
  }

  /** A text post by the account; returns the sequence id. */
  String textPost(String email, String password, String text) throws Exception {
    return call(login(email, password), "POST", "/api/text/create", null, "content", text)
        .get("sequence_id").asText();
  }

  /** An image post (a small PNG uploaded as media_data) by the account; returns the sequence id. */
  String imagePost(String email, String password, String name) throws Exception {
    return call(login(email, password), "POST", "/api/mediaupload/create", png(),
        "name", name).get("sequence_id").asText();
  }

  /** A two-answer poll by the account; returns the sequence id. */
  String pollPost(String email, String password, String question, String a1, String a2)
      throws Exception {
    return call(login(email, password), "POST", "/api/poll/create", null, "name", question,
        "question", question, "answer1_label", a1, "answer2_label", a2)
        .get("sequence_id").asText();
  }

  /** A comment by the account on the post; returns the comment id. */
  String comment(String email, String password, String sequenceId, String text) throws Exception {
    return call(login(email, password), "POST", "/api/comment/add", null,
        "sequence_id", sequenceId, "text", text).get("id").asText();
  }

  /** The users (ids) that flagged the post, as the backend keeps them (no call reads them). */
  java.util.Set<?> flagsOf(String sequenceId) throws Exception {
    java.lang.reflect.Field posts = host.backend.getClass().getDeclaredField("posts");
    posts.setAccessible(true);
    Object post = ((java.util.Map<?, ?>) posts.get(host.backend)).get(sequenceId);
    java.lang.reflect.Field flags = post.getClass().getDeclaredField("flags");
    flags.setAccessible(true);
    return (java.util.Set<?>) flags.get(post);
  }

  /** A GET signed as the account; returns the reply's payload (an error reply throws). */
  JsonNode get(String email, String password, String path) throws Exception {
    return call(login(email, password), "GET", path, null);
  }

  /** The sequence as the account sees it (sequence/fetch). */
  JsonNode sequence(String email, String password, String id) throws Exception {
    return get(email, password, "/api/sequence/fetch/" + id).get(0);
  }

  /** Logs in through the app: the landing page's "Next" opens the log-in screen, typed e-mail and password, "Next". */
  void logIn(String email, String password) throws Exception {
    host.await(LoginAndRegistrationPage.class);
    host.click(R.id.action_text);
    ((EditText) host.view(R.id.enter_email)).setText(email);
    ((EditText) host.view(R.id.enter_password)).setText(password);
    host.click(R.id.action_text);
    host.settle();
    // a first log-in plays the welcome video over home; "Get started" closes it
    while (host.current() instanceof WelcomePage) {
      button(host.current().getWindow().getDecorView()).performClick();
      host.settle();
    }
    host.await(TopNavHomeActivity.class);
  }

  private static View button(View view) {
    if (view instanceof Button) {
      return view;
    }
    for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
      View found = button(((ViewGroup) view).getChildAt(i));
      if (found != null) {
        return found;
      }
    }
    return null;
  }

  /**
   * Opens the post as a tapped notification does: its deep link app://content/<id> goes to the
   * launcher page, which hands it on to home, which opens the page the post's kind calls for.
   */
  void openPost(String id) throws Exception {
    host.start(new Intent(RuntimeEnvironment.getApplication(), SplashPage.class)
        .setData(Uri.parse("app://content/" + id)));
    host.settle();
  }

  /**
   * Opens the content page's overflow sheet ("..." button) and returns the option row titled so.
   */
  View overflowRow(String title) throws Exception {
    host.click(R.id.content_overflow_button);
    android.app.Fragment sheet = host.current().getFragmentManager()
        .findFragmentByTag(AppUtil.OVERFLOW_MENU_FRAGMENT_CLASS_NAME);
    View text = withText(sheet.getView(), title);
    if (text == null) {
      throw new AssertionError("no \"" + title + "\" in the overflow sheet");
    }
    return (View) text.getParent();
  }

  /** The first visible TextView under root that shows exactly the text, or null. */
  static View withText(View view, String text) {
    if (view == null || view.getVisibility() != View.VISIBLE) {
      return null;
    }
    if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()))) {
      return view;
    }
    for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
      View found = withText(((ViewGroup) view).getChildAt(i), text);
      if (found != null) {
        return found;
      }
    }
    return null;
  }

  // ---- the backend's endpoints --------------------------------------------------------------

  /** {id, token} of the account, from /api/login. */
  private String[] login(String email, String password) throws Exception {
    JsonNode user = call(null, "POST", "/api/login", null, "email", email, "password", password);
    return new String[] {user.get("id").asText(), user.get("token").asText()};
  }

  /** One call; a file (a PNG) makes it multipart, sent as media_data. Returns the payload. */
  private JsonNode call(String[] as, String method, String path, byte[] file, String... kv)
      throws Exception {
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
        String boundary = "engage" + System.nanoTime();
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"media_data\";"
            + " filename=\"post.png\"\r\nContent-Type: image/png\r\n\r\n").getBytes(StandardCharsets.UTF_8));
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
  private static byte[] png() throws Exception {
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
