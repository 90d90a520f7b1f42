/*
 * Checks that MessageServer survives a round trip through JSON. A register message with a
 * Condition and a Profile is serialized, parsed back and cast to ClientRegister with its fields
 * intact. Raw JSON is also parsed by type number: 122 gives a typing-start message with an empty
 * payload, and the unknown type 999 gives null.
 */
package com.libs.chat.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.libs.chat.entry.Condition;
import com.libs.chat.entry.Profile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MessageServerTest {

    @Test
    public void aRegisterMessageSurvivesJsonBothWays() {
        Condition condition = new Condition();
        condition.setCondition_age_min(20);
        Profile profile = new Profile(4.5, 2, 1, 25, 0, "", "Lan", 7, "vi");
        String json = new MessageServer(MessageServer.MESSAGE_TYPE_CLIEN_REGISTER,
                new ClientRegister(condition, profile, "app.id")).toJsonString();

        MessageServer parsed = MessageServer.getFromJson(json);
        assertEquals(MessageServer.MESSAGE_TYPE_CLIEN_REGISTER, parsed.type);
        ClientRegister register = (ClientRegister) parsed.getMessage();
        assertEquals("app.id", register.app_id);
        assertEquals(20, register.condition.getCondition_age_min());
        // Only the minimum age was set, so 100 is the maximum the condition already held, and it
        // must survive the round trip.
        assertEquals(100, register.condition.getCondition_age_max());
        assertEquals("Lan", register.profile.profile_name);
        assertEquals(4.5, register.profile.profile_star, 0);

        // a typing notice carries no payload
        assertEquals(MessageServer.MESSAGE_TYPE_CLIEN_START_TYPE,
                MessageServer.getFromJson("{\"type\":122,\"message\":{}}").type);
        // getFromJson answers an unrecognised type with null rather than throwing.
        assertNull(MessageServer.getFromJson("{\"type\":999,\"message\":{}}"));
    }
}
