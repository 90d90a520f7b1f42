/*
 * Runs a listening-and-spelling drill over a list of words passed in the launching intent: each
 * round shows a word's meaning and optional picture, plays its audio, and the user rebuilds the
 * word by tapping letter chips. A chip tap goes through onChipClick and refreshAnswerField into
 * the answer field, whose TextWatcher calls checkAnswer, and a full correct answer calls
 * scheduleNext to load the following word. The fields currentIndex, navigating, practiceEntries
 * and wrongEntries hold the round state that every handler reads. When the list runs out,
 * showSummary lists the missed words and offers a replay of all words or of the missed ones only.
 * On leaving, the per-word counters and lesson progress are written to the database on a
 * background thread.
 */
package com.libs.practice;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.load.engine.GlideException;
import com.libs.R;
import com.libs.entry.EntryCateLib;
import com.libs.entry.EntryProLesson;
import com.libs.entry.WordEntryBase;
import com.libs.entry.WordEntryPractice;

import ui.adapter.WordPracticeAdapter;

import chip.ChipClickListener;
import chip.ChipView;

import app.db2.LibDatabase;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.target.ViewTarget;

import app.settings2.SettingStore;

import app.util4.AppUtils;
import app.util4.AudioFallbackListener;
import app.util4.DialogHelper;
import app.util4.ImageLoader;
import app.util4.SessionTimer;
import app.util4.StorageUtil;

import java.io.File;
import java.util.ArrayList;

public class ListeningPracticeActivity extends AppCompatActivity implements ChipClickListener, RequestListener {
    /**
     * Letter chips for the current word; this activity is registered as its click listener in
     * onCreate.
     */
    public DragableContainer dragContainer; //view chứa các ký tự
    public ChipView currentItem; //ký tự đang xử lý
    /**
     * Chips in the order they were tapped; undo pops the last one, and the list is cleared each
     * time a new word is loaded.
     */
    public ArrayList<ChipView> answeredItems = new ArrayList<>(); //ds chonjc sau khi xếp lại từ
    public View nextButton; //nút next để chơi tiếp
    public View undoButton; //nút bỏ làn chọn chữ cuối cùng
    public View feedbackView; //view nền khi đúng hoặc sai
    public ListView listView; //list view để chứa các từ cần hoc lại khi bỏ qua hoặc sai
    public WordPracticeAdapter wordAdapter; //adapter để hiển thị các từ cần hoc lại

    public TextView meaningText; //Nghĩa để tra trong dic
    public ImageView pictureView; //hình ảnh để tra trong dic
    public TextView progressText; //hiển thị tiến độ
    public TextView countText; //hiển thị số từ sai
    public EditText answerInput; //ô nhập câu trả lời
    public Button reviewAllButton; //nút để chơi lại toàn bộ
    public Button reviewWrongButton; //nút để chơi lại các từ sai

    public EntryCateLib cateLib; //Sách
    public EntryProLesson proLesson; //Chương của sách

    public ArrayList<WordEntryPractice> entries; //ds tất cả các từ cần luyện

    /**
     * Words of the running round, copied from entries or from wrongEntries by loadEntries;
     * currentIndex indexes into this list.
     */
    public ArrayList<WordEntryPractice> practiceEntries = new ArrayList<>(); //ds các từ thuộc 1 lần học

    /**
     * Words skipped or answered wrongly in the running round, with no duplicates; loadEntries
     * clears it at the start of each round.
     */
    public ArrayList<WordEntryPractice> wrongEntries = new ArrayList<>(); //các từ sai

    public LibDatabase lessonStore; //lưu vào database
    public int themeColor; //color của bài học
    public boolean isKid = false; //có phải là trận trẻ em hay không
    /**
     * Index of the question on screen; -1 means no question, as at start or while the summary
     * shows, so getCurrentEntry returns null and checkAnswer ignores input.
     */
    public int currentIndex = -1;
    /**
     * True from the moment scheduleNext posts its delayed step until that step runs; it blocks a
     * second advance and keeps a finished word from being counted again.
     */
    public boolean navigating = false;  //đang chơi tiếp
    /**
     * Bad prefixes typed since the last correct answer; it lengthens the pause after a correct
     * answer and goes back to 0 only then.
     */
    public int wrongCount=0; //số từ sai
    public boolean isPurchased=false; //đã mua hay chưa
    public boolean showImage=true; // Có hiển thị hình ảnh hay không
    public boolean allowCrop; // Có cắt hình ảnh hay không
    public ImageView backgroundView; //hiện thị hình nền

    public AudioFallbackListener speechPlayer;
    public MediaPlayer wrongSound, correctSound,clickSound; //âm thanh

    public boolean soundEnabled=true;

    /**
     * These static wrappers let other classes that hold an instance reach the instance and private
     * helpers below.
     */
    public static String getCurrentWordTextStatic(ListeningPracticeActivity activity) {
        return activity.getCurrentWordText();
    }
    public static void scheduleNextStatic(ListeningPracticeActivity activity, int time) {
        activity.scheduleNext(time);
    }
    public static int getCurrentIndex(ListeningPracticeActivity activity) {
        return activity.currentIndex ;
    }
    public static void setCurrentIndex(ListeningPracticeActivity activity, int val) {
        activity.currentIndex=val;
    }
    public static DragableContainer getDragContainer(ListeningPracticeActivity activity){
        return activity.dragContainer;
    }
    public static void loadPictureStatic(ListeningPracticeActivity activity, WordEntryPractice entry, ImageView pictureView){
        activity.loadPicture(entry, pictureView);
    }
    public static void preLoadSoundStatic(ListeningPracticeActivity activity){
        activity.preLoadSound2();
    }
    public static void playSoundStatic(ListeningPracticeActivity activity){
        activity.playSound();
    }
    public static void playClickStatic(ListeningPracticeActivity activity){
        activity.playClick();
    }

    //Ẩn view
    public static void fadeOut(final View v, int time){
        // Runs alpha from 1 to 0, and the listener sets the view GONE at the end, so the view
        // doesn't stay on screen at full opacity once the fill is dropped.
        Animation anim = new AlphaAnimation(1.00f, 0.00f); // Fade out

        anim.setFillBefore(true);
        anim.setFillAfter(false); // When the animation ends, the View remains at the beginning
        anim.setDuration(time);
        anim.setAnimationListener(new Animation.AnimationListener() {

            public void onAnimationEnd(Animation animation) {
                v.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) { }

            @Override
            public void onAnimationStart(Animation animation) { }
        });

        v.startAnimation(anim);
    }
    //hiện view
    public static void fadeIn(View view, int time) {
        // A null view is ignored here, unlike fadeOut, which requires a view.
        if(view==null) return;
        AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setFillBefore(false);
        anim.setFillAfter(true); // Make AlphaAnimation leaves View in final state
        anim.setDuration(time);

        anim.setAnimationListener(new Animation.AnimationListener() {

            public void onAnimationStart(Animation animation) {
                // The view is made visible only when the animation starts, so a GONE view appears
                // and fades in together.
                view.setVisibility(View.VISIBLE);
            }

            public void onAnimationRepeat(Animation animation) { }

            public void onAnimationEnd(Animation animation) { }
        });
        view.startAnimation(anim);
    }

    // Load background
    private void loadBackground() {
        //load background if exists
        String path = getIntent().getStringExtra("background");
        // With no background extra, the bundled "listening" drawable is used.
        if(path==null || path.equals("")){
            ImageLoader.loadResourceCircle(this, AppUtils.getDrawableId(this, "listening"), backgroundView);
            return;
        }
        // Asset URIs are kept as given, and any other value is taken as a local file path and
        // turned into a file URI.
        if(path.startsWith("file:///android_asset")) path= Uri.parse(path).toString();
        else path = Uri.fromFile(new File(path)).toString();
        ImageLoader.loadUrlCircle(this, path, backgroundView);
    }
    //Tải hình ảnh của từ đang chỉ định
    private void loadPicture(WordEntryPractice entry, ImageView pictureView){
        //find picture in cache
        File file = StorageUtil.findCacheFile(this, "my_images", entry.getWord());
        String path=null;
        // A cached image saved under the word in "my_images" wins; otherwise the entry gives a
        // path, possibly online, for size 300 and the kid flag.
        if(file!=null && file.exists()) path=file.getAbsolutePath();
        else path = entry.getImgPath_IncOnline(isPurchased, this, 300, isKid);
        // This activity is passed as the Glide listener so onLoadFailed can swap in a fallback
        // image.
        ImageLoader.loadImage(allowCrop, this, path, pictureView, this);
    }

    // preload âm thanh sau cho đỡ bị chậm
    private void preLoadSound2() {
        if(isFinishing()) return;
        if(practiceEntries==null) return;
        // Each of these guards returns quietly unless currentIndex points inside practiceEntries,
        // so the call is safe during the summary.
        if(currentIndex<0) return;
        if(currentIndex>practiceEntries.size()-1) return;
        WordEntryPractice entry= practiceEntries.get(currentIndex);
        entry.preLoadSound(this, null);
    }
    //Phát âm thanh
    private void playSound() {
        if(isFinishing()) return;
        if(practiceEntries==null) return;
        if(currentIndex<0) return;
        if(currentIndex>practiceEntries.size()-1) return;
        WordEntryPractice entry= practiceEntries.get(currentIndex);
        // When the entry has no playable audio of its own, the word is spoken through
        // speechPlayer.
        if(!entry.playSoundOnly(this)){
            speechPlayer.speak(entry.getSoundWord());
        }

    }
    //xóa các entry ko có nghĩa
    private void removeEmptyMeanings() {
        if(entries!=null){
            for(int i=0; i<entries.size(); i++){
                WordEntryPractice entry=entries.get(i);
                // Removing at i and then stepping i back keeps the loop from skipping the element
                // that slides into slot i.
                if(entry.getMeanNote().trim().equals("")){
                    entries.remove(i);
                    i--;
                }
            }
        }
    }

    //lưu kết quả vào database
    private void saveAndFinish(){
        final ProgressDialog dialog=new ProgressDialog(this);
        dialog.setMessage(getString(R.string.saving));
        dialog.show();
        dialog.setCancelable(false);
        // Saving runs off the UI thread with a non-cancelable dialog; every entry is written, then
        // lesson progress is recalculated for the chapter, or else for all lessons of the book,
        // and the book progress is updated last.
        new Thread(()->{
            for(WordEntryBase entry: entries) lessonStore.saveWord(entry);
            if(proLesson!=null) lessonStore.calculateLessonProgress(proLesson);
            else if(cateLib!=null) lessonStore.refreshLessonsProgress(cateLib.getId());

            if(cateLib!=null)lessonStore.updateCateProgress(cateLib.getId());
            // The short sleep keeps the dialog visible briefly before the screen closes.
            AppUtils.sleepMillis(200);
            if(isFinishing()) return;
            // Dismissing and finishing must happen on the UI thread; finish also closes the
            // database.
            runOnUiThread(() -> {
                if(isFinishing()) return;
                dialog.dismiss();
                finish();
            });
        }).start();
    }

    //Hiển thị tóm tắt kết quả các từ sai
    public void showSummary(){
        reviewAllButton.setText(R.string.practice_again);
        // With no wrong words, the replay-wrong button and the list are hidden; otherwise the
        // adapter is created once and later handed the updated list.
        if(wrongEntries.size()==0){
            reviewWrongButton.setVisibility(View.GONE);
            listView.setVisibility(View.GONE);
            countText.setText(R.string.no_wrong_words);
        }
        else{
            reviewWrongButton.setVisibility(View.VISIBLE);
            listView.setVisibility(View.VISIBLE);
            countText.setText(getString(R.string.wrong_words_count, wrongEntries.size()));
            if(wordAdapter==null) {
                wordAdapter = new WordPracticeAdapter(this, wrongEntries);
                listView.setAdapter(wordAdapter);
            }
            else {
                wordAdapter.setEntries(wrongEntries);
                wordAdapter.notifyDataSetChanged();
            }
        }
        // Setting currentIndex to -1 puts the screen in summary state: onBackPressed then saves
        // and exits, and typed input no longer counts.
        dragContainer.removeAllViews();
        fadeIn(findViewById(R.id.viewSummary), 300);
        fadeOut(findViewById(R.id.viewQuestion), 300);
        currentIndex=-1;
    }

    public WordEntryPractice getCurrentEntry(){
        if(practiceEntries==null) return null;
        if(currentIndex<0) return null;
        if(currentIndex>practiceEntries.size()-1) return null;
        return practiceEntries.get(currentIndex);
    }

    //Lấy từ hiện tại sẽ chơi tiếp theo
    public final String getCurrentWordText(){
        WordEntryBase entry= getCurrentEntry();
        if(entry==null) return "";
        else return entry.getWord().replace("_","");
    }
    //Tiếp tục chơi sau một khoảng thời gian
    public final void scheduleNext(int time){
        // Only one advance can be pending; later calls are dropped until the posted step runs and
        // clears navigating.
        if(navigating) return;
        navigating=true;

        new Handler().postDelayed(new Runnable() {
            @SuppressLint("SetTextI18n")
            @Override
            public void run() {
                navigating=false;
                if(isFinishing() || practiceEntries==null) return;
                // Clearing the field fires the TextWatcher against the old word, and an empty
                // string is always a prefix, so the background turns "correct"; the next line must
                // come after it to reset the background to normal.
                answerInput.setText("");
                undoButton.setVisibility(View.GONE);
                feedbackView.setBackgroundResource(R.drawable.bg_answer_normal);
                // On the last word, the summary is shown instead of advancing; for example with 5
                // words and currentIndex 4.
                if(currentIndex>=practiceEntries.size()-1){
                    showSummary();
                    return;
                }
                // From -1, the first advance shows word 0 and the progress reads "1/5" for five
                // words.
                currentIndex++;
                if(currentIndex<0 || currentIndex>practiceEntries.size()-1) return;
                dragContainer.reset();
                answeredItems.clear();
                WordEntryPractice entry= practiceEntries.get(currentIndex);
                dragContainer.setItemsFromText(entry.getWord().replace("_",""));
                meaningText.setText(entry.getMeanNote());
                progressText.setText((currentIndex + 1) + "/" + practiceEntries.size());

                if(showImage){
                    // Unpurchased users see an upgrade image in place of the word picture.
                    if(isPurchased) loadPicture(entry, pictureView);
                    else {
                        ImageLoader.loadResourceRounded(ListeningPracticeActivity.this, AppUtils.getDrawableId(ListeningPracticeActivity.this, "upgrade"), pictureView, ListeningPracticeActivity.this);
                    }
                }
                fadeIn(findViewById(R.id.viewQuestion), 300);
                WordEntryBase entryTemp = getCurrentEntry();
                // Phrases containing a space get the smaller phrase text size so they fit in the
                // field.
                if(entryTemp!=null && entryTemp.getWord().contains(" ")){
                    answerInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.answer_text_size_phrase));
                }else {
                    answerInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.answer_text_size_word));
                }

                // Audio for the new word is fetched ahead so that playing it later starts without
                // delay.
                preLoadSound2();

            }
        }, time);
    }
    // Phát âm thanh đúng sau 1 khoảng thời gian
    public final void playCorrectDelayed(int time) {
        if(!soundEnabled) return;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(isFinishing()) return;
                // Any exception from the player is swallowed so that a sound failure doesn't
                // interrupt the drill.
                try{
                    if(correctSound!=null) correctSound.start();
                }catch (Exception e){

                }
            }
        }, time);
    }
    // Phát âm thanh sai sau 1 khoảng thời gian
    public final void playWrongDelayed(int time) {
        if(!soundEnabled) return;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(isFinishing()) return;
                try{
                    if(wrongSound!=null) wrongSound.start();
                }catch (Exception e){

                }
            }
        }, time);
    }
    public final void playClick(){
        if(!soundEnabled) return;
        try{
            if(clickSound!=null) clickSound.start();
        }catch (Exception e){

        }
    }

    //Khi người dùng chọn 1 ký tự, ghép chúng lại
    @Override
    public void onChipClick(ChipView chip) {
        // State 4 marks a chip already used, so tapping it again does nothing; undo sets it back
        // to 0.
        if(chip==null || chip.getState()==4) return;
        playClick();
        currentItem = chip;
        answeredItems.add(chip);
        currentItem.setState(4);//ẩn view
        currentItem.refresh();
        refreshAnswerField();
    }
    //Cập nhật câu trả lời sau khi chọn ký tự
    public void refreshAnswerField(){
        String correctAnswerText = getCurrentWordText();
        // Builds the answer from the tapped chips with the correct word as reference; setting it
        // in the field triggers checkAnswer through the TextWatcher.
        String userAnswerText= DragableContainer.joinTexts(answeredItems, correctAnswerText);

        answerInput.setText(userAnswerText);
        // Focus is cleared and the keyboard hidden because the field is filled from chips rather
        // than by typing.
        answerInput.clearFocus();
        app.util.AppUtils.hideKeyboard(this, answerInput);
        undoButton.setVisibility(answeredItems.size()>0?View.VISIBLE:View.GONE);
    }

    public void loadEntries(boolean isWrongList){
        practiceEntries.clear();
        // practiceEntries must be filled from wrongEntries before wrongEntries is cleared below,
        // or a replay of the wrong words would be empty.
        if(isWrongList) practiceEntries.addAll(wrongEntries);
        else practiceEntries.addAll(entries);

        fadeOut(findViewById(R.id.viewSummary), 200);
        currentIndex=-1;
        wrongEntries.clear();
        // The 200 ms delay lets the summary fade out before the first question fades in.
        scheduleNext(200);
    }

    //Ảnh đã tải xong
    @Override
    public boolean onResourceReady(Object model, Object target, Target target1, DataSource dataSource, boolean isFirstResource){
        Drawable drawable = (Drawable)model;
        // Returning false lets Glide go on and set the loaded image on the target itself.
        return false;
    }

    public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource){
        return false;
    }
    @Override
    public boolean onLoadFailed(@Nullable GlideException exception, Object model, Target target, boolean isFirstResource){
        //if can't load image, load a fallback image
        if(model instanceof Integer) return true;
        if(target instanceof ViewTarget) {
            View view = ((ViewTarget)target).getView();
            // Only the word picture gets a fallback: "update" when the network is up, "no_network"
            // when it is down, loaded on a later Handler pass rather than inside Glide's callback.
            if(view.getId()  == pictureView.getId()){
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        ImageLoader.loadResourceRounded(ListeningPracticeActivity.this, AppUtils.getDrawableId(ListeningPracticeActivity.this, AppUtils.isNetworkAvailable(ListeningPracticeActivity.this) ? "update" : "no_network"), pictureView, ListeningPracticeActivity.this);
                    }
                });
            }
        }
        return false;
    }

    @Override
    public void finish() {
        // The database is closed here, so onDestroy closes it only when the activity is not
        // finishing.
        if(lessonStore!=null) lessonStore.closeDatabase();
        super.finish();
    }

    //Nhấn Back
    @Override
    public void onBackPressed() {
        // In summary state, or before any question shows, Back saves and leaves; during a question
        // it asks first and, on yes, ends the round with the summary.
        if(currentIndex<0){
            saveAndFinish();
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.confirm_stop_practice)
                .setPositiveButton(R.string.yes, (dialog, id) -> {
                    showSummary();
                })
                .setNegativeButton(R.string.no, null);
        if(!isFinishing()) try{builder.show();} catch (Exception e){};
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listening_practice);
        AppUtils.setTransparentStatusBar(this);
        //empty view for height of toolbar
        View v = findViewById(R.id.viewStatusBar);
        // Sizes a spacer to the status bar height, since the status bar is made transparent and
        // content would otherwise sit under it.
        v.getLayoutParams().height = app.util4.WindowUtils.getStatusBarHeight(this, null);
        v.setVisibility(View.VISIBLE);

        backgroundView=(ImageView) findViewById(R.id.imgBackground);

        setVolumeControlStream(android.media.AudioManager.STREAM_MUSIC);

        lessonStore = new LibDatabase(this);

        //buid listview show summary
        listView=(ListView) findViewById(R.id.listWrongWords);
        listView.setVisibility(View.GONE);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                WordEntryPractice entry=(WordEntryPractice) wordAdapter.getItem(position);
                AppUtils.openDictionary(entry.getWord(), ListeningPracticeActivity.this);
            }
        });

        speechPlayer = new AudioFallbackListener(this);

        // Premium comes either from the intent extra or from the current session.
        isPurchased= getIntent().getBooleanExtra("is_purchase", false) || SessionTimer.getInstance(this).isPremium;

        showImage=getIntent().getBooleanExtra("display_image",true);
        allowCrop=getIntent().getBooleanExtra("allow_crop",true);

        feedbackView=findViewById(R.id.viewFeedback);
        undoButton=findViewById(R.id.btnUndo);

        meaningText=(TextView)findViewById(R.id.txtMeaning);
        pictureView=(ImageView) findViewById(R.id.imgPicture);
        //nếu người dùng click vào xem hình ảnh hd
        if(showImage){
            // When images are shown but not purchased, tapping the picture opens the upgrade
            // screen.
            if(!isPurchased) pictureView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppUtils.openUpgrade(ListeningPracticeActivity.this);
                }
            });
        }
        else {
            // Without images, the picture and dictionary button are hidden and the meaning is
            // bolded as the main clue.
            pictureView.setVisibility(View.GONE);
            findViewById(R.id.btnDictionary).setVisibility(View.GONE);
            meaningText.setTypeface(Typeface.DEFAULT_BOLD);
        }
        loadBackground();

        themeColor=getIntent().getIntExtra("color", getColor(R.color.practice_default));
        isKid=getIntent().getBooleanExtra("is_kid",false);
        proLesson=(EntryProLesson)getIntent().getSerializableExtra("entry");
        cateLib=(EntryCateLib)getIntent().getSerializableExtra("cate");
        if(getIntent().getExtras()!=null) entries=(ArrayList<WordEntryPractice>) getIntent().getExtras().getSerializable("entries");
        // Entries with a blank meaning are dropped before the size check, so they don't count
        // toward the minimum of two.
        removeEmptyMeanings();

        ///Chỉ hiển thị nếu có tối thiểu 2 entry
        if(entries==null || entries.size()<2){
            // With fewer than two usable words, a message is shown and the activity finishes from
            // its callback; the early return leaves all other views unwired.
            DialogHelper.showMessage(getString(R.string.need_min_words, 2), this, new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    finish();
                    return false;
                }
            }));
            return;
        }
        v=findViewById(R.id.btnClose);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        String title=getIntent().getStringExtra("title");
        if(title==null){
            if(proLesson!=null) title=proLesson.getMean();
            else title=getString(R.string.listening_practice);
        }
        TextView titleView = (TextView) findViewById(R.id.txtTitle);
        titleView.setText(title);

        //show summary view first, hide question view
        findViewById(R.id.viewSummary).setVisibility(View.VISIBLE);
        findViewById(R.id.viewQuestion).setVisibility(View.GONE);

        progressText = (TextView) findViewById(R.id.txtProgress);
        reviewAllButton = (Button) findViewById(R.id.btnPracticeAll);
        reviewAllButton.setText(R.string.start);
        reviewAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadEntries(false);
            }
        });
        //nút chơi lại từng từ bị sai khi hoàn thành luyện tập
        reviewWrongButton = (Button) findViewById(R.id.btnPracticeWrong);
        reviewWrongButton.setVisibility(View.GONE);
        reviewWrongButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadEntries(true);
            }
        });

        //nút back
        v=findViewById(R.id.btnBack);
        v.setOnClickListener(view -> onBackPressed());

        //ô dùng để gõ nội dung xếp chữ
        answerInput=(EditText) findViewById(R.id.edtAnswer);
        //kiểm tra khi nội dung người dùng thay đổi
        answerInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every change in the field, whether from chips, undo, or the reset in
                // scheduleNext, is checked against the current word.
                checkAnswer(editable.toString().trim(), getCurrentWordText());
            }
        });
        //đếm số thứ tự câu sai
        countText = (TextView) findViewById(R.id.txtWrongCount);
        //xử lý khi người dùng xếp lại các chữ để tạo thành một câu
        dragContainer=(DragableContainer) findViewById(R.id.dragContainer);
        dragContainer.setListener(this);
        //nút phát âm
        findViewById(R.id.btnSpeak).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playSoundStatic(ListeningPracticeActivity.this);
            }
        });
        //Ẩn nút dic với gói này
        if (getPackageName().contains("demoapp")) findViewById(R.id.btnDictionary).setVisibility(View.GONE);
        //nút mở dic
        findViewById(R.id.btnDictionary).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WordEntryBase entry=getCurrentEntry();
                if(entry==null)return;
                AppUtils.openDictionary(entry.getWord(), ListeningPracticeActivity.this);
            }
        });
        //nút tiếp theo
        nextButton=findViewById(R.id.btnNext);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //disable button
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(isFinishing()) return;
                        nextButton.setEnabled(true);
                    }
                }, 600);
                nextButton.setEnabled(false);

                WordEntryPractice skipped = getCurrentEntry();
                // A skipped word counts as wrong unless an advance is already pending, for example
                // right after a correct answer.
                if(!navigating && skipped!=null && !wrongEntries.contains(skipped)) wrongEntries.add(skipped);
                scheduleNext(0);
            }
        });
        //nút bỏ chọn chữ gần nhất
        undoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playClickStatic(ListeningPracticeActivity.this);
                if(answeredItems.size()==0) return;
                // Undo returns the last tapped chip to state 0 and rebuilds the answer without it.
                final ChipView item = answeredItems.get(answeredItems.size()-1);
                item.setState(0);
                answeredItems.remove(item);
                refreshAnswerField();
            }
        });

        //chuẩn bị âm thanh click và nghe đc các từ
        try{
            // Each player is created in its own try so one missing sound doesn't block the others;
            // a failed one stays null and the play methods skip it.
            clickSound=MediaPlayer.create(this, R.raw.click);
            clickSound.setVolume(0.5f,0.5f);
        }catch (Exception e){

        }
        try{
            wrongSound=MediaPlayer.create(this, R.raw.error3);
            wrongSound.setVolume(0.5f,0.5f);
        }catch (Exception e){

        }
        try{
            correctSound=MediaPlayer.create(this, R.raw.correct8);
            correctSound.setVolume(0.5f,0.5f);
        }catch (Exception e){

        }

        //click vào xem hết tất cả để chơi lại toàn bộ
        reviewAllButton.performClick();
    }

    @SuppressLint("MissingSuperCall")
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
    }
    //Kiểm tra đáp án
    public void checkAnswer(String text1, String text2){
        WordEntryPractice entry = getCurrentEntry();
        if(entry==null) {
            return;
        }
        //chỉ cho qua nếu có hoàn thành
        if(text1.length()!=text2.length()){
            //nếu khớp đến lúc này thì không sai
            if(!text2.startsWith(text1)){
                wrongCount++;
                playWrongDelayed(250);
                feedbackView.setBackgroundResource(R.drawable.bg_answer_wrong);
            }
            else {
                feedbackView.setBackgroundResource(R.drawable.bg_answer_correct);
            }
            return;
        }
        if(text1.equals(text2)){
            feedbackView.setBackgroundResource(R.drawable.bg_answer_correct);
            // A repeat match while an advance is pending keeps the background but doesn't count
            // the word again.
            if(navigating) return;
            // The pause grows with mistakes; with wrongCount 2, waitTime is 400 ms, the chime
            // plays at 133 ms, the word at 400 ms, and the next word after 1600 ms. waitTime is
            // capped at 500 ms and the advance at 2400 ms.
            int waitTime=200+wrongCount*100;
            if(waitTime>500) waitTime=500;
            playCorrectDelayed(waitTime/3);
            entry.setNum_correct(entry.getNum_correct()+1);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    playSoundStatic(ListeningPracticeActivity.this);
                }
            }, waitTime);

            int scheduleTime = 1200+wrongCount*200;
            if(scheduleTime>2400) scheduleTime=2400;
            scheduleNext(scheduleTime);
            wrongCount=0;
        }
        else {
            // A full-length wrong answer adds the word to the wrong list at most once and, if the
            // setting allows, to the difficult-words list.
            if(!wrongEntries.contains(entry)) wrongEntries.add(entry);
            playWrongDelayed(250);
            feedbackView.setBackgroundResource(R.drawable.bg_answer_wrong);
            //Nếu chấp nhận thêm vào mục từ cần học lại
            if(SettingStore.isAutoAddDifficultWord(this)) entry.addItselfToFavorite(this);
        }
    }
    @Override
    public void onDestroy() {
        if(speechPlayer!=null) speechPlayer.release();
        // When the activity is not finishing, finish() was never called, so the database is closed
        // here instead.
        if(!isFinishing() && lessonStore!=null) lessonStore.closeDatabase();
        try{
            if(wrongSound!=null){
                wrongSound.release();
                wrongSound=null;
            }
        }catch (Exception e){}
        try{
            if(correctSound!=null){
                correctSound.release();
                correctSound=null;
            }
        }catch (Exception e){}
        try{
            if(clickSound!=null){
                clickSound.release();
                clickSound=null;
            }
        }catch (Exception e){}
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs only while an advance is pending; scheduleNext returns at once when navigating is
        // true, so this call does nothing.
        if(navigating) scheduleNext(0);
    }
}
