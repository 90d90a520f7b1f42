/*
 * Fetches JSON over HTTP. parseArray and parseObject parse text from AppUtils.fetchText and return
 * null on any failure. postForm runs a blocking OkHttp call with JSON headers, optional basic auth
 * and an optional body. It returns either the server's JSON or a fallback object carrying an error
 * message. interceptChain does the work of HeaderInterceptor, which postForm installs.
 */
package app.settings2;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import app.util4.AppUtils;
import app.util4.UserAgent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.Call;
import okhttp3.Credentials;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class ApiClient  {

    public ApiClient() {
    }

    // Rebuilds the request with its own method and body before passing it on.
    public static Response interceptChain(Interceptor.Chain chain) throws IOException {
        Request originalRequest = chain.request();
        Request.Builder builder = originalRequest.newBuilder();
        builder.method(originalRequest.method(), originalRequest.body());
        originalRequest = builder.build();

        return chain.proceed(originalRequest);
    }


    /**
     * Null covers both fetch and parse failures, so callers can't tell them apart.
     */
    public JSONArray parseArray(String url) {
        String mResponse = AppUtils.fetchText(url);
        try {
            return new JSONArray(mResponse);
        } catch (final Exception e) {
            return null;
        }
    }

    public JSONObject parseObject(String url)
    {
        String mResponse = AppUtils.fetchText(url);

        try {
            return new JSONObject(mResponse);
        } catch (final Exception e) {
            return null;
        }
    }

    public JSONObject postForm(String url, String username, String password, RequestBody body){

        JSONObject resultMess;

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(new HeaderInterceptor(0));
        // Connect, read and write are each limited to 12 seconds.
        builder.connectTimeout(12000, TimeUnit.MILLISECONDS);
        builder.readTimeout(12000, TimeUnit.MILLISECONDS);
        builder.writeTimeout(12000, TimeUnit.MILLISECONDS);

        OkHttpClient client = new OkHttpClient(builder);

        Request.Builder restBuilder = new Request.Builder()
                .url(url)
                .header("User-Agent", UserAgent.get())
                .header("Accept", "application/json")
                .header("Content-Type", "application/json");

        // username must be non-null; an empty one skips the Authorization header.
        if(!username.equals(""))
        {
            restBuilder.header("Authorization", Credentials.basic(username, password));
        }

        // Without a body the builder's default GET is used.
        if(body != null)
        {
            restBuilder.post(body);
        }

        // Fallback returned whenever the server's JSON isn't: code 201, updated 0, status 0, plus
        // a message set below.
        resultMess = new JSONObject();
        try {
            resultMess.put("code", 201);
            resultMess.put("updated", 0);
            resultMess.put("status", 0);
        }catch (JSONException e) {
            e.printStackTrace();
        }

        String messageString = "";

        Call call = client.newCall(restBuilder.build());

        try{
            Response respone = call.execute();
            // Only 200 and 400 bodies are parsed; e.g. 404 ends with message "empty", 500 with
            // "Internal Server Error", and unparseable JSON with the parser's message.
            if(respone.code() == 200 || respone.code() == 400 ){
                String content = respone.body().string();
                try{
                    return new JSONObject(content);
                }catch(JSONException e){
                    messageString = e.getMessage();
                }
            }
            else {
                messageString = "empty";
            }

            if(respone.code() == 500) {
                messageString = "Internal Server Error";
            }

            respone.close();

        }catch(IOException e){
            // Network failures and timeouts land here and become the message.
            messageString = e.getMessage();
        }

        try {
            resultMess.put("message", messageString);
        }catch (JSONException e) {
            e.printStackTrace();
        }
        return  resultMess;

    }

    public JSONObject fetchData(String url, String userAgent)
    {
        return null;
    }

    public ApiClient(int i) {
    }
}
