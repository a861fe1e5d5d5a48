/*
 * Thin wrappers used by the comment list, each handing its work to AppUtil: preview checks,
 * profile display, relative time, badges and error handling. Only linkifyText does its own work.
 * It turns web addresses in a text view into links, styled by UIFactory.styleLinks and made
 * tappable by PaddedLinkMovementMethod.
 */
package com.daltaro;

import android.app.FragmentManager;
import android.content.Context;
import android.text.SpannableString;
import android.text.util.Linkify;
import android.widget.TextView;

import com.daltaro.model.festival.Preview;
import com.daltaro.model.festival.User;
import com.daltaro.view.BadgeViews;

import java.io.IOException;
import java.util.Date;

/**
 * Helpers of the comment list; they share AppUtil's rules.
 */
public final class CommonUtils {

    private CommonUtils() {
    }

    public static boolean isValidPreview(Preview preview) {
        return AppUtil.hasPreviewAssets(preview);
    }

    public static void showProfile(FragmentManager fragmentManager, User user) {
        AppUtil.showUserProfile(fragmentManager, user);
    }

    public static CharSequence formatTimeAgo(Date date) {
        return AppUtil.formatRelativeDate(date);
    }

    /**
     * Makes the web links in the text view's text clickable, in the app's link look.
     */
    public static void linkifyText(TextView view) {
        // Copied into a SpannableString because Linkify and styleLinks both add spans to the text
        // in place.
        SpannableString text = new SpannableString(view.getText());
        Linkify.addLinks(text, Linkify.WEB_URLS);
        // Must run after addLinks, since styleLinks replaces each URLSpan that Linkify added with
        // a LinkSpan that forwards the click.
        UIFactory.styleLinks(text);
        view.setText(text);
        view.setMovementMethod(new PaddedLinkMovementMethod());
    }

    public static boolean hasBadge(User user) {
        return AppUtil.hasBadge(user);
    }

    public static void showBadge(Context context, User user, BadgeViews views, int size) {
        AppUtil.bindFanloyaltyBadge(context, user, views, size);
    }

    public static void logException(IOException e) {
        AppUtil.handleError(e);
    }
}
