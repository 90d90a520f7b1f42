/*
 * Pairs a message text with a session id, rebuilt from the inner message object of a type 120
 * MessageServer envelope.
 */
package com.libs.chat.message;

import org.json.JSONObject;

public class ClientConversation {
    private static final String TAG = "ClientConversation";
    public String message_content;
    public String session_id;

    public ClientConversation(String session_id, String message_content) {
        this.session_id = session_id;
        this.message_content = message_content;
    }

    /**
     * A null input, or a missing session_id or message_content key, returns null. MessageServer
     * then discards the whole envelope.
     */
    public static ClientConversation getFromJson(JSONObject json) {
        if (json == null) return null;
        try {
            String session_id = json.getString("session_id");
            String message_content = json.getString("message_content");
            return new ClientConversation(session_id, message_content);

        } catch (Exception e) {
            e.toString();
            return null;
        }
    }
}
