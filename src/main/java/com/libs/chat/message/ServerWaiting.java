/*
 * Holds a session id and numeric date read from a type 130 MessageServer envelope.
 */
package com.libs.chat.message;

import org.json.JSONObject;

public class ServerWaiting {
    private static final String TAG = "ServerWaiting";
    public String session_id;
    public long date;

    public ServerWaiting(String session_id, long date) {
        this.session_id = session_id;
        this.date = date;

    }

    /**
     * Both keys are required; date must be readable as a long. Any failure, including a null json,
     * returns null.
     */
    public static ServerWaiting getFromJson
            (JSONObject json)
    {
        try {
            String session_id = json.getString("session_id");
            long date=json.getLong("date");
            return new ServerWaiting(session_id,date);

        } catch (Exception e) {
            e.toString();
            return null;
        }
    }

}
