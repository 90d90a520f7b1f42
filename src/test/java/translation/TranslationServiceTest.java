/*
 * Checks TranslationService: parseTranslation on several response bodies, then an ordered run of
 * translate calls whose answers depend on earlier calls, sent to the local server this class runs.
 */
package translation;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.util4.SessionTimer;
import server.LocalServerRule;

@RunWith(RobolectricTestRunner.class)
public class TranslationServiceTest {

    /**
     * Started once before the first test and stopped after the last, so both tests share one
     * server.
     */
    @ClassRule
    public static final LocalServerRule SERVER = new LocalServerRule();

    @Test
    public void theAcceptedResponseShapesGiveTheirTextAndOthersNone() {
        assertEquals("Bonjour", TranslationService.parseTranslation("[\"Bonjour\"]"));
        // The expected text joins 'Xin ' and 'chào' and drops 'Hello ' and 'x'.
        assertEquals("Xin chào", TranslationService.parseTranslation("[[[\"Xin \",\"Hello \"],[[\"chào\"],\"x\"]]]"));
        // Each sentence's trans is joined and orig is ignored.
        assertEquals("buổi sáng tốt", TranslationService.parseTranslation(
                "{\"sentences\":[{\"trans\":\"buổi sáng \",\"orig\":\"good \"},{\"trans\":\"tốt\"}]}"));
        assertEquals("", TranslationService.parseTranslation("{\"sentences\":[{\"trans\":\"NS\"}]}"));
        // An empty array and a body that is not JSON both give an empty string.
        assertEquals("", TranslationService.parseTranslation("[]"));
        assertEquals("", TranslationService.parseTranslation("<html>Error</html>"));
    }

    @Test
    public void afterAnEmptyAnswerTheNextWordGoesToTheSecondServiceUntilItAlsoComesBackEmpty() {
        Context app = RuntimeEnvironment.getApplication();
        SessionTimer timer = SessionTimer.getInstance(app);
        // Answers below depend on earlier calls, so the timers are reset first.
        timer.resetTimers();
        assertEquals("nước", TranslationService.translateGoogleClient("water", "en", "vi", app));

        assertEquals("", TranslationService.translateGoogleClient("zzyzx", "en", "vi", app));
        // After the empty answer for zzyzx, water also gives empty here, while translateMyMemory
        // still answers until it too returns empty.
        assertEquals("", TranslationService.translateGoogleClient("water", "en", "vi", app));
        assertEquals("nước", TranslationService.translateMyMemory("water", "en", "vi", app));
        assertEquals("", TranslationService.translateMyMemory("zzyzx", "en", "vi", app));
        assertEquals("", TranslationService.translateMyMemory("water", "en", "vi", app));
    }
}
