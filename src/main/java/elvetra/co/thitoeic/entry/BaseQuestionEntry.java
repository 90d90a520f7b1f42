/*
 * Mutable record for one question: its ids, options, text, media names, script, the correct answer
 * index and the user's chosen index. isRight compares those two indexes, and setScript rewrites
 * the NHAY_DON sequence into an apostrophe before storing the script.
 */
package elvetra.co.thitoeic.entry;

import java.util.ArrayList;

public class BaseQuestionEntry {
    /**
     * Every occurrence of this sequence is replaced with an apostrophe in setScript.
     */
    public static final String NHAY_DON = "&acirc;??";
    int id = 0;
    int type = 0;
    int parent = 0;

    /**
     * -1 marks no answer here and in userAnswer; isRight treats any negative answer as not right.
     */
    int answer = -1;
    int userAnswer = -1;
    ArrayList<String> options = new ArrayList<>();

    String question = "";
    String audio = "";

    String img = "";
    String script = "";

    boolean isFavorite = false;

    public int getAnswer() {
        return answer;
    }

    public String getAudio() {
        return audio;
    }

    public int getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public ArrayList<String> getOptions() {
        return options;
    }

    public int getParent() {
        return parent;
    }

    public String getQuestion() {
        return question;
    }

    public String getScript() {
        return script;
    }

    public int getType() {
        return type;
    }

    public int getUserAnswer() {
        return userAnswer;
    }

    public boolean isFavorite() {
        return isFavorite;
    }

    /**
     * Example: answer 2 with userAnswer 2 gives true; answer -1 gives false even when userAnswer
     * is also -1.
     */
    public boolean isRight() {
        if (answer >= 0) {
            return answer == userAnswer;
        } else {
            return false;
        }
    }

    public void setAnswer(int answer) {
        this.answer = answer;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public void setFavorite(boolean favorite) {
        isFavorite = favorite;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setOptions(ArrayList<String> options) {
        // Stores the given list object itself, so later changes the caller makes to it show
        // through getOptions.
        this.options = options;
    }

    public void setParent(int parent) {
        this.parent = parent;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public void setScript(String script) {
        // Replaces all matches of NHAY_DON; a null script makes replace throw
        // NullPointerException.
        this.script = script.replace(NHAY_DON,"'");
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserAnswer(int userAnswer) {
        this.userAnswer = userAnswer;
    }
}
