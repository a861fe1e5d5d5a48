/*
 * Links media playback to the hashtag composer: playback start disables the composer and playback
 * stop enables it again. The presenter is held weakly, so once it has been collected both events
 * do nothing.
 */
package com.daltaro.presenters;

import com.daltaro.utils.PlaybackControls;

import java.lang.ref.WeakReference;

public class ComposerListener implements PlaybackControls
{
	public ComposerListener(ComposerPresenter presenter)
	{
		this.presenter = new WeakReference(presenter);
	}

	@Override
	public void onStart()
	{
		ComposerPresenter composerPresenter = this.presenter.get();
		if(composerPresenter != null)
		{
			composerPresenter.view.disableComposer();
		}
	}

	@Override
	public void onStop()
	{
		ComposerPresenter composerPresenter = this.presenter.get();
		if(composerPresenter != null)
		{
			composerPresenter.view.enableComposer();
		}
	}

	private WeakReference<ComposerPresenter> presenter;
}
