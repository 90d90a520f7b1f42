/*
 * Covers the language picker and the popup dictionary, with lookups answered by a local server
 * started once for the class. The picker test saves "vi", expects it preselected and picks row 2.
 * That must save French, call the listener once and show a toast. The popup test looks up a padded
 * word, a typed search and an unknown word. awaitAnswer waits on the spinner and is shared with
 * TranslateActivityV2Test.
 */
package com.libs.translate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.libs.AppResources;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import app.settings2.SettingStore;
import app.util4.SessionTimer;
import server.LocalServerRule;

@RunWith(RobolectricTestRunner.class)
public class PopupDictionaryActivityTest {

    @ClassRule
    public static final LocalServerRule SERVER = new LocalServerRule();

    @Before
    public void freshTimers() {
        // Each test starts with the session timers reset.
        SessionTimer.getInstance(RuntimeEnvironment.getApplication()).resetTimers();
    }

    @Test
    public void thePickerSavesTheChosenLanguageAndTellsTheCaller() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SettingStore.setCodeLanguage(activity, "vi");
        final int[] told = {0};

        // The click listener counts its calls in told, so a double or missing call shows.
        PopupDictionaryActivity.showLanguagePicker(activity, view -> told[0]++, false, true);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The saved "vi" is preselected, at row 1.
        assertEquals(1, dialog.getListView().getCheckedItemPosition());
        // Row 2 is French, as the saved code, name and toast below show.
        shadowOf(dialog).clickOnItem(2);

        assertEquals("fr", SettingStore.getCodeLanguage(activity));
        assertEquals("French", SettingStore.getLanguage(activity));
        assertEquals(1, told[0]);
        assertEquals("Language: French", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void thePopupShowsTheMeaningOfTheWordAndOfATypedOneAndNoResultForAnUnknownOne() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PopupDictionaryActivity.class)
                .putExtra("EXTRA_WORD", " apple ").putExtra("EXTRA_TO", "vi");
        PopupDictionaryActivity popup = Robolectric.buildActivity(PopupDictionaryActivity.class, intent).setup().get();
        TextView meaning = popup.findViewById(AppResources.id.meaning_text);

        assertEquals("apple", ((TextView) popup.findViewById(AppResources.id.word_text)).getText().toString());
        awaitAnswer(popup);
        assertEquals("quả táo", meaning.getText().toString());

        popup.findViewById(AppResources.id.search_button).performClick();
        assertEquals(View.VISIBLE, popup.findViewById(AppResources.id.search_panel).getVisibility());
        // Enter submits the search: the panel hides and the typed word replaces the shown one.
        search(popup, "school");
        assertEquals(View.GONE, popup.findViewById(AppResources.id.search_panel).getVisibility());
        assertEquals("school", ((TextView) popup.findViewById(AppResources.id.word_text)).getText().toString());
        awaitAnswer(popup);
        assertEquals("trường học", meaning.getText().toString());

        // An unknown word ends with the no_result string as the meaning.
        search(popup, "zzyzx");
        awaitAnswer(popup);
        assertEquals(popup.getString(AppResources.string.no_result), meaning.getText().toString());
    }

    private static void search(PopupDictionaryActivity popup, String word) {
        TextView input = popup.findViewById(AppResources.id.search_input);
        input.setText(word);
        // A single ACTION_DOWN of Enter is enough to submit.
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    /** The request runs on a worker thread; its answer hides the spinner on the main thread. */
    public static void awaitAnswer(Activity activity) throws InterruptedException {
        View progress = activity.findViewById(AppResources.id.progress_bar);
        // Polls up to 300 times at 50 ms each, about 15 seconds, while the spinner is visible.
        for (int i = 0; i < 300 && progress.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails when the spinner is still visible after the polling ends.
        assertTrue(progress.getVisibility() != View.VISIBLE);
    }
}
