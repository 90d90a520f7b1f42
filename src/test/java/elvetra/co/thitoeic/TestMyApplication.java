package elvetra.co.thitoeic;

import app.settings2.SettingStore;
import app.util4.SessionTimer;
import app.util4.StorageRoots;

/**
 * The tests' Application (robolectric.properties names it). Robolectric runs every test in one
 * process, each with a new Application and new storage folders: the process-wide caches are
 * emptied first, as a real start of the app finds them, so that no test sees another's folders,
 * purchase or session.
 */
public class TestMyApplication extends MyApplication {
    @Override
    public void onCreate() {
        StorageRoots.reset();
        SettingStore.PURCHASED = null;
        SessionTimer.instance = null;
        super.onCreate();
    }
}
