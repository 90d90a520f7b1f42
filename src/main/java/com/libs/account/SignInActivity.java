/*
 * Runs Google sign-in and then logs the resulting account in with the app's server. onCreate
 * builds the Google client, and the button checks the network before launching the sign-in intent
 * under REQUEST_SIGN_IN. onActivityResult passes the returned task to handleSignInResult. That
 * method copies the account fields into this activity's fields, builds a UserData, calls
 * loginWithServer and signs the Google client out. loginWithServer shows the progress dialog and
 * sends the request; its Handler calls handleLoginResult, which either stores the user in
 * preferences and finishes or shows an error. The progressDialog field is shared by showProgress,
 * dismissProgress and showErrorMessage.
 */
package com.libs.account;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.libs.AppResources.Ids;
import com.libs.AppResources.LayoutIds;
import com.libs.AppResources.StringIds;
import com.libs.entry_account.User;
import com.libs.entry_account.UserData;

import java.util.Calendar;

import app.util4.AppUtils;
import app.util4.DialogHelper;
import app.util4.PrefsHelper;

public class SignInActivity extends AppCompatActivity {


    public static final String TAG = "SignInActivity";

    /**
     * Failure codes read by showErrorMessage; any other value gets the general message.
     */
    public static final int FAILURE_GENERAL = 0;
    public static final int FAILURE_EXISTING_ACCOUNT = 1;
    public static final int FAILURE_PROVIDER_CONFLICT = 2;
    public static final int FAILURE_NETWORK = 3;

    /**
     * Matched in onActivityResult to pick out the result of the Google sign-in intent.
     */
    public static final int REQUEST_SIGN_IN = 1210;
    public GoogleSignInClient googleSignInClient;
    public ProgressDialog progressDialog = null;
    /**
     * Built once in onCreate and sent with every server login request.
     */
    public String loginSessionId;

    /**
     * Filled from the Google account in handleSignInResult; userPhone is never assigned here, so
     * it stays empty, and photoUrl stays null when the account has no photo.
     */
    public String userId = "", userPhone = "", userEmail = "", userName = "", photoUrl;
    /**
     * signInType comes from the "type_signin" extra (default 2) and picks the title and whether
     * AccountActivity opens after a successful login; accountType is passed unchanged into
     * UserData.
     */
    public int accountType = 2, signInType = 2;
    /**
     * Gives the view a minimum height equal to the top system-bar inset, so it works as a spacer
     * below the status bar, then shows it; returning the insets unchanged lets other views still
     * receive them.
     */
    public static WindowInsetsCompat applyInsetsPadding(View view, WindowInsetsCompat insets) {
        Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        view.setMinimumHeight(systemBars.top);
        view.setVisibility(View.VISIBLE);
        return insets;
    }

    /**
     * Handles the result of a server-side login attempt.
     * Called from the Handler.Callback passed to the login request.
     *
     * @param fragment the activity handling the request.
     */
    public static boolean handleLoginResult(SignInActivity fragment, UserData userData, Message msg) {

        // The server reply can arrive after the user has left, so no UI or preference work happens
        // once the activity is finishing.
        if (!fragment.isFinishing()) {
            fragment.dismissProgress();
            // A userStatus of 1 counts as success; every other value goes to an error message.
            if (userData.userStatus == 1) {
                PrefsHelper.putBoolean(fragment, "__PREFS_BOOLEAN_LOG_IN__", true);
                PrefsHelper.putObject(fragment, "__PREFS_OBJECT_USER__", userData);

                // When signInType is 2 the activity only finishes back to its caller; any other
                // value opens AccountActivity first.
                if (fragment.signInType != 2) {
                    Intent intent = new Intent(fragment, AccountActivity.class);
                    fragment.startActivity(intent);
                }
                fragment.finish();
            } else {
                // providerType 3 selects the existing-account message; everything else gets the
                // general one.
                if (userData.providerType == 3) {
                    fragment.showErrorMessage(FAILURE_EXISTING_ACCOUNT);
                } else {
                    fragment.showErrorMessage(FAILURE_GENERAL);
                }
            }
        }
        // Returning false from a Handler.Callback lets the Handler's own handleMessage run as
        // well.
        return false;
    }

    /**
     * Errors from dismiss are swallowed, for example when the window is already gone. The field is
     * cleared either way, so the next showProgress builds a new dialog.
     */
    private void dismissProgress() {
        if (progressDialog != null) {
            try {
                progressDialog.dismiss();
            } catch (Exception ignored) {

            }
            progressDialog = null;
        }
    }

    public final void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            // getResult rethrows a failed task as ApiException, so the status code can be read in
            // the catch block.
            GoogleSignInAccount acct = completedTask.getResult(ApiException.class);
            if (acct == null) {
                showErrorMessage(FAILURE_GENERAL);
            } else {
                userId = acct.getId();
                userName = acct.getDisplayName();
                if (acct.getPhotoUrl() != null) {
                    photoUrl = acct.getPhotoUrl().toString();
                }
                userEmail = acct.getEmail();

                // The constants 2 and 0 are passed as they stand; photoUrl may still be null here.
                UserData userData = new UserData(userId, userName, userEmail, userPhone, 2, accountType, photoUrl, 0);
                loginWithServer(userData);
                // Runs after the server request has started; that request already holds userData,
                // so signing the client out does not affect it.
                googleSignInClient.signOut();
            }
        } catch (ApiException e) {
            // A user cancel closes silently; every other status code shows the general error.
            if (e.getStatusCode() != GoogleSignInStatusCodes.SIGN_IN_CANCELLED) {
                showErrorMessage(FAILURE_GENERAL);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(task);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Integer division keeps only the first digit of a four-digit year, so the id is the
        // prefix string followed by that digit.
        loginSessionId = getString(StringIds.login_key_prefix) + Calendar.getInstance().get(Calendar.YEAR) / 1000;
        signInType = getIntent().getIntExtra("type_signin", 2);
        // requestFeature must come before setContentView; calling it afterwards throws.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        if (getActionBar() != null) {
            getActionBar().hide();
        }
        setContentView(LayoutIds.activity_sign_in);

        ViewCompat.setOnApplyWindowInsetsListener(findViewById(Ids.status_bar_space), (v, insets) -> applyInsetsPadding(v, insets));
        FrameLayout btnGoogle = findViewById(Ids.btn_google_sign_in);
        findViewById(Ids.sign_in_extra_view).setVisibility(View.GONE);
        findViewById(Ids.btn_back).setOnClickListener(v -> finish());
        if (signInType == 0) {
            ((TextView) findViewById(Ids.tv_sign_in_title)).setText(StringIds.sign_in_title_vip);
        } else {
            ((TextView) findViewById(Ids.tv_sign_in_title)).setText(StringIds.sign_in_title);
        }
        // Requests the email, id and profile that handleSignInResult reads from the account.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().requestId().requestProfile().build();
        googleSignInClient = GoogleSignIn.getClient(this, gso);
        btnGoogle.setOnClickListener(v -> {
            // Without a network it shows a message and never launches the sign-in intent.
            if (!AppUtils.isNetworkAvailable(this)) {
                DialogHelper.showMessage(StringIds.no_network_connection, this);
            } else {
                Intent intent = googleSignInClient.getSignInIntent();
                startActivityForResult(intent, REQUEST_SIGN_IN);
            }
        });
    }

    public void onSignInCancelled() {
    }

    /**
     * Dismisses the progress dialog and shows the error message for the given failure type.
     *
     * @param failureType one of FAILURE_GENERAL, FAILURE_EXISTING_ACCOUNT, FAILURE_PROVIDER_CONFLICT, FAILURE_NETWORK
     */
    public void showErrorMessage(int failureType) {
        // Removes any progress dialog first so the error message is not left behind it.
        dismissProgress();
        String mess;
        switch (failureType) {
            case FAILURE_EXISTING_ACCOUNT: {
                mess = getString(StringIds.sign_in_error_existing_account);
                break;
            }
            case FAILURE_PROVIDER_CONFLICT: {
                mess = getString(StringIds.sign_in_error_provider_conflict);
                break;
            }
            case FAILURE_NETWORK: {
                mess = getString(StringIds.sign_in_error_network);
                break;
            }
            // The default case handles FAILURE_GENERAL and any unknown code alike.
            case FAILURE_GENERAL:
            default: {
                mess = getString(StringIds.sign_in_error_general);
                break;
            }
        }
        DialogHelper.showMessage(mess, SignInActivity.this);
    }

    public final void loginWithServer(UserData userData) {
        if (isFinishing()) return;
        if (!AppUtils.isNetworkAvailable(this)) {
            DialogHelper.showMessage(StringIds.no_network_connection, this);
        } else {
            // The dialog stays up until handleLoginResult or showErrorMessage dismisses it.
            showProgress(getString(StringIds.signing_in));
            // The Handler binds to the calling thread's looper, here the main thread, so
            // handleLoginResult can touch views.
            new User(userData).loginKalaSocial("android", loginSessionId, new Handler(msg -> handleLoginResult(this, userData, msg)));
        }
    }

    public final void showProgress(String message) {
        if (isFinishing()) return;
        // When a dialog is already showing it is reused, and its message is not updated.
        if (progressDialog == null || !progressDialog.isShowing()) {
            try {
                // If the dialog cannot be created, the method returns and the login goes ahead
                // without one.
                progressDialog = new ProgressDialog(this);
            } catch (Exception e) {
                return;
            }
            progressDialog.setMessage(message);
            // Being cancelable, the dialog can be closed with back while the request keeps
            // running.
            progressDialog.setCancelable(true);
            progressDialog.show();
        }
    }
}
