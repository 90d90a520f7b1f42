/*
 * Runs one request off the main thread, chosen by its message id, against the word database, the
 * favourites database or a remote audio file. It then posts the returned WebserviceMess to the
 * caller's Handler, with that id as Message.what. Ids 7 to 10 change stored favourites and are
 * each followed by a data broadcast. Calling a showProgress method before execute adds a progress
 * dialog, which is dismissed after posting or on cancellation.
 */
package app.settings;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.libs.entry.WebserviceMess;
import com.elvetra.tienganhlopx.ExampleActivity;

import app.db.FavoriteGameDb;
import app.db.WordDatabase;
import app.model.GameWord;
import app.util4.StorageUtil;
import app.util.AppUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * AsyncTask xử lý các yêu cầu theo messId và gửi kết quả về Handler
 */
public class WebserviceTask extends AsyncTask<Void, Void, Object> {
    public static final String TAG = "e2.b";

    public final Context context;
    public final Handler handler;
    public final WebserviceMess request;

    /**
     * Created in onPreExecute even when no dialog is shown, so dismissDialog may dismiss a dialog
     * that was never displayed.
     */
    public ProgressDialog progressDialog = null;
    /**
     * Read only in onPreExecute; the constructor sets it to false and either showProgress method
     * sets it to true.
     */
    public Boolean showProgress;
    public String title;
    public String dialogMessage;

    public WebserviceTask(Context context, Handler handler, WebserviceMess request) {
        this.context = context;
        this.handler = handler;
        this.request = request;
        showProgress = Boolean.valueOf(false);
    }

    /** Yêu cầu 3: lấy danh sách bài học */
    public final WebserviceMess handleListFirst() {
        WebserviceMess result = new WebserviceMess();
        result.setMessId(request.getMessId());
        // Handlers here report code 200 whatever the database returns, and close the word database
        // before returning.
        result.setErrorCode(200);
        WordDatabase db = new WordDatabase(context);
        result.setData(db.getLessons(13));
        db.close();
        return result;
    }

    /** Yêu cầu 4: lấy từ theo ID */
    public final WebserviceMess handleGetById() {
        WebserviceMess result = new WebserviceMess();
        result.setMessId(request.getMessId());
        result.setErrorCode(200);
        // data must be an Integer here, or the cast throws ClassCastException inside
        // doInBackground.
        int id = ((Integer) request.getData()).intValue();
        WordDatabase db = new WordDatabase(context);
        result.setData(db.getWordByLesson(13, id));
        db.close();
        return result;
    }

    /** Yêu cầu 5: lấy danh sách Yêu thích chính */
    public final WebserviceMess handleListPrimary() {
        WebserviceMess result = new WebserviceMess();
        result.setMessId(request.getMessId());
        result.setErrorCode(200);
        FavoriteGameDb db = new FavoriteGameDb(context);
        // Entries stored under -1 are replaced by their full records from the word database
        // through filterMatchingEntries.
        ArrayList<GameWord> favorites = db.getWords(-1);
        result.setData(filterMatchingEntries(favorites));
        return result;
    }

    /** Yêu cầu 6: lấy danh sách Yêu thích phụ */
    public final WebserviceMess handleListSecondary() {
        WebserviceMess result = new WebserviceMess();
        result.setMessId(request.getMessId());
        result.setErrorCode(200);
        FavoriteGameDb db = new FavoriteGameDb(context);
        ArrayList<GameWord> favorites = db.getWords(-2);
        result.setData(filterMatchingEntries(favorites));
        return result;
    }

    /** Lọc danh sách các từ trùng với DB chính theo ID */
    public final ArrayList<GameWord> filterMatchingEntries(ArrayList<GameWord> source) {
        // Returns the word-database record for each source entry with a matching id, in source
        // order. Entries without a match are dropped, an id listed twice yields its record twice,
        // and each lookup scans the whole list.
        ArrayList<GameWord> matched = new ArrayList<>();
        WordDatabase db = new WordDatabase(context);
        ArrayList<GameWord> allWords = db.getWordsByClass(13);
        for (GameWord fav : source) {
            for (GameWord word : allWords) {
                if (fav.getId() == word.getId()) {
                    matched.add(word);
                    break;
                }
            }
        }
        db.close();
        return matched;
    }

    /** Yêu cầu 7: lưu từ vào danh sách Yêu thích chính */
    public final WebserviceMess saveWordsAsPrimary() {
        WebserviceMess result = new WebserviceMess();
        result.setMessId(request.getMessId());
        result.setErrorCode(200);
        FavoriteGameDb db = new FavoriteGameDb(context);
        // Unchecked cast: any list is accepted, and null data saves nothing yet still reports 200.
        ArrayList<GameWord> words = (ArrayList<GameWord>) request.getData();
        if (words != null) {
            for (GameWord word : words) {
                db.insertWord(word, -1);
            }
        }
        db.closeDatabase();
        return result;
    }

    /** Yêu cầu 8: lưu từ vào danh sách Yêu thích phụ */
    public final WebserviceMess saveWordsAsSecondary() {
        WebserviceMess result = new WebserviceMess();
        result.setMessId(request.getMessId());
        result.setErrorCode(200);
        FavoriteGameDb db = new FavoriteGameDb(context);
        ArrayList<GameWord> words;
        // Accepts either a lesson id, whose words are loaded from the word database, or a ready
        // list of words; null data saves nothing.
        if (request.getData() instanceof Integer) {
            int lessonId = ((Integer) request.getData()).intValue();
            WordDatabase wordDb = new WordDatabase(context);
            words = wordDb.getWordByLesson(13, lessonId);
            wordDb.close();
        } else {
            words = (ArrayList<GameWord>) request.getData();
        }
        if (words != null) {
            for (GameWord word : words) {
                db.insertWord(word, -2);
            }
        }
        db.closeDatabase();
        return result;
    }

    /** Yêu cầu 14: tải tất cả mục */
    public final WebserviceMess handleLoadAll() {
        WebserviceMess result = new WebserviceMess();
        result.setMessId(request.getMessId());
        result.setErrorCode(200);
        WordDatabase db = new WordDatabase(context);
        result.setData(db.getWordsByClass(13));
        db.close();
        return result;
    }

    /** Yêu cầu 9: xóa danh sách Yêu thích chính */
    public final WebserviceMess handleClearFirst() {
        WebserviceMess result = new WebserviceMess();
        result.setMessId(request.getMessId());
        result.setErrorCode(200);
        new FavoriteGameDb(context).clearFavorites();
        return result;
    }

    /** Yêu cầu 10: xóa danh sách Yêu thích phụ */
    public final WebserviceMess handleClearSecond() {
        WebserviceMess result = new WebserviceMess();
        result.setMessId(request.getMessId());
        result.setErrorCode(200);
        new FavoriteGameDb(context).clearRemind();
        return result;
    }

    /** Yêu cầu 11: tải file âm thanh từ server */
    public final WebserviceMess downloadAudio(ExampleActivity.SoundRequest soundReq) {
        WebserviceMess result = new WebserviceMess();
        result.setMessId(request.getMessId());
        // A file already in the audio cache counts as success without any network access.
        File existing = StorageUtil.findCacheFile(context, "audio", soundReq.getFileName());
        if (existing != null) {
            result.setErrorCode(200);
            return result;
        }
        File dest = StorageUtil.createCacheFile(context, "audio", soundReq.getFileName());
        // The remote path is the request type and the file name under a fixed base.
        String url = "https://media.example/app/mp3_example/"
                + soundReq.getRequestType() + "/" + soundReq.getFileName();
        boolean downloaded = app.util4.AppUtils.downloadFile(context, dest, url, 12000, "");
        // A failed download reports code 1 instead of 200.
        result.setErrorCode(downloaded ? 200 : 1);
        return result;
    }

    public final void dismissDialog() {
        if (progressDialog != null) {
            // Dismissal is skipped while the owning activity is finishing, and any exception from
            // dismiss is ignored.
            if (context != null && context instanceof Activity && ((Activity) context).isFinishing()) {
                return;
            }
            try {
                progressDialog.dismiss();
            } catch (Exception e) {
                // ignore
            }
        }
    }

    @Override
    public Object doInBackground(Void... args) {
        // Id 14 is handled after the switch; any id not listed returns this fresh message
        // unchanged.
        WebserviceMess result = new WebserviceMess();
        int messId = request.getMessId();
        if (messId != 14) {
            switch (messId) {
                case 3:
                    return handleListFirst();
                case 4:
                    return handleGetById();
                case 5:
                    return handleListPrimary();
                case 6:
                    return handleListSecondary();
                case 7:
                    result = saveWordsAsPrimary();
                    // The broadcast is sent only after the write returns, for each of the write
                    // ids 7 to 10.
                    AppUtils.sendDataBroadcast(context);
                    return result;
                case 8:
                    result = saveWordsAsSecondary();
                    AppUtils.sendDataBroadcast(context);
                    return result;
                case 9:
                    result = handleClearFirst();
                    AppUtils.sendDataBroadcast(context);
                    return result;
                case 10:
                    result = handleClearSecond();
                    AppUtils.sendDataBroadcast(context);
                    return result;
                case 11:
                    // For id 11 the data must be a SoundRequest.
                    return downloadAudio((ExampleActivity.SoundRequest) request.getData());
                default:
                    return result;
            }
        }
        return handleLoadAll();
    }

    @Override
    public void onCancelled() {
        super.onCancelled();
        dismissDialog();
    }

    @Override
    public void onPostExecute(Object result) {
        super.onPostExecute(result);
        // A cancelled task posts nothing; onCancelled takes care of the dialog in that case.
        if (isCancelled()) {
            return;
        }
        if (handler != null) {
            // Message.what is the request id and obj is the returned WebserviceMess.
            Message msg = handler.obtainMessage(request.getMessId());
            msg.obj = result;
            msg.sendToTarget();
        }
        dismissDialog();
    }

    @Override
    public void onPreExecute() {
        try {
            // If the dialog cannot be created, the method returns before super.onPreExecute and no
            // dialog is shown.
            progressDialog = new ProgressDialog(context);
        } catch (Exception e) {
            return;
        }
        if (showProgress.booleanValue()) {
            progressDialog.setTitle(title);
            progressDialog.setMessage(dialogMessage);
            progressDialog.show();
            // The user cannot cancel the dialog, so the listener below runs only when the dialog
            // is cancelled from code.
            progressDialog.setCancelable(false);
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // Cancelling the task keeps onPostExecute from posting a result.
                    cancel(true);
                    dismissDialog();
                }
            });
        }
        super.onPreExecute();
    }

    public void showProgressWithResource(String title, int messageRes) {
        showProgress = Boolean.valueOf(true);
        this.title = title;
        // context must be non-null, because the message is resolved from the string resource when
        // this is called.
        this.dialogMessage = context.getString(messageRes);
    }

    public void showProgressWithText(String title, String message) {
        showProgress = Boolean.valueOf(true);
        this.title = title;
        this.dialogMessage = message;
    }

    /**
     * An interrupt ends the sleep early; the stack trace is printed and the thread's interrupted
     * status stays cleared.
     */
    public void sleepMillis(int milliseconds) {
        try {
            Thread.sleep(milliseconds);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
