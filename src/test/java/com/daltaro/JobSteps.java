package com.daltaro;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.preference.Preference;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.creator.xmen.R;
import com.daltaro.activities.ChatTutorialActivity;
import com.daltaro.activities.LoginAndRegistrationPage;
import com.daltaro.activities.SideNavHomeActivity;
import com.daltaro.activities.SplashPage;
import com.daltaro.activities.TopNavHomeActivity;
import com.daltaro.activities.TopNavSettingsActivity;
import com.daltaro.activities.WelcomePage;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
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
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * What the job tests share, beside AppHost: the app launched to its login page, the e-mail log-in
 * through the app's own screens, finding and tapping what a screen shows, the device's pictures
 * and gallery, and calls to the backend signed as the app signs them (as another device would
 * make them: to make accounts and posts, or to see what the server holds).
 */
public final class JobSteps {

  public static final String CREATOR = "creator@backend.example";
  public static final String CREATOR_PASSWORD = "creator-password";
  public static final String FAN = "fan@backend.example";
  public static final String FAN_PASSWORD = "fan-password";
  /** The first bytes of an MP4 file (its ftyp box): all that a video post needs here. */
  public static final byte[] MP4_HEADER = {0, 0, 0, 24, 'f', 't', 'y', 'p'};

  private static final ObjectMapper JSON = new ObjectMapper();
  private static final String AGENT = "job-test";

  public final AppHost host;

  public JobSteps(AppHost host) {
    this.host = host;
  }

  /** Launches the app with the scaffold (topMenu or sideNav) and waits for its login page. */
  public static JobSteps launch(String scaffold) throws Exception {
    JobSteps steps = new JobSteps(AppHost.launch(scaffold));
    steps.host.await(LoginAndRegistrationPage.class);
    steps.host.dropFinished();
    return steps;
  }

  // ---- the app's screens --------------------------------------------------------------------

  /** On the login page: "Next" opens the log-in screen; the typed e-mail and password, "Next". */
  public void typeLogIn(String email, String password) throws Exception {
    host.await(LoginAndRegistrationPage.class);
    host.click(R.id.action_text);
    ((EditText) host.view(R.id.enter_email)).setText(email);
    ((EditText) host.view(R.id.enter_password)).setText(password);
    host.click(R.id.action_text);
  }

  /**
   * Logs in through the app and waits for the scaffold's home, which it returns; a first arrival's
   * welcome page or chat tutorial on the way is left with Back.
   */
  @SuppressWarnings("unchecked")
  public <T extends Activity> T logIn(String email, String password) throws Exception {
    typeLogIn(email, password);
    for (long end = System.currentTimeMillis() + 60000; !(host.current() instanceof TopNavHomeActivity
        || host.current() instanceof SideNavHomeActivity) && System.currentTimeMillis() < end; host.settle()) {
      if (host.current() instanceof WelcomePage || host.current() instanceof ChatTutorialActivity) {
        host.current().onBackPressed();
      }
    }
    return (T) host.current();
  }

  /** Taps the toolbar's menu item and settles. */
  public void menu(int id) throws Exception {
    ((Toolbar) host.view(R.id.toolbar)).getMenu().performIdentifierAction(id, 0);
    host.settle();
  }

  /** From the top-menu home: the toolbar's profile, then its settings. */
  public void openSettings() throws Exception {
    menu(R.id.tb_profile);
    menu(R.id.tb_settings);
    host.await(TopNavSettingsActivity.class);
  }

  /** Taps the settings list's row of that preference (the app's own reaction, not yet settled). */
  public void tapPreference(String key) {
    ListView list = (ListView) host.view(android.R.id.list);
    for (int i = 0; i < list.getAdapter().getCount(); i++) {
      Object item = list.getAdapter().getItem(i);
      if (item instanceof Preference && key.equals(((Preference) item).getKey())) {
        list.performItemClick(null, i, list.getAdapter().getItemId(i));
        return;
      }
    }
    throw new AssertionError("no preference " + key);
  }

  /** Selects the home tab at the index and settles. */
  public void tab(int index) throws Exception {
    ((TabLayout) host.view(R.id.tab_indicator)).getTabAt(index).select();
    host.settle();
  }

  /** Types the query into the search field and presses the keyboard's search key. */
  public void search(String query) throws Exception {
    EditText field = (EditText) host.view(R.id.search_field);
    field.setText(query);
    field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    host.settle();
  }

  /** Presses Back and settles. */
  public void back() throws Exception {
    host.current().onBackPressed();
    host.settle();
  }

  /**
   * Pulls the list down, as its swipe layout does when a pull ends (a touch pull never ends under
   * Robolectric): spinner on, then the layout's listener, and settles.
   */
  public void pull(View list) throws Exception {
    SwipeRefreshLayout swipe = (SwipeRefreshLayout) list.getParent();
    Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
    listener.setAccessible(true);
    swipe.setRefreshing(true);
    ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    host.settle();
  }

  /** Taps the view and settles. */
  public void tap(View view) throws Exception {
    view.performClick();
    host.settle();
  }

  /** Taps the create-menu row with this title (as shown: upper case), after the FAB opened it. */
  public void tapCreate(String title) throws Exception {
    RecyclerView menu = (RecyclerView) host.view(R.id.content_creation_menu);
    for (int i = 0; i < menu.getChildCount(); i++) {
      TextView text = (TextView) menu.getChildAt(i).findViewById(R.id.menu_item_text);
      if (text.getText().toString().equals(title)) {
        tap(menu.getChildAt(i));
        return;
      }
    }
    throw new AssertionError("no create row " + title);
  }

  /** Taps the row of the list (a RecyclerView or under one) whose texts are this text. */
  public void tapRow(View list, String text) throws Exception {
    ViewGroup rows = (ViewGroup) list;
    for (int i = 0; i < rows.getChildCount(); i++) {
      if (texts(rows.getChildAt(i)).equals(text + "\n")) {
        tap(rows.getChildAt(i));
        return;
      }
    }
    throw new AssertionError("no row " + text + " in\n" + texts(list));
  }

  /**
   * Opens the post as a tapped notification does: its deep link app://content/<id> goes to the
   * launcher page, which hands it on to home, which opens the page the post's kind calls for.
   */
  public void openPost(String id) throws Exception {
    host.start(new Intent(RuntimeEnvironment.getApplication(), SplashPage.class)
        .setData(Uri.parse("app://content/" + id)));
    host.settle();
  }

  /** Opens the content page's overflow sheet ("..." button) and returns the option row titled so. */
  public View overflowRow(String title) throws Exception {
    host.click(R.id.content_overflow_button);
    android.app.Fragment sheet = host.current().getFragmentManager()
        .findFragmentByTag(AppUtil.OVERFLOW_MENU_FRAGMENT_CLASS_NAME);
    View text = withText(sheet.getView(), title);
    if (text == null) {
      throw new AssertionError("no \"" + title + "\" in the overflow sheet");
    }
    return (View) text.getParent();
  }

  /** Types the caption into the publish dialog that shows and taps its "Publish". */
  public void publish(String caption) throws Exception {
    Dialog publish = ShadowDialog.getLatestDialog();
    ((EditText) publish.findViewById(R.id.content_publish_confirm_dialog_caption)).setText(caption);
    publish.findViewById(R.id.content_publish_confirm_dialog_publish_button).performClick();
    host.settle();
  }

  /** Hands the finished activity's result to the activity (or fragment) that started it. */
  public static void deliverResult(Activity caller, Activity finished) {
    shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
        shadowOf(finished).getResultIntent());
  }

  /**
   * The system makes a shown TextureView's surface available; Robolectric draws none, so the
   * screen's video views are told as the system would tell them.
   */
  public void surfacesReady() throws Exception {
    for (android.view.TextureView view : views(android.view.TextureView.class)) {
      if (view.getSurfaceTextureListener() != null) {
        view.getSurfaceTextureListener().onSurfaceTextureAvailable(
            new android.graphics.SurfaceTexture(0), view.getWidth(), view.getHeight());
      }
    }
    host.settle();
  }

  // ---- what a screen shows ------------------------------------------------------------------

  /** Settles until the screen shows the text (the backend's replies may still be on their way); returns the screen's text. */
  public String waitFor(String text) throws Exception {
    long end = System.currentTimeMillis() + 20000;
    while (!host.screenText().contains(text) && System.currentTimeMillis() < end) {
      host.settle();
      Thread.sleep(100);
    }
    return host.screenText();
  }

  /** The visible views of the type on the current screen. */
  public <T extends View> List<T> views(Class<T> type) {
    return views(host.current().getWindow().getDecorView(), type);
  }

  /** The visible views of the type under the view (itself included), in the order they are drawn. */
  public static <T extends View> List<T> views(View view, Class<T> type) {
    List<T> out = new ArrayList<>();
    collect(view, type, out);
    return out;
  }

  private static <T extends View> void collect(View view, Class<T> type, List<T> out) {
    if (view == null || view.getVisibility() != View.VISIBLE) {
      return;
    }
    if (type.isInstance(view)) {
      out.add(type.cast(view));
    }
    for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
      collect(((ViewGroup) view).getChildAt(i), type, out);
    }
  }

  /** The first visible text view under the view that shows exactly the text, or null. */
  public static TextView withText(View view, String text) {
    for (TextView shown : views(view, TextView.class)) {
      if (text.equals(String.valueOf(shown.getText()))) {
        return shown;
      }
    }
    return null;
  }

  /** The visible text view on the current screen showing exactly the text (waiting for it). */
  public TextView text(String text) throws Exception {
    waitFor(text);
    TextView view = withText(host.current().getWindow().getDecorView(), text);
    if (view == null) {
      throw new AssertionError("no \"" + text + "\" on " + host.current() + ":\n" + host.screenText());
    }
    return view;
  }

  /** Whether the view, or a view under it, visibly shows the text. */
  public static boolean shows(View view, String text) {
    for (TextView shown : views(view, TextView.class)) {
      if (String.valueOf(shown.getText()).contains(text)) {
        return true;
      }
    }
    return false;
  }

  /** The item of a visible list (a RecyclerView row) that shows the text. */
  public View cell(String text) throws Exception {
    waitFor(text);
    for (RecyclerView list : views(RecyclerView.class)) {
      for (int i = 0; i < list.getChildCount(); i++) {
        if (shows(list.getChildAt(i), text)) {
          return list.getChildAt(i);
        }
      }
    }
    throw new AssertionError("no list row shows \"" + text + "\" on " + host.current() + ":\n"
        + host.screenText());
  }

  /** The texts under a view (visible or not), one line each. */
  public static String texts(View view) {
    StringBuilder text = new StringBuilder();
    if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
      text.append(((TextView) view).getText()).append('\n');
    }
    for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
      text.append(texts(((ViewGroup) view).getChildAt(i)));
    }
    return text.toString();
  }

  // ---- the device ---------------------------------------------------------------------------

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

  /** The device's media store holds the files (.mp4 files as videos, the others as photos); the app may read it. */
  public static void mediaStore(File... files) {
    MediaStoreProvider.files = files;
    Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
  }

  /** The device's media store: the files mediaStore was given. */
  public static class MediaStoreProvider extends ContentProvider {
    static File[] files;

    @Override
    public boolean onCreate() {
      return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
      MatrixCursor cursor = new MatrixCursor(new String[] {"_id", "_data"});
      for (int i = 0; i < files.length; i++) {
        if (uri.getPath().contains(files[i].getName().endsWith(".mp4") ? "video" : "images")) {
          cursor.addRow(new Object[] {i + 1L, files[i].getPath()});
        }
      }
      return cursor;
    }

    @Override
    public String getType(Uri uri) {
      return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
      return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
      return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
      return 0;
    }
  }

  // ---- the backend's endpoints --------------------------------------------------------------

  /** A new e-mail account with a name, made through account/create. */
  public Account createUser(String email, String password, String name) throws Exception {
    return signedIn(account("0", "").call("/api/account/create", "email", email, "password", password, "name", name));
  }

  /** The fan's account, made through account/create. */
  public Account createFan() throws Exception {
    return createUser(FAN, FAN_PASSWORD, "Fan");
  }

  /** The account, signed in through /api/login (a wrong password throws). */
  public Account backendLogin(String email, String password) throws Exception {
    return signedIn(account("0", "").call("/api/login", "email", email, "password", password));
  }

  /** The seeded creator, signed in through /api/login. */
  public Account creator() throws Exception {
    return backendLogin(CREATOR, CREATOR_PASSWORD);
  }

  /** The account of the id and token (the app's own, say); "0" and "" sign as nobody. */
  public Account account(String id, String token) {
    return new Account(id, token);
  }

  private Account signedIn(JsonNode login) {
    return account(login.path("id").asText(), login.path("token").asText());
  }

  /** The backend's home stream, as anyone sees it: its posts, newest first. */
  public JsonNode homeStream() throws Exception {
    return account("0", "").call("/api/stream/home/1/50").path("content");
  }

  /** The bytes the backend serves at this path or URL. */
  public byte[] fetch(String url) throws Exception {
    return account("0", "").send(url.replaceFirst("^https?://[^/]*", ""), null, null);
  }

  /** A backend account, as the test's own calls sign in with it (from another device, as it were). */
  public final class Account {
    public final String id;
    private final String token;

    private Account(String id, String token) {
      this.id = id;
      this.token = token;
    }

    /** A signed call: a GET, or a POST of the form (name, value, ...); returns the whole reply (envelope and payload). */
    public String reply(String path, String... form) throws Exception {
      return new String(send(path, null, null, form), StandardCharsets.UTF_8);
    }

    /** A signed call: a GET, or a POST of the form (name, value, ...); returns the reply's payload (an error reply throws). */
    public JsonNode call(String path, String... form) throws Exception {
      return upload(path, null, null, form);
    }

    /** A text post; returns its id. */
    public String postText(String text) throws Exception {
      return call("/api/text/create", "content", text).path("sequence_id").asText();
    }

    /** A post of the file (uploaded as media_data under its name, e.g. "clip.mp4") with the form; returns its id. */
    public String postMedia(String fileName, byte[] file, String... form) throws Exception {
      return upload("/api/mediaupload/create", fileName, file, form).path("sequence_id").asText();
    }

    /** An image post with the name, of the picture the backend draws for that name; returns its id. */
    public String postImage(String name) throws Exception {
      return postMedia("post.png", fetch("/img/" + URLEncoder.encode(name, "UTF-8") + ".png"), "name", name);
    }

    private JsonNode upload(String path, String fileName, byte[] file, String... form) throws Exception {
      JsonNode reply = JSON.readTree(send(path, fileName, file, form));
      if (reply.path("error").asInt() != 0) {
        throw new IllegalStateException(path + ": " + reply.path("message").asText());
      }
      return reply.path("payload");
    }

    /**
     * One call signed as the app signs, sha1(Date + path + User-Agent + token + METHOD); a file makes
     * it multipart. Returns the reply's bytes.
     */
    private byte[] send(String path, String fileName, byte[] file, String... form) throws Exception {
      HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + host.backend.port() + path)
          .openConnection(Proxy.NO_PROXY);
      String method = form.length == 0 && file == null ? "GET" : "POST";
      String date = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss Z", Locale.US).format(new Date());
      StringBuilder sign = new StringBuilder();
      for (byte b : MessageDigest.getInstance("SHA-1")
          .digest((date + path + AGENT + token + method).getBytes(StandardCharsets.UTF_8))) {
        sign.append(String.format("%02x", b));
      }
      c.setRequestMethod(method);
      c.setRequestProperty("Date", date);
      c.setRequestProperty("User-Agent", AGENT);
      c.setRequestProperty("Authorization", "BASIC " + id + ":" + sign);
      if ("POST".equals(method)) {
        String boundary = "job" + System.nanoTime();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (int i = 0; i < form.length; i += 2) {
          body.write((file != null ? "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + form[i]
              + "\"\r\n\r\n" + form[i + 1] + "\r\n" : (i == 0 ? "" : "&") + URLEncoder.encode(form[i], "UTF-8")
              + "=" + URLEncoder.encode(form[i + 1], "UTF-8")).getBytes(StandardCharsets.UTF_8));
        }
        if (file != null) {
          body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"media_data\"; filename=\""
              + fileName + "\"\r\n\r\n").getBytes(StandardCharsets.UTF_8));
          body.write(file);
          body.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        }
        c.setRequestProperty("Content-Type",
            file != null ? "multipart/form-data; boundary=" + boundary : "application/x-www-form-urlencoded");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
          body.writeTo(out);
        }
      }
      ByteArrayOutputStream reply = new ByteArrayOutputStream();
      try (InputStream in = c.getInputStream()) {
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
          reply.write(buf, 0, n);
        }
      }
      return reply.toByteArray();
    }
  }
}
