package com.daltaro;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.creator.xmen.R;
import com.daltaro.activities.LoginAndRegistrationPage;
import com.daltaro.activities.TopNavHomeActivity;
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
 * What the social and inbox job tests share: accounts made through the backend's account/create,
 * calls signed as one of them (as the app signs), the app's e-mail log-in, and finding views.
 */
final class SocialSteps {

  private static final ObjectMapper JSON = new ObjectMapper();
  private static final String AGENT = "social-test";

  private final AppHost host;

  SocialSteps(AppHost host) {
    this.host = host;
  }

  /** Launches the app on the top-menu scaffold and waits for the login page. */
  static AppHost launch() throws Exception {
    AppHost host = AppHost.launch("topMenu");
    host.await(LoginAndRegistrationPage.class);
    return host;
  }

  /** An account made through account/create; returns its login reply (id, token). */
  JsonNode createUser(String email, String password, String name) throws Exception {
    return call(null, "POST", "/api/account/create", "email", email, "password", password, "name", name);
  }

  /** Logs in through the landing page's log-in screen and waits for the home screen. */
  void logIn(String email, String password) throws Exception {
    host.click(R.id.action_text);
    ((EditText) host.view(R.id.enter_email)).setText(email);
    ((EditText) host.view(R.id.enter_password)).setText(password);
    host.click(R.id.action_text);
    for (int i = 0; i < 3 && !(host.current() instanceof TopNavHomeActivity); i++) {
      host.await(TopNavHomeActivity.class);  // a busy machine may need more than one wait
    }
  }

  /** A call signed as the user of the login reply (null: nobody); returns the reply's payload. */
  JsonNode call(JsonNode user, String method, String path, String... form) throws Exception {
    HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + host.backend.port() + path)
        .openConnection(Proxy.NO_PROXY);
    String date = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss Z", Locale.US).format(new Date());
    String uid = user == null ? "0" : user.get("id").asText();
    String token = user == null ? "" : user.get("token").asText();
    StringBuilder hex = new StringBuilder();
    for (byte b : MessageDigest.getInstance("SHA-1")
        .digest((date + path + AGENT + token + method).getBytes(StandardCharsets.UTF_8))) {
      hex.append(String.format("%02x", b));
    }
    c.setRequestMethod(method);
    c.setRequestProperty("Date", date);
    c.setRequestProperty("User-Agent", AGENT);
    c.setRequestProperty("Authorization", "BASIC " + uid + ":" + hex);
    if ("POST".equals(method)) {
      StringBuilder body = new StringBuilder();
      for (int i = 0; i < form.length; i += 2) {
        body.append(body.length() == 0 ? "" : "&").append(URLEncoder.encode(form[i], "UTF-8"))
            .append('=').append(URLEncoder.encode(form[i + 1], "UTF-8"));
      }
      c.setDoOutput(true);
      c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
      try (OutputStream out = c.getOutputStream()) {
        out.write(body.toString().getBytes(StandardCharsets.UTF_8));
      }
    }
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    try (InputStream in = c.getInputStream()) {
      byte[] buf = new byte[8192];
      for (int n; (n = in.read(buf)) > 0; ) {
        bytes.write(buf, 0, n);
      }
    }
    JsonNode reply = JSON.readTree(bytes.toByteArray());
    if (reply.get("error").asInt() != 0) {
      throw new IllegalStateException(path + ": " + reply.get("message").asText());
    }
    return reply.get("payload");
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
  TextView text(String text) {
    for (TextView view : views(TextView.class)) {
      if (view.getText().toString().equals(text)) {
        return view;
      }
    }
    throw new AssertionError("no \"" + text + "\" on " + host.current() + ":\n" + host.screenText());
  }
}
