/*
 * Shows a one-to-one chat between the current user and another user (the jober) about one job,
 * both identified by the JOB_ID and JOBER_ID intent extras. onCreate starts two independent loads.
 * getInfo fetches the job title and the jober's name and phone, then binds the header and input.
 * DownloadChat loads the messages the two users exchanged for that job. Sends go through the
 * sendChatMessage cloud function, and a live query started in onStart streams new messages and
 * read-status changes into the same chatMessagesList the adapter shows. On back, the last message
 * is returned to the caller when the screen was opened with FROM_CHAT_MAIN.
 */
package es.jalberen.jobinapp.chat;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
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
import com.parse.ParseException;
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
import es.jalberen.jobinapp.resources.tracking.Mixpanel;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class ChatConversationActivity extends AppCompatActivity {
    private static final String TAG = "ChatConversation";
    private Context mContext = this;
    private EditText etSend;
    private RecyclerView rvConversation;
    private ArrayList<ChatConversationObject> chatMessagesList = new ArrayList<>();
    /**
     * Kept so onStopParseQuery can unsubscribe the same OR query that onStartParseQuery
     * subscribed.
     */
    private ParseQuery<ParseObject> queryChatMessages;
    private ParseLiveQueryClient liveQueryChatMainMessage;
    private AdapterConversation adapter;
    /**
     * Null until getInfo's queries complete; the click guard and the send paths rely on it being
     * set.
     */
    private ParseObject job;
    /**
     * Set only after job has been found, because getInfo chains the two lookups.
     */
    private ParseUser jober;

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

        //Get info of conversation
        getInfo();
        DownloadChat();

        //Config RecycleView
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setStackFromEnd(true);
        rvConversation.setLayoutManager(linearLayoutManager);
        VerticalDivider verticalDivider = new VerticalDivider(mContext, R.dimen.grid_offset_create);
        rvConversation.addItemDecoration(verticalDivider);
        adapter = new AdapterConversation(this, chatMessagesList);

        //Setting click Listeners
        managementButtons btManager = new managementButtons();
        btBack.setOnClickListener(btManager);
        btPhone.setOnClickListener(btManager);
        btSend.setOnClickListener(btManager);
        btAdd.setOnClickListener(btManager);
    }

    /**
     * Fetches the job's Title and then, nested inside the first callback, the jober's username,
     * Name and Phone. setData is therefore reached only when both were found, and the dialog is
     * dismissed on every path.
     */
    private void getInfo()
    {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(getString(R.string.messageLoading));
        progressDialog.setCancelable(false);
        progressDialog.show();

        ParseQuery<ParseObject> queryJob = ParseQuery.getQuery("Jobs");
        queryJob.whereEqualTo("objectId", getIntent().getStringExtra("JOB_ID"));
        queryJob.selectKeys(Collections.singletonList("Title"));
        queryJob.getFirstInBackground((jobReceived, e) -> {
            // Success is judged by a non-null result rather than by e. The failure branch then
            // reads e for its log message.
            if (jobReceived != null) {
                job = jobReceived;
                ParseQuery<ParseUser> queryJober = ParseUser.getQuery();
                queryJober.whereEqualTo("objectId", getIntent().getStringExtra("JOBER_ID"));
                queryJober.selectKeys(Arrays.asList("username", "Name", "Phone"));
                queryJober.getFirstInBackground((joberReceived, e2) -> {
                    if (joberReceived != null) {
                        jober = joberReceived;
                        setData(progressDialog);
                    } else {
                        Log.e(TAG, "getInfo:jober " + e2.getMessage());
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }

                });
            } else {
                Log.e(TAG, "getInfo:job " + e.getMessage());
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * Binds etSend and shows the jober's Name and the job's Title; it is reached only once job and
     * jober are both set.
     */
    private void setData(ProgressDialog progressDialog)
    {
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

        tvName.setText(jober.getString("Name"));
        tvTitle.setText(job.getString("Title"));


        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    //Download the messages previously sent
    private void DownloadChat() {
        Log.d("descarga", "ingreso");
        chatMessagesList.clear();
        ParseQuery<ParseObject> queryChat = ParseQuery.getQuery("ChatMessage");
        // Only the pointer ids of sender and recipient are fetched, which is all the read check
        // below compares.
        queryChat.selectKeys(Arrays.asList("text", "read", "Thumbnail", "sender.objectId", "recipient.objectId"));
        ArrayList<ParseObject> alUsers = new ArrayList<>();
        alUsers.add(ParseUser.getCurrentUser());
        alUsers.add(ParseObject.createWithoutData("_User", getIntent().getStringExtra("JOBER_ID")));
        // Together with the recipient filter and the job filter below, this keeps messages between
        // the current user and the jober in either direction, limited to this job.
        queryChat.whereContainedIn("sender", alUsers);
        alUsers.clear();
        alUsers.add(ParseObject.createWithoutData("_User", getIntent().getStringExtra("JOBER_ID")));
        alUsers.add(ParseUser.getCurrentUser());
        queryChat.whereContainedIn("recipient", alUsers);
        queryChat.whereEqualTo("job",
                ParseObject.createWithoutData("Jobs", getIntent().getStringExtra("JOB_ID")));
        queryChat.orderByAscending("createdAt");

        queryChat.findInBackground((chatConversationMessages, e) -> {
            if (e == null && chatMessagesList != null) {
                for (int i = 0; i < chatConversationMessages.size(); i++) {
                    chatMessagesList.add(ChatConversationObject.getChatInstance(chatConversationMessages.get(i)));
                    // Only unread messages addressed to the current user are marked read. Each is
                    // saved in the background without waiting for the result.
                    if (!chatConversationMessages.get(i).getBoolean("read") &&
                            chatConversationMessages.get(i).getParseObject("recipient")
                                    .getObjectId().equals(ParseUser.getCurrentUser().getObjectId())) {
                        chatConversationMessages.get(i).put("read", true);
                        chatConversationMessages.get(i).saveInBackground();
                    }
                }
                rvConversation.setAdapter(adapter);
                rvConversation.smoothScrollToPosition(chatMessagesList.size());
            } else if (e != null) {
                Log.e(TAG, "DownloadChat: " + e.getMessage());
            }
        });
    }

    /**
     * Calls sendChatMessage with type "message", the job id, both user ids and the text. The
     * returned string becomes the new item's id, and the item appears only after the call
     * succeeds.
     */
    private void sendText() {
        Log.d("descarga", "chat-conversation");
        String messageSend = etSend.getText().toString();
        if (!messageSend.isEmpty()) {
            //Se prepara el mensaje a nivel de la base de datos
            final HashMap<String, Object> param = new HashMap<>();
            param.put("type", "message");
            param.put("jobId", job.getObjectId());
            param.put("senderId", ParseUser.getCurrentUser().getObjectId());
            param.put("recipientId", jober.getObjectId());
            param.put("text", messageSend);
            ParseCloud.callFunctionInBackground("sendChatMessage", param, (FunctionCallback<String>) (messageCreated, e) -> {
                if (e == null) {
                    //Se agrega el mensaje al listado
                    chatMessagesList.add(ChatConversationObject.getChatTextInstance(messageCreated, messageSend));
                    insertChat();
                } else {
                    Log.e(TAG, "sendText:sendChatMessage:" + e.getMessage());
                }
            });
            //Clean text
            etSend.getText().clear();
        }
    }

    /**
     * Uploads the image file first and then sends its URL with type "image" through the same cloud
     * function. If either step fails, the error is only logged and nothing is shown.
     */
    private void sendImage(String path) {
        final ParseFile imageParse = new ParseFile(new File(path));
        imageParse.saveInBackground(new SaveCallback() {
            @Override
            public void done(ParseException e) {
                if (e == null) {
                    final HashMap<String, Object> params = new HashMap<String, Object>();
                    params.put("type", "image");
                    params.put("jobId", job.getObjectId());
                    params.put("senderId", ParseUser.getCurrentUser().getObjectId());
                    params.put("recipientId", jober.getObjectId());
                    params.put("imageUrl",
                            imageParse.getUrl());
                    ParseCloud.callFunctionInBackground("sendChatMessage", params, (FunctionCallback<String>) (messageCreated, e1) -> {
                        if (e1 == null) {
                            chatMessagesList.add(ChatConversationObject.getChatImageInstance(messageCreated, imageParse.getUrl()));
                            insertChat();
                        } else {
                            Log.e(TAG, "sendImage:sendChatMessage:" + e1.getMessage());
                        }
                    });
                } else {
                    Log.e(TAG, "sendImage:saveInBackground:" + e.getMessage());
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK && requestCode == Constants.REQUEST_IMAGES) {
            sendImage(data.getStringExtra("RESULT"));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        SharedPreferences.Editor pref = PreferenceManager.getDefaultSharedPreferences(mContext).edit();
        // The flag is true while this screen is visible and is set back to false in onStop.
        pref.putBoolean("ChatInstance", true);
        pref.apply();
        // The subscription is made on every onStart and removed on every onStop, so no events
        // arrive while the screen is hidden.
        onStartParseQuery();
    }

    @Override
    protected void onStop() {
        super.onStop();
        SharedPreferences.Editor pref = PreferenceManager.getDefaultSharedPreferences(mContext).edit();
        pref.putBoolean("ChatInstance", false);
        pref.apply();
        onStopParseQuery();
    }

    private void onStopParseQuery() {
        liveQueryChatMainMessage.unsubscribe(queryChatMessages);
    }

    /**
     * Subscribes to every ChatMessage the current user sends or receives, across all jobs and
     * partners. The event handler below narrows this to the one conversation on screen.
     */
    private void onStartParseQuery() {
        liveQueryChatMainMessage = ParseLiveQueryClient.Factory.getClient();
        ParseQuery<ParseObject> qSender = ParseQuery.getQuery("ChatMessage");
        qSender.whereEqualTo("sender", ParseUser.getCurrentUser());
        ParseQuery<ParseObject> qRecipient = ParseQuery.getQuery("ChatMessage");
        qRecipient.whereEqualTo("recipient", ParseUser.getCurrentUser());
        List<ParseQuery<ParseObject>> queries = new ArrayList<>();
        queries.add(qSender);
        queries.add(qRecipient);
        queryChatMessages = ParseQuery.or(queries);
        SubscriptionHandling<ParseObject> chatInstance = liveQueryChatMainMessage.subscribe(queryChatMessages);
        chatInstance.handleEvents((query, event, object) -> {
            if (event == SubscriptionHandling.Event.CREATE) {
                // Only new messages for this job sent by the jober are shown. The user's own
                // messages are appended by the send paths instead. Each one is marked read, and it
                // is shown only after that save succeeds.
                if (object.getParseObject("job").getObjectId().equals(getIntent().getStringExtra("JOB_ID"))
                        && object.getParseObject("sender").getObjectId().equals(getIntent().getStringExtra("JOBER_ID"))) {
                    object.put("read", true);
                    object.saveInBackground(e -> {
                        if (e == null) {
                            chatMessagesList.add(ChatConversationObject.getChatLiveInstance(object));
                            insertChat();
                        }
                    });
                }
            } else if (event == SubscriptionHandling.Event.UPDATE) {
                for (int i = 0; i < chatMessagesList.size(); i++) {
                    if (chatMessagesList.get(i).getIdMessage().equals(object.getObjectId())) {
                        chatMessagesList.get(i).setIsRead(object.getBoolean("read"));
                        // The lambda needs an effectively final copy of the loop index.
                        int finalI = i;
                        runOnUiThread(() -> adapter.notifyItemChanged(finalI));
                        break;
                    }
                }
            }
        });
    }

    //Add a new chat to be shown
    private void insertChat() {
        runOnUiThread(() -> {
            adapter.notifyItemInserted(chatMessagesList.size() - 1);
            rvConversation.smoothScrollToPosition(chatMessagesList.size());
        });
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    private void goBack() {
        Intent intent = getIntent();
        //Update data to list if we com from Chat Main Activity
        if (intent.getBooleanExtra("FROM_CHAT_MAIN", false) && chatMessagesList.size() != 0) {
            intent.putExtra("JOB_ID", getIntent().getStringExtra("JOB_ID"));
            intent.putExtra("JOBER_ID", getIntent().getStringExtra("JOBER_ID"));
            intent.putExtra("TIME_MESSAGE", chatMessagesList.get(chatMessagesList.size() -1).getMessageHour());
            intent.putExtra("DATE_MESSAGE", chatMessagesList.get(chatMessagesList.size() - 1).getTimeMessage());
            // A message with an image shows a fixed camera label instead of its text.
            if (chatMessagesList.get(chatMessagesList.size() - 1).getImageConversation() != null) {
                intent.putExtra("LAST_MESSAGE", "📷 Imagen");
            } else {
                intent.putExtra("LAST_MESSAGE", chatMessagesList.get(chatMessagesList.size() - 1).getMessage());
            }
            setResult(Activity.RESULT_OK, intent);
        }
        finish();
    }

    private class managementButtons implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Until the job and the jober have loaded, only back works.
            if (jober == null && v.getId() != R.id.btBack) return;
            switch (v.getId()) {
                //Back button activity is destroyed
                case R.id.btBack:
                    goBack();
                    break;
                //Open phone app
                case R.id.btPhone:
                    // Records a tracking event before opening the dialer.
                    Mixpanel.trackMixpanel(mContext, "Llamar a jober", "From", "Lista de chat");
                    // ACTION_DIAL only opens the dialer with the jober's number filled in; the
                    // user still places the call.
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + jober.getString("Phone")));
                    startActivity(intent);
                    break;
                //Send button pressed
                case R.id.btSend:
                    sendText();
                    break;
                case R.id.btAdd:
                    Intent intentCamera = new Intent(mContext, GetImageActivity.class);
                    startActivityForResult(intentCamera, Constants.REQUEST_IMAGES);
                    break;
            }
        }
    }
}
