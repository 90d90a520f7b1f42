package app.codec;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TextCodecTest {

    /**
     * The word DB is queried by these keys: AppUtils.getStoredInt (class column) salts with
     * "tuan", AppUtils.getStoredString (lesson column) with "phong", both after text and number.
     */
    @Test
    public void wordDbKeysAreLowercaseMd5OfTextNumberAndSalt() {
        assertEquals("d72973b207f89833ed884c146b3737a3", TextCodec.md5WithPrimarySalt("word", 7));
        assertEquals("f09fea26d463d049ba7e5317beca3f0c", TextCodec.md5WithSecondarySalt("word", 7));
    }
}
