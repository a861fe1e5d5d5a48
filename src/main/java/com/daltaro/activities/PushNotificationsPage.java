/*
 * Builds the push-notification switches from three arrays that line up by index: TYPES names the
 * preference sent to the model, LABELS gives each row its text, and the values read from the
 * model's DevicePreferences set the starting state. A row is added for each index of TYPES. Each
 * switch's listener captures its own type and saves only that one preference when the switch is
 * flipped. When no preferences are loaded, no rows are built.
 */
package com.daltaro.activities;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.creator.xmen.R;
import com.daltaro.UIFactory;
import com.daltaro.model.DevicePreferences;
import com.daltaro.net.DevicePreferencesRequest;

/**
 * Settings screen for push notifications: one switch per kind of notification, showing this
 * device's preferences; a change is saved at once (Model.updatePreference). Uses the preference
 * table layouts of the experiments screen.
 */
public class PushNotificationsPage extends BaseActivity {

    /**
     * Kept in the same order as LABELS and as the values array in createPage. The loop runs over
     * TYPES.length, so a LABELS array that is shorter would throw ArrayIndexOutOfBoundsException,
     * and a different order would put the wrong text or state on a switch.
     */
    private static final DevicePreferencesRequest.Type[] TYPES = {
            DevicePreferencesRequest.Type.notification_creator_post,
            DevicePreferencesRequest.Type.notification_comment_post,
            DevicePreferencesRequest.Type.notification_follow_post,
            DevicePreferencesRequest.Type.notification_private_message,
            DevicePreferencesRequest.Type.notification_new_follower,
            DevicePreferencesRequest.Type.notification_tag_post,
            DevicePreferencesRequest.Type.notification_mention,
            DevicePreferencesRequest.Type.notification_likes
    };

    /**
     * String resources for the row text; entry i labels the switch for TYPES[i].
     */
    private static final int[] LABELS = {
            R.string.push_creator_post,
            R.string.push_comment_post,
            R.string.push_follow_post,
            R.string.push_private_message,
            R.string.push_new_follower,
            R.string.push_tag_post,
            R.string.push_mention,
            R.string.push_likes
    };

    @Override
    protected void createPage(Bundle savedInstanceState) {
        setContentView(R.layout.experiments_preferences);
        Resources resources = getResources();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView navigationTitle = (TextView) toolbar.findViewById(R.id.topbar_title);
        // The toolbar's back control just closes the screen; nothing is left to save, since each
        // change is sent when it is made.
        UIFactory.setupToolbar(toolbar, navigationTitle, resources.getString(R.string.push_notifications), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The shared preferences layout has a device id view that is hidden here.
        findViewById(R.id.device_id).setVisibility(View.GONE);

        DevicePreferences preferences = model.getDevicePreferences();
        // The preferences are loaded after login; without them nothing can be shown or saved, so
        // they are asked for again and the screen closes.
        if (preferences == null) {
            model.loadDevicePreferences();
            Toast.makeText(this, R.string.msg_problem_loading_content, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // These are Boolean objects and may be null; they are read in the same order as TYPES.
        Boolean[] values = {
                preferences.getNotificationCreatorPost(),
                preferences.getNotificationCommentPost(),
                preferences.getNotificationFollowPost(),
                preferences.getNotificationPrivateMessage(),
                preferences.getNotificationNewFollower(),
                preferences.getNotificationTagPost(),
                preferences.getNotificationMention(),
                preferences.getNotificationLikes()
        };

        TableLayout table = (TableLayout) findViewById(R.id.experiments_preferences);
        LayoutInflater inflater = getLayoutInflater();
        for (int i = 0; i < TYPES.length; i++) {
            // A final copy so that the anonymous listener below keeps this row's type rather than
            // the loop index.
            final DevicePreferencesRequest.Type type = TYPES[i];
            // Inflated against the table so it gets the table's layout params, but not attached
            // until addView below.
            TableRow row = (TableRow) inflater.inflate(R.layout.experiments_tablerow, table, false);
            ((TextView) row.findViewById(R.id.experiments_table_row_text)).setText(LABELS[i]);

            Switch toggle = (Switch) row.findViewById(R.id.experiments_table_row_button);
            // A null value shows as off, and no unboxing of null can throw.
            toggle.setChecked(Boolean.TRUE.equals(values[i]));
            // The listener is attached only after setChecked, so putting the saved state on the
            // switch does not send an update back.
            toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    model.updatePreference(type, isChecked);
                }
            });
            table.addView(row);
        }
    }
}
