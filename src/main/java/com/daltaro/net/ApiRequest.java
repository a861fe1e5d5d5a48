/*
 * Forms the shared base of the backend requests; construction fixes the endpoint, app id and user
 * agent from the session's chosen backend. getHeaders signs each call with a hash from
 * AppUtil.sha1 over the date, request path, user agent, login token and HTTP method, and adds the
 * standard client headers. Subclasses set the path, supply form params and may override the URL.
 * processData unwraps the ApiResponse envelope, turns a non-zero error code into
 * VictoriousParseError and stamps the stream id onto returned sequences.
 */
package com.daltaro.net;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.support.v4.util.ArrayMap;

import com.android.volley.ParseError;
import com.creator.xmen.R;
import com.daltaro.AppConfig;
import com.daltaro.AppUtil;
import com.daltaro.SessionPreferences;
import com.daltaro.Toolkit;
import com.daltaro.VictoriousApp;
import com.daltaro.model.AbstractSequence;
import com.daltaro.model.Feed;
import com.daltaro.model.Model;
import com.daltaro.model.Sequence;
import com.daltaro.model.StreamWithMarquee;
import com.daltaro.model.festival.UserLogin;
import com.daltaro.parsers.Parsers;
import com.sileria.net.RemoteException;
import com.sileria.util.DataParser;
import com.sileria.util.ParseException;

import java.io.UnsupportedEncodingException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Subclasses must call setRequestUri before getHeaders, since the auth token hashes that path, and
 * must pass a real method code rather than -1.
 */
@SuppressLint("SimpleDateFormat")
public abstract class ApiRequest<T> {

    static final String ACCEPT = "Accept";
    static final String APP_VERSION = "X-Client-App-Version";
    static final String AUTH = "Authorization";
    static final String CONTENT_TYPE = "Content-Type";
    static final String DATE = "Date";
    static final String EXPERIMENT_IDS = "X-Client-Experiment-IDs";
    static final String LANGUAGE = "Accept-Language";
    static final String NETWORK_TYPE = "X-Client-Network-Type";
    static final String OS_VERSION = "X-Client-OS-Version";
    static final String PLATFORM = "X-Client-Platform";
    static final String SESSION_ID = "X-Client-Session-ID";
    static final String UA = "User-Agent";

    private static final String UA_APP_ID_TOKEN = "aid";
    private static final String UA_BUILD_TOKEN = "build";
    private static final String UA_DEVICE_ID_TOKEN = "uuid";

    private static final String SERVER_PROD = "";
    private static final String SERVER_STAGING = "-staging";
    private static final String SERVER_DEV = "-dev";

    private final String HTTP = "http";

    /**
     * SimpleDateFormat is not thread-safe, so every use goes through getDateFormat, which locks on
     * this instance. Locale.US keeps day and month names in English whatever the device locale.
     */
    private static final DateFormat DATE_FORMAT = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss Z", Locale.US);

    private final Model mModel = Model.getInstance();

    /**
     * This is the request path hashed into the auth token. getAuthToken rewrites a full URL here
     * to its path only, so later reads see just the path.
     */
    private String mRequestUri;

    private final String mUserAgent;
    private Class mClazz;

    /**
     * Base URL taken from the backend chosen in SessionPreferences; subclasses read it in
     * prepareUrlString, and setEndPoint can replace it.
     */
    protected String mEndpoint;

    private boolean mShouldUrlEncodeParams;
    private boolean mIsMultipartRequest;
    // -1 means the deprecated "GET or POST" method code
    private int mMethod = -1;
    
    /**
     * Reads the backend and device uuid once, so a request keeps the endpoint, app id and user
     * agent that were current when it was built, even if session settings change later.
     */
    protected ApiRequest(Class clazz, boolean shouldUrlEncodeParams, boolean multipart, int method) {
        SessionPreferences preferences = SessionPreferences.getInstance();
        BackendEndpoint endpoint = preferences.getBackend();
        mShouldUrlEncodeParams = shouldUrlEncodeParams;
        mIsMultipartRequest = multipart;
        mMethod = method;

        String appId = getAppId(endpoint);
        String uuid = preferences.getUuid();

        // Example: base agent X, app id 7, uuid u1 and build 12 give "X aid:7 uuid:u1 build:12".
        mUserAgent = String.format("%s %s:%s %s:%s %s:%d",
                AppUtil.getUserAgent(),
                UA_APP_ID_TOKEN, appId,
                UA_DEVICE_ID_TOKEN, uuid,
                UA_BUILD_TOKEN, AppConfig.BUILD_NUMBER);

        mEndpoint = endpoint.getEndpoint();
        mClazz = clazz;
    }

    public final boolean shouldUrlEncodeParams() {
        return mShouldUrlEncodeParams;
    }

    /**
     * PROD and any value without its own case fall back to the prod app id resource.
     */
    public static String getAppId(BackendEndpoint backend) {
        String appId;
        Resources resources = VictoriousApp.getAppResources();
        switch (backend) {
            case DEV:
                appId = resources.getString(R.string.dev_app_id);
                break;
            case STAGING:
                appId = resources.getString(R.string.staging_app_id);
                break;
            case PROD:
                // intend fall through
            default:
                appId = resources.getString(R.string.prod_app_id);
                break;
        }
        return appId;
    }

    protected static String getDateFormat(Date date) {
        synchronized (DATE_FORMAT) {
            return DATE_FORMAT.format(date);
        }
    }

    /**
     * Maps the constructor's method code to its name for the auth hash. -1 and codes outside 0..7
     * throw IllegalArgumentException, which getAuthToken does not catch, so such a request fails
     * when its headers are built.
     */
    private static String getMethodString(int method, Class clazz) {
        String methodString;
        // method codes: -1 deprecated GET or POST, 0..7 the HTTP methods below
        switch (method) {
            case -1:
                throw new IllegalArgumentException("Should not use DEPRECATED_GET_OR_POST" +
                        " at class:" + clazz + ". Was method param of constructor set?");
            case 0:
                methodString = "GET";
                break;
            case 1:
                methodString = "POST";
                break;
            case 2:
                methodString = "PUT";
                break;
            case 3:
                methodString = "DELETE";
                break;
            case 4:
                methodString = "HEAD";
                break;
            case 5:
                methodString = "OPTIONS";
                break;
            case 6:
                methodString = "TRACE";
                break;
            case 7:
                methodString = "PATCH";
                break;
            default:
                throw new IllegalArgumentException("Invalid HTTP method code:"
                        + method + " at class:" + clazz);
        }
        return methodString;
    }

    /**
     * Only DEV and STAGING have their own suffix; PROD and any other value get SERVER_PROD.
     */
    public static String getServerVersion(final BackendEndpoint endPoint) {
        String serverVersion;
        switch (endPoint) {
            case DEV:
                serverVersion = SERVER_DEV;
                break;
            case STAGING:
                serverVersion = SERVER_STAGING;
                break;
            case PROD:
                // intentional fall through
            default:
                serverVersion = SERVER_PROD;
                break;
        }
        return serverVersion;
    }

    /**
     * Returns null when no parser is registered for mClazz, which processData then reports as a
     * ParseError.
     */
    private T parseData(String dataString) {
        DataParser dataParser = Parsers.getDataParser(mClazz);
        return dataParser != null ? (T) dataParser.parse(dataString) : null;
    }

    /**
     * Sets streamId on each sequence. For a Sequence with stream items, it recurses so those items
     * get the parent sequence's id instead. Example: stream s holding A, whose items are B and C,
     * gives A the id s and gives B and C the id of A.
     */
    private static void setStreamId(List<? extends AbstractSequence> sequences, String streamId) {
        int size = sequences.size();
        for (int i = 0; i < size; i++) {
            AbstractSequence sequence = sequences.get(i);
            sequence.setStreamId(streamId);

            List<Sequence> items = sequence instanceof Sequence ? ((Sequence) sequence).getStreamItems() : null;

            if (!AppUtil.isEmpty(items)) {
                setStreamId(items, sequence.getId());
            }
        }
    }

    /**
     * Returns the authentication token that will be used for the HTTP header
     *
     * @param date the date as it will be sent in the header
     * @return the auth token
     */
    public String getAuthToken(String date) {
        // Without a complete login, the request is signed as user 0 with no login token mixed in.
        String uid = "0";
        String token = "";
        UserLogin userLogin = mModel.getUserLogin();
        if (userLogin != null && userLogin.getId() != null && userLogin.getToken() != null) {
            uid = userLogin.getId();
            token = userLogin.getToken();
        }
        String shaString;
        // Remove host if request URI contains one
        if (mRequestUri.startsWith(HTTP)) {
            mRequestUri = Uri.parse(mRequestUri).getPath();
        }
        try {
            // The hash input is date, path, user agent, login token and method name, in that
            // order; changing any part changes every signature. The header then reads like "BASIC
            // 42:<hash>".
            shaString = AppUtil.sha1(date + mRequestUri + mUserAgent + token
                    + getMethodString(mMethod, getClass()));
            shaString = "BASIC " + uid + ":" + shaString;
        } catch (final NoSuchAlgorithmException | UnsupportedEncodingException e) {
            shaString = "BASIC " + uid;
        }
        return shaString;
    }

    /**
     * Builds a fresh map on each call, so the Date header and the signed token always share one
     * timestamp.
     */
    public Map<String, String> getHeaders() {
        String dateString = getDateFormat(new Date());
        Map<String, String> headerMap = new ArrayMap<>(20);
        headerMap.put(AUTH, getAuthToken(dateString));
        headerMap.put(DATE, dateString);
        headerMap.put(UA, mUserAgent);

        if (mIsMultipartRequest) {
            headerMap.put(CONTENT_TYPE, "multipart/form-data; boundary=514y481u1830l");
        } else {
            headerMap.put(CONTENT_TYPE, "application/x-www-form-urlencoded");
        }

        headerMap.put(ACCEPT, "application/json");
        headerMap.put(LANGUAGE, Locale.getDefault().toString());
        headerMap.put(APP_VERSION, Toolkit.getInstance().getVersionName());
        headerMap.put(PLATFORM, "Android");
        headerMap.put(OS_VERSION, Build.VERSION.RELEASE);
        headerMap.put(SESSION_ID, Model.getSessionId().toString());

        String connectivityType = AppUtil.getNetworkType(AppUtil.getActiveNetworkInfo());

        // The network type header is left out when the type string is empty.
        if (!connectivityType.equals("")) {
            headerMap.put(NETWORK_TYPE, connectivityType);
        }

        // Joins the experiment ids with commas and no trailing comma. For a, b, c the counter
        // reaches 2 only after the second comma, so the header is "a,b,c".
        Set<String> enabledExperiments = Toolkit.getInstance().getSettings().getEnabledExperiments();
        if (!enabledExperiments.isEmpty()) {
            StringBuilder experimentIdsBuilder = new StringBuilder();
            int size = enabledExperiments.size();
            int i = 0;
            for (String experimentId : enabledExperiments) {
                experimentIdsBuilder.append(experimentId);
                if (i < size - 1) {
                    experimentIdsBuilder.append(",");
                    i++;
                }
            }

            headerMap.put(EXPERIMENT_IDS, experimentIdsBuilder.toString());
        }

        return headerMap;
    }

    public int getMethod() {
        return mMethod;
    }

    protected abstract Map<String, String> getParams();

    String getRequestUri() {
        return mRequestUri;
    }

    String getUserAgent() {
        return mUserAgent;
    }

    public boolean isMultipartRequest() {
        return mIsMultipartRequest;
    }

    protected final URL prepareURL() throws MalformedURLException {
        return new URL(prepareUrlString());
    }

    /**
     * The default URL is the base endpoint plus the request path; subclasses that add a query
     * string or use a fixed path override this.
     */
    protected String prepareUrlString() {
        return mEndpoint + getRequestUri();
    }

    @SuppressWarnings("unchecked")
    protected T processData(String bodyString) throws ParseError {
        ApiResponse<T> response;
        try {
            response = (ApiResponse<T>) parseData(bodyString);
        } catch (ParseException | RemoteException e) {
            throw new ParseError(e);
        }

        if (response == null) {
            throw new ParseError();
        }

        int error = response.getError();
        if (error != 0) {
            throw new VictoriousParseError(error);
        }

        // set stream id to sequences
        String streamId = response.getStreamId();
        // Stream ids are applied only when the envelope carries one. The data may be a plain list,
        // a StreamWithMarquee or a Feed, and each shape is tried in turn.
        if (streamId != null) {
            // The cast throws ClassCastException when the data is not a list of sequences; the
            // exception is ignored so the other shapes can still be checked.
            try {
                setStreamId((List) response.getData(), streamId);
            } catch (ClassCastException ignored) {
            }

            if (response.getData() instanceof StreamWithMarquee) {
                StreamWithMarquee adminCurated = (StreamWithMarquee) response.getData();

                List<AbstractSequence> sequences = adminCurated.getContent();
                if (!AppUtil.isEmpty(sequences)) {
                    setStreamId(sequences, streamId);
                }
            }

            // Feed items get the stream id directly, without the recursion into nested items that
            // setStreamId does.
            if (response.getData() instanceof Feed) {
                Feed feed = (Feed) response.getData();

                List<AbstractSequence> sequences = feed.getItems();

                int size = sequences.size();
                for (int i = 0; i < size; i++) {
                    sequences.get(i).setStreamId(streamId);
                }
            }
        }

        return response.getData();
    }

    /**
     * Lets a subclass point the request at another base URL, as ChatTokenRequest does.
     */
    protected void setEndPoint(String endPoint) {
        mEndpoint = endPoint;
    }

    protected void setRequestUri(String uri) {
        mRequestUri = uri;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface ServerEndpointType {
    }

    /**
     * A ParseError that keeps the non-zero error code from the response envelope.
     */
    public static class VictoriousParseError extends ParseError {

        private int mError;

        public VictoriousParseError(int error) {
            mError = error;
        }

        public int getError() {
            return this.mError;
        }
    }

}
