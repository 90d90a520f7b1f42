/*
 * Checks whether a word or phrase has an entry in an online dictionary by fetching its page, and
 * records the word through AppLogFile when it does. The lookup* methods just forward to the
 * matching search* methods. The two *Async methods run a search on a new thread only on certain
 * SDK levels and drop its result. Each search returns false for null input, for a word failing
 * AppUtils.isValidWord, when AppUtils.isNetworkAvailable is false, or when the trimmed word is
 * blank. Otherwise it builds a URL from a base constant plus the word with spaces turned into
 * hyphens, and judges success from the fetched HTML.
 */
package app.util4;

import android.content.Context;
import android.os.Build;

public class DictionaryLookup
{
    public static final String OXFORD_URL =
            "https://www.oxfordlearnersdictionaries.com/definition/english/";
    public static final String CAMBRIDGE_URL =
            "https://dictionary.cambridge.org/dictionary/english-vietnamese/";

    public static boolean lookupCambridge(final String Word, final Context context) {
        return searchCambridge(Word, context);
    }

    public static boolean lookupOxfordSound(final String Word, final String from, final Context context) {
        return searchOxfordSound(Word, from, context);
    }

    public static boolean lookupOxford(final String Word, final Context context) {
        return searchOxford(Word, context);
    }

    public static boolean searchCambridge(String word, Context context)
    {
        if (word != null)
        {
            if (AppUtils.isNetworkAvailable(context) && AppUtils.isValidWord(word))
            {
                word = word.trim();
                if (!word.isEmpty())
                {
                    String text = word.replace(" ", "");
                    // The length difference is the number of spaces, so up to five spaces (six
                    // words) pass here, against two in the Oxford searches; for example "a b c d"
                    // has 3 spaces and passes.
                    if (word.length() - text.length() <= 5)
                    {
                        String url = CAMBRIDGE_URL + word.replace(" ", "-").trim();
                        int time = 12000;
                        // A leading or trailing hyphen switches to a query form: "-ing" becomes
                        // CAMBRIDGE_URL + "ing?q=-ing".
                        if (word.startsWith("-") || word.endsWith("-"))
                            url =  CAMBRIDGE_URL + word.replace("-", "").trim() + "?q=" + word;
                        String html = AppUtils.fetchText(url, time, time);
                        // Success rests only on this marker in the returned page, and the word is
                        // logged with the "NEW" tag only in that case.
                        if (html.contains("class=\"pr dictionary\"")) {
                            AppLogFile.logWord(context, "NEW", "Cambrige", "cam", word);
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    public static void searchOxfordSoundAsync(String word, String URLPath, Context context)
    {
        // Runs only when the device reports exactly API level 34; on any other level nothing
        // happens.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.UPSIDE_DOWN_CAKE)
        {
            new Thread(new Runnable() {
                public void run()
                {
                    searchOxfordSound(word, URLPath, context);
                }
            }).start();
        }
    }

    public static boolean searchOxfordSound(String word, String URLPath, Context context) {
        if (word == null) return false;

        if (!AppUtils.isNetworkAvailable(context) || !AppUtils.isValidWord(word))
            return false;

        word = word.trim();
        if (word.isEmpty()) return false;

        String check = word.replace(" ", "");
        if (word.length() - check.length() > 2)
            return false;

        // URLPath plays no part in the request; it only reaches the log entry below.
        String url = OXFORD_URL + word.replace(" ", "-");
        String html = AppUtils.fetchText(url, 12000, 12000);

        if (!html.isEmpty() && !html.contains("Word not found in the dictionary"))
        {
            AppLogFile.logSound(context, "SOUND", "Oxford", URLPath, word);
            return true;
        }

        return false;
    }

    public static void searchDictionaryAsync(final String word, final Context context) {
        int sdk = Build.VERSION.SDK_INT;
        // Only API levels 33 and 34 start a lookup. The space test below runs on the untrimmed
        // word, so " go" is sent to Cambridge, which then trims it.
        if (sdk != 34 && sdk != 33)
            return;

        new Thread(new Runnable() {
            public void run() {
                if (word.contains(" "))
                    searchCambridge(word, context);
                else
                    searchOxford(word, context);
            }
        }).start();
    }

    public static boolean searchOxford(String word, Context context) {
        if (word != null) {
            if (AppUtils.isNetworkAvailable(context) && AppUtils.isValidWord(word)) {
                word = word.trim();

                if (!word.isEmpty()) {
                    String text = word.replace(" ", "");
                    if (word.length() - text.length() > 2) return false;

                    String url = OXFORD_URL + word.replace(" ", "-").trim();
                    int time = 12000;

                    if (word.startsWith("-") || word.endsWith("-")) {
                        url = OXFORD_URL + word.replace("-", "").trim() + "?q=" + word;
                    }

                    String html = AppUtils.fetchText(url, time, time);

                    if (!html.isEmpty() && !html.contains("Word not found in the dictionary")) {
                        AppLogFile.logWord(context, "NEW", "Oxford", "ox", word);
                        return true;
                    }
                }
            }
        }
        return false;
    }

}
