/*
 * Maps between language codes and the app's language list resource, whose entries read
 * "name,code", and stores the results through SettingStore. applyDefaultLanguage and
 * setDefaultVietnamese act only when no language code is saved yet. Each saves a code first and
 * then calls applySavedLanguage, which reads that code back and stores the matching language name,
 * so the order of those two calls matters.
 */
package app.util4;

import android.content.Context;

import app.settings2.SettingStore;
import com.libs.AppResources;

public class LanguageUtil {

    public LanguageUtil() {
    }

    public static final String TAG = "LanguageUtil";

    // Each entry of the language list is "language,code"; returns the matching code or ""
    public static String findLanguageCode( Context context, String appLanguage )
    {
        // The result equals the trimmed input when some entry's code matches it. For example, " vi
        // " with an entry "Vietnamese, vi" returns "vi". Entries without a comma get an empty
        // code.
        appLanguage = appLanguage.trim();

        String[] someLangs = context.getResources().
                getStringArray( AppResources.ArrayResources.languages );
        String[] someLangCodes = new String[someLangs.length];
        String[] someLangParts;
        for( int i = 0; i < someLangs.length; i++ )
        {
            someLangParts = someLangs[i].split(",");

            if( someLangParts.length <= 1 )
            {
                someLangCodes[i] = "";
            }
            else
            {
                someLangCodes[i] = someLangParts[1].trim();
            }

            if( appLanguage.equals( someLangCodes[i] ) )
            {
                return someLangCodes[i];
            }
        }
        return "";
    }

    public static boolean isEnglish()
    {
        // Uses the language code from app.media.AppUtils, not the AppUtils in this package.
        if( app.media.AppUtils.getLanguageCode().equals( "en" ) ) return true;
        return false;
    }

    public static boolean isVietnamese()
    {
        if( app.media.AppUtils.getLanguageCode().equals( "vi" ) ) return true;
        return false;
    }

    // Stores the language whose code matches the saved language code
    public static void applySavedLanguage( Context context )
    {
        String appLanguage = SettingStore.getCodeLanguage( context );

        String[] someLangs = context.getResources().
                getStringArray( AppResources.ArrayResources.languages );
        String[] someLangParts;
        for( int i = 0; i < someLangs.length; i++ )
        {
            someLangParts = someLangs[i].split( "," );
            String eng = someLangParts[0].trim();
            // Unlike findLanguageCode, this reads index 1 without a length check, so every entry
            // must contain a comma.
            String what = someLangParts[1].trim();
            if( what.equals( appLanguage ) )
            {
                SettingStore.setLanguage( context, eng );
                return;
            }
        }
    }

    public static void applyDefaultLanguage( Context context )
    {
        String lang = app.media.AppUtils.getLanguageCode();

        if( lang.equals( "en" ) )
        {
            // Do nothing for English
            return;
        }

        String savedCode = SettingStore.getCodeLanguage( context );
        if( savedCode.equals( "" ) )
        {
            // A device language that is absent from the list gives an empty code, and then nothing
            // is saved.
            lang = LanguageUtil.findLanguageCode( context, lang );

            if( !lang.equals( "" ) )
            {
                SettingStore.setCodeLanguage( context, lang );

                applySavedLanguage( context );
            }
        }
    }

    public static void setDefaultVietnamese( Context context )
    {
        String savedCode = SettingStore.getCodeLanguage( context );
        if( savedCode.equals( "" ) )
        {
            // Default lang is vi for Vietnamese
            SettingStore.setCodeLanguage( context, "vi" );

            applySavedLanguage( context );
        }
    }
}
