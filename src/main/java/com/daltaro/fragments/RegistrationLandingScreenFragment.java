/*
 * Builds the first sign-up screen: a swipeable pager of prompt texts with a dot indicator, one
 * sign-up button for each sign-in option the host lists, and a legal notice with tappable terms
 * and privacy links. onAttach casts the host to LandingScreenCallbacks, and button taps and link
 * taps are reported back through it. createView inflates the layout and keeps its views.
 * activityCreated fills the pager from the screen's prompts or from a resource fallback, adds the
 * buttons, applies colours and fonts from the screen, and binds the indicator to the pager last.
 */
package com.daltaro.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.creator.xmen.R;
import com.daltaro.UIFactory;
import com.daltaro.model.Background;
import com.daltaro.model.ComponentFacade;
import com.daltaro.model.Font;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class RegistrationLandingScreenFragment extends AbstractFragment
{
    @Override
    public View createView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
    {
        mRoot = ( RelativeLayout ) inflater.inflate( R.layout.fragment_modreg_landing_screen, container, false );

        mPager = ( ViewPager ) mRoot.findViewById( R.id.view_pager );
        mSignUpButtons = ( LinearLayout ) mRoot.findViewById( R.id.sign_up_buttons );
        mCirclePageIndicator = ( CirclePageIndicator ) mRoot.findViewById( R.id.indicator );
        mLegalText = ( TextView ) mRoot.findViewById( R.id.legal_text );

        return mRoot;
    }

    private CirclePageIndicator mCirclePageIndicator;
    private LinearLayout mSignUpButtons;
    private ViewPager mPager;
    private RelativeLayout mRoot;
    private TextView mLegalText;
    /**
     * Package-private. Set in onAttach, which throws if the host does not implement
     * LandingScreenCallbacks.
     */
    LandingScreenCallbacks mCallback;

    @Override
    protected void activityCreated( Bundle savedInstanceState )
    {
        List<String> prompts = ComponentFacade.getPrompts( screen );
        // Only a null list falls back to the resource array; an empty list from the screen is used
        // as it is and gives a pager with no pages.
        if ( prompts != null )
        {
            mPager.setAdapter( new InterstitialAdapter( prompts, ComponentFacade.getColorText( screen ), ComponentFacade.getFontHeading1(screen) ) );
        }
        else
        {
            // Passed-in from the resources
            String[] prompts2 = getResources().getStringArray( R.array.modreg_landing_interstitial );
            // Arrays.asList returns a fixed-size list backed by the array, which is enough because
            // the adapter only reads it.
            mPager.setAdapter( new InterstitialAdapter( Arrays.asList(prompts2), ComponentFacade.getColorText( screen ), ComponentFacade.getFontHeading1(screen)) );
        }

        addSignUpButtons();
        applyBackground();
        applyTextStylings();
        applyIndicatorStylings();
        applyLinkifiedLegalText();

        // Bound last, once the pager has its adapter, which the indicator reads to draw one dot
        // per page.
        mCirclePageIndicator.setViewPager( mPager );
    }

    private void addSignUpButtons()
    {
        // Relies on mCallback, which onAttach sets before this runs. Buttons are added in list
        // order, one per entry, so a repeated option yields a repeated button.
        List<String> signInOptions = mCallback.getSignInOptions();

        LayoutInflater inflater = ( LayoutInflater ) this.getActivity().getSystemService( Context.LAYOUT_INFLATER_SERVICE );
        for ( int i = 0; i < signInOptions.size(); i++ )
        {
            // Inflated against mSignUpButtons with attachToRoot false so the container's layout
            // params apply, then added explicitly below.
            FrameLayout signUpButton = ( FrameLayout ) inflater.inflate( R.layout.modreg_signup_button, mSignUpButtons, false);
            TextView signUpButtonTextView = ( TextView ) signUpButton.findViewById( R.id.sign_up_button_title );
            prepareSignUpButtonFor( signInOptions.get( i ), signUpButton, signUpButtonTextView );

            mSignUpButtons.addView( signUpButton );
        }
    }

    private void applyBackground()
    {
        Background background = screen.getBackground();
        UIFactory.applyBackground(mRoot,background);
    }

    private void applyIndicatorStylings()
    {
        int colorAccent = ComponentFacade.getColorAccent( screen );
        // The fill colour marks the dot for the current page; the page colour is used for the
        // other dots.
        mCirclePageIndicator.setFillColor( colorAccent );

        int colorAccentSecondary = ComponentFacade.getColorAccentSecondary( screen );
        mCirclePageIndicator.setPageColor( colorAccentSecondary );
    }

    private void applyLinkifiedLegalText()
    {
        String tosLinkText = this.getResources().getString( R.string.link_text_tos );
        String privacyLinkText = this.getResources().getString( R.string.link_text_privacy_policy );
        // legal_text is a format string that embeds both link texts, so each can be located in the
        // formatted result below.
        String legalText = this.getResources().getString( R.string.legal_text, tosLinkText, privacyLinkText );
        SpannableString ss = new SpannableString(legalText);

        // indexOf finds the first occurrence. For example, "See Terms and Privacy" with
        // tosLinkText "Terms" gives startPos 4 and endPos 9. If the link text were absent from
        // legalText, startPos would be -1 and setSpan would throw.
        int startPos = legalText.indexOf( tosLinkText );
        int endPos = startPos + tosLinkText.length();
        ClickableSpan tosClickableSpan = new ClickableSpan() {
            @Override
            public void onClick( View textView )
            {
                mCallback.onToSClicked();
            }
        };
        // The same range carries both a click handler and an underline, because applyTextStylings
        // gives links the body text colour.
        ss.setSpan( tosClickableSpan, startPos, endPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );
        ss.setSpan( new UnderlineSpan(), startPos, endPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );

        // The positions are reused for the privacy link; as with the terms link, only its first
        // occurrence gets spans.
        startPos = legalText.indexOf( privacyLinkText );
        endPos = startPos + privacyLinkText.length();
        ClickableSpan privacyPolicyClickableSpan = new ClickableSpan() {
            @Override
            public void onClick( View textView )
            {
                mCallback.onPrivacyPolicyClicked();
            }
        };
        ss.setSpan( privacyPolicyClickableSpan, startPos, endPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );
        ss.setSpan( new UnderlineSpan(), startPos, endPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );

        mLegalText.setText( ss );
        // Without LinkMovementMethod the TextView would not route taps to the ClickableSpans.
        mLegalText.setMovementMethod( LinkMovementMethod.getInstance() );
    }

    private void applyTextStylings()
    {
        int colorTextContent = ComponentFacade.getColorTextContent( screen );
        mLegalText.setTextColor( colorTextContent );
        // Links share the body text colour, so only the underline marks them out.
        mLegalText.setLinkTextColor( colorTextContent );

        int colorAccentSecondary = ComponentFacade.getColorAccentSecondary( screen );
        // The highlight colour shows behind a link while it is pressed.
        mLegalText.setHighlightColor( colorAccentSecondary );

        Font fontParagraph = ComponentFacade.getFontParagraph( screen );
        if ( fontParagraph != null )
        {
            UIFactory.applyFont( mLegalText, fontParagraph );
        }

    }

    private void prepareSignUpButtonFor( String signInOption, FrameLayout signUpButton, TextView signUpButtonTextView )
    {
        // The option string is stored as the tag, which the shared signUpListener reads back to
        // tell the buttons apart.
        signUpButton.setTag( signInOption );
        signUpButton.setOnClickListener( signUpListener );
        // Only "twitter", "facebook" and "email" set a label and colour. Any other string keeps
        // the layout's defaults but still reports that string when tapped, and a null option makes
        // the switch throw NullPointerException.
        switch( signInOption )
        {
            case "twitter":
                signUpButtonTextView.setText( R.string.modreg_signup_with_twitter );
                signUpButtonTextView.setBackgroundResource( R.color.tw__blue_default );
                break;
            case "facebook":
                signUpButtonTextView.setText( R.string.modreg_signup_with_facebook );
                signUpButtonTextView.setBackgroundResource( R.color.com_facebook_blue );
                break;
            case "email":
                signUpButtonTextView.setText( R.string.modreg_signup_with_email );
                signUpButtonTextView.setBackgroundResource( R.color.modreg_signup_background );
                break;
        }

        Font fontHeading2 = ComponentFacade.getFontHeading2( screen );
        if ( fontHeading2 != null )
        {
            UIFactory.applyFont( signUpButtonTextView, fontHeading2 );
        }
    }

    private View.OnClickListener signUpListener = new View.OnClickListener() {
        @Override
        public void onClick( View v )
        {
            // prepareSignUpButtonFor gives every sign-up button a String tag, so this cast holds.
            String signUpOption = ( String ) v.getTag();

            mCallback.onSignInOptionClicked( signUpOption );
        }
    };

    public static interface LandingScreenCallbacks
    {
        void onSignInOptionClicked( String signInOption );
        void onPrivacyPolicyClicked();
        void onToSClicked();
        List<String> getSignInOptions();
    }

    @Override
    public void onAttach( Activity activity )
    {
        super.onAttach( activity );

        // Verify the container activity has implemented the callback interface
        try
        {
            mCallback = ( RegistrationLandingScreenFragment.LandingScreenCallbacks ) activity;
        }
        catch ( ClassCastException e )
        {
            throw new ClassCastException( activity.toString() + " must implement LandingScreenCallbacks" );
        }
    }

    /**
     * Static, so it holds no reference to the fragment; its texts, colour and font all come
     * through the constructor.
     */
    static class InterstitialAdapter extends PagerAdapter
    {
        /**
         * The constructor replaces this initial empty list with its argument.
         */
        List<String> interstitialTexts = new ArrayList<String>();

        int promptColor;
        Font promptFont;

        InterstitialAdapter( List<String> interstitialTexts, int promptColor, Font promptFont )
        {
            this.interstitialTexts = interstitialTexts;
            this.promptColor = promptColor;
            this.promptFont = promptFont;
        }

        @Override
        public int getCount()
        {
            // An empty list gives zero pages.
            return interstitialTexts.size();
        }

        @Override
        public boolean isViewFromObject( View view, Object object )
        {
            // instantiateItem returns the page view itself as the key, so an identity comparison
            // is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem( ViewGroup container, int position )
        {
            // The layout's root must be a TextView because it is cast directly. The view is added
            // to the container here, as PagerAdapter requires, and destroyItem removes it.
            View view = LayoutInflater.from( container.getContext() ).inflate( R.layout.modreg_landing_interstitial, container, false );
            TextView text = ( TextView ) view;
            text.setText( interstitialTexts.get( position ) );
            applyPromptStyling( text );
            container.addView( view );

            return view;
        }

        @Override
        public void destroyItem( ViewGroup container, int position, Object object )
        {
            container.removeView( ( View ) object );
        }

        private void applyPromptStyling( TextView interstitial )
        {
            interstitial.setTextColor( promptColor );
            // A null font leaves the layout's typeface on the prompt.
            if ( promptFont != null )
            {
                UIFactory.applyFont( interstitial, promptFont );
            }
        }
    }
}
