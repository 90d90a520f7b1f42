/*
 * Robolectric tests of the example screen that a lesson's word row opens. A row's example button
 * starts ExampleActivity, and the tests check its English and Vietnamese sentences, its sound
 * button and its word lookup. Each test reinstalls the sample word database first, while a
 * class-wide local server rule runs for the whole class. The first test expects apple.mp3 in the
 * audio cache once the screen is ready. The second expects banana.mp3 to be absent, so the click
 * falls back to text-to-speech. Row and text helpers come from the lesson-detail and hub tests.
 */
package com.elvetra.tienganhlopx;

import static com.elvetra.tienganhlopx.LessonDetailActivityTest.row;
import static com.elvetra.tienganhlopx.LessonDetailActivityTest.words;
import static com.elvetra.tienganhlopx.MainGameActivityTest.text;
import static com.elvetra.tienganhlopx.SampleWords.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.libs.translate.PopupDictionaryActivity;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

import app.util4.StorageUtil;
import elvetra.co.thitoeic.R;
import server.LocalServerRule;

@RunWith(RobolectricTestRunner.class)
public class ExampleActivityTest {
    /**
     * As a ClassRule the server is started once and spans every test of the class rather than
     * being restarted per test.
     */
    @ClassRule
    public static final LocalServerRule SERVER = new LocalServerRule();

    private Application app;

    @Before
    public void sampleDb() {
        // Runs before every test, so each starts from a freshly copied sample database; install
        // also resets the storage roots and the hub's current page.
        app = RuntimeEnvironment.getApplication();
        SampleWords.install(app);
    }

    /** The example a lesson row's menu opens, as that row starts it. */
    private ExampleActivity openExample(int position) throws InterruptedException {
        // Lesson 1 is Fruits, so position 0 is apple and position 1 is banana, the two words the
        // tests rely on.
        LessonDetailActivity detail = Robolectric.buildActivity(LessonDetailActivity.class,
                new Intent(app, LessonDetailActivity.class).putExtra("id", 1)).setup().get();
        row(words(detail), position).findViewById(R.id.lnExample).performClick();
        // getNextStartedActivity consumes the intent the click queued, and that intent then builds
        // a real ExampleActivity so it receives the same extras the row sent.
        Intent intent = shadowOf(detail).getNextStartedActivity();
        ExampleActivity example = Robolectric.buildActivity(ExampleActivity.class, intent).setup().get();
        View sound = example.findViewById(R.id.btnSound);
        // The tests treat the example as loaded once the sound button is visible; await pumps the
        // main looper and fails the test after about 300 tries.
        await(() -> sound.getVisibility() == View.VISIBLE);
        return example;
    }

    @Test
    public void theExampleShowsItsTextsPlaysItsDownloadedSoundAndLooksUpATappedWord() throws Exception {
        // Robolectric's MediaPlayer shadow needs media info for any data source it is given; here
        // every source gets a 300 ms duration and no preparation delay, so the player can start.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
        ExampleActivity example = openExample(0);
        assertEquals("I eat an apple every day.", text(example.getWindow().getDecorView(), R.id.example_en));
        assertEquals("Tôi ăn một quả táo mỗi ngày.", text(example.getWindow().getDecorView(), R.id.example_vi));

        File sound = StorageUtil.findCacheFile(app, "audio", "apple.mp3");
        assertNotNull(sound);
        example.findViewById(R.id.btnSound).performClick();
        // The player's source must be the cached file found above, compared as a Robolectric
        // DataSource built from its absolute path.
        assertEquals(DataSource.toDataSource(sound.getAbsolutePath()), shadowOf(example.mediaPlayer).getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(example.mediaPlayer).getState());

        // a tapped word is looked up (here the first, as the test host measures no text)
        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The shadow reports a connected Wi-Fi network as active before the tap, so the lookup
        // runs with a connection present.
        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        TextView english = example.findViewById(R.id.example_en);
        long now = SystemClock.uptimeMillis();
        // Only an ACTION_UP is sent, stamped with the current uptime and placed just inside the
        // text's left and top padding.
        english.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, english.getTotalPaddingLeft(),
                english.getTotalPaddingTop() + 1, 0));
        Intent popup = shadowOf(example).getNextStartedActivity();
        assertEquals(PopupDictionaryActivity.class.getName(), popup.getComponent().getClassName());
        // The popup receives the looked-up word under the EXTRA_WORD key.
        assertEquals("I", popup.getStringExtra("EXTRA_WORD"));
    }

    @Test
    public void anExampleWhoseSoundTheHostLacksIsSpoken() throws Exception {
        ExampleActivity example = openExample(1);
        assertNull(StorageUtil.findCacheFile(app, "audio", "banana.mp3"));
        ShadowTextToSpeech speech = shadowOf(example.tts);
        // The shadow's init listener is not called on its own, so the test reports SUCCESS by hand
        // before clicking the sound button.
        speech.getOnInitListener().onInit(TextToSpeech.SUCCESS);

        example.findViewById(R.id.btnSound).performClick();
        // A null player shows that the missing file sent the click to speech instead of media
        // playback.
        assertNull(example.mediaPlayer);
        // The example's English sentence is what gets spoken, not the word itself.
        assertEquals("Monkeys like bananas.", speech.getLastSpokenText());
    }
}
