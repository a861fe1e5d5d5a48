package com.daltaro;

import static com.daltaro.JobSteps.FAN;
import static com.daltaro.JobSteps.FAN_PASSWORD;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import com.daltaro.activities.ContentPage;
import com.daltaro.model.Sequence;
import com.daltaro.services.GcmIntentService;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A push about a post, arriving while the app is in the background, becomes a notification
 * with the push's subject and body; tapping it opens the app through the splash page, which goes on
 * to the post the deep link names.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class PushDeepLinkJobTest {

  private JobSteps s;

  @After
  public void stop() {
    s.host.stop();
  }

  @Test
  public void tappedPushOpensTheLinkedPost() throws Exception {
    s = JobSteps.launch("topMenu");
    s.createFan();
    String sky = s.creator().postImage("Sunset #sky");
    s.logIn(FAN, FAN_PASSWORD);

    // with the app in the background, the push arrives as Google Play services broadcasts it
    s.host.home();
    // The extras carry the notification's title and text and the deep link to the post.
    Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE")
        .putExtra("subject", "Creator").putExtra("body", "Creator posted Sunset")
        .putExtra("deeplink", "app://content/" + sky).putExtra("notification_id", "77");
    RuntimeEnvironment.getApplication().sendBroadcast(push);
    // Runs the broadcast's receivers on the main looper.
    shadowOf(Looper.getMainLooper()).idle();
    // the service the app's receiver starts runs, as Android would run it (the services started
    // before it are Play services' advertising-id lookups)
    Intent started;
    do {
      started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
    } while (started != null && started.getComponent() == null);
    assertNotNull("the push started no service", started);
    assertEquals(GcmIntentService.class.getName(), started.getComponent().getClassName());
    // Robolectric does not run started services itself, so the intent is handed to the service
    // here.
    Robolectric.buildIntentService(GcmIntentService.class, started).handleIntent();

    NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
        .getSystemService(Context.NOTIFICATION_SERVICE);
    // Exactly one notification is shown for the one push.
    assertEquals(1, shadowOf(manager).size());
    Notification shown = shadowOf(manager).getAllNotifications().get(0);
    assertEquals("Creator", String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TITLE)));
    assertEquals("Creator posted Sunset", String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TEXT)));

    // Starts the intent the notification's PendingIntent holds, as a tap would.
    s.host.start(shadowOf(shown.contentIntent).getSavedIntent());
    // The tap lands on the splash page, and await waits until it has moved on to the content page.
    ContentPage page = s.host.await(ContentPage.class);
    assertEquals(sky, ((Sequence) page.getIntent().getSerializableExtra("sequence")).getId());
  }
}
