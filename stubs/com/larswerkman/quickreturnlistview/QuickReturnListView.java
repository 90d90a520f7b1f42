/*
 * Stand-in for com.larswerkman.quickreturnlistview.QuickReturnListView (a "quick return" header
 * list that no registry here serves): a ListView that can measure the full height of its rows
 * and tell how far it has scrolled in pixels. Written from the app's calls.
 */
package com.larswerkman.quickreturnlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

public class QuickReturnListView extends ListView {

    private int[] itemOffsetY = new int[0];
    private int listHeight = 0;
    private boolean scrollYComputed = false;

    public QuickReturnListView(Context context) {
        super(context);
    }

    public QuickReturnListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QuickReturnListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Measures every row (headers and footers included) at the list's width. */
    public void computeScrollY() {
        ListAdapter adapter = getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        itemOffsetY = new int[count];
        listHeight = 0;
        int widthSpec = MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY);
        int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        for (int i = 0; i < count; i++) {
            View row = adapter.getView(i, null, this);
            row.measure(widthSpec, heightSpec);
            itemOffsetY[i] = listHeight;
            listHeight += row.getMeasuredHeight();
        }
        scrollYComputed = true;
    }

    public boolean scrollYIsComputed() {
        return scrollYComputed;
    }

    /** false makes the next layout measure the rows again. */
    public void setScrollYComputed(boolean computed) {
        scrollYComputed = computed;
    }

    /** The summed height of the rows, as last measured. */
    public int getListHeight() {
        return listHeight;
    }

    /** Pixels scrolled from the top of the first row. */
    public int getComputedScrollY() {
        int position = getFirstVisiblePosition();
        View first = getChildAt(0);
        if (first == null || position >= itemOffsetY.length) {
            return 0;
        }
        return itemOffsetY[position] - first.getTop();
    }
}
