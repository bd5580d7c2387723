/*
 * Holds one chat message for display. It is built from a ChatMessage row or an AgentChatMessage
 * row, or locally when the user sends text or an image. The two row kinds use different column
 * names (text/Thumbnail/read versus Text/Image/Read) and decide who wrote the message in different
 * ways. Only isRead can change after construction.
 */
package es.jalberen.jobinapp.mvp.model;

import com.parse.ParseObject;
import com.parse.ParseUser;

import es.jalberen.jobinapp.resources.Date;

/**
 * One message of a conversation, with a jober (ChatMessage) or with support (AgentChatMessage).
 * A text message has no image.
 */
public class ChatConversationObject {

    private final String idMessage;
    private final String message;
    /**
     * This is null for text sent locally; built from a row, it holds whatever the Thumbnail or
     * Image column holds.
     */
    private final String imageConversation;
    private final boolean isMe;
    private boolean isRead;
    private final java.util.Date timeMessage;

    private ChatConversationObject(String idMessage, String message, String imageConversation, boolean isMe,
                                   boolean isRead, java.util.Date timeMessage) {
        this.idMessage = idMessage;
        this.message = message;
        this.imageConversation = imageConversation;
        this.isMe = isMe;
        this.isRead = isRead;
        this.timeMessage = timeMessage;
    }

    /** A ChatMessage row: mine when I sent it. */
    public static ChatConversationObject getChatInstance(ParseObject chat) {
        // The sender's id is compared with the current user's id, so this needs a logged-in user
        // and a sender pointer; if either is null it throws NullPointerException.
        return new ChatConversationObject(chat.getObjectId(), chat.getString("text"), chat.getString("Thumbnail"),
                chat.getParseObject("sender").getObjectId().equals(ParseUser.getCurrentUser().getObjectId()),
                chat.getBoolean("read"), chat.getCreatedAt());
    }

    /**
     * This uses the same mapping as getChatInstance.
     */
    public static ChatConversationObject getChatLiveInstance(ParseObject chat) {
        return getChatInstance(chat);
    }

    /** An AgentChatMessage row: mine when it has a User, the agent's otherwise. */
    public static ChatConversationObject getChatAgentInstance(ParseObject chat) {
        // Here authorship is decided by whether the row has a User column, not by comparing it
        // with the current user.
        return new ChatConversationObject(chat.getObjectId(), chat.getString("Text"), chat.getString("Image"),
                chat.has("User"), chat.getBoolean("Read"), chat.getCreatedAt());
    }

    public static ChatConversationObject getChatAgentLiveInstance(ParseObject chat) {
        return getChatAgentInstance(chat);
    }

    /** A text I have just sent. */
    public static ChatConversationObject getChatTextInstance(String idMessage, String text) {
        // A sent message starts unread and is stamped with the device clock, not a server time.
        return new ChatConversationObject(idMessage, text, null, true, false, new java.util.Date());
    }

    /** An image I have just sent. */
    public static ChatConversationObject getChatImageInstance(String idMessage, String url) {
        // An image message has a null text and keeps the URL as its image.
        return new ChatConversationObject(idMessage, null, url, true, false, new java.util.Date());
    }

    public String getIdMessage() {
        return idMessage;
    }

    public String getMessage() {
        return message;
    }

    /**
     * The hour is formatted from the stored timestamp on every call, using Date.parserChatTime.
     */
    public String getMessageHour() {
        return Date.parserChatTime(timeMessage);
    }

    public String getImageConversation() {
        return imageConversation;
    }

    public boolean getIsMe() {
        return isMe;
    }

    public boolean getIsRead() {
        return isRead;
    }

    public void setIsRead(boolean isRead) {
        this.isRead = isRead;
    }

    public java.util.Date getTimeMessage() {
        return timeMessage;
    }
}
