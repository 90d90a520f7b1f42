/*
 * Public data holder for a user's profile values, written to JSON with Gson and rebuilt from JSON
 * with org.json. Each key is read separately, so a missing or bad one keeps its zero or empty
 * default.
 */
package com.libs.chat.entry;

import com.google.gson.Gson;

import org.json.JSONObject;

public class Profile {

    public int profile_level = 0;                // int default value
    public double profile_star = 0;              // double default value
    public int profile_gender = 0;               // int default value
    public int profile_age = 0;                  // int default value
    public int profile_type = 0;                 // int default value
    public String profile_avatar = "";           // string default value
    public String profile_name = "";             // string default value
    public int profile_userId = 0;               // int default value
    public String profile_language = "";

    /**
     * profile_language must not be null, because equals is called on it. An empty value becomes
     * "en", so a Profile built here never has an empty language.
     */
    public Profile(double profile_star, int profile_level, int profile_gender, int profile_age, int profile_type, String profile_avatar, String profile_name, int profile_userId, String profile_language) {
        this.profile_star = profile_star;
        this.profile_level = profile_level;
        this.profile_gender = profile_gender;
        this.profile_age = profile_age;
        this.profile_type = profile_type;
        this.profile_avatar = profile_avatar;
        this.profile_name = profile_name;
        this.profile_userId = profile_userId;
        if (profile_language.equals("")) {
            this.profile_language = "en";
        } else this.profile_language = profile_language;
    }

    public String toJsonString() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }

    /**
     * The "en" fallback in the other constructor is not applied here, so JSON without
     * profile_language leaves the field as "". Invalid JSON leaves every field at its default.
     */
    public Profile(String json) {
        try {
            JSONObject c = new JSONObject(json);

            try {
                profile_level = c.getInt("profile_level");
            } catch (Exception e) {
            }
            try {
                profile_star = c.getDouble("profile_star");
            } catch (Exception e) {
            }
            try {
                profile_gender = c.getInt("profile_gender");
            } catch (Exception e) {
            }
            try {
                profile_age = c.getInt("profile_age");
            } catch (Exception e) {
            }
            try {
                profile_type = c.getInt("profile_type");
            } catch (Exception e) {
            }
            try {
                profile_avatar = c.getString("profile_avatar");
            } catch (Exception e) {
            }
            try {
                profile_name = c.getString("profile_name");
            } catch (Exception e) {
            }
            try {
                profile_userId = c.getInt("profile_userId");
            } catch (Exception e) {
            }
            // This is the last read and has no try of its own, so a failure only reaches the outer
            // catch after all other fields are set.
            profile_language = c.getString("profile_language");

        } catch (Exception e) {
        }
    }
}
