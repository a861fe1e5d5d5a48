/*
 * Models an account: profile text, follow state, loyalty, avatar, VIP data and a password kept
 * only in encrypted form. setPassword runs plain text through AES with a key taken from app
 * resources and stores Base64 cipher text; getPassword reverses this on each call, so the field
 * and anything that serializes it hold cipher text while callers see plain text. Identity rests on
 * id alone through equals and hashCode. Static helpers build an empty Preview with one Asset, and
 * toAuthor and toForumUser derive reduced copies from a loaded user.
 */
package com.daltaro.model.festival;

import android.util.Base64;

import com.creator.xmen.R;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.daltaro.AppUtil;
import com.daltaro.VictoriousApp;
import com.daltaro.model.Avatar;
import com.daltaro.model.Entity;
import com.daltaro.model.FanLoyalty;
import com.daltaro.model.Model;
import com.daltaro.model.Sequence;

import java.io.UnsupportedEncodingException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class User extends Entity {
    /**
     * These are the values meant for accessLevel, tagged by the AccessLevel marker; setAccessLevel
     * accepts any string.
     */
    public static final String API_ADMIN = "API_ADMIN";
    public static final String API_MODERATOR = "API_MODERATOR";
    public static final String API_OWNER = "API_OWNER";
    public static final String API_USER = "API_USER";
    public static final String API_VICTORIAN = "API_VICTORIAN";

    /**
     * In ECB mode with PKCS5 padding, each 16-byte block is encrypted on its own and the input is
     * padded up to a whole number of blocks. For example, a 5-byte password becomes 16 cipher
     * bytes, which encode to 24 Base64 characters, while a 17-byte password becomes 32 bytes.
     */
    private static final String CIPHER = "AES/ECB/PKCS5Padding";
    private static final String KEY_TYPE = "AES";
    private static final String CHARSET = "UTF-8";
    /**
     * Read from app resources when the class is initialized, so VictoriousApp resources must be
     * reachable before User is first touched. It is Base64 text and must decode to 16, 24 or 32
     * bytes; any other length makes cipher.init throw InvalidKeyException, which the helpers below
     * catch.
     */
    private static final String DECRYPTION_KEY =
            VictoriousApp.getAppResources().getString(R.string.decrypt_key);

    /**
     * Applied by the field initializer at construction, so a user deserialized without
     * max_video_duration keeps 15.
     */
    public static final int DEFAULT_MAX_VIDEO_DURATION = 15;

    private static final long serialVersionUID = 1908473630175091975L;

    private String email;
    private String id;
    private String name;
    private String password;
    @JsonIgnore
    private String newPassword;
    @JsonProperty("access_level")
    private String accessLevel;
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
    private Engagements engagements;
    private VipData vip;

    public User() {
    }

    /**
     * If AppUtil.isEmpty reports the stored value empty, it is returned as is and the cipher is
     * never touched.
     */
    private static String decrypt(String password) {
        return AppUtil.isEmpty(password) ? password : decryptAES(password);
    }

    /**
     * Decodes the key, builds a fresh Cipher, Base64-decodes the stored text, decrypts it and
     * reads the bytes as UTF-8. Any of the listed crypto or charset exceptions goes to
     * AppUtil.handleError and the method returns null. A stored value that was not produced by
     * encryptAES with the same key therefore reads back as null.
     */
    private static String decryptAES(String password) {
        String plainText = null;
        // The key and the Cipher are created anew on every call, so concurrent calls share no
        // Cipher state.
        byte[] key = Base64.decode(DECRYPTION_KEY, Base64.DEFAULT);
        try {
            final Cipher cipher = Cipher.getInstance(CIPHER);
            final SecretKey keySpec = new SecretKeySpec(key, KEY_TYPE);
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            final byte[] binary = Base64.decode(password.getBytes(CHARSET), Base64.DEFAULT);
            plainText = new String(cipher.doFinal(binary), CHARSET);
        } catch (BadPaddingException | IllegalBlockSizeException | InvalidKeyException
                | NoSuchAlgorithmException | NoSuchPaddingException | UnsupportedEncodingException e) {
            AppUtil.handleError(e);
        }
        return plainText;
    }

    /**
     * Unlike decrypt, this method turns empty input into null. setPassword("") therefore stores
     * null, and hasValidEmail is false afterwards.
     */
    private static String encrypt(String password) {
        if (AppUtil.isEmpty(password)) {
            return null;
        }
        return encryptAES(password);
    }

    /**
     * Mirrors decryptAES: it UTF-8 encodes the input, encrypts it with the same key and mode, and
     * returns Base64 text. If a listed exception is caught, it returns null.
     */
    private static String encryptAES(String password) {
        String cipherText = null;
        byte[] key = Base64.decode(DECRYPTION_KEY, Base64.DEFAULT);
        try {
            final Cipher cipher = Cipher.getInstance(CIPHER);
            final SecretKey keySpec = new SecretKeySpec(key, KEY_TYPE);
            cipher.init(Cipher.ENCRYPT_MODE, keySpec);

            final byte[] plainText = password.getBytes(CHARSET);
            // Base64.DEFAULT output wraps long lines and ends with a line break, and this text is
            // what the password field holds.
            cipherText = Base64.encodeToString(cipher.doFinal(plainText), Base64.DEFAULT);
        } catch (BadPaddingException | IllegalBlockSizeException | InvalidKeyException
                | NoSuchAlgorithmException | NoSuchPaddingException | UnsupportedEncodingException e) {
            AppUtil.handleError(e);
        }
        return cipherText;
    }

    //Creates a new Preview Asset and sets the asset for the image
    //returns a Preview object containing the EXTERNAL URL
    public static Preview initializePreview(String externalUrl) {
        // Depends on the no-argument overload having placed exactly one Asset at index 0. The type
        // is set to image/jpeg whatever the URL actually points to.
        Preview preview = initializePreview();

        Asset asset = preview.getMedia().getAssets().get(0);
        asset.setImageUrl(externalUrl);
        asset.setType("image/jpeg");
        return preview;
    }

    //Creates a new Preview object with a Media object and its Asset
    public static Preview initializePreview() {
        Preview preview = new Preview();

        Media media = new Media();
        List<Asset> previewAssets = new ArrayList<>();
        previewAssets.add(new Asset());
        media.setAssets(previewAssets);

        preview.setMedia(media);
        return preview;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || !(o instanceof User)) {
            return false;
        }

        User user = (User) o;
        return id.equals(user.id);
    }

    public String getAccessLevel() {
        return accessLevel;
    }

    public Avatar getAvatar() {
        return avatar;
    }

    public String getEmail() {
        return email;
    }

    public Engagements getEngagements() {
        return engagements;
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
        // Decrypts on every call; the field itself keeps the cipher text.
        return decrypt(password);
    }

    public Preview getPreview() {
        return preview;
    }

    public String getProfileLocation() {
        return profileLocation;
    }

    public String getProfileTagline() {
        return profileTagline;
    }

    @Deprecated
    public List<Sequence> getRecentSequences() {
        return recentSequences;
    }

    public VipData getVip() {
        return vip;
    }

    public boolean hasValidEmail() {
        // Checks the stored password field, which holds the encrypted form, so only its presence
        // matters. A user whose password was set to an empty string stores null and fails this
        // check.
        return email != null && !email.isEmpty() && password != null && !password.isEmpty();
    }

    @Override
    public int hashCode() {
        return AppUtil.isEmpty(id) ? super.hashCode() : id.hashCode();
    }

    public boolean isCreator() {
        return isCreator;
    }

    public boolean isFollowing() {
        return following;
    }

    public void setAccessLevel(String accessLevel) {
        this.accessLevel = accessLevel;
    }

    public void setAvatar(Avatar avatar) {
        this.avatar = avatar;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * Accepts the first value. After that, it ignores a value whose level is lower, or whose level
     * is the same with lower progress. For example, with 3/40 stored, 3/30 and 2/90 are ignored,
     * while 3/40 and 4/0 replace it.
     */
    public void setFanloyalty(FanLoyalty fanloyalty) {
        if (this.fanloyalty == null) {
            this.fanloyalty = fanloyalty; //User just loaded for first time
        } else if (fanloyalty.getLevel() < this.fanloyalty.getLevel() ||
                (fanloyalty.getLevel() == this.fanloyalty.getLevel() &&
                        fanloyalty.getProgress() < this.fanloyalty.getProgress())) {
            return; // fanloyalty received is not up-to-date
        }
        this.fanloyalty = fanloyalty;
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
        // Stores the encrypt result, which is Base64 cipher text, or null for empty input.
        this.password = encrypt(password);
    }

    public void setPreview(Preview preview) {
        this.preview = preview;
    }

    public void setProfileLocation(String profileLocation) {
        this.profileLocation = profileLocation;
    }

    public void setProfileTagline(String profileTagline) {
        this.profileTagline = profileTagline;
    }

    @Deprecated
    public void setRecentSequences(List<Sequence> recentSequences) {
        this.recentSequences = recentSequences;
    }

    public void setVip(VipData vip) {
        this.vip = vip;
    }

    /**
     * Returns a new User with only id copied. Every other field keeps its default, including a
     * maxVideoDuration of 15.
     */
    public User toAuthor() {
        User user = new User();
        user.setId(id);
        return user;
    }

    /**
     * Copies name and id and passes the preview's asset list to setAssets. preview and its media
     * must already be set, for example by initializePreview.
     */
    public ForumUser toForumUser() {
        ForumUser forumUser = new ForumUser();
        forumUser.setName(name);
        forumUser.setId(id);
        forumUser.setAssets(preview.getMedia().getAssets());

        return forumUser;
    }

    @Override
    public String toString() {
        return "User{" +
                "id='" + id + '\'' +
                ", email='" + email + '\'' +
                ", name='" + name + '\'' +
                ", password='" + password + '\'' +
                ", newPassword='" + newPassword + '\'' +
                ", profileLocation='" + profileLocation + '\'' +
                ", profileTagline='" + profileTagline + '\'' +
                ", following=" + following +
                ", followersCount=" + followersCount +
                ", recentSequences=" + recentSequences +
                ", maxVideoDuration=" + maxVideoDuration +
                ", preview=" + preview +
                ", isCreator=" + isCreator +
                ", fanloyalty=" + fanloyalty +
                ", avatar=" + avatar +
                ", engagements=" + engagements +
                ", vip=" + vip +
                ", accessLevel='" + accessLevel + '\'' +
                '}';
    }

    /**
     * With SOURCE retention the compiler discards this marker, so it only documents the intended
     * values and has no effect at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface AccessLevel {
    }
}
