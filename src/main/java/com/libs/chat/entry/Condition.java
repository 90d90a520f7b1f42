/*
 * Holds eight filter values (level, gender, age range, type, membership, country, language) with
 * fixed defaults, and converts them to and from JSON. toJsonString writes every field through
 * Gson, while the String constructor parses with org.json and overwrites a field only when its key
 * reads successfully. A Condition built from partial or broken JSON therefore keeps the defaults
 * for whatever it could not read.
 */
package com.libs.chat.entry;

import com.google.gson.Gson;

import org.json.JSONObject;

public class Condition {
    int condition_level = 0;                // int default value
    int condition_gender = 2;               // int default value
    int condition_age_min = 1;              // int default value
    int condition_age_max = 100;            // int default value
    int condition_type = 0;                 // int default value
    int condition_member = 0;               // int default value
    int condition_country = 0;              // int default value
    String condition_language = "any";

    /**
     * Reassigns the same values as the field initializers, so a new Condition starts with gender
     * 2, ages 1 to 100, language "any" and every other value 0.
     */
    public Condition() {
        condition_level = 0;                // int default value
        condition_gender = 2;               // int default value
        condition_age_min = 1;              // int default value
        condition_age_max = 100;            // int default value
        condition_type = 0;                 // int default value
        condition_member = 0;               // int default value
        condition_country = 0;              // int default value
        condition_language = "any";
    }

    public int getCondition_age_max() {
        return condition_age_max;
    }

    public int getCondition_age_min() {
        return condition_age_min;
    }

    public int getCondition_country() {
        return condition_country;
    }

    public int getCondition_gender() {
        return condition_gender;
    }

    public String getCondition_language() {
        return condition_language;
    }

    public int getCondition_level() {
        return condition_level;
    }

    public int getCondition_member() {
        return condition_member;
    }

    public int getCondition_type() {
        return condition_type;
    }

    public void setCondition_age_max(int condition_age_max) {
        this.condition_age_max = condition_age_max;
    }

    public void setCondition_age_min(int condition_age_min) {
        this.condition_age_min = condition_age_min;
    }

    public void setCondition_country(int condition_country) {
        this.condition_country = condition_country;
    }

    public void setCondition_gender(int condition_gender) {
        this.condition_gender = condition_gender;
    }

    public void setCondition_language(String condition_language) {
        this.condition_language = condition_language;
    }

    public void setCondition_level(int condition_level) {
        this.condition_level = condition_level;
    }

    public void setCondition_member(int condition_member) {
        this.condition_member = condition_member;
    }

    public void setCondition_type(int condition_type) {
        this.condition_type = condition_type;
    }

    /**
     * Gson uses the field names as keys, for example
     * {"condition_level":0,"condition_gender":2,...}. These are the same keys the String
     * constructor reads back.
     */
    public String toJsonString() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }

    /**
     * The parameters put language before member and country, unlike the field order, so callers
     * must pass arguments in this order.
     */
    public Condition(int condition_level, int condition_gender, int condition_age_min, int condition_age_max, int condition_type, String condition_language, int condition_member, int condition_country) {
        this.condition_level = condition_level;
        this.condition_gender = condition_gender;
        this.condition_age_min = condition_age_min;
        this.condition_age_max = condition_age_max;
        this.condition_type = condition_type;
        this.condition_member = condition_member;
        this.condition_country = condition_country;
        this.condition_language = condition_language;

    }

    /**
     * The field initializers run first, so a missing or non-numeric key keeps its default. For
     * example, {"condition_age_max":60} gives ages 1 to 60 with gender 2. Text that is not valid
     * JSON fails at the parse, and the outer catch leaves every default in place.
     */
    public Condition(String json) {
        try {
            JSONObject c = new JSONObject(json);

            try {
                condition_level = c.getInt("condition_level");
            } catch (Exception e) {
            }
            try {
                condition_gender = c.getInt("condition_gender");
            } catch (Exception e) {
            }
            try {
                condition_age_min = c.getInt("condition_age_min");
            } catch (Exception e) {
            }
            try {
                condition_age_max = c.getInt("condition_age_max");
            } catch (Exception e) {
            }
            try {
                condition_type = c.getInt("condition_type");
            } catch (Exception e) {
            }
            try {
                condition_language = c.getString("condition_language");
            } catch (Exception e) {
            }
            try {
                condition_member = c.getInt("condition_member");
            } catch (Exception e) {
            }
            // This read has no try of its own, but because it is the last step, a failure only
            // lands in the outer catch after every other field has been set.
            condition_country = c.getInt("condition_country");

        } catch (Exception e) {

        }

    }
}
