package com.daltaro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.BackendServer;
import com.daltaro.activities.SplashPage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLConnection;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayDeque;
import java.util.Deque;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

/**
 * Plays Android's part for the app under Robolectric: starts the backend stand-in and points the
 * DEV backend's host at it through the JVM's proxy settings, launches SplashPage as the launcher
 * would, starts each activity the app asks for, and idles the main looper while replies arrive.
 */
public final class AppHost {

  public final BackendServer backend;
  private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
  private long downloads;  // the download requests delivered so far (their ids count from 0)

  private AppHost(BackendServer backend) {
    this.backend = backend;
  }

  /** Starts the backend with the given scaffold (topMenu or sideNav) and launches the app. */
  public static AppHost launch(String scaffold) throws Exception {
    BackendServer backend = new BackendServer(0, scaffold);
    int port = backend.start();
    System.setProperty("http.proxyHost", "127.0.0.1");
    System.setProperty("http.proxyPort", String.valueOf(port));
    // The user agent a device's HTTP stack reports; the app signs its requests with it.
    System.setProperty("http.agent", "Dalvik/2.1.0 (Linux; U; Android 15)");
    AppHost host = new AppHost(backend);
    host.start(new Intent(RuntimeEnvironment.getApplication(), SplashPage.class));
    host.settle();
    return host;
  }

  public void stop() {
    backend.stop();
  }

  /** A later start of the app: its activities end, and SplashPage starts anew on the same storage. */
  public void relaunch() throws Exception {
    stack.pop().pause().stop().destroy();
    while (!stack.isEmpty()) {
      stack.pop().destroy();
    }
    start(new Intent(RuntimeEnvironment.getApplication(), SplashPage.class));
    settle();
  }

  /** Starts the intent's activity on top of the current one, as the system would. */
  @SuppressWarnings("unchecked")
  public void start(Intent intent) throws ClassNotFoundException {
    if (!stack.isEmpty()) {
      stack.peek().pause().stop();
    }
    Class<? extends Activity> type =
        (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    stack.push(Robolectric.buildActivity(type, intent).setup());
  }

  /** Sends the app to the background, as the Home button does: the current page pauses and stops. */
  public void home() {
    stack.peek().pause().stop();
  }

  /** A brief network outage: the app's proxy port becomes a closed one; returns the real port. */
  public static String networkDown() throws Exception {
    String port = System.getProperty("http.proxyPort");
    try (ServerSocket socket = new ServerSocket(0)) {
      System.setProperty("http.proxyPort", String.valueOf(socket.getLocalPort()));
    }
    return port;
  }

  /** Recreates the current page, as turning the device does, and settles. */
  public void rotate() throws Exception {
    stack.peek().recreate();
    settle();
  }

  public Activity current() {
    return stack.peek().get();
  }

  /**
   * Idles the main looper until the app has been quiet for a while (no message, no started or
   * finished activity), waiting for the backend's replies in between. Gives up after 20 s.
   */
  public void settle() throws Exception {
    long end = System.currentTimeMillis() + 20000;
    int quiet = 0;
    while (quiet < 10 && System.currentTimeMillis() < end) {
      shadowOf(Looper.getMainLooper()).idle();
      deliverDownloads();
      dropFinished();
      Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
      if (next == null && !stack.isEmpty()) {
        next = shadowOf(current()).getNextStartedActivity();
      }
      if (next != null && next.getComponent() != null) {
        start(next);
        quiet = 0;
      } else if (stack.size() > 1 && current().isFinishing()) {
        stack.pop().pause().stop().destroy();
        stack.peek().start().resume();
        quiet = 0;
      } else if (shadowOf(Looper.getMainLooper()).isIdle()) {
        quiet++;
        Thread.sleep(50);
      }
    }
  }

  /** Settles until the current activity is of the type, and returns it. */
  public <T extends Activity> T await(Class<T> type) throws Exception {
    long end = System.currentTimeMillis() + 20000;
    while (!type.isInstance(current()) && System.currentTimeMillis() < end) {
      settle();
    }
    return type.cast(current());
  }

  public View view(int id) {
    return current().findViewById(id);
  }

  public void click(int id) throws Exception {
    view(id).performClick();
    settle();
  }

  /** The texts that the current screen shows, one line each. */
  public String screenText() {
    StringBuilder text = new StringBuilder();
    collect(current().getWindow().getDecorView(), text);
    return text.toString();
  }

  private static void collect(View view, StringBuilder text) {
    if (view.getVisibility() != View.VISIBLE) {
      return;
    }
    if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
      text.append(((TextView) view).getText()).append('\n');
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        collect(((ViewGroup) view).getChildAt(i), text);
      }
    }
  }

  /** Lays the current screen out at a phone's size and writes it as a PNG. */
  public void screenshot(File png) throws Exception {
    View root = current().getWindow().getDecorView();
    int width = 1080;
    int height = 1920;
    root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
    root.layout(0, 0, width, height);
    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    root.draw(new android.graphics.Canvas(bitmap));
    png.getParentFile().mkdirs();
    try (FileOutputStream out = new FileOutputStream(png)) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
  }

  /**
   * Plays the download manager: each request enqueued since is fetched (through the proxy, as the
   * app's own calls go) to its destination, and ACTION_DOWNLOAD_COMPLETE is broadcast, whether it
   * succeeded or failed; a video (.mp4) gets what the media framework reads from it.
   */
  private void deliverDownloads() throws Exception {
    ShadowDownloadManager manager = shadowOf((DownloadManager)
        RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE));
    for (; manager.getRequest(downloads) != null; downloads++) {
      ShadowDownloadManager.ShadowRequest request = shadowOf(manager.getRequest(downloads));
      File file = new File(request.getDestination().getPath());
      URLConnection connection = new URL(request.getUri().toString()).openConnection();
      connection.setConnectTimeout(5000);
      connection.setReadTimeout(5000);
      try (InputStream in = connection.getInputStream()) {
        Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
      } catch (IOException e) {
        request.setStatus(DownloadManager.STATUS_FAILED);
      }
      if (file.exists() && file.getName().endsWith(".mp4")) {
        video(file);
      }
      RuntimeEnvironment.getApplication().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
          .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, downloads));
    }
  }

  /**
   * What the device's media framework reads from a video file (Robolectric decodes none): a 64x64
   * clip of 3 s and its first frame, by path and by file URI.
   */
  public static void video(File file) {
    for (DataSource source : new DataSource[] {DataSource.toDataSource(file.getAbsolutePath()),
        DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.fromFile(file))}) {
      ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, "3000");
      ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "64");
      ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "64");
      ShadowMediaMetadataRetriever.addFrame(source, 0, Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888));
    }
  }

  /**
   * Destroys the activities under the current one that have finished (as SplashPage does after
   * starting the next page), as the system would; a finished page's model listeners go with it.
   */
  public void dropFinished() {
    if (stack.isEmpty()) {
      return;
    }
    java.util.Iterator<ActivityController<? extends Activity>> it = stack.iterator();
    it.next();
    while (it.hasNext()) {
      ActivityController<? extends Activity> below = it.next();
      if (below.get().isFinishing()) {
        below.destroy();
        it.remove();
      }
    }
  }
}
