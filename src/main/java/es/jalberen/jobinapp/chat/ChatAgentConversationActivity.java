/*
 * Shows the signed-in user's support chat with an agent, stored in Parse. onCreate sets up the
 * list and buttons, then starts downloadConversation, which looks up the user's
 * AgentChatConversation. Only after that lookup succeeds do setData bind the input field,
 * downloadChats load the history and onStartParseQuery subscribe to new agent messages. The
 * history load, both send paths and the live subscription all append to the one chatMessagesList
 * the adapter shows, and each later addition is surfaced through insertChat. onStart and onStop
 * flip a shared-preference flag and remove or remake the live subscription.
 */
package es.jalberen.jobinapp.chat;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.parse.FunctionCallback;
import com.parse.ParseCloud;
import com.parse.ParseFile;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.parse.SaveCallback;
import com.parse.livequery.ParseLiveQueryClient;
import com.parse.livequery.SubscriptionHandling;

import es.jalberen.jobinapp.R;
import es.jalberen.jobinapp.adapters.AdapterConversation;
import es.jalberen.jobinapp.getImage.GetImageActivity;
import es.jalberen.jobinapp.mvp.model.ChatConversationObject;
import es.jalberen.jobinapp.resources.Constants;
import es.jalberen.jobinapp.resources.dividers.VerticalDivider;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;

/**
 * Chat screen against a single AgentChatConversation; all Parse callbacks feed chatMessagesList
 * and then redraw through the adapter.
 */
public class ChatAgentConversationActivity extends AppCompatActivity {
    private final String TAG = "ChatAgentConver";
    private Context mContext = this;
    private EditText etSend;
    private RecyclerView rvConversation;
    /**
     * Items are appended in arrival order by the history load, the sends and live events. Only the
     * clear at the start of downloadChats ever removes them.
     */
    private ArrayList<ChatConversationObject> chatMessagesList = new ArrayList<>();
    private AdapterConversation adapter;
    /**
     * Null until the lookup in downloadConversation succeeds; onStart, the history query and the
     * subscription all read it.
     */
    private ParseObject agentChatConversation;
    /**
     * Kept as fields so onStopParseQuery can unsubscribe the very query instance that
     * onStartParseQuery subscribed.
     */
    private ParseQuery<ParseObject> queryAgentChatMessage;
    private ParseLiveQueryClient liveQueryAgentChatMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_conversation);

        //Get Views
        RelativeLayout btBack = findViewById(R.id.btBack);
        RelativeLayout btPhone = findViewById(R.id.btPhone);
        rvConversation = findViewById(R.id.rvConversation);
        RelativeLayout btSend = findViewById(R.id.btSend);
        RelativeLayout btAdd = findViewById(R.id.btAdd);
        // The agent has no phone action: the button is hidden and, unlike the others, gets no
        // click listener below.
        btPhone.setVisibility(View.GONE);

        //Config RecycleView
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(ChatAgentConversationActivity.this);
        // Stacking from the end keeps a short conversation at the bottom, next to the input field.
        linearLayoutManager.setStackFromEnd(true);
        rvConversation.setLayoutManager(linearLayoutManager);
        VerticalDivider verticalDivider = new VerticalDivider(mContext, R.dimen.grid_offset_create);
        rvConversation.addItemDecoration(verticalDivider);
        // The adapter is created here but attached to the RecyclerView only in downloadChats, once
        // the history has arrived.
        adapter = new AdapterConversation(mContext, chatMessagesList);
        downloadConversation();


        //Setting click Listeners
        managementButtons btManager = new managementButtons();
        btBack.setOnClickListener(btManager);
        btSend.setOnClickListener(btManager);
        btAdd.setOnClickListener(btManager);
    }

    private void downloadConversation() {
        Log.d("descarga de chat", "descarga de chat");
        final ProgressDialog progressDialog = new ProgressDialog(mContext);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(getString(R.string.messageLoading));
        // Not cancelable, so the screen stays blocked until the dismiss in the lookup-failure
        // branch or in downloadChats runs.
        progressDialog.setCancelable(false);
        progressDialog.show();
        ParseQuery<ParseObject> queryAgentChatConversation = ParseQuery.getQuery("AgentChatConversation");
        queryAgentChatConversation.selectKeys(Collections.singletonList("SlackChannelID"));
        queryAgentChatConversation.whereEqualTo("User", ParseUser.getCurrentUser());
        // A user with no matching conversation arrives here as an error, so the else branch only
        // logs and hides the dialog. That leaves etSend unbound and no live subscription.
        queryAgentChatConversation.getFirstInBackground((agentChatConversationReceived, e) -> {
            if (e == null) {
                agentChatConversation = agentChatConversationReceived;
                // Order matters: setData binds etSend, and both the history query and the live
                // subscription need agentChatConversation set just above. The subscription is made
                // here and again on each onStart, so it exists only after a successful lookup.
                setData();
                downloadChats(progressDialog);
                onStartParseQuery();
            } else {
                Log.e(TAG, "agentChatConversationReceived: " + e.getMessage());
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }


    /**
     * Binds etSend, which sendText and the btSend guard depend on, and fills the header with fixed
     * agent and support strings instead of data from the conversation.
     */
    private void setData() {
        //get views
        TextView tvName = findViewById(R.id.tvName);
        TextView tvTitle = findViewById(R.id.tvTitle);
        etSend = findViewById(R.id.etSend);
        tvName.setTypeface(Typeface
                .createFromAsset(mContext.getAssets(), "Hurme/Hurme-Regular.otf"));
        Typeface propertyType = Typeface
                .createFromAsset(mContext.getAssets(), "Hurme/Hurme-Regular.otf");
        tvTitle.setTypeface(propertyType);
        etSend.setTypeface(propertyType);

        tvName.setText(R.string.jobinAgent);
        tvTitle.setText(R.string.jobinSupport);

    }

    /**
     * Rebuilds the list from the server: every message of the conversation, oldest first, is
     * converted and appended before the adapter is attached. The dialog is dismissed whether the
     * query succeeds or fails.
     */
    private void downloadChats(ProgressDialog progressDialog) {
        chatMessagesList.clear();
        ParseQuery<ParseObject> queryChatMessages = ParseQuery.getQuery("AgentChatMessage");
        queryChatMessages.whereEqualTo("ChatConversation", agentChatConversation);
        // "User.objectId" fetches only the pointer's id, which is enough for the has("User") test
        // below.
        queryChatMessages.selectKeys(Arrays.asList("Text", "Read", "Image", "User.objectId"));
        queryChatMessages.orderByAscending("createdAt");
        queryChatMessages.findInBackground((chatAgentMessagesReceived, e) -> {
            if (e == null && chatMessagesList != null) {
                for (int i = 0; i < chatAgentMessagesReceived.size(); i++) {
                    chatMessagesList.add(ChatConversationObject.getChatAgentInstance(chatAgentMessagesReceived.get(i)));
                    // Messages with no User pointer are treated as the agent's. Unread ones are
                    // flagged Read and saved without waiting for the result, while the user's own
                    // messages keep their flag.
                    if (!chatAgentMessagesReceived.get(i).getBoolean("Read") && !chatAgentMessagesReceived.get(i).has("User")) {
                        chatAgentMessagesReceived.get(i).put("Read", true);
                        chatAgentMessagesReceived.get(i).saveInBackground();
                    }
                }
                rvConversation.setAdapter(adapter);
                rvConversation.smoothScrollToPosition(chatMessagesList.size());
            } else if (e != null) {
                Log.e(TAG, "downloadChats: " + e.getMessage());
            }
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Sends only the text to the sendChatToAgent cloud function; no user or conversation id is in
     * the params. The string the function returns becomes the new item's id, and the item is shown
     * only once the call succeeds. Text that is only spaces is not empty, so it is still sent.
     */
    private void sendText() {
        String messageSend = etSend.getText().toString();
        if (!messageSend.isEmpty()) {
            //Se prepara el mensaje a nivel de la base de datos
            final HashMap<String, Object> param = new HashMap<>();
            param.put("message", messageSend);
            ParseCloud.callFunctionInBackground("sendChatToAgent", param, (FunctionCallback<String>) (messageCreated, e) -> {
                if (e == null) {
                    //Se agrega el mensaje al listado
                    chatMessagesList.add(ChatConversationObject.getChatTextInstance(messageCreated, messageSend));
                    insertChat();
                } else {
                    Log.e(TAG, "sendText:sendChatToAgent:" + e.getMessage());
                }
            });
            //Clean text
            etSend.getText().clear();
        }
    }

    /**
     * Two steps: the file is uploaded first, and its URL is then passed to the same cloud
     * function. If either step fails, the error is only logged and nothing is added to the list.
     */
    private void sendImage(String path) {
        final ParseFile imageParse = new ParseFile(new File(path));
        imageParse.saveInBackground((SaveCallback) e -> {
            if (e == null) {
                final HashMap<String, Object> params = new HashMap<>();
                params.put("imageUrl",
                        imageParse.getUrl());
                ParseCloud.callFunctionInBackground("sendChatToAgent", params, (FunctionCallback<String>) (messageCreated, e1) -> {
                    if (e1 == null) {
                        chatMessagesList.add(ChatConversationObject.getChatImageInstance(messageCreated, imageParse.getUrl()));
                        insertChat();
                    } else {
                        Log.e(TAG, "sendImage:sendChatToAgent:" + e1.getMessage());
                    }
                });
            } else {
                Log.e(TAG, "sendImage:saveInBackground:" + e.getMessage());
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        SharedPreferences.Editor pref = PreferenceManager.getDefaultSharedPreferences(mContext).edit();
        // The flag is true from onStart until onStop, that is, while this screen is visible.
        pref.putBoolean("ChatAgentInstance", true);
        pref.apply();
        // onStop removed the subscription: make it again once the conversation is known.
        if (agentChatConversation != null) onStartParseQuery();
    }

    @Override
    protected void onStop() {
        super.onStop();
        SharedPreferences.Editor pref = PreferenceManager.getDefaultSharedPreferences(mContext).edit();
        pref.putBoolean("ChatAgentInstance", false);
        pref.apply();
        onStopParseQuery();
    }

    private void onStopParseQuery() {
        //The subscription only exists once the conversation has been loaded
        if (liveQueryAgentChatMessage != null) {
            liveQueryAgentChatMessage.unsubscribe(queryAgentChatMessage);
        }
    }


    private void onStartParseQuery() {
        liveQueryAgentChatMessage = ParseLiveQueryClient.Factory.getClient();
        queryAgentChatMessage = ParseQuery.getQuery("AgentChatMessage");
        queryAgentChatMessage.whereEqualTo("ChatConversation", agentChatConversation);
        // Only messages with no User pointer are streamed. The user's own sends are appended by
        // sendText and sendImage instead, so they are not added twice.
        queryAgentChatMessage.whereDoesNotExist("User");
        SubscriptionHandling<ParseObject> chatInstance = liveQueryAgentChatMessage.subscribe(queryAgentChatMessage);
        chatInstance.handleEvents((query, event, object) -> {
            // Only creations are handled. Each new agent message is marked Read and shown only if
            // that save succeeds; if the save fails, the message is not displayed.
            if (event == SubscriptionHandling.Event.CREATE) {
                object.put("Read", true);
                object.saveInBackground(e -> {
                    if (e == null) {
                        chatMessagesList.add(ChatConversationObject.getChatAgentLiveInstance(object));
                        insertChat();
                    }
                });
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The "RESULT" extra of GetImageActivity is the path of the chosen image.
        if (resultCode == Activity.RESULT_OK && requestCode == Constants.REQUEST_IMAGES) {
            sendImage(data.getStringExtra("RESULT"));
        }
    }

    //Add a new chat to be shown
    private void insertChat() {
        // Live-query events arrive off the UI thread, so the adapter is notified through
        // runOnUiThread.
        runOnUiThread(() -> {
            // The new item is always the last one, for example position 4 when the list holds 5
            // items.
            adapter.notifyItemInserted(chatMessagesList.size() - 1);
            rvConversation.smoothScrollToPosition(chatMessagesList.size());
        });
    }

    /**
     * A single listener serves every wired button and branches on the clicked view's id.
     */
    private class managementButtons implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                //Back button activity is destroyed
                case R.id.btBack:
                    finish();
                    break;

                //Pick an image to send
                case R.id.btAdd:
                    Intent intent = new Intent(mContext, GetImageActivity.class);
                    // The chosen image comes back through onActivityResult, which calls sendImage.
                    startActivityForResult(intent, Constants.REQUEST_IMAGES);
                    break;

                //Send button pressed; the field is bound once the conversation has loaded
                case R.id.btSend:
                    if (etSend != null) sendText();
                    break;
            }
        }
    }

}
