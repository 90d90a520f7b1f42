/*
 * Envelope pairing an integer type code with a payload object. getFromJson parses
 * {"type":N,"message":{...}} and picks the payload parser by type. toJsonString writes the same
 * two fields back out through Gson.
 */
package com.libs.chat.message;

import com.google.gson.Gson;

import org.json.JSONObject;

public class MessageServer {
    /**
     * Codes below 130 are client messages, except 105. A code must appear in the switch in
     * getFromJson, or parsing it returns null.
     */
    public static final int MESSAGE_TYPE_SERVER_FORCE_CHAT_NO_CLIENT = 105;
    public static final int MESSAGE_TYPE_CLIEN_FORCE_CHAT = 100;
    public static final int MESSAGE_TYPE_CLIEN_REGISTER = 110;
    public static final int MESSAGE_TYPE_CLIEN_CONVERSATION = 120;
    public static final int MESSAGE_TYPE_CLIEN_END = 125;
    public static final int MESSAGE_TYPE_SERVER_WATING = 130;
    public static final int MESSAGE_TYPE_SERVER_START = 140;
    public static final int MESSAGE_TYPE_SERVER_RECONNECT = 145;
    public static final int MESSAGE_TYPE_CLIEN_RECONNECT = 115;
    public static final int MESSAGE_TYPE_SERVER_PARTNER_RECONNECT = 147;
    public static final int MESSAGE_TYPE_CLIEN_END_TYPE=123;
    public static final int MESSAGE_TYPE_CLIEN_START_TYPE=122;
    public static final int MESSAGE_TYPE_SERVER_END_TYPE=156;
    public static final int MESSAGE_TYPE_SERVER_START_TYPE=155;
    public static final int MESSAGE_TYPE_CLIEN_START_SENDFILE = 116;
    public static final int MESSAGE_TYPE_CLIEN_END_SENDFILE = 117;
    public static final int MESSAGE_TYPE_SERVER_START_SENDFILE = 148;
    public static final int MESSAGE_TYPE_SERVER_END_SENDFILE = 149;


    public static final int MESSAGE_TYPE_SERVER_CONVERSATION = 150;
    public static final int MESSAGE_TYPE_SERVER_END = 160;
    public static final int MESSAGE_TYPE_SERVER_DISCONECT = 170;
    /**
     * Package-private, but Gson serializes it anyway. It holds one of the payload classes matching
     * type.
     */
    Object message;
    public int type;


    public MessageServer(int type, Object message) {
        this.type = type;
        this.message = message;
    }

    /**
     * Returns null when the text is not JSON, when type or message is missing, when the type is
     * unknown, or when the payload parser fails.
     */
    public static MessageServer getFromJson(String message) {
        int type;
        Object extractObject = null;
        JSONObject objectMessage = null;
        try {
            JSONObject json = new JSONObject(message);

            type = json.getInt("type");
            // "message" must be a JSON object even for types whose payload is Other; without it,
            // parsing returns null before the switch.
            objectMessage = json.getJSONObject("message");

        } catch (Exception e) {
            return null;
        }

        switch (type) {

            case MESSAGE_TYPE_CLIEN_REGISTER:
                extractObject = ClientRegister.getFromJson(objectMessage);
                break;
            case MESSAGE_TYPE_CLIEN_CONVERSATION:
                extractObject = ClientConversation.getFromJson(objectMessage);
                break;
            case MESSAGE_TYPE_CLIEN_END:
            case MESSAGE_TYPE_CLIEN_FORCE_CHAT:
            case MESSAGE_TYPE_CLIEN_START_TYPE:
            case MESSAGE_TYPE_CLIEN_END_TYPE:
            case MESSAGE_TYPE_CLIEN_START_SENDFILE:
            case MESSAGE_TYPE_CLIEN_END_SENDFILE:
                // Other carries no data but is non-null, so these signal-only types still produce
                // an envelope.
                extractObject = new Other();
                break;
            case MESSAGE_TYPE_SERVER_WATING:
                extractObject = ServerWaiting.getFromJson(objectMessage);
                break;

            case MESSAGE_TYPE_SERVER_START:
                extractObject = ServerStart.getFromJson(objectMessage);
                break;

            case MESSAGE_TYPE_SERVER_CONVERSATION:
                extractObject = ServerConversation.getFromJson(objectMessage);
                break;


            case MESSAGE_TYPE_SERVER_END:
                extractObject = new Other();
                break;
            case MESSAGE_TYPE_CLIEN_RECONNECT:
                extractObject = ClientReconnect.getFromJson(objectMessage);
                break;
            case MESSAGE_TYPE_SERVER_RECONNECT:
                extractObject = ServerReconnect.getFromJson(objectMessage);
                break;
            case MESSAGE_TYPE_SERVER_PARTNER_RECONNECT:
                extractObject = ServerPartnerReconnect.getFromJson(objectMessage);
                break;
            case MESSAGE_TYPE_SERVER_DISCONECT:
            case MESSAGE_TYPE_SERVER_FORCE_CHAT_NO_CLIENT:
            case MESSAGE_TYPE_SERVER_START_TYPE:
            case MESSAGE_TYPE_SERVER_END_TYPE:
            case MESSAGE_TYPE_SERVER_START_SENDFILE:
            case MESSAGE_TYPE_SERVER_END_SENDFILE:
                extractObject = new Other();
                break;
        }

        // Unknown codes leave extractObject null. For example, {"type":999,"message":{}} returns
        // null, as does a type 120 envelope missing session_id.
        if (extractObject != null) {
            return new MessageServer(type, extractObject);
        } else return null;
    }


    /**
     * Returned as Object; callers cast it to the payload class that matches type.
     */
    public Object getMessage() {
        return message;
    }

    /**
     * Gson skips static fields by default, so the output contains only the type and message
     * fields.
     */
    public String toJsonString() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
