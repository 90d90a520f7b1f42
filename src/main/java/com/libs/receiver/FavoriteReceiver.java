package com.libs.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.libs.entry.GameWordEntry;

import java.util.ArrayList;

import app.db2.LibDatabase;

/**
 * Receives "add_favorite": a review card sends the entry whose star it toggled ("entry"), a game
 * sends the words it played ("entries"). They are kept in LibDatabase's favourite table.
 */
public class FavoriteReceiver extends BroadcastReceiver {
    public static final String ACTION = "add_favorite";

    @Override
    public void onReceive(Context context, Intent intent) {
        GameWordEntry entry = (GameWordEntry) intent.getSerializableExtra("entry");
        if (entry != null) entry.updateItSelfToFavDB(context);
        ArrayList<GameWordEntry> entries = (ArrayList<GameWordEntry>) intent.getSerializableExtra("entries");
        if (entries != null) {
            LibDatabase database = new LibDatabase(context);
            for (GameWordEntry word : entries) database.saveFavWord(word);
            database.closeDatabase();
        }
    }
}
