package com.daltaro.net;

import com.daltaro.AppUtil;
import com.daltaro.adapters.FindFriendsAdapter.FriendType;
import com.daltaro.callbacks.ApiException;
import com.daltaro.callbacks2.ResultObserver;
import com.daltaro.model.Alert;
import com.daltaro.model.BackendImage;
import com.daltaro.model.Comment;
import com.daltaro.model.DevicePreferences;
import com.daltaro.model.Experiment;
import com.daltaro.model.Feed;
import com.daltaro.model.GifImage;
import com.daltaro.model.Hashtag;
import com.daltaro.model.InitData;
import com.daltaro.model.MediaUpload;
import com.daltaro.model.Message;
import com.daltaro.model.Notification;
import com.daltaro.model.PerfAnalytics$TrackObject;
import com.daltaro.model.PollUpload;
import com.daltaro.model.Sequence;
import com.daltaro.model.SequencePollResult;
import com.daltaro.model.SequencesForHashtag;
import com.daltaro.model.Sort;
import com.daltaro.model.StreamWithMarquee;
import com.daltaro.model.TextOnlyUpload;
import com.daltaro.model.UserConversation;
import com.daltaro.model.UserFollowCounts;
import com.daltaro.model.UserPollResult;
import com.daltaro.model.Users;
import com.daltaro.model.festival.Content;
import com.daltaro.model.festival.PurchaseData;
import com.daltaro.model.festival.Token;
import com.daltaro.model.festival.User;
import com.daltaro.model.festival.UserLogin;
import com.daltaro.model.festival.ViewedContent;
import com.daltaro.model.festival.ViewedContents;
import com.daltaro.utils.Cancellable;

import java.util.List;

/**
 * A static facade over the backend API. Each method builds a fresh VolleyTask around the given
 * callback, executes one request and returns the Cancellable from execute. No state is kept
 * between calls.
 */
public final class Requests {

    //<editor-fold desc="Template Requests">



    /**
     * Makes a Template request to get init data for the template app. Ignores callback.
     */
    public static Cancellable getTemplateInitData() {
        // This overload discards the result through IgnoredCallback. Callers that need the init
        // data must use the overload that takes a callback.
        VolleyTask<InitData> task = new VolleyTask<>(new IgnoredCallback<InitData>());
        return task.execute(new TemplateRequest());
    }

    /**
     * Makes a Template request to get init data for the template app.
     * @param callback Callback for the result
     */
    public static Cancellable getTemplateInitData(ResultObserver<InitData> callback) {
        VolleyTask<InitData> task = new VolleyTask<>(callback);
        return task.execute(new TemplateRequest());
    }

    /**
     * Gets the terms of service for the backend
     */
    public static Cancellable getTos(ResultObserver<String> callback) {
        VolleyTask<String> task = new VolleyTask<>(callback);
        return task.execute(new TOSRequest());
    }
    //</editor-fold>

    //<editor-fold desc="Sequences">
    /**
     * Gets a sequence stream, without a marquee.
     */
    @Deprecated
    public static Cancellable getSequenceStream(ResultObserver<List<Sequence>> callback, String type,
            int page) {
        VolleyTask<List<Sequence>> task = new VolleyTask<>(callback);
        return task.execute(new SequenceStreamRequest(type, page));
    }

    /**
     * Get Stream with a marquee
     * @param type Stream type
     * @param page Page to request
     */
    public static Cancellable getStreamWithMarquee(ResultObserver<StreamWithMarquee> callback,
            String type, int page) {
        VolleyTask<StreamWithMarquee> task = new VolleyTask<>(callback);
        // Built through a static factory that takes only the type and page. The sequence variant
        // below also takes a stream id.
        return task.execute(StreamWithMarqueeGetRequest.createStreamWithMarqueeRequest(type, page));
    }

    @Deprecated
    public static Cancellable getSequenceStreamWithMarquee(ResultObserver<StreamWithMarquee> callback,
            String type, String streamId, int page) {
        VolleyTask<StreamWithMarquee> task = new VolleyTask<>(callback);
        // The factory for a specific stream adds streamId between the type and the page.
        return task.execute(StreamWithMarqueeGetRequest
                .createSequenceStreamWithMarqueeRequest(type, streamId, page));
    }

    /**
     * Queries for sequences for the provided hashtag.
     * @param hashtag The hashtag to query for.
     */
    @Deprecated
    public static Cancellable getSequenceByHashtags(ResultObserver<SequencesForHashtag> callback, int page,
                                                    String hashtag) {
        VolleyTask<SequencesForHashtag> task = new VolleyTask<>(callback);
        return task.execute(new SequenceHashtagRequest(page, hashtag));
    }

    @Deprecated
    public static Cancellable getSequence(ResultObserver<List<Sequence>> callback, String sequenceId) {
        VolleyTask<List<Sequence>> task = new VolleyTask<>(callback);
        return task.execute(new SequenceFetchRequest(sequenceId));
    }

    @Deprecated
    public static Cancellable getSequence(ResultObserver<List<Sequence>> callback, String sequenceId, String streamID) {
        VolleyTask<List<Sequence>> task = new VolleyTask<>(callback);
        // This overload adds the stream id to the fetch. The one above uses only the sequence id.
        return task.execute(new SequenceFetchRequest(sequenceId, streamID));
    }

    /**
     * Gets custom stream.
     */
    public static Cancellable getCustomStream(ResultObserver<List<Sequence>> callback, String streamID,
                                              int page) {
        VolleyTask<List<Sequence>> task = new VolleyTask<>(callback);
        return task.execute(new SequenceCustomStreamRequest(streamID, page));
    }

    /**
     * Gets creators list.
     *
     * @param  streamType the stream type
     */
    public static Cancellable getCreators(ResultObserver<Users> callback, String streamType) {
        VolleyTask<Users> task = new VolleyTask<>(callback);
        return task.execute(new CreatorsRequest(streamType));
    }

    /**
     * Get a list of sequences for the given user
     *
     * @param  userId   the user id to query for
     * @param  page     the page number of the result set
     */
    @Deprecated
    public static Cancellable getSequenceByUser(ResultObserver<List<Sequence>> callback, String userId, int page) {
        VolleyTask<List<Sequence>> task = new VolleyTask<>(callback);
        return task.execute(new SequenceUserRequest(userId, page));
    }

    /**
     * Like the sequence.
     * Ignores the callback.
     *
     * @param  sequenceId the id of the sequence
     */
    public static Cancellable likeSequence(String sequenceId) {
        // This variant gives the caller no success or failure signal. Use the overload with a
        // callback when the like must be confirmed.
        VolleyTask<Object> task = new VolleyTask<>(new IgnoredCallback<>());
        return task.execute(new SequenceLikeRequest(sequenceId));
    }

    /**
     * Like the sequence.
     *
     * @param  sequenceId the id of the sequence
     */
    public static Cancellable likeSequence(ResultObserver<Object> callback, String sequenceId) {
        VolleyTask<Object> task = new VolleyTask<>(callback);
        return task.execute(new SequenceLikeRequest(sequenceId));
    }

    /**
     * Unlike the sequence.
     *
     * @param  sequenceId the id of the sequence.
     */
    public static Cancellable unlikeSequence(String sequenceId) {
        // Fire and forget, like likeSequence without a callback. A failed unlike is not reported.
        VolleyTask<Object> task = new VolleyTask<>(new IgnoredCallback<>());
        return task.execute(new SequenceUnlikeRequest(sequenceId));
    }

    /**
     * Unlike the sequence.
     *
     * @param  sequenceId the id of the sequence.
     */
    public static Cancellable unlikeSequence(ResultObserver<Object> callback, String sequenceId) {
        VolleyTask<Object> task = new VolleyTask<>(callback);
        return task.execute(new SequenceUnlikeRequest(sequenceId));
    }

    /**
     * Get a list of users who like this sequence.
     *
     * @param  sequenceId the id of the sequence
     */
    public static Cancellable sequenceLikers(ResultObserver<Users> callback, String sequenceId, int page) {
        VolleyTask<Users> task = new VolleyTask<>(callback);
        return task.execute(new SequenceLikersRequest(sequenceId, page));
    }

    /**
     * Report the sequence as inappropriate
     *
     * @param  sequenceId the id of the sequence
     */
    public static Cancellable flagSequence(ResultObserver<Object> callback, String sequenceId) {
        VolleyTask<Object> task = new VolleyTask<>(callback);
        return task.execute(new SequenceFlagRequest(sequenceId));
    }

    /**
     * Report a Content as inappropriate. The flag URL template is filled and posted with an empty
     * body, as content votes are.
     *
     * @param contentId the id of the content
     * @param flagUrl the content flag URL template of the network resources
     */
    public static Cancellable flagContent(ResultObserver<Object> callback, String contentId, String flagUrl) {
        VolleyTask<Object> task = new VolleyTask<>(callback);
        return task.execute(new VoteContentRequest(contentId, flagUrl));
    }

    /**
     * Repost a sequence
     *
     * @param sequenceId the id of the sequence
     */
    public static Cancellable repost(ResultObserver<Object> callback, String sequenceId) {
        VolleyTask<Object> task = new VolleyTask<>(callback);
        return task.execute(new RepostRequest(sequenceId));
    }

    /**
     * Delete a sequence
     *
     * @param sequenceId the id of the sequence
     *@param callback response callback
     */
    public static Cancellable deleteSequence(ResultObserver<Object> callback, String sequenceId) {
        VolleyTask<Object> task = new VolleyTask<>(callback);
        return task.execute(new SequenceRemoveRequest(sequenceId));
    }

    //</editor-fold>

    //<editor-fold desc="Posting">
    /**
     * Upload the sequence and media to the backend.
     */
    @Deprecated
    public static Cancellable uploadMedia(ResultObserver<String> callback, MediaUpload upload) {
        VolleyTask<String> task = new VolleyTask<>(callback);
        return task.execute(new MediaUploadRequest(upload));
    }

    /**
     * Upload the text-only sequence
     */
    @Deprecated
    public static Cancellable uploadTextOnly(ResultObserver<String> callback, TextOnlyUpload upload) {
        VolleyTask<String> task = new VolleyTask<>(callback);
        return task.execute(new TextOnlyUploadRequest(upload));
    }

    /**
     * Uploads media for composer sequence.
     * @param sequenceUpload Sequence object to upload
     * @param clientUrl URL used by the client for this upload.
     */
    public static Cancellable uploadComposerMedia(ResultObserver<String> callback, MediaUpload sequenceUpload,
                                                  String clientUrl) {
        VolleyTask<String> task = new VolleyTask<>(callback);
        return task.execute(new ComposerMediaUploadRequest(sequenceUpload, clientUrl));
    }

    /**
     * Uploads a text-only composer sequence.
     * @param sequenceUpload Sequence object to upload
     * @param clientUrl URL used by the client for this upload.
     */
    public static Cancellable uploadComposerTextOnly(ResultObserver<String> callback, TextOnlyUpload sequenceUpload,
                                                     String clientUrl) {
        VolleyTask<String> task = new VolleyTask<>(callback);
        return task.execute(new ComposerTextOnlyUploadRequest(sequenceUpload, clientUrl));
    }

    /**
     * Search for images by keyword
     */
    public static Cancellable imagesSearchRequest(ResultObserver<List<BackendImage>> callback,
                                                  String searchText, int page) {
        VolleyTask<List<BackendImage>> task = new VolleyTask<>(callback);
        return task.execute(new ImageSearchRequest(searchText, page));
    }

    /**
     * Create poll
     */
    @Deprecated
    public static Cancellable createPoll(ResultObserver<String> callback, PollUpload poll) {
        VolleyTask<String> task = new VolleyTask<>(callback);
        return task.execute(new PollCreateRequest(poll));
    }

    /**
     * Answer poll
     */
    public static Cancellable answerPoll(ResultObserver<String> callback, String pollId,
            String chosenChoiceId) {
        VolleyTask<String> task = new VolleyTask<>(callback);
        return task.execute(new PollResultCreateRequest(pollId, chosenChoiceId));
    }
    //</editor-fold>

    //<editor-fold desc="Follow">

    /**
     * Gets a list of users that follow the given user.
     *
     * @param userId   the id of the user to query
     * @param page     the page number of the result set
     * @param pageSize the maximum size of the page
     */
    public static Cancellable getFollowersForUser(ResultObserver<Users> callback, String userId, int page,
            int pageSize) {
        VolleyTask<Users> task = new VolleyTask<>(callback);
        // Followers and following share FollowListRequest. Only the FollowListType decides which
        // list is returned.
        return task.execute(new FollowListRequest(userId, page, FollowListType.FOLLOWERS,
                pageSize));
    }

    /**
     * Gets the users the given user follows.
     *
     * @param userId   the id of the user to query
     * @param page     the page number of the result set
     * @param pageSize the maximum size of the page
     */
    public static Cancellable getFollowingForUser(ResultObserver<Users> callback, String userId, int page,
                                                  int pageSize) {
        VolleyTask<Users> task = new VolleyTask<>(callback);
        // Identical to getFollowersForUser except for FollowListType.FOLLOWING.
        return task.execute(new FollowListRequest(userId, page, FollowListType.FOLLOWING,
                pageSize));
    }

    /**
     * Follow the list of users (pass single userId for one request). Ignores callback.
     *
     * @param followers the list of id's to follow.
     */
    public static Cancellable followUsers(String userId, String... followers) {
        // All follower ids go in one FollowUserRequest rather than one request each. Errors are
        // ignored.
        VolleyTask<Object> task = new VolleyTask<>(new IgnoredCallback<>());
        return task.execute(new FollowUserRequest(userId, followers));
    }

    /**
     * Follow the list of users (pass single userId for one request).
     *
     * @param followers the list of id's to follow.
     */
    public static Cancellable followUsers(String userId, ResultObserver<Object> callback,
                                          String... followers) {
        VolleyTask<Object> task = new VolleyTask<>(callback);
        return task.execute(new FollowUserRequest(userId, followers));
    }

    /**
     * Unfollow the specified user.
     *
     * @param  userId ID of the user to unfollow
     */
    public static Cancellable removeFollowUser(String userId) {
        // The outcome is ignored; use the callback overload to learn whether the unfollow
        // succeeded.
        VolleyTask<Object> task = new VolleyTask<>(new IgnoredCallback<>());
        return task.execute(new FollowRemoveRequest(userId));
    }

    /**
     * Unfollow the specified user.
     *
     * @param  userId ID of the user to unfollow
     */
    public static Cancellable removeFollowUser(ResultObserver<Object> callback, String userId) {
        VolleyTask<Object> task = new VolleyTask<>(callback);
        return task.execute(new FollowRemoveRequest(userId));
    }

    /**
     * Gets a list of suggested users.
     */
    public static Cancellable suggestedUserDiscover(ResultObserver<List<User>> callback) {
        VolleyTask<List<User>> task = new VolleyTask<>(callback);
        return task.execute(new SuggestedUserDiscoverRequest());
    }

    /**
     * Gets a list of users to discover
     */
    public static Cancellable userDiscover(ResultObserver<List<User>> callback) {
        VolleyTask<List<User>> task = new VolleyTask<>(callback);
        return task.execute(new UserDiscoverRequest());
    }

    /**
     * Gets a list of follow counts for given user
     */
    public static Cancellable getFollowCounts(ResultObserver<UserFollowCounts> callback,
            String userId) {
        VolleyTask<UserFollowCounts> task = new VolleyTask<>(callback);
        return task.execute(new FollowCountsRequest(userId));
    }


    /**
     * Check to see if the current user is following the specified user.
     *
     * @param  userId ID of the user to check if we are following.
     */
    public static Cancellable followUserCheck(ResultObserver<Boolean> callback, String userId) {
        VolleyTask<Boolean> task = new VolleyTask<>(callback);
        return task.execute(new FollowCheckRequest(userId));
    }

    /**
     * Search user by first/last name or userId
     *
     * @param search user by first/last name or userId
     */
    public static Cancellable userSearch(ResultObserver<List<User>> callback, String search) {
        // Page 0 and page size 0 are forwarded as they are. How UserInfoSearchRequest reads zeros
        // decides what this short form returns.
        return userSearch(callback, search, 0, 0);
    }

    /**
     * Search user by first/last name or userId
     *
     * @param search   user by first/last name or userId
     * @param page     the page number of the result set
     * @param pageSize the maximum size of the page
     */
    public static Cancellable userSearch(ResultObserver<List<User>> callback, String search, int page, int pageSize) {
        VolleyTask<List<User>> task = new VolleyTask<>(callback);
        return task.execute(new UserInfoSearchRequest(search, page, pageSize));
    }

    //</editor-fold>

    //<editor-fold desc="Comments">

    /** Get a list of comments associated with a post.
     * @param sequenceId The post to query.
     * @param pageNumber  the page number of the result set
     */
    public static Cancellable getCommentBySequence(ResultObserver<List<Comment>> callback, String sequenceId,
                                                   int pageNumber) {
        VolleyTask<List<Comment>> task = new VolleyTask<>(callback);
        return task.execute(new CommentBySequenceRequest(sequenceId, pageNumber));
    }

    /**
     * Gets a comment using its id.
     */
    public static Cancellable getComment(ResultObserver<Comment> callback, String commentId) {
        VolleyTask<Comment> task = new VolleyTask<>(callback);
        return task.execute(new CommentFetchRequest(commentId));
    }

    /** Posts a comment
     * @param comment Comment data.
     */
    public static Cancellable addComment(ResultObserver<Comment> callback, Comment comment) {
        VolleyTask<Comment> task = new VolleyTask<>(callback);
        return task.execute(new CommentAddRequest(comment));
    }

    /** Posts a comment edit
     * @param comment Comment data.
     */
    public static Cancellable editComment(ResultObserver<Comment> callback, Comment comment) {
        VolleyTask<Comment> task = new VolleyTask<>(callback);
        return task.execute(new CommentEditRequest(comment));
    }

    /** Deletes a comment
     * @param commentId the id of the comment.
     */
    public static Cancellable deleteComment(ResultObserver<Comment> callback, String commentId) {
        VolleyTask<Comment> task = new VolleyTask<>(callback);
        return task.execute(new CommentRemoveRequest(commentId));
    }

    /** Reports a comment
     * @param commentId the id of the comment.
     */
    public static Cancellable reportComment(ResultObserver<Comment> callback, String commentId) {
        VolleyTask<Comment> task = new VolleyTask<>(callback);
        return task.execute(new CommentReportRequest(commentId));
    }
    //</editor-fold>

    //<editor-fold desc="Messaging">
    /**
     * Gets a list of message conversations for this user.
     *
     * @param  page the page to use when paging through the data result set
     */
    public static Cancellable getMessageConversationList(ResultObserver<List<Message>> callback, int page) {
        VolleyTask<List<Message>> task = new VolleyTask<>(callback);
        return task.execute(new MessageConversationListRequest(page));
    }

    /**
     * Gets a list of notifications for this user.
     *
     * @param  order  the method of sorting the returned result set
     * @param  offset the offset to use when paging through the data result set
     */
    public static Cancellable getNotificationsList(ResultObserver<List<Notification>> callback,
                                                   Sort order,
                                                   int offset) {
        VolleyTask<List<Notification>> task = new VolleyTask<>(callback);
        // This list pages by offset, not by page number like the message lists.
        return task.execute(new NotificationsListRequest(order, offset));
    }

    /**
     * Get a list of messages for the conversation to the given user.
     *
     * @param  userId     the user id of the conversation to query
     * @param  sort       the method of sorting the result set
     * @param  pageNumber the page number of the result set
     */
    public static Cancellable getMessageConversation(ResultObserver<List<Message>> callback,
                                                     String userId,
                                                     Sort sort,
                                                     int pageNumber) {
        VolleyTask<List<Message>> task = new VolleyTask<>(callback);
        return task.execute(new MessageConversationRequest(userId, sort, pageNumber));
    }

    /**
     * Gets a conversation with another user
     */
    public static Cancellable getUserConversation(ResultObserver<UserConversation> callback,
                                                  String userId,
                                                  int page) {
        VolleyTask<UserConversation> task = new VolleyTask<>(callback);
        return task.execute(new MessageConversationWithUserRequest(userId, page));
    }

    /**
     * Gets the unread message count.
     */
    public static Cancellable getUnreadMessageCount(ResultObserver<Integer> callback) {
        VolleyTask<Integer> task =  new VolleyTask<>(callback);
        return task.execute(new MessageUnreadCountRequest());
    }

    /**
     * Gets the unread notification count.
     */
    public static Cancellable getUnreadNotificationCount(ResultObserver<Integer> callback) {
        VolleyTask<Integer> task = new VolleyTask<>(callback);
        return task.execute(new NotificationUnreadCountRequest());
    }

    /**
     * Sends a message.
     */
    public static Cancellable sendMessage(ResultObserver<Message> callback, Message message) {
        VolleyTask<Message> task = new VolleyTask<>(callback);
        return task.execute(new MessageSendRequest(message));
    }

    /**
     * Marks a single notification as read.
     */
    public static Cancellable markNotificationRead(String notificationId) {
        // Marking read is fire and forget; the caller is never told whether it failed.
        VolleyTask<Object> task = new VolleyTask<>(new IgnoredCallback<>());
        return task.execute(new NotificationMarkReadRequest(notificationId));
    }

    /**
     * Flags an individual message.
     */
    public static Cancellable flagMessage(ResultObserver<String> callback, String messageId) {
        VolleyTask<String> task = new VolleyTask<>(callback);
        return task.execute(new MessageFlagRequest(messageId));
    }

    /**
     * Marks the conversation for this message as read. Ignores callback.
     */
    public static Cancellable markConversationRead(String messageId) {
        // Errors are discarded. The overload below reports them.
        VolleyTask<Object> task = new VolleyTask<>(new IgnoredCallback<>());
        return task.execute(new MessageMarkConversationReadRequest(messageId));
    }

    /**
     * Marks the conversation for this message as read.
     */
    public static Cancellable markConversationRead(ResultObserver<Object> callback, String messageId) {
        VolleyTask<Object> task = new VolleyTask<>(callback);
        return task.execute(new MessageMarkConversationReadRequest(messageId));
    }

    /**
     * Deletes a conversation
     */
    public static Cancellable deleteConversation(ResultObserver<Object> callback,
                                                 String messageId) {
        VolleyTask<Object> task = new VolleyTask<>(callback);
        return task.execute(new MessageDeleteConversationRequest(messageId));
    }
    //</editor-fold>

    //<editor-fold desc="Chat">
    /**
     * Get tutorial chat messages.
     */
    public static Cancellable getTutorialChatMessages(ResultObserver<ViewedContents> callback,
                                                      String streamType) {
        VolleyTask<ViewedContents> task = new VolleyTask<>(callback);
        return task.execute(new TutorialChatMessagesRequest(streamType));
    }
    //</editor-fold>

    //<editor-fold desc="User">
    /**
     * Login the user with the provided credentials.
     *
     * @param  email       the user's email
     * @param  password    user's password
     */
    public static Cancellable login(ResultObserver<UserLogin> callback,
                                    String email,
                                    String password) {
        VolleyTask<UserLogin> task = new VolleyTask<>(callback);
        // The credentials are handed straight to LoginRequest without any checking here.
        return task.execute(new LoginRequest(email, password));
    }


    /**
     * Login user via Facebook.
     *
     * @param  fbAuthToken Returned Facebook Authentication Token after successful login.
     */
    public static Cancellable facebookLogin(ResultObserver<UserLogin> callback, String fbAuthToken) {
        VolleyTask<UserLogin> task = new VolleyTask<>(callback);
        // This sends the same request as createAccountViaFacebook, so logging in and creating an
        // account through Facebook are one backend call.
        return task.execute(new AccountCreateFacebookRequest(fbAuthToken));
    }

    /**
     * Login user via Twitter.
     *
     * @param  twAuthToken  Returned Twitter Authentication Token after successful login.
     * @param  twAuthSecret Returned Twitter Secret after successful login.
     * @param  twUserId     Returned Twitter User ID after successful login.
     */
    public static Cancellable twitterLogin(ResultObserver<UserLogin> callback, String twAuthToken,
                                           String twAuthSecret, String twUserId) {
        VolleyTask<UserLogin> task = new VolleyTask<>(callback);
        // This is the same request createAccountViaTwitter sends. The argument order is token,
        // secret, then user id.
        return task.execute(new AccountCreateTwitterRequest(twAuthToken, twAuthSecret, twUserId));
    }

    /**
     * Logout the current user.
     */
    public static Cancellable logout(ResultObserver<Object> callback) {
        VolleyTask<Object> task = new VolleyTask<>(callback);
        return task.execute(new LogoutRequest());
    }

    /**
     * Creates a new account.
     *
     * @param user the details of the user to create an account for
     */
    public static Cancellable createAccount(ResultObserver<UserLogin> callback, User user){
        VolleyTask<UserLogin> task = new VolleyTask<>(callback);
        // false marks this AccountCreateRequest as a new account. updateAccount sends the same
        // request class with true.
        return task.execute(new AccountCreateRequest(user, false));
    }

    /**
     * Creates an account for the given Facebook token.
     */
    public static Cancellable createAccountViaFacebook(ResultObserver<UserLogin> callback, String facebookToken) {
        VolleyTask<UserLogin> task = new VolleyTask<>(callback);
        return task.execute(new AccountCreateFacebookRequest(facebookToken));
    }

    /**
     * Creates an account for the given Twitter token.
     */
    public static Cancellable createAccountViaTwitter(ResultObserver<UserLogin> callback, String twAuthToken,
            String twAuthSecret, String twUserId) {
        VolleyTask<UserLogin> task = new VolleyTask<>(callback);
        return task.execute(new AccountCreateTwitterRequest(twAuthToken, twAuthSecret, twUserId));
    }

    /**
     * Updates an existing account
     *
     * @param  user the details of the user to update the account with
     */
    public static Cancellable updateAccount(ResultObserver<UserLogin> callback, User user){
        VolleyTask<UserLogin> task = new VolleyTask<>(callback);
        // true turns the shared AccountCreateRequest into an update of the existing account rather
        // than a creation.
        return task.execute(new AccountCreateRequest(user, true));
    }

    /**
     * Sends a password reset email to the provided email address.
     *
     * @param  email the email address to send the password reset email to
     */
    public static Cancellable forgotPwd(ResultObserver<String> callback, String email) {
        VolleyTask<String> task = new VolleyTask<>(callback);
        return task.execute(new ForgotPwdRequest(email));

    }

    /**
     * Reset the user password.
     *
     * @param  oldPassword the user's old password
     * @param  newPassword the desired new password
     * @param  email       the account's email
     */
    public static Cancellable resetPwd(ResultObserver<UserLogin> callback, String oldPassword,
                                       String newPassword, String email) {
        VolleyTask<UserLogin> task = new VolleyTask<>(callback);
        // The old password, new password and email are passed to ResetPwdRequest in that order.
        return task.execute(new ResetPwdRequest(oldPassword, newPassword, email));
    }

    /**
     * Retrieves the user details.
     *
     * @param userId the id of the user to get details from
     */
    public static Cancellable getUserDetails(ResultObserver<User> callback, String userId, String streamId) {
        VolleyTask<User> task = new VolleyTask<>(callback);
        // The request is built by a static factory that takes the stream id together with the user
        // id.
        return task.execute(UserInfoRequest.getUserDetails(userId, streamId));
    }

    /**
     * Gets details for an array of users.
     *
     * @param userId the ids of the users to get details from
     */
    public static Cancellable getUsers(ResultObserver<List<User>> callback, String... userId) {
        VolleyTask<List<User>> task = new VolleyTask<>(callback);
        // All ids are fetched in one request.
        return task.execute(new UserInfoFetchRequest(userId));
    }
    //</editor-fold>

    //<editor-fold desc="Experiments">
    /**
     * Get a/b test conditions for this user.
     */
    public static Cancellable getExperiments(ResultObserver<List<Experiment>> callback) {
        VolleyTask<List<Experiment>> task = new VolleyTask<>(callback);
        return task.execute(new ExperimentsRequest());
    }
    //</editor-fold>

    //<editor-fold desc="Find friends">
    /**
     * Gets a list of users from the supplied contacts
     */
    public static Cancellable getContactsFriends(ResultObserver<List<User>> callback, String... userId) {
        VolleyTask<List<User>> task = new VolleyTask<>(callback);
        // All contact ids are sent together in a single FindFriendsRequest.
        return task.execute(new FindFriendsRequest(userId));
    }

    /**
     * Send facebook friends request.
     */

    public static Cancellable getFacebookFriends(ResultObserver<List<User>> callback, String accessToken) {
        VolleyTask<List<User>> task = new VolleyTask<>(callback);
        // Facebook friend lookup has no token secret, so null fills the slot that Twitter uses for
        // accessTokenSecret.
        return task.execute(new FindFriendsFacebookTwitterRequest(FriendType.FACEBOOK, accessToken, null));
    }

    /**
     * Send twitter friends request.
     */

    public static Cancellable getTwitterFriends(ResultObserver<List<User>> callback,
                                                String accessToken, String accessTokenSecret) {
        VolleyTask<List<User>> task = new VolleyTask<>(callback);
        // Twitter needs both the access token and its secret. They are passed in that order after
        // the friend type.
        return task.execute(new FindFriendsFacebookTwitterRequest(FriendType.TWITTER,
                        accessToken, accessTokenSecret));
    }
    //</editor-fold>

    //<editor-fold desc="Hashtag">

    /**
     * Discover hashtags
     */
    public static Cancellable discoverHashtags(ResultObserver<List<Hashtag>> callback) {
        VolleyTask<List<Hashtag>> task = new VolleyTask<>(callback);
        return task.execute(new HashtagDiscoverRequest());
    }

    /**
     * Search for hashtag.
     */
    public static Cancellable searchHashtag(ResultObserver<List<Hashtag>> callback, String searchString) {
        VolleyTask<List<Hashtag>> task = new VolleyTask<>(callback);
        return task.execute(new HashtagSearchRequest(searchString));
    }

    /**
     * Check to see if current user is following the specified topic.
     *
     * @param  topic string name of the hashtag to check if user has subscribed
     */
    public static Cancellable isSubscribedToHashtag(ResultObserver<Boolean> callback, String topic) {
        VolleyTask<Boolean> task = new VolleyTask<>(callback);
        return task.execute(new HashtagCheckRequest(topic));
    }

    /**
     * Get a list of subscribed hashtags for this user.
     *
     * @param  offset the offset to use when paging through the data result set.
     */
    public static Cancellable getSubscribedHashtags(ResultObserver<List<Hashtag>> callback,
            int offset) {

        VolleyTask<List<Hashtag>> task = new VolleyTask<>(callback);
        // This list pages by offset.
        return task.execute(new SubscribedHashtagsRequest(offset));
    }

    /**
     * Follow the topic.
     *
     * @param  topic string name of the hashtag to follow.
     */
    public static Cancellable followHashtag(String topic) {
        // The follow/unfollow direction is chosen only by the Action passed to the shared
        // FollowHashtagRequest.
        VolleyTask<Object> task = new VolleyTask<>(new IgnoredCallback<>());
        return task.execute(new FollowHashtagRequest(topic, FollowHashtagRequest.Action.follow));
    }

    /**
     * Follow the topic.
     *
     * @param  topic string name of the hashtag to follow.
     */
    public static Cancellable followHashtag(ResultObserver<Object> callback, String topic) {
        VolleyTask<Object> task = new VolleyTask<>(callback);
        return task.execute(new FollowHashtagRequest(topic, FollowHashtagRequest.Action.follow));
    }

    /**
     * Stop following this topic.
     *
     * @param  topic string name of the hashtag to unfollow.
     */
    public static Cancellable unfollowHashtag(String topic) {
        VolleyTask<Object> task = new VolleyTask<>(new IgnoredCallback<>());
        // Same request class as following, with Action.unfollow. The result is ignored.
        return task.execute(new FollowHashtagRequest(topic, FollowHashtagRequest.Action.unfollow));
    }

    /**
     * Stop following this topic.
     *
     * @param  topic string name of the hashtag to unfollow.
     */
    public static Cancellable unfollowHashtag(ResultObserver<Object> callback, String topic) {
        VolleyTask<Object> task = new VolleyTask<>(callback);
        return task.execute(new FollowHashtagRequest(topic, FollowHashtagRequest.Action.unfollow));
    }

    //</editor-fold>

    //<editor-fold desc="Feed">
     /**
     * Get regular feed for current user
     *
     * @param  streamName identifier for the stream to query.
     * @param  page       the page to use when paging through the data result set
     */
    public static Cancellable getFeed(ResultObserver<Feed> callback, String streamName, int page) {
        VolleyTask<Feed> task = new VolleyTask<>(callback);
        return task.execute(new FeedRequest(streamName, page));
    }

    /**
     * Get Festival feed
     *
     * @param  streamName identifier for the stream to query.
     * @param  config     the page config to use when paging through the data result set
     */
    public static Cancellable getFestivalFeed(ResultObserver<ViewedContents> callback, String streamName,
                                              FestivalFeedConfig config) {
        VolleyTask<ViewedContents> task = new VolleyTask<>(callback);
        // Paging is controlled by the FestivalFeedConfig object rather than a page number.
        return task.execute(new FestivalFeedRequest(streamName, config));
    }
    //</editor-fold>

    //<editor-fold desc="Tracking">
    /**
     * Sends tracking request to the specified tracking url and ignores callback.
     *
     * @param trackingUrlList the list of tracking pixel urls to send
     */
    public static void sendTrackingPing(List<String> trackingUrlList) {
        if(!AppUtil.isEmpty(trackingUrlList)) {
            for (String url : trackingUrlList) {
                // One separate task is made per tracking URL, and nothing is returned. Pings sent
                // this way cannot be cancelled, and their failures are silently dropped. When
                // AppUtil.isEmpty reports the list empty, no request is made at all.
                VolleyTask<Object> task = new VolleyTask<>(new IgnoredCallback<>());
                task.execute(TrackingRequest.createPingTrackingRequest(url));
            }
        }
    }

    /**
     * Sends performance analytics tracking data
     *
     * @param trackObject Object which contains all the tracking data
     */
    public static Cancellable performanceAnalyticsTrack(PerfAnalytics$TrackObject trackObject) {
        // Analytics results are discarded, but the Cancellable is still returned so the send can
        // be cancelled.
        VolleyTask<Object> task = new VolleyTask<>(new IgnoredCallback<>());
        return task.execute(new PerfAnalyticsRequest(trackObject));
    }

    /**
     * Send tracking ping for login.
     * @param tracking Tracking urls to use
     * @param screen number value of screen login occurred from
     * @param origin where login occurred
     * @param accountType type of login
     */
    public static void sendTrackingPingForLogin(List<String> tracking, int screen, TrackingRequest$Origin origin,
                                                TrackingRequest$AccountType accountType) {
        if(!AppUtil.isEmpty(tracking)) {
            for(String url : tracking) {
                VolleyTask<Object> task = new VolleyTask<>(new IgnoredCallback<>());
                // origin and accountType are turned into strings with toString(), so neither may
                // be null. Every URL gets the same screen value.
                task.execute(TrackingRequest.createTrackingRequestWithScreenAndAccountType(
                    url, screen, origin.toString(), accountType.toString()));
            }
        }
    }

    /**
     * Send time spent within session tracking ping
     * @param tracking Tracking urls to use
     * @param time duration of time spent in app
     */
    public static void sendTrackingPingWithSessionTime(List<String> tracking, int time) {
        if(!AppUtil.isEmpty(tracking)) {
            for (String url: tracking) {
                VolleyTask<Object> task = new VolleyTask<>(new IgnoredCallback<>());
                // The same session time is attached to every URL in the list.
                task.execute(TrackingRequest.createSessionTimeRequest(url, time));
            }
        }
    }

    /**
     * Send tracking ping for when a stream is selected from a marquee
     * @param tracking Tracking urls to use
     * @param streamUrl Url of the stream to tracking
     */
    public static void sendTrackingPingWithStreamId(List<String> tracking, String streamUrl) {
        if(!AppUtil.isEmpty(tracking)) {
            for (String url: tracking) {
                VolleyTask<Object> task = new VolleyTask<>(new IgnoredCallback<>());
                // streamUrl is added to each tracking URL's request. Each URL is pinged on its
                // own.
                task.execute(TrackingRequest.createStreamTrackingRequest(url, streamUrl));
            }
        }
    }

    /**
     * Send tracking ping when user gets notification
     * @param tracking Tracking urls to use
     * @param type Type of notification
     */
    public static void sendTrackingPingForNotification(List<String> tracking, String type) {
        if(!AppUtil.isEmpty(tracking)) {
            for (String url: tracking) {
                VolleyTask<Object> task = new VolleyTask<>(new IgnoredCallback<>());
                // The notification type is attached to every ping in the list.
                task.execute(TrackingRequest.createNotificationTrackingRequest(url, type));
            }
        }
    }

    /**
     * Send tracking ping for when error occurs
     * @param tracking Tracking urls to use
     * @param errorCode Error code
     * @param errorMessage Short message describing error
     */
    public static void sendTrackingPingForAppError(List<String> tracking, int errorCode, String errorMessage) {
        if(!AppUtil.isEmpty(tracking)) {
            // The size is read once before the loop and items are fetched by index. The list must
            // not shrink while the pings are being queued.
            int size = tracking.size();
            for(int i = 0; i < size; i++) {
                VolleyTask<Object> task = new VolleyTask<>(new IgnoredCallback<>());
                // Every URL gets the same error code and message. One independent request is made
                // per URL.
                task.execute(TrackingRequest.createAppErrorTrackingRequest(tracking.get(i), errorCode, errorMessage));
            }
        }
    }

    /**
     * Sends tracking ping for app store install with referrer data
     * @param referrer Referrer string
     */
    public static void sendTrackingPingWithReferrer(List<String> tracking, String referrer) {
        if(!AppUtil.isEmpty(tracking)) {
            for (String url : tracking) {
                VolleyTask<Object> task = new VolleyTask<>(new IgnoredCallback<>());
                // Each tracking URL gets its own request that carries the referrer. Unlike
                // sendAppStoreInstallTrackingPingWithReferrer, this one targets caller-supplied
                // URLs.
                task.execute(TrackingRequest.createInstallReferrerRequest(url, referrer));
            }
        }
    }

    /**
     * Sends the app store install tracking ping. Ignores callback.
     */
    public static void sendAppStoreInstallTrackingPing() {
        // Fire and forget: the Cancellable from execute is discarded, so this ping cannot be
        // cancelled by the caller.
        VolleyTask<Object> task = new VolleyTask<>(new IgnoredCallback<>());
        task.execute(new AppStoreTrackingRequest());
    }

    /**
     * Sends the app store install tracking ping with referrer data. Ignores callback.
     * @param referrer Referrer string
     */
    public static void sendAppStoreInstallTrackingPingWithReferrer(String referrer) {
        VolleyTask<Object> task = new VolleyTask<>(new IgnoredCallback<>());
        // The same app store request as above, built with the referrer string. Its result is also
        // discarded.
        task.execute(new AppStoreTrackingRequest(referrer));
    }

    /**
     * Sends tracking ping for initial image display at full screen width/height
     *
     * @param trackingUrlList the list of tracking pixel urls to send
     * @param ballisticsPingPath ballistic url path to use
     */
    public static void sendImageViewStartTrackingPing(List<String> trackingUrlList,
                                                      String ballisticsPingPath) {
        if(!AppUtil.isEmpty(trackingUrlList)) {
            for (String url : trackingUrlList) {
                VolleyTask<Object> task = new VolleyTask<>(new IgnoredCallback<>());
                // The ballistics path is shared by all URLs in the list.
                task.execute(TrackingRequest.createTrackingRequestForImageViewStart(url, ballisticsPingPath));
            }
        }
    }

    /**
     * Sends tracking ping for initial video display at full screen width/height
     *
     * @param trackingUrlList the list of tracking pixel urls to send
     * @param ballisticsPingPath ballistic url path to use
     * @param startTime time when video starts loading
     * @param pingStartTime time when a view was started
     * @param isAutoPlay true when the video is autoplayed
     * @param startPosition position when video is triggered to play
     * @param looping true if the video loops
     */
    public static void sendVideoViewStartTrackingPing(List<String> trackingUrlList,
                                                      String ballisticsPingPath, long startTime,
                                                      long pingStartTime, boolean isAutoPlay,
                                                      int startPosition, boolean looping) {
        if(!AppUtil.isEmpty(trackingUrlList)) {
            for (String url : trackingUrlList) {
                VolleyTask<Object> task = new VolleyTask<>(new IgnoredCallback<>());
                // All timing and playback fields go unchanged to every URL in the list. One
                // request is made per URL.
                task.execute(TrackingRequest.createTrackingRequestForVideoViewStart(url,
                        ballisticsPingPath, startTime, pingStartTime, isAutoPlay, startPosition,
                        looping));
            }
        }
    }

    /**
     * Sends tracking ping for ballistics for images
     *
     * @param trackingUrlList the list of tracking pixel urls to send
     * @param ballisticsPingPath ballistic url path to use
     * @param startTime time when image starts loading
     */
    public static void sendBallisticTrackingPingForImage(List<String> trackingUrlList,
                                                         String ballisticsPingPath,
                                                         int startTime) {
        if(!AppUtil.isEmpty(trackingUrlList)) {
            for (String url : trackingUrlList) {
                VolleyTask<Object> task = new VolleyTask<>(new IgnoredCallback<>());
                // The image ballistics ping takes an int start time, while the video view-start
                // ping takes long times.
                task.execute(TrackingRequest.createImageBallisticsTrackingRequest(url,
                        ballisticsPingPath, startTime));
            }
        }
    }

    /**
     * Sends tracking ping for ballistics for videos
     *
     * @param trackingUrlList the list of tracking pixel urls to send
     * @param ballisticsPingPath ballistic url path to use
     * @param startTime time when video starts loading
     * @param pingStartTime time when a video started playing
     */
    public static void sendBallisticTrackingPingForVideo(List<String> trackingUrlList,
                                                         String ballisticsPingPath,
                                                         int startTime,
                                                         int pingStartTime) {
        if(!AppUtil.isEmpty(trackingUrlList)) {
            for (String url : trackingUrlList) {
                VolleyTask<Object> task = new VolleyTask<>(new IgnoredCallback<>());
                // Both the load start time and the play start time are ints here. Values past the
                // int range cannot be passed in.
                task.execute(TrackingRequest.createVideoBallisticsTrackingRequest(url,
                        ballisticsPingPath, startTime, pingStartTime));
            }
        }
    }

    /**
     * Sends tracking ping to track views of a component
     *
     * @param trackingUrlList the list of tracking pixel urls to send
     */
    public static void sendComponentViewTrackingPing(List<String> trackingUrlList) {
        if(!AppUtil.isEmpty(trackingUrlList)) {
            for (String url : trackingUrlList) {
                VolleyTask<Object> task = new VolleyTask<>(new IgnoredCallback<>());
                // Only the URL is sent; the component view ping carries no extra data.
                task.execute(TrackingRequest.createComponentViewTrackingRequest(url));
            }
        }
    }

    /**
     * Sends tracking ping for watch completion of video
     *
     * @param trackingUrlList the list of tracking pixel urls to send
     * @param loadTime time when video loads
     * @param watchTime time when view stops
     */
    public static void sendTrackingPingWithLoadTimeAndViewTime(List<String> trackingUrlList,
                                                               long loadTime, long watchTime) {
        if(!AppUtil.isEmpty(trackingUrlList)) {
            for (String url : trackingUrlList) {
                VolleyTask<Object> task = new VolleyTask<>(new IgnoredCallback<>());
                // Load and watch times are longs and are sent unchanged for each URL.
                task.execute(TrackingRequest.createVideoStopTrackingRequest(url, loadTime,
                        watchTime));
            }
        }
    }
    //</editor-fold>

    //<editor-fold desc="Device preferences">
    /**
     * Gets the device preferences.
     */
    public static Cancellable getDevicePreferences(ResultObserver<DevicePreferences> callback) {
        VolleyTask<DevicePreferences> task = new VolleyTask<>(callback);
        return task.execute(new DevicePreferencesGetRequest());

    }

    /**
     * Sends the device notification preferences.
     */
    public static Cancellable updateDevicePreferences(ResultObserver<DevicePreferences> callback,
                                                      DevicePreferences devicePreferences) {
        VolleyTask<DevicePreferences> task = new VolleyTask<>(callback);
        return task.execute(new DevicePreferencesPostRequest(devicePreferences));
    }
    //</editor-fold>

    //<editor-fold desc="Liked posts">
    /**
     * Requests the list of posts that the user has liked.
     * @param callback  callback for successful and failed calls to getLikedPosts()
     * @param offset    offset to use when paging through the data result set
     */
    public static Cancellable getLikedPosts(ResultObserver<List<Sequence>> callback, int offset) {
        // The request produces a StreamWithMarquee, so the task is typed to that.
        // SequenceListCallbackWrapper adapts the result to the List<Sequence> callback the caller
        // passed in. If the request's result type changes, this task type and the wrapper must
        // change with it.
        VolleyTask<StreamWithMarquee> task = new VolleyTask<>(new
                SequenceListCallbackWrapper(callback));
        // Paging here is by offset.
        return task.execute(new LikedPostsGetRequest(offset));
    }
    //</editor-fold>

    //<editor-fold desc="Push">
    /**
     * Registers for push notifications.
     */
    public static Cancellable registerForPushNotifications(ResultObserver<List<String>> callback,
                                                           String pushToken) {
        VolleyTask<List<String>> task = new VolleyTask<>(callback);
        return task.execute(new RegisterPushIdRequest(pushToken));
    }

    /**
     * Acknowledge the alert to update the backend status
     */
    public static Cancellable acknowledgeAlert(String value) {
        VolleyTask<Object> task = new VolleyTask<>(new IgnoredCallback<>());
        // The acknowledgement's result is ignored, so a failed acknowledge is not retried here.
        return task.execute(new AlertAcknowledgeRequest(value));
    }
    //</editor-fold>

    //<editor-fold desc="ViewedContent">
    /**
     * Get a ViewedContent.
     * @param viewedContentsId Id for ViewedContents
     * @param sequenceId Id of Sequence
     * @param progress progress of the content
     * @param callback  callback for successful and failed calls to getViewedContent()
     */
    public static Cancellable getViewedContent(ResultObserver<ViewedContent> callback, String viewedContentsId,
                                               String sequenceId, String progress) {
        VolleyTask<ViewedContent> task = new VolleyTask<>(callback);
        // The factory takes progress before sequenceId, which is the reverse of this method's
        // parameter order. Keep the order when editing either side.
        return task.execute(ViewedContentRequest
                .getContentFetchRequest(viewedContentsId, progress, sequenceId));
    }
    //</editor-fold>

    //<editor-fold desc="Vip Subscription">
    /**
     * Validates the purchase of Vip Subscription.
     *
     * @param signedData signed purchase data
     * @param signature Digital signature to check against
     * @param callback response callback
     */
    public static Cancellable validateVipSubscription(ResultObserver<PurchaseData> callback, String signedData,
                                                      String signature) {
        VolleyTask<PurchaseData> task = new VolleyTask<>(callback);
        // The signed data and signature are sent as given for the backend to check. Nothing is
        // verified locally.
        return task.execute(new VipSubscriptionPostRequest(signedData, signature));
    }
    //</editor-fold>

    //<editor-fold desc="Image search">
    /**
     * Search for gifs via keyword
     *
     * @param query query to search gifs
     * @param pageNumber the page number to search gifs
     */
    public static Cancellable searchGif(ResultObserver<List<GifImage>> callback, String query, int pageNumber) {
        VolleyTask<List<GifImage>> task = new VolleyTask<>(callback);
        return task.execute(new GifSearchRequest(query, pageNumber));
    }

    /**
     * Retrieve the trending Gifs
     *
     * @param pageNumber the page number to search gifs
     */
    public static Cancellable trendingGifs(ResultObserver<List<GifImage>> callback, int pageNumber) {
        VolleyTask<List<GifImage>> task = new VolleyTask<>(callback);
        return task.execute(new TrendingGifsRequest(pageNumber));
    }
    //</editor-fold>

    //<editor-fold desc="Polling">
    /**
     * Get UserPollResult
     */
    public static Cancellable getPollResultForUser(ResultObserver<UserPollResult> callback,
        String pollId) {
        VolleyTask<UserPollResult> task = new VolleyTask<>(callback);
        return task.execute(new PollResultFetchRequest(pollId));
    }

    /**
     * Get list of SequencePollResult from sequenceId
     */
    @Deprecated
    public static Cancellable getPollResultBySequence(ResultObserver<List<SequencePollResult>>
        callback, String sequenceId) {
        VolleyTask<List<SequencePollResult>> task = new VolleyTask<>(callback);
        return task.execute(new PollResultSummaryBySequenceRequest(sequenceId));
    }

    /**
     * Get list of UserPollResult from userId
     */
    public static Cancellable getPollResultByUser(ResultObserver<List<UserPollResult>>
        callback, String userId) {
        VolleyTask<List<UserPollResult>> task = new VolleyTask<>(callback);
        return task.execute(new PollResultSummaryByUserRequest(userId));

    }

    /**
     * Vote on a Content. Ignores callback.
     *
     * @param viewedContentId Uniquely identifies the Content.
     * @param selectedOptionId Uniquely identifies the option by the user.
     */
    public static Cancellable voteContent(String viewedContentId, String selectedOptionId) {
        VolleyTask<Object> task = new VolleyTask<>(new IgnoredCallback<>());
        // The vote's outcome is never reported to the caller.
        return task.execute(new VoteContentRequest(viewedContentId, selectedOptionId));
    }
    //</editor-fold>

    //<editor-fold desc="Chat token">
    /**
     * Get chat token.
     * @param sequenceId Sequence id for chat
     */
    public static Cancellable getChatToken(ResultObserver<Token> callback, String sequenceId, String hashedUserId) {
        VolleyTask<Token> task = new VolleyTask<>(callback);
        // Both the sequence id and the hashed user id go into the token request. The caller must
        // supply the user id already hashed.
        return task.execute(ChatTokenRequest.getTokenRequest(sequenceId, hashedUserId));
    }
    //</editor-fold>

    //<editor-fold desc="Alerts">
    /**
     * Creates a new alert.
     *
     * @param   callback callback for successful and failed calls to createAlert()
     * @param   title   alert title
     * @param   message alert message
     */
    public static Cancellable createAlert(ResultObserver<Alert> callback, String title, String message) {
        VolleyTask<Alert> task = new VolleyTask<>(callback);
        return task.execute(new AlertCreateRequest(title, message));
    }
    //</editor-fold>

    //<editor-fold desc="Related Content">
    /**
     * Get related content; always requested for the main feed stream
     */
    public static Cancellable getRelatedContent(ResultObserver<ViewedContents> callback, String streamId,
        Content viewedContent) {
        // The stream name is always the fixed "main_feed", whatever stream the caller is in. Only
        // viewedContent varies per call.
        RelatedContentRequest relatedContentRequest = RelatedContentRequest
            .getRelatedContentRequest("main_feed", viewedContent);
        VolleyTask<ViewedContents> task = new VolleyTask<>(callback);
        // A new task runs the prebuilt request. Cancelling the returned handle stops only this
        // request.
        return task.execute(relatedContentRequest);
    }

    /**
     * Get related content for User
     */
    public static Cancellable getRelatedContentForUser(ResultObserver<ViewedContents> callback,
        String streamId, String userId) {
        RelatedContentForUserRequest relatedContentForUserRequest = new RelatedContentForUserRequest(streamId,
            userId);
        VolleyTask<ViewedContents> task = new VolleyTask<>(callback);
        return task.execute(relatedContentForUserRequest);
    }
    //</editor-fold>

    static class IgnoredCallback<T> implements ResultObserver<T> {

        /**
         * A public no-arg constructor so that any method can make a throwaway instance for
         * fire-and-forget requests.
         */
        public IgnoredCallback() {
        }

        /**
         * A successful result is dropped without being read.
         */
        @Override
        public void onSuccess(T object) {
            // ignored
        }

        /**
         * Errors are swallowed, so requests sent with this callback fail silently.
         */
        @Override
        public void onFailure(ApiException error) {
            // ignored
        }
    }

    /*
     * Passes the content of a stream result on to a sequence list callback, for getLikedPosts.
     */
    static class SequenceListCallbackWrapper implements ResultObserver<StreamWithMarquee> {

        /**
         * Set once in the constructor and never checked for null. A null callback fails only when
         * a result or error arrives, not when the wrapper is built.
         */
        private ResultObserver<List<Sequence>> mWrappedCallback;

        SequenceListCallbackWrapper(ResultObserver<List<Sequence>> callback) {
            mWrappedCallback = callback;
        }

        @Override
        public void onFailure(ApiException error) {
            // Errors are passed on unchanged, so the caller sees the same ApiException the stream
            // request produced.
            mWrappedCallback.onFailure(error);
        }

        @Override
        public void onSuccess(StreamWithMarquee object) {
            // Only the content list of the stream result reaches the wrapped callback. The marquee
            // part of StreamWithMarquee is dropped here.
            mWrappedCallback.onSuccess(AppUtil.filterSequences(object.getContent()));
        }
    }

}
