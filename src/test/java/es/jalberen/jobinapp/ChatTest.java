/*
 * End-to-end Robolectric tests of the job chat, the support chat and the conversation list against
 * a running backend. Each test starts with a new signed-in client, a jober named Marta and a job
 * that client created, drives the activities through Flow, and checks both the views and the rows
 * the server holds. Messages from the jober or the agent are written with the master key while a
 * screen is open, and the tests wait for them to appear live. Every wait goes through
 * Backend.waitFor, which keeps the main looper running and gives up after its timeout.
 */
package es.jalberen.jobinapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.parse.ParseUser;

import es.jalberen.jobinapp.chat.ChatAgentConversationActivity;
import es.jalberen.jobinapp.chat.ChatConversationActivity;
import es.jalberen.jobinapp.chat.ChatMainActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Chat with a jober and with support, live through the LiveQuery stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    private String userId;
    private String jober;
    private String jobId;

    /**
     * Logging out first makes Backend.client sign in a brand-new user, so row counts filtered by
     * this sender see only this test's messages.
     */
    @Before
    public void clientWithAJob() throws Exception {
        ParseUser.logOut();
        userId = Backend.client().getObjectId();
        jober = Backend.jober("Marta");
        jobId = Backend.create("Jobs", new JSONObject().put("Title", "Pintar el salón").put("CreatedBy", Backend.pointer("_User", userId)));
    }

    /**
     * Rows of a class matching a where filter, oldest first, so index 0 is the earliest; the
     * filter is JSON and is URL-encoded for the query string.
     */
    private JSONArray rows(String className, JSONObject where) throws Exception {
        return Backend.rest("GET", "/classes/" + className + "?order=createdAt&where=" + Uri.encode(where.toString()), null)
                .getJSONArray("results");
    }

    /**
     * Sends through the real button so the screen's own checks and saving run.
     */
    private void send(Activity chat, String text) {
        ((EditText) chat.findViewById(R.id.etSend)).setText(text);
        Flow.click(chat, R.id.btSend);
    }

    /** Lets the screen's LiveQuery subscription settle before the other side writes. */
    private static void settle() throws InterruptedException {
        // A fixed two-second wait on the real clock, during which waitFor keeps the main looper
        // turning.
        long until = System.currentTimeMillis() + 2000;
        Backend.waitFor(() -> System.currentTimeMillis() > until);
    }

    @Test
    public void conversationSendsTextAndImagesAndReceivesTheJobersMessagesLive() throws Exception {
        ChatConversationActivity chat = Flow.start(ChatConversationActivity.class,
                new Intent().putExtra("JOB_ID", jobId).putExtra("JOBER_ID", jober).putExtra("FROM_CHAT_MAIN", true));
        View messages = chat.findViewById(R.id.rvConversation);
        Backend.waitFor(() -> Flow.text(chat.getWindow().getDecorView()).contains("Pintar el salón"));
        JSONObject mine = new JSONObject().put("sender", Backend.pointer("_User", userId));

        // The empty send must create nothing: the count of one below proves only the real text was
        // saved.
        send(chat, "");
        send(chat, "¿Puedes venir mañana?");
        Backend.waitFor(() -> Flow.text(messages).contains("¿Puedes venir mañana?"));
        assertEquals(1, rows("ChatMessage", mine).length());
        // The first message also creates exactly one conversation row for this job.
        assertEquals(1, rows("ChatConversations", new JSONObject().put("Job", Backend.pointer("Jobs", jobId))).length());

        Flow.click(chat, R.id.btAdd);
        // Answers the picker that btAdd launched with a picture file under "RESULT", as that
        // screen would return it.
        shadowOf(chat).receiveResult(Flow.next(chat), Activity.RESULT_OK, new Intent().putExtra("RESULT", Flow.pictureFile(chat)));
        // Counts server rows because the picture is uploaded asynchronously; a failed query counts
        // as not yet.
        Backend.waitFor(() -> {
            try {
                return rows("ChatMessage", mine).length() == 2;
            } catch (Exception e) {
                return false;
            }
        });
        // Index 1 is the picture message since rows are ordered by createdAt; its thumbnail must
        // be a file hosted on the test server.
        assertTrue(rows("ChatMessage", mine).getJSONObject(1).getString("Thumbnail").startsWith("http://127.0.0.1:1337/parse/files/"));

        settle();
        // Written on the server as the jober, so it can reach the screen only through the live
        // subscription.
        String id = Backend.create("ChatMessage", new JSONObject().put("text", "Sí, a las diez").put("read", false)
                .put("sender", Backend.pointer("_User", jober)).put("recipient", Backend.pointer("_User", userId))
                .put("job", Backend.pointer("Jobs", jobId)));
        Backend.waitFor(() -> Flow.text(messages).contains("Sí, a las diez"));
        // The open screen must mark the incoming message read on the server.
        Backend.waitFor(() -> Backend.row("ChatMessage", id).optBoolean("read"));
    }

    @Test
    public void supportChatSendsAndReceivesTheAgentsAnswerLive() throws Exception {
        String conversation = Backend.create("AgentChatConversation", new JSONObject().put("User", Backend.pointer("_User", userId)));
        // Built with a controller instead of Flow.start so the test can later run it through
        // pause, stop and restart.
        ActivityController<ChatAgentConversationActivity> screen = Robolectric.buildActivity(ChatAgentConversationActivity.class, new Intent()).setup();
        ChatAgentConversationActivity chat = screen.get();
        View messages = chat.findViewById(R.id.rvConversation);
        Backend.waitFor(() -> Flow.text(chat.getWindow().getDecorView()).contains("Soporte Jobin"));
        send(chat, "No puedo pagar");
        Backend.waitFor(() -> Flow.text(messages).contains("No puedo pagar"));
        // The picture picker covers the chat, and is left without a picture.
        Flow.click(chat, R.id.btAdd);
        Flow.next(chat);
        // Coming back from the picker this way must leave the sent message stored with its text.
        screen.pause().stop().restart().start().resume();
        JSONObject inConversation = new JSONObject().put("ChatConversation", Backend.pointer("AgentChatConversation", conversation));
        // Support messages keep their words in a capitalised "Text" field, unlike the job chat's
        // "text".
        assertEquals("No puedo pagar", rows("AgentChatMessage", inConversation).getJSONObject(0).getString("Text"));

        settle();
        String id = Backend.create("AgentChatMessage", new JSONObject().put("Text", "Te ayudamos ahora").put("Read", false)
                .put("ChatConversation", Backend.pointer("AgentChatConversation", conversation)));
        Backend.waitFor(() -> Flow.text(messages).contains("Te ayudamos ahora"));
        // The support screen must likewise set Read to true on the server for the agent's message.
        Backend.waitFor(() -> Backend.row("AgentChatMessage", id).optBoolean("Read"));
    }

    @Test
    public void chatsWhoseLookupFailedIgnoreTheButtonsButBack() throws Exception {
        // An objectId that matches no job makes the screen's lookup fail.
        ChatConversationActivity chat = Flow.start(ChatConversationActivity.class,
                new Intent().putExtra("JOB_ID", "gone0000").putExtra("JOBER_ID", jober));
        // The loading dialog closing marks the end of the failed lookup.
        Backend.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // These clicks have no asserted effect: the test needs only that they throw nothing and
        // that back still finishes the chat.
        send(chat, "Hola");
        Flow.click(chat, R.id.btPhone);
        // No AgentChatConversation row exists for this user here, so the support screen is opened
        // without a conversation to load.
        ChatAgentConversationActivity support = Flow.start(ChatAgentConversationActivity.class, new Intent());
        Backend.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        Flow.click(support, R.id.btSend);
        Flow.click(chat, R.id.btBack);
        assertTrue(chat.isFinishing());
    }

    @Test
    public void emptyConversationListShowsNewConversationsAndSupportMessagesLive() throws Exception {
        // The support conversation exists before the list opens, while no job conversation does
        // yet.
        String conversation = Backend.create("AgentChatConversation", new JSONObject().put("User", Backend.pointer("_User", userId)));
        ChatMainActivity main = Flow.start(ChatMainActivity.class, new Intent());
        // The support button being shown marks the end of the list's loading.
        Backend.waitFor(() -> main.findViewById(R.id.btAgent).isShown());
        settle();
        Backend.create("ChatConversations", new JSONObject().put("User", Backend.pointer("_User", userId))
                .put("Jober", Backend.pointer("_User", jober)).put("Job", Backend.pointer("Jobs", jobId)));
        ListView list = main.findViewById(R.id.lvChat);
        // A conversation created after the screen opened must become the list's only row, showing
        // its job title.
        Backend.waitFor(() -> list.getChildCount() == 1 && Flow.text(list).contains("Pintar el salón"));
        Backend.create("AgentChatMessage", new JSONObject().put("Text", "¿Todo bien?").put("Read", false)
                .put("ChatConversation", Backend.pointer("AgentChatConversation", conversation)));
        // A new unread agent message must make the imNotAgent view visible.
        Backend.waitFor(() -> main.findViewById(R.id.imNotAgent).isShown());
    }

    @Test
    public void conversationListShowsTheNewestMessageAndTheUnreadMark() throws Exception {
        Backend.create("ChatConversations", new JSONObject().put("User", Backend.pointer("_User", userId))
                .put("Jober", Backend.pointer("_User", jober)).put("Job", Backend.pointer("Jobs", jobId)));
        // The client's message and then the jober's reply, created in that order so the reply is
        // the newest.
        for (String[] message : new String[][]{{userId, jober, "Hola"}, {jober, userId, "Voy el lunes"}}) {
            Backend.create("ChatMessage", new JSONObject().put("text", message[2]).put("read", false)
                    .put("sender", Backend.pointer("_User", message[0])).put("recipient", Backend.pointer("_User", message[1]))
                    .put("job", Backend.pointer("Jobs", jobId)));
        }
        ChatMainActivity main = Flow.start(ChatMainActivity.class, new Intent());
        ListView list = main.findViewById(R.id.lvChat);
        // Both messages belong to one conversation, so exactly one row is expected.
        Backend.waitFor(() -> list.getChildCount() == 1);
        String row = Flow.text(list.getChildAt(0));
        // The row must show the newest message, the jober's name and the job title together.
        assertTrue(row, row.contains("Voy el lunes") && row.contains("Marta") && row.contains("Pintar el salón"));
        // The jober's message to this client is still unread, so imNotification must be visible.
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.imNotification).getVisibility());
    }
}
