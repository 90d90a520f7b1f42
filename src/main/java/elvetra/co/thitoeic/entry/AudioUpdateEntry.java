/*
 * Mutable holder for seven int counters, each starting at 0 and exposed through a plain getter and
 * setter. No method derives one value from another, so callers must keep related values consistent
 * themselves.
 */
package elvetra.co.thitoeic.entry;

public class AudioUpdateEntry {
    int progress = 0;
    int read = 0;
    int time = 0;
    /**
     * Kept separately from time; setting either one never updates the other.
     */
    int time_ms = 0;
    int second_progress = 0;
    int totalRead = 0;
    int totalTime = 0;

    public int getProgress() {
        return progress;
    }

    public int getRead() {
        return read;
    }

    public int getSecond_progress() {
        return second_progress;
    }

    public int getTime() {
        return time;
    }

    public int getTime_ms() {
        return time_ms;
    }

    public int getTotalRead() {
        return totalRead;
    }

    public int getTotalTime() {
        return totalTime;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setRead(int read) {
        this.read = read;
    }

    public void setSecond_progress(int second_progress) {
        this.second_progress = second_progress;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public void setTime_ms(int time_ms) {
        this.time_ms = time_ms;
    }

    public void setTotalRead(int totalRead) {
        this.totalRead = totalRead;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }
}
