/*
 * Plays a local audio file with MediaPlayer and sends progress to a Handler supplied by the
 * caller. load() records the file, estimates its size and duration from an assumed bitrate, and
 * starts a thread that calls reportProgress until release(). play() then builds and starts the
 * player. reportProgress derives the real bitrate from the player's duration and sends an
 * AudioUpdateEntry with position, duration and percentages; playback completion sends
 * MSG_PLAYBACK_COMPLETE. reloadPlayerAtPosition copies the source to a numbered temp file and
 * swaps in a new player at the same position.
 */
package app.media;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import app.util4.StorageUtil;

import org.apache.commons.io.IOUtils;

import elvetra.co.thitoeic.entry.AudioUpdateEntry;

public class StreamingMediaPlayer {

    public final Context context;
    public static final String LOG_TAG = "StreamingMediaPlayer";

    public static final int MSG_PLAYBACK_COMPLETE = 100;

    public static final int KILOBYTE = 1024;
    public static final String CACHE_FILE_NAME = "cachemedia.mp3";

    /**
     * Assumed rate for the first estimate in load(); reportProgress replaces it with the rate
     * measured from file size and player duration.
     */
    public int bitrateKbps = 26;//kps

    /**
     * load() sets this equal to totalKb, so the secondary progress reads 100% for a file already
     * on disk.
     */
    public int readKb = 0;
    public static final int MAX_PERCENT_BUFFER = 80;

    public MediaPlayer mediaPlayer;
    public File sourceFile;

    /**
     * Bound to the Looper of the thread that builds this object, so posted restarts and ticks run
     * there.
     */
    public final Handler restartHandler = new Handler();
    /**
     * Suffix of the temp file names; the reset at the start of reloadPlayerAtPosition keeps the
     * values used between 0 and 9.
     */
    public int playerRevision = 0;

    public int durationSec;
    public int totalKb;

    public Handler progressHandler;


    public StreamingMediaPlayer(Context context, View view, Handler baseHandler) {
        this.context = context;
        this.progressHandler = baseHandler;
    }

    /**
     * Returns a prepared player. If setting the source or preparing fails, the player is released
     * before the exception propagates. Android allows the descriptor to be closed once
     * setDataSource returns.
     */
    public final MediaPlayer createPlayer(File firstFileToPlay) throws IOException {
        MediaPlayer player = new MediaPlayer();
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                // Returning false makes MediaPlayer also call the completion listener, so an error
                // also rewinds and sends MSG_PLAYBACK_COMPLETE.
                return false;
            }
        });

        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Rewinds so that the next start plays from the beginning.
                mp.seekTo(0);
                Message message = progressHandler.obtainMessage();
                message.what = MSG_PLAYBACK_COMPLETE;
                progressHandler.sendMessage(message);
            }
        });
        boolean prepared = false;
        try {
            FileInputStream fis = new FileInputStream(firstFileToPlay);
            try {
                player.setDataSource(fis.getFD());
            } finally {
                fis.close();
            }
            player.prepare();
            prepared = true;
        } finally {
            if (!prepared) {
                player.release();
            }
        }
        return player;
    }

    public void scheduleRestart() {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                reloadPlayerAtPosition();
            }
        };
        // Runs the reload on restartHandler's thread, not on the caller's thread.
        restartHandler.post(runnable);
    }

    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    /**
     * Volatile because the thread started by load() polls it; setting it true ends that loop.
     */
    public volatile boolean released;

    public void release() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
            } catch (Exception e) {

            } finally {
                mediaPlayer.release();
            }
            mediaPlayer = null;
        }
        this.released = true;
    }

    public void pause() {
        try {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Called in a loop by the thread from load(). Example: with totalKb 500 at 32 kbps,
     * durationSec = 512000/1000*8/32 = 128, and a position of 64 s gives progress 50.
     */
    public final void reportProgress() {
        if (released)
            return;

        int currentPosition = 0;
        AudioUpdateEntry entry = new AudioUpdateEntry();

        try {
            if (mediaPlayer != null) {
                currentPosition = mediaPlayer.getCurrentPosition();
            }

            if (mediaPlayer != null) {
                entry.setTime_ms(currentPosition);
                entry.setTime(currentPosition / 1000);
                // File bits over playback seconds, e.g. 480000 bytes over 120 s gives
                // 3840000/1000/120 = 32 kbps.
                bitrateKbps = (int) ((sourceFile.length() * 8L) / 1000f / (mediaPlayer.getDuration() / 1000f));
            }
        } catch (Exception e) {
            // Any player exception skips this whole tick, including the message and the call
            // below.
            return;
        }

        durationSec = (int) (((totalKb * KILOBYTE) / 1000f * 8f) / bitrateKbps);
        entry.setTotalTime(durationSec);
        entry.setRead(readKb);
        entry.setTotalRead(totalKb);

        try {
            if (mediaPlayer != null) {
                entry.setProgress((int) ((currentPosition / 1000f) / durationSec * 100));
            }
        } catch (Exception e) {

        }

        // With totalKb 0 the float division gives NaN, which casts to 0.
        entry.setSecond_progress((int) (readKb / (float) totalKb * 100));

        Message message = progressHandler.obtainMessage();
        message.obj = entry;
        progressHandler.sendMessage(message);

        app.util4.AppUtils.sleepMillis(300);
    }

    /**
     * Copies the temp cache file into the audio folder under destinationFileName. If no cache file
     * is found, nothing is copied, and every error is swallowed. Each stream is closed on its own
     * so that one failed close does not skip the other.
     */
    public void copyCacheTo(String destinationFileName) {
        FileInputStream fis = null;
        FileOutputStream fos = null;
        try {
            File tempMusic = StorageUtil.findCacheFile(context, AppConstants.TEMP_AUDIO_DIR_NAME, this.CACHE_FILE_NAME);
            File f2 = StorageUtil.createCacheFile(context, AppConstants.AUDIO_DIR_NAME, destinationFileName);

            if (tempMusic != null) {
                fis = new FileInputStream(tempMusic);
                fos = new FileOutputStream(f2);
                IOUtils.copy(fis, fos);
            }

        } catch (Exception e) {

        }

        if (fis != null) {
            try {
                fis.close();
            } catch (Exception e) {
            }
        }

        if (fos != null) {
            try {
                fos.close();
            } catch (Exception e) {
            }
        }
    }

    public void seekToPercent(int percent) {
        if (released)
            return;

        if (mediaPlayer == null)
            return;
        // Maps a percent onto the estimated duration, e.g. 25% of 200 s gives 50000 ms; targets at
        // or past the player's real duration are ignored.
        float p = (percent / 100f) * durationSec;
        int newPosition = (int) (p * 1000);

        try {
            if (newPosition < mediaPlayer.getDuration()) {
                mediaPlayer.seekTo(newPosition);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Takes milliseconds directly and sends a progress update at once, on the calling thread.
     */
    public void seekTo2(int newPosition) {
        if (released)
            return;

        if (mediaPlayer == null)
            return;

        try {
            if (newPosition < mediaPlayer.getDuration()) {
                mediaPlayer.seekTo(newPosition);
                reportProgress();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Requires load() first to set sourceFile. If creating or starting the player fails, the
     * source file is deleted.
     */
    public void play() {
        if (sourceFile != null) {
            try {
                if (sourceFile.exists()) {
                    mediaPlayer = createPlayer(sourceFile);
                    mediaPlayer.setLooping(false);
                    mediaPlayer.start();
                    scheduleProgressUpdate();
                }
            } catch (Exception e) {
                sourceFile.delete();
                e.toString();
            }
        }
    }

    /**
     * Re-posts itself every second only while playing and not released; once playback pauses or
     * ends it stops, and it must be called again to resume.
     */
    public void scheduleProgressUpdate() {
        if (released) return;
        if (!mediaPlayer.isPlaying()) return;

        Runnable updater = new Runnable() {
            @Override
            public void run() {
                scheduleProgressUpdate();
            }
        };

        restartHandler.postDelayed(updater, 1000);
    }

    public String sourcePath;

    /**
     * Estimates duration from the byte length, e.g. 160000 bytes at 26 kbps gives 1280/26 = 49 s.
     * Clearing released lets a reused instance loop again. Each call starts another thread, even
     * when the file is missing and the estimates keep their old values.
     */
    public void load(String sourceFileToPlay) {
        released = false;
        sourceFile = new File(sourceFileToPlay);
        this.sourcePath = sourceFileToPlay;
        try {
            File sourceFile = new File(sourceFileToPlay);
            if (sourceFile.exists()) {
                double fileLength = sourceFile.length();
                this.totalKb = (int) (fileLength / KILOBYTE);
                this.durationSec = (int) (((fileLength / 1000.0) * 8) / bitrateKbps);
                this.readKb = totalKb;
            }
        } catch (Exception e) {
            return;
        }

        // Update time for player
        Runnable updater = new Runnable() {
            @Override
            public void run() {
                while (!released) {
                    reportProgress();
                }
            }
        };

        new Thread(updater).start();
    }

    /**
     * Returns early when the player's duration is within 2 s of durationSec, e.g. 118 s against
     * 120. Otherwise it rebuilds the player from a fresh copy of sourceFile, keeping the position
     * and the playing state.
     */
    public final void reloadPlayerAtPosition() {
        if (this.playerRevision == 10) {
            this.playerRevision = 0;
        }

        try {
            if (released) {
                return;
            }

            float percentRead = (mediaPlayer.getDuration() / 1000f);
            if (percentRead >= durationSec - 2) {
                return;
            }

            boolean wasPlaying = mediaPlayer.isPlaying();
            int curPosition = mediaPlayer.getCurrentPosition();

            File tempFile = StorageUtil.createCacheFile(context, AppConstants.TEMP_AUDIO_DIR_NAME, "playingMedia" + (this.playerRevision++) + ".mp3");

            AppUtils.copyFile(sourceFile, tempFile);
            // The old player stays paused until the new one is prepared, so if createPlayer
            // throws, mediaPlayer still refers to the old player.
            MediaPlayer oldPlayer = mediaPlayer;
            oldPlayer.pause();
            mediaPlayer = createPlayer(tempFile);
            oldPlayer.release();
            mediaPlayer.seekTo(curPosition);

            // Starts playback again if it was playing, or if the seek landed within 1 s of the new
            // end.
            boolean canPlay = (mediaPlayer.getDuration() - mediaPlayer.getCurrentPosition()) <= 1000;
            if (wasPlaying || canPlay) {
                mediaPlayer.start();
            }

            // The copy just made is removed only when the VM exits; any leftover file with the
            // next revision's name is deleted now.
            tempFile.deleteOnExit();

            File newTempFile = StorageUtil.findCacheFile(context, AppConstants.TEMP_AUDIO_DIR_NAME, "playingMedia" + this.playerRevision + ".mp3");
            if (newTempFile != null) {
                newTempFile.delete();
            }

        } catch (Exception e) {
            e.toString();
        }
    }

}
