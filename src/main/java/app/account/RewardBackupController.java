package app.account;

import android.content.Context;

import com.libs.entry_account.BaseBackupController;

import org.json.JSONException;
import org.json.JSONObject;

import app.util4.PrefsHelper;

/**
 * What an account backs up: the reward points RewardBadgeView adds while the user is signed in
 * (default prefs "plus_coin"). Signing out clears them; a restore puts the server's count back.
 */
public class RewardBackupController extends BaseBackupController {

    public RewardBackupController(Context context) {
        super(context);
    }

    @Override
    public String getJsonBackup() {
        try {
            return new JSONObject().put(PrefsHelper.PLUS_COIN_KEY, PrefsHelper.getPlusCoin(context)).toString();
        } catch (JSONException e) {
            return "";
        }
    }

    @Override
    public void restore(String jsonString, long backupUpdated) {
        RewardBadgeView.removePoints(context);
        RewardBadgeView.addPoints(getPracticeValueFromJson(jsonString), context);
    }

    @Override
    public int getPracticeValueFromJson(String jsonString) {
        try {
            return new JSONObject(jsonString).optInt(PrefsHelper.PLUS_COIN_KEY);
        } catch (JSONException e) {
            return 0;
        }
    }

    @Override
    public int getPracticeValueFromLocal() {
        return PrefsHelper.getPlusCoin(context);
    }

    @Override
    public void clearAll() {
        RewardBadgeView.removePoints(context);
    }
}
