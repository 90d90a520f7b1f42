/*
 * Builds one lesson row by inflating the lesson layout into itself and showing the lesson's
 * description. It loads a PNG from the app's assets into the image and wires the play button to
 * play an MP3 asset through one MediaPlayer that the view owns. Both asset paths are built from
 * the lesson's category id and order, and the player is released when the view leaves the window.
 */
package app.ui;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.libs.AppResources;
import com.libs.entry.EntryProLesson;

import java.io.IOException;
import java.io.InputStream;

public class PlayableLessonView extends LinearLayout {
    public static final String TAG = "d";
    public final Context context;
    public EntryProLesson lesson;
    public TextView textView;

    public ImageView playButton;
    public ImageView image;
    public MediaPlayer mediaPlayer;

    public PlayableLessonView(final Context context, EntryProLesson lesson) {
        super(context);
        this.context = context;

        this.lesson = lesson;

        View.inflate(context, AppResources.LayoutIds.lessonItem, this);

        textView =  findViewById(AppResources.Ids.lessonDescription);
        textView.setText(this.lesson.getDes());

        image = findViewById(AppResources.Ids.lessonImage);
        // Order is appended twice: category 3, order 2 gives img/322.png.
        String pic = "img/" + this.lesson.getPhatamtienganh_cate_id() + this.lesson.getOrder() + this.lesson.getOrder() + ".png";
        try {
            InputStream istr = context.getAssets().open(pic);
            Drawable d = Drawable.createFromStream(istr, null);

            image.setImageDrawable(d);
            istr.close();
        } catch (IOException ignored) {
            // Without the image asset the row keeps its default image
        }
        // Bound whether or not the image loaded.
        playButton = (ImageView)findViewById(AppResources.Ids.lessonPlay);
        playButton.setOnClickListener(new OnClickListener(){

            @Override
            public void onClick(View v) {
                // Same scheme with an a after the category: category 3, order 2 gives
                // mp3/3a22.mp3.
                String filePath = "mp3/" + PlayableLessonView.this.lesson.getPhatamtienganh_cate_id() + "a" +  PlayableLessonView.this.lesson.getOrder() + PlayableLessonView.this.lesson.getOrder() + ".mp3";
                playAudio(filePath);
            }

        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Releasing here frees the native player; playAudio creates a new one if the view is
        // attached again.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public void hideViews() {
        textView.setVisibility(View.GONE);
        findViewById(AppResources.Ids.lessonDetails).setVisibility(View.GONE);
    }

    public void playAudio(String file) {
        if (mediaPlayer != null) {
            // Reset stops any sound already playing and lets the same player take a new source.
            mediaPlayer.reset();
        } else {
            mediaPlayer = new MediaPlayer();
        }
        try {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = new MediaPlayer();
            }
            AssetFileDescriptor fd = context.getAssets().openFd(file);
            // Offset and length select this asset's bytes within the descriptor the asset manager
            // returns.
            mediaPlayer.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            fd.close();
            // Synchronous prepare runs on the calling thread, which is the UI thread when reached
            // from the click listener.
            mediaPlayer.prepare();
            mediaPlayer.setVolume(1f, 1f);
            mediaPlayer.setLooping(false);
            mediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
