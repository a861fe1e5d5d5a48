/*
 * Holds a user's account and profile data, with Jackson annotations mapping the snake_case JSON
 * keys onto the fields. The password field holds encrypted text: setPassword passes plain text
 * through encrypt and encryptAES, which AES-encrypt its UTF-8 bytes under a key decoded from a
 * Base64 app resource string and Base64-encode the result. getPassword reverses those steps
 * through decrypt and decryptAES. Identity rests on id, which equals compares and hashCode hashes.
 * setFanloyalty keeps whichever loyalty record ranks higher by level, then progress, instead of
 * always overwriting.
 */
package com.daltaro.model;

import android.util.Base64;

import com.creator.xmen.R;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.daltaro.AppUtil;
import com.daltaro.VictoriousApp;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

/**
 * An object representing a user
 */

public class User extends Entity {

    private static final String KEY_TYPE = "AES";
    /**
     * ECB needs no IV, so encryptAES and decryptAES each build a cipher from the key alone, and
     * PKCS5 padding lets input of any length be encrypted.
     */
    private static final String CIPHER = "AES/ECB/PKCS5Padding";
    /**
     * Read once when the class loads, so app resources must be reachable by then; the value is
     * Base64 text that both AES helpers decode into key bytes on every call.
     */
    private static final String DECRYPTION_KEY = VictoriousApp.getAppResources().getString(R.string.decrypt_key);
    private static final String CHARSET = "UTF-8";
    private static final long serialVersionUID = 1908473630175091975L;

    /**
     * Initial value of maxVideoDuration, which stays in place when JSON omits max_video_duration
     * or the object is built in code.
     */
    public static final int DEFAULT_MAX_VIDEO_DURATION = 15;

    private String id;
    private String email;
    private String name;
    /**
     * Holds the Base64 cipher text made by setPassword, not plain text; hasValidEmail and toString
     * read this stored form, and getPassword decrypts it.
     */
    private String password;
    /**
     * Left out of JSON mapping and stored as given, without the encryption applied to password.
     */
    @JsonIgnore
    private String newPassword;
    @JsonProperty("profile_image")
    private String profileImage;
    @JsonProperty("profile_location")
    private String profileLocation;
    @JsonProperty("profile_tagline")
    private String profileTagline;
    @JsonProperty("am_following")
    private boolean following;
    @JsonProperty("number_of_followers")
    private int followersCount;
    @JsonProperty("recent_sequences")
    private List<Sequence> recentSequences;
    @JsonProperty("max_video_duration")
    private int maxVideoDuration = DEFAULT_MAX_VIDEO_DURATION;
    private Preview preview;
    private boolean isCreator;
    private FanLoyalty fanloyalty;
    private Avatar avatar;

    public User() {

    }

    /**
     * Determine if two users are equal
     *
     * @param compareTo The user to compare
     * @return True or false, depending on if they are the same user
     */
    @Override
    public boolean equals(Object compareTo) {
        boolean returnValue = false;
        if (this == compareTo) {
            returnValue = true;
        } else if (compareTo != null && compareTo instanceof User) {
            User compUser = (User) compareTo;
            // Distinct objects match when their ids are equal, so a UserLogin and a User with the
            // same id compare equal; this object's id must be non-null or this call throws
            // NullPointerException.
            returnValue = id.equals(compUser.id);
        }
        return returnValue;
    }

    public Avatar getAvatar() {
        return avatar;
    }

    public String getEmail() {
        return email;
    }

    public FanLoyalty getFanloyalty() {
        return fanloyalty;
    }

    public int getFollowersCount() {
        return followersCount;
    }

    public String getId() {
        return id;
    }

    public int getMaxVideoDuration() {
        return maxVideoDuration;
    }

    public String getName() {
        return name;
    }

    public String getNewPassword() {
        return newPassword;
    }

    public String getPassword() {
        // Decrypts on every call; null or empty stored text comes back unchanged, and a decryption
        // failure yields null after the error is handled.
        return decrypt(password);
    }

    public Preview getPreview() {
        return preview;
    }

    public String getProfileImage() {
        return profileImage;
    }

    public String getProfileLocation() {
        return profileLocation;
    }

    public String getProfileTagline() {
        return profileTagline;
    }

    public List<Sequence> getRecentSequences() {
        return recentSequences;
    }

    /**
     * Determine if user object has a populated email/password combo
     *
     * @return True if the user is populated with a non-empty email/password combo
     */
    public boolean hasValidEmail() {
        // Tests the stored cipher text, so any non-empty value set through setPassword counts
        // without being decrypted.
        return email != null && !email.isEmpty() && password != null && !password.isEmpty();
    }

    @Override
    public int hashCode() {
        // Matches equals by hashing the id, so equal users share a hash; an empty or null id falls
        // back to the inherited hash.
        return AppUtil.isEmpty(id) ? super.hashCode() : id.hashCode();
    }

    public boolean isCreator() {
        return isCreator;
    }

    public boolean isFollowing() {
        return following;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFanloyalty(FanLoyalty fanloyaltyToSet) {
        // Example: holding level 2 with progress 50, a new record at level 2 with progress 40 is
        // ignored, one at level 2 with progress 50 or at level 3 replaces it, and one at level 1
        // is ignored. The argument must be non-null once a record is held, since its getLevel is
        // called.
        boolean setFanLoyaltyIfLevelHigherOrTrue = fanloyalty == null;
        if (setFanLoyaltyIfLevelHigherOrTrue) {
            fanloyalty = fanloyaltyToSet;
        } else {
            boolean levelsAreEqual = fanloyaltyToSet.getLevel() == fanloyalty.getLevel();
            if (levelsAreEqual) {
                boolean setIfProgressIsHigherOrTrue = fanloyaltyToSet.getProgress() >= fanloyalty.getProgress();
                if (setIfProgressIsHigherOrTrue) {
                    fanloyalty = fanloyaltyToSet;
                }
            } else {
                // Levels differ on this branch, so the test passes only when the new level is
                // strictly higher.
                boolean setIflevelIsHigherOrTrue = fanloyaltyToSet.getLevel() >= fanloyalty.getLevel();
                if (setIflevelIsHigherOrTrue) {
                    fanloyalty = fanloyaltyToSet;
                }
            }
        }
    }

    public void setFollowersCount(int followersCount) {
        this.followersCount = followersCount;
    }

    public void setFollowing(boolean following) {
        this.following = following;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsCreator(boolean isCreator) {
        this.isCreator = isCreator;
    }

    public void setMaxVideoDuration(int maxVideoDuration) {
        this.maxVideoDuration = maxVideoDuration;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }

    public void setPassword(String password) {
        // Null or empty input stores null, so getPassword then returns null rather than an empty
        // string.
        this.password = encrypt(password);
    }

    public void setPreview(Preview preview) {
        this.preview = preview;
    }

    public void setProfileImage(String profileImage) {
        this.profileImage = profileImage;
    }

    public void setProfileLocation(String profileLocation) {
        this.profileLocation = profileLocation;
    }

    public void setProfileTagline(String profileTagline) {
        this.profileTagline = profileTagline;
    }

    @Override
    public String toString() {
        return "User{"
                + "id='" + id + '\''
                + ", email='" + email + '\''
                + ", name='" + name + '\''
                + ", password='" + password + '\''
                + ", newPassword='" + newPassword + '\''
                + ", profileImage='" + profileImage + '\''
                + ", profileLocation='" + profileLocation + '\''
                + ", profileTagline='" + profileTagline + '\''
                + ", following=" + following
                + ", followersCount=" + followersCount
                + ", recentSequences=" + recentSequences
                + ", maxVideoDuration=" + maxVideoDuration
                + ", preview=" + preview
                + ", isCreator=" + isCreator
                + ", fanloyalty=" + fanloyalty
                + ", avatar=" + avatar
                + '}';
    }

    private static String decrypt(String password) {
        String result = password;
        if (!AppUtil.isEmpty(password)) {
            result = decryptAES(password);
        }
        return result;
    }

    private static String decryptAES(String input) {
        String result = null;
        // The decoded key must be 16, 24 or 32 bytes for AES, otherwise init throws
        // InvalidKeyException, which is caught below.
        byte[] keyBytes = Base64.decode(DECRYPTION_KEY, Base64.DEFAULT);
        try {
            Cipher cipher = Cipher.getInstance(CIPHER);
            SecretKeySpec key = new SecretKeySpec(keyBytes, KEY_TYPE);
            cipher.init(Cipher.DECRYPT_MODE, key);
            // Undoes the Base64 encoding that encryptAES applies last, turning the stored text
            // back into cipher bytes.
            byte[] data = Base64.decode(input.getBytes(CHARSET), Base64.DEFAULT);
            byte[] decryptedBytes = cipher.doFinal(data);
            result = new String(decryptedBytes, CHARSET);
        } catch (BadPaddingException | IllegalBlockSizeException | InvalidKeyException
                | NoSuchAlgorithmException | NoSuchPaddingException | UnsupportedEncodingException exception) {
            // On any listed failure the result stays null, and that null is what callers receive.
            AppUtil.handleError(exception);
        }
        return result;
    }

    private static String encrypt(String password) {
        String result = null;
        if (!AppUtil.isEmpty(password)) {
            result = encryptAES(password);
        }
        return result;
    }

    private static String encryptAES(String data) {
        String result = null;
        byte[] keyBytes = Base64.decode(DECRYPTION_KEY, Base64.DEFAULT);
        try {
            Cipher cipher = Cipher.getInstance(CIPHER);
            SecretKeySpec key = new SecretKeySpec(keyBytes, KEY_TYPE);
            cipher.init(Cipher.ENCRYPT_MODE, key);
            byte[] secondData = data.getBytes(CHARSET);
            byte[] encryptedBytes = cipher.doFinal(secondData);
            // DEFAULT flags can add line breaks to the text; the DEFAULT decode in decryptAES
            // ignores them, so the round trip still holds.
            result = Base64.encodeToString(encryptedBytes, Base64.DEFAULT);
        } catch (BadPaddingException | IllegalBlockSizeException | InvalidKeyException
                | NoSuchAlgorithmException | NoSuchPaddingException | UnsupportedEncodingException exception) {
            AppUtil.handleError(exception);
        }
        return result;
    }

}
