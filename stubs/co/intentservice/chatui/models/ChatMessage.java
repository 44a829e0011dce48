// Stand-in for the chat UI library's ChatMessage: a message's text, time and sender.
package co.intentservice.chatui.models;

public class ChatMessage {

    public enum Type { SENT, RECEIVED }

    private String message;
    private long timestamp;
    private String sender;

    public ChatMessage(String message, long timestamp, Type type) {
        this.message = message;
        this.timestamp = timestamp;
    }

    public String getMessage() {
        return message;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }
}
