/*
 * Pairs an op_session id with a Profile, read from a type 140 MessageServer envelope.
 */
package com.libs.chat.message;

import com.libs.chat.entry.Profile;

import org.json.JSONObject;

public class ServerStart {
    private static final String TAG = "ServerStart";
    public String op_session;
    public Profile op_profile;

    public ServerStart(String op_session, Profile op_profile) {

        this.op_session = op_session;
        this.op_profile = op_profile;
    }

    /**
     * op_profile arrives as a JSON string and is parsed by the Profile String constructor, which
     * keeps defaults for unreadable fields. Only missing keys return null.
     */
    public static ServerStart getFromJson(JSONObject json) {
        try {
            String op_session_id = json.getString("op_session");
            String op_profile = json.getString("op_profile");
            return new ServerStart(op_session_id, new Profile(op_profile));

        } catch (Exception e) {
            e.toString();
            return null;
        }
    }
}
