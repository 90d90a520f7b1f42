/*
 * Runs a blocking network call on the calling thread. If a Handler is given, the resulting
 * JSONObject is sent to it as Message.obj with what left at 0. A null url does nothing.
 */
package app.settings2;

import android.os.Handler;
import android.os.Message;

import java.util.Objects;

import org.json.JSONObject;

import okhttp3.RequestBody;

public class RequestHelper {

    public static void postRequest(Handler handler, String url, String username, String password, RequestBody payload)
    {
        if(url == null) return;
        ApiClient api = new ApiClient(0);
        Objects.toString(payload);
        JSONObject result = api.postForm(url, username, password, payload);
        if (handler != null) {
            Message message = handler.obtainMessage();
            message.obj = result;
            message.sendToTarget();
        }

        result.toString();
    }

    public static void postJson(final Handler handler, final String url)
    {
        if(url == null) return;

        ApiClient api = new ApiClient(0);
        JSONObject result = api.parseObject(url);
        // parseObject returns null on fetch or parse failure, so it is tried once more; a second
        // failure still sends null.
        if(result == null)
        {
           result = api.parseObject(url);
        }

        if (handler != null) {
            Message message = handler.obtainMessage();
            message.obj = result;
            message.sendToTarget();
        }

        Objects.toString(result);
    }

    public static void postNothing(final Handler handler, final String url, final String postContent)
    {
    }
}
