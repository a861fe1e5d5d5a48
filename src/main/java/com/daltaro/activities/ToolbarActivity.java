/*
 * Abstract base activity that builds a simple top toolbar with a back arrow that calls
 * onBackPressed. It applies the nav bar background color, title style and icon tint from the
 * shared UI settings, and sends setTitle to the toolbar's own title view.
 */
package com.daltaro.activities;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.creator.xmen.R;
import com.daltaro.UIFactory;
import com.daltaro.model.ComponentFacade;

public abstract class ToolbarActivity extends BaseActivity {

    TextView titleView;

    @Override
    protected void createPage(Bundle savedInstanceState) {
        // Subclasses inherit this layout, which must contain a toolbar view holding a title
        // TextView.
        setContentView(R.layout.activity_top_nav_simple);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.toolbar_back_arrow);
        toolbar.setBackgroundColor(ComponentFacade.getNavBarBackgroundColor());

        titleView = (TextView) toolbar.findViewById(R.id.title);
        UIFactory.styleNavBarTitle(titleView);
        // Tints the icon set two lines earlier, so the order of these calls matters.
        UIFactory.tintNavBarIcon(toolbar.getNavigationIcon());

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    @Override
    public void setTitle(CharSequence title) {
        // titleView is assigned in createPage, so calling setTitle before createPage throws
        // NullPointerException.
        titleView.setText(title);
    }
}
