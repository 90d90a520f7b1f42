/*
 * Opens the second translate screen with a sentence and copying allowed. It waits for the local
 * server's translation into the saved language "vi". Then it checks that the copy button puts the
 * source sentence, not the translation, on the clipboard, and that closing sets result code 2.
 */
package com.libs.translate;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.libs.AppResources;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.settings2.SettingStore;
import app.util4.SessionTimer;
import server.LocalServerRule;

@RunWith(RobolectricTestRunner.class)
public class TranslateActivityV2Test {

    @ClassRule
    public static final LocalServerRule SERVER = new LocalServerRule();

    @Test
    public void theSentenceIsShownWithItsTranslationInTheSavedLanguageAndCanBeCopied() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Timers are reset before the screen starts, as in the popup dictionary tests.
        SessionTimer.getInstance(app).resetTimers();
        SettingStore.setCodeLanguage(app, "vi");
        Intent intent = new Intent(app, TranslateActivityV2.class)
                .putExtra("sentence", "Hello teacher").putExtra("isAllowCopy", true);
        TranslateActivityV2 screen = Robolectric.buildActivity(TranslateActivityV2.class, intent).setup().get();

        assertEquals("Hello teacher", ((TextView) screen.findViewById(AppResources.id.sentence_text)).getText().toString());
        // Reuses the spinner wait from the popup test, since the translation arrives from a worker
        // thread.
        PopupDictionaryActivityTest.awaitAnswer(screen);
        assertEquals("xin chào giáo viên", ((TextView) screen.findViewById(AppResources.id.translation_text)).getText().toString());

        screen.findViewById(AppResources.id.copy_button).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard holds the original sentence, not the translation.
        assertEquals("Hello teacher", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        screen.findViewById(AppResources.id.close_button).performClick();
        // Closing sets result code 2.
        assertEquals(2, shadowOf(screen).getResultCode());
    }
}
