package listener;

import android.view.View;

/**
 * Told when a lesson row is tapped; the item is the row's LessonProgress. ItemListFragment's host
 * activity implements it.
 */
public interface LessonClickListener {
    void onLessonClick(View view, int idx, long id, Object item);
}
