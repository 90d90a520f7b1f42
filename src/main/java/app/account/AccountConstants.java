/*
 * Groups shared constants: three distinct int state codes (0, 1, 2) and one string key.
 */
package app.account;

public class AccountConstants {

    public static final int STATE_IDLE = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_DONE = 2;

    public static final String SERVER_KEY = "YOUR_SERVICE_ID";
}
