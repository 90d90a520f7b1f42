/*
 * Formats debug log lines with the caller's source location and thread, and hands errors and
 * exception text to WordHistory for storage. Most logging methods have empty bodies and drop their
 * input. Only logError, logException and logMessage pass anything on, and the last two do nothing
 * without a Context.
 */
package app.util4;

import android.content.Context;

public class AppLog {

    public static String LOG_PREFIX  = "## ";

    public static String buildLogMessage( String logMsg )
    {
        StringBuilder log = new StringBuilder();
        String logPrefix = "";
        // frame of the code that called the logging method
        final StackTraceElement currentStack = Thread.currentThread().getStackTrace()[4];
        final String className = currentStack.getClassName();
        logPrefix = className.substring( className.lastIndexOf( "." ) + 1 );
        final String methodName = currentStack.getMethodName();
        final int lineNum = currentStack.getLineNumber();

        log.append("(" + logPrefix.split("\\$")[0] + ".java:" + lineNum + ") " + methodName + "()");
        if( AppUtils.isMainThread() )
            log.append( " mainThread > " );
        else
            log.append( " background > " );

        if( logMsg != null )
        {
            log.append( logMsg );
        }
        return log.toString();
    }

    public static void logInfo(String tag, String message) {
    }

    public static void logObject(Object something, String message) {
    }

    public static void logWarning(String tag, String message) {
    }

    /**
     * Only tag and message are stored; the Throwable is not passed on.
     */
    public static void logError( String tag, String message, Throwable tr, Context ctx )
    {
        WordHistory.saveError(tag, message, ctx);
    }

    public static void logThrowable( String tag, Throwable tr )
    {
    }

    public static void logException(String tag, Exception e, Context ctx) {
        if (ctx == null) return;
        WordHistory.saveMessage(tag, e.toString(), ctx);
    }

    public static void logMessage(String message, String viSaveTheseWordsSEP, Context ctx) {
        if (ctx == null) return;

        WordHistory.saveMessage(message, viSaveTheseWordsSEP, ctx);
    }

    public static String padTag( String tag )
    {
        // The tag is cut or space-padded to exactly 12 characters, so "Net" becomes LOG_PREFIX,
        // then "Net" plus nine spaces, then one separating space.
        if( tag.length() > 12 )
        {
            tag = tag.substring( 0, 12 );
        }
        else
        {
            while( tag.length() < 12 )
                tag = tag.concat( " " );
        }

        String padMsg = "";
        padMsg += LOG_PREFIX + tag + " ";

        return padMsg;
    }

    public static void logDebug(String tag, String string) {
    }

    public static void logFile(Context ctx, String string)
    {
    }
}
