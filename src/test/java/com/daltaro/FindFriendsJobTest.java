/*
 * Checks Find friends against a stubbed contacts provider. Bob and Amy are created on the backend,
 * a provider returning Bob's address is registered under the contacts authority, and READ_CONTACTS
 * is granted, all before Amy logs in. From her profile menu the test opens Find friends, lets it
 * read contacts, expects Bob listed and taps Add all. A separate backend session then confirms
 * that Amy follows Bob. Last, it switches to the second tab and expects the connect prompt with no
 * Add all.
 */
package com.daltaro;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.TabHost;
import com.creator.xmen.R;
import com.daltaro.activities.TopNavProfileActivity;
import com.fasterxml.jackson.databind.JsonNode;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Find friends on the user's own profile looks up the e-mail addresses in the phone's
 * contacts on the backend, lists the users found, and "Add all" follows them; its Facebook tab
 * offers to connect.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp", shadows = {RealTabHost.class, RealTabHost.Spec.class})
public class FindFriendsJobTest {

  private AppHost host;

  @After
  public void stop() {
    host.stop();
  }

  /** The phone's contacts: one e-mail address. */
  public static class Contacts extends ContentProvider {
    @Override public boolean onCreate() { return true; }
    /**
     * Ignores the URI, projection, selection and order: every query gets a new one-column cursor
     * with the single address, which matches Bob's account.
     */
    @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
      MatrixCursor cursor = new MatrixCursor(new String[] {ContactsContract.CommonDataKinds.Email.ADDRESS});
      cursor.addRow(new Object[] {"bob@friends.example"});
      return cursor;
    }
    @Override public String getType(Uri uri) { return null; }
    /**
     * Writes change nothing and report no rows.
     */
    @Override public Uri insert(Uri uri, ContentValues values) { return null; }
    @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
    @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
  }

  @Test
  public void contactsFriendsAreFoundAndAdded() throws Exception {
    JobSteps steps = JobSteps.launch("topMenu");
    host = steps.host;
    JobSteps.Account bob = steps.createUser("bob@friends.example", "bob-password", "Bob");
    steps.createUser("amy@friends.example", "amy-password", "Amy");
    // Registering under ContactsContract.AUTHORITY routes the app's contact queries to the stub,
    // so it has to happen before the contacts screen runs.
    Robolectric.buildContentProvider(Contacts.class).create(ContactsContract.AUTHORITY);
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
    steps.logIn("amy@friends.example", "amy-password");

    steps.menu(R.id.tb_profile);
    host.await(TopNavProfileActivity.class);
    steps.menu(R.id.tb_find_friends);
    steps.text("Access your contacts").performClick();
    host.settle();
    steps.text("Bob");

    steps.text("Add all").performClick();
    host.settle();
    // A fresh backend login, so the follow is read from the server rather than from the app's
    // state.
    JobSteps.Account amy = steps.backendLogin("amy@friends.example", "amy-password");
    JsonNode follows = amy.call("/api/follow/is_following/" + bob.id);
    assertTrue(follows.toString(), follows.path("is_following").asBoolean());

    // the Facebook tab offers to connect, with nothing to add yet
    steps.views(TabHost.class).get(0).getTabWidget().getChildTabViewAt(1).performClick();
    host.settle();
    // The prompt must be directly followed by the connect button's text; with no friends found, no
    // Add all shows.
    assertTrue(host.screenText(), host.screenText().contains("Add your friends from Facebook\nConnect to Facebook\n"));
    assertFalse(host.screenText(), host.screenText().contains("Add all"));
  }
}
