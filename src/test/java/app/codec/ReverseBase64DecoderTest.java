package app.codec;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * ToeicTextDatabase decodes each question's text with this decoder and the part's key. The test
 * strings are "Hello" ("SGVsbG8=" in Base64) with its ends swapped.
 */
@RunWith(RobolectricTestRunner.class)
public class ReverseBase64DecoderTest {

    @Test
    public void keyLeavesThatManyMiddlePairsInPlace() {
        // Key 0 swaps all four pairs, which reverses the text.
        assertEquals("Hello", ReverseBase64Decoder.decodeReversedBase64("=8GbsVGS", null, 0));
        // Key 1 swaps three pairs and leaves the middle pair "sb" as it is.
        assertEquals("Hello", ReverseBase64Decoder.decodeReversedBase64("=8GsbVGS", null, 1));
        // A key of half the length or more swaps nothing.
        assertEquals("Hello", ReverseBase64Decoder.decodeReversedBase64("SGVsbG8=", null, 4));
    }

    @Test
    public void emptyOrUndecodableTextGivesEmptyString() {
        assertEquals("", ReverseBase64Decoder.decodeReversedBase64("", null, 0));
        // A key that swaps nothing leaves the padding "=" in front, which Base64 rejects.
        assertEquals("", ReverseBase64Decoder.decodeReversedBase64("=8GbsVGS", null, 4));
    }
}
