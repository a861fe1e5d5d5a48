package com.daltaro.fragments;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.AppBarLayout.Behavior;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.creator.xmen.R;
import com.daltaro.AppUtil;
import com.daltaro.UIFactory;
import com.daltaro.VictoriousApp;
import com.daltaro.callbacks.AppException;
import com.daltaro.view.FabTabListener;
import com.daltaro.view.NewPostMenu;

import java.util.ArrayList;
import java.util.List;

/**
 * Abstract base fragment class for stream fragments.
 */
public abstract class AbstractStreamFragment extends AbstractFragment
  implements FabTabListener {
  protected boolean mHasNext = true;
  protected boolean mIsFABMenuOpened = false;

  /**
   * Simple listener forwarder, which keeps a collection of listeners that
   * it forwards to.
   */
  public static class DelegatingScrollListener extends RecyclerView.OnScrollListener {

    private final List<RecyclerView.OnScrollListener> scrollListeners;

    /** Create an empty list of scrolling listeners */
    protected DelegatingScrollListener() {
      scrollListeners = new ArrayList<>();
    }

    /** Add a new scrolling listener to the stack of delegating listeners */
    protected void addDelegatingScrollListener(final RecyclerView.OnScrollListener listener) {
      scrollListeners.add(listener);
    }

    @Override
    public void onScrollStateChanged(final RecyclerView recyclerView, final int newState) {
      for (final RecyclerView.OnScrollListener listener : scrollListeners) {
        listener.onScrollStateChanged(recyclerView, newState);
      }
    }

    @Override
    public void onScrolled(final RecyclerView recyclerView, final int dx, final int dy) {
      for (final RecyclerView.OnScrollListener listener : scrollListeners) {
        listener.onScrolled(recyclerView, dx, dy);
      }
    }
  }


  @Override
  public void closeFABMenu(final FloatingActionButton FABButton) {
    // The menu only opens or closes when the screen's action button is the "Menu Create" item; for
    // other items these calls do nothing.
    if (screen.getActionButtonItem().getIdentifier().equals("Menu Create")) {
      // The flag guards against closing twice, so the close animation is not replayed.
      if (mIsFABMenuOpened) {
        mIsFABMenuOpened = false;
        NewPostMenu.closeNewPostDialog(FABButton);
      }
    }
  }

  /** Override this if the fragment has a more specific error message id */
  protected int getErrorMsgId() {
    return R.string.msg_problem_loading_content;
  }

  /**
   * Default handler for an {@link AppException} raised by an invalid command.
   * This responds by logging the error, showing a message and then popping this fragment from the back stack.
   *
   * @param error
   *    the caught exception
   */
  protected void handleInvalidCommandException(AppException error) {
    AppUtil.handleError(error);

    Toast.makeText(VictoriousApp.getAppContext(), getErrorMsgId(), Toast.LENGTH_LONG).show();

    // Popping the back stack removes the failed stream fragment after the message is shown; it
    // needs an attached fragment manager.
    getFragmentManager().popBackStack();
  }

  /**
   * Returns whether more content is available.
   */
  public boolean hasNext() {
    return mHasNext;
  }

  @Override
  public boolean isFABMenuOpen() {
    return mIsFABMenuOpened;
  }

  /**
   * FAB listener which opens or closes the FAB menu.
   */
  protected View.OnClickListener mFABListener = new View.OnClickListener() {
    @Override
    public void onClick(final View button) {
      // Clicks from anything other than a FloatingActionButton are ignored, which keeps the casts
      // in onFABClicked valid.
      if (button instanceof FloatingActionButton) {
        onFABClicked(button);
      }
    }
  };

  protected void onFABClicked(final View button) {
    if (mIsFABMenuOpened) {
      closeFABMenu((FloatingActionButton) button);
    } else {
      openFABMenu((FloatingActionButton) button);
    }
  }

  @Override
  public void onTabSelected() {
    final FloatingActionButton FABButton =
        (FloatingActionButton) getActivity().findViewById(R.id.fab_add);
    final CoordinatorLayout coordinatorLayout =
        (CoordinatorLayout) getActivity().findViewById(R.id.coordinator_layout);
    final AppBarLayout appBarLayout =
        (AppBarLayout) getActivity().findViewById(R.id.appbar_layout);

    // Expand app bar layout
    if (coordinatorLayout != null && appBarLayout != null) {
      final Behavior behavior =
          (Behavior) ((CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams())
              .getBehavior();
      // A pre-scroll of dy -1000 pushes the app bar fully open when the tab is shown; the consumed
      // array is thrown away.
      behavior.onNestedPreScroll(coordinatorLayout, appBarLayout, null, 0, -1000, new int[2]);
    }

    if (FABButton != null) {
      // Anonymous accounts never see the FAB; others get the click listener and a refresh of the
      // button's look from the scaffold.
      if (model.isAnonAccount()) {
        FABButton.setVisibility(View.GONE);
      } else {
        FABButton.setOnClickListener(mFABListener);
        // initialize FAB Button with the values refreshed from Scaffold
        if (screen != null) {
          UIFactory.setupActionButton(FABButton, screen.getActionButtonItem());
        }
      }
    }
  }

  @Override
  public void onTabUnselected() {
    // do nothing
  }

  public void openFABMenu(final FloatingActionButton FABButton) {
    if (screen != null && screen.getActionButtonItem().getIdentifier().equals("Menu Create")) {
      if (!mIsFABMenuOpened) {
        mIsFABMenuOpened = true;
        // Resets any vertical offset, such as one left by scrolling, so the menu opens from the
        // button's resting place.
        FABButton.setTranslationY(0);
        FABButton.invalidate();
        NewPostMenu.openNewPostDialog(FABButton, this);
      }
    }
  }
}
