/*
 * Persists chat session state (session id, partner profile, start time, server URL) and four
 * integer chat filters in one app-private SharedPreferences file. Each getter falls back to a
 * default when its key was never written. Each setter writes a single key and calls commit, so the
 * value is on disk when the setter returns.
 */
package app.chat;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.libs.chat.entry.Profile;

public class ChatPreferences {
    /**
     * All keys live in this one file; renaming it or any key makes earlier saved values
     * unreachable.
     */
    private static final String PREFS_NAME      = "ANDROID_WEB_CHAT";
    private static final int PREFS_MODE         = Context.MODE_PRIVATE;

    private static final String SESSION_ID_KEY  = "KEY_SESSION_ID";
    private static final String PARTNER_PROFILE_KEY = "KEY_PROFILE_PARTNER";
    private static final String START_TIME_KEY      = "START_TIME_CHAT";
    private static final String SERVER_URL_KEY      = "SERVER_CHAT_URL";
    private static final String GENDER_FILTER_KEY   = "FILER_CHAT_GENDER";
    private static final String MEMBER_FILTER_KEY   = "FILER_CHAT_MEMBER";
    private static final String AGE_FILTER_KEY      = "FILER_CHAT_AGE";
    private static final String COUNTRY_FILTER_KEY  = "FILER_CHAT_COUNTRY";

    private final Context context;

    private final SharedPreferences preferences;

    public ChatPreferences(Context context){
        this.context = context;
        preferences = context.getSharedPreferences(PREFS_NAME, PREFS_MODE);
    }

    public int getFilterAge(){
        return preferences.getInt(AGE_FILTER_KEY, 0);
    }

    public int getFilterCountry(){
        return preferences.getInt(COUNTRY_FILTER_KEY, 0);
    }

    public int getFilterGender(){
        // Gender defaults to 2 when unset, unlike the other three filters, which default to 0.
        return preferences.getInt(GENDER_FILTER_KEY, 2);
    }

    public int getFilterMember(){
        return preferences.getInt(MEMBER_FILTER_KEY, 0);
    }

    public Profile getPartnerProfile(){
        // When no profile was ever saved, null is passed on to the Profile constructor; otherwise
        // it receives the JSON string written by setPartnerProfile.
        String partner = preferences.getString(PARTNER_PROFILE_KEY, null);
        return new Profile(partner);
    }

    public String getServerUrl(){
        // This default is returned until setServerUrl stores another value.
        return preferences.getString(SERVER_URL_KEY, "ws://203.0.113.10:8080/chat_v3/chat");
    }

    public String getSessionId(){
        // Returns null until setSessionId has been called.
        return preferences.getString(SESSION_ID_KEY,null);
    }

    public long getStartTime(){
        // Returns 0 when no start time has been stored.
        return preferences.getLong(START_TIME_KEY, 0);
    }

    public void setFilterAge(int age){
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(AGE_FILTER_KEY, age);
        // commit writes synchronously on the calling thread and returns a success flag, which is
        // ignored here.
        editor.commit();
    }

    public void setFilterCountry(int country){
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(COUNTRY_FILTER_KEY, country);
        editor.commit();
    }

    public void setFilterGender(int gender){
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(GENDER_FILTER_KEY, gender);
        editor.commit();
    }

    public void setFilterMember(int member){
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(MEMBER_FILTER_KEY, member);
        editor.commit();
    }

    public void setServerUrl(String url){
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(SERVER_URL_KEY, url);
        editor.commit();
    }

    public void setStartTime(long startTime){
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(START_TIME_KEY, startTime);
        editor.commit();
    }

    public void setPartnerProfile(Profile profile){
        // The profile is serialized with Gson's default field mapping, and getPartnerProfile hands
        // that JSON back to Profile's String constructor, so the two formats must stay compatible.
        Gson gson = new Gson();
        String partnerJson = gson.toJson(profile);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(PARTNER_PROFILE_KEY, partnerJson);
        editor.commit();
    }

    public void setSessionId(String sessionId){
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(SESSION_ID_KEY, sessionId);
        editor.commit();
	}
}
