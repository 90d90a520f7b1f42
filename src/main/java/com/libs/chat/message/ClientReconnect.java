/*
 * Holds one old_session string, read from the inner message object of a type 115 MessageServer
 * envelope.
 */
package com.libs.chat.message;

import org.json.JSONObject;

public class ClientReconnect {
    private static final String TAG = "ClientReconnect";
    public String old_session;

    public ClientReconnect(String old_session) {
        this.old_session = old_session;
    }

    /**
     * A null json or a missing old_session key both end in the catch and return null.
     */
    public static ClientReconnect getFromJson(JSONObject json) {
        try {
            String old_session = json.getString("old_session");

            return new ClientReconnect(old_session);

        } catch (Exception e) {
            e.toString();
            return null;
        }
    }
}
