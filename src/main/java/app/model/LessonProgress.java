/*
 * Holds a lesson's progress in public fields on top of EntryProLesson and exposes them through
 * getters and setters. The overridden num_correct and total_word accessors read and write this
 * class's own numCorrect and totalWord fields. Values set here are therefore what later
 * getNum_correct and getTotal_word calls return.
 */
package app.model;

import com.libs.entry.EntryProLesson;

public class LessonProgress
extends EntryProLesson {
    /**
     * All counters start at 0 and done starts false, so a new lesson reads as untouched.
     */
    public boolean done = false;
    public int numCorrect = 0;
    public int position = 0;
    public int score = 0;
    public String title = "";
    public int totalWord = 0;
    public int total = 0;

    public int getPosition() {
        return this.position;
    }

    public int getScore() {
        return this.score;
    }

    public String getTitle() {
        return this.title;
    }

    public boolean isDone() {
        return this.done;
    }

    public void setDone(boolean done) {
        this.done = done;
    }

    @Override
    public int getNum_correct() {
        return this.numCorrect;
    }

    @Override
    public int getTotal_word() {
        return this.totalWord;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    @Override
    public void setNum_correct(int numCorrect) {
        this.numCorrect = numCorrect;
    }

    @Override
    public void setTotal_word(int totalWord) {
        this.totalWord = totalWord;
    }
}
