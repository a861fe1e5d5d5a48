package com.daltaro;

import android.widget.TabHost;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets TabHost run its own code under Robolectric: the default shadows keep tabs in a list without
 * indicators and find the tab widget only in the activity's window, so a TabHost built in code
 * (DiscoverFragment) has none. Named, with Spec, in the @Config(shadows) of the tests whose
 * screens hold one.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

  /** Lets TabHost.TabSpec run its own code too. */
  @Implements(TabHost.TabSpec.class)
  public static class Spec {
  }
}
