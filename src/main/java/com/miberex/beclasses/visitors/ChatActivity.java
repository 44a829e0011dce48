/*
 * Chat screen for one discussion's replies, stored under discussion/<id>/replies in Firebase
 * Realtime Database. onCreate reads the discussion id and the title from the Intent, pushes each
 * message typed into the ChatView as a ChatModel record and notes it in messages. A child listener
 * turns every stored reply into a ChatMessage, marking it SENT when its userId equals the saved
 * worker_id ignoring case. It adds that message to the view unless checkIfExists finds it among
 * the messages this screen sent. The listener is removed in onDestroy.
 */
package com.miberex.beclasses.visitors;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.intentservice.chatui.ChatView;
import co.intentservice.chatui.models.ChatMessage;

import com.miberex.beclasses.R;
import com.miberex.beclasses.helpers.FormHelper;
import com.miberex.beclasses.model.ChatModel;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import static android.content.ContentValues.TAG;

public class ChatActivity extends AppCompatActivity {

    private DatabaseReference mDatabase;
    private ChildEventListener repliesListener;
    @BindView(R.id.chat_view)
    protected ChatView chatView;
    /**
     * Holds only the messages sent from this screen; it is used to skip their echoes from the
     * listener.
     */
    List<ChatMessage> messages = new ArrayList<>();
    /**
     * One instance reused for every send; each send overwrites its message, time, sender and id
     * before setValue.
     */
    ChatModel model;
    String discussionId;
    FormHelper form;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat2);
        ButterKnife.bind(this);
        ActionBar actionBar = getSupportActionBar();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ButterKnife.bind(this);

        model = new ChatModel();
        form = new FormHelper(this);
        Intent i = getIntent();
        // Forms the database path below; the screen expects the caller to supply it.
        discussionId = i.getStringExtra("discussionId");

        // The name extra is read as HTML for the action bar title.
        actionBar.setTitle(Html.fromHtml(i.getStringExtra("name")));
        // Each chat screen keeps its own discussion's replies reference.
        mDatabase = FirebaseDatabase.getInstance().getReference("discussion/" + discussionId + "/replies");

        chatView.setOnSentMessageListener(new ChatView.OnSentMessageListener() {
            @Override
            public boolean sendMessage(ChatMessage chatMessage) {

                model.setMessage(chatMessage.getMessage());
                // The ChatView timestamp is stored as a decimal string; the listener parses it
                // back with Long.parseLong, so a reply whose timeStamp is not numeric makes it
                // throw.
                model.setTimeStamp(chatMessage.getTimestamp() + "");
                // from holds the user's display name; the listener shows it as the sender of each
                // message.
                model.setFrom(form.getPref("user_name"));
                model.setUserId(form.getPref("worker_id"));
                String key = mDatabase.push().getKey();
                model.setId(key);
                mDatabase.child(key).setValue(model);

                // Built from the same text and timestamp that were stored, so the echo from
                // onChildAdded matches it in checkIfExists.
                ChatMessage x = new ChatMessage(model.getMessage(),Long.parseLong(model.getTimeStamp()), ChatMessage.Type.SENT);

                messages.add(x);
                // Returning true lets ChatView show the sent message itself, which is why the echo
                // must be skipped.
                return true;
            }
        });

        chatView.setTypingListener(new ChatView.TypingListener() {
            @Override
            public void userStartedTyping() {

            }

            @Override
            public void userStoppedTyping() {

            }
        });

        // Attached once for this screen: it replays every existing reply through onChildAdded,
        // then keeps the view current, also while the screen is paused, until onDestroy.
        repliesListener = mDatabase.addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String s) {

                ChatModel model = dataSnapshot.getValue(ChatModel.class);
                model.setId(dataSnapshot.getKey());
                // A reply whose userId matches this device's worker_id is drawn as SENT even when
                // another screen sent it, since only this screen's own messages are in the list.
                ChatMessage message = new ChatMessage(model.getMessage(), Long.parseLong(model.getTimeStamp()),
                        model.getUserId().equalsIgnoreCase(form.getPref("worker_id")) ? ChatMessage.Type.SENT : ChatMessage.Type.RECEIVED);
               message.setSender(model.getFrom());
                if (!checkIfExists(messages, message)) {
                    chatView.addMessage(message);
                }
            }

            @Override
            public void onChildChanged(DataSnapshot dataSnapshot, String s) {

                ChatModel model = dataSnapshot.getValue(ChatModel.class);
                model.setId(dataSnapshot.getKey());

                // A changed reply is rebuilt the same way and appended as a new bubble unless it
                // matches a message sent here; the bubble already shown is left as it was.
                ChatMessage m = new ChatMessage(model.getMessage(), Long.parseLong(model.getTimeStamp()),
                        model.getUserId().equalsIgnoreCase(form.getPref("worker_id"))? ChatMessage.Type.SENT : ChatMessage.Type.RECEIVED);
                m.setSender(model.getFrom());

                if(!checkIfExists(messages,m)){
                chatView.addMessage(m);}
            }

            @Override
            public void onChildRemoved(DataSnapshot dataSnapshot) {
                Log.d(TAG, "onChildRemoved:" + dataSnapshot.getKey());
            }

            @Override
            public void onChildMoved(DataSnapshot snapshot, String previousChildKey) {
                Log.d(TAG, "onChildMoved:" + snapshot.getKey());
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });



    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Uses the handle returned by addChildEventListener, so replies stop reaching this screen
        // once it is destroyed.
        mDatabase.removeEventListener(repliesListener);
    }

    /**
     * Returns true when a stored message has m's timestamp and text, that is when m is a message
     * this screen sent and already shows. Callers add m only when it returns false.
     */
    boolean checkIfExists(List<ChatMessage> messages, ChatMessage m) {

        Iterator<ChatMessage> iterator = messages.iterator();
        while (iterator.hasNext()) {
            ChatMessage message = iterator.next();
            // Example: a sent message with the text hi and timestamp 1000 matches an incoming hi
            // at 1000, but not hi at 1001.
            if (message.getTimestamp() == m.getTimestamp() && message.getMessage().equals(m.getMessage())) {
                return true;
            }
        }
        return false;

    }
}
