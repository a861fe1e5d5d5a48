/*
 * Wraps the app's SharedPreferences as a process-wide singleton obtained through getInstance. The
 * constructor runs once and, in a single editor batch, records whether this is a first launch,
 * resolves the backend endpoint, creates a persistent uuid and detects a raised version code,
 * caching those answers in fields. Other getters read keys directly with fixed defaults, and each
 * setter applies its own edit. Set getters return copies, so callers such as addCoachmark and
 * addEmailKey change a copy and write the whole set back.
 */
package com.daltaro;

import android.content.SharedPreferences;
import android.util.Base64;

import com.creator.xmen.R;
import com.daltaro.model.Preview;
import com.daltaro.model.PreviewAsset;
import com.daltaro.model.UserLogin;
import com.daltaro.net.BackendEndpoint;
import com.sileria.android.Kit;
import com.sileria.android.Resource;
import com.sileria.util.Utils;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class SessionPreferences {
    private final SharedPreferences prefs;

    /**
     * Base64 text from resources, read only by decrypt.
     */
    @Deprecated
    private final String decryptKey;
    private final String uuid;
    /**
     * Captured before the stored flag is cleared, so it stays true for the whole first process run
     * even though the preference already says false.
     */
    private boolean newInstall;
    private BackendEndpoint backend;
    private boolean versionChanged;

    SessionPreferences() {
        this.prefs = Kit.getPreferences();
        // Collects every constructor write so they are applied together once at the end.
        SharedPreferences.Editor editor = prefs.edit();

        decryptKey = VictoriousApp.getAppResources().getString(R.string.decrypt_key);

        // A missing key counts as a new install.
        newInstall = prefs.getBoolean("new_install", true);
        if (newInstall) {
            editor.putBoolean("new_install", false);
        }

        try {
            // The build type gives the default endpoint, and a stored "backend" value replaces it,
            // so a saved choice survives later launches.
            this.backend = BackendEndpoint.valueOf(AppConfig.BUILD_TYPE);

            final String value = prefs.getString("backend", null);

            if (value != null) {
                this.backend = BackendEndpoint.valueOf(value);
            } else {
                editor.putString("backend", backend.toString());
            }
        } catch (IllegalArgumentException e) {
            this.backend = BackendEndpoint.PROD;
            editor.putString("backend", backend.toString());
        }

        // Generated once and stored, so the same uuid is returned on every launch until the
        // preferences are cleared.
        String storedUuid = prefs.getString("uuid", null);
        if (storedUuid == null) {
            storedUuid = UUID.randomUUID().toString();
            editor.putString("uuid", storedUuid);
        }

        uuid = storedUuid;

        final int versionCode = Resource.getVersionCode();

        // Only an increase counts. Stored 41 and current 42 gives true and stores 42, while a
        // downgrade gives false. With nothing stored, the default 0 makes any positive code count
        // as changed.
        versionChanged = prefs.getInt("version_code", 0) < versionCode;

        if (versionChanged) {
            editor.putInt("version_code", versionCode);
        }

        editor.apply();
    }

    private Set<String> getEmailKeys() {
        // Copied so callers can add to the set without changing the one SharedPreferences
        // returned.
        return new HashSet<>(prefs.getStringSet("EM_KEYS", new HashSet<String>()));
    }

    @Deprecated
    private String getLegacyPassword() {
        return getDecryptedPref("password");
    }

    /**
     * SessionHolder is first initialized here, so the constructor runs on the first call, and JVM
     * class initialization makes that happen once.
     */
    public static SessionPreferences getInstance() {
        return SessionHolder.instance;
    }

    /**
     * Each save helper applies its own edit, so several calls make several separate writes.
     */
    private void saveString(final String key, final String value) {
        prefs.edit().putString(key, value).apply();
    }

    private void saveStringSet(final String key, final Set<String> value) {
        prefs.edit().putStringSet(key, value).apply();
    }

    private void saveBoolean(final String key, final boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    private void saveLong(final String key, final long value) {
        prefs.edit().putLong(key, value).apply();
    }

    /**
     * Missing or empty values, as Utils.isEmpty judges them, are returned without decrypting.
     */
    @Deprecated
    private String getDecryptedPref(final String key) {
        String decoded = prefs.getString(key, null);

        if (!Utils.isEmpty(decoded)) {
            decoded = decrypt(decoded);
        }

        return decoded;
    }

    /**
     * Base64-decodes the key, then decrypts the Base64 input with AES/ECB/PKCS5Padding and reads
     * the bytes as UTF-8. Any listed crypto or encoding error goes to AppUtil.handleError, and
     * null is returned.
     */
    @Deprecated
    private String decrypt(final String input) {
        String output = null;

        try {
            final byte[] raw = Base64.decode(decryptKey, Base64.DEFAULT);
            final Cipher cipher;
            cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(raw, "AES"));
            output = new String(cipher.doFinal(Base64.decode(input.getBytes("UTF-8"), Base64.DEFAULT)), "UTF-8");
        } catch (BadPaddingException | IllegalBlockSizeException | InvalidKeyException | NoSuchAlgorithmException |
                 NoSuchPaddingException | UnsupportedEncodingException e) {
            AppUtil.handleError(e);
        }

        return output;
    }

    public Set<String> getCoachmarks() {
        return new HashSet<>(prefs.getStringSet("coachmarks", new HashSet<String>()));
    }

    public Set<String> getEnabledExperiments() {
        return new HashSet<>(prefs.getStringSet("enabled_experiments", new HashSet<String>()));
    }

    public long getLastMainfeedTimestamp() {
        return prefs.getLong("last_mainfeed_timestamp", 0L);
    }

    /**
     * Compares each key's stored time with now, in epoch milliseconds. An empty key set, or keys
     * with no stored time (read as 0), give true. With now at 1000 and times 900 and 1500, the
     * loop stops at 1500 and returns false.
     */
    public boolean allEmailCooldownsExpired() {
        final Set<String> keys = getEmailKeys();

        final long current = System.currentTimeMillis();

        boolean allExpired = true;

        for (final String key : keys) {
            final long cooldown = getEmailKeyTimestamp(key);

            if (cooldown > current) {
                allExpired = false;
                break;
            }
        }

        return allExpired;
    }

    /**
     * Removes the legacy login keys and any avatar preview entries in one batch; uuid, backend and
     * the Twitter token keys are kept.
     */
    @Deprecated
    public void clearUserData() {
        final SharedPreferences.Editor editor = prefs.edit();

        // remove potential cached preview of avatar
        int i = 0;
        // Preview entries are indexed from 0. The loop tests prefs, which the pending removals
        // don't change, and stops at the first missing index, so entries after a gap stay.
        while (prefs.contains("avatar_preview_url_" + i)) {
            editor.remove("avatar_preview_url_" + i);
            editor.remove("avatar_preview_type_" + i);
            editor.remove("avatar_preview_width_" + i);
            editor.remove("avatar_preview_height_" + i);
            i++;
        }

        editor.remove("user_id");
        editor.remove("name");
        editor.remove("email");
        editor.remove("password");
        editor.remove("avatar");
        editor.remove("location");
        editor.remove("tag_line");

        editor.remove("token");

        editor.apply();
    }

    /**
     * Returns null when no user_id is stored; otherwise fills a UserLogin from the same keys
     * clearUserData removes, with the password decrypted through getLegacyPassword.
     */
    @Deprecated
    public UserLogin getUserLogin() {
        final UserLogin user;

        final String id = prefs.getString("user_id", null);

        if (id == null) {
            user = null;
        } else {
            user = new UserLogin();

            user.setId(id);
            user.setEmail(prefs.getString("email", null));
            user.setName(prefs.getString("name", null));

            // Null when nothing is stored or decryption fails.
            user.setPassword(getLegacyPassword());

            user.setProfileImage(prefs.getString("avatar", null));
            user.setProfileLocation(prefs.getString("location", null));
            user.setProfileTagline(prefs.getString("tag_line", null));

            user.setToken(prefs.getString("token", null));

            // A preview is attached only when index 0 exists. Assets are read in index order until
            // the first missing one, and a missing width or height reads as 0.
            if (prefs.contains("avatar_preview_url_" + 0)) {
                final Preview preview = new Preview();
                final List<PreviewAsset> assets = new ArrayList<>();

                int i = 0;
                while (prefs.contains("avatar_preview_url_" + i)) {
                    final PreviewAsset asset = new PreviewAsset();
                    asset.setImageUrl(prefs.getString("avatar_preview_url_" + i, null));
                    asset.setType(prefs.getString("avatar_preview_type_" + i, null));
                    asset.setWidth(prefs.getInt("avatar_preview_width_" + i, 0));
                    asset.setHeight(prefs.getInt("avatar_preview_height_" + i, 0));
                    assets.add(asset);
                    i++;
                }

                preview.setAssets(assets);
                user.setPreview(preview);
            }
        }

        return user;
    }

    public void setLastMainfeedTimestamp(final long mainfeedTimestamp) {
        saveLong("last_mainfeed_timestamp", mainfeedTimestamp);
    }

    /**
     * Stores name(), the form valueOf accepts in the constructor, so the next launch restores this
     * endpoint.
     */
    public void setBackend(final BackendEndpoint backend) {
        saveString("backend", backend.name());
        this.backend = backend;
    }

    public void setGcmRegistration(final String registration) {
        saveString("gcm_registration", registration);
    }

    /**
     * The cooldown is an absolute time in epoch milliseconds, since allEmailCooldownsExpired
     * compares it with System.currentTimeMillis(). Re-adding a key keeps one set entry and
     * overwrites its time. The set and the time are written by two separate applies.
     */
    public void addEmailKey(final String key, final long cooldown) {
        final Set<String> keys = getEmailKeys();

        keys.add(key);

        saveStringSet("EM_KEYS", keys);
        saveLong("EM_CD_" + key, cooldown);
    }

    public void setNotifications(final Set<String> types) {
        // Null is stored as an empty set.
        if (types == null) {
            saveStringSet("notifications", new HashSet<String>());
        } else {
            saveStringSet("notifications", types);
        }
    }

    public void setPlayWelcome(final boolean playWelcome) {
        saveBoolean("play_welcome", playWelcome);
    }

    public void setActive(final boolean active) {
        saveBoolean("active", active);
    }

    /**
     * Writes the fallback key that getTwitterAccessToken reads when "twitter_token" is empty.
     */
    public void setTwitterFriendsToken(final String twitterFriendsToken) {
        final SharedPreferences.Editor editor = prefs.edit();
        editor.putString("twitter_friends_token", twitterFriendsToken);
        editor.apply();
    }

    public void setCoachmarks(Set<String> coachmarks) {
        saveStringSet("coachmarks", coachmarks);
    }

    public void setDemoApp(final boolean demo) {
        saveBoolean("demo_app", demo);
    }

    public boolean isNewInstall() {
        return newInstall;
    }

    public void setFriendsSecretToken(final String secretToken) {
        saveString("friends_secret_token", secretToken);
    }

    public void setEnabledExperiments(Set<String> enabledExperiments) {
        saveStringSet("enabled_experiments", enabledExperiments);
    }

    public void setAutoLogin(boolean autoLogin) {
        saveBoolean("auto_login", autoLogin);
    }

    public boolean isPlayWelcome() {
        return prefs.getBoolean("play_welcome", true);
    }

    /**
     * Same key as setTwitterAccessToken, so either setter replaces the other's value.
     */
    public void setTwitterToken(final String twitterToken) {
        final SharedPreferences.Editor editor = prefs.edit();
        editor.putString("twitter_token", twitterToken);
        editor.apply();
    }

    public boolean isVersionChanged() {
        return versionChanged;
    }

    public BackendEndpoint getBackend() {
        return backend;
    }

    /**
     * Same key as setSecretAccessToken.
     */
    public void setSecretToken(final String secretToken) {
        saveString("secret_token", secretToken);
    }

    /**
     * Writes the keys getTwitterAccessToken and getSecretAccessToken read first.
     */
    public void setTwitterAccessToken(final String twitterAccessToken) {
        saveString("twitter_token", twitterAccessToken);
    }

    public void setSecretAccessToken(final String secretAccessToken) {
        saveString("secret_token", secretAccessToken);
    }

    public void setTwitterUserId(final String userId) {
        saveString("twitter_user_id", userId);
    }

    public boolean isDemoApp() {
        return prefs.getBoolean("demo_app", false);
    }

    public String getUuid() {
        return uuid;
    }

    public void setDeviceToken(String deviceToken) {
        saveString("device_token", deviceToken);
    }

    public String getGcmRegistration() {
        return prefs.getString("gcm_registration", null);
    }

    public void setResetEmail(String email) {
        saveString("reset_email", email);
    }

    public void clearGcmRegistration() {
        prefs.edit().remove("gcm_registration").apply();
    }

    public void setAccountType(String accountType) {
        saveString("account_type", accountType);
    }

    /**
     * Returns an empty string, not null, when unset.
     */
    public String getReferrer() {
        return prefs.getString("referrer", "");
    }

    /**
     * A duplicate id leaves the set unchanged but still rewrites it.
     */
    public void addCoachmark(String id) {
        Set<String> coachmarks = getCoachmarks();
        coachmarks.add(id);
        setCoachmarks(coachmarks);
    }

    /**
     * 0 when unset; markTokenInit stores the current epoch milliseconds, and clearTokenInit
     * removes the key so it reads 0 again.
     */
    public long getTokenInit() {
        return prefs.getLong("token_init", 0L);
    }

    public long getEmailKeyTimestamp(String key) {
        return prefs.getLong("EM_CD_" + key, 0L);
    }

    public void clearTokenInit() {
        final SharedPreferences.Editor editor = prefs.edit();
        editor.remove("token_init");
        editor.apply();
    }

    public void markTokenInit() {
        final SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("token_init", System.currentTimeMillis());
        editor.apply();
    }

    /**
     * Example: with "twitter_token" empty and "twitter_friends_token" set, the friends token is
     * returned.
     */
    public String getTwitterAccessToken() {
        final String access_token = prefs.getString("twitter_token", null);

        // this should fall back to the old method
        return Utils.isEmpty(access_token) ? prefs.getString("twitter_friends_token", null) : access_token;
    }

    /**
     * Same fallback as the Twitter getter, from "secret_token" to "friends_secret_token".
     */
    public String getSecretAccessToken() {
        final String access_token = prefs.getString("secret_token", null);

        // this should fall back to the old method
        return Utils.isEmpty(access_token) ? prefs.getString("friends_secret_token", null) : access_token;

    }

    public String getTwitterToken() {
        return prefs.getString("twitter_token", null);
    }

    public String getSecretToken() {
        return prefs.getString("secret_token", null);
    }

    public String getTwitterUserId() {
        return prefs.getString("twitter_user_id", null);
    }

    public String getDeviceToken() {
        return prefs.getString("device_token", null);
    }

    public String getResetEmail() {
        return prefs.getString("reset_email", null);
    }

    public String getAccountType() {
        // An unset key reads "default"; stored values are lowercased, so "Email" comes back as
        // "email".
        return prefs.getString("account_type", "default").toLowerCase();
    }

    /**
     * Defaults to true when never set.
     */
    public boolean isAutoLogin() {
        return prefs.getBoolean("auto_login", true);
    }

    /**
     * True only when all three primary keys are non-empty; the fallback friends tokens used by the
     * access-token getters are not consulted.
     */
    public boolean hasTwitterSession() {
        return !Utils.isEmpty(getTwitterToken()) &&
                !Utils.isEmpty(getSecretToken()) &&
                !Utils.isEmpty(getTwitterUserId());
    }

    public Set<String> getPurchases() {
        return new HashSet<>(prefs.getStringSet("purchases", new HashSet<String>()));
    }

    public Set<String> getNotifications() {
        return new HashSet<>(prefs.getStringSet("notifications", new HashSet<String>()));
    }

    /**
     * Stores an empty set instead of removing the key, which getNotifications reads the same as a
     * missing key.
     */
    public void clearNotifications() {
        saveStringSet("notifications", new HashSet<String>());
    }
}
