// Stand-in for the chat UI library's ChatMessage: a message's text, time, type and sender.
package co.intentservice.chatui.models;

public class ChatMessage {

    public enum Type { SENT, RECEIVED }

    private String message;
    private long timestamp;
    private Type type;
    private String sender;

    public ChatMessage(String message, long timestamp, Type type) {
        this.message = message;
        this.timestamp = timestamp;
        this.type = type;
    }

    public String getMessage() {
        return message;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public Type getType() {
        return type;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }
}
