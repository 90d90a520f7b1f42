/*
 * One word row in a practice list. The constructor inflates the row layout, caches its child
 * views, the default name size and the play-button visibility, and installs click handlers. bind
 * then fills the row from a GameWordEntry and switches the layout by the entry's character value
 * 0, 1 or 2. Clicks toggle the entry's recording flag, animate the MySpeaker view, and report
 * starts, stops, playback and speech requests to the hosting Context when it implements
 * WordListener. Favorite taps write straight to the favorites database through the entry.
 */
package app.ui;

import android.content.Context;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.libs.AppResources;
import com.libs.entry.GameWordEntry;
import com.dordalia.BaseActivityPro;
import com.dordalia.MySpeaker;

public class WordItemView extends LinearLayout {
    public static final String TAG = "e";
    public final Context context;

    /**
     * Set on every bind, even with a null entry; when false, every click handler except the
     * favorite one returns at once.
     */
    public boolean interactive;
    public View recordArea;
    public TextView nameView;
    public TextView meanView;
    public TextView proView;
    public TextView indexView;
    public ImageView favoriteView;
    public ImageView playButton, speakButton;
    public TextView speakLabel;
    public View cardFrame;

    public MySpeaker speaker;

    public GameWordEntry entry;

    public ImageView star1, star2, star3, star4, star5;

    /**
     * Stays -1 until bind receives a non-null entry; the speak and play handlers pass it to the
     * listener.
     */
    public int position = -1;

    public int defaultColor;

    /**
     * Captured from the inflated layout so a character 0 bind can undo the 15sp size and hidden
     * play button left by a character 1 or 2 bind on a recycled view.
     */
    private float defaultNameSize;
    private int defaultPlayVisibility;

    public WordItemView(Context context) {
        super(context);
        inflate(context, AppResources.LayoutIds.wordItem, this);
        this.context = context;

        int color1 = context.getResources().getColor(AppResources.ColorIds.speakerColor);
        defaultColor = context.getResources().getColor(AppResources.ColorIds.nameText);
        recordArea = findViewById(AppResources.Ids.recordArea);
        cardFrame = findViewById(AppResources.Ids.cardFrame);
        nameView = findViewById(AppResources.Ids.wordName);
        meanView = findViewById(AppResources.Ids.wordMean);
        proView = findViewById(AppResources.Ids.wordPro);
        indexView = findViewById(AppResources.Ids.wordIndex);
        speakLabel = findViewById(AppResources.Ids.speakLabel);

        playButton = findViewById(AppResources.Ids.playButton);
        speakButton = findViewById(AppResources.Ids.speakButton);
        defaultNameSize = nameView.getTextSize();
        defaultPlayVisibility = playButton.getVisibility();

        speaker = findViewById(AppResources.Ids.speaker);
        speaker.setColors(color1, -1692114);
        speaker.setLevelColor(-1692114);
        speaker.setStateColors(-921103, -921103);

        View playButton1 = findViewById(AppResources.Ids.wordRow);
        // Routes a tap on the whole row through performClick so the target's own interactive and
        // idle checks still run: characters 0 and 1 go to the record area, anything else to the
        // play button.
        playButton1.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                if (!isInteractive(WordItemView.this)) {
                    return;
                }
                if (entry.getCharacter() == 1 || entry.getCharacter() == 0) {
                    recordArea.performClick();
                } else {
                    playButton.performClick();
                }
            }
        });

        recordArea.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                if (!isInteractive(WordItemView.this)) {
                    return;
                }
                // While not idle a tap never starts recording: it forces the flag off and reports
                // a stop instead.
                if (!BaseActivityPro.isIdle()) {
                    entry.setRecording(false);
                    notifyListenerStop();
                    return;
                }
                // Toggling off reports a stop; toggling on asks the listener, and the speaker
                // animation starts only if onStartRecording returns true. Without a WordListener
                // host the flag stays set although nothing listens.
                entry.setRecording(!entry.isRecording());
                if (!entry.isRecording()) {
                    notifyListenerStop();
                    return;
                }
                if (context instanceof WordListener) {
                    if (((WordListener) context).onStartRecording(entry)) {
                        speaker.startListening();
                    }
                }
            }
        });

        playButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (!isInteractive(WordItemView.this)) {
                    return;
                }
                if (!BaseActivityPro.isIdle()) {
                    entry.setRecording(false);
                    notifyListenerStop();
                    return;
                }
                if (context instanceof WordListener) {
                    // The request is posted 100 ms later on the current thread's looper, and entry
                    // and position are read when it runs, so a row rebound within that time plays
                    // its new entry. Character 2 rows are played by list position, others by their
                    // entry.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            if (entry.getCharacter() == 2) {
                                ((WordListener) context).onPlayPosition(position);
                                return;
                            }
                            ((WordListener) context).onPlayEntry(entry);
                        }
                    }, 100);
                }
            }
        });
        // Same interactive and idle guards as the play button; speech is then requested from the
        // listener by position.
        speakButton.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                if (!isInteractive(WordItemView.this)) {
                    return;
                }
                if (!BaseActivityPro.isIdle()) {
                    entry.setRecording(false);
                    notifyListenerStop();
                    return;
                }
                if (context instanceof WordListener) {
                    ((WordListener) context).onSpeak(position, null);
                }
            }
        });
        star1 = findViewById(AppResources.Ids.star1);
        star2 = findViewById(AppResources.Ids.star2);
        star3 = findViewById(AppResources.Ids.star3);
        star4 = findViewById(AppResources.Ids.star4);
        star5 = findViewById(AppResources.Ids.star5);

        favoriteView = findViewById(AppResources.Ids.favorite);
        // Not gated by interactive or idle state: each tap flips the flag, swaps the icon and
        // persists the change at once.
        favoriteView.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                entry.setFavorite(!entry.isFavorite());
                if (entry.isFavorite()) {
                    favoriteView.setImageResource(AppResources.Drawables.favoriteOn);
                } else {
                    favoriteView.setImageResource(AppResources.Drawables.favoriteOff);
                }
                entry.updateItSelfToFavDB(context);
            }
        });

    }

    /**
     * These static accessors read the given view's fields directly, so before the first bind with
     * a non-null entry entryOf returns null and positionOf returns -1.
     */
    public static boolean isInteractive(WordItemView that) {
        return that.interactive;
    }

    public static GameWordEntry entryOf(WordItemView that) {
        return that.entry;
    }

    public static ImageView favoriteButtonOf(WordItemView that) {
        return that.favoriteView;
    }

    public static ImageView playButtonOf(WordItemView that) {
        return that.playButton;
    }

    public static MySpeaker speakerOf(WordItemView that) {
        return that.speaker;
    }

    public static int positionOf(WordItemView that) {
        return that.position;
    }

    public static Context contextOf(WordItemView that) {
        return that.context;
    }

    public static void stopFrom(WordItemView that) {
        that.notifyListenerStop();
    }

    public int getPosition() {
        return position;
    }

    public String getWordName() {
        return entry.getName();
    }

    /**
     * -1 is a sentinel, not a color: it restores the layout's name color and also stops the
     * speaker animation; any other value only recolors the name.
     */
    public void setNameColor(int color) {
        if (color == -1) {
            nameView.setTextColor(defaultColor);
            speaker.stopListening();
        } else {
            nameView.setTextColor(color);
        }
    }

    /**
     * interactive is stored before the null check, so a null entry updates only that flag and
     * leaves the old content shown. Each branch resets the visibilities it uses because rows are
     * recycled across entries; a character outside 0 to 2 only hides the speak and favorite
     * buttons and keeps the rest from the previous bind.
     */
    public void bind(GameWordEntry e, int pos, boolean i) {
        this.interactive = i;
        if (e == null) {
            return;
        }
        this.entry = e;
        this.position = pos;
        nameView.setText(this.entry.getName_display());
        meanView.setText(this.entry.getMean());
        proView.setText(e.getPro());
        speakButton.setVisibility(View.GONE);
        favoriteView.setVisibility(View.GONE);

        if (this.entry.getCharacter() == 0) {
            indexView.setVisibility(View.VISIBLE);
            cardFrame.setVisibility(View.GONE);
            recordArea.setVisibility(View.VISIBLE);

            meanView.setVisibility(View.VISIBLE);
            // getTextSize gives pixels, so the cached size is restored in pixels, not sp.
            nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultNameSize);
            playButton.setVisibility(defaultPlayVisibility);
            // Integer addition happens before string concatenation, so position 4 shows 5, not 41.
            indexView.setText(position + 1 + "");
            speakLabel.setVisibility(GONE);
            // The speak button appears only once the entry has at least one star.
            if (this.entry.getStar() > 0) {
                speakButton.setVisibility(View.VISIBLE);
            }
            favoriteView.setVisibility(View.VISIBLE);
            if (entry.isFavorite()) {
                favoriteView.setImageResource(AppResources.Drawables.favoriteOn);
            } else {
                favoriteView.setImageResource(AppResources.Drawables.favoriteOff);
            }
        } else if (this.entry.getCharacter() == 1) {
            indexView.setVisibility(View.GONE);
            cardFrame.setVisibility(View.VISIBLE);
            recordArea.setVisibility(View.VISIBLE);
            meanView.setVisibility(View.GONE);
            nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0F);
            if (this.entry.getStar() > 0) {
                speakButton.setVisibility(View.VISIBLE);
            }
            playButton.setVisibility(View.GONE);
            speakLabel.setVisibility(View.VISIBLE);
            speakLabel.setText("You speak");

        } else if (this.entry.getCharacter() == 2) {
            indexView.setVisibility(View.GONE);
            cardFrame.setVisibility(View.VISIBLE);
            recordArea.setVisibility(View.GONE);
            meanView.setVisibility(View.GONE);
            nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0F);
            playButton.setVisibility(View.VISIBLE);
            playButton.setImageResource(AppResources.Drawables.playIcon);
            speakLabel.setVisibility(View.VISIBLE);
            speakLabel.setText(entry.getPerson() + " speak");
        }
        updateStars();
        // The animation follows the entry's recording flag, so a recycled row does not keep
        // animating for another word.
        if (this.entry.isRecording()) {
            speaker.startListening();
        } else {
            speaker.stopListening();
        }
    }

    /**
     * Star n is selected when the entry has at least n stars: 3 selects the first three, values
     * above 5 select all five, 0 or below selects none. Needs a bound entry.
     */
    public final void updateStars() {
        findViewById(AppResources.Ids.starsContainer).setVisibility(View.VISIBLE);
        star1.setSelected(this.entry.getStar() >= 1);
        star2.setSelected(this.entry.getStar() >= 2);
        star3.setSelected(this.entry.getStar() >= 3);
        star4.setSelected(this.entry.getStar() >= 4);
        star5.setSelected(this.entry.getStar() >= 5);
    }

    /**
     * Does nothing unless the hosting Context implements WordListener.
     */
    public final void notifyListenerStop() {
        if (context instanceof WordListener) {
            ((WordListener) context).onStopRecording();
        }
    }

}
