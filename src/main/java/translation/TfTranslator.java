/*
 * Sends short text to a translation server through AppUtils helpers and returns the translated
 * string, or "" on failure. The length limit is 100 characters, or 300 when timeoutMode is true.
 * Too-long input, an empty response and parse errors each pass a message to
 * WordHistory.saveMessage under the tag TransKala.
 */
package translation;

import android.content.Context;

import app.util4.AppUtils;
import app.util4.WordHistory;

import org.json.JSONObject;

public class TfTranslator
{
    public static final String serviceTag = "TFtrans";

    public static String translateTf(String serverUrl, String text, String sourceLang, String targetLang, String login, Context context, boolean timeoutMode)
    {
        int maxLength = 100;
        if(timeoutMode)
        {
            maxLength = 300;
        }

        // With timeoutMode false, a 150-character text exceeds 100 and returns "" before any
        // request is made.
        if(text.length() > maxLength)
        {
            String message = "TF fail too long: " + text;
            WordHistory.saveMessage("TransKala", message, context);
            return "";
        }

        String payload = AppUtils.buildTfUrl(serverUrl, text, sourceLang, targetLang, login);
        String response = AppUtils.fetchText(payload, 12000L, 12000L);

        if(response.equals(""))
        {
            String message = "TF fail EMPTY content: " + text;
            WordHistory.saveMessage("TransKala", message, context);
            return "";
        }

        String result = "";

        try
        {
            JSONObject root = new JSONObject(response);
            int status = root.getInt("status");
            int code = root.getInt("code");

            // data is read only when status is 1 and code is 200; any other pair leaves result as
            // "" and logs nothing.
            if(status == 1 && code == 200)
            {
                result = root.getString("data");
            }
        }
        catch(Exception e)
        {
            // The raw response and the exception are logged with the text, and the method still
            // returns "".
            String message = "TF fail: " + text + "\n" + response + "\n" + e.toString();
            WordHistory.saveMessage("TransKala", message, context);
        }

        if(result.equals(""))
        {

        }

        return result;
    }
}
