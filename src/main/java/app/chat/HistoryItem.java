package app.chat;

/**
 * One message of a stored chat. type 1 is a text message, whose extra is the sender's name; type 2
 * is an audio message, whose extra is the recording's file path. time is in epoch milliseconds.
 */
public class HistoryItem {
    public int type;
    private final String message;
    private final String extra;
    private final boolean self;
    private final long time;

    public HistoryItem(int type, String message, String extra, boolean self, long time) {
        this.type = type;
        this.message = message;
        this.extra = extra;
        this.self = self;
        this.time = time;
    }

    public String getExtra() {
        return extra;
    }

    public String getMessage() {
        return message;
    }

    /** The text handed to the sentence translation: the message itself. */
    public String getSentence() {
        return message;
    }

    public long getTime() {
        return time;
    }

    public boolean isSelf() {
        return self;
    }
}
