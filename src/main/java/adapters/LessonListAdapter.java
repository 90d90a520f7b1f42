/*
 * Feeds LessonProgress rows to an Android list. getView reuses or creates a LessonLayoutItem,
 * hands it the row's lesson and then calls bindLesson. The list is held by reference, and
 * setLessons swaps it without calling notifyDataSetChanged, so the caller must refresh the view.
 */
package adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import app.model.LessonProgress;

import listener.LessonClickListener;

import com.elvetra.tienganhlopx.layout.LessonLayoutItem;

import java.util.ArrayList;

public class LessonListAdapter extends BaseAdapter {

    public Context context;
    public ArrayList<LessonProgress> lessons = new ArrayList<>();
    public LessonClickListener listener;

    public LessonListAdapter(Context context, ArrayList<LessonProgress> catesProgress, LessonClickListener listener) {
        this.context = context;
        this.lessons = catesProgress;
        this.listener = listener;
    }

    public ArrayList<LessonProgress> getLessons() {
        return lessons;
    }

    public void setLessons(ArrayList<LessonProgress> lessons) {
        this.lessons = lessons;
    }

    public int getCount() {
        return this.lessons.size();
    }


    public Object getItem(int i) {
        // Out-of-range positions give null here, while getItemId and getView index the list
        // directly.
        if (i >= 0 && i < this.lessons.size()) {
            return this.lessons.get(i);
        }
        return null;
    }

    public long getItemId(int i) {
        // The row id is the lesson's own id, not its position.
        return this.lessons.get(i).getId();
    }

    public View getView(int pos, View convertView, ViewGroup parent) {

        LessonProgress cateLesson = this.lessons.get(pos);
        LessonLayoutItem v;
        // The cast assumes every recycled row view is a LessonLayoutItem created by this adapter.
        if (convertView != null) {
            v = (LessonLayoutItem) convertView;
        } else {
            v = new LessonLayoutItem(context, parent, listener);
        }

        v.setLesson(cateLesson);
        v.bindLesson();
        return v;
    }


    public boolean isEmpty() {
        // A null list counts as empty here, although getCount would fail on it.
        return this.lessons == null || this.lessons.size() == 0;
    }
}
