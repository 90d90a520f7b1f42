/*
 * Static translators that each return translated text, or "" on failure. translateMyMemory calls a
 * public translation API directly and parses its JSON itself. The other three build a URL, either
 * from a fixed address or from string-resource templates passed through AppUtils.decode, and hand
 * it to parseResponse; that method fetches the URL with AppUtils.fetchText and parses the reply
 * with parseTranslation. translateMyMemory and translateGoogleClient return "" unless SessionTimer
 * reports expiry. On an empty result they stamp lastRequestTime or lastPauseTime with the current
 * time.
 */
package translation;

import android.content.Context;
import android.text.Html;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import app.util4.AppUtils;
import app.util4.SessionTimer;
import app.util4.UserAgent;

import com.libs.AppResources;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TranslationService
{
    public static final String serviceTag = "GoogleTranslate";

    /**
     * Callers pass a URL here: AppUtils.fetchText gets it and its returned text is parsed with
     * parseTranslation.
     */
    public static String parseResponse(String rawResponse)
    {
        String safeResponse = AppUtils.fetchText(rawResponse);
        return parseTranslation(safeResponse);
    }

    public static String translateMyMemory(String text, String sourceLang, String targetLang, Context context)
    {
        // Texts over 500 characters return "" before any timer check or request.
        if(text.length() > 500)
        {
            return "";
        }

        SessionTimer timer = SessionTimer.getInstance(context);
        // A request is made only when isRequestExpired is true; otherwise "" is returned at once.
        if(!timer.isRequestExpired())
        {
            return "";
        }

        StringBuilder result = new StringBuilder();
        String safeText = text;
        try
        {
            // URL encoding turns "a b&c" into "a+b%26c"; if encoding throws, the raw text goes
            // into the query unchanged.
            safeText = java.net.URLEncoder.encode(safeText, "UTF-8");
        }
        catch(Exception e)
        {

        }

        HttpURLConnection connection = null;
        try
        {
            // The language codes are inserted without encoding and joined by | as the langpair
            // value, for example en|vi.
            String urlText = String.format("https://mymemory.translated.net/api/get?q=%s&langpair=%s|%s", safeText, sourceLang, targetLang);
            URL url = new URL(urlText);
            connection = (HttpURLConnection)url.openConnection();
            connection.setConnectTimeout(12000);
            connection.addRequestProperty("User-Agent", UserAgent.get());
            // Lines are joined without separators, which keeps a JSON body intact.
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8));
            while(true)
            {
                String line = reader.readLine();
                if(line == null)
                {
                    break;
                }
                result.append(line);
            }
            reader.close();
        }
        catch(Exception e)
        {
            // A read error keeps whatever was read so far, and that partial text still goes on to
            // parsing.
            e.toString();
        }

        if(connection != null)
        {
            try
            {
                connection.disconnect();
            }
            catch(Exception e)
            {

            }
        }

        String rawResult = result.toString();
        String lowerResult = rawResult.toLowerCase();
        // A body that contains translated.net or https:, in any letter case, yields ""; this also
        // applies when the translation itself contains such text.
        if(lowerResult.contains("translated.net") || lowerResult.contains("https:"))
        {
            return "";
        }

        String translation = "";

        try
        {
            JSONObject root = new JSONObject(rawResult);
            JSONArray matches = root.optJSONArray("matches");
            if(matches == null)
            {
                return "";
            }

            // Only machine translations are accepted
            for(int i = 0; i < matches.length(); i++)
            {
                JSONObject match = matches.getJSONObject(i);
                if(match != null)
                {
                    String reference = match.optString("reference");
                    // The first match whose reference names one of these three sources wins; if
                    // none does, translation stays "".
                    if(reference != null && (reference.contains("Microsoft") || reference.contains("Google") || reference.contains("Machine Translation")))
                    {
                        translation = match.optString("translation");
                        break;
                    }
                }
            }
        }
        catch(JSONException e)
        {
            e.toString();
        }

        // fromHtml with flag 0 (legacy mode) decodes entities such as &#39; and strips tags before
        // trimming.
        translation = Html.fromHtml(translation, 0).toString().trim();

        if(translation.equals(""))
        {
            // Only an empty final translation stamps lastRequestTime, which affects later
            // isRequestExpired checks.
            SessionTimer.getInstance(context).lastRequestTime = System.currentTimeMillis();
        }

        return translation;
    }

    public static String parseTranslation(String json)
    {
        String translated = "";
        // Input that starts with neither [ nor {, including input with leading whitespace, ends as
        // "".
        if(json.startsWith("["))
        {
            try
            {
                JSONArray root = new JSONArray(json);
                if(root.get(0) instanceof String)
                {

                    // A string first element, as in ["Hallo","en"], is returned directly without
                    // trimming or the NS check.
                    return root.optString(0);
                }
                // Otherwise element 0 holds groups such as [["Hallo ","Hello "],["Welt","world"]];
                // each group contributes the first non-array value reached by descending through
                // first elements.
                JSONArray translationGroups = root.getJSONArray(0);
                for(int i = 0; i < translationGroups.length(); i++)
                {
                    JSONArray translationPair = translationGroups.getJSONArray(i);
                    // Descend through nested arrays to the first text element
                    while(translationPair != null && translationPair.length() > 0)
                    {
                        Object first = translationPair.get(0);
                        if(first instanceof JSONArray)
                        {
                            translationPair = translationPair.getJSONArray(0);
                        }
                        else
                        {
                            break;
                        }
                    }
                    if(translationPair != null && translationPair.length() > 0)
                    {
                        String value = translationPair.optString(0);

                        // Parts are joined without separators, so "Hallo " + "Welt" gives "Hallo
                        // Welt".
                        translated = translated + value;
                    }
                }
            }
            catch(Exception e)
            {
                // A parse error keeps whatever text was joined before it.
                e.toString();
            }
        }
        else if(json.startsWith("{"))
        {
            try
            {
                JSONObject root = new JSONObject(json);
                JSONArray sentences = root.getJSONArray("sentences");
                for(int i = 0; i < sentences.length(); i++)
                {
                    JSONObject sentence = sentences.getJSONObject(i);
                    // The object form joins the trans field of each sentences entry; a missing
                    // trans adds "".
                    translated = translated + sentence.optString("trans");
                }
            }
            catch(Exception e)
            {
                e.toString();
            }
        }

        translated = translated.trim();
        // A trimmed result of exactly NS is treated as no translation.
        if(translated.equals("NS"))
        {
            return "";
        }
        else
        {
            return translated;
        }
    }

    public static String translateViaUrlTemplate(String text, String sourceLang, String targetLang, Context context)
    {
        String encodedText = text;
        try
        {
            encodedText = java.net.URLEncoder.encode(text, "UTF-8");
        }
        catch(Exception e)
        {

        }

        String urlTemplate = context.getString(AppResources.StringIds.translateUrlTemplate);
        String safeTemplate = AppUtils.decode(urlTemplate);
        // The decoded template receives source language, target language and encoded text as its
        // three %s arguments, in that order.
        String url = String.format(safeTemplate, sourceLang, targetLang, encodedText);
        String result = parseResponse(url);

        // A result containing </html> is taken to be a web page rather than a translation, so ""
        // is returned.
        if(result.equals("") || result.contains("</html>"))
        {
            return "";
        }

        return result;
    }

    public static String translateViaAltUrl(String text, String sourceLang, String targetLang, Context context)
    {
        // Same flow as translateViaUrlTemplate but with the alternate template, plus an early
        // return for null text.
        if(text == null)
        {
            return "";
        }

        String encodedText = text;
        try
        {
            encodedText = java.net.URLEncoder.encode(text, "UTF-8");
        }
        catch(Exception e)
        {

        }

        String urlTemplate = context.getString(AppResources.StringIds.altTranslateUrlTemplate);
        String safeTemplate = AppUtils.decode(urlTemplate);
        String url = String.format(safeTemplate, sourceLang, targetLang, encodedText);
        String result = parseResponse(url);

        if(result.equals("") || result.contains("</html>"))
        {
            return "";
        }

        return result;
    }

    public static String translateGoogleClient(String text, String sourceLang, String targetLang, Context context)
    {
        if(text == null)
        {
            return "";
        }

        // Any text containing & returns "" before encoding or the timer check.
        if(text.contains("&"))
        {
            return "";
        }

        SessionTimer timer = SessionTimer.getInstance(context);
        // A request is made only when isIdleExpired is true.
        if(!timer.isIdleExpired())
        {
            return "";
        }

        String encodedText = text;
        try
        {
            encodedText = java.net.URLEncoder.encode(text, "UTF-8");
        }
        catch(Exception e)
        {

        }

        // The language codes go into the fixed address without encoding; only the text is encoded.
        String url = String.format("https://clients4.google.com/translate_a/t?&client=dict-chrome-ex&sl=%s&tl=%s&tbb=1&q=%s", sourceLang, targetLang, encodedText);

        String result = parseResponse(url);
        if(result.equals(""))
        {
            // Any empty parse result, whether from a network or a format problem, stamps
            // lastPauseTime.
            SessionTimer.getInstance(context).lastPauseTime = System.currentTimeMillis();
        }

        return result;
    }
}
