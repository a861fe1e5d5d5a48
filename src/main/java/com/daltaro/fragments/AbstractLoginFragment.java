/*
 * Builds the full-screen email and password form that login, sign-up and password-reset screens
 * share, and runs the password-reset request. createView lays out a frame with a tinted background
 * image, a top content column and a hidden loading panel, then calls the subclass's createContent,
 * which is expected to fill mainLayout and usually calls createFields. Each form field sits in a
 * wrapper with a clear icon. Focus and delayed text-change callbacks track the focused field in
 * current and show that icon only while the field has focus and text. The forgot-password link
 * opens a reset dialog whose reset() sends a request; the answer returns through onSuccess or
 * onFailure. The fragment listens for LOGIN model events only between onResume and onPause, and
 * closes itself when one arrives.
 */
package com.daltaro.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.creator.xmen.R;
import com.daltaro.AppUtil;
import com.daltaro.SessionPreferences;
import com.daltaro.Toolkit;
import com.daltaro.UIFactory;
import com.daltaro.activities.DeepLinkActivity;
import com.daltaro.callbacks.ApiException;
import com.daltaro.callbacks.ErrorCode;
import com.daltaro.callbacks2.ResultObserver;
import com.daltaro.filters.WhiteOverlayFilter;
import com.daltaro.model.Component;
import com.daltaro.model.ComponentAwareHandler;
import com.daltaro.model.LoginAndRegistrationView;
import com.daltaro.model.Model;
import com.daltaro.model.Model.Event;
import com.daltaro.model.Model.ModelListener;
import com.daltaro.model.Scaffold;
import com.daltaro.model.Screen;
import com.daltaro.net.Requests;
import com.daltaro.utils.FieldError;
import com.daltaro.utils.FormValidator;
import com.sileria.android.Resource;
import com.sileria.android.Tools;
import com.sileria.android.event.ActionListener;
import com.sileria.android.event.DelayedTextWatcher;
import com.sileria.android.view.LoadingPanel;
import com.sileria.util.Utils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Locale;

/**
 * Abstract login fragment, where the UI implementation are extended by {@link LoginFragment} and
 * {@link SignUpFragment}.
 * <p>The top portion of this screen displays the following
 * <ul>
 *   <li/> Email address
 *   <li/> Password
 * </ul>
 * The top portion is blurred out with the splash screen
 * <p>The bottom portion displays either a login or signup button
 *    that allows users to proceed with the signup transaction.  There is also an option here to return
 *    to the mainstream app.
 */
public abstract class AbstractLoginFragment extends BaseDialogFragment
    implements View.OnClickListener, View.OnFocusChangeListener, ResultObserver<String>,
    ComponentAwareHandler, ModelListener, ActionListener {

  public static final String ACCOUNT_TYPE_ANONYMOUS = "anonymous";
  public static final String ACCOUNT_TYPE_DEFAULT = "default";
  public static final String ACCOUNT_TYPE_FACEBOOK = "facebook";
  public static final String ACCOUNT_TYPE_TWITTER = "twitter";

  /** Defines which accounts types we care about */
  @Retention(RetentionPolicy.SOURCE)
  public @interface AccountType {

  }

  protected static final int BACKGROUND_BLUR_RADIUS = 10;
  /**
   * The field that last gained focus, set in onFocusChange and read by onAction; it stays null
   * until a wrapped field is focused.
   */
  protected EditText current;
  protected LinearLayout mainLayout;
  protected Scaffold scaffold;
  protected LoginAndRegistrationView loginAndRegView;
  protected EditText email;
  protected EditText password;
  protected EditText confirmPassword;
  protected Button submit;
  protected ImageView blurBg;
  protected LoadingPanel progressWheel;
  /**
   * Rebuilt on each showForgotDialog call; reset() and the non-ForgotPwdFragment branch of
   * onSuccess read its text, so they depend on that dialog having been shown first.
   */
  protected EditText resetEmail;
  /**
   * Applied only to the "reset here" part of the help text in createFields, so a tap on that
   * phrase opens the reset dialog.
   */
  private ClickableSpan forgotClick = new ClickableSpan() {

    @Override
    public void onClick(View widget) {
      showForgotDialog();
    }

    @Override
    public void updateDrawState(TextPaint ds) {
      // Set the text color & underlining
      ds.setColor(UIFactory.linkColor);
      ds.setUnderlineText(true);
    }
  };
  protected Screen screen;

  public AbstractLoginFragment() {
    // Looks the component up by the runtime class, so each subclass gets the Screen registered for
    // its own class; the cast assumes that component is a Screen.
    screen = (Screen) Component.fetchAndTrackComponent(getClass());
  }

  /**
   * Cancel button will dismiss the dialog.
   */
  public void cancel() {
    // Removes the fragment in its own transaction instead of calling dismiss(); commit() runs the
    // removal later, not at once.
    getFragmentManager().beginTransaction().remove(this).commit();
  }

  /**
   * Hides or makes visible the 'clear' button.
   */
  protected void changeClearVisibility(EditText field, boolean visibility) {
    // Relies on the wrapper built by createEditContainer, whose child at index 1 is the clear
    // icon; fields whose parent is not a LinearLayout are left alone.
    if (field.getParent() instanceof LinearLayout) {
      View view = ((LinearLayout)field.getParent()).getChildAt(1);
      if (visibility) {
        view.setVisibility(View.VISIBLE);
      } else {
        view.setVisibility(View.GONE);
      }
    }
  }

  /**
   * Clears all text in the edit text.
   * @param et  Edit text to clear.
   */
  public void clear(EditText et) {
    et.getText().clear();
  }

  @Override
  public void create(Bundle state) {
    // Frameless full-screen dialog style, so the frame built in createView fills the window.
    setStyle(STYLE_NO_FRAME, R.style.FullDialogFragment);
  }

  /**
   * This being Abstract means the UI for Login and Sign Up pages are created separately.
   * See:
   * <ul>
   *   <li/> {@link SignUpFragment#createContent()}
   *   <li/> {@link LoginFragment#createContent()}
   * </ul>
   */
  protected abstract void createContent();

  /**
   * Wraps the EditText field in a container together with a 'clear' button.
   */
  public LinearLayout createEditContainer(final EditText box) {
    // Add a text-changed watcher so we can add a 'clear' button
    box.addTextChangedListener(new DelayedTextWatcher(box, this));
    // Registering this fragment as the focus listener lets onFocusChange update current, swap the
    // hint colour and toggle the clear icon.
    box.setOnFocusChangeListener(this);

    ImageView clear = mTools.newImage(R.drawable.cancel_button);
    clear.setPadding(UIFactory.paddingMedium, UIFactory.paddingSmall, UIFactory.paddingMedium, UIFactory.paddingSmall);
    // Starts hidden; the icon appears only when the field has focus and holds text.
    clear.setVisibility(View.GONE);
    clear.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        clear(box);
      }

    });
    LinearLayout wrapper = new LinearLayout(activity);
    wrapper.setGravity(Gravity.CENTER_VERTICAL);
    wrapper.setBackgroundResource(R.drawable.registration_textfield);
    // Zero width with weight 1 lets the field take all the width the clear icon leaves; -2 is
    // WRAP_CONTENT height.
    wrapper.addView(box, Tools.linearParam(0, -2, 1f));
    wrapper.addView(clear);
    return wrapper;
  }

  /**
   * Creates the text fields for the signup form.
   */
  protected ViewGroup createFields(boolean signUp, boolean forgotPassword) {
    // An empty focusable view, added first and given focus, so that no text field holds the
    // initial focus and the field hints stay visible.
    View focus = mTools.stamp(mTools.newView(), R.id.focus);
    focus.setFocusable(true);
    focus.setFocusableInTouchMode(true);
    focus.requestFocus();

    email = UIFactory.newFormField(R.string.email_address, mTools);
    email.setImeOptions(EditorInfo.IME_ACTION_NEXT);
    email.setInputType(email.getInputType() | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
                      | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
    // Prefills the email field with the address that AppUtil reads from the device's Google
    // account.
    email.setText(AppUtil.getGoogleAccountEmail(activity));

    password = UIFactory.newFormField(R.string.password, mTools);
    password.setTransformationMethod(PasswordTransformationMethod.getInstance());
    password.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    // On sign-up the confirm field follows the password, so the keyboard offers Next; on login the
    // password is the last field, so it offers Done.
    if (signUp) {
      password.setImeOptions(EditorInfo.IME_ACTION_NEXT);
    } else {
      password.setImeOptions(EditorInfo.IME_ACTION_DONE);
    }

    // Always created, but only added to the layout for sign-up or forgot-password forms.
    confirmPassword = UIFactory.newFormField(R.string.confirm_password, mTools);
    confirmPassword.setImeOptions(EditorInfo.IME_ACTION_DONE);
    confirmPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
    confirmPassword.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
                               | InputType.TYPE_TEXT_VARIATION_PASSWORD);

    // -1 is MATCH_PARENT and -2 is WRAP_CONTENT; the bottom margin spaces the stacked fields.
    LinearLayout.LayoutParams box = new LinearLayout.LayoutParams(-1, -2);
    box.setMargins(0, 0, 0, UIFactory.paddingNormal);

    Typeface font = UIFactory.getTypeface(UIFactory.buttonFont);
    submit = mTools.newButton(signUp ? R.string.sign_up : R.string.login, this);
    submit.setSingleLine(true);
    submit.setBackground(UIFactory.newButtonBackground());
    submit.setTextColor(Color.WHITE);
    submit.setTypeface(font);
    mTools.setTextSize(submit, UIFactory.buttonFont.getFontSize());

    Button cancel = new Button(activity);
    cancel.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        AbstractLoginFragment.this.cancel();
      }
    });
    cancel.setSingleLine(true);
    cancel.setText(R.string.cancel);
    cancel.setBackgroundResource(R.drawable.black_border_btn);
    cancel.setTextColor(Color.BLACK);
    cancel.setTypeface(font);
    mTools.setTextSize(cancel, UIFactory.titleFont.getFontSize());

    // The phrase is formatted into the template and then found again by indexOf, so the span
    // covers exactly that phrase; if it starts at index 17 and has 10 characters, the span covers
    // 17 to 27, end excluded.
    String resetHere = Resource.getString(R.string.reset_here);
    String forgotPwd = Resource.getString(R.string.forgot_password_x, resetHere);
    int i = forgotPwd.indexOf(resetHere);
    SpannableString span = new SpannableString(forgotPwd);
    span.setSpan(forgotClick, i, i + resetHere.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

    TextView help = UIFactory.newLabel("", UIFactory.bodyFont, Color.BLACK, mTools);

    help.setText(span);
    help.setPadding(0, UIFactory.paddingLarge, 0, UIFactory.paddingLarge);
    help.setGravity(Gravity.CENTER);
    // ClickableSpan only receives taps when the TextView uses LinkMovementMethod.
    help.setMovementMethod(LinkMovementMethod.getInstance());

    LinearLayout bottom = new LinearLayout(activity);
    bottom.setPadding(0, UIFactory.paddingLarge, 0, UIFactory.paddingMedium);
    // Weights 0.4 and 0.6 split the row 40/60 between cancel and submit, with a 5-unit margin on
    // each side of the gap.
    bottom.addView(cancel, mTools.setMargin(Tools.linearParam(0, -1, .4f), 0, 0, 5, 0));
    bottom.addView(submit, mTools.setMargin(Tools.linearParam(0, -2, .6f), 5, 0, 0, 0));

    LinearLayout layout = new LinearLayout(activity);
    layout.setOrientation(LinearLayout.VERTICAL);
    layout.setPadding(UIFactory.paddingLarge, UIFactory.paddingXXLarge, UIFactory.paddingLarge, UIFactory.paddingLarge);
    layout.addView(focus);

    // Login shows email, password and the forgot link; sign-up shows email, password and confirm;
    // forgot-password leaves out email and shows password and confirm.
    if (!forgotPassword) {
      layout.addView(createEditContainer(email), box);
    }

    layout.addView(createEditContainer(password), box);
    if (signUp || forgotPassword) {
      layout.addView(createEditContainer(confirmPassword), box);
    }

    layout.addView(bottom, -1, -2);

    if (!signUp && !forgotPassword) {
      layout.addView(help, box);
    }

    // Writes into blurBg, which exists only after createView, so createFields must be called from
    // createContent or later.
    setBlurBackground(R.drawable.splash);

    ScrollView content = new ScrollView(activity);
    content.setVerticalScrollBarEnabled(false);
    content.addView(layout);
    return content;
  }

  @Override
  public View createView(LayoutInflater inflater, ViewGroup parent, Bundle state) {
    // Kept in a field because onModelChanged later reads scaffold's show-login-on-startup flag.
    scaffold = Model.getInstance().getInitData().getScaffold();
    loginAndRegView = scaffold.getLoginAndRegistrationView();

    // Setup the background
    mainLayout = new LinearLayout(activity);
    mainLayout.setGravity(Gravity.FILL);
    mainLayout.setOrientation(LinearLayout.VERTICAL);
    mainLayout.setBackgroundColor(Color.WHITE);

    blurBg = new ImageView(activity);
    // Every bitmap later set by setBlurBackground is shown through this tint.
    blurBg.setColorFilter(UIFactory.backgroundTint);

    progressWheel = new LoadingPanel(getActivity(), android.R.attr.progressBarStyle);
    progressWheel.setVisibility(View.GONE);

    // Setup the front content
    FrameLayout layout = mTools.newFrame();
    // Children stack in order: background fills the frame, mainLayout sits at the top, and the
    // loading panel is drawn over both in the centre.
    layout.addView(blurBg, Tools.frameParam(-1, -1, Gravity.CENTER));
    layout.addView(mainLayout, Tools.frameParam(-1, -2, Gravity.TOP));
    layout.addView(progressWheel, Tools.frameParam(-1, -2, Gravity.CENTER));
    layout.setLayoutParams(new ViewGroup.LayoutParams(mTools.width(), mTools.height()));
    layout.setBackgroundColor(Color.WHITE);
    // Called last so the subclass content can use mainLayout, blurBg and progressWheel, all of
    // which exist by now.
    createContent();
    return layout;
  }

  /**
   * Sets the dialog's window animation before the base dialog layout is applied.
   */
  @Override
  protected void initDialogLayout(Dialog dialog) {
    dialog.getWindow().getAttributes().windowAnimations = R.style.PushAnimationDialog;
    super.initDialogLayout(dialog);
  }

  @Override
  public void onAction() {
    // Runs as the ActionListener given to each field's DelayedTextWatcher, so after a text change
    // the clear icon follows whether the focused field is empty.
    if (current != null) {
      if (!Utils.isEmpty(current.getText())) {
        changeClearVisibility(current, true);
      } else {
        changeClearVisibility(current, false);
      }
    }
  }

  @Override
  public void onClick(View v) {
    // The only view given this listener in the shown code is the submit button; submit() does
    // nothing unless a subclass overrides it.
    submit();
  }

  @Override
  public void onFailure(ApiException error) {
    // Hides the loading panel first; a DOES_N0T_EXIST code also shows the email-not-found alert,
    // and every error then goes to AppUtil.handleError.
    progressWheel.setVisibility(View.GONE);

    if (error.getErrorCode().equals(ErrorCode.DOES_N0T_EXIST)) {
      UIFactory.showAlert(activity, R.string.email_address_invalid, R.string.msg_email_not_found, mTools);
    }
    AppUtil.handleError(error);
  }

  @Override
  public void onFocusChange(View v, boolean focus) {
    if (v instanceof EditText) {
      final EditText field = (EditText)v;
      if (focus) {
        // Focus gain makes this the field that onAction checks after later text changes.
        current = field;
        // Hide the hint while the field has focus
        field.setHintTextColor(Resource.getColor(android.R.color.transparent));
        if (!Utils.isEmpty(field.getText())) {
          changeClearVisibility(field, true);
        }
      } else {
        // On focus loss the clear icon is hidden even when text remains, and the normal hint
        // colour returns.
        changeClearVisibility(field, false);
        field.setHintTextColor(UIFactory.hintColor);
      }
    }
  }

  @Override
  public void onModelChanged(Model model, Event event, Object data) {
    // Handles LOGIN and ACCOUNT_UPDATE, but onResume registers only for LOGIN.
    if (event == Event.LOGIN || event == Event.ACCOUNT_UPDATE){
      // Dismisses only when the dialog is showing and the fragment is resumed.
      if(getDialog() != null && getDialog().isShowing() && isResumed()) {
        dismiss();
      }
      // After a login, a DeepLinkActivity continues its welcome flow when the scaffold asks for
      // login at startup.
      if (scaffold.isShowLoginOnStartup() && getActivity() instanceof DeepLinkActivity) {
        ((DeepLinkActivity) getActivity()).handleWelcomeUser();
      }
    }
  }

  @Override
  public void onModelFailure(Model model, Event event, Throwable t) {
    // Checked for null because progressWheel is only created in createView.
    if (progressWheel != null) {
      progressWheel.setVisibility(View.GONE);
    }
    if (t instanceof ApiException) {
      // API failures show the message carried by their error code; all failures then go to
      // AppUtil.handleError.
      String errMsg = ((ApiException) t).getErrorCode().getMessage();
      UIFactory.showMessage(activity, errMsg);
    }
    AppUtil.handleError(t);
  }

  @Override
  public void onPause() {
    super.onPause();
    // Paired with onResume, so LOGIN events reach this fragment only while it is resumed.
    Model.getInstance().removeListener(this, Event.LOGIN);
  }

  @Override
  public void onResume() {
    super.onResume();
    Model.getInstance().addListener(this, Event.LOGIN);
  }

  @Override
  public void onSuccess(String message) {
    progressWheel.setVisibility(View.GONE);
    // On ForgotPwdFragment the returned token is stored in its arguments under "device_token",
    // which assumes arguments were set. Any other subclass opens ForgotPwdFragment with the token
    // and the entered email and saves both in session preferences.
    if (this instanceof ForgotPwdFragment) {
      getArguments().putString("device_token", message);
      Toast.makeText(activity, R.string.email_sent, Toast.LENGTH_LONG).show();
    } else {
      ForgotPwdFragment.showForgotPwdFrag(activity, message, resetEmail.getText().toString());
      SessionPreferences sp = Toolkit.getInstance().getSettings();
      sp.setDeviceToken(message);
      sp.setResetEmail(resetEmail.getText().toString());
    }
  }

  /**
   * Submits the password for resetting.
   */
  public void reset() {
    FieldError error = null;
    // The request is sent only when online and the email validates; otherwise the FieldError's
    // message is shown and its focus() is called.
    if (Toolkit.isNetworkOnline()) {
      error = FormValidator.validateEmail(resetEmail);
      if (error == null) {
        // Shown here and hidden again by onSuccess or onFailure when the request returns.
        progressWheel.setVisibility(View.VISIBLE);
        Requests.forgotPwd(this, resetEmail.getText().toString());
      }
    } else {
      error = new FieldError(null, R.string.internet_not_conntected);
    }
    if (error != null) {
      UIFactory.showMessage(activity, Resource.getString(error.messageResId));
      error.focus();
    }
  }

  /**
   * Sets the background from the given bitmap resource id.
   */
  public void setBlurBackground(int resId) {
    setBlurBackground(Resource.getBitmap(resId));
  }

  /**
   * Filters the given bitmap with a white overlay filter and sets it into the background ImageView.
   * @param image Bitmap to be filtered.
   */
  public void setBlurBackground(Bitmap image) {
    // A new filter is made on each call, and the filtered bitmap replaces whatever blurBg showed
    // before.
    WhiteOverlayFilter overlayFilter = new WhiteOverlayFilter();
    this.blurBg.setImageBitmap(overlayFilter.filter(image, null));
  }

  /**
   * Presents a dialog to the user allowing them to reset their password.
   */
  protected void showForgotDialog() {
    TextView title = UIFactory.newTextView(R.string.reset_password, UIFactory.titleFont, Color.BLACK, mTools);
    title.setPadding(UIFactory.paddingXXLarge, UIFactory.paddingXLarge, UIFactory.paddingXXLarge, UIFactory.paddingTiny);
    TextView tip = UIFactory.newTextView(R.string.msg_enter_email, UIFactory.bodyFont, UIFactory.subtitleColor, mTools);
    tip.setPadding(UIFactory.paddingXXLarge, 0, UIFactory.paddingXXLarge, UIFactory.paddingNormal);
    // Replaces any earlier reset field, so reset() always reads the field in the newest dialog.
    resetEmail = UIFactory.newEditText(R.string.email_address, UIFactory.inputFont, Color.BLACK, mTools);
    resetEmail.setSingleLine();
    resetEmail.setBackgroundResource(R.drawable.lt_gray_border);
    resetEmail.setImeOptions(EditorInfo.IME_ACTION_NEXT);
    resetEmail.setInputType(resetEmail.getInputType() | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
                      | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);

    LinearLayout.LayoutParams params = Tools.linearParam(-1, -2);
    params.setMargins(UIFactory.paddingXXLarge, UIFactory.paddingXXLarge, UIFactory.paddingXXLarge, UIFactory.paddingHuge);

    LinearLayout wrapper = new LinearLayout(activity);
    wrapper.setOrientation(LinearLayout.VERTICAL);
    wrapper.addView(title);
    wrapper.addView(tip);
    // A full-width divider one pixel high, converted with mTools.px.
    wrapper.addView(mTools.newView(UIFactory.dividerColor), -1, mTools.px(1f));
    wrapper.addView(resetEmail, params);

    // AlertDialog closes itself on either button, so the dialog is gone before reset() validates
    // and reports an error; the null negative listener just closes it.
    new AlertDialog.Builder(activity, AlertDialog.THEME_HOLO_LIGHT)
      .setView(wrapper)
      .setPositiveButton(Resource.getString(R.string.reset).toUpperCase(Locale.getDefault()),
        new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            reset();
          }
        })
      .setNegativeButton(Resource.getString(R.string.cancel).toUpperCase(Locale.getDefault()),
        null)
      .show();
  }

  /** Command for submitting and logging in (signing up) the current user entry. */
  protected void submit(){
  };
}
