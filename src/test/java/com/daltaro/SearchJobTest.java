/*
 * Searches from the toolbar as the fan for "creat", which matches both the creator's name and the
 * tag "#creators". The test checks that the people tab shows only the user and the tags tab only
 * the tag.
 */
package com.daltaro;

import static com.daltaro.JobSteps.FAN;
import static com.daltaro.JobSteps.FAN_PASSWORD;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.creator.xmen.R;
import com.daltaro.activities.SearchActivity;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The toolbar's search finds people on one tab and tags on the other. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class SearchJobTest {

  private JobSteps s;

  @After
  public void stop() {
    s.host.stop();
  }

  @Test
  public void searchFindsPeopleAndTags() throws Exception {
    s = JobSteps.launch("topMenu");
    s.createFan();
    s.creator().postText("Hello #creators");
    // The post is made before logging in, so its tag can already be found.
    s.logIn(FAN, FAN_PASSWORD);
    s.menu(R.id.tb_search);
    assertEquals(SearchActivity.class, s.host.current().getClass());

    // One query serves both tabs; switching tabs does not type it again.
    s.search("creat");
    // waitFor returns the screen text once the given text appears.
    String people = s.waitFor("Creator");
    assertTrue(people, people.contains("Creator"));
    assertFalse(people, people.contains("#creators"));
    s.tab(1);
    String tags = s.waitFor("#creators");
    assertTrue(tags, tags.contains("#creators"));
    // The trailing newline matches "Creator" only where it ends a line, as a person row does.
    assertFalse(tags, tags.contains("Creator\n"));
  }
}
