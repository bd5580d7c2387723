/*
 * Lists the current recruiter's chat conversations, each with its job title and last message, and
 * gives access to a separate agent conversation. On create, a Parse query fetches the
 * conversations, then one query per conversation fetches its newest message. A shared counter,
 * numConversations, decides when every answer has come back, so the list can be sorted by time and
 * the loading dialog dismissed. Live-query subscriptions, made in onStart and removed in onStop,
 * add created conversations, drop deleted ones and move a conversation up when a message arrives.
 * Results from the conversation screen update the matching row's last message and time.
 */
package es.jalberen.jobinapp.chat;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;

import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.parse.livequery.ParseLiveQueryClient;
import com.parse.livequery.SubscriptionHandling;

import es.jalberen.jobinapp.R;
import es.jalberen.jobinapp.adapters.AdapterListChatMain;
import es.jalberen.jobinapp.mvp.model.ChatMainObject;
import es.jalberen.jobinapp.resources.Constants;
import es.jalberen.jobinapp.resources.Date;
import es.jalberen.jobinapp.resources.tracking.Mixpanel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * In this Activity the recruiter can see all the conversations with Jobers and, at the same time,
 * contact with us.
 */
public class ChatMainActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {

    private static final String TAG = "ChatMainActivity";

    /**
     * Set to the activity itself in the constructor so that lambdas and inner listeners can use it
     * as a Context.
     */
    private Context mContext;
    private ListView lvChat;
    private AdapterListChatMain adapter;
    /**
     * The adapter is built on this same list, so rows change by editing the list and then
     * notifying the adapter.
     */
    private ArrayList<ChatMainObject> chatConversations;

    /**
     * One client per subscription; each call to onStartParseQuery replaces them, and
     * onStopParseQuery uses them to unsubscribe the matching query.
     */
    private ParseLiveQueryClient liveQueryChatMain, liveQueryChatMainMessage, liveQueryAgentChatMessage;
    private ParseQuery<ParseObject> queryChatMain, queryChatMessages, queryAgentChatMessage;
    /**
     * Found or created by downloadAgentConversation and null until then, which is why
     * setChatAgentConversation re-subscribes once it is known.
     */
    private ParseObject agentChatConversation;
    private ImageView imNotAgent;

    /**
     * Number of rows still expected from the initial download: it starts at the query result count
     * and drops by one for each conversation skipped for a missing Job or Jober. Example: 5
     * results, one without a Jober, gives 4, so the fourth row added triggers orderConversations.
     */
    private int numConversations;

    public ChatMainActivity() {
        mContext = this;
        // The list exists before onCreate, so the adapter and every callback share one instance.
        chatConversations = new ArrayList<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_chat_main);

        RelativeLayout btBack = findViewById(R.id.btBack);

        TextView tvTitle = findViewById(R.id.tvTitle),
                 tvEmpty1 = findViewById(R.id.tvEmpty1),
                 tvEmpty2 = findViewById(R.id.tvEmpty2);
        LinearLayout contEmpty = findViewById(R.id.contEmpty);
        lvChat = findViewById(R.id.lvChat);

        Typeface typeface1 = Typeface.createFromAsset(getAssets(),
                "Hurme/Hurme-Bold.otf"),
                 typeface2 = Typeface.createFromAsset(getAssets(),
                "Hurme/Hurme-Regular.otf");

        tvTitle.setTypeface(typeface1);
        tvEmpty1.setTypeface(typeface1);
        tvEmpty2.setTypeface(typeface2);

        // Both downloads run in the background, and their callbacks can arrive in either order.
        DownloadChats();
        downloadAgentConversation();

        // contEmpty is shown whenever the attached adapter has no rows.
        lvChat.setEmptyView(contEmpty);
        lvChat.setOnItemClickListener(this);
        // The adapter wraps chatConversations directly and is attached to lvChat only when loading
        // ends, fails or returns nothing.
        adapter = new AdapterListChatMain(mContext, chatConversations);

        btBack.setOnClickListener(new managementButtons());
    }

    /**
     * Method that downloads the chats of the recruiter and with their respective jobs.
     */
    private void DownloadChats() {
        // Progress Dialog
        ProgressDialog dialog = new ProgressDialog(this);
        dialog.setIndeterminate(true);
        dialog.setMessage(getString(R.string.messageLoading));
        // Not cancelable, so the user waits until orderConversations or an error branch dismisses
        // it.
        dialog.setCancelable(false);
        dialog.show();
        ParseQuery<ParseObject> query = ParseQuery.getQuery("ChatConversations");
        // Only the Jober fields and job title that the rows need are fetched, and include returns
        // Job and Jober as full objects rather than bare pointers.
        query.selectKeys(Arrays.asList("Jober.username", "Jober.Name", "Jober.Level", "Jober.Thumbnail", "Job.Title"));
        query.include("Job");
        query.include("Jober");
        query.whereEqualTo("User", ParseUser.getCurrentUser());
        query.orderByDescending("createdAt");
        query.findInBackground((objects, e) -> {
            // Three outcomes: results, a failure, or an empty result. Only results lead to
            // per-conversation work.
            if (e == null && !objects.isEmpty()) { // Get all conversations for the current recruiter
                // Begin get Messages of ChatConversations...
                numConversations = objects.size();
                for (ParseObject object : objects) {
                    // A conversation without a Job is logged and skipped. Lowering
                    // numConversations keeps the completion check reachable, and the check runs
                    // here because this may be the last outstanding item.
                    if (object.getParseObject("Job") == null) {
                        Log.e(TAG, "Job NULL:ChatConversation ID: " + object.getObjectId());
                        numConversations--;

                        if (chatConversations.size() == numConversations) {
                            orderConversations(dialog);
                        }
                        continue;
                    }

                    // Same handling for a missing Jober; otherwise getHours builds the row and
                    // runs the completion check itself.
                    if (object.getParseUser("Jober") == null) {
                        Log.e(TAG, "Jober NULL:ChatConversation ID: " + object.getObjectId());
                        numConversations--;

                        if (chatConversations.size() == numConversations) {
                            orderConversations(dialog);
                        }
                    } else {
                        getHours(object, dialog);
                    }
                }
            } else if (e != null) { // Error getting chat conversations
                // The dialog is dismissed here as well, or it would stay up, since
                // orderConversations never runs on this path.
                Log.e(TAG, "DownloadChats: " + e.getMessage());
                // Set anyway, so conversations that arrive live are shown.
                lvChat.setAdapter(adapter);
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            } else { // Empty chat conversations
                // Set anyway, so conversations that arrive live are shown.
                lvChat.setAdapter(adapter);
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * Method that searches for the messages sent or received in a chat conversation.
     *
     * @param object                to get if the message was sent or received.
     * @param dialog                loading.
     */
    private void getHours(ParseObject object, ProgressDialog dialog) {
        // The same two users, the recruiter and the Jober, fill both the sender list and the
        // recipient list, so the query matches messages sent in either direction.
        List<ParseObject> idUsers = new ArrayList<>();
        ParseQuery<ParseObject> query = ParseQuery.getQuery("ChatMessage");
        idUsers.add(ParseUser.getCurrentUser());
        idUsers.add(object.getParseObject("Jober"));

        query.whereContainedIn("sender", idUsers);
        idUsers.clear();

        idUsers.add(object.getParseObject("Jober"));
        idUsers.add(ParseUser.getCurrentUser());

        query.whereContainedIn("recipient", idUsers);
        // Restricting to this conversation's job and sorting by newest first makes
        // getFirstInBackground return the last message of the conversation.
        query.whereEqualTo("job", object.getParseObject("Job"));
        query.orderByDescending("createdAt");
        query.selectKeys(Arrays.asList("text", "read", "Thumbnail", "recipient.objectId"));
        query.getFirstInBackground((lastMessage, e) -> {
            if (e == null && lastMessage != null) {
                // A row is flagged unread only when the newest message was sent to the recruiter
                // and is not yet read. A last message sent by the recruiter gives false, whatever
                // its read state.
                if (lastMessage.getParseObject("recipient").getObjectId().equals(ParseUser.getCurrentUser().getObjectId())
                        && !lastMessage.getBoolean("read")) { // It is necessary to keep track if there are unread messages.
                    chatConversations.add(ChatMainObject.getChatMainInstance(object, lastMessage, true));
                } else {
                    chatConversations.add(ChatMainObject.getChatMainInstance(object, lastMessage, false));
                }
            } else {
                // On a failure or with no messages, the row is still added without a last message,
                // so the count can still reach numConversations.
                chatConversations.add(ChatMainObject.getChatMainInstance(object, null, false));
            }

            // Each callback adds one row, so the callback that brings the size up to
            // numConversations sorts and shows the list.
            if (chatConversations.size() == numConversations) {
                orderConversations(dialog);
            }
        });
    }

    /**
     * To sort by Date and to indicate to close the progress bar.
     *
     * @param dialog    progressBar.
     */
    private void orderConversations(ProgressDialog dialog) {
        // Sorting comes before the adapter is attached, so the list first appears newest first.
        sortList();
        lvChat.setAdapter(adapter);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Finds the user's agent conversation or, when the query reports OBJECT_NOT_FOUND, creates
     * one. Any other error is ignored, and setChatAgentConversation is not called.
     */
    private void downloadAgentConversation() {
        ParseQuery<ParseObject> query = ParseQuery.getQuery("AgentChatConversation");
        // Only one key is fetched, because the object is then used as a pointer in later queries.
        query.selectKeys(Collections.singletonList("SlackChannelID"));
        query.whereEqualTo("User", ParseUser.getCurrentUser());
        query.getFirstInBackground((o, e) -> {
            if (e == null) {
                agentChatConversation = o;
                setChatAgentConversation();
            } else if (e.getCode() == ParseException.OBJECT_NOT_FOUND) {
                generateChatAgentConversation();
            }
        });
    }

    /**
     * Shows the agent button, re-subscribes the agent live query and checks for unread agent
     * messages to set the badge.
     */
    private void setChatAgentConversation() {
        RelativeLayout btAgent = findViewById(R.id.btAgent);
        imNotAgent = findViewById(R.id.imNotAgent);

        btAgent.setVisibility(View.VISIBLE);
        // The agent subscription made in onStart had no conversation yet: make it again with it.
        if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            onStopParseQuery();
            onStartParseQuery();
        }
        btAgent.setOnClickListener(v -> {
            // The badge is cleared as soon as the agent chat is opened.
            imNotAgent.setVisibility(View.GONE);
            startActivity(new Intent(mContext, ChatAgentConversationActivity.class));
        });
        // Looks for at least one unread message of this conversation that has no User field;
        // finding one shows the badge.
        ParseQuery<ParseObject> query = ParseQuery.getQuery("AgentChatMessage");
        query.whereEqualTo("ChatConversation", agentChatConversation);
        query.whereEqualTo("Read", false);
        query.whereDoesNotExist("User");
        query.selectKeys(Collections.singletonList("Read"));
        query.getFirstInBackground((object, e) -> {
            if (e == null && object != null) {
                imNotAgent.setVisibility(View.VISIBLE);
            }
        });
    }

    private void generateChatAgentConversation() {
        final ParseObject object = new ParseObject("AgentChatConversation");
        object.put("User", ParseUser.getCurrentUser());
        // On a failed save nothing further happens, and the agent button stays in its layout
        // state.
        object.saveInBackground(e -> {
            if (e == null) {
                agentChatConversation = object;
                setChatAgentConversation();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> a, View v, int position, long id) {
        // Track event in Mixpanel
        Mixpanel.trackMixpanel(mContext, "Abrir chat", "From", "Lista de chat");
        // The row is marked read locally before the conversation opens. The result later lets
        // onActivityResult update its last message.
        ChatMainObject chat = chatConversations.get(position);
        // Set message read
        chat.setMessagesNotRead(false);
        // notify changes in the list.
        notifyList();

        Intent intentConversation = new Intent(this, ChatConversationActivity.class);
        intentConversation.putExtra("JOBER_ID", chat.getJoberId());
        intentConversation.putExtra("JOB_ID", chat.getJobId());
        // The Jober and job ids identify the conversation and are expected back in the result
        // under the same keys.
        intentConversation.putExtra("FROM_CHAT_MAIN", true);
        startActivityForResult(intentConversation, Constants.REQUEST_CHAT_CONVERSATION);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // new ParseQuery and set subscribe.
        onStartParseQuery();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // unsubscribe from the live queries previously set.
        onStopParseQuery();
    }

    /**
     * Needs onStartParseQuery to have run first, since it uses the clients and queries stored
     * there.
     */
    private void onStopParseQuery() {
        liveQueryChatMain.unsubscribe(queryChatMain);
        liveQueryChatMainMessage.unsubscribe(queryChatMessages);
        liveQueryAgentChatMessage.unsubscribe(queryAgentChatMessage);
    }

    /**
     * Method to live queries with Parse.
     */
    private void onStartParseQuery() {
        // The three queries are rebuilt on each call, so the agent query picks up
        // agentChatConversation as it is at that moment.
        ParseUser users = ParseUser.getCurrentUser();
        liveQueryChatMain = ParseLiveQueryClient.Factory.getClient();
        liveQueryChatMainMessage = ParseLiveQueryClient.Factory.getClient();
        liveQueryAgentChatMessage = ParseLiveQueryClient.Factory.getClient();

        queryChatMain = ParseQuery.getQuery("ChatConversations");
        queryChatMain.whereEqualTo("User", users);

        queryChatMessages = ParseQuery.getQuery("ChatMessage");
        queryChatMessages.whereEqualTo("recipient", users);

        queryAgentChatMessage = ParseQuery.getQuery("AgentChatMessage");
        queryAgentChatMessage.whereEqualTo("ChatConversation", agentChatConversation);
        queryAgentChatMessage.whereEqualTo("Read", false);
        // Same filter as the unread check in setChatAgentConversation, so any created message it
        // matches shows the badge.
        queryAgentChatMessage.whereDoesNotExist("User");
        SubscriptionHandling<ParseObject> subscriptionHandlingChatMain = liveQueryChatMain.subscribe(queryChatMain);
        SubscriptionHandling<ParseObject> subscriptionHandlingChatMainMessages = liveQueryChatMainMessage.subscribe(queryChatMessages);
        SubscriptionHandling<ParseObject> subscriptionHandlingAgentChatMessage = liveQueryAgentChatMessage.subscribe(queryAgentChatMessage);

        subscriptionHandlingChatMain.handleEvents((query, event, object) -> {
            // If Chat is created
            if (event == SubscriptionHandling.Event.CREATE) {
                // The live object alone is not used for the row: getDataConversation fetches the
                // job title and Jober profile first.
                getDataConversation(object);
                Log.e(TAG, "CREADO: " + object.getObjectId());
            } else if (event == SubscriptionHandling.Event.DELETE) {
                // Remove the conversation whose "ChatConversation" was deleted, on the UI thread
                // that the list is read on.
                runOnUiThread(() -> {
                    for (int i = 0; i < chatConversations.size(); i++) {
                        // A row is matched by Jober id and job id, and only the first match is
                        // removed.
                        if (chatConversations.get(i).getJoberId().equals(object.getParseObject("Jober").getObjectId())
                                && chatConversations.get(i).getJobId().equals(object.getParseObject("Job").getObjectId())) {
                            chatConversations.remove(i);
                            notifyList();
                            break;
                        }
                    }
                });
                }
            });

            subscriptionHandlingChatMainMessages.handleEvents((query, event, object) -> {
                // Only messages sent to the recruiter are watched, so the sender plus the job
                // identifies the row. Example: a new message for the third row gives it the newest
                // time, so after sortList it moves to first and shows as unread.
                if (event == SubscriptionHandling.Event.CREATE) runOnUiThread(() -> {
                    for (int i = 0; i < chatConversations.size(); i++) {
                        // Find conversation searching JoberId and JobId in the live query msg.
                        if (chatConversations.get(i).getJoberId().equals(object.getParseObject("sender").getObjectId())
                                && chatConversations.get(i).getJobId().equals(object.getParseObject("job").getObjectId())) {
                            chatConversations.get(i).setMessageLast(object.getString("text"));
                            chatConversations.get(i).setHourMessage(Date.parserChatTime(object.getCreatedAt()));
                            chatConversations.get(i).setTimeChat(object.getCreatedAt());
                            chatConversations.get(i).setMessagesNotRead(true);

                            sortList();
                            notifyList();
                            break;
                        }
                    }
                });
            });
            subscriptionHandlingAgentChatMessage.handleEvents((query, event, object) -> {
                if (event == SubscriptionHandling.Event.CREATE) {
                    // Posted to the UI thread because live events are delivered off it.
                    runOnUiThread(() -> imNotAgent.setVisibility(View.VISIBLE));
                }
            });
        }

        /**
         * Two chained queries, first the job's Title and then the Jober's profile fields; the row
         * is added only when both succeed, and each failure is only logged.
         */
        private void getDataConversation(ParseObject object) {
            ParseQuery<ParseObject> queryJob = ParseQuery.getQuery("Jobs");
            queryJob.whereEqualTo("objectId", object.getParseObject("Job").getObjectId());
            queryJob.selectKeys(Collections.singletonList("Title"));
            queryJob.getFirstInBackground((jobObject, e) -> {
                if (e == null && jobObject != null) {
                    ParseQuery<ParseUser> queryUser = ParseUser.getQuery();
                    queryUser.whereEqualTo("objectId", object.getParseObject("Jober").getObjectId());
                    queryUser.selectKeys(Arrays.asList("Name", "username", "Thumbnail", "Level"));
                    queryUser.getFirstInBackground((user, error) -> {
                        if (error == null && user != null) {
                            chatConversations.add(ChatMainObject.generateNewChatMain(jobObject, user));

                            sortList();
                            notifyList();
                        } else if (error != null) {
                            Log.e(TAG, "queryJober" + error.getMessage());
                        }
                    });
                } else if (e != null) {
                    Log.e(TAG, "queryJob" + e.getMessage());
                }
            });
        }

        @Override
        protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode == Constants.REQUEST_CHAT_CONVERSATION) {
                // Relies on the conversation screen returning the ids, text, display hour and Date
                // under these keys when it sets RESULT_OK.
                if (resultCode == RESULT_OK) {
                    // Every row whose Jober id and job id match the returned ones is updated and
                    // the list is re-sorted.
                    for (int i = 0; i < chatConversations.size(); i++) {
                        if (chatConversations.get(i).getJoberId().equals(data.getStringExtra("JOBER_ID"))
                                && chatConversations.get(i).getJobId().equals(data.getStringExtra("JOB_ID"))) {
                            chatConversations.get(i).setMessageLast(data.getStringExtra("LAST_MESSAGE"));
                            chatConversations.get(i).setHourMessage(data.getStringExtra("TIME_MESSAGE"));
                            chatConversations.get(i).setTimeChat((java.util.Date) data.getSerializableExtra("DATE_MESSAGE"));

                            sortList();
                            notifyList();
                        }
                    }
                }
            }
        }

        /**
         * Order list by date.
         */
        private void sortList() {
            // Sorts descending by getTimeChat. Example: rows at 10:00 and 12:00 end with 12:00
            // first.
            Collections.sort(chatConversations, (a, b) -> b.getTimeChat().compareTo(a.getTimeChat()));
        }

        /**
         * Notify the list.
         */
        private void notifyList() {
            // Posted to the UI thread so that Parse callbacks can call it directly.
            runOnUiThread(() -> adapter.notifyDataSetChanged());
        }

        /**
         * Activity Buttons listener.
         */
        private class managementButtons implements View.OnClickListener {
            @Override
            public void onClick(View v) {
                // Only btBack is handled; other ids are ignored.
                switch (v.getId()) {
                    case R.id.btBack:
                        finish();
                        break;
                }
            }
        }
    }
