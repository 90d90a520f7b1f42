/*
 * Tests the game menu Activity and the GameMenuFragment it hosts, starting it as a lesson would
 * with a lesson, a word list, a type and a font size. Stored settings such as best scores, sound,
 * music and language are written before the menu opens because the menu reads them as it is shown.
 * Taps go through performClick, and the Intent the Activity starts next is read back to check
 * which game opens and with which extras. The tests cover tile scores and forwarded extras, the
 * conditions that close the menu, the language dialog, locked and message slots, the sound and
 * music switches, and conversation mode.
 */
package com.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.games.beca.GameBecaActivity;
import com.games.echtuvung1.GameEch1Activity;
import com.games.echtuvung2.GameEch2Activity;
import com.games.echtuvung3.GameEch3Activity;
import com.games.echtuvung_audio_lesson.GameEchAudioLessonActivity;
import com.games.thunghang.GameThungHangActivity;
import com.libs.entry.EntryProLesson;
import com.libs.entry.GameWordEntry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;

import app.gamemenu.GameMenuFragment;
import app.settings2.SettingStore;
import elvetra.co.thitoeic.R;
import settings.GameSettings;

/** The game menu: GameHomeActivity hosting GameMenuFragment, as the lessons open it. */
@RunWith(RobolectricTestRunner.class)
public class GameHomeActivityTest {

    /** Robolectric's media player plays any source it is handed, here the menu's music asset. */
    @Before
    public void everySourcePlays() {
        // Every media source reports a 1000 ms length and no preparation delay. This lets the
        // menu's background player prepare and play its asset in the test.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    /**
     * wordCount 0 gives an empty list, which makes the menu close. Otherwise words are named
     * word0, word1, … with non-empty meanings.
     */
    private static Intent menu(int wordCount) {
        EntryProLesson lesson = new EntryProLesson();
        lesson.setId(3);
        lesson.setName("Lesson 3");
        ArrayList<GameWordEntry> entries = new ArrayList<>();
        for (int i = 0; i < wordCount; i++) {
            GameWordEntry word = new GameWordEntry();
            word.setName("word" + i);
            word.setMean("nghĩa " + i);
            entries.add(word);
        }
        return new Intent(RuntimeEnvironment.getApplication(), GameHomeActivity.class)
                .putExtra("entry", lesson)
                .putExtra("entries", entries)
                .putExtra("type", 1)
                .putExtra("font_size", 30);
    }

    /**
     * Runs the full setup lifecycle and returns the live Activity.
     */
    private static GameHomeActivity open(Intent intent) {
        return Robolectric.buildActivity(GameHomeActivity.class, intent).setup().get();
    }

    private static String text(GameHomeActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Returns the next started Intent and removes it from the shadow's queue, so null proves a tap
     * opened nothing and each call sees only its own Intent.
     */
    private static Intent tap(GameHomeActivity activity, int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void theSixTilesShowTheirBestScoresAndEachStartsItsGameWithTheMenusExtras() {
        Application app = RuntimeEnvironment.getApplication();
        // Best scores 4 to 9 are set in tile order, so tile i must show 4 + i.
        GameSettings.setBecaCount(app, 4);
        GameSettings.setBeca2Count(app, 5);
        GameSettings.setEch1Count(app, 6);
        GameSettings.setEch2Count(app, 7);
        GameSettings.setEch3Count(app, 8);
        GameSettings.setThungHangCount(app, 9);
        // The controller is kept so pause and resume can be driven later without recreating the
        // Activity.
        ActivityController<GameHomeActivity> controller =
                Robolectric.buildActivity(GameHomeActivity.class, menu(2)).setup();
        GameHomeActivity activity = controller.get();

        assertEquals("Lesson 3", text(activity, R.id.title_text));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.default_games_layout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.conversation_games_layout).getVisibility());
        // Three parallel arrays indexed by the same i: the tile, its counter and the game it
        // starts. Both beca tiles start GameBecaActivity and differ only by the "beca2" extra
        // checked below.
        int[] tiles = {R.id.beca_layout, R.id.beca2_layout, R.id.ech1_layout, R.id.ech2_layout,
                R.id.ech3_layout, R.id.thung_hang_layout};
        int[] counters = {R.id.beca_count_text, R.id.beca2_count_text, R.id.ech1_count_text,
                R.id.ech2_count_text, R.id.ech3_count_text, R.id.thung_hang_count_text};
        Class<?>[] games = {GameBecaActivity.class, GameBecaActivity.class, GameEch1Activity.class,
                GameEch2Activity.class, GameEch3Activity.class, GameThungHangActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            assertEquals("" + (4 + i), text(activity, counters[i]));
            Intent started = tap(activity, tiles[i]);
            assertEquals(games[i].getName(), started.getComponent().getClassName());
            assertEquals(2, ((ArrayList<?>) started.getSerializableExtra("entries")).size());
            assertEquals("Lesson 3", ((EntryProLesson) started.getSerializableExtra("entry")).getName());
            assertEquals(1, started.getIntExtra("type", 0));
            assertEquals(30, started.getIntExtra("font_size", 0));
            // True only for the beca2 tile; every other tile must send no "beca2" extra, or false.
            assertEquals(tiles[i] == R.id.beca2_layout, started.getBooleanExtra("beca2", false));
        }

        // Back from a game, the counters show the new best.
        GameSettings.setEch1Count(app, 12);
        // Pausing and resuming is enough for the menu to reread the stored best score, with no
        // restart.
        controller.pause().resume();
        assertEquals("12", text(activity, R.id.ech1_count_text));
    }

    @Test
    public void theMenuClosesWithoutWordsOrWhenTheLockAndMessageListsDiffer() {
        // With no words, the menu finishes during setup and starts nothing.
        GameHomeActivity noWords = open(menu(0));
        assertTrue(noWords.isFinishing());
        assertNull(shadowOf(noWords).getNextStartedActivity());

        // Six lock flags against two messages: when the lengths differ, the menu closes.
        GameHomeActivity mismatched = open(menu(2)
                .putExtra("ON_OFF_GAME", new int[]{1, 1, 1, 1, 1, 1})
                .putExtra("ON_OFF_GAME_MESS", new String[]{"", ""}));
        assertTrue(mismatched.isFinishing());
    }

    @Test
    public void theOtherLanguageCodeShowsTheNotInstalledDialogWhoseOkClosesTheMenu() {
        // The language code is stored before opening so the menu meets it on launch. The dialog is
        // shown and the fragment container stays empty.
        SettingStore.setCodeLanguage(RuntimeEnvironment.getApplication(), "other");
        GameHomeActivity activity = open(menu(2));

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.you_dont_have_this_app), shadowOf(dialog).getMessage().toString());
        // Not cancelable, so OK is the only way out of the dialog.
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.game_menu_fragment)).getChildCount());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The looper is idled so the effect of the click, posted to the main looper, runs before
        // isFinishing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aLockedTileShowsTheLockAndOpensNothingAndAMessageTileOpensItsMessage() {
        // Slots: 0 beca, 1 ech1, 2 beca2, 3 ech2, 4 thung hang, 5 ech3.
        GameHomeActivity activity = open(menu(2)
                .putExtra("ON_OFF_GAME", new int[]{0, 1, 1, 1, 1, 0})
                .putExtra("ON_OFF_GAME_MESS", new String[]{"", "", "", "Coming soon", "", "https://example.org/ech3"}));

        // Slot 0 has lock 0 and an empty message: it shows the locked image, hides its count,
        // keeps the lock text invisible and starts nothing when tapped.
        ImageView becaIcon = activity.findViewById(R.id.beca_icon);
        assertEquals(R.drawable.game_locked, shadowOf(becaIcon.getDrawable()).getCreatedFromResId());
        assertEquals(View.GONE, activity.findViewById(R.id.beca_count_text).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.beca_lock_text).getVisibility());
        assertNull(tap(activity, R.id.beca_layout));
        // Slot 5 also has lock 0 but carries a message, and its icon is hidden instead of shown as
        // locked.
        assertEquals(View.GONE, activity.findViewById(R.id.ech3_icon).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.beca2_icon).getVisibility());

        // Slot 3 is unlocked with a plain-text message: the message view replaces the tile and the
        // tile stops taking clicks. Its button starts nothing and opens a dialog with that text.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ech2_message_view).getVisibility());
        assertFalse(activity.findViewById(R.id.ech2_layout).isClickable());
        assertEquals(View.GONE, activity.findViewById(R.id.ech1_message_view).getVisibility());
        assertNull(tap(activity, R.id.ech2_message_button));
        assertEquals("Coming soon", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // A message that is a web address instead opens as an ACTION_VIEW Intent whose data is the
        // parsed address.
        Intent link = tap(activity, R.id.ech3_message_view);
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(Uri.parse("https://example.org/ech3"), link.getData());
    }

    @Test
    public void theSoundSwitchPlaysAndPausesTheMenuMusicAndTheMusicSwitchOnlyKeepsTheSetting() {
        Application app = RuntimeEnvironment.getApplication();
        // Both switches are stored off before opening, so the fragment starts with no background
        // player.
        GameSettings.setSoundOn(app, false);
        GameSettings.setMusicOn(app, false);
        GameHomeActivity activity = open(menu(2));
        GameMenuFragment fragment = (GameMenuFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.game_menu_fragment);
        CheckBox sound = activity.findViewById(R.id.sound_check_box);
        CheckBox music = activity.findViewById(R.id.music_check_box);
        assertFalse(sound.isChecked());
        assertFalse(music.isChecked());
        assertNull(fragment.bgPlayer);

        // Clicking the row turns sound on and creates a looping player at volume 0.37 on the left
        // channel.
        activity.findViewById(R.id.sound_row).performClick();
        assertTrue(GameSettings.isSoundEnabled(app));
        assertTrue(sound.isChecked());
        assertTrue(fragment.bgPlayer.isPlaying());
        assertTrue(fragment.bgPlayer.isLooping());
        assertEquals(0.37f, shadowOf(fragment.bgPlayer).getLeftVolume(), 0.001f);

        // The checkbox toggles as the row does. Turning sound off pauses the same player, which
        // the row then restarts.
        sound.performClick();
        assertFalse(GameSettings.isSoundEnabled(app));
        assertFalse(fragment.bgPlayer.isPlaying());
        activity.findViewById(R.id.sound_row).performClick();
        assertTrue(fragment.bgPlayer.isPlaying());

        // The music switch only stores its setting: the player keeps playing when music is turned
        // off.
        activity.findViewById(R.id.music_row).performClick();
        assertTrue(GameSettings.isMusicEnabled(app));
        assertTrue(music.isChecked());
        music.performClick();
        assertFalse(GameSettings.isMusicEnabled(app));
        assertTrue(fragment.bgPlayer.isPlaying());
    }

    @Test
    public void conversationModeShowsOnlyTheTwoAudioLessonButtons() {
        // The conversation extra hides the six tiles and shows only the two audio-lesson buttons.
        GameHomeActivity activity = open(menu(2).putExtra("IS_GAME_CONVERSATION", true));
        assertEquals(View.GONE, activity.findViewById(R.id.default_games_layout).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.conversation_games_layout).getVisibility());

        Intent newFrog = tap(activity, R.id.audio_lesson_new_frog_button);
        assertEquals(GameEchAudioLessonActivity.class.getName(), newFrog.getComponent().getClassName());
        assertTrue(newFrog.getBooleanExtra("IS_GAME_NEW_FROG1", false));
        assertEquals(2, ((ArrayList<?>) newFrog.getSerializableExtra("entries")).size());
        Intent audio = tap(activity, R.id.audio_lesson_button);
        assertEquals(GameEchAudioLessonActivity.class.getName(), audio.getComponent().getClassName());
        // The default here is true, so reading false proves the other button explicitly sends
        // IS_GAME_NEW_FROG1 as false.
        assertFalse(audio.getBooleanExtra("IS_GAME_NEW_FROG1", true));
    }
}
