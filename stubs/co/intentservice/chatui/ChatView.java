// Stand-in for the chat UI library's ChatView: a message list, an input and a send button.
package co.intentservice.chatui;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import co.intentservice.chatui.models.ChatMessage;

public class ChatView extends LinearLayout {

    public interface OnSentMessageListener {
        boolean sendMessage(ChatMessage chatMessage);
    }

    public interface TypingListener {
        void userStartedTyping();

        void userStoppedTyping();
    }

    private final LinearLayout list;
    private final EditText input;
    private OnSentMessageListener onSentMessageListener;
    private TypingListener typingListener;

    public ChatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        ScrollView scroll = new ScrollView(context);
        list = new LinearLayout(context);
        list.setOrientation(VERTICAL);
        scroll.addView(list);
        addView(scroll, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));

        LinearLayout bar = new LinearLayout(context);
        input = new EditText(context);
        Button send = new Button(context);
        send.setText("Send");
        bar.addView(input, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        bar.addView(send);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        send.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatMessage message = new ChatMessage(input.getText().toString(),
                        System.currentTimeMillis(), ChatMessage.Type.SENT);
                if (onSentMessageListener != null && onSentMessageListener.sendMessage(message)) {
                    addMessage(message);
                    input.setText("");
                }
            }
        });

        input.addTextChangedListener(new TextWatcher() {
            private boolean typing;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (typingListener == null || typing == (s.length() > 0)) return;
                typing = s.length() > 0;
                if (typing) typingListener.userStartedTyping();
                else typingListener.userStoppedTyping();
            }
        });
    }

    public void setOnSentMessageListener(OnSentMessageListener listener) {
        onSentMessageListener = listener;
    }

    public void setTypingListener(TypingListener listener) {
        typingListener = listener;
    }

    // One row per message: the sender (when known) over the text; sent ones at the end, received
    // ones at the start.
    public void addMessage(ChatMessage message) {
        TextView row = new TextView(getContext());
        String sender = message.getSender();
        row.setText(sender == null ? message.getMessage() : sender + "\n" + message.getMessage());
        row.setGravity(message.getType() == ChatMessage.Type.SENT ? Gravity.END : Gravity.START);
        list.addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void clearMessages() {
        list.removeAllViews();
    }
}
