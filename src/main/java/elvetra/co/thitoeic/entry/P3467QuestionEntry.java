/*
 * Question entry that also carries a list of child BaseQuestionEntry objects, starting empty.
 */
package elvetra.co.thitoeic.entry;

import java.util.ArrayList;

public class P3467QuestionEntry extends BaseQuestionEntry {
    ArrayList<BaseQuestionEntry> baseQuestions = new ArrayList<>();

    public ArrayList<BaseQuestionEntry> getBaseQuestions() {
        return baseQuestions;
    }

    public void setBaseQuestions(ArrayList<BaseQuestionEntry> baseQuestions) {
        this.baseQuestions = baseQuestions;
    }
}
