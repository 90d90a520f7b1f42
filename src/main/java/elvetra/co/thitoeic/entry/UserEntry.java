/*
 * Mutable per-question user record: answer text, answer state, index, note, an extra string, and
 * editable and favorite flags. The constructor that takes a BaseQuestionEntry copies its id into
 * lesson_id, along with its type and favorite flag; with null, or with the no-argument
 * constructor, lesson_id and type keep their default of 1.
 */
package elvetra.co.thitoeic.entry;

public class UserEntry {
    int id = 0;
    int lesson_id = 1;
    int type = 1;
    int index = 0;
    String answer = "";
    int answer_state = 0;
    String note = "";
    String other = "";
    boolean editable = false;

    public UserEntry(BaseQuestionEntry entry){
        // A null entry leaves every field at its default.
        if(entry != null){
            // lesson_id takes the entry's own id, not its parent.
            lesson_id = entry.getId();
            type = entry.getType();
            isFavorite = entry.isFavorite();
        }
    }

    public UserEntry() {
    }

    /**
     * Declared below the constructors, but field initializers run before any constructor body, so
     * the favorite flag copied there is not reset to false.
     */
    boolean isFavorite = false;

    public String getAnswer() {
        return answer;
    }

    public int getAnswer_state() {
        return answer_state;
    }

    public int getIndex() {
        return index;
    }

    public int getLesson_id() {
        return lesson_id;
    }

    public String getNote() {
        return note;
    }

    public String getOther() {
        return other;
    }

    public int getType() {
        return type;
    }

    public boolean isEditable() {
        return editable;
    }

    public boolean isFavorite() {
        return isFavorite;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setAnswer_state(int answer_state) {
        this.answer_state = answer_state;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public void setFavorite(boolean favorite) {
        isFavorite = favorite;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setLesson_id(int lesson_id) {
        this.lesson_id = lesson_id;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setOther(String other) {
        this.other = other;
    }

    public void setType(int type) {
        this.type = type;
    }
}
