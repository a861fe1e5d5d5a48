/*
 * Forwards a hashtag chosen in the composer adapter to the presenter's view. The presenter is held
 * through a weak reference so the listener does not keep it alive; once it has been collected,
 * selections are ignored.
 */
package com.daltaro.presenters;

import com.daltaro.adapters.ComposerHashTagAdapter;
import com.daltaro.model.Hashtag;

import java.lang.ref.WeakReference;

public class HashtagSelectionListener implements ComposerHashTagAdapter.ComposerHashTagSelectedListener
{
	public HashtagSelectionListener(ComposerPresenter presenter)
	{
		this.presenter = new WeakReference<ComposerPresenter>(presenter);
	}

	@Override
	public void onHashTagSelected(Hashtag selected)
	{
		ComposerPresenter composerPresenter = this.presenter.get();
		if(composerPresenter != null)
		{
			composerPresenter.view.hashTagSelected(selected);
		}
	}

	private WeakReference<ComposerPresenter> presenter;
}
