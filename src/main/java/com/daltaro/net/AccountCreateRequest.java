/*
 * Builds a multipart POST that either creates or updates an account from a User. The constructor
 * picks the path and turns the user into form fields. When the user's preview points at an
 * existing local image file, it also attaches that file as the profile image. After the server
 * replies, processData copies the password that is now valid and the email onto the parsed
 * UserLogin, so the caller keeps usable credentials.
 */
package com.daltaro.net;

import com.android.volley.ParseError;
import com.daltaro.AppUtil;
import com.daltaro.ScreenHelper;
import com.daltaro.model.festival.User;
import com.daltaro.model.festival.UserLogin;

import java.io.File;
import java.net.URI;
import java.util.HashMap;
import java.util.Map;

class AccountCreateRequest extends MultipartPost<UserLogin> {

    private static final String CREATE_URI = "/api/account/create";
    private static final String UPDATE_URI = "/api/account/update";

    private static final String UPLOAD_FIELD = "profile_image";

    private User mUser;
    private String mUri;

    /**
     * Public constructor, determines if account create or update request.
     */
    public AccountCreateRequest(User user, boolean update) {
        super(UserLogin.class);

        mUser = user;

        // mUri must be set before the params are built below, because convertUserToUpdateParams
        // chooses its branch from it.
        mUri = update ? UPDATE_URI : CREATE_URI;
        setRequestUri(mUri);

        MultipartSerializer serializer = new MultipartSerializer();
        serializer.setPostData(convertUserToUpdateParams());
        setMultipartSerializer(serializer);

        String uri = null;
        // Only a local file that exists is uploaded; a remote image URL or a missing file leaves
        // the request without an upload part.
        if (AppUtil.hasPreviewAssets(mUser.getPreview())) {
            uri = ScreenHelper.pickDefaultAsset(mUser.getPreview().getMedia().getAssets())
                    .getImageUrl();
        }

        if (!AppUtil.isEmpty(uri) && AppUtil.isLocalFile(uri)) {
            File file = new File(URI.create(uri));
            if (file.exists()) {
                Map<String, String> files = new HashMap<>();
                files.put(UPLOAD_FIELD, file.getAbsolutePath());
                serializer.setUploadFiles(files);
            }
        }
    }

    /**
     * Create sends all five fields, including any the user left null.
     */
    private Map<String, String> buildCreateAccountPostParams() {
        Map<String, String> params = new HashMap<>();
        params.put("email", mUser.getEmail());
        params.put("name", mUser.getName());
        params.put("profile_location", mUser.getProfileLocation());
        params.put("profile_tagline", mUser.getProfileTagline());
        params.put("password", mUser.getPassword());
        return params;
    }

    /**
     * Update sends only the fields that are set. Passwords go only when non-empty, and the stored
     * password is sent as current_password.
     */
    private Map<String, String> buildUpdateAccountPostParams() {
        Map<String, String> params = new HashMap<>();

        if (mUser.getEmail() != null) {
            params.put("email", mUser.getEmail());
        }

        if (mUser.getName() != null) {
            params.put("name", mUser.getName());
        }

        if (mUser.getProfileLocation() != null) {
            params.put("profile_location", mUser.getProfileLocation());
        }

        if (mUser.getProfileTagline() != null) {
            params.put("profile_tagline", mUser.getProfileTagline());
        }

        String currentPassword = mUser.getPassword();
        if (!AppUtil.isEmpty(currentPassword)) {
            params.put("current_password", currentPassword);
        }

        String newPassword = mUser.getNewPassword();
        if (!AppUtil.isEmpty(newPassword)) {
            params.put("new_password", newPassword);
        }

        return params;
    }

    public Map<String, String> convertUserToUpdateParams() {
        // The reference comparison holds because the constructor assigns mUri one of the two
        // constants themselves.
        return mUri == UPDATE_URI ? buildUpdateAccountPostParams() : buildCreateAccountPostParams();
    }

    @Override
    protected String prepareUrlString() {
        return mEndpoint + mUri;
    }

    @Override
    protected UserLogin processData(String bodyString) throws ParseError {
        UserLogin userLogin = super.processData(bodyString);
        // Example: new password "b" with old password "a" stores "b"; with no new password, "a" is
        // kept.
        userLogin.setPassword(!AppUtil.isEmpty(mUser.getNewPassword()) ? mUser.getNewPassword() : mUser.getPassword());
        userLogin.setEmail(mUser.getEmail());
        return userLogin;
    }

}
