/*
 * Starts TrophyActivity from the stored context on every click, whatever view was clicked.
 */
package com.daltaro;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.daltaro.activities.TrophyActivity;

final class TrophyClickListener implements View.OnClickListener {
    final Context context;

    TrophyClickListener(final Context context) {
        this.context = context;
    }

    @Override
    public void onClick(final View v) {
        final Intent intent = new Intent(context, TrophyActivity.class);
        context.startActivity(intent);
    }
}
