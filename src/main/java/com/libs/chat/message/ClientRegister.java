/*
 * Bundles a Condition, a Profile and an app id for a type 110 MessageServer envelope.
 */
package com.libs.chat.message;

import com.libs.chat.entry.Condition;
import com.libs.chat.entry.Profile;

import org.json.JSONObject;

public class ClientRegister {
    public Condition condition;
    public Profile profile;
    public String app_id;

    public ClientRegister(Condition condition, Profile profile, String app_id) {
        this.condition = condition;
        this.profile = profile;
        this.app_id = app_id;
    }

    /**
     * condition and profile are read as strings and handed to the String constructors, which keep
     * defaults for any field they cannot read. Only a missing top-level key makes this return
     * null.
     */
    public static ClientRegister getFromJson(JSONObject json) {
        try {
            String condition = json.getString("condition");
            String profile = json.getString("profile");
            String app_id = json.getString("app_id");
            return new ClientRegister(new Condition(condition), new Profile(profile), app_id);

        } catch (Exception e) {
            e.toString();
            return null;
        }
    }

}
