package com.daltaro;

import static org.junit.Assert.assertTrue;

import android.support.v7.widget.Toolbar;
import android.widget.EditText;
import com.creator.xmen.R;
import com.daltaro.activities.LoginAndRegistrationPage;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Scanner;

/**
 * What the account job tests share: the app's launch up to its login page, the e-mail log-in
 * typed in the app's screens, a toolbar item tap, and calls to the backend signed as the app
 * signs them (to seed a post or to see what the server holds).
 */
final class AccountSteps {

  static final String CREATOR = "creator@backend.example";
  static final String CREATOR_PASSWORD = "creator-password";

  /** Launches the app and waits for its login page (the splash page it leaves behind is gone). */
  static AppHost launchToLogin(String scaffold) throws Exception {
    AppHost host = AppHost.launch(scaffold);
    host.await(LoginAndRegistrationPage.class);
    host.dropFinished();
    return host;
  }

  /** The landing page's "Next" opens the log-in screen; typed e-mail and password, "Next". */
  static void logIn(AppHost host, String email, String password) throws Exception {
    host.click(R.id.action_text);
    ((EditText) host.view(R.id.enter_email)).setText(email);
    ((EditText) host.view(R.id.enter_password)).setText(password);
    host.click(R.id.action_text);
  }

  static void toolbarItem(AppHost host, int id) throws Exception {
    ((Toolbar) host.view(R.id.toolbar)).getMenu().performIdentifierAction(id, 0);
    host.settle();
  }

  /** The seeded creator posts a text through the backend's own calls. */
  static void creatorPosts(AppHost host, String text) throws Exception {
    String[] session = backendLogin(host, CREATOR, CREATOR_PASSWORD);
    call(host, "POST", "/api/text/create", session[0], session[1], "content=" + URLEncoder.encode(text, "UTF-8"));
  }

  /** Logs in at the backend; returns the user id and token. */
  static String[] backendLogin(AppHost host, String email, String password) throws Exception {
    String login = call(host, "POST", "/api/login", "0", "",
        "email=" + URLEncoder.encode(email, "UTF-8") + "&password=" + URLEncoder.encode(password, "UTF-8"));
    assertTrue(login, login.contains("\"error\":0"));
    return new String[] {login.replaceFirst(".*\"payload\":\\{\"id\":\"(\\d+)\".*", "$1"),
        login.replaceFirst(".*\"token\":\"(\\w+)\".*", "$1")};
  }

  /** A call signed with the user's id and token; returns the whole reply (envelope and payload). */
  static String call(AppHost host, String method, String path, String uid, String token, String form)
      throws Exception {
    HttpURLConnection c = (HttpURLConnection)
        new URL("http://127.0.0.1:" + host.backend.port() + path).openConnection(Proxy.NO_PROXY);
    c.setRequestMethod(method);
    String date = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US).format(new Date());
    StringBuilder sign = new StringBuilder();
    for (byte b : MessageDigest.getInstance("SHA-1").digest((date + path + "test" + token + method).getBytes("UTF-8"))) {
      sign.append(String.format("%02x", b));
    }
    c.setRequestProperty("Date", date);
    c.setRequestProperty("User-Agent", "test");
    c.setRequestProperty("Authorization", "BASIC " + uid + ":" + sign);
    if (form != null) {
      c.setDoOutput(true);
      try (OutputStream out = c.getOutputStream()) {
        out.write(form.getBytes("UTF-8"));
      }
    }
    try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
      return s.useDelimiter("\\A").next();
    }
  }

  private AccountSteps() {
  }
}
