/*
 * Tests ChatActivity against replies stored under discussion/d1/replies. reply() writes a
 * ChatModel at a chosen key, and open() stores the signed-in worker, then starts the chat with the
 * discussionId and name extras the board passes. rows() and send() reach into ChatView's views by
 * child position: a scroll view holding the list of rows, and a bar with the input and the send
 * button. The tests check that replies are drawn once each, that a row's side depends on worker
 * id, that posts go to the chat's own discussion, and that a destroyed chat stops updating.
 */
package com.miberex.beclasses.visitors;

import android.content.Intent;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.miberex.beclasses.AppTest;
import com.miberex.beclasses.R;
import com.miberex.beclasses.model.ChatModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A discussion's chat, opened by a long press on the board. */
public class ChatActivityTest extends AppTest {

    /**
     * The time is stored as a string, so 1000 becomes "1000". Writing the same key again replaces
     * that reply, which aChangedReplyShowsItsSender depends on.
     */
    private static void reply(String key, String message, String from, String userId, long time) {
        ChatModel reply = new ChatModel();
        reply.setMessage(message);
        reply.setFrom(from);
        reply.setUserId(userId);
        reply.setTimeStamp("" + time);
        db("discussion/d1/replies/" + key).setValue(reply);
    }

    /** The chat as the board opens it, with worker w1 signed in as "User". */
    private static ActivityController<ChatActivity> open() {
        // The prefs are written before the build because worker_id decides which replies count as
        // the user's own.
        prefs().writePref("worker_id", "w1");
        prefs().writePref("user_name", "User");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("discussionId", "d1").putExtra("name", "Vectors");
        ActivityController<ChatActivity> chat = Robolectric.buildActivity(ChatActivity.class, intent).setup();
        // Draining here lets any replies already stored reach the view before a test reads the
        // rows.
        idle();
        assertEquals("Vectors", chat.get().getSupportActionBar().getTitle().toString());
        return chat;
    }

    /**
     * The controller is thrown away here, so tests that use chat() cannot drive the lifecycle
     * afterwards.
     */
    private static ViewGroup chat() {
        return open().get().findViewById(R.id.chat_view);
    }

    /** The shown messages' rows: the chat view's list sits in its first child's scroll view. */
    private static List<TextView> rows(ViewGroup chatView) {
        // Child 0 of the chat view is the scroll view, and its only child is the vertical list of
        // message rows.
        ViewGroup list = (ViewGroup) ((ViewGroup) chatView.getChildAt(0)).getChildAt(0);
        List<TextView> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) rows.add((TextView) list.getChildAt(i));
        return rows;
    }

    private static void send(ViewGroup chatView, String text) {
        // Child 0 of the bar is the text input and child 1 is the send button.
        ViewGroup bar = (ViewGroup) chatView.getChildAt(1);
        ((TextView) bar.getChildAt(0)).setText(text);
        bar.getChildAt(1).performClick();
        idle();
    }

    @Test
    public void chatShowsTheRepliesAndSendingWritesOne() {
        reply("r1", "Hi all", "Asha", "w9", 1000);
        ViewGroup chatView = chat();
        // A received reply is drawn as sender, newline, message.
        assertEquals("Asha\nHi all", rows(chatView).get(0).getText().toString());

        ViewGroup bar = (ViewGroup) chatView.getChildAt(1);
        ((TextView) bar.getChildAt(0)).setText("Thanks");
        bar.getChildAt(1).performClick();
        idle();

        final Map<String, ChatModel> replies = new HashMap<>();
        db("discussion/d1/replies").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override public void onDataChange(DataSnapshot snapshot) {
                for (DataSnapshot child : snapshot.getChildren()) replies.put(child.getKey(), child.getValue(ChatModel.class));
            }
            @Override public void onCancelled(DatabaseError error) { }
        });
        idle();
        // r1 plus the single reply that was sent.
        assertEquals(2, replies.size());
        // After removing r1, the one reply left is the sent one, whatever push key it was given.
        replies.remove("r1");
        ChatModel sent = replies.values().iterator().next();
        assertEquals("Thanks", sent.getMessage());
        assertEquals("User", sent.getFrom());
        assertEquals("w1", sent.getUserId());
        assertTrue(sent.getId().startsWith("-"));
        assertTrue(Long.parseLong(sent.getTimeStamp()) > 0);
        // Two rows mean the sent message is not drawn a second time when the database echoes the
        // new reply back. It shows as bare text, with no sender line.
        assertEquals(2, rows(chatView).size());
        assertEquals("Thanks", rows(chatView).get(1).getText().toString());
    }

    @Test
    public void everyReplyShowsOnceAfterSendingAndAfterComingBack() {
        reply("r1", "Hi all", "Asha", "w9", 1000);
        ActivityController<ChatActivity> chat = open();
        ViewGroup chatView = chat.get().findViewById(R.id.chat_view);
        ViewGroup bar = (ViewGroup) chatView.getChildAt(1);
        ((TextView) bar.getChildAt(0)).setText("Thanks");
        bar.getChildAt(1).performClick();
        idle();
        reply("r2", "Welcome", "Rao", "w8", 5000);
        idle();
        // Pausing and resuming runs the lifecycle again. If listening were restarted without being
        // stopped first, later replies would show twice.
        chat.pause().resume();
        idle();
        reply("r3", "Bye", "Asha", "w9", 6000);
        idle();

        List<String> shown = new ArrayList<>();
        for (TextView row : rows(chatView)) shown.add(row.getText().toString());
        // The rows are sorted because only the set of rows is under test, not their order. Four
        // distinct entries mean nothing was duplicated.
        Collections.sort(shown);
        assertEquals(Arrays.asList("Asha\nBye", "Asha\nHi all", "Rao\nWelcome", "Thanks"), shown);
    }

    @Test
    public void ownRepliesShowAsSentByWorkerIdAndOthersAsReceived() {
        reply("r1", "Hi all", "Asha", "w9", 1000);
        // userId "W1" differs from the signed-in "w1" only by case, yet the test expects this
        // reply on the sent side, so the comparison ignores case.
        reply("r2", "Mine", "User", "W1", 2000);
        // This reply shares the user's name but not the worker id, and it must still be shown as
        // received.
        reply("r3", "Same name", "User", "w2", 3000);
        List<TextView> rows = rows(chat());
        assertEquals(3, rows.size());
        // Gravity also holds vertical bits, so the mask keeps only the horizontal START or END.
        assertEquals(Gravity.START, rows.get(0).getGravity() & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK);
        assertEquals(Gravity.END, rows.get(1).getGravity() & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK);
        assertEquals(Gravity.START, rows.get(2).getGravity() & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK);
    }

    @Test
    public void aChatOpenedOverAnotherStillPostsToItsOwnDiscussion() {
        ViewGroup chatView = chat();
        // A second chat, for d2, is created and destroyed before the first one sends anything.
        Robolectric.buildActivity(ChatActivity.class, new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("discussionId", "d2").putExtra("name", "Matrices")).setup().pause().stop().destroy();
        send(chatView, "Thanks");

        final List<String> posted = new ArrayList<>();
        db("discussion").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override public void onDataChange(DataSnapshot snapshot) {
                for (DataSnapshot d : snapshot.getChildren()) posted.add(d.getKey());
            }
            @Override public void onCancelled(DatabaseError error) { }
        });
        idle();
        // Only d1 may exist under discussion, so the d2 chat must not have redirected the first
        // chat's post.
        assertEquals(Arrays.asList("d1"), posted);
    }

    @Test
    public void aChangedReplyShowsItsSender() {
        reply("r1", "Hi all", "Asha", "w9", 1000);
        ViewGroup chatView = chat();
        send(chatView, "Thanks");
        // Rewriting key r1 changes a reply that is already drawn.
        reply("r1", "Hi all, see page 4", "Asha", "w9", 1000);
        idle();
        // The changed reply appears as a third row, after r1 and "Thanks", and it keeps its sender
        // line.
        assertEquals("Asha\nHi all, see page 4", rows(chatView).get(2).getText().toString());
    }

    @Test
    public void aClosedChatNoLongerListens() {
        ActivityController<ChatActivity> chat = open();
        ViewGroup chatView = chat.get().findViewById(R.id.chat_view);
        chat.pause().stop().destroy();
        // d1 has no replies until after the destroy, so any row at all would mean the destroyed
        // chat was still listening.
        reply("r1", "Hi all", "Asha", "w9", 1000);
        idle();
        assertEquals(0, rows(chatView).size());
    }
}
