/*
 * Click listener for the toolbar navigation icon; it closes VipActivity through closeActivity,
 * which calls onBackPressed.
 */
package com.daltaro.activities;

import android.view.View;

class VipActivity$1
    implements View.OnClickListener
{

    final VipActivity activity;

    @Override
    public void onClick(View view)
    {
        activity.closeActivity(null);
    }

    VipActivity$1(VipActivity activity)
    {
        this.activity = activity;
    }
}
