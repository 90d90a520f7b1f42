/*
 * Carries a message text, session id and numeric date, read from a type 150 MessageServer
 * envelope.
 */
package com.libs.chat.message;

import org.json.JSONObject;

public class ServerConversation {
    private static final String TAG = "ServerConversation";
    public String message_content;
    public String session_id;
    public long date;

    public ServerConversation(String message_content, String session_id, long date) {
        this.message_content = message_content;
        this.session_id = session_id;
        this.date = date;
    }

    /**
     * All three keys are required; date must be readable as a long. Any failure, including a null
     * json, returns null.
     */
    public static ServerConversation getFromJson(JSONObject json) {
        try {
            String message_content = json.getString("message_content");
            String session_id = json.getString("session_id");
            long date = json.getLong("date");
            return new ServerConversation(message_content, session_id, date);

        } catch (Exception e) {
            e.toString();
            return null;
        }
    }
}
