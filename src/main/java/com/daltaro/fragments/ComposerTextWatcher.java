/*
 * Follows hashtag typing in the composer text and keeps the fragment's search state in step. A '#'
 * typed while no search is active records its position and starts discovery. Later characters
 * extend mHashString and run a search, and a space ends the search. Deletions shrink the search
 * text, going back to discovery at just "#" and ending the search when it is empty. After every
 * change the post button is refreshed and a lone newline is cleared.
 */
package com.daltaro.fragments;

import android.text.Editable;
import android.text.TextWatcher;

class ComposerTextWatcher implements TextWatcher {

    final ComposerFragment composerFragment;

    ComposerTextWatcher(ComposerFragment composerFragment) {
        this.composerFragment = composerFragment;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Edits made by hashTagSelected are skipped, so replacing the search text does not restart
        // or extend a search.
        if (!composerFragment.mIsHashTagSelected) {

            int hashSearchLen = composerFragment.mHashString.length();
            // i2 greater than i1 means characters were added, and the newest one sits at i + i2 -
            // 1. For example, typing 'a' at index 5 gives i=5, i1=0, i2=1, so the character at
            // index 5 is read.
            if (i2 > i1) {
                String newestChar = String.valueOf(charSequence.charAt(i + i2 - 1));
                if (newestChar.equals("#") && hashSearchLen == 0) {
                    composerFragment.mIsHashTagOn = true;
                    composerFragment.mHashTagStartSpan = i;
                    composerFragment.mHashString.append(newestChar);
                    composerFragment.mComposerPresenter.discoverHashtags();

                } else if (newestChar.equals(" ") && composerFragment.mIsHashTagOn) {
                    composerFragment.turnOffHashTag();
                } else if (hashSearchLen > 0 && composerFragment.mIsHashTagOn) {
                    composerFragment.mHashString.append(newestChar);
                    composerFragment.mComposerPresenter.searchHashtags(composerFragment.mHashString.toString());
                }

            } else if (i1 > i2 && hashSearchLen > 0) {
                // Any deletion removes only the last search character, however many characters
                // were deleted. For example, "#cat" becomes "#ca" and searches again, while "#"
                // becomes empty and ends the search.
                composerFragment.mHashString.deleteCharAt(hashSearchLen - 1);
                int newHashLen = composerFragment.mHashString.length();
                if (newHashLen > 1) {
                    composerFragment.mComposerPresenter.searchHashtags(composerFragment.mHashString.toString());
                } else if (newHashLen == 1) {
                    composerFragment.mComposerPresenter.discoverHashtags();
                } else {
                    composerFragment.turnOffHashTag();
                }
            }
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
        composerFragment.togglePostButtonAlpha();
        composerFragment.checkEmptyEnterPress();
    }
}
