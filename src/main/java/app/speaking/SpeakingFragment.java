/*
 * Lists a lesson's word entries and lets the user practise pronouncing them with the system speech
 * recognizer. onCreate builds the adapter from the arguments set by newInstance and, on a worker
 * thread, merges stored progress from LibDatabase before messaging handler to redraw the list.
 * Tapping a row stores it in currentEntry and launches recognition for a result; onActivityResult
 * scores the first hypothesis, updates the entry and saves it on another thread. Whether a
 * recognizer is installed is cached in the static recognizerStatus, checked when the view is
 * created and on resume.
 */
package app.speaking;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.speech.RecognizerIntent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.libs.entry.EntryProLesson;
import com.libs.entry.GameWordEntry;

import java.util.ArrayList;
import java.util.List;

import app.R;
import app.db2.LibDatabase;
import app.game.GameDialogs;
import app.ui.ScoreCalculator;
import app.util4.AppUtils;

public class SpeakingFragment extends Fragment {

    public View rootView;
    public ListView listView;
    public RecordingListAdapter adapter;

    public GameWordEntry currentEntry;
    public EntryProLesson lesson;

    public final int REQUEST_CODE = 100;

    public boolean isRecent = false;

    // -1: not checked yet, 0: no speech recognizer, 1: recognizer available
    public static int recognizerStatus = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reset so the next check queries the package manager again, even if an earlier fragment
        // cached 1.
        recognizerStatus = -1;

        Bundle bundle = getArguments();
        if (bundle != null) {

            isRecent = bundle.getBoolean("is_recent");

            lesson = (EntryProLesson) bundle.getSerializable("entry");
            ArrayList<GameWordEntry> entries = (ArrayList<GameWordEntry>) bundle.getSerializable("entries");

            adapter = new RecordingListAdapter(getActivity(), entries, lesson, isRecent);

            // Database work runs off the calling thread; the empty message then lets handler
            // refresh the list on the thread that created it.
            new Thread(new Runnable() {
                public void run() {

                    LibDatabase database = new LibDatabase(getActivity());
                    database.mergeWordProgress(adapter.getEntries(), lesson.getId(), lesson.getCate_id());
                    database.closeDatabase();

                    handler.sendEmptyMessage(0);
                }
            }).start();
        } else {

            adapter = new RecordingListAdapter(getActivity(), new ArrayList<GameWordEntry>(), new EntryProLesson(), isRecent);
        }
    }

    public static void checkRecognizerAvailable(Context context) {
        // Only a cached 1 skips the lookup; -1 and 0 are checked again, so a recognizer installed
        // after a failed check is found on the next call.
        if (recognizerStatus != -1 && recognizerStatus != 0) {
            return;
        }

        try {

            final PackageManager pm = context.getPackageManager();
            // Counts activities that can handle the speech-recognition intent; none, or an
            // exception from the lookup, records 0.
            List<ResolveInfo> activities = pm.queryIntentActivities(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0);
            int size = activities.size();
            if (size == 0) {
                recognizerStatus = 0;
            } else {
                recognizerStatus = 1;
            }
        } catch (Exception e) {
            recognizerStatus = 0;
        }
    }

    public SpeakingFragment() {
    }

    /**
     * These keys must match the ones read back in onCreate.
     */
    public static SpeakingFragment newInstance(ArrayList<GameWordEntry> entries, EntryProLesson entry, boolean isRecent) {
        SpeakingFragment fragment = new SpeakingFragment();
        Bundle args = new Bundle();
        args.putBoolean("is_recent", isRecent);
        args.putSerializable("entries", entries);
        args.putSerializable("entry", entry);
        fragment.setArguments(args);
        return fragment;
    }

    public void showInstallGoogleDialog() {

        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(R.string.install_google_app);

        builder.setPositiveButton(android.R.string.ok,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        AppUtils.openPlayStore(getActivity(), "com.google.android.googlequicksearchbox");
                    }
                });

        builder.setNegativeButton(android.R.string.cancel,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        builder.show();
    }

    /**
     * Needs currentEntry to be set first, as the item click does, since the prompt reads its name
     * and pronunciation.
     */
    public final void startRecognition() {
        if (getActivity() == null) return;
        if (getActivity().isFinishing()) return;

        if (!AppUtils.isNetworkAvailable(getActivity())) {
            GameDialogs.showMessage(R.string.no_connection, getActivity());
            return;
        }

        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        String lang = "en";
        // Korean is chosen only when the package name contains korean; every other package asks
        // for English.
        if (getActivity().getPackageName().contains("korean")) lang = "ko";
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, lang);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE, lang);
        intent.putExtra(RecognizerIntent.EXTRA_ONLY_RETURN_LANGUAGE_PREFERENCE, true);
        intent.putExtra("android.speech.extra.EXTRA_ADDITIONAL_LANGUAGES", new String[]{
                lang
        });
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        // Only one hypothesis is requested, and onActivityResult scores just the first.
        intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 1);
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, currentEntry.getName() + " " + currentEntry.getPro());

        try {
            startActivityForResult(intent, REQUEST_CODE);

            // The star is cleared only once the recognizer has launched, so a failed launch keeps
            // the previous score.
            currentEntry.setStar(0);
        } catch (Exception e) {
            // A launch failure forces a fresh availability check before the install prompt is
            // shown.
            recognizerStatus = -1;
            checkRecognizerAvailable(getActivity());
            showInstallGoogleDialog();
            return;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null) {
            ArrayList<String> matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);

            if (currentEntry != null && matches != null && matches.size() > 0 && getActivity() != null) {

                String hyp = matches.get(0);

                // The score uses the attempt count from before this try; for example, an entry
                // tried twice is scored with 2 and then stored with 3.
                int score = ScoreCalculator.calculateScore(currentEntry.getName(), hyp, currentEntry.getTrying(), getActivity().getPackageName(), 0);

                currentEntry.setTrying((byte) (currentEntry.getTrying() + 1));
                currentEntry.setStar(score);

                // The entry and the application context are captured in finals, so the save does
                // not read currentEntry or the fragment's activity when the thread runs.
                final GameWordEntry savedEntry = currentEntry;
                final Context appContext = getActivity().getApplicationContext();
                new Thread(new Runnable() {
                    public void run() {
                        LibDatabase database = new LibDatabase(appContext);
                        database.saveWord(savedEntry);
                        database.closeDatabase();
                    }
                }).start();

                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_list_speaking, container, false);
        listView = (ListView) rootView.findViewById(R.id.listView);

        checkRecognizerAvailable(getActivity());

        // The empty-data layout reflects only the entries present when the view is built.
        if (adapter != null && adapter.getCount() != 0) {
            rootView.findViewById(R.id.layoutNoData).setVisibility(View.GONE);
        } else {
            rootView.findViewById(R.id.layoutNoData).setVisibility(View.VISIBLE);
        }

        listView.setAdapter(adapter);
        adapter.setItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Without a cached available recognizer, the tap shows the install prompt instead
                // of launching.
                currentEntry = adapter.getItem(position);
                if (recognizerStatus == 1) {
                    startRecognition();
                } else {
                    showInstallGoogleDialog();
                }
            }
        });

        return rootView;
    }

    /**
     * Refreshes the list only while an activity is attached and not finishing; the message
     * contents are ignored.
     */
    public Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (getActivity() == null) return false;
            if (getActivity().isFinishing()) return false;
            if (adapter == null) return false;

            adapter.notifyDataSetChanged();

            return false;
        }
    });

    @Override
    public void onDestroy() {
        if (adapter != null) {
            // Throwable is caught so that super.onDestroy still runs if release fails.
            try {
                adapter.release();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        // Rechecks on return, so a recognizer installed while the fragment was hidden is noticed.
        checkRecognizerAvailable(getActivity());
        super.onResume();
    }
}
