/*
 * Dialog tied to a WorkspaceActivity that registers its own runtime class with Component tracking
 * on construction. Subclasses are therefore tracked under their own class.
 */
package com.daltaro.activities;

import android.app.Dialog;
import android.content.Context;

import com.daltaro.model.Component;
import com.daltaro.model.ComponentAwareHandler;

public class ComponentDialog extends Dialog implements ComponentAwareHandler {
	final WorkspaceActivity activity;

	/**
	 * The Dialog is built on activityContext, which may differ from the WorkspaceActivity
	 * reference kept for later use.
	 */
	public ComponentDialog(WorkspaceActivity activity, Context activityContext) {
		super(activityContext);
		this.activity = activity;
		Component.fetchAndTrackComponent(this.getClass());
	}
}
