/*
 * Base for game screens. It reads a lesson and word entries from the launching Intent and drops
 * entries the game cannot use. It sets the game duration and starts a background merge of word
 * progress into LibDatabase. On back, saveAndFinish writes scores and recalculates progress on a
 * worker thread behind a progress dialog, then finishes on the UI thread. onDestroy closes the
 * database on another thread only after the merge thread ends, unless that wait is interrupted.
 */
package com.games;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.db2.LibDatabase;
import app.game.GameConfig;
import app.game2.GameHud;
import app.game2.GameSettings;
import app.settings2.SettingStore;
import app.util4.AppUtils;
import app.util4.AudioFallbackListener;
import app.util4.StorageUtil;
import app.util4.TextSplitUtil;

import com.games.beca.GameBecaActivity;
import com.games.echtuvung1.GameEch1Activity;
import com.games.echtuvung2.GameEch2Activity;
import com.games.echtuvung3.GameEch3Activity;
import com.games.echtuvung_audio_lesson.GameEchAudioLessonActivity;
import com.games.thunghang.GameThungHangActivity;
import com.libs.entry.EntryProLesson;
import com.libs.entry.GameWordEntry;

import elvetra.co.thitoeic.R;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;

import panel.ProgressPanel;

import org.andengine.ui.activity.SimpleBaseGameActivity;

public abstract class LopXBaseGameActivity extends SimpleBaseGameActivity {
    /**
     * This filtered list is shared by the merge thread, the save thread and the favourites
     * broadcast.
     */
    public ArrayList<GameWordEntry> entries;
    // Base URL for downloading word audio
    public String audioUrl = null;
    public AudioFallbackListener cacheManager;
    public LibDatabase dataStore;
    // Entry of the lesson
    public EntryProLesson lesson;
    // Save Progress - store last results to database
    public boolean saveResults;
    public boolean testMode = false; // FOR TEST MODE

    public ProgressDialog progressDialog = null;

    /**
     * This is kept so onDestroy can wait for the merge before closing the database.
     */
    private Thread mergeThread = null;
    /**
     * This stops repeated back presses from starting a second save while one runs.
     */
    private boolean saveStarted = false;

    /**
     * This stores nothing and skips the superclass call, so a recreated game does not restore its
     * state.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {

    }

    @Override
    public void onCreate(Bundle savedBundle) {
        super.onCreate(savedBundle);

        cacheManager = new AudioFallbackListener(this);

        // The settings and the score counters are static, so they are reset here to keep a
        // previous game's score out of this one.
        GameSettings.resetDefaults();

        ProgressPanel.setScore(0);
        GameHud.score = 0;

        audioUrl = getIntent().getStringExtra("PUT_URL_AUDIO_WORD");
        testMode = getIntent().getBooleanExtra("FOR_TEST", false);

        saveResults = getIntent().getBooleanExtra("save", true);
        lesson = (EntryProLesson) getIntent().getSerializableExtra("entry");

        entries = (ArrayList<GameWordEntry>) getIntent().getSerializableExtra("entries");

        // DENY EMPTY ENTRY - cannot open the game such case
        entries = filterEntries(entries);

        // For the three Ech games, entries whose name splits into more than 16 chunks are removed.
        // The i-- keeps the element that shifts into slot i from being skipped: removing index 2
        // moves the old index 3 to index 2, which is then checked.
        if (this instanceof GameEch2Activity || this instanceof GameEch3Activity || this instanceof GameEch1Activity) {
            for (int i = 0; i < entries.size(); i++) {
                GameWordEntry entry = entries.get(i);
                ArrayList<String> chunks = (ArrayList<String>) TextSplitUtil.splitIntoChunks(entry.getName());
                if (chunks.size() > 16) {
                    entries.remove(i);
                    i--;
                }
            }
        }

        // This check comes after filtering, the chunk filter included. filterEntries turns null
        // into an empty list, except for the audio lesson, which gets its input back unchanged
        // and may still be null.
        // Returning here leaves dataStore null, which onDestroy allows.
        if (entries == null || entries.size() == 0 || lesson == null) {
            finish();
            return;
        }

        // The database opens only after the entry check passes.
        dataStore = new LibDatabase(this);

        // Set game duration
        if (this instanceof GameEchAudioLessonActivity) {
            // The duration is 7 per entry plus 60 for the audio lesson and 4 per entry plus 30
            // otherwise. With 10 entries that gives 130 or 70.
            GameConfig.duration = 7 * entries.size() + 60;
        } else {
            GameConfig.duration = 4 * entries.size() + 30;
        }

        // The merge runs off the UI thread, and its handle is kept for onDestroy.
        mergeThread = new Thread(new Runnable() {
            @Override
            public void run() {
                getDataStore(LopXBaseGameActivity.this).mergeWordProgress(entries, lesson.getId(), lesson.getCate_id());
            }
        });
        mergeThread.start();
    }

    public static LibDatabase getDataStore(LopXBaseGameActivity activity) {
        return activity.dataStore;
    }
    /**
     * => EntryProLesson ENTRIES FILTER -> SENTENCES NOT ALLOWED!!!
     */
    public final ArrayList<GameWordEntry> filterEntries(ArrayList<GameWordEntry> source) {
        // The audio lesson gets its input back untouched, with no space cleanup and no length
        // checks.
        if (this instanceof GameEchAudioLessonActivity)
            return source;

        // A new list is built, so a null source gives an empty list rather than null.
        ArrayList<GameWordEntry> results = new ArrayList<GameWordEntry>();
        if (source != null) {
            for (GameWordEntry entry : source) {
                // This is a single pass over the text and changes the entry objects themselves.
                // Three spaces become two and four become two, so longer runs are shortened but
                // not collapsed.
                entry.setName(entry.getName().replace("  ", " ")); // 2 dấu cách to-be -> 1 dấu cách!
                // Names containing "/" are always dropped.
                if (entry.getName().contains("/")) continue;
                int nameLen = entry.getName().length();
                int meanLen = entry.getMean().length();

                // LENGTH <= 200 CHARACTERS ALLOWED!
                if (nameLen > 200 || meanLen > 200)
                    continue;
                // EMPTY WORD NOT ALLOWED!!!
                if (nameLen == 0)
                    continue;
                // EMPTY MEAN ALLOWED ONLY FOR ECH2 AND THUNGHANG
                if (meanLen == 0) {
                    // An empty mean is kept only in GameEch2Activity and GameThungHangActivity.
                    if (!(this instanceof GameEch2Activity || this instanceof GameThungHangActivity))
                        continue;
                }
                results.add(entry);
            }
        }

        return results;
    }

    /* PRIVATE CURRENT DIALOG!!! */
    public final void dismissProgressDialog() {
        // Any failure in dismiss is ignored, for example when the window is already gone. The
        // reference is cleared either way, so the next show creates a new dialog.
        if (progressDialog != null) {
            try {
                progressDialog.dismiss();
            } catch (Exception ignored) {
            }
            progressDialog = null;
        }
    }

    @Override
    public void onDestroy() {
        if (cacheManager != null)
            cacheManager.release();

        // The fields are copied to finals so the background thread closes this database even after
        // the activity is torn down. If no merge thread was started, it closes at once.
        if (dataStore != null) {
            final LibDatabase db = dataStore;
            final Thread merge = mergeThread;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (merge != null) {
                        try {
                            merge.join();
                        } catch (InterruptedException ignored) {
                        }
                    }
                    db.closeDatabase();
                }
            }).start();
        }
        // The superclass call does not wait for the close thread.
        super.onDestroy();
    }

    /**
     * Audio is cached under "audio" with the MD5 of the word as the name. A cached file is used
     * without a download. Otherwise a cache file is created and filled from the built URL.
     */
    public void playAudio(GameWordEntry entry) {
        // GET FILE PATH..
        String fileName = entry.getWord();
        String folderName = "audio";
        String extension = "mp3";

        File file = StorageUtil.findCacheFile(this, folderName, app.media.AppUtils.md5(entry.getWord()));

        if (file != null) {
            file.getAbsolutePath();
        } else {
            /* OBTAIN AUDIO URL TO DOWNLOAD FROM WEB */
            String fileUrl = null;
            file = StorageUtil.createCacheFile(this, folderName, app.media.AppUtils.md5(entry.getWord()));
            if (file == null) /* CANNOT CREATE OUTPUT FILE => stop here */
                return;
            // OPTION 1 - build the download URL from audioUrl
            if (audioUrl != null && !audioUrl.equals("")) {
                try {
                    String wordEncoded = URLEncoder.encode(entry.getWord(), "UTF-8");
                    fileUrl = audioUrl + buildAudioQuery(LopXBaseGameActivity.this) + "&filename=" + wordEncoded + "." + extension;
                } catch (Exception e) {
                }
            }
            // OPTION 2 - download URL of the entry
            else {
                fileUrl = entry.getAudioUrlKalaDownload();
            }

            AppUtils.downloadFile(this, file, fileUrl, 2000, "game");
        }
    }

    @Override
    public void onBackPressed() {
        // Back always goes through the save path instead of the default behaviour.
        saveAndFinish();
    }

    public void finish() {
        // In test mode GameBecaActivity returns the GameHud score under "result", while Ech1 and
        // Ech2 return the ProgressPanel score. Other games set no result here. The result must be
        // set before super.finish to reach the caller.
        if (this instanceof GameBecaActivity) {
            if (testMode) {
                Intent data = new Intent();
                data.putExtra("result", GameHud.getScore());
                setResult(RESULT_OK, data);
            }
        }
        if (this instanceof GameEch2Activity || this instanceof GameEch1Activity) {
            if (testMode) {
                Intent data = new Intent();
                data.putExtra("result", ProgressPanel.getScore());
                setResult(RESULT_OK, data);
            }
        }

        super.finish();
    }

    @SuppressLint("SimpleDateFormat")
    public final String buildAudioQuery(Context ctx) {
        // The four resource strings are joined and then passed through sanitizeFileName.
        final String groupTag = ctx.getString(R.string.audio_key_first);
        final String langTag = ctx.getString(R.string.audio_key_second);

        return AppUtils.sanitizeFileName(groupTag + langTag + ctx.getString(R.string.audio_key_third) + ctx.getString(R.string.audio_key_fourth));

    }

    public void saveAndFinish() {
        // With saving off, the game finishes at once, and the dialog and the save thread are
        // skipped.
        if (!saveResults) {
            finish();
            return;
        }

        if (saveStarted)
            return;
        saveStarted = true;

        // The dialog is posted to the UI thread, since this method may run before the save thread
        // starts.
        showProgressDialog(getString(R.string.please_wait));
        new Thread(new Runnable() {
            @Override
            public void run() {
                // (1) Update New Scores to db
                getDataStore(LopXBaseGameActivity.this).updateGameWords(entries);
                // (2) Refresh Progress => For THIS Lesson and the mother Cate,
                // TO Refresh the view connected!
                if (lesson.getId() >= 0) {
                    dataStore.calculateLessonProgress(lesson); // 1 lesson progress
                    dataStore.updateCateProgress(lesson.getCate_id()); // cate_progress from 1 lesson
                } else if (lesson.getCate_id() >= 0) {
                    dataStore.refreshLessonsProgress(lesson.getCate_id()); // lessons' progress
                    dataStore.updateCateProgress(lesson.getCate_id()); // cate_progress from lessons'
                }

                // (7) Send entries to Favourite
                // (7.1) Game Setting Tùy Chọn!
                if (SettingStore.isAutoAddRemindInGame(LopXBaseGameActivity.this)) {
                    Intent intent = new Intent("add_favorite");
                    intent.putExtra("entries", entries);

                    LocalBroadcastManager.getInstance(LopXBaseGameActivity.this).sendBroadcast(intent);
                }
                // (3) Sleep briefly for small word lists
                if (entries.size() < 50)
                    AppUtils.sleepMillis(500);

                // (4) Close progress dialog
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // If the activity is already finishing, the dialog is left alone and
                        // finish is not called a second time.
                        if (isFinishing())
                            return;
                        dismissProgress(LopXBaseGameActivity.this);
                        finish();
                    }
                });
            }
        }).start();
    }

    /**
     * Static helper so the anonymous UI runnable can reach the dialog on this activity.
     */
    public static void dismissProgress(LopXBaseGameActivity activity) {
        activity.dismissProgressDialog();
    }

    /* PRIVATE CURRENT DIALOG!!! */
    public final void showProgressDialog(final String message) {
        // A new dialog is made only when none is showing. If creating it throws, nothing is shown.
        // It can be cancelled, but cancelling does not stop the save thread, which still calls
        // finish.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    // Show the dialog
                    if (progressDialog == null || !progressDialog.isShowing()) {
                        try {
                            progressDialog = new ProgressDialog(LopXBaseGameActivity.this);
                        } catch (Exception e) {
                            return;
                        }
                        progressDialog.setMessage(message);
                        progressDialog.setCancelable(true);
                        progressDialog.show();
                    }
                }
            }
        });
    }

}
