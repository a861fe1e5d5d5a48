package com.daltaro;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import com.creator.xmen.R;
import com.daltaro.activities.ChatTutorialActivity;
import com.daltaro.activities.LoginAndRegistrationPage;
import com.daltaro.activities.SideNavHomeActivity;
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

/**
 * What the side-nav job tests share: the app launched with the side-nav scaffold, an e-mail log-in
 * through the app, and calls a test makes to the backend itself (as another device would) to
 * create accounts, post content or record a purchase.
 */
public final class SideNavSteps {

  static final String CREATOR = "creator@backend.example";
  static final String CREATOR_PASSWORD = "creator-password";
  private static final String AGENT = "Dalvik/2.1.0 (Linux; U; Android 15)";

  private SideNavSteps() {
  }

  /** Launches the side-nav app; http.agent is set as Android's runtime sets it (the app signs it). */
  public static AppHost launch() throws Exception {
    System.setProperty("http.agent", AGENT);
    return AppHost.launch("sideNav");
  }

  /**
   * Logs in from the landing page ("Log in", e-mail, password, "Log in") and lands on the home;
   * the chat tutorial of the first arrival is left with Back.
   */
  public static SideNavHomeActivity logIn(AppHost host, String email, String password) throws Exception {
    host.await(LoginAndRegistrationPage.class);
    host.click(R.id.action_text);
    ((EditText) host.view(R.id.enter_email)).setText(email);
    ((EditText) host.view(R.id.enter_password)).setText(password);
    host.click(R.id.action_text);
    for (long end = System.currentTimeMillis() + 20000;
        !(host.current() instanceof SideNavHomeActivity) && System.currentTimeMillis() < end; host.settle()) {
      if (host.current() instanceof ChatTutorialActivity) {
        host.current().onBackPressed();
      }
    }
    return host.await(SideNavHomeActivity.class);
  }

  /** The texts under a view (visible or not), one line each. */
  public static String texts(View view) {
    StringBuilder text = new StringBuilder();
    collect(view, text);
    return text.toString();
  }

  private static void collect(View view, StringBuilder text) {
    if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
      text.append(((TextView) view).getText()).append('\n');
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        collect(((ViewGroup) view).getChildAt(i), text);
      }
    }
  }

  /** Taps the row of the view's list (a RecyclerView or under one) that shows this text. */
  public static void tapRow(AppHost host, View list, String text) throws Exception {
    ViewGroup rows = (ViewGroup) list;
    for (int i = 0; i < rows.getChildCount(); i++) {
      if (texts(rows.getChildAt(i)).equals(text + "\n")) {
        rows.getChildAt(i).performClick();
        host.settle();
        return;
      }
    }
    throw new AssertionError("no row " + text + " in\n" + texts(list));
  }

  /** A backend user as a test's own calls sign in with it. */
  public static final class Account {
    final AppHost host;
    final String id;
    final String token;

    Account(AppHost host, JsonNode login) {
      this.host = host;
      this.id = login.path("id").asText();
      this.token = login.path("token").asText();
    }

    /** A signed form call (POST, or GET when form is null); returns the reply's payload. */
    public JsonNode call(String path, String... form) throws Exception {
      return SideNavSteps.call(host, form.length == 0 ? "GET" : "POST", path, id, token, encode(form), null);
    }

    /** A text post; returns its id. */
    public String postText(String text) throws Exception {
      return call("/api/text/create", "content", text).path("sequence_id").asText();
    }

    /** An image post (a small PNG) with a name; returns its id. */
    public String postImage(String name) throws Exception {
      String boundary = "b0undary";
      ByteArrayOutputStream body = new ByteArrayOutputStream();
      body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"name\"\r\n\r\n" + name
          + "\r\n--" + boundary + "\r\nContent-Disposition: form-data; name=\"media_data\"; filename=\"p.png\"\r\n"
          + "Content-Type: image/png\r\n\r\n").getBytes(StandardCharsets.UTF_8));
      try (InputStream png = new URL("http://127.0.0.1:" + host.backend.port() + "/img/" + name + ".png")
          .openConnection(Proxy.NO_PROXY).getInputStream()) {
        body.write(readAll(png));
      }
      body.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
      return SideNavSteps.call(host, "POST", "/api/mediaupload/create", id, token, body.toByteArray(),
          "multipart/form-data; boundary=" + boundary).path("sequence_id").asText();
    }
  }

  /** The seeded creator, signed in by the test's own call. */
  public static Account creator(AppHost host) throws Exception {
    return new Account(host, call(host, "POST", "/api/login", "0", "",
        encode("email", CREATOR, "password", CREATOR_PASSWORD), null));
  }

  /** A new e-mail account with a name, made by the test's own call (as on another device). */
  public static Account register(AppHost host, String email, String name, String password) throws Exception {
    return new Account(host, call(host, "POST", "/api/account/create", "0", "",
        encode("email", email, "name", name, "password", password), null));
  }

  private static byte[] encode(String... form) throws Exception {
    StringBuilder out = new StringBuilder();
    for (int i = 0; i < form.length; i += 2) {
      out.append(i == 0 ? "" : "&").append(URLEncoder.encode(form[i], "UTF-8")).append('=')
          .append(URLEncoder.encode(form[i + 1], "UTF-8"));
    }
    return form.length == 0 ? null : out.toString().getBytes(StandardCharsets.UTF_8);
  }

  /** A call signed as the app signs: sha1(Date + path + User-Agent + token + METHOD). */
  static JsonNode call(AppHost host, String method, String path, String uid, String token, byte[] body,
      String type) throws Exception {
    HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + host.backend.port() + path)
        .openConnection(Proxy.NO_PROXY);
    String date = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss Z", Locale.US).format(new Date());
    StringBuilder sha = new StringBuilder();
    for (byte b : MessageDigest.getInstance("SHA-1")
        .digest((date + path + AGENT + token + method).getBytes(StandardCharsets.UTF_8))) {
      sha.append(String.format("%02x", b));
    }
    c.setRequestMethod(method);
    c.setRequestProperty("Date", date);
    c.setRequestProperty("User-Agent", AGENT);
    c.setRequestProperty("Authorization", "BASIC " + uid + ":" + sha);
    if (body != null) {
      c.setDoOutput(true);
      c.setRequestProperty("Content-Type", type != null ? type : "application/x-www-form-urlencoded");
      try (OutputStream out = c.getOutputStream()) {
        out.write(body);
      }
    }
    try (InputStream in = c.getInputStream()) {
      JsonNode reply = new ObjectMapper().readTree(readAll(in));
      if (reply.path("error").asInt() != 0) {
        throw new AssertionError(path + ": " + reply.path("message").asText());
      }
      return reply.path("payload");
    }
  }

  private static byte[] readAll(InputStream in) throws Exception {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    byte[] buf = new byte[8192];
    for (int n; (n = in.read(buf)) > 0; ) {
      out.write(buf, 0, n);
    }
    return out.toByteArray();
  }
}
