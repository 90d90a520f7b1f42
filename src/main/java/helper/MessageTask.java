package helper;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.libs.entry.WebserviceMess;

import java.lang.ref.WeakReference;

import app.cache.ToeicTextDatabase;
import app.db.WordDatabase;
import app.media.AppConstants;
import app.util4.StorageUtil;

/**
 * Runs one WebserviceMess request, chosen by messId, off the main thread, then tells the handler
 * with the messId as the Message's what. Message 1 makes the app's data available: the TOEIC text
 * DB and the word DB are copied from the assets to <storage>/<app folder>/data/ when the copy
 * there is missing or can't be opened.
 */
public class MessageTask extends AsyncTask<Void, Void, WebserviceMess> {

    private final WeakReference<Context> contextRef;
    private final Handler handler;
    private final WebserviceMess request;

    public MessageTask(Context context, Handler handler, WebserviceMess request) {
        this.contextRef = new WeakReference<>(context);
        this.handler = handler;
        this.request = request;
    }

    @Override
    protected WebserviceMess doInBackground(Void... params) {
        WebserviceMess response = new WebserviceMess();
        response.setMessId(request.getMessId());
        Context context = contextRef.get();
        if (context == null) return response;

        // 1: the data
        if (request.getMessId() == 1) {
            if (!ToeicTextDatabase.isAvailable(context)) {
                installAsset(context, AppConstants.TEXT_DB_NAME);
            }
            if (!WordDatabase.checkDatabase(context)) {
                installAsset(context, AppConstants.DATABASE_FILE_NAME);
            }
            if (ToeicTextDatabase.isAvailable(context) && WordDatabase.checkDatabase(context)) {
                response.setErrorCode(200);
            }
        }
        return response;
    }

    /** Copies assets/data/name to data/name under the app folder of the first storage that takes it. */
    private static void installAsset(Context context, String name) {
        StorageUtil.findAssetInStorage(context.getAssets(), context,
                AppConstants.DATA_DIR_NAME + "/" + name, "");
    }

    @Override
    protected void onPostExecute(WebserviceMess result) {
        if (handler != null) {
            Message message = handler.obtainMessage(request.getMessId());
            message.obj = result;
            message.sendToTarget();
        }
    }
}
