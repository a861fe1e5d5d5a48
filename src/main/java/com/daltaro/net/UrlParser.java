package com.daltaro.net;

import com.daltaro.AppUtil;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Replaces macros in templated urls with server side data.
 */
public class UrlParser extends HashMap<String, String> {

    /**
     * Pattern that matches any %%NAME%% macro still left after the declared values are
     * substituted.
     */
    private static final String UNEXPECTED_PARAM = "%%[A-Za-z_]*%%*";
    /**
     * Matches one trailing slash, which is left behind when a final path macro is removed.
     */
    private static final String UNEXPECTED_END_SLASH = "\\/$";

    // Template Values
    private static final String APP_ID = "%%APP_ID%%";
    private static final String AUTH_TOKEN = "%%AUTH_TOKEN%%";
    private static final String CONTENT_ID = "%%CONTENT_ID%%";
    private static final String CONTEXT = "%%CONTEXT%%";
    private static final String COUNT = "%%COUNT%%";
    private static final String FROM_TIME = "%%FROM_TIME%%";
    private static final String HASHTAG = "%%HASHTAG%%";
    private static final String ITEMS_PER_PAGE = "%%ITEMS_PER_PAGE%%";
    private static final String NOTIF_ID = "%%NOTIF_ID%%";
    private static final String PAGE_NUM = "%%PAGE_NUM%%";
    private static final String REFERRER = "%%REFERRER%%";
    private static final String SERVER_ENV = "%%SERVER_ENV%%";
    private static final String SESSION_TIME = "%%SESSION_TIME%%";
    private static final String SEQUENCE_ID = "%%SEQUENCE_ID%%";
    private static final String ADID = "%%ADID%%";
    private static final String STREAM_ID = "%%STREAM_ID%%";
    private static final String SCREEN = "%%SCREEN%%";
    private static final String ACCOUNT_TYPE = "%%ACCOUNT_TYPE%%";
    private static final String TIME_CURRENT = "%%TIME_CURRENT%%";
    private static final String TO_TIME = "%%TO_TIME%%";
    private static final String VIEW_TIME = "%%TIME_CURRENT%%";
    private static final String CONNECTIVITY = "%%CONNECTIVITY%%";
    private static final String VOLUME_LEVEL = "%%VOLUME_LEVEL%%";
    private static final String IS_AUTOPLAY = "%%IS_AUTOPLAY%%";
    private static final String LOAD_TIME = "%%LOAD_TIME%%";
    private static final String USER_ID = "%%USER_ID%%";
    private static final String VISITORS = "%%VISITORS%%";
    private static final String ERROR_TYPE = "%%ERROR_TYPE%%";
    private static final String ERROR_DETAILS = "%%ERROR_DETAILS%%";

    /**
     * Template string. parseDeclaredMacros overwrites it, so an instance should be parsed only
     * once.
     */
    private String mUrl;

    /**
     * The map stores macro to replacement value. Setters only record values; nothing is
     * substituted until parse().
     */
    public UrlParser(final String url) {
        mUrl = url;
    }

    /**
     * Each call compiles the expression afresh. Callers reset the returned matcher with their own
     * input.
     */
    public static Matcher getMatcher(final String expr) {
        final Pattern p = Pattern.compile(expr);
        return p.matcher("");
    }

    /**
     * Replace %%ACCOUNT_TYPE%% marco in url.
     *
     * @param account Mandatory account type.
     *
     * @return Instance of UrlParser.
     */
    public UrlParser accountType(final String account) {
        // Value is URL-encoded before storage and must be non-null.
        put(ACCOUNT_TYPE, AppUtil.urlEncode(account));
        return this;
    }

    /**
     * Replace %%ADID%% marco in url with new value.
     *
     * @param adid Mandatory Advertising ID.
     *
     * @return Instance of UrlParser.
     */
    public UrlParser adId(final String adid) {
        put(ADID, AppUtil.urlEncode(adid));
        return this;
    }

    /**
     * Replace %%APP_ID%% marco in url with new value.
     *
     * @param appId App identifier.
     *
     * @return Instance of UrlParser.
     */
    public UrlParser appId(final String appId) {
        // A null appId is ignored, so the macro stays unset and parse() removes it.
        if (appId != null) {
            put(APP_ID, AppUtil.urlEncode(appId));
        }
        return this;
    }

    /**
     * Replace %%AUTH_TOKEN%% marco in url with new value.
     *
     * @param token Authorization token.
     *
     * @return Instance of UrlParser.
     */
    public UrlParser authToken(final String token) {
        if (token != null) {
            put(AUTH_TOKEN, AppUtil.urlEncode(token));
        }
        return this;
    }

    /**
     * Replace %%IS_AUTOPLAY%% marco in url with new value.
     *
     * @param flag Mandatory auto play flag.
     *
     * @return Instance of UrlParser.
     */
    public UrlParser autoPlay(final boolean flag) {
        put(IS_AUTOPLAY, String.valueOf(flag));
        return this;
    }

    /**
     * Replace %%CONNECTIVITY%% marco in url with new value.
     *
     * @param flag Mandatory connectivity flag.
     *
     * @return Instance of UrlParser.
     */
    public UrlParser connectivity(final boolean flag) {
        put(CONNECTIVITY, String.valueOf(flag));
        return this;
    }

    /**
     * Replace %%CONTENT_ID%% marco in url with new value.
     *
     * @param contentId ID of the content.
     *
     * @return Instance of UrlParser.
     */
    public UrlParser contentId(String contentId) {
        if (contentId != null) {
            put(CONTENT_ID, AppUtil.urlEncode(contentId));
        }
        return this;
    }

    /**
     * Replace %%CONTEXT%% marco in url with new value.
     *
     * @param context The context of the tracking event.
     *
     * @return Instance of UrlParser.
     */
    public UrlParser context(String context) {
        if (context != null) {
            put(CONTEXT, AppUtil.urlEncode(context));
        }
        return this;
    }

    /**
     * Replace %%COUNT%% marco in url with new value.
     *
     * @param count Mandatory count value.
     *
     * @return Instance of UrlParser.
     */
    public UrlParser count(final int count) {
        // Numeric values are not encoded, because their decimal text is already URL-safe.
        put(COUNT, String.valueOf(count));
        return this;
    }

    public UrlParser errorDetails(final String details) {
        put(ERROR_DETAILS, AppUtil.urlEncode(details));
        return this;
    }

    public UrlParser errorType(final int type) {
        put(ERROR_TYPE, String.valueOf(type));
        return this;
    }

    /**
     * Replace %%FROM_TIME%% marco in url with new value.
     *
     * @param time Mandatory start time.
     *
     * @return Instance of UrlParser.
     */
    public UrlParser fromTime(final long time) {
        put(FROM_TIME, String.valueOf(time));
        return this;
    }

    /**
     * Replace %%HASHTAG%% marco in url with new value.
     *
     * @param hashtag Mandatory hashtag.
     *
     * @return Instance of UrlParser.
     */
    public UrlParser hashtag(final String hashtag) {
        put(HASHTAG, AppUtil.urlEncode(hashtag));
        return this;
    }

    /**
     * Replace %%ITEMS_PER_PAGE%% marco in url with new value.
     *
     * @param num Mandatory items per page.
     *
     * @return Instance of UrlParser.
     */
    public UrlParser itemsPerPage(final int num) {
        put(ITEMS_PER_PAGE, String.valueOf(num));
        return this;
    }

    public UrlParser loadTime(final long loadTime) {
        put(LOAD_TIME, String.valueOf(loadTime));
        return this;
    }

    /**
     * Replace %%NOTIF_ID%% marco in url with new value.
     *
     * @param id Notification ID.
     *
     * @return Instance of UrlParser.
     */
    public UrlParser notificationId(String id) {
        if (id != null) {
            put(NOTIF_ID, AppUtil.urlEncode(id));
        }
        return this;
    }

    /**
     * Replace %%PAGE_NUM%% marco in url with new value.
     *
     * @param num Mandatory page to be fetched.
     *
     * @return Instance of UrlParser.
     */
    public UrlParser pageNum(final int num) {
        put(PAGE_NUM, String.valueOf(num));
        return this;
    }

    /**
     * Parse the url to replace macros and filter out
     * other remaining macros whose value is not set.
     *
     * @return Parsed string.
     */
    public String parse() {
        // Declared values must be substituted first; otherwise the cleanup below would erase
        // macros that do have values.
        parseDeclaredMacros();

        // Replace other missing macros by "".
        return getMatcher(UNEXPECTED_PARAM).reset(mUrl)
                .replaceAll("")
                .replaceAll("\\/\\/", "/")
                .replaceAll(UNEXPECTED_END_SLASH, "")
                .replaceAll("\\:\\/", "://");
    }

    /**
     * Iterate over urls macros and replace them by declared value.
     *
     * @return Partially parsed url. The filtering might still be needed.
     */
    public String parseDeclaredMacros() {
        // Each key is used as a regular expression, so macro names must not contain regex
        // metacharacters. "%" and letters are literal.
        for (final String key : keySet()) {
            final Matcher match = getMatcher(key);
            // Every occurrence of a macro is replaced, not just the first.
            mUrl = match.reset(mUrl).replaceAll(get(key));
        }

        return mUrl;
    }

    /**
     * Replace %%REFERRER%% marco in url with new value.
     *
     * @param referrer installation referrer.
     *
     * @return Instance of UrlParser.
     */
    public UrlParser referrer(String referrer) {
        // Both empty and null referrers are skipped, unlike the null-only checks elsewhere.
        if (!AppUtil.isEmpty(referrer)) {
            put(REFERRER, AppUtil.urlEncode(referrer));
        }

        return this;
    }

    /**
     * Replace %%SCREEN%% marco in url with new value.
     *
     * @param screenType Mandatory screen type.
     *
     * @return Instance of UrlParser.
     */
    public UrlParser screenType(final String screenType) {
        put(SCREEN, AppUtil.urlEncode(screenType));
        return this;
    }

    /**
     * Replace %%SEQUENCE_ID%% marco in url with new value.
     *
     * @param id ID of the sequence.
     *
     * @return Instance of UrlParser.
     */
    public UrlParser sequenceId(String id) {
        if (id != null) {
            put(SEQUENCE_ID, AppUtil.urlEncode(id));
        }
        return this;
    }

    /**
     * Replace %%SERVER_ENV%% marco in url with new value.
     *
     * @param env Server environment.
     *
     * @return Instance of UrlParser.
     */
    public UrlParser serverEnv(final String env) {
        if (env != null) {
            put(SERVER_ENV, AppUtil.urlEncode(env));
        }
        return this;
    }

    /**
     * Replace %%SESSION_TIME%% marco in url with new value.
     *
     * @param time Mandatory session time.
     *
     * @return Instance of UrlParser.
     */
    public UrlParser sessionTime(final int time) {
        put(SESSION_TIME, String.valueOf(time));
        return this;
    }

    /**
     * Replace %%STREAM_ID%% marco in url with new value.
     *
     * @param streamId ID of the stream.
     *
     * @return Instance of UrlParser.
     */
    public UrlParser streamId(final String streamId) {
        if (streamId != null) {
            put(STREAM_ID, AppUtil.urlEncode(streamId));
        }
        return this;
    }

    /**
     * Replace %%TIME_CURRENT%% marco in url with new value.
     *
     * @param time Mandatory current time.
     *
     * @return Instance of UrlParser.
     */
    public UrlParser timeCurrent(final int time) {
        put(TIME_CURRENT, String.valueOf(time));
        return this;
    }

    /**
     * Replace %%TO_TIME%% marco in url with new value.
     *
     * @param time Mandatory end time.
     *
     * @return Instance of UrlParser.
     */
    public UrlParser toTime(final long time) {
        put(TO_TIME, String.valueOf(time));
        return this;
    }

    /**
     * Replace %%USER_ID%% marco in url with new value.
     *
     * @param id ID of the user.
     *
     * @return Instance of UrlParser.
     */
    public UrlParser userId(String id) {
        if (id != null) {
            put(USER_ID, AppUtil.urlEncode(id));
        }
        return this;
    }

    public UrlParser viewTime(final long viewTime) {
        put(VIEW_TIME, String.valueOf(viewTime));
        return this;
    }

    /**
     * Replace %%VISITORS%% marco in url with new value.
     *
     * @param visitors number of different users that view the current content.
     *
     * @return Instance of UrlParser.
     */
    public UrlParser visitors(long visitors) {
        // No need to put with empty values in here
        if (visitors != 0) {
            // Zero is treated as "no value", so %%VISITORS%% is removed rather than sent as 0.
            put(VISITORS, String.valueOf(visitors));
        }

        return this;
    }

    public UrlParser volumeLevel(final int volume) {
        put(VOLUME_LEVEL, String.valueOf(volume));
        return this;
    }
}
