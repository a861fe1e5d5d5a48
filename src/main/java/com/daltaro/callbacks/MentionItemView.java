/*
 * A row view for the mention popup. It stacks vertically a horizontal line, which holds a round
 * avatar and the user's name, and a full-width divider below it. The avatar and nameLabel fields
 * are package-visible so the adapter can fill them.
 */
package com.daltaro.callbacks;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltaro.UIFactory;
import com.sileria.android.Tools;

import de.hdodenhof.circleimageview.CircleImageView;

class MentionItemView extends LinearLayout {

    CircleImageView avatar;
    TextView nameLabel;

    MentionItemView(Context c) {
        super(c);
        Tools t = new Tools(c);
        LayoutParams me = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        setLayoutParams(me);
        setOrientation(VERTICAL);

        LinearLayout mainView = new LinearLayout(c);
        mainView.setPadding(UIFactory.horizontalSpacing, UIFactory.itemPadding, UIFactory.itemPadding, UIFactory.itemPadding);

        avatar = new CircleImageView(c);
        LayoutParams ap = new LayoutParams(UIFactory.avatarSize, UIFactory.avatarSize);
        avatar.setLayoutParams(ap);
        mainView.addView(avatar);

        // Zero width with weight 1 makes the label take all the width left after the avatar.
        LayoutParams tp = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
        nameLabel = UIFactory.createTextView("", UIFactory.labelTextSize, Color.BLACK, t);
        nameLabel.setPadding(UIFactory.horizontalSpacing, 0, 0, 0);
        nameLabel.setLayoutParams(tp);
        nameLabel.setGravity(Gravity.FILL);
        mainView.addView(nameLabel);

        // A divider line dividerHeight tall, spanning the row width in dividerColor.
        LinearLayout separator = new LinearLayout(c);
        LayoutParams sp = new LayoutParams(LayoutParams.MATCH_PARENT, UIFactory.dividerHeight);
        separator.setLayoutParams(sp);
        separator.setBackgroundColor(UIFactory.dividerColor);

        addView(mainView);
        addView(separator);
    }
}
