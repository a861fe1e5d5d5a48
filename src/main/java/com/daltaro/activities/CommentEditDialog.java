/*
 * Builds an alert dialog around an EditText that is the dialog's own input field, with cancel and
 * confirm buttons split by separators. bindComment loads a comment's current text and remembers
 * the comment. Confirm passes this field and that comment to the page's editComment and then
 * dismisses, while cancel only dismisses. The dialog is created in the constructor but not shown
 * here.
 */
package com.daltaro.activities;

import android.app.AlertDialog;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.creator.xmen.R;
import com.daltaro.UIFactory;
import com.daltaro.adapters.CommentAdapter.CommentViewHolder;
import com.daltaro.model.Comment;
import com.sileria.android.Resource;
import com.sileria.android.Tools;

class CommentEditDialog extends EditText {

    /**
     * Set by bindComment; confirm sends whatever comment was bound last.
     */
    Comment comment;
    ContentPage page;
    AlertDialog dialog;

    CommentEditDialog(final ContentPage pContentPage) {
        super(pContentPage);
        // Removes the default EditText background so the white dialog box shows through.
        setBackgroundDrawable(null);

        page = pContentPage;
        final Tools t = new Tools(page);

        // Build the dialog's content.
        LinearLayout dialogBox = new LinearLayout(page);
        dialogBox.setBackgroundColor(Color.WHITE);
        dialogBox.setOrientation(LinearLayout.VERTICAL);
        // The font size is in scaled pixels, so it follows the user's text size setting.
        setTextSize(TypedValue.COMPLEX_UNIT_SP, UIFactory.inputFont.getFontSize());
        setTextColor(Color.BLACK);
        setTypeface(UIFactory.getTypeface(UIFactory.inputFontFamily));
        setPadding(UIFactory.paddingWide, UIFactory.paddingNarrow, UIFactory.paddingWide, UIFactory.paddingNarrow);

        // Build the button bar.
        LinearLayout buttonBar = new LinearLayout(page);
        buttonBar.setBackgroundColor(UIFactory.buttonBarColor);
        // Zero width with weight 1 lets the two buttons share the bar's width equally.
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
        TextView cancelButton = UIFactory.createTextView(Resource.getString(R.string.cancel), UIFactory.buttonFont, Color.BLACK, t);
        TextView confirmButton = UIFactory.createTextView(Resource.getString(R.string.confirm), UIFactory.buttonFont, Color.BLACK, t);
        cancelButton.setLayoutParams(buttonParams);
        confirmButton.setLayoutParams(buttonParams);
        cancelButton.setPadding(UIFactory.paddingWide, UIFactory.paddingNarrow, UIFactory.paddingNarrow, UIFactory.paddingNarrow);
        confirmButton.setPadding(UIFactory.paddingWide, UIFactory.paddingNarrow, UIFactory.paddingNarrow, UIFactory.paddingNarrow);

        // Build a horizontal separator.
        LinearLayout lineView = new LinearLayout(page);
        lineView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UIFactory.separatorSize));
        lineView.setBackgroundColor(UIFactory.separatorColor);

        // Build a vertical separator.
        LinearLayout vLineView = new LinearLayout(page);
        vLineView.setOrientation(LinearLayout.VERTICAL);
        vLineView.setLayoutParams(new LinearLayout.LayoutParams(UIFactory.separatorSize, LinearLayout.LayoutParams.MATCH_PARENT));
        vLineView.setBackgroundColor(UIFactory.separatorColor);

        // Assemble all parts.
        buttonBar.addView(cancelButton);
        buttonBar.addView(vLineView);
        buttonBar.addView(confirmButton);
        // The field itself is the first child, above the horizontal separator and the button bar.
        dialogBox.addView(this);
        dialogBox.addView(lineView);
        dialogBox.addView(buttonBar);
        dialog = new AlertDialog.Builder(page).setView(dialogBox).create();

        // Set listeners.
        cancelButton.setOnClickListener( new OnClickListener() {
            public void onClick(View v) {
                dismissDialog();
            }
        });

        confirmButton.setOnClickListener( new OnClickListener() {
            public void onClick(View v) {
                // The page reads the edited text from this field and the comment from the bound
                // value.
                page.editComment(CommentEditDialog.this, comment);
                dismissDialog();
            }
        });
    }

    final void dismissDialog() {
        dialog.dismiss();
    }

    public void bindComment(Comment pComment, CommentViewHolder pCommentViewHolder) {
        comment = pComment;
        // Copies the text shown in the list row, then puts the cursor at the end for editing.
        setText(pCommentViewHolder.getCommentText().getText());
        setSelection(length());
    }
}
