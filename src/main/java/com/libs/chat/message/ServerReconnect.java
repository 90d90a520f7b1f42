/*
 * Holds the new_session string read from a type 145 MessageServer envelope.
 */
package com.libs.chat.message;

import org.json.JSONObject;

public class ServerReconnect {

    private static final String TAG = "ServerReconnect";
    public String new_session;

    public ServerReconnect(String new_session) {
        this.new_session = new_session;
    }

    /**
     * A missing key or a null json is caught and returns null.
     */
    public static ServerReconnect getFromJson(JSONObject json) {
        try {
            String new_session = json.getString("new_session");
            return new ServerReconnect(new_session);

        } catch (Exception e) {
            e.toString();
            return null;
        }
    }
}
