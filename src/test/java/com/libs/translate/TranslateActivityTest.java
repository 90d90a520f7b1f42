/*
 * Opens the translate screen with a sentence and checks its word table. The words are taken from
 * the sentence without punctuation, each listed once, two to a row. Tapping a word starts the
 * popup dictionary with that word and the saved language. The sentence holds "Hi" three times with
 * different case and punctuation, yet the table has three rows.
 */
package com.libs.translate;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.libs.AppResources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.settings2.SettingStore;
import translation.TranslateRow;

@RunWith(RobolectricTestRunner.class)
public class TranslateActivityTest {

    @Test
    public void theSentencesWordsAreListedOnceTwoARowAndATappedWordOpensThePopup() {
        Context app = RuntimeEnvironment.getApplication();
        SettingStore.setCodeLanguage(app, "fr");
        Intent intent = new Intent(app, TranslateActivity.class).putExtra("sentence", "Hi, hi. Book the (ticket) Hi!");
        TranslateActivity screen = Robolectric.buildActivity(TranslateActivity.class, intent).setup().get();

        ViewGroup table = screen.findViewById(AppResources.id.word_table);
        // Three rows in all; the last holds "ticket" alone.
        assertEquals(3, table.getChildCount());
        TranslateRow last = (TranslateRow) table.getChildAt(2);
        assertEquals("ticket", last.sourceView.getText().toString());
        // On the odd last row the second slot is hidden.
        assertEquals(View.GONE, last.targetView.getVisibility());
        assertEquals(View.GONE, screen.findViewById(AppResources.id.copy_area).getVisibility());

        TextView second = ((TranslateRow) table.getChildAt(0)).targetView;
        // "hi" appears lowercased, with no comma or mark.
        assertEquals("hi", second.getText().toString());
        second.performClick();
        Intent started = shadowOf(screen).getNextStartedActivity();
        // The tap starts PopupDictionaryActivity, read back from the shadow's started intents.
        assertEquals(PopupDictionaryActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("hi", started.getStringExtra("EXTRA_WORD"));
        // The target language is the code saved earlier, "fr".
        assertEquals("fr", started.getStringExtra("EXTRA_TO"));
    }
}
