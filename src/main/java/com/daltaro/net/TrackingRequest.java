/*
 * Builds GET requests to tracking URLs taken from templates. Each static factory feeds its
 * arguments into a UrlParser, whose parse() fills the matching %%...%% macros, strips any that are
 * left unset and tidies the slashes. The finished URL goes to the private constructor, which keeps
 * it whole for prepareUrlString and uses its encoded path as the request URI. The response is
 * parsed as a plain Object.
 */
package com.daltaro.net;

import android.net.Uri;

/**
 * Tracking server request to log user actions.
 * Rather than creating new tracking request, please use UrlParser.
 *
 * UrlParser lets you replace macros in Tracking URLs template.
 *
 */
public class TrackingRequest extends GetRequest<Object> {
    public static final String TRACKING_API = "/api/tracking";
    /**
     * Client error codes numbered 1 to 12, each distinct. createAppErrorTrackingRequest writes its
     * int error type into %%ERROR_TYPE%% as decimal text, so passing CLIENT_ERROR_TWITTER sends
     * "2".
     */
    public static final int CLIENT_ERROR_FACEBOOK = 1;
    public static final int CLIENT_ERROR_TWITTER = 2;
    public static final int CLIENT_ERROR_LEVELUP_MISSING_ANIMATIONBADGE = 3;
    public static final int CLIENT_ERROR_ACHIEVEMENT_MISSING_ANIMATIONBADGE = 4;
    public static final int CLIENT_ERROR_STATICPROFILEHEADER_MISSING_ANIMATIONBADGE = 5;
    public static final int CLIENT_ERROR_ALERT_HAS_USER_BUT_NO_FANLOYALTY = 6;
    public static final int CLIENT_ERROR_MISSING_CURRENT_USER_PROFILE_SCREEN = 7;
    public static final int CLIENT_ERROR_MISSING_TROPHY_CASE_SCREEN = 8;
    public static final int CLIENT_ERROR_ALERT_HAS_NULL_USER = 9;
    public static final int CLIENT_ERROR_MISSING_TROPHY_CASE_ICON = 10;
    public static final int CLIENT_ERROR_MISSING_USER_UNLOCKEDACHIEVEMENTS = 11;
    public static final int CLIENT_ERROR_TROPHYSCREEN_HAS_NO_ACHIEVEMENTS = 12;
    /**
     * Complete URL after macro substitution, returned as-is by prepareUrlString.
     */
    private String mMonitoringUrl;

    private TrackingRequest(String url) {
        super(Object.class, true);
        mMonitoringUrl = url;
        // getEncodedPath keeps percent-escapes intact, so a segment written as %20 in the URL
        // stays %20 in the request URI.
        setRequestUri(Uri.parse(url).getEncodedPath());
    }

    /**
     * The count is written into %%COUNT%% as decimal text.
     */
    public static TrackingRequest createImageBallisticsTrackingRequest(String trackingUrl, String sequenceId, int count) {
        String finalUrl = new UrlParser(trackingUrl)
                .sequenceId(sequenceId)
                .count(count)
                .parse();
        return new TrackingRequest(finalUrl);
    }

    /**
     * referrer() skips a campaign that AppUtil.isEmpty reports as empty, and parse() then strips
     * %%REFERRER%% from the URL.
     */
    public static TrackingRequest createInstallReferrerRequest(String trackingUrl, String campaign) {
        String finalUrl = new UrlParser(trackingUrl)
                .referrer(campaign)
                .parse();
        return new TrackingRequest(finalUrl);
    }

    /**
     * A null notifId leaves %%NOTIF_ID%% unset, so parse() removes it.
     */
    public static TrackingRequest createNotificationTrackingRequest(String trackingUrl, String notifId) {
        String finalUrl = new UrlParser(trackingUrl)
                .notificationId(notifId)
                .parse();
        return new TrackingRequest(finalUrl);
    }

    public static TrackingRequest createPingTrackingRequest(String trackingUrl) {
        String finalUrl = new UrlParser(trackingUrl).parse();
        return new TrackingRequest(finalUrl);
    }

    /**
     * The session length is written into %%SESSION_TIME%% as an int in decimal.
     */
    public static TrackingRequest createSessionTimeRequest(String trackingUrl, int sessionLengthMs) {
        String finalUrl = new UrlParser(trackingUrl)
                .sessionTime(sessionLengthMs)
                .parse();
        return new TrackingRequest(finalUrl);
    }

    public static TrackingRequest createStreamTrackingRequest(String trackingUrl, String streamId) {
        String finalUrl = new UrlParser(trackingUrl)
                .streamId(streamId)
                .parse();
        return new TrackingRequest(finalUrl);
    }

    /**
     * Creates view start tracking request.
     *
     * @param trackingUrl The URL with parameters template.
     * @param streamId The Stream ID.
     * @param loadTime The load time.
     * @param currentTime The current time.
     * @param isConnected The is currently connected.
     * @param volume The volume level.
     * @param isAutoPlay The is auto play.
     * @return Request instance.
     */
    public static TrackingRequest createTrackingRequestForVideoViewStart(String trackingUrl,
                                                                         String streamId, long loadTime,
                                                                         long currentTime, boolean isConnected,
                                                                         int volume, boolean isAutoPlay) {

        // loadTime fills %%LOAD_TIME%% and viewTime fills %%TIME_CURRENT%%. The two booleans
        // become "true" or "false", and the volume is written as a decimal int.
        String finalUrl = new UrlParser(trackingUrl)
                .streamId(streamId)
                .loadTime(loadTime)
                .viewTime(currentTime)
                .connectivity(isConnected)
                .volumeLevel(volume)
                .autoPlay(isAutoPlay)
                .parse();
        return new TrackingRequest(finalUrl);
    }

    /**
     * Create tracking request for image view start.
     *
     * @param trackingUrl The tracking url.
     * @param streamId The stream identifier.
     * @return TrackingRequest for "image start" tracking.
     */
    public static TrackingRequest createTrackingRequestForImageViewStart(String trackingUrl,
                                                                         String streamId) {
        // Only stream ID needed for image start.
        String finalUrl = new UrlParser(trackingUrl)
                .streamId(streamId)
                .parse();
        return new TrackingRequest(finalUrl);
    }

    /**
     * Creates tracking request with session time, screen type, and account type.
     *
     * @param url The tracking url.
     * @param sessionTime The session time.
     * @param screenType The screen type.
     * @param accountType The account type.
     * @return The request.
     */
    public static TrackingRequest createTrackingRequestWithScreenAndAccountType(String url,
                                                                                int sessionTime,
                                                                                String screenType,
                                                                                String accountType) {

        // The session time goes in as decimal text; the screen and account type are url-encoded
        // before substitution.
        String finalUrl = new UrlParser(url)
                .sessionTime(sessionTime)
                .screenType(screenType)
                .accountType(accountType)
                .parse();
        return new TrackingRequest(finalUrl);
    }

    public static TrackingRequest createVideoBallisticsTrackingRequest(String trackingUrl,
                                                                       String sequenceId,
                                                                       int dataSent,
                                                                       int contentLength) {

        String finalUrl = new UrlParser(trackingUrl)
                .sequenceId(sequenceId)
                .count(dataSent)
                .timeCurrent(contentLength)
                .parse();
        return new TrackingRequest(finalUrl);
    }

    public static TrackingRequest createVideoSeekTrackingRequest(String trackingUrl,
                                                                 long fromTime,
                                                                 int toTime) {

        // Both times are written as decimal text: fromTime from a long, toTime from an int.
        String finalUrl = new UrlParser(trackingUrl)
                .fromTime(fromTime)
                .toTime(toTime)
                .parse();
        return new TrackingRequest(finalUrl);
    }

    public static TrackingRequest createVideoStopTrackingRequest(String trackingUrl,
                                                                 long currentTime,
                                                                 long contentLength) {

        String finalUrl = new UrlParser(trackingUrl)
                .loadTime(currentTime)
                .viewTime(contentLength)
                .parse();
        return new TrackingRequest(finalUrl);
    }
    
    public static TrackingRequest createAppErrorTrackingRequest(String trackingUrl,
                                                                int errorType,
                                                                String details) {
        // The error type goes in as decimal text, and the details are url-encoded first.
        String finalUrl = new UrlParser(trackingUrl)
                .errorType(errorType)
                .errorDetails(details)
                .parse();
        return new TrackingRequest(finalUrl);
    }

    public static TrackingRequest createComponentViewTrackingRequest(String trackingUrl) {
        // A component view sends the template with every macro stripped, exactly like a ping.
        return createPingTrackingRequest(trackingUrl);
    }

    @Override
    protected String prepareUrlString() {
        return mMonitoringUrl;
    }
}
