package com.daltaro.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.daltaro.AppUtil;
import com.daltaro.SessionPreferences;
import com.daltaro.Toolkit;
import com.daltaro.model.Preview;
import com.daltaro.model.PreviewAsset;
import com.daltaro.model.UserLogin;
import com.daltaro.model.festival.Asset;
import com.daltaro.model.festival.Media;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * SQLite cache file "cache.db" holding two tables, template and user. Each table is only ever read
 * and written at row _id 0.
 */
public class CacheDatabaseHelper extends SQLiteOpenHelper {

    public CacheDatabaseHelper(Context context) {
        // Schema version 3. Raising it runs onUpgrade, which drops the template table and, when
        // coming from below 3, migrates the stored user.
        super(context, "cache.db", null, 3);
    }

    /**
     * Convenience method for a simple get of an application template.
     *
     * @param database to query
     * @return cursor may be null
     */
    public static Cursor queryTemplate(SQLiteDatabase database) {
        // Returns the single template row (_id 0) with columns data and stored. The caller owns
        // the cursor and must close it.
        return database.query("template", new String[] { "data",
                "stored" }, "_id=0", null, null, null, null);
    }

    /**
     * Get the current user login
     *
     * @return current user login
     */
    private static UserLogin fetchCurrentLogin() {
        SessionPreferences settings = Toolkit.getInstance().getSettings();
        UserLogin userLogin = settings.getUserLogin();

        // stored user data is cleared once read
        settings.clearUserData();

        return userLogin;
    }

    /**
     * Converts a legacy user login to its festival layer equivalent.
     *
     * @param legacyLogin login to convert
     * @return converted legacy login or null on error
     */
    private com.daltaro.model.festival.UserLogin toFestivalLogin(UserLogin legacyLogin) {
        // Any exception while copying turns the whole result into null, never a half-filled login.
        // A null legacyLogin or a null status both throw inside this try.
        com.daltaro.model.festival.UserLogin userLogin = null;
        try {
            userLogin = new com.daltaro.model.festival.UserLogin();

            userLogin.setToken(legacyLogin.getToken());
            userLogin.setAccounts(legacyLogin.getAccounts());
            userLogin.setNewUser(legacyLogin.isNewUser());
            userLogin.setComplete(legacyLogin.getStatus().equals("complete"));
            userLogin.setId(legacyLogin.getId());
            userLogin.setEmail(legacyLogin.getEmail());
            userLogin.setName(legacyLogin.getName());
            userLogin.setPassword(legacyLogin.getPassword());
            userLogin.setNewPassword(legacyLogin.getNewPassword());
            userLogin.setProfileLocation(legacyLogin.getProfileLocation());
            userLogin.setProfileTagline(legacyLogin.getProfileTagline());
            userLogin.setFollowing(legacyLogin.isFollowing());
            userLogin.setFollowersCount(legacyLogin.getFollowersCount());
            userLogin.setRecentSequences(legacyLogin.getRecentSequences());
            userLogin.setIsCreator(legacyLogin.isCreator());
            userLogin.setFanloyalty(legacyLogin.getFanloyalty());
            userLogin.setAvatar(legacyLogin.getAvatar());

            Preview legacyPreview = legacyLogin.getPreview();
            // The festival preview is always set, even empty when the legacy login has none. Media
            // is attached only when the legacy preview has at least one asset.
            com.daltaro.model.festival.Preview festivalPreview = new com.daltaro.model.festival.Preview();
            if (legacyPreview != null) {
                if (legacyPreview.getType() != null) {
                    festivalPreview.setType(legacyPreview.getType().toValue());
                }

                Media media = new Media();
                List<PreviewAsset> assets = legacyPreview.getAssets();
                if (!AppUtil.isEmpty(assets)) {
                    List<Asset> festivalAssets = new ArrayList<>();
                    final int size = assets.size();
                    for (int i = 0; i < size; i++) {
                        PreviewAsset previewAsset = assets.get(i);
                        Asset asset = new Asset();
                        asset.setType(previewAsset.getType());
                        asset.setWidth(previewAsset.getWidth());
                        asset.setHeight(previewAsset.getHeight());
                        asset.setImageUrl(previewAsset.getImageUrl());
                        festivalAssets.add(asset);
                    }
                    media.setAssets(festivalAssets);
                    festivalPreview.setMedia(media);
                }
            }
            userLogin.setPreview(festivalPreview);
        } catch (Exception e) {
            userLogin = null;
        }
        return userLogin;
    }

    /**
     * Sets given values as a new row in table.
     *
     * @param db database to write to
     * @param values for new row
     * @throws IOException on error
     */
    private static void replaceRow(SQLiteDatabase db, ContentValues values, String table) throws IOException {
        try {
            // Replace keys on _id, so writing _id 0 overwrites the previous row instead of adding
            // one. SQLite errors are reported, then rethrown as IOException so callers handle one
            // checked type.
            db.replaceOrThrow(table, null, values);
        } catch (SQLiteException exception) {
            AppUtil.handleError(exception);
            throw new IOException(exception);
        }
    }

    /**
     * Truncates a table.
     *
     * @param db database to write to
     * @param table to clear
     */
    private static void clearTable(SQLiteDatabase db, String table) {
        // A null where clause deletes every row.
        db.delete(table, null, null);
    }

    /**
     * Updates current user in cache.
     *
     * @param login to save
     */
    static void saveUserLoginToDatabase(com.daltaro.model.festival.UserLogin login, SQLiteDatabase db)
            throws IOException {
        // Stored as a Java-serialized blob of the festival UserLogin, the class loadUserLogin
        // casts back to. The stored column is left unset.
        byte[] bytes = serialize(login);
        ContentValues values = new ContentValues();
        values.put("_id", 0);
        values.put("data", bytes);
        replaceRow(db, values, "user");
    }

    /**
     * Updates current user in cache.
     *
     * @param login to save
     */
    public static void saveUserLogin(com.daltaro.model.festival.UserLogin login, CacheDatabaseHelper instance)
            throws IOException {
        // Opens and closes the database per call. saveUserLoginToDatabase itself leaves the
        // connection open, which resetUserTable relies on during upgrade.
        SQLiteDatabase db = instance.getWritableDatabase();
        saveUserLoginToDatabase(login, db);
        db.close();
    }

    /**
     * Deletes application template.
     *
     * @param instance database to modify
     */
    public static void clearTemplate(CacheDatabaseHelper instance) {
        SQLiteDatabase db = instance.getWritableDatabase();
        clearTable(db, "template");
        db.close();
    }

    /**
     * Saves in memory application template locally.
     *
     * @param data to save
     * @throws IOException on error
     */
    public static void saveTemplate(String data, CacheDatabaseHelper instance) throws IOException {
        ContentValues values = new ContentValues();
        values.put("_id", 0);
        values.put("data", data);
        // Stored in whole seconds: 12,345 ms becomes 12.
        values.put("stored", System.currentTimeMillis() / 1000L);
        SQLiteDatabase db = instance.getWritableDatabase();
        replaceRow(db, values, "template");
        db.close();
    }

    /**
     * Converts an object instance to byte array.
     *
     * @param object to serialize
     * @return byte array representing serialized object
     * @throws IOException on error
     */
    private static byte[] serialize(Object object) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // Closing flushes the object stream's buffered data into bos, so toByteArray must come
        // after close.
        ObjectOutput out = new ObjectOutputStream(bos);
        out.writeObject(object);
        out.close();
        return bos.toByteArray();
    }

    /**
     * Returns the legacy user login from cache, or from preferences when no row is stored.
     *
     * @param db to read from
     * @return user login or null
     */
    static UserLogin readUserLoginFromDatabase(SQLiteDatabase db) {
        // Reads the legacy UserLogin class and is used for migration. With no stored row it falls
        // back to preferences, which clears the stored user data there. Stream or class errors
        // yield null.
        UserLogin login = null;
        Cursor cr = db.query("user", new String[] { "data", "stored" },
                "_id=0", null, null, null, null);
        try {
            if (cr.getCount() != 0) {
                cr.moveToFirst();
                byte[] data = cr.getBlob(cr.getColumnIndex("data"));
                ByteArrayInputStream bis = new ByteArrayInputStream(data);
                ObjectInput in = new ObjectInputStream(bis);
                login = (UserLogin) in.readObject();

            } else {
                // recreate user login from preferences
                login = fetchCurrentLogin();
            }
        } catch (IllegalArgumentException | IOException | ClassNotFoundException e) {
            login = null;
        } finally {
            cr.close();
        }
        return login;
    }

    /**
     * Returns user login from cache.
     *
     * @param instance database to read from
     * @return cached user login if exists otherwise null
     */
    public static com.daltaro.model.festival.UserLogin loadUserLogin(CacheDatabaseHelper instance) {
        com.daltaro.model.festival.UserLogin login = null;
        // The cursor and the database are both closed in finally, so every load leaves the helper
        // closed.
        SQLiteDatabase db = instance.getWritableDatabase();
        Cursor cr = db.query("user", new String[] { "data", "stored" },
                "_id=0", null, null, null, null);
        try {
            if (cr.getCount() != 0) {
                cr.moveToFirst();
                byte[] data = cr.getBlob(cr.getColumnIndex("data"));
                ByteArrayInputStream bis = new ByteArrayInputStream(data);
                ObjectInput in = new ObjectInputStream(bis);
                login = (com.daltaro.model.festival.UserLogin) in.readObject(); // could throw CCE
            }
        } catch (IllegalArgumentException | IOException | ClassNotFoundException e) {
            login = null;
        } finally {
            cr.close();
            db.close();
        }
        return login;
    }

    /**
     * Clears user login from cache.
     *
     * @param instance database to read from
     */
    public static void clearUserLogin(CacheDatabaseHelper instance) {
        SQLiteDatabase db = instance.getWritableDatabase();
        clearTable(db, "user");
        db.close();
    }

    /**
     * Migrates the legacy user record to the festival format and recreates the user table.
     *
     * @param db to reset
     */
    void resetUserTable(SQLiteDatabase db) {
        try {
            // The old row must be read and converted before the table is dropped. onCreate
            // recreates both tables, so template must already be gone; onUpgrade drops it first. A
            // null login is still serialized and stored, and a failed save leaves the new user
            // table empty.
            com.daltaro.model.festival.UserLogin login = toFestivalLogin(readUserLoginFromDatabase(db));
            db.execSQL("DROP TABLE IF EXISTS user");
            onCreate(db);
            saveUserLoginToDatabase(login, db);
        } catch (IOException e) {
            // Do nothing
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Both tables use only row _id 0. The user data column is a BLOB because it holds
        // serialized objects.
        db.execSQL("CREATE TABLE template (_id INTEGER PRIMARY KEY,data TEXT,stored INTEGER)");
        db.execSQL("CREATE TABLE user (_id INTEGER PRIMARY KEY,data BLOB,stored INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The template row is discarded on every upgrade.
        db.execSQL("DROP TABLE IF EXISTS template");
        // older versions migrate the stored user instead of dropping it
        if (oldVersion < 3) {
            resetUserTable(db);
        } else {
            db.execSQL("DROP TABLE IF EXISTS user");
            // Versions 3 and up start with empty tables.
            onCreate(db);
        }
    }
}
