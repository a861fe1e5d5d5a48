/*
 * Drives the close-up screen for one content item by turning actions from the host into requests
 * and view updates. Each action reads the viewed content from the host at call time. onAttached
 * must run before isAnonAccount, because it is the only place model is assigned. It also looks up
 * this screen's component and hands it back to the host.
 */
package com.daltaro.presenters;

import com.creator.xmen.R;
import com.daltaro.activities.CloseUpViewHost;
import com.daltaro.fragments.CloseUpViewVideoFragment;
import com.daltaro.fragments.RelatedContentFragment;
import com.daltaro.interactions.ContentActionView;
import com.daltaro.model.ComponentAwareHandler;
import com.daltaro.model.Model;
import com.daltaro.model.PerfAnalytics$Event;
import com.daltaro.model.PerfAnalytics;
import com.daltaro.model.festival.CloseUpViewComponent;
import com.daltaro.model.festival.Content;
import com.daltaro.model.festival.User;
import com.daltaro.model.festival.ViewedContent;
import com.daltaro.model.festival.ViewerEngagements;
import com.daltaro.net.Requests;

/** Presenter for the close-up view of a content item. **/
public class CloseUpViewPresenter
	implements ContentActionView, ComponentAwareHandler
{
	public CloseUpViewPresenter(CloseUpViewHost view) {
		this.view = view;
	}

	// Analytics wrapper
	@Override
	public void endTrackingFor(PerfAnalytics$Event event) {
		PerfAnalytics.endTrackingFor(event);
	}

	@Override
	public void flag() {
		Content content = view.getViewedContent().getContent();
		if(content != null) {
			// When there is content, the flag result goes to FlagCallback, which holds the host
			// weakly and shows the outcome as a toast.
			Requests.flagContent(new FlagCallback(view), content.getId(), Model.getInstance().getInitData().getNetworkResources().getContentFlagURL());
		}
	}

	// Model accessor
	@Override
	public boolean isAnonAccount() {
		return model.isAnonAccount();
	}

	public void issueViewStartTrackingPing() {

	}

	@Override
	public void onAttached() {
		model = Model.getInstance();
		// The component is looked up by the runtime class, so a subclass would get its own
		// component entry.
		component = (CloseUpViewComponent)model.getComponent(getClass());
		view.initPresenter(component, view, this);
	}

	@Override
	public void refreshVoteIcon() {
		// Without engagement data the icon is left unchanged.
		ViewerEngagements ve = view.getViewedContent().getViewerEngagements();
		if(ve != null) {
			view.setUpvoted(ve.isLiking());
		}
	}

	@Override
	public void renderImageContent() {
		view.showMedia();
	}

	@Override
	public void showActionBar() {
		view.showToolbar();
	}

	@Override
	public void showUserProfile() {
		User user = view.getViewedContent().getAuthor();
		view.openProfile(user);
	}

	@Override
	public void startFragmentForRelatedContent() {
		view.showFragmentAt(RelatedContentFragment.getCloseUpViewInstance(view.getViewedContent()), R.id.related_content_fragment_container);
	}

	@Override
	public void startFragmentForVideo(ViewedContent vcontent) {
		// Only video items open the video fragment; for other items this does nothing.
		if(vcontent.isVideo()) {
			view.showFragment(new CloseUpViewVideoFragment(vcontent.getContent().getVideo()));
		}
	}

	@Override
	public void vote(boolean downvote)
	{
		Content content = view.getViewedContent().getContent();

		// Apply state change immediately (don't wait for server callback)
		ViewerEngagements ve = view.getViewedContent().getViewerEngagements();
		if(ve != null) {
			// A downvote sets liking to false and an upvote sets it to true.
			ve.setLiking(!downvote);
		}

		if(content != null) {
			// vote(true) posts to the un-upvote URL and vote(false) to the upvote URL. No request
			// is sent when the content is null, but the icon is still updated.
			String url = downvote ?
					Model.getInstance().getInitData().getNetworkResources().getContentUnupvoteURL()
					: Model.getInstance().getInitData().getNetworkResources().getContentUpvoteURL();

			Requests.voteContent(content.getId(), url);
		}

		// Refresh UI
		view.setUpvoted(!downvote);
	}

	/**
	 * Package-private; null until onAttached runs.
	 */
	Model model;
	private CloseUpViewComponent component;
	private CloseUpViewHost view;
}
