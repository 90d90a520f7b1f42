/*
 * Mutable value holder that pairs a boolean flag with a label string and a value string; fields
 * are stored as given, with no null checks or validation.
 */
package app.chat;

public class LabeledFlag {

    private boolean flag;
    private String label;
    private String value;

    public LabeledFlag(boolean flag, String label, String value) {
        this.flag = flag;
        this.label = label;
        this.value = value;
    }

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
