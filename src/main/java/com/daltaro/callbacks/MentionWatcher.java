package com.daltaro.callbacks;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListPopupWindow;

import com.creator.xmen.R;
import com.daltaro.AppUtil;
import com.daltaro.UIFactory;
import com.daltaro.activities.ContentPage;
import com.daltaro.adapters.AbstractRollAdapter;
import com.daltaro.model.Comment;
import com.daltaro.model.Mention;
import com.daltaro.model.festival.User;
import com.daltaro.net.Requests;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MentionWatcher implements TextWatcher {

    /**
     * Weak references so the watcher does not keep the view or activity alive.
     */
    private final WeakReference<EditText> editTextRef;
    private final WeakReference<ContentPage> activityRef;

    int mentionStart;
    int mentionEnd;
    int cursorPos;
    char typedChar;
    boolean inserting;
    boolean pendingInsert;
    boolean pendingDelete;
    boolean pendingReplace;
    boolean popupShown;
    ListPopupWindow popup;
    MentionAdapter adapter;

    private Set<Mention> mentions = new HashSet<>();
    private String query;
    private boolean skipNextChange = false;

    public MentionWatcher(ContentPage activity, EditText editText) {
        this.editTextRef = new WeakReference<>(editText);
        this.activityRef = new WeakReference<>(activity);
        setupPopup(editText);
    }

    /**
     * Set flag to avoid updating the mention popup list. Use before tricking the editText.
     */
    public void skipNextChange() {
        // Clears any pending edit so the programmatic change is not treated as a mention edit.
        clearFlags();
        skipNextChange = true;
    }

    /**
     * Extracts mention data between @ and first empty space.
     */
    public void updateQuery(EditText editText) {
        String text = editText.getText().toString();
        // Only the first '@' is looked at; if a second '@' follows, or '@' is the last char, there
        // is no query.
        int start = text.indexOf("@");
        boolean noStartIndex = start == -1;
        boolean anotherStartIndex = start == text.length() - 1 || text.substring(start + 1, text.length()).contains("@");
        if (noStartIndex || anotherStartIndex) {
            query = null;
        } else {
            String subString = text.substring(start, text.length());
            int end = subString.indexOf(" ");
            if (end != -1) {
                // The query runs from '@' up to the first space, e.g. "hi @bob x" gives "@bob".
                query = text.substring(start, end + start);
            } else {
                query = text.substring(start, text.length());
            }
        }
    }


    /**
     * Replaces zero-width mention spans with the persistable mention format before
     * posting the comment.
     *
     * @param editText the editText where user is typing in.
     * @param comment  the comment to be modified with the serialized mentions.
     */
    public void serializeMentions(EditText editText, Comment comment) {
        // All mentions picked in this session are attached, even ones whose text was later
        // removed.
        comment.getPersistableMentions().addAll(mentions);
        String text = editText.getText().toString();
        StringBuilder modifiedText = new StringBuilder(text);
        Matcher matcher = AppUtil.findInvisibleSpans(text);
        while (matcher.find()) {
            Mention mention = comment.getMentionForDisplayableFormat(matcher.group());
            if (mention != null) {
                modifiedText.replace(matcher.start(), matcher.end(), mention.getPersistableMentionFormat());
                // The matcher is reset after each replacement because the persistable format
                // changes the text length and shifts later offsets.
                matcher.reset(modifiedText.toString());
            }
        }
        comment.setText(modifiedText.toString());
    }

    /**
     * Adds the selected member to a list to access information when saving the comment. And
     * substring previous mention text with selected one.
     *
     * @param user     the DTO from the server.
     * @param editText the editText where user is typing in.
     */
    public void insertMention(User user, EditText editText) {
        Mention mention = new Mention(user);
        mentions.add(mention);
        String mentionStr = mention.getDisplayableMentionFormat();
        String text = editText.getText().toString();
        // query must be non-null here; it was set by the last search that filled the popup.
        int start = text.indexOf(query);
        text = text.replaceFirst(Pattern.quote(query), Matcher.quoteReplacement(mentionStr));
        int selection = start + mentionStr.length();
        // A trailing space is appended so typing continues after the mention.
        editText.setText(text + " ");
        UIFactory.formatEditText(editText);
        // Moves the cursor past the added space when it fits, otherwise clamps it to the text
        // length.
        if (editText.length() > selection) {
            selection += 1;
        } else if (selection > editText.length()) {
            selection = editText.length();
        }
        editText.setSelection(selection);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        EditText editText = editTextRef.get();
        if (editText != null) {
            int len = s.length();
            cursorPos = editText.getSelectionStart();
            // Guards against an empty field or a missing selection (-1) before reading the char
            // left of the cursor.
            if (len > 0 && cursorPos >= 0 && (cursorPos - 1) <= s.length()) {
                if (cursorPos > 0) {
                    typedChar = s.charAt(cursorPos - 1);
                }
                // No new scan while an edit from the previous pass is still pending.
                if (!pendingInsert && !inserting) {
                    scanForMention(s, cursorPos - 1);
                }
            }
        }
    }


    @Override
    public void afterTextChanged(Editable s) {
        int len = s.length();
        if (len != 0 && cursorPos >= 0 && (cursorPos - 1) <= len) {
            // Exactly one branch runs per change: delete a broken mention, unwrap an edited
            // mention, or refresh the search.
            if (inserting && !pendingDelete) {
                removeMentionText();
            } else if (pendingInsert && !pendingReplace) {
                replaceMentionText(s);
            } else {
                updatePopup();
            }
        }
    }

    /**
     * Replaces user-input text by getting content in range between indexes known.
     * Sets flag on pendingReplace to prevent duplicate method calls.
     *
     * @param s the editable with all content changed.
     */
    private void replaceMentionText(Editable s) {
        EditText editText = editTextRef.get();
        if (editText != null) {
            // Set before setText, which fires this watcher again, so the nested pass does not
            // replace twice.
            pendingReplace = true;
            // The end index is mentionEnd plus 2, clamped to the text length so subSequence does
            // not overflow.
            int end = mentionEnd + 2 <= s.length() ? mentionEnd + 2 : s.length();
            String searchQuery = s.subSequence(mentionStart, end).toString();
            // Removing the zero-width delimiters turns the mention back into plain searchable
            // text.
            searchQuery = searchQuery.replaceAll(String.valueOf('\u200b'), "");
            StringBuilder allText = new StringBuilder(editText.getText().toString());
            allText.replace(mentionStart, mentionEnd + 2, searchQuery);
            int pos = cursorPos > allText.length() ? allText.length() : cursorPos;
            editText.setText(allText.toString());
            UIFactory.formatEditText(editText);
            editText.setSelection(pos);
            clearFlags();
        }
    }

    /**
     * Removes text in range indicated when mention was typed by user. Text removed is replaced
     * by the char typed by the user before the cursor.
     * Sets flag on pendingDelete to prevent duplicate method calls.
     */
    private void removeMentionText() {
        EditText editText = editTextRef.get();
        if (editText != null) {
            // Set before setText so the re-entrant afterTextChanged does not delete again.
            pendingDelete = true;
            StringBuilder allText = new StringBuilder(editText.getText().toString());
            int length = editText.length();
            int end = mentionEnd <= length ? mentionEnd : length;
            allText.delete(mentionStart, end);
            // A typed zero-width char is not reinserted, so only the delimiter is removed.
            if (typedChar != '\u200b') {
                allText.insert(mentionStart, String.valueOf(typedChar));
            }
            String text = allText.toString().trim();
            editText.setText(text);
            UIFactory.formatEditText(editText);
            // Clamped because trim() may have shortened the text below mentionStart.
            int selection = mentionStart <= editText.length() ? mentionStart : editText.length();
            editText.setSelection(selection);
            clearFlags();
        }
    }

    /**
     * Updates popup showing user search data.
     */
    private void updatePopup() {
        EditText editText = editTextRef.get();
        if (editText != null) {
            popup.setAnchorView(editText);
            // Always searches from page 1 with a reset; the popup is shown again by the adapter on
            // results.
            loadSearchPage(editText, 1, true);
            if (popupShown) {
                popup.dismiss();
                popupShown = false;
            }
        }
    }

    /**
     * Sets all flags back to their default value.
     */
    private void clearFlags() {
        inserting = false;
        pendingInsert = false;
        pendingDelete = false;
        pendingReplace = false;
    }

    /**
     * Scans current content on text field looking for invisible chars used as delimitator when
     * user types in a mention.
     *
     * @param s     Current content.
     * @param start Index from where scan should start.
     */
    private void scanForMention(CharSequence s, int start) {
        EditText editText = editTextRef.get();
        if (editText != null) {
            if (skipNextChange) {
                skipNextChange = false;
                return;
            }
            char[] text = editText.getText().toString().toCharArray();
            int count = 0;
            int index = -1;
            int endIdx = -1;
            // i starts at cursor minus 1 and can be -1, so the i >= 0 check ends the loop at once.
            for (int i = start; i < text.length && i >= 0; i--) {
                if (text[i] == '\u200b') {
                    count++;
                    if (count == 1) {
                        index = i;
                    } else if (count == 2) {
                        endIdx = i;
                    }
                }
            }
            if (count > 0) {
                if (count % 2 != 0) {
                    mentionStart = index;
                    char[] allText = s.toString().toCharArray();
                    // Scans forward from the cursor for the closing delimiter of the mention.
                    for (int i = index + 1; i >= 0 && i < allText.length; i++) {
                        if (allText.length > 0 && allText[i] == '\u200b') {
                            mentionEnd = i;
                            this.pendingInsert = true;
                            return;
                        }
                    }
                } else {
                    // The nearest delimiter is the mention end and the second nearest is its
                    // start.
                    mentionEnd = index;
                    mentionStart = endIdx;
                    // Only a typed delimiter marks the whole mention for removal.
                    if (typedChar == '\u200b') {
                        inserting = true;
                    }
                }
            }
        }
    }

    /**
     * Performs user search request.
     *
     * @param editText   edittext containing data to be queried.
     * @param pageNumber the next page to be loaded.
     */
    final void loadSearchPage(final EditText editText, int pageNumber, boolean reset) {
        updateQuery(editText);
        if (query != null) {
            if (reset) {
                adapter.onRefresh();
            }
            // Strips the '@' and all whitespace to form the server search term.
            String searchTerm = query.replaceFirst("@", "");
            searchTerm = searchTerm.replaceAll("\\s+", "");
            // 15 results per page
            Requests.userSearch(adapter, searchTerm, pageNumber, 15);
        }
    }

    /**
     * Sets up user search popup.
     *
     * @param editText the editText where user is typing in.
     */
    private void setupPopup(final EditText editText) {
        Activity activity = activityRef.get();
        if (activity != null) {
            // The popup and adapter are created only if the activity is still alive; otherwise
            // later popup use would hit a null.
            popup = new ListPopupWindow(activity, null, R.style.DialogFragment, 0);
            popup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            popup.setHeight(UIFactory.popupHeight);
            popup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    popup.dismiss();
                    popupShown = false;
                    User user = adapter.get(position);
                    insertMention(user, editText);
                }
            });
            adapter = new MentionAdapter(activity, this);
            // Later pages keep the current list; a refresh clears it first.
            adapter.setPageLoader(new AbstractRollAdapter.PageLoader() {
                @Override
                public void onNextPage(int pageNumber) {
                    loadSearchPage(editText, pageNumber, false);
                }

                @Override
                public void onRefresh() {
                    adapter.clear();
                }
            });
            popup.setAdapter(adapter);
        }
    }
}
