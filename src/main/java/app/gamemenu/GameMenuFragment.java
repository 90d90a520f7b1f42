/*
 * Builds a vocabulary-game menu from the host activity's intent and starts the chosen game
 * activity. onCreateView reads the word list, lesson entry and optional per-game on/off flags and
 * messages, then wires one tile per game, locks or annotates tiles, and binds the sound and music
 * toggles. Every game launch copies all host intent extras into the game's intent, so the games
 * receive the same data this menu got. A single looping MediaPlayer is shared by
 * startBackgroundMusic, the sound toggles and the onPause/onResume/onDestroy lifecycle methods.
 * onResume also re-reads the per-game counts from GameSettings, so values change after returning
 * from a game.
 */
package app.gamemenu;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.game.GameDialogs;
import com.libs.AppResources;
import settings.GameSettings;

import com.games.beca.GameBecaActivity;
import com.games.echtuvung1.GameEch1Activity;
import com.games.echtuvung2.GameEch2Activity;
import com.games.echtuvung3.GameEch3Activity;
import com.games.echtuvung_audio_lesson.GameEchAudioLessonActivity;
import com.games.thunghang.GameThungHangActivity;
import com.libs.entry.EntryProLesson;
import com.libs.entry.GameWordEntry;

import java.util.ArrayList;

/**
 * Khung menu tro choi ech tu vung.
 * Chua 6 game (beca, beca2, ech1, ech2, ech3, thung hang). Lay danh sach tu tu Activity,
 * co cai dat bat/tat am thanh va nhac nen, kiem tra gioi han mo game.
 */
public class GameMenuFragment extends Fragment {
    public static final String TAG = "a";

    /**
     * Background player, or null before the first start and after onDestroy; the sound toggles and
     * lifecycle methods all pause, restart or release this one instance.
     */
    public MediaPlayer bgPlayer;
    public EntryProLesson entry;
    public View rootView;
    /**
     * Word list taken from the host intent; a null or empty list makes onCreateView close the
     * activity, and launchGame checks it again before starting any game.
     */
    public ArrayList<GameWordEntry> entries = new ArrayList<GameWordEntry>();
    /**
     * Optional per-game message strings; a non-empty entry marks that game's tile as unavailable
     * and shows a message view; index 0 is not read by showLockMessages.
     */
    public String[] onOffMessages;
    public CheckBox soundCheckBox;
    public CheckBox musicCheckBox;
    public LinearLayout soundRow;
    public LinearLayout musicRow;
    /**
     * Optional per-game switches, where 0 locks a game; order is beca, ech1, beca2, ech2, thung
     * hang, ech3 at indices 0 to 5.
     */
    public int[] onOffGames;

    public LinearLayout becaLayout;
    public LinearLayout beca2Layout;
    public LinearLayout ech1Layout;
    public LinearLayout ech2Layout;
    public LinearLayout ech3Layout;
    public LinearLayout thungHangLayout;

    public TextView becaCountText;
    public TextView beca2CountText;
    public TextView ech1CountText;
    public TextView ech2CountText;
    public TextView ech3CountText;
    public TextView thungHangCountText;

    public TextView becaLockText;
    public TextView beca2LockText;
    public TextView ech1LockText;
    public TextView ech2LockText;
    public TextView ech3LockText;
    public TextView thungHangLockText;

    public ImageView becaIcon;
    public ImageView beca2Icon;
    public ImageView ech1Icon;
    public ImageView ech2Icon;
    public ImageView ech3Icon;
    public ImageView thungHangIcon;

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them; all
     * setup happens in onCreateView.
     */
    public GameMenuFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching, because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(AppResources.LayoutResources.fragment_game_menu, container, false);
        // Unchecked cast; the caller must put an ArrayList of GameWordEntry under "entries".
        entries = (ArrayList<GameWordEntry>) getActivity().getIntent().getExtras().getSerializable("entries");

        entry = (EntryProLesson) getActivity().getIntent().getSerializableExtra("entry");
        // Without a lesson entry or at least one word no game can run, so the host activity is
        // closed and no view is returned; the view fields then stay null, which is why onResume
        // null-checks them.
        if (entry == null || entries == null || entries.size() == 0) {
            getActivity().finish();
            return null;
        }

        // The title view lives in the activity's layout, not in this fragment's, so it is looked
        // up through the activity.
        TextView text = (TextView) getActivity().findViewById(AppResources.IdResources.title_text);
        // The title is replaced by the entry name only when the entry's meaning is empty;
        // otherwise it is left as the activity set it.
        if (entry.getMean().equals("")) {
            text.setText(entry.getName());
        }
        // Music starts at creation only when sound is enabled; otherwise the player stays null
        // until the sound toggle starts it.
        if (GameSettings.isSoundEnabled(getActivity())) {
            startBackgroundMusic();
        }

        becaIcon = (ImageView) rootView.findViewById(AppResources.IdResources.beca_icon);
        beca2Icon = (ImageView) rootView.findViewById(AppResources.IdResources.beca2_icon);
        ech1Icon = (ImageView) rootView.findViewById(AppResources.IdResources.ech1_icon);
        ech2Icon = (ImageView) rootView.findViewById(AppResources.IdResources.ech2_icon);
        ech3Icon = (ImageView) rootView.findViewById(AppResources.IdResources.ech3_icon);
        thungHangIcon = (ImageView) rootView.findViewById(AppResources.IdResources.thung_hang_icon);

        becaLockText = (TextView) rootView.findViewById(AppResources.IdResources.beca_lock_text);
        beca2LockText = (TextView) rootView.findViewById(AppResources.IdResources.beca2_lock_text);
        ech1LockText = (TextView) rootView.findViewById(AppResources.IdResources.ech1_lock_text);
        ech2LockText = (TextView) rootView.findViewById(AppResources.IdResources.ech2_lock_text);
        ech3LockText = (TextView) rootView.findViewById(AppResources.IdResources.ech3_lock_text);
        thungHangLockText = (TextView) rootView.findViewById(AppResources.IdResources.thung_hang_lock_text);

        becaCountText = (TextView) rootView.findViewById(AppResources.IdResources.beca_count_text);
        beca2CountText = (TextView) rootView.findViewById(AppResources.IdResources.beca2_count_text);
        ech1CountText = (TextView) rootView.findViewById(AppResources.IdResources.ech1_count_text);
        ech2CountText = (TextView) rootView.findViewById(AppResources.IdResources.ech2_count_text);
        ech3CountText = (TextView) rootView.findViewById(AppResources.IdResources.ech3_count_text);
        thungHangCountText = (TextView) rootView.findViewById(AppResources.IdResources.thung_hang_count_text);

        // Counts come from GameSettings; the same values are read again in onResume so they stay
        // current after a game finishes.
        becaCountText.setText("" + GameSettings.getBecaCount(getActivity()));
        beca2CountText.setText("" + GameSettings.getBeca2Count(getActivity()));
        ech1CountText.setText("" + GameSettings.getEch1Count(getActivity()));
        ech2CountText.setText("" + GameSettings.getEch2Count(getActivity()));
        ech3CountText.setText("" + GameSettings.getEch3Count(getActivity()));
        thungHangCountText.setText("" + GameSettings.getThungHangCount(getActivity()));

        becaLayout = (LinearLayout) rootView.findViewById(AppResources.IdResources.beca_layout);
        beca2Layout = (LinearLayout) rootView.findViewById(AppResources.IdResources.beca2_layout);
        ech1Layout = (LinearLayout) rootView.findViewById(AppResources.IdResources.ech1_layout);
        ech2Layout = (LinearLayout) rootView.findViewById(AppResources.IdResources.ech2_layout);
        ech3Layout = (LinearLayout) rootView.findViewById(AppResources.IdResources.ech3_layout);
        thungHangLayout = (LinearLayout) rootView.findViewById(AppResources.IdResources.thung_hang_layout);

        onOffGames = getActivity().getIntent().getIntArrayExtra("ON_OFF_GAME");
        onOffMessages = getActivity().getIntent().getStringArrayExtra("ON_OFF_GAME_MESS");

        // When both arrays are given they must have equal length, or the activity is closed; if
        // either one is missing no check is made and the missing one is ignored later.
        if (onOffMessages != null && onOffGames != null && onOffGames.length != onOffMessages.length) {
            getActivity().finish();
            return null;
        }

        // Conversation mode shows only the two audio-lesson buttons and hides the standard game
        // tiles.
        if (getActivity().getIntent().getBooleanExtra("IS_GAME_CONVERSATION", false)) {
            rootView.findViewById(AppResources.IdResources.conversation_games_layout).setVisibility(View.VISIBLE);
            rootView.findViewById(AppResources.IdResources.default_games_layout).setVisibility(View.GONE);
            rootView.findViewById(AppResources.IdResources.audio_lesson_new_frog_button).setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent showGame = new Intent(getActivity(), GameEchAudioLessonActivity.class);
                    // The flag is written before the host extras are copied, so a host extra with
                    // the same key would replace it.
                    showGame.putExtra("IS_GAME_NEW_FROG1", true);
                    showGame.putExtras(getActivity().getIntent().getExtras());
                    startActivity(showGame);
                }
            });
            rootView.findViewById(AppResources.IdResources.audio_lesson_button).setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent showGame = new Intent(getActivity(), GameEchAudioLessonActivity.class);
                    // Same launch as the button above, but with the flag false, so the
                    // audio-lesson activity can tell the two buttons apart.
                    showGame.putExtra("IS_GAME_NEW_FROG1", false);
                    showGame.putExtras(getActivity().getIntent().getExtras());
                    startActivity(showGame);
                }
            });
        } else {
            rootView.findViewById(AppResources.IdResources.conversation_games_layout).setVisibility(View.GONE);
            rootView.findViewById(AppResources.IdResources.default_games_layout).setVisibility(View.VISIBLE);
        }

        // Each tile opens its game; applyLockedGames below removes these listeners for locked
        // games.
        becaLayout.setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(View v) {
                startBeca();
            }
        });
        beca2Layout.setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(View v) {
                startBeca2();
            }
        });
        ech1Layout.setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(View v) {
                startEch1();
            }
        });
        ech2Layout.setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(View v) {
                startEch2();
            }
        });
        ech3Layout.setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(View v) {
                startEch3();
            }
        });
        thungHangLayout.setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(View v) {
                startThungHang();
            }
        });

        // Order matters: the tile listeners must already be set so applyLockedGames can clear
        // them, and showLockMessages then marks message tiles as not clickable.
        applyLockedGames();
        showLockMessages();

        soundRow = (LinearLayout) rootView.findViewById(AppResources.IdResources.sound_row);
        soundCheckBox = (CheckBox) rootView.findViewById(AppResources.IdResources.sound_check_box);
        // Clicking the row does not toggle the checkbox, so the handler reads the old state and
        // sets the opposite one itself.
        soundRow.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (soundCheckBox.isChecked() == false) {
                    // Bật âm, sau đó bật nhạc nền.
                    GameSettings.setSoundOn(getActivity().getApplicationContext(), true);
                    soundCheckBox.setChecked(true);
                    if (bgPlayer != null) {
                        // Calling onResume restarts the existing player because sound is now
                        // enabled; it also refreshes the count texts.
                        onResume();
                    } else {
                        // With no player yet, for example when sound was off at creation, a new
                        // one is built and started.
                        startBackgroundMusic();
                    }
                } else {
                    // Tắt âm.
                    GameSettings.setSoundOn(getActivity().getApplicationContext(), false);
                    soundCheckBox.setChecked(false);
                    if (bgPlayer != null) {
                        // onPause only pauses the player, so it can be resumed later without
                        // preparing it again.
                        onPause();
                    }

                }
            }
        });
        soundCheckBox = (CheckBox) rootView.findViewById(AppResources.IdResources.sound_check_box);
        // On a direct checkbox click the checked state has already flipped when onClick runs, so
        // it is read as the new value, unlike the row handler.
        soundCheckBox.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (soundCheckBox.isChecked()) {
                    //Bật âm.
                    GameSettings.setSoundOn(getActivity().getApplicationContext(), true);
                    if (bgPlayer != null) {
                        onResume();
                    } else {
                        startBackgroundMusic();
                    }
                } else {
                    //Tắt âm
                    GameSettings.setSoundOn(getActivity().getApplicationContext(), false);
                    if (bgPlayer != null) {
                        onPause();
                    }
                }
            }
        });

        musicRow = (LinearLayout) rootView.findViewById(AppResources.IdResources.music_row);
        musicCheckBox = (CheckBox) rootView.findViewById(AppResources.IdResources.music_check_box);
        // Music toggles only store the setting; playback here is driven by the sound setting
        // alone.
        musicRow.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (musicCheckBox.isChecked() == false) {
                    // Bật nhạc
                    GameSettings.setMusicOn(getActivity().getApplicationContext(), true);
                    musicCheckBox.setChecked(true);
                } else {
                    // Tắt nhạc
                    GameSettings.setMusicOn(getActivity().getApplicationContext(), false);
                    musicCheckBox.setChecked(false);
                }
            }
        });
        musicCheckBox = (CheckBox) rootView.findViewById(AppResources.IdResources.music_check_box);
        musicCheckBox.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (musicCheckBox.isChecked()) {
                    GameSettings.setMusicOn(getActivity().getApplicationContext(), true);

                } else {
                    GameSettings.setMusicOn(getActivity().getApplicationContext(), false);
                }
            }
        });
        // setChecked does not fire the click listeners above, so this sync updates the boxes
        // without starting or pausing music.
        syncCheckBoxes();

        return rootView;
    }

    /**
     * For each non-empty message the game's message view is shown, its tile is made not clickable
     * and the message is passed to GameDialogs.openLink on click; arrays with fewer than 6 entries
     * are ignored.
     */
    public final void showLockMessages() {
        if (onOffMessages == null || onOffMessages.length < 6) return;
        // Index 1 belongs to ech1, 2 to beca2, 3 to ech2, 4 to thung hang and 5 to ech3, matching
        // onOffGames except index 0.
        if (onOffMessages[1] != null && !onOffMessages[1].equals("")) {
            rootView.findViewById(AppResources.IdResources.ech1_message_view).setVisibility(View.VISIBLE);
            ech1Layout.setClickable(false);
            rootView.findViewById(AppResources.IdResources.ech1_message_button).setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GameDialogs.openLink(onOffMessages[1], getActivity());
                }
            });
        }
        if (onOffMessages[2] != null && !onOffMessages[2].equals("")) {
            rootView.findViewById(AppResources.IdResources.beca2_message_view).setVisibility(View.VISIBLE);
            beca2Layout.setClickable(false);
            rootView.findViewById(AppResources.IdResources.beca2_message_button).setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GameDialogs.openLink(onOffMessages[2], getActivity());
                }
            });
        }
        if (onOffMessages[3] != null && !onOffMessages[3].equals("")) {
            rootView.findViewById(AppResources.IdResources.ech2_message_view).setVisibility(View.VISIBLE);
            ech2Layout.setClickable(false);
            rootView.findViewById(AppResources.IdResources.ech2_message_button).setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GameDialogs.openLink(onOffMessages[3], getActivity());
                }
            });
        }
        if (onOffMessages[4] != null && !onOffMessages[4].equals("")) {
            rootView.findViewById(AppResources.IdResources.thung_hang_message_view).setVisibility(View.VISIBLE);
            thungHangLayout.setClickable(false);
            rootView.findViewById(AppResources.IdResources.thung_hang_message_button).setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GameDialogs.openLink(onOffMessages[4], getActivity());
                }
            });
        }
        if (onOffMessages[5] != null && !onOffMessages[5].equals("")) {
            rootView.findViewById(AppResources.IdResources.ech3_message_view).setVisibility(View.VISIBLE);
            ech3Layout.setClickable(false);
            // The click handler for ech3 goes on the message view itself, while the other games
            // use their message buttons.
            rootView.findViewById(AppResources.IdResources.ech3_message_view).setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GameDialogs.openLink(onOffMessages[5], getActivity());
                }
            });
        }
    }

    /**
     * A value of 0 locks that game: its click listener is removed, its count is hidden, its lock
     * text is hidden but keeps its space and its icon becomes the locked image; arrays with fewer
     * than 6 entries leave every game open.
     */
    public final void applyLockedGames() {
        if (onOffGames == null || onOffGames.length < 6) return;
        // Index 0 is beca; for example onOffGames {1,0,1,1,1,1} locks only ech1.
        if (onOffGames[0] == 0) {
            becaLayout.setOnClickListener(null);
            becaCountText.setVisibility(View.GONE);
            becaLockText.setVisibility(View.INVISIBLE);
            becaIcon.setImageDrawable(getResources().getDrawable(AppResources.drawable.game_locked));
        }
        if (onOffGames[1] == 0) {
            ech1Layout.setOnClickListener(null);
            ech1CountText.setVisibility(View.GONE);
            ech1LockText.setVisibility(View.INVISIBLE);
            ech1Icon.setImageDrawable(getResources().getDrawable(AppResources.drawable.game_locked));
        }
        if (onOffGames[2] == 0) {
            beca2Layout.setOnClickListener(null);
            beca2CountText.setVisibility(View.GONE);
            beca2LockText.setVisibility(View.INVISIBLE);
            beca2Icon.setImageDrawable(getResources().getDrawable(AppResources.drawable.game_locked));
        }
        if (onOffGames[3] == 0) {
            ech2Layout.setOnClickListener(null);
            ech2CountText.setVisibility(View.GONE);
            ech2LockText.setVisibility(View.INVISIBLE);
            ech2Icon.setImageDrawable(getResources().getDrawable(AppResources.drawable.game_locked));
        }
        if (onOffGames[4] == 0) {
            thungHangLayout.setOnClickListener(null);
            thungHangCountText.setVisibility(View.GONE);
            thungHangLockText.setVisibility(View.INVISIBLE);
            thungHangIcon.setImageDrawable(getResources().getDrawable(AppResources.drawable.game_locked));
            // For thung hang the locked icon is then hidden entirely, so only this game and ech3
            // lose their icon.
            thungHangIcon.setVisibility(View.GONE);
        }
        if (onOffGames[5] == 0) {
            ech3Layout.setOnClickListener(null);
            ech3CountText.setVisibility(View.GONE);
            ech3LockText.setVisibility(View.INVISIBLE);
            ech3Icon.setImageDrawable(getResources().getDrawable(AppResources.drawable.game_locked));
            ech3Icon.setVisibility(View.GONE);
        }
    }

    // Phát nhạc nền lặp lại từ assets
    public void startBackgroundMusic() {
        // An existing player is reset so it can take a new data source; if reset throws, it is
        // dropped and a new player is created below.
        if (bgPlayer != null) {
            try {
                bgPlayer.reset();
            } catch (Exception ex) {
                bgPlayer = null;
            }
        }
        if (bgPlayer == null) {
            bgPlayer = new MediaPlayer();
        }

        try {
            AssetFileDescriptor descriptor = getActivity().getAssets().openFd("background_sound.mp3");
            // Assets are stored inside the package, so the file descriptor must be given with the
            // asset's start offset and length instead of alone.
            bgPlayer.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
            // The descriptor can be closed once setDataSource has returned, before prepare.
            descriptor.close();
            bgPlayer.setVolume(0.37f, 0.37f);
            // prepare runs synchronously, so start can follow at once; looping keeps the track
            // repeating until paused or released.
            bgPlayer.prepare();
            bgPlayer.setLooping(true);
            bgPlayer.start();
        } catch (Exception ex) {
            ex.toString();
        }
    }

    /**
     * Copies all extras of the host intent, including the word list, into the given game intent so
     * every game gets the same data; with no words an alert is shown instead.
     */
    public void launchGame(Intent showGameIntent) {
        ArrayList<GameWordEntry> ss = entries;
        if (ss != null && ss.size() > 0) {
            Intent intent = showGameIntent;
            Bundle bundle = getActivity().getIntent().getExtras();
            intent.putExtras(bundle);
            startActivity(showGameIntent);
        } else {
            GameDialogs.alert(AppResources.StringIds.no_words_title, AppResources.StringIds.no_words_message, getActivity());
        }
    }

    public final void startBeca() {
        Intent intent = new Intent(getActivity(), GameBecaActivity.class);
        launchGame(intent);
    }

    /**
     * beca2 uses the same activity as beca, told apart only by the "beca2" extra.
     */
    public final void startBeca2() {
        Intent intent = new Intent(getActivity(), GameBecaActivity.class);
        intent.putExtra("beca2", true);
        launchGame(intent);
    }

    public final void startEch1() {
        Intent intent = new Intent(getActivity(), GameEch1Activity.class);
        launchGame(intent);
    }

    public final void startEch3() {
        Intent intent = new Intent(getActivity(), GameEch3Activity.class);
        launchGame(intent);
    }

    public final void startEch2() {
        Intent intent = new Intent(getActivity(), GameEch2Activity.class);
        launchGame(intent);
    }

    public final void startThungHang() {
        Intent intent = new Intent(getActivity(), GameThungHangActivity.class);
        launchGame(intent);
    }

    // Giải phóng trình phát nhạc nền
    @Override
    public void onDestroy() {
        try {
            // Bỏ qua lỗi khi giải phóng.
            if (bgPlayer != null) {
                // Releasing frees the native player; setting it to null stops onResume and the
                // toggles from using a released instance.
                bgPlayer.release();
                bgPlayer = null;
            }
        } catch (Exception ex) {

        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (bgPlayer != null) {
            try {
                // Only a playing player is paused; calling pause in some other player states
                // throws, and any exception here is logged and ignored.
                if (bgPlayer.isPlaying()) {
                    bgPlayer.pause();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The count fields are null when onCreateView returned early, so each one is checked
        // before updating.
        if (becaCountText != null) {
            becaCountText.setText("" + GameSettings.getBecaCount(getActivity()));
        }
        if (beca2CountText != null) {
            beca2CountText.setText("" + GameSettings.getBeca2Count(getActivity()));
        }
        if (ech1CountText != null) {
            ech1CountText.setText("" + GameSettings.getEch1Count(getActivity()));
        }
        if (ech2CountText != null) {
            ech2CountText.setText("" + GameSettings.getEch2Count(getActivity()));
        }
        if (ech3CountText != null) {
            ech3CountText.setText("" + GameSettings.getEch3Count(getActivity()));
        }
        if (thungHangCountText != null) {
            thungHangCountText.setText("" + GameSettings.getThungHangCount(getActivity()));
        }
        // Playback resumes only when a player exists and sound is enabled, so with sound off
        // returning to the menu stays silent.
        if (bgPlayer == null || !GameSettings.isSoundEnabled(getActivity())) {
            return;
        }
        try {
            // start on a paused, prepared player continues from where it stopped; errors are
            // logged and ignored.
            bgPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    /**
     * Sets both checkboxes from the stored settings; it needs onCreateView to have assigned both
     * checkbox fields first.
     */
    public void syncCheckBoxes() {

        if (GameSettings.isSoundEnabled(getActivity().getApplicationContext())) {
            soundCheckBox.setChecked(true);
        } else {
            soundCheckBox.setChecked(false);
        }
        if (GameSettings.isMusicEnabled(getActivity().getApplicationContext())) {
            musicCheckBox.setChecked(true);
        } else {
            musicCheckBox.setChecked(false);
        }
    }
}
