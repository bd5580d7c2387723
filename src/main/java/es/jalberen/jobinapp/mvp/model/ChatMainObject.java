/*
 * Holds one row of the chat list. The jober and job details are fixed, copied from their Parse
 * objects. The last message, its formatted hour, the unread flag and the timestamp can change
 * through setters. getChatMainInstance builds a row from a ChatConversations row and its newest
 * message, and generateNewChatMain builds one for a chat that has just started.
 */
package es.jalberen.jobinapp.mvp.model;

import com.parse.ParseObject;
import com.parse.ParseUser;

import es.jalberen.jobinapp.resources.Date;
import es.jalberen.jobinapp.resources.Utils;

/**
 * One conversation of the chat list: the jober, the job, the newest message and the unread mark.
 */
public class ChatMainObject {

    private final String joberId;
    private final String jobId;
    private final String joberName;
    private final String jobTitle;
    private final String joberImage;
    private final int joberLevel;
    private String messageLast;
    private String hourMessage;
    private boolean messagesNotRead;
    private java.util.Date timeChat;

    /**
     * The ids, Name, Title, Level and thumbnail are read straight from the two objects, so both
     * must be non-null and must hold those fields.
     */
    private ChatMainObject(ParseObject jober, ParseObject job, String messageLast, String hourMessage,
                           boolean messagesNotRead, java.util.Date timeChat) {
        this.joberId = jober.getObjectId();
        this.jobId = job.getObjectId();
        this.joberName = jober.getString("Name");
        this.jobTitle = job.getString("Title");
        this.joberImage = Utils.getUserThumbnail(jober);
        this.joberLevel = jober.getInt("Level");
        this.messageLast = messageLast;
        this.hourMessage = hourMessage;
        this.messagesNotRead = messagesNotRead;
        this.timeChat = timeChat;
    }

    /** A ChatConversations row with its newest ChatMessage, if any. */
    public static ChatMainObject getChatMainInstance(ParseObject conversation, ParseObject lastMessage, boolean unread) {
        // With no message yet, the conversation's own creation time is used, so the hour and
        // timeChat always have a value; for example, an empty conversation created at 10:00 shows
        // 10:00 and an empty last message.
        java.util.Date time = lastMessage != null ? lastMessage.getCreatedAt() : conversation.getCreatedAt();
        // Jober and Job are read as pointers on the conversation row, and if either one is null
        // the constructor throws.
        return new ChatMainObject(conversation.getParseObject("Jober"), conversation.getParseObject("Job"),
                lastMessage != null ? lastMessage.getString("text") : "",
                Date.parserChatTime(time), unread, time);
    }

    /** A conversation that has just begun. */
    public static ChatMainObject generateNewChatMain(ParseObject job, ParseUser jober) {
        java.util.Date now = new java.util.Date();
        // A new chat starts read, with an empty last message and the device's current time for
        // both the hour and timeChat.
        return new ChatMainObject(jober, job, "", Date.parserChatTime(now), false, now);
    }

    public String getJoberId() {
        return joberId;
    }

    public String getJobId() {
        return jobId;
    }

    public String getJoberName() {
        return joberName;
    }

    public String getJobTitle() {
        return jobTitle;
    }

    public String getJoberImage() {
        return joberImage;
    }

    public int getJoberLevel() {
        return joberLevel;
    }

    public String getMessageLast() {
        return messageLast;
    }

    public void setMessageLast(String messageLast) {
        this.messageLast = messageLast;
    }

    public String getHourMessage() {
        return hourMessage;
    }

    public void setHourMessage(String hourMessage) {
        this.hourMessage = hourMessage;
    }

    public boolean getMessagesNotRead() {
        return messagesNotRead;
    }

    public void setMessagesNotRead(boolean messagesNotRead) {
        this.messagesNotRead = messagesNotRead;
    }

    public java.util.Date getTimeChat() {
        return timeChat;
    }

    /**
     * timeChat is the raw time behind hourMessage, and setting one does not update the other.
     */
    public void setTimeChat(java.util.Date timeChat) {
        this.timeChat = timeChat;
    }
}
