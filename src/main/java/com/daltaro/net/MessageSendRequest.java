/*
 * Sends a message as an authenticated multipart POST, with an optional media file, and returns the
 * same Message object updated from the server's reply. The constructor builds form fields from the
 * message and attaches the serializer. It adds the file only when a media URL is set. processData
 * then copies the server-assigned ids onto the message.
 */
package com.daltaro.net;

import com.android.volley.ParseError;
import com.daltaro.model.Message;
import com.sileria.util.Utils;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

class MessageSendRequest extends MultipartPost<Message> {

    private static final String URI = "/api/message/send";

    private static final String UPLOAD_FIELD = "media_data";

    private Message mMessage;

    public MessageSendRequest(Message message) {
        super(Message.class);
        setRequestUri(URI);

        // Assigned before getPostData is called, which reads the recipient, text, time and media
        // type from it.
        mMessage = message;

        MultipartSerializer serializer = new MultipartSerializer();
        serializer.setPostData(getPostData());
        setMultipartSerializer(serializer);

        // Files are added to the serializer after it was attached; it is the same object, so they
        // still apply to this request.
        if (!Utils.isEmpty(mMessage.getMediaUrl())) {
            Map<String, String> uploadFiles = new HashMap<>();
            uploadFiles.put(UPLOAD_FIELD, mMessage.getMediaUrl());
            serializer.setUploadFiles(uploadFiles);
        }
    }

    private Map<String, String> getPostData() {
        final Map<String, String> postData = new HashMap<>();

        postData.put("to_user_id", mMessage.getOtherInterlocutorUserId());

        if (mMessage.getText() != null) {
            // The text is trimmed before sending, and a null text is omitted.
            postData.put("text", mMessage.getText().trim());
        }
        if (mMessage.getPostedAt() != null) {
            postData.put("posted_at", mMessage.getPostedAt().toString());
        }
        if (mMessage.getMediaType() != null) {
            postData.put("media_type", mMessage.getMediaType().toString());
        }
        return postData;
    }

    @Override
    protected String prepareUrlString() {
        return mEndpoint + URI;
    }

    // Copy the id and conversation id of the parsed response onto the sent message.
    @Override
    protected Message processData(String responseAsString) throws ParseError {
        Object data = super.processData(responseAsString);
        if (data instanceof Message) {
            Message messageData = (Message) data;
            mMessage.setId(messageData.getId());
            // The posted time is replaced with the local clock at parse time, not taken from the
            // response.
            mMessage.setPostedAt(new Date());
            mMessage.setConversationId(messageData.getConversationId());
            return mMessage;
        }
        // A response that does not parse to a Message is reported as a ParseError.
        throw new ParseError();
    }
}
