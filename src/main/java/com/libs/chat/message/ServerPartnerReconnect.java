/*
 * Holds the new_partner_session string read from a type 147 MessageServer envelope.
 */
package com.libs.chat.message;

import org.json.JSONObject;

public class ServerPartnerReconnect {

    private static final String TAG = "ServerPartnerReconnect";
    public String new_partner_session;

    public ServerPartnerReconnect(String new_partner_session) {

        this.new_partner_session = new_partner_session;
    }

    /**
     * A missing key or a null json is caught and returns null, which makes MessageServer drop the
     * envelope.
     */
    public static ServerPartnerReconnect getFromJson(JSONObject json) {
        try {
            String new_partner_session = json.getString("new_partner_session");
            return new ServerPartnerReconnect(new_partner_session);

        } catch (Exception e) {
            e.toString();
            return null;
        }
    }
}
