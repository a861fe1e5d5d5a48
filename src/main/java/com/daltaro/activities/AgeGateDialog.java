/*
 * Shows a modal birthday picker that decides, from the age bracket of the picked date, whether the
 * user may go on and by which route. The date picker starts at today. Each date change re-checks
 * the bracket and either disables the continue button or installs a fresh click listener. That
 * listener captures the calendar for that change, so a click always acts on the most recent date.
 * The terms button fetches the terms text from the server and the privacy button opens a URL from
 * the init data; both show it in a web view.
 */
package com.daltaro.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import com.creator.xmen.R;
import com.daltaro.AppUtil;
import com.daltaro.SessionPreferences;
import com.daltaro.callbacks.ApiException;
import com.daltaro.callbacks2.ResultObserver;
import com.daltaro.model.Model;
import com.daltaro.net.Requests;

import java.util.Calendar;

class AgeGateDialog {

    /**
     * intent is forwarded to the scaffold's handler activity for brackets other than 1 and 3, and
     * runnable is run instead for bracket 3; activity is finished only on the first of these
     * routes.
     */
    public static void show(final Activity activity, final Intent intent, final Runnable runnable) {
        final Dialog dialog = new Dialog(activity, R.style.Theme_SelectDate);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancelable, so back or an outside tap cannot skip the gate; the dialog closes only
        // through the continue button's dismiss.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.birthday_picker);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        final Button ageGateButton = (Button) dialog.findViewById(R.id.agegate_button);
        Button termsButton = (Button) dialog.findViewById(R.id.terms_button);
        Button privacyButton = (Button) dialog.findViewById(R.id.privacy_button);
        final DatePicker datePicker = (DatePicker) dialog.findViewById(R.id.agegate_datepicker);
        final TextView label = (TextView) dialog.findViewById(R.id.agegate_label);

        Calendar calendar = Calendar.getInstance();
        // The listener fires only when the date changes, so until the user moves the picker the
        // button keeps the label-coloring listener set further down.
        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH), new DatePicker.OnDateChangedListener() {
                    @Override
                    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // Only year, month and day are set, so selected keeps the current time of
                        // day; SplashPage.getAgeBracket decides from this calendar.
                        final Calendar selected = Calendar.getInstance();
                        selected.set(Calendar.YEAR, datePicker.getYear());
                        selected.set(Calendar.MONTH, datePicker.getMonth());
                        selected.set(Calendar.DAY_OF_MONTH, datePicker.getDayOfMonth());

                        // Age bracket 1 may not continue
                        if (SplashPage.getAgeBracket(selected) == 1) {
                            ageGateButton.setTextColor(ContextCompat.getColor(ageGateButton.getContext(), R.color.pto_grey));
                            ageGateButton.setEnabled(false);
                        } else {
                            ageGateButton.setTextColor(ContextCompat.getColor(ageGateButton.getContext(), R.color.pto_black));
                            ageGateButton.setEnabled(true);
                            // A new listener replaces the old one on each valid change. For
                            // example, changing to a bracket 3 date and then to a bracket 2 date
                            // leaves the bracket 2 listener active.
                            ageGateButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    // Bracket 3 hands control back to the caller through runnable;
                                    // every other enabled bracket takes the anonymous auto login
                                    // route below.
                                    if (SplashPage.getAgeBracket(selected) == 3) {
                                        runnable.run();
                                    } else {
                                        // Sets auto login and an anonymous account type before the
                                        // scaffold handler activity starts, so they are stored by
                                        // the time it launches.
                                        SessionPreferences preferences = SessionPreferences.getInstance();
                                        preferences.setAutoLogin(true);
                                        preferences.setAccountType("anonymous");
                                        Class handler = Model.getInstance().getInitData().getScaffold().getHandler();
                                        // FLAG_ACTIVITY_CLEAR_TOP is applied to the caller's
                                        // intent, and then the calling activity finishes itself.
                                        AppUtil.startActivityWithFlags(activity, handler, intent, Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        activity.finish();
                                    }
                                }
                            });
                        }
                    }
                });

        // Display Terms
        termsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {

                // The terms are loaded on each tap and are not cached, so every tap makes a new
                // request.
                Requests.getTos(new ResultObserver() {
                    @Override
                    public void onSuccess(Object result) {
                        // The result is taken as HTML text and passed to the web view with the
                        // "html" mode, unlike the privacy link, which uses "url".
                        String termsOfUse = (String) result;
                        AppUtil.openWebView(view.getContext(), "html", termsOfUse);
                    }

                    @Override
                    public void onFailure(ApiException error) {
                        AppUtil.handleError(error);
                    }

                    @Override
                    public void onFailure(Throwable error) {
                        // Routes generic failures to the ApiException overload; a Throwable of any
                        // other type throws ClassCastException here.
                        onFailure((ApiException) error);
                    }
                });
            }
        });

        // Display Privacy Policy
        privacyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The privacy URL comes from init data already held by Model, so no request is
                // made.
                String privacyUrl = Model.getInstance().getInitData().getPrivacyUrl();
                AppUtil.openWebView(view.getContext(), "url", privacyUrl);
            }
        });

        // Color the label
        ageGateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This listener only signals that a date must be picked; it stays in place until
                // the first date change replaces it.
                label.setTextColor(ContextCompat.getColor(activity, R.color.tw__composer_red));
            }
        });

        // All listeners are attached before show, so the dialog is interactive from the moment it
        // appears.
        dialog.show();

    }
}
