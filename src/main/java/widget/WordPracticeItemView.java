/*
 * Shows one practice word as a list row. The constructor inflates the row layout into this
 * LinearLayout, finds the three text views once and fills them from the entry. bind can then be
 * called again to reuse the same row for another entry without inflating again.
 */
package widget;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.libs.R;
import com.libs.entry.WordEntryPractice;

/**
 * One row of the practice screens' wrong-word list: the word, its pronunciation and type, and its
 * meaning.
 */
public class WordPracticeItemView extends LinearLayout {
    /**
     * Assigned only in the constructor. bind writes into all three, so the inflated layout has to
     * contain each of the three ids.
     */
    public final TextView wordView, proView, meanView;

    public WordPracticeItemView(Context context, WordEntryPractice entry) {
        super(context);
        inflate(context, R.layout.item_word_practice, this);
        wordView = findViewById(R.id.practiceWord);
        proView = findViewById(R.id.practicePro);
        meanView = findViewById(R.id.practiceMean);
        bind(entry);
    }

    public void bind(WordEntryPractice entry) {
        wordView.setText(entry.getDisplayWord());
        proView.setText(entry.getProAndTypeForDisplay());
        meanView.setText(entry.getMean());
    }
}
