/*
 * Runs a two-speaker conversation lesson: it finds the two speakers in the lesson entries, marks
 * each entry by the role chosen in settings, and lists the entries. Entries marked 1 are handed to
 * the speech recognizer and scored, and the other entries play as timed segments of one shared
 * MP3. Playback and recording state lives in the static BaseActivityPro.state. The attempts
 * counter acts as a cancel token: each delayed callback captures it when created and does nothing
 * if it has changed since. onStopRecording increments it, and so do the role label's click handler
 * and every path that stops playback or recording.
 */
package com.dordalia;

import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.libs.SettingSpeakingConversationActivity;
import com.libs.R;
import com.libs.entry.GameWordEntry;

import recognition.RecognitionResult;

import app.settings2.SettingStore;
import app.util4.AdManager;
import app.util4.AppUtils;
import app.util4.DialogHelper;
import app.util4.RandomUtil;

import app.ui.PlaybackCallback;
import app.ui.ScoreCalculator;
import app.ui.WordListAdapter;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Most of its fields (entries, adapter, recognizer, attempts, retries) are inherited, and its
 * callbacks are driven by the base class and the list adapter.
 */
public class ActivityProConversation extends BaseActivityPro {

    /**
     * Index of the entry being played or recorded, or -1 before any has run; playEntryAt,
     * playSequenceFrom and onStartRecording set it.
     */
    public int currentIndex = -1;
    /**
     * After onCreate passes its check, this holds exactly two names: the first entry's person,
     * then the first different person.
     */
    public ArrayList<String> persons;
    public String currentPerson;
    public ImageView playButton;
    public TextView roleLabel;
    public MediaPlayer mediaPlayer;

    /**
     * Sets the view's minimum height to the top system-bar inset and returns the insets
     * unconsumed, so other views still receive them.
     */
    public static WindowInsetsCompat applyTopInset(View view, WindowInsetsCompat insets) {
        int top = insets.getInsets(WindowInsetsCompat.Type.systemBars()).top;
        view.setMinimumHeight(top);
        view.setVisibility(View.VISIBLE);
        return insets;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // dictName is assigned before super.onCreate, so it is already set when the base class's
        // onCreate runs.
        if (getPackageName().equals("example.app.lessonsv2") || getPackageName().equals("example.app.lessons")) {
            dictName = getString(R.string.dict_vn);
        } else {
            dictName = getString(R.string.dict_eng);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conversation);

        // The handler passed to the dialog finishes the activity when it receives a message, so
        // the screen closes instead of running with no data.
        if (lesson == null || entries == null || entries.size() == 0) {
            DialogHelper.showMessage(R.string.error_occur, this, new Handler(new Handler.Callback() {
                public boolean handleMessage(Message msg) {
                    finish();
                    return false;
                }
            }));
            return;
        }

        // extractPersons also removes "introduce" lines from entries, so it must run before the
        // adapter and the grammar are built from entries.
        persons = extractPersons(entries);
        // If every line has the same speaker, the list holds one name and the lesson is rejected
        // here.
        if (persons.size() != 2) {
            DialogHelper.showMessage(R.string.error_occur, this, new Handler(new Handler.Callback() {
                public boolean handleMessage(Message msg) {
                    finish();
                    return false;
                }
            }));
            return;
        }

        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), ActivityProConversation::applyTopInset);
        findViewById(R.id.btnBack).setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        finish();
                    }
                });

        roleLabel = (TextView) findViewById(R.id.txtRole);
        roleLabel.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        // When the base reports that it is not idle, a play-button click is
                        // simulated first, so that button's own state handling runs before the
                        // settings screen opens.
                        if (!BaseActivityPro.isIdle()) playButton.performClick();
                        if (entries != null && entries.size() >= 2) {
                            // Bumping attempts makes any pending playback or recording callback
                            // return without acting.
                            attempts++;
                            String perArr[] = persons.toArray(new String[2]);
                            Intent myInt = new Intent(ActivityProConversation.this, SettingSpeakingConversationActivity.class);
                            myInt.putExtra("persons", perArr);
                            startActivity(myInt);
                        }
                    }
                });
        playButton = (ImageView) findViewById(R.id.btnPlay);
        playButton.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        // State 2 or 3 simply stops. State 1 (listen-through) also re-enables
                        // recording and restores the icon. Any other state starts a listen-through
                        // from entry 0, but only once the conversation has been passed.
                        if (BaseActivityPro.state == 2 || BaseActivityPro.state == 3) {
                            onStopRecording();
                        } else if (BaseActivityPro.state == 1) {
                            BaseActivityPro.state = 0;
                            adapter.setRecordingEnabled(true);
                            playButton.setImageResource(R.drawable.recognize_icon);
                            onStopRecording();
                        } else {
                            if (ActivityProConversation.this.hasPassedConversation()) {
                                BaseActivityPro.state = 1;
                                ActivityProConversation.this.playEntryAt(0);
                                adapter.setRecordingEnabled(false);
                                adapter.stopAllRecording();
                                playButton.setImageResource(R.drawable.listen_icon);
                            } else {
                                DialogHelper.showMessage(R.string.noti_10, ActivityProConversation.this);
                            }
                        }
                    }
                });
        findViewById(R.id.btnJoy).setVisibility(View.GONE);

        listView = (ListView) findViewById(R.id.list);

        // The progress view and the list stay hidden until setupRoles, called from onResume, marks
        // the roles and shows them.
        findViewById(R.id.progressView).setVisibility(View.INVISIBLE);
        listView.setVisibility(View.INVISIBLE);
        listView.setCacheColorHint(Color.TRANSPARENT);
        listView.setBackgroundColor(getColor(R.color.primary_light));

        View header = AppUtils.createSpacer(this, 4);
        // The header and footer are added before setAdapter, which older ListView versions
        // require.
        listView.addHeaderView(header);
        View footer = AppUtils.createSpacer(this, 60);
        listView.addFooterView(footer);
        adapter = new WordListAdapter(this, entries);
        listView.setAdapter(adapter);

        if (getActionBar() != null) {
            getActionBar().setDisplayHomeAsUpEnabled(true);
        }
        textView = (TextView) findViewById(R.id.topName);
        onLoaded();

        // The grammar is built after extractPersons, so "introduce" lines are left out of it.
        keyword = buildGrammar();

        if (entries.size() == 0) {
            findViewById(R.id.fail_opened).setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            AdManager.loadBanner(this, (ViewGroup) findViewById(R.id.adsy));
            // Recording processing starts here only if the permission check succeeds right away.
            if (ensureRecordPermission()) {
                processRecording();
            }
        }
        prepareAudio();
    }


    @Override
    public void onDestroy() {
        // releasePlayer nulls the field, so calling it again after finish has already released the
        // player does nothing.
        releasePlayer();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        // Returns true for every item, so all menu selections count as handled.
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Roles are reapplied on every resume, so a role or difficulty changed on the settings
        // screen takes effect on return.
        setupRoles();
    }

    /**
     * Removes "introduce" lines (compared case-insensitively in the English locale), then returns
     * the first entry's person and the first different person. For persons A, A, B, C it returns
     * [A, B]. If the removal leaves entries empty, get(0) throws IndexOutOfBoundsException.
     */
    public final ArrayList<String> extractPersons(ArrayList<GameWordEntry> entries) {
        ArrayList<String> result = new ArrayList<String>();

        int k = 0;
        while (k < entries.size()) {
            if (entries.get(k).getPerson().toLowerCase(Locale.ENGLISH).equals("introduce")) {
                entries.remove(k);
                // Stepping k back cancels the k++ below, so the entry that shifted into slot k is
                // checked too.
                k--;
            }
            k++;

        }

        result.add(entries.get(0).getPerson());

        for (int i = 1; i < entries.size(); i++) {
            if (!entries.get(i).getPerson().equals(result.get(0))) {
                result.add(entries.get(i).getPerson());
                break;
            }
        }

        return result;
    }


    /**
     * Passed means more than half of the character-1 entries have a star, with integer division.
     * With 5 such entries, 5/2 = 2, so at least 3 are needed. With none, 0 > 0 is false.
     */
    public final boolean hasPassedConversation() {
        if (entries == null) return false;
        int cnt = 0;
        int max = 0;
        for (int i = 0; i < entries.size(); i++) {
            if (entries.get(i).getCharacter() == 1) {
                max++;
                if (entries.get(i).getStar() > 0) {
                    cnt++;
                }
            }
        }
        if (cnt > max / 2) {
            return true;
        }
        return false;
    }

    /**
     * Reuses the player after reset, or creates one. On prepare it starts and then pauses the
     * player, so later seekTo and start calls in playAudioSegment work on a prepared player. With
     * no MP3 path it returns, leaving the player without a source.
     */
    public void prepareAudio() {
        if (mediaPlayer == null) mediaPlayer = new MediaPlayer();
        else mediaPlayer.reset();

        if (lesson.getMp3() == null || lesson.getMp3().equals("")) return;
        try {
            mediaPlayer.setDataSource(lesson.getMp3());
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                public void onPrepared(MediaPlayer player) {
                    mediaPlayer.start();
                    mediaPlayer.pause();
                }
            });
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
        }
    }

    public final void releasePlayer() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.release();
            } catch (Exception e) {
            }
            mediaPlayer = null;
        }
    }

    private void pauseAudio() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) mediaPlayer.pause();
        // pcmPlayer is a base-class player, paused as well so no audio from either source keeps
        // running.
        if (pcmPlayer != null) pcmPlayer.pause();
    }


    /**
     * Stops any activity, picks the speaking person (setting 0 picks the first name, any other
     * value the second), then gives that person's entries character 2 and all other entries
     * character 1.
     */
    public final void setupRoles() {
        // The adapter is null when onCreate returned early, and that check also keeps persons.get
        // from failing.
        if (adapter == null || entries.size() < 2) return;
        onStopRecording();

        if (SettingStore.getSpeakingPerson(this) == 0) {
            currentPerson = persons.get(0);
        } else {
            currentPerson = persons.get(1);
        }

        // update role status
        for (GameWordEntry entry : entries) {
            if (currentPerson.equals(entry.getPerson())) {
                entry.setCharacter((byte) 2);
            } else {
                entry.setCharacter((byte) 1);
            }
        }

        int mode = SettingStore.getSpeakingDifficult(this);
        String level[] = getResources().getStringArray(R.array.array_exercise);
        // The difficulty setting indexes array_exercise, so it must lie within that array's
        // bounds.
        roleLabel.setText(currentPerson + " / " + level[mode]);
        findViewById(R.id.progressView).setVisibility(View.VISIBLE);
        listView.setVisibility(View.VISIBLE);
        adapter.applyDisplayMode(mode);
        adapter.notifyDataSetChanged();

    }


    /**
     * Matches by reference, not equals. An entry that is not found gives 0, not -1, so it is
     * treated as the first entry.
     */
    public final int indexOf(GameWordEntry e) {
        for (int i = 0; i < entries.size(); i++) {
            if (e == entries.get(i)) return i;
        }
        return 0;
    }

    /**
     * State 3 marks playback of a single recording. Its callbacks are empty, so the state stays 3
     * until something calls onStopRecording.
     */
    @Override
    public void onSpeak(int id, Handler handler) {
        onStopRecording();
        if (entries == null || id > entries.size() - 1) return;

        BaseActivityPro.state = 3;
        playRecording(entries.get(id).getName(), new PlaybackCallback() {

            @Override
            public void onComplete() {

            }

            @Override
            public void onProgress(int total) {

            }
        });
    }


    @Override
    public void onPlayPosition(int id) {
        onStopRecording();
        playSequenceFrom(id);
    }

    /**
     * A null callback always takes the MP3 path, even for character-1 entries.
     */
    public final void playEntry(GameWordEntry e, PlaybackCallback callback) {
        if (e == null || isFinishing()) return;
        if (e.getCharacter() == 1 && callback != null) {
            playRecording(e.getName(), callback);
        } else {
            playAudioSegment(e, callback);
        }

    }

    /**
     * Plays from getStartTime for (end - start) milliseconds and then pauses. For example, start
     * 1500 and end 4200 pause after 2700 ms. The completion listener covers the file ending before
     * the timer does.
     */
    public final void playAudioSegment(GameWordEntry entry, PlaybackCallback callback) {
        pauseAudio();
        if (mediaPlayer == null) return;
        int time = entry.getEndTime() - entry.getStartTime();

        mediaPlayer.start();
        mediaPlayer.seekTo(entry.getStartTime());

        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            // The field initializer captures attempts when the listener is created, so a stop
            // before completion suppresses the callback.
            int startAttempt = ActivityProConversation.this.attempts;

            public void onCompletion(MediaPlayer mp) {
                if (startAttempt == ActivityProConversation.this.attempts) {
                    if (callback != null) callback.onComplete();
                }
            }
        });

        Handler h = new Handler();
        h.postDelayed(new Runnable() {
            int startAttempt = ActivityProConversation.this.attempts;

            public void run() {
                if (!isFinishing() && startAttempt == ActivityProConversation.this.attempts) {
                    pauseAudio();
                    if (callback != null) callback.onComplete();
                }
            }
        }, time);
    }


    /**
     * Listen-through chain: each finished entry starts the next while state stays 1. Past the last
     * entry, clicking play in state 1 resets the state and the icon, which ends the run.
     */
    public final void playEntryAt(int i) {
        if (entries == null || i < 0 || i > entries.size() - 1) {
            if (BaseActivityPro.state == 1) {
                playButton.performClick();
            }
            return;
        }

        currentIndex = i;
        adapter.setSelectedPosition(currentIndex);
        adapter.notifyDataSetChanged();

        int firstVisible = listView.getFirstVisiblePosition();
        int lastVisible = listView.getLastVisiblePosition();
        int position = currentIndex;
        // An entry already strictly inside the visible range scrolls two rows further, so upcoming
        // lines come into view. For example, with first 3, last 8 and index 5, it scrolls to 7.
        // The first and last entries, and any not visible, scroll to their own index.
        if (position < lastVisible && position > firstVisible) {
            if (position != 0 && position != entries.size() - 1) {
                position = currentIndex + 2;
            }
        } else position = currentIndex;
        listView.smoothScrollToPosition(position);

        playEntry(entries.get(currentIndex), new PlaybackCallback() {
            int startAttempt = ActivityProConversation.this.attempts;

            @Override
            public void onComplete() {
                if (startAttempt != ActivityProConversation.this.attempts) return;
                if (BaseActivityPro.state == 1) {
                    playEntryAt(currentIndex + 1);
                } else {
                    onStopRecording();
                }
            }

            @Override
            public void onProgress(int grade) {
            }

        });
    }

    @Override
    public boolean onStartRecording(GameWordEntry e) {
        // The string literal is interned, so this lock is the same object as the one taken in
        // handleResult and onStopRecording, and in any other code that synchronizes on the same
        // literal.
        synchronized ("BaseActivityPro") {
            // An entry with an empty name cannot be recognized, so the method returns false
            // without changing the state.
            if (e == null || e.getName().equals("")) return false;
            if (recognizer == null) {
                String err = getString(R.string.err_create_recognizer);
                DialogHelper.showDialog(getString(R.string.error), err, this);
                return false;
            }

            BaseActivityPro.state = 2;
            playDelayed();

            currentEntry = e;
            currentIndex = indexOf(e);
            // The listening timeout is derived from the text to be spoken.
            int t = computeTimeout(e.getName());

            String text = e.getName();

            return recognizer.startListening(t, text);
        }
    }

    @Override
    public void onError(Exception e) {
        if (isFinishing()) return;
        // The exception's message is read but not used; recognition simply stops.
        e.getMessage();
        recognizer.stop();
    }

    @Override
    public void onTimeout() {
        if (isFinishing()) return;
        recognizer.stop();
    }

    // JSGF grammar of every line plus variants with random words left out
    private String buildGrammar() {
        if (entries == null || entries.size() == 0) return "";
        StringBuilder res = new StringBuilder("#JSGF V1.0;\n");
        res.append("grammar menu;\npublic <item> = " + ScoreCalculator.toId(entries.get(0).getName()));
        for (int i = 1; i < entries.size(); i++) {
            String normalized = ScoreCalculator.toId(entries.get(i).getName());
            res.append(" | " + normalized);

            String shortSpeech = pickRandomWords(normalized, 1);
            if (shortSpeech.length() > 0)
                res.append(" | " + shortSpeech);
            else continue;

            shortSpeech = pickRandomWords(normalized, 2);
            if (shortSpeech.length() > 0)
                res.append(" | " + shortSpeech);
            else continue;

            shortSpeech = pickRandomWords(normalized, 3);
            if (shortSpeech.length() > 0)
                res.append(" | " + shortSpeech);
            else continue;
        }
        res.append(" ; \n");

        return res.toString();
    }

    // Leaves out up to n randomly chosen words of the sentence
    public final String pickRandomWords(String sentence, int n) {
        // Picked indexes can repeat, so fewer than n words may be dropped. From "i am fine thank
        // you" with n = 2, picks 1 and 1 give "i fine thank you". n <= 0 returns the sentence
        // unchanged.
        if (n <= 0) return sentence;
        String words[] = sentence.split(" ");
        int picked[] = new int[n];

        for (int i = 0; i < n; i++) {
            int r = RandomUtil.randomInt(0, words.length - 1);
            picked[i] = r;
        }
        String ret = "";
        for (int i = 0; i < words.length; i++) {
            int j = 0;
            while (j < n) {
                if (picked[j] == i) break;
                j++;
            }
            if (j >= n) ret += (words[i] + " ");
        }

        return ret.trim();
    }

    /**
     * The score is raised to retries, the best partial-result score seen, and retries is then
     * reset for the next entry. trying is stored as a byte, so 127 + 1 wraps to -128. The star and
     * trying count are saved through dataStore.
     */
    private int saveScore(String ifSelected) {
        int score = ScoreCalculator.calculateScore(currentEntry.getNameId(), ifSelected, currentEntry.getTrying(), getPackageName(), 0);
        if (score < retries) score = retries;
        retries = 0;
        currentEntry.setTrying((byte) (currentEntry.getTrying() + 1));
        currentEntry.setStar(score);
        dataStore.saveWord(currentEntry);

        onLoaded();

        return score;
    }

    @Override
    public void onResult(RecognitionResult result) {
        if (isFinishing() || currentEntry == null || adapter == null) return;
        // A null result is still scored, with null as the recognized text.
        int score = result != null ? saveScore(result.getText()) : saveScore(null);
        handleResult(score);
    }


    public final void handleResult(int score) {

        synchronized ("BaseActivityPro") {
            adapter.stopAllRecording();
            // Only state 2 accepts a result. A stop in between sets state 0, and the late result
            // is then dropped.
            if (BaseActivityPro.state != 2) return;
            // A positive score moves the practice run to the next entry. Zero or less stops the
            // run and shows a toast.
            if (score > 0) {
                playStartSound();
                playSequenceFrom(currentIndex + 1);
                return;
            }
            onStopRecording();
            playEndSound();
            showToast();
        }

    }


    @Override
    public void onStopRecording() {
        synchronized ("BaseActivityPro") {
            // This increment cancels every pending callback that captured the old attempts value.
            attempts++;
            BaseActivityPro.state = 0;
            pauseAudio();
            if (recognizer != null) recognizer.stop();

            // -1 clears the highlighted row in the adapter.
            adapter.setSelectedPosition(-1);
            adapter.stopAllRecording();
        }
    }

    @Override
    public void refreshAdapter() {
        super.refreshAdapter();
    }

    /**
     * Practice chain: entries play or record in order. An index past the end stops everything,
     * which is how a finished conversation ends.
     */
    public final void playSequenceFrom(int start) {
        if (entries == null || start < 0 || start > entries.size() - 1) {
            onStopRecording();
            return;
        }
        currentIndex = start;
        adapter.setSelectedPosition(currentIndex);
        adapter.notifyDataSetChanged();
        if (currentIndex == 0) {
            listView.scrollTo(0, 0);
        } else {
            // Scrolls three rows past the entry so the following lines are visible. Index 0 jumps
            // to the top instead.
            listView.smoothScrollToPosition(start + 3);
        }

        // State 2 is set before the delayed start, so handleResult accepts the result that
        // follows.
        BaseActivityPro.state = 2;
        playEntryDelayed(entries.get(currentIndex), new PlaybackCallback() {
            int startAttempt = ActivityProConversation.this.attempts;

            @Override
            public void onComplete() {
                if (startAttempt != ActivityProConversation.this.attempts) return;
                if (BaseActivityPro.state == 2) {
                    playSequenceFrom(currentIndex + 1);
                } else {
                    onStopRecording();
                }
            }

            @Override
            public void onProgress(int grade) {
            }

        });
    }


    /**
     * The 120 delay is checked against attempts when it runs, so an onStopRecording call in
     * between cancels it.
     */
    public final void playEntryDelayed(GameWordEntry entry, PlaybackCallback callback) {
        if (entry == null || isFinishing()) return;
        Handler h = new Handler();
        h.postDelayed(new Runnable() {
            int startAttempt = ActivityProConversation.this.attempts;

            public void run() {
                if (startAttempt != ActivityProConversation.this.attempts) return;
                // For a recorded entry the callback is not called. The chain continues through
                // onResult and handleResult, which calls playSequenceFrom for the next index.
                if (entry.getCharacter() == 1 && callback != null) {
                    entry.setRecording(true);
                    adapter.notifyDataSetChanged();
                    onStartRecording(entry);
                } else playAudioSegment(entry, callback);
            }
        }, 120);
    }

    @Override
    public void onPlayEntry(GameWordEntry e) {
        // A null callback means nothing follows the single segment.
        onStopRecording();
        playAudioSegment(e, null);
    }

    @Override
    public void onEndOfSpeech() {
    }

    @Override
    public void onWordUpdated(GameWordEntry te, Handler h) {
    }



    @Override
    public void finish() {
        super.finish();
        // The player is released here as well as in onDestroy, so audio stops as soon as the
        // activity finishes.
        releasePlayer();
    }

    @Override
    public void onPartialResult(RecognitionResult result) {
        if (result == null) return;

        String best = result.getText();
        if (best == null || best.length() <= 0) return;

        if (currentEntry != null) {
            // Partial results are scored with a trying count of 0, and the highest one is kept in
            // retries as the minimum for saveScore.
            int item = ScoreCalculator.calculateScore(currentEntry.getNameId(), best, 0, getPackageName(), 0);
            if (item > retries) retries = item;
        }
    }


    @Override
    public void onLoaded() {
        if (entries == null) return;
        String lessonName = lesson.getName();
        // An empty lesson name falls back to the untitled string.
        if (lessonName.equals("")) lessonName = getString(R.string.untitled);
        textView.setText(lessonName);
        if (getActionBar() != null) {
            setTitle(textView.getText());
        }
    }

}
