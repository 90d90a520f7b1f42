/*
 * Drives the review screen under Robolectric and checks auto-play, the seek bar and the favourite
 * star. openReview builds one GameWordEntry card per name, with a meaning derived from that name,
 * and launches the activity with the cards and a title in the intent. page reads the page counter.
 * The test plays for three seconds of main-looper time, jumps through the 1-based seek bar, and
 * then taps the first card's star and reads the favourites back from the database. Both helpers
 * are static so SettingReviewActivityTest can reuse them.
 */
package com.libs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.SeekBar;
import android.widget.TextView;

import com.libs.entry.GameWordEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.db2.LibDatabase;

@RunWith(RobolectricTestRunner.class)
public class ReviewActivityAppTest {

    /**
     * The cards travel as an ArrayList extra under "entries", in the order given, so three names
     * give the counter "1 / 3".
     */
    static ReviewActivityApp openReview(String... names) {
        ArrayList<GameWordEntry> entries = new ArrayList<>();
        for (String name : names) {
            GameWordEntry entry = new GameWordEntry();
            entry.setName(name);
            entry.setMean("mean of " + name);
            entries.add(entry);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReviewActivityApp.class)
                .putExtra("entries", entries).putExtra("title", "Fruit");
        return Robolectric.buildActivity(ReviewActivityApp.class, intent).setup().get();
    }

    static String page(ReviewActivityApp review) {
        return ((TextView) review.findViewById(AppResources.Ids.reviewPageText)).getText().toString();
    }

    @Test
    public void autoPlayAdvancesTheSeekBarJumpsAndTheStarSavesAFavourite() {
        ReviewActivityApp review = openReview("apple", "pear", "plum");
        assertEquals("1 / 3", page(review));

        // default time per card: index 1, 3 s
        review.findViewById(AppResources.Ids.reviewPlayButton).performClick();
        // Moving the paused main looper's clock forward by exactly the default interval lets the
        // auto-play step run once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("2 / 3", page(review));
        // Stops play again so that further ticks cannot move the page during the seek and
        // favourite steps.
        review.playButton.performClick();

        // the seek bar holds the 1-based page number: 1 is the first card
        SeekBar bar = review.findViewById(AppResources.Ids.reviewSeekBar);
        assertEquals(2, bar.getProgress());
        bar.setProgress(1);
        // setProgress alone does not call the stop-tracking callback, so it is called directly to
        // make the jump happen as a finger release would.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        assertEquals("1 / 3", page(review));

        // The pager page for card 0 is found by its tag, so each page's tag is its card index.
        review.viewPager.findViewWithTag(0).findViewById(R.id.img_favorite).performClick();
        // Runs any work posted by the tap before the database is read.
        shadowOf(Looper.getMainLooper()).idle();
        Application app = RuntimeEnvironment.getApplication();
        // A separate database handle, closed right after reading, reads back what the activity
        // stored.
        LibDatabase database = new LibDatabase(app);
        List<GameWordEntry> favourites = database.getAllFavWords(false);
        database.closeDatabase();
        assertEquals(1, favourites.size());
        assertEquals("apple", favourites.get(0).getName());
        assertEquals("mean of apple", favourites.get(0).getMean());
    }
}
