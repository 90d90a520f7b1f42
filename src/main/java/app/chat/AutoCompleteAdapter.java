/*
 * Feeds an autocomplete field: getCount and getItem read only the items field, which stays null
 * (zero rows) until SuggestionFilter publishes a result. Each filter pass searches originalItems
 * on the Filter's worker thread. Then publishResults swaps in the matches on the UI thread and
 * posts their count to the optional Handler.
 */
package app.chat;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AutoCompleteAdapter extends ArrayAdapter<String> implements Filterable {

    private ArrayList<String> items;
    /**
     * Full candidate list that every filter pass searches; it is the same list object passed to
     * the constructor.
     */
    private ArrayList<String> originalItems;
    private Handler handler;

    private SuggestionFilter filter;

    public AutoCompleteAdapter(Context context, int resource, int textViewResourceId,
        List<String> objects, Handler handler) {
        super(context, resource, textViewResourceId, objects);

        // The cast requires objects to be an ArrayList; any other List type throws
        // ClassCastException here.
        originalItems = (ArrayList<String>) objects;
        this.handler = handler;
    }

    @Override
    public String getItem(int position) {
        // getCount is checked first, so a null items list returns null instead of throwing;
        // positions past the end also give null.
        if (getCount() != 0 && this.items.size() > position) {
            return this.items.get(position);
        } else {
            return null;
        }
    }

    @Override
    public int getCount() {
        return this.items == null ? 0 : this.items.size();
    }

    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = new SuggestionFilter();
        }

        return filter;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return super.getView(position, convertView, parent);
    }

    private class SuggestionFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            if (originalItems == null) {
                synchronized (this) {
                    originalItems = new ArrayList<>(items);
                }
            }

            // An empty or null query produces no suggestions at all rather than the full list.
            if (constraint == null || constraint.length() == 0) {
                synchronized (this) {
                    results.values = new ArrayList<String>();
                    results.count = 0;
                }
            } else {
                // Matching ignores case and also ignores apostrophes in candidates: for the query
                // "dont", "Don't" lowercases to "don't", loses the apostrophe to become "dont",
                // and passes startsWith.
                String prefixString = constraint.toString().toLowerCase(Locale.ENGLISH);
                ArrayList<String> arrayList = new ArrayList<>(originalItems);
                ArrayList<String> newItems = new ArrayList<>();

                for (int i = 0; i < arrayList.size(); i++) {
                    String str = arrayList.get(i);
                    String fixStr = str.toLowerCase(Locale.ENGLISH);

                    if (fixStr.startsWith(prefixString) || fixStr.replace("'", "").startsWith(prefixString)) {
                        newItems.add(str);
                    }
                }

                // Prefix matches are removed before the second pass so they are not added twice,
                // which keeps them ahead of substring-only matches: for "an", "Anna" comes before
                // "Joan".
                arrayList.removeAll(newItems);

                for (int i = 0; i < arrayList.size(); i++) {
                    final String str = arrayList.get(i);
                    String fixStr = str.toLowerCase(Locale.ENGLISH);
                    if (fixStr.contains(prefixString) || fixStr.replace("'", "").contains(prefixString)) {
                        newItems.add(str);
                    }
                }
                results.values = newItems;
                results.count = newItems.size();
            }

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            if (results.values != null) {
                items = (ArrayList<String>) results.values;
            } else {
                items = new ArrayList<>();
            }

            if (handler != null) {
                Message message = new Message();
                // The handler receives the new suggestion count, boxed as an Integer in
                // message.obj.
                message.obj = items.size();
                handler.sendMessage(message);

            }
        }
    }
}
