/*
 * Chooses the words for a round and writes lesson progress to LibDatabase. pickWords either takes
 * the first entries or, when the shuffle setting is on, calls pickWordsWithHistory. That method
 * loads saved counts, sorts words into buckets by getNum_delta, and falls back to pickReviewWords
 * when its first bucket is empty. The picking methods remove entries from the list passed in.
 * updateLessonProgress turns delta and star totals into percentages and combines them through
 * blendPercent.
 */
package app.words;

import android.content.Context;

import com.libs.entry.EntryProLesson;
import com.libs.entry.GameWordEntry;
import com.libs.entry.WordEntryBase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import app.db2.LibDatabase;
import app.settings2.SettingStore;

public class WordPicker {
    public static final int MODE_GAME = 2;
    public static final int MODE_SPEAKING = 1;

    /**
     * A package name containing that substring uses the speaking percent alone. Other packages
     * take the mean, so game 60 and speaking 80 give 70.0.
     */
    public static double blendPercent(Context context, double gamePercent, double speakingPercent) {
        return context.getPackageName().contains("phatamtienganh")
                ? speakingPercent
                : (gamePercent + speakingPercent) / 2.0;
    }

    public static ArrayList pickWords(Context context, ArrayList words, int count) {
        return SettingStore.isShuffleGame(context)
                ? WordPicker.pickWordsWithHistory(context, words, count)
                : WordPicker.takeWords(words, count);
    }

    /**
     * After saved counts are copied onto a word, a delta above 0 and below 2 puts it in picked, a
     * delta of 2 or more puts it in reviewWords, and anything else leaves it in words. For count 5
     * and deltas 1, 0, 3, 1, 0, 2, picked gets both 1s, the two 0s raise it to 4, and one shuffled
     * review word makes 5. The scan stops once picked reaches count, so later words get no saved
     * counts copied.
     */
    public static ArrayList<?> pickWordsWithHistory(Context context, ArrayList<?> words, int count) {
        int index;
        ArrayList result;
        ArrayList picked = new ArrayList();
        ArrayList reviewWords = new ArrayList();
        LibDatabase db = new LibDatabase(context);
        ArrayList newWords = new ArrayList();
        for (index = 0; index < words.size(); ++index) {
            WordEntryBase word = (WordEntryBase)words.get(index);
            WordEntryBase saved = db.getWordEntry(word.getCate_id(), word.getLesson_id(), word.getWord());
            if (saved != null) {
                word.setNum_correct(saved.getNum_correct());
                word.setNum_incorrect(saved.getNum_incorrect());
                word.setStar(saved.getStar());
            } else {
                newWords.add(word);
            }
            if (word.getNum_delta() > 0 && word.getNum_delta() < 2) {
                picked.add(word);
                // Removal shifts the next word into this index, and the decrement makes the loop
                // visit it instead of skipping it.
                words.remove(index);
                --index;
            }
            if (word.getNum_delta() >= 2) {
                reviewWords.add(word);
                words.remove(index);
                --index;
            }
            if (picked.size() >= count) break;
        }
        // The lookup connection closes here. The thread below opens its own LibDatabase to save
        // newWords, so the method returns without waiting for those writes.
        db.closeDatabase();
        // Store words that are not yet in the database off the calling thread
        new Thread(new Runnable(){

            @Override
            public void run() {
                LibDatabase libDatabase = new LibDatabase(context);
                for (WordEntryBase wordEntryBase : (ArrayList<WordEntryBase>) newWords) {
                    libDatabase.saveWord(wordEntryBase);
                }
                libDatabase.closeDatabase();
            }
        }).start();
        Collections.shuffle(picked);
        if (picked.size() < count) {
            Collections.shuffle(words);
            for (index = 0; index < words.size() && picked.size() < count; ++index) {
                picked.add((WordEntryBase)words.get(index));
            }
        }
        // When nothing was picked, the review words go through pickReviewWords, which ranks them
        // again by delta instead of only shuffling them.
        if (picked.size() == 0) {
            result = WordPicker.pickReviewWords(reviewWords, count);
        } else {
            result = picked;
            if (picked.size() < count) {
                Collections.shuffle(reviewWords);
                index = 0;
                do {
                    result = picked;
                    if (index >= reviewWords.size()) break;
                    result = picked;
                    if (picked.size() >= count) break;
                    picked.add((WordEntryBase)reviewWords.get(index));
                    ++index;
                } while (true);
            }
        }
        return result;
    }

    /**
     * Uses the same scheme with higher bounds: a delta above 2 and below 4 comes first, entries
     * left in words come next, and a delta of 4 or more comes last, with each group shuffled.
     * Deltas 2, 3, 5 with count 2 give the 3 and then the 2.
     */
    public static ArrayList<?> pickReviewWords(ArrayList<?> words, int count) {
        int index;
        ArrayList picked = new ArrayList();
        ArrayList wellKnown = new ArrayList();
        for (index = 0; index < words.size(); ++index) {
            WordEntryBase wordEntryBase = (WordEntryBase)words.get(index);
            if (wordEntryBase.getNum_delta() > 2 && wordEntryBase.getNum_delta() < 4) {
                picked.add(wordEntryBase);
                words.remove(index);
                --index;
            }
            if (wordEntryBase.getNum_delta() >= 4) {
                wellKnown.add(wordEntryBase);
                words.remove(index);
                --index;
            }
            if (picked.size() >= count) break;
        }
        Collections.shuffle(picked);
        if (picked.size() < count) {
            Collections.shuffle(words);
            for (index = 0; index < words.size() && picked.size() < count; ++index) {
                picked.add((WordEntryBase)words.get(index));
            }
        }
        if (picked.size() < count) {
            Collections.shuffle(wellKnown);
            for (index = 0; index < wellKnown.size() && picked.size() < count; ++index) {
                picked.add((WordEntryBase)wellKnown.get(index));
            }
        }
        return picked;
    }

    /**
     * Does nothing when any argument is null or the list is empty. Mode 1 (MODE_SPEAKING) keeps the
     * stored game percent, and every other mode keeps the stored speaking percent.
     */
    public static void updateLessonProgress(ArrayList<?> words, EntryProLesson entryProLesson, Context context, int mode) {
        if (context != null && words != null && words.size() != 0 && entryProLesson != null) {
            Iterator<?> iterator = words.iterator();
            int totalDelta = 0;
            int totalStars = 0;
            while (iterator.hasNext()) {
                GameWordEntry gameWordEntry = (GameWordEntry)iterator.next();
                totalDelta += gameWordEntry.getNum_delta();
                totalStars += gameWordEntry.getStar();
            }
            // The game percent treats 3 as a word's full delta and the speaking percent treats 5
            // as full stars, and float division keeps fractions. For 4 words with a delta total of
            // 6 and 10 stars, 6/12*100 = 50 and 10/20*100 = 50.
            double gamePercent = totalDelta / (words.size() * 3.0F) * 100.0F;
            double speakingPercent = totalStars / (words.size() * 5.0F) * 100.0F;
            // Only the percentage of the played mode is recalculated
            if (mode == 1) {
                gamePercent = entryProLesson.getPercent_game();
            } else {
                speakingPercent = entryProLesson.getPercent_speaking();
            }
            double percent = WordPicker.blendPercent(context, gamePercent, speakingPercent);
            // The int casts drop fractions, so 66.7 is stored as 66. The star and num_correct
            // fields receive the raw totals, not percentages.
            entryProLesson.setPercent_game((int)gamePercent);
            entryProLesson.setPercent_speaking((int)speakingPercent);
            entryProLesson.setPercent((int)percent);
            entryProLesson.setStar(totalStars);
            entryProLesson.setNum_correct(totalDelta);
            LibDatabase db = new LibDatabase(context);
            // The lesson is saved before updateCateProgress runs for its category id, so that call
            // comes after the new values are written.
            db.saveLesson(entryProLesson);
            db.updateCateProgress(entryProLesson.getCate_id());
            db.closeDatabase();
        }
    }

    /**
     * A list shorter than count comes back as the same object. Otherwise a new list copies the
     * first count entries, so changing it leaves the source alone.
     */
    public static ArrayList takeWords(ArrayList words, int count) {
        if (words.size() < count) {
            return words;
        }
        return new ArrayList(words.subList(0, count));
    }

}
