/*
 * Builds the badge views that sit on a profile avatar inside a RelativeLayout: a hexagonal loyalty
 * badge, a filled circle for creators, and a centred level caption. Both badge builders size their
 * view from one size value, give it the id badge, and anchor it to the sibling with id avatar, so
 * the avatar must already be in that layout. addLevelLabel anchors its caption to the badge id, so
 * it must run after one of the badge builders on the same layout.
 */
package com.daltaro.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.creator.xmen.R;
import com.daltaro.UIFactory;
import com.daltaro.model.FanLoyalty;
import com.sileria.android.Tools;

public class BadgeFactory
{
	static final int badgeWidth  = UIFactory.BADGE_SIZE;
	static final int badgeHeight = UIFactory.BADGE_SIZE;
	static final float badgeMargin = UIFactory.BADGE_MARGIN;

	/**
	 * Only the instance builders use this context; addLoyaltyBadge is static and takes its context
	 * from the layout it is given.
	 */
	private Context context;

	public BadgeFactory(Context context)
	{
		this.context = context;
	}
	
	/**
	 * Divides by the square root of 3. hexWidth multiplies by that same root, so
	 * hexWidth(toCircumradius(r)) comes back as roughly r, truncated to an int.
	 */
	private static double toCircumradius(double inRadius)
	{
		return  inRadius /(Math.sqrt(3));
	}
	
	public static ImageView addLoyaltyBadge(RelativeLayout layout, double circumRadius, boolean addLabel,  boolean isLocked, FanLoyalty loyalty) 
	{
		// A labelled badge needs loyalty data, so this combination fails before any view is made;
		// without a label, loyalty may be null.
		if (addLabel && loyalty == null)
		{
			throw new IllegalArgumentException("a non-null loyalty obj is needed for progress percentage!");
		}
		
		// Worked numbers for circumRadius 100: halfSize is 50 and inRadius is 50/√3 ≈ 28.87. The
		// width is about 50; the int cast truncates, so float error can bring it down to 49. The
		// height is (int)57.7, which is 57, so the view box is taller than it is wide.
		double halfSize = circumRadius/2;
		double inRadius = toCircumradius(halfSize);
		
		final double  hexWidth  = hexWidth(inRadius);
		final double  hexHeight = hexHeight(inRadius);
		
		final ImageView view = new HexagonLoyaltyView(layout.getContext(), (int)hexWidth, (int)hexHeight, inRadius, addLabel, loyalty, isLocked);
		view.setId(R.id.badge);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int)hexWidth, (int)hexHeight);
		
		params.addRule(RelativeLayout.ALIGN_TOP, R.id.avatar);
		params.addRule(RelativeLayout.RIGHT_OF, R.id.avatar);

		// The negative left margin pulls the badge back by half its width so it straddles the
		// avatar's right edge. The top margin moves it down by half the passed size.
		params.setMargins((int) (-hexWidth/2), (int)halfSize, 0, 0);
		
		view.setLayoutParams (params);
		
		layout.addView (view);
		
		return view;
	}
	
	/**
	 * Box height is twice the radius, truncated.
	 */
	private static int hexHeight(double radius)
	{
		return (int) (radius * 2);
	}

	/**
	 * Box width is the radius times √3, truncated.
	 */
	private static int hexWidth(double radius)
	{
		return (int) (radius * Math.sqrt(3));
	}
	
	public ImageView addCreatorBadge(double circumRadius, RelativeLayout layout)
	{
		final double radius = circumRadius / 2;

		// Both sizes come from the same cancelling pair as the loyalty badge. For a size of 100,
		// radius is 50, sideLength is about 50, and centerMargin is half of that with integer
		// division, so 25.
		final int centerMargin = hexWidth(toCircumradius(radius)) / 2;
		
		Paint paint = new Paint();
		paint.setStyle(Paint.Style.FILL);
		
		paint.setColor(ContextCompat.getColor(context, R.color.creator_green));
		
		int sideLength = hexWidth(toCircumradius(radius));
		// A new ARGB_8888 bitmap is fully transparent, so only the circle of radius centerMargin
		// centred at (centerMargin, centerMargin) is painted. With an odd side such as 49,
		// centerMargin is 24, which leaves a one-pixel transparent strip on the right and bottom.
		Bitmap bitmap = Bitmap.createBitmap(sideLength, sideLength, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawCircle(centerMargin, centerMargin, centerMargin, paint);
		
		final ImageView view = new ImageView(context);
		view.setId(R.id.badge);
		
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(sideLength, sideLength);
		
		params.addRule(RelativeLayout.ALIGN_TOP, R.id.avatar);
		params.addRule(RelativeLayout.RIGHT_OF, R.id.avatar);

		// The placement matches the loyalty badge: it overlaps the avatar's right edge by half its
		// width and moves down by radius.
		params.setMargins(-centerMargin, (int)radius, 0, 0);
		
		view.setLayoutParams (params);
		
		view.setImageDrawable(new BitmapDrawable(context.getResources(), bitmap));
		
		layout.addView (view);

		return view;
	}

	/** 
	 * creates the level textView centered on a badge
	 *  
	 * @param isVerified shows the creator check instead of the level number
	 * @param loyaltyLevel the level number to show
	 * @param showLevelLabel adds the word level above the number
	 * @param layout the container holding the badge
	 * @return the view showing the level number or the creator check
	 */
	public TextView addLevelLabel(boolean isVerified, int loyaltyLevel, boolean showLevelLabel, RelativeLayout layout) 
	{
		Tools tools = new Tools(context);
		 
		//add the word level above the level integer
		LinearLayout vertical = new LinearLayout(context);
		vertical.setOrientation(LinearLayout.VERTICAL);
		vertical.setGravity(Gravity.CENTER);
		
		// Aligning all four edges to the view with id badge makes this wrapper cover the badge
		// exactly, and its CENTER gravity centres the caption inside it. A badge must therefore
		// already be in this layout.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_TOP, R.id.badge);
		params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.badge);
		params.addRule(RelativeLayout.ALIGN_LEFT, R.id.badge);
		params.addRule(RelativeLayout.ALIGN_RIGHT, R.id.badge);
		vertical.setLayoutParams (params);
		
		// The word level is added only for non-creator badges that ask for it; a verified badge
		// shows just the check.
		if (!isVerified && showLevelLabel)
		{
			TextView levelLabel = UIFactory.createTextView(R.string.fanloyalty_level, UIFactory.FONT_BADGE_CAPTION, Color.WHITE, tools);
			levelLabel.setId(R.id.badge_level_textlabel);
			levelLabel.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			vertical.addView (levelLabel);

		}
		
		TextView levelView = UIFactory.createTextView(isVerified ? context.getString(R.string.creator_check) : String.valueOf(loyaltyLevel), UIFactory.FONT_BADGE_NUMBER, Color.WHITE, tools);
		levelView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		levelView.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.TOP);
		levelView.setId(R.id.badge_level);
		// The tag stores a Boolean for whether this caption is the creator check, so code that
		// holds only the TextView can tell the two kinds apart.
		levelView.setTag(isVerified);
		
		vertical.addView (levelView);

		layout.addView (vertical);
	
		// Returns the number view rather than its wrapper, so callers can restyle the text; the
		// wrapper stays in the layout.
		return levelView;
	}

}
