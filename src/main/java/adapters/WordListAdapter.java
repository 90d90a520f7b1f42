/*
 * Feeds GameWord rows to an Android list as WordLayoutItem views. It tracks one selected word id
 * and colours that word red. Each bound row gets a remove callback that deletes its word from the
 * shared list and refreshes the adapter. The list is held by reference and can be replaced with
 * setWords.
 */
package adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.model.GameWord;

import com.elvetra.tienganhlopx.layout.WordLayoutItem;

import java.util.ArrayList;

import elvetra.co.thitoeic.R;

public class WordListAdapter extends BaseAdapter {


    public Context context;
    public ArrayList<GameWord> words = new ArrayList<>();

    /**
     * -1 means no word is selected, assuming no word has id -1.
     */
    public int selectedId = -1;
    public WordLayoutItem.OnWordClickListener selectionListener;

    public WordListAdapter(Context context, ArrayList<GameWord> words) {
        this.context = context;

        this.words = words;
    }

    public ArrayList<GameWord> getWords() {
        return words;
    }

    /**
     * This is a linear scan that returns 0 when no word matches. For ids [5, 9], asking for 7
     * gives 0, the same as asking for 5.
     */
    public int indexOfId(int id) {
        for (int i = 0; i < getCount(); i++) {
            if (words.get(i).getId() == id)
                return i;
        }
        return 0;
    }


    public WordLayoutItem.OnWordClickListener getSelectionListener() {
        return selectionListener;
    }

    public void setWords(ArrayList<GameWord> words) {
        this.words = words;
    }

    public void setSelectedId(int id) {
        this.selectedId = id;
    }

    public void setSelectionListener(WordLayoutItem.OnWordClickListener listener) {
        this.selectionListener = listener;
    }

    public int getCount() {
        return this.words.size();
    }


    public Object getItem(int i) {
        if (i >= 0 && i < this.words.size()) {
            return this.words.get(i);
        }
        return null;
    }

    public long getItemId(int i) {
        // The row id is the position, so it changes when a word before it is removed.
        return i;
    }


    public View getView(int pos, View convertView, ViewGroup parent) {

        GameWord entry = this.words.get(pos);

        WordLayoutItem v;
        if (convertView != null) {
            v = (WordLayoutItem) convertView;
        } else {
            v = new WordLayoutItem(context, parent);
        }
        // The listener is set again on every bind because a recycled view may still hold one from
        // an earlier setup.
        v.setWordClickListener(selectionListener);

        TextView txtName = v.findViewById(R.id.txtName);

        // Both branches set a colour, so a recycled row that was red turns back to the main
        // colour.
        if (entry.getId() == selectedId)
            txtName.setTextColor(context.getResources().getColor(R.color.red));
        else
            txtName.setTextColor(context.getResources().getColor(R.color.main));

        // The callback removes the word by object from the adapter's list. It then calls
        // notifyDataSetChanged so the row disappears.
        v.setRemoveListener(new WordLayoutItem.OnWordRemovedListener() {
            @Override
            public void onWordRemoved(GameWord word) {
                words.remove(word);
                notifyDataSetChanged();
            }
        });

        v.setWord(entry);
        v.updateViews();
        return v;
    }
}
