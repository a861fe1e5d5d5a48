/*
 * Runs a two-step password reset dialog in a ViewFlipper. Page 0 asks for the emailed code; page 1
 * reuses the inherited password, confirmation and submit fields. Pressing done in the code field
 * sends the code and device token with a ResetPwdCallback, which advances the flipper on success.
 * submit then validates the two passwords and sends the new password, code and token through
 * Model. The device token and reset email come only from the arguments that showForgotPwdFrag
 * stores.
 */
package com.daltaro.fragments;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.ViewFlipper;

import com.creator.xmen.R;
import com.daltaro.AppUtil;
import com.daltaro.UIFactory;
import com.daltaro.Toolkit;
import com.daltaro.model.Model;
import com.daltaro.net.Requests;
import com.daltaro.utils.FieldError;
import com.daltaro.utils.FormValidator;
import com.sileria.android.Resource;
import com.sileria.android.Tools;

public class ForgotPwdFragment extends AbstractLoginFragment implements OnEditorActionListener
{
	private EditText code;
	ViewFlipper flipper;

	public static void showForgotPwdFrag(Activity activity, String deviceToken, String resetEmail)
	{
		final FragmentManager fm = activity.getFragmentManager();
		DialogFragment dialogFrag = (DialogFragment) fm.findFragmentByTag(AppUtil.forgotPwdFragmentClassName);
		DialogFragment frag;
		Bundle bundle;
		// A new dialog is shown only when none with this tag is attached, so repeated calls do not
		// stack duplicate dialogs.
		if (dialogFrag == null || !dialogFrag.isAdded())
		{
			bundle = new Bundle();
			bundle.putString("device_token", deviceToken);
			bundle.putString("email", resetEmail);
			frag = new ForgotPwdFragment();
			frag.setArguments(bundle);
			frag.show(fm, AppUtil.forgotPwdFragmentClassName);
		}
	}

	@Override
	protected void createContent()
	{
		this.flipper = new ViewFlipper(this.activity);
		this.flipper.addView(createCodeView());
		this.flipper.addView(createFields(false, true));
		// The inherited password field and submit button exist only after createFields, so they
		// are relabelled afterwards for the reset step.
		this.password.setHint(R.string.new_password);
		this.submit.setText(R.string.update);
		this.mainLayout.addView(flipper, Tools.linearParam(-1, 0, 1f));
	}

	private ViewGroup createCodeView()
	{
		LinearLayout mainLayout = new LinearLayout(activity);
		Toolbar toolbar = (Toolbar) getActivity().getLayoutInflater().inflate(R.layout.toolbar, mainLayout, false);
		UIFactory.setupToolbar(toolbar, (TextView) toolbar.findViewById(R.id.topbar_title), getResources().getString(R.string.login),
				new OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						cancel();
					}
				}
		);
		// This zero-sized focusable view takes the initial focus, so the code field does not start
		// focused.
		final View codeFocusholder = mTools.newView();
		codeFocusholder.setFocusable(true);
		codeFocusholder.setFocusableInTouchMode(true);
		codeFocusholder.requestFocus();
		final TextView title = UIFactory.createLabel(R.string.thanks, UIFactory.titleTextSize, 0xff000000, mTools);
		title.setPadding(0, UIFactory.contentPadding, 0, 0);
		// -16777216 is the same opaque black as 0xff000000 used for the title.
		final TextView msg = UIFactory.createLabel(R.string.msg_email_sent, UIFactory.messageTextSize, -16777216, mTools);
		msg.setPadding(UIFactory.contentPadding, UIFactory.textPadding, UIFactory.contentPadding, UIFactory.textPadding);
		this.code = UIFactory.createEditText(R.string.enter_code, mTools);
		this.code.setImeOptions(EditorInfo.IME_ACTION_DONE);
		// The no-suggestions flag is ORed into the field's existing input type instead of
		// replacing it.
		this.code.setInputType(this.code.getInputType() | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
		this.code.setOnEditorActionListener(this);
		final TextView resend = UIFactory.createLabel(R.string.resend_email, UIFactory.linkTextSize, UIFactory.linkColor, mTools);
		resend.setPadding(0, UIFactory.contentPadding, 0, 0);
		resend.setPaintFlags(resend.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		resend.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				ForgotPwdFragment.this.resend();
			}
		});
		LayoutParams p = Tools.linearParam(-1, -2);
		p.setMargins(UIFactory.contentPadding, 0, UIFactory.contentPadding, 0);
		mainLayout.setOrientation(1);
		// Gravity 1 is CENTER_HORIZONTAL, which centres the labels in the vertical layout.
		mainLayout.setGravity(1);
		mainLayout.addView(toolbar);
		mainLayout.addView(codeFocusholder, 0, 0);
		mainLayout.addView(title);
		mainLayout.addView(msg);
		mainLayout.addView(createEditContainer(this.code), p);
		mainLayout.addView(resend);
		return mainLayout;
	}

	public String getDeviceToken()
	{
		final Bundle arg = getArguments();
		return arg != null ? arg.getString("device_token") : null;
	}

	public String getResetEmail()
	{
		final Bundle arg = getArguments();
		return arg != null ? arg.getString("email") : null;
	}

	/**
	 * Only the Done action sends the code; the first request argument is passed as null. Returning
	 * false lets the editor still apply its default handling. ResetPwdCallback hides the progress
	 * wheel again.
	 */
	public boolean onEditorAction(final TextView v, final int id, final KeyEvent event)
	{
		if (id == EditorInfo.IME_ACTION_DONE)
		{
			this.progressWheel.setVisibility(View.VISIBLE);
			Requests.resetPwd(new ResetPwdCallback(this), null, this.code.getText().toString(), getDeviceToken());
		}
		return false;
	}

	public void onModelFailure(Model model, Model.Event event, Throwable msg)
	{
		// Re-enables the button that submit disabled before calling Model.resetPwd.
		this.submit.setEnabled(true);
		super.onModelFailure(model, event, msg);
	}

	public void resend()
	{
		this.progressWheel.setVisibility(View.VISIBLE);
		// Passes this fragment as the callback for the resend request, using the email from the
		// arguments.
		Requests.forgotPwd(this, getResetEmail());
	}

	/**
	 * Offline, it builds a FieldError with no field. Online, it validates the two passwords; for
	 * example, a mismatch returns an error instead of sending. Any error shows its message and
	 * then calls focus on the error. On success it disables submit, sets the account type to
	 * "default", and sends the password with the code and device token.
	 */
	public void submit()
	{
		FieldError error;
		if (Toolkit.isNetworkOnline())
		{
			error = FormValidator.validatePasswords(this.password, this.confirmPassword);
			if (error == null)
			{
				this.progressWheel.setVisibility(View.VISIBLE);
				String password = this.password.getText().toString();
				this.submit.setEnabled(false);
				Toolkit.getInstance().getSettings().setAccountType("default");
				Model.getInstance().resetPwd(password, this.code.getText().toString(), getDeviceToken());
			}
		}
		else
			error = new FieldError(null, R.string.internet_not_conntected);
		if (error != null)
		{
			UIFactory.showMessage(this.activity, Resource.getString(error.messageResId, new Object[0]));
			error.focus();
		}
	}
}
