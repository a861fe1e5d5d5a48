/*
 * Collects the device's contact e-mail addresses on AsyncTask's background thread and reports them
 * on the main thread. doInBackground asks for the address column only, trims each value, skips
 * blank ones, and drops repeats in a LinkedHashSet that keeps first-seen order. A runtime failure
 * is kept in the error field, and onPostExecute sends it to onFailure instead of the list.
 */
package com.daltaro.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.ContactsContract;

import com.sileria.util.AsyncCallback;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Reads the e-mail addresses of the device contacts off the main thread and hands them (each
 * once) to the callback; a failure to read them goes to onFailure.
 */
public class ContactsLoader extends AsyncTask<Void, Void, List<String>> {

    private final ContentResolver contentResolver;
    private final AsyncCallback<List<String>> callback;
    /**
     * Set in doInBackground and read in onPostExecute, which AsyncTask runs after it.
     */
    private Throwable error;

    public ContactsLoader(Activity activity, AsyncCallback<List<String>> callback) {
        this.contentResolver = activity.getContentResolver();
        this.callback = callback;
    }

    @Override
    protected List<String> doInBackground(Void... params) {
        Set<String> emails = new LinkedHashSet<>();
        Cursor cursor = null;
        try {
            cursor = contentResolver.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.Email.ADDRESS}, null, null, null);
            if (cursor != null) {
                int column = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.ADDRESS);
                while (cursor.moveToNext()) {
                    String email = cursor.getString(column);
                    if (email != null && !email.trim().isEmpty()) {
                        emails.add(email.trim());
                    }
                }
            }
        } catch (RuntimeException e) {
            error = e;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // After a failure the addresses read so far are still returned, but onPostExecute ignores
        // them.
        return new ArrayList<>(emails);
    }

    @Override
    protected void onPostExecute(List<String> emails) {
        if (error != null) {
            callback.onFailure(error);
        } else {
            callback.onSuccess(emails);
        }
    }
}
