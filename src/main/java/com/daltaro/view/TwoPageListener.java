package com.daltaro.view;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.daltaro.UIFactory;

/**
 * On each scroll frame, for pages strictly between -1 and 1, fades the owner's background layer,
 * updates the text, and swings the preview with a damped-sine rotation and a sine-shaped sideways
 * shift.
 */
class TwoPageListener implements ViewPager.PageTransformer
{
	final MarqueeTwoView owner;
	/**
	 * Stays -1 until a page first sits exactly at centre, then takes its value from UIFactory.
	 * While it is -1, the shift is scaled by -1.
	 */
	int translationDistance;

	TwoPageListener(MarqueeTwoView owner)
	{
		this.owner = owner;
		translationDistance = -1;
	}

	@Override
	public void transformPage(View page, float position)
	{
		boolean isFirstPosition = position == 0;

		if (position <= -1.0 || position >= 1.0)
			return;

		owner.setLayerAlpha(page, position);
		owner.updateCaptionAndHeadline(page, position);

		View mainView = owner.adapter.getMarqueePagePreview(page);

		float p = Math.abs(position);
		// sin(x)/x with x = 3π(1−|p|) is about 0 at centre and tends to ±30 degrees near the
		// edges. At p = 0.5, x ≈ 4.71, so the angle ≈ -0.212*30 ≈ -6.4 degrees.
		double x = 3 * Math.PI * (1 - p);
		double angle = Math.sin(x) / x;
		angle *= Math.signum(position);
		angle *= 30;

		mainView.setRotation((float) angle);

		// sin(π(1−p)) peaks at p = 0.5, so a page half a page out shifts by the full
		// translationDistance; its direction comes from the sign of the position.
		double sineCoefficient = Math.sin(Math.PI * (1 - p)) * -1;
		sineCoefficient *= translationDistance;
		sineCoefficient *= Math.signum(position);

		mainView.setTranslationX((int) sineCoefficient);

		if (isFirstPosition)
		{
			// At exact centre, rotation and shift are reset to zero, because sin(3π) in doubles is
			// not exactly 0.
			mainView.setRotation(0);
			mainView.setTranslationX(0);

			if (translationDistance == -1)
				translationDistance = UIFactory.pageTranslationDistance;
		}
	}
}
