/*
 * Mutable data for one recent-chat row: RecentChatAdapter formats the title, subtitle and path
 * into the row's text views, and id doubles as the adapter's item id.
 */
package app.chat;

public class RecentChatItem {
    private int id;
    private String title;
    private String subtitle;
    private String path;

    public RecentChatItem(int id, String title, String subtitle, String path) {
        this.id = id;
        this.title = title;
        this.subtitle = subtitle;
        this.path = path;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public int getId() {
        return id;
    }

    public String getPath() {
        return path;
    }

    public String getTitle() {
        return title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
