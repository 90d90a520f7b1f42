package app.codec;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.util.AppUtils;
import elvetra.co.thitoeic.R;

@RunWith(RobolectricTestRunner.class)
public class TextCodecTest {

    /**
     * The word DB is queried by these keys: the class column by getStoredInt, salted with "tuan",
     * the lesson column by getStoredString, salted with "phong", each after the key string and the
     * number.
     */
    @Test
    public void wordDbKeysAreLowercaseMd5OfKeyNumberAndSalt() {
        Context context = RuntimeEnvironment.getApplication();
        String key = context.getString(R.string.key);
        assertEquals(TextCodec.md5(key + 7 + "tuan"), AppUtils.getStoredInt(context, 7));
        assertEquals(TextCodec.md5(key + 7 + "phong"), AppUtils.getStoredString(context, 7));
        assertEquals("d72973b207f89833ed884c146b3737a3", TextCodec.md5("word7tuan"));
    }
}
