package com.daltaro.callbacks;

import android.animation.Animator;

/**
 * Animator listener that ignores every callback; subclasses override only those they need.
 */
public abstract class AnimatorListenerBase implements Animator.AnimatorListener
{
	@Override
	public void onAnimationStart(Animator animation)
	{
	}

	@Override
	public void onAnimationEnd(Animator animation)
	{
	}

	/**
	 * After a cancel, Animator also calls onAnimationEnd, so a subclass that overrides both sees
	 * both.
	 */
	@Override
	public void onAnimationCancel(Animator animation)
	{
	}

	@Override
	public void onAnimationRepeat(Animator animation)
	{
	}
}
