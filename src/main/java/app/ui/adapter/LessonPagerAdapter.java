/*
 * Each page is a list of UserEntry shown by a freshly built UserPageView. instantiateItem adds
 * that view to the ViewPager and returns it as the page key, which is why isViewFromObject
 * compares identity and destroyItem removes the key as a view. Edit mode is read only when a page
 * is built, and saveState returns null, so no pager state is kept.
 */
package app.ui.adapter;

import android.content.Context;
import android.os.Parcelable;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

import ui.lesson.UserPageView;

import elvetra.co.thitoeic.R;
import elvetra.co.thitoeic.entry.UserEntry;

public class LessonPagerAdapter extends PagerAdapter {

    // Du lieu, list page
    public ArrayList<ArrayList<UserEntry>> pages = new ArrayList<>();
    public boolean isEditable = false;

    public Context context;

    public LessonPagerAdapter(Context context) {
        this.context = context;
    }

    public ArrayList<ArrayList<UserEntry>> getPages() {
        return pages;
    }

    public void removeEntry(UserEntry error) {
        removeEntryFromPages(error);
    }


    /**
     * Removes the first equal entry from every page, then notifies; PagerAdapter's default
     * getItemPosition keeps pages already built rather than recreating them.
     */
    public void removeEntryFromPages(UserEntry error) {
        for (ArrayList<UserEntry> page : pages) {
            page.remove(error);
        }
        this.notifyDataSetChanged();
    }

    /**
     * Only affects pages instantiated after this call.
     */
    public void setEditable(boolean e) {
        this.isEditable = e;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }


    // Thay the du lieu
    public void setPages(ArrayList<ArrayList<UserEntry>> pages) {
        // Replaces the reference without calling notifyDataSetChanged.
        this.pages = pages;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Positions 0 to 6 map to fixed title resources; any other position gets an empty title.
        switch (position) {
            case 0:
                return context.getString(R.string.home_p1);
            case 1:
                return context.getString(R.string.home_p2);
            case 2:
                return context.getString(R.string.home_p3);
            case 3:
                return context.getString(R.string.home_p4);
            case 4:
                return context.getString(R.string.home_p5);
            case 5:
                return context.getString(R.string.home_p6);
            case 6:
                return context.getString(R.string.home_p7);
        }
        return "";
    }


    @Override
    public Object instantiateItem(View container, int position) {
        final ArrayList<UserEntry> page = pages.get(position);
        final UserPageView pageLayout = new UserPageView(context, page);
        pageLayout.setEditMode(isEditable);
        ((ViewPager) container).addView(pageLayout);
        return pageLayout;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == (View) object;
    }

    @Override
    public Parcelable saveState() {
        return null;
    }
}
