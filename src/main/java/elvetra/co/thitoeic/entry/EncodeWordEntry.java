/*
 * Mutable record holding an id, two byte arrays and a string, with plain getters and setters.
 */
package elvetra.co.thitoeic.entry;

public class EncodeWordEntry {
    String id = "";
    /**
     * Both arrays stay null until set; the getters return the stored array objects themselves.
     */
    byte[] content = null;
    byte[] audio = null;
    String strContent = "";

    public byte[] getAudio() {
        return audio;
    }

    public byte[] getContent() {
        return content;
    }

    public String getId() {
        return id;
    }

    public String getStrContent() {
        return strContent;
    }

    public void setAudio(byte[] audio) {
        this.audio = audio;
    }

    public void setContent(byte[] content) {
        this.content = content;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setStrContent(String strContent) {
        this.strContent = strContent;
    }
}
