package i.d.digest;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

/** The digest helpers the request signing and the time-sync nonce hash with. */
public class HexDigestTest {

    @Test
    public void sha256OfUtf8TextInLowercaseHex() throws Exception {
        assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad",
                HexDigestKt.toHexString(HexDigestKt.sha256("abc")));
        // Non-ASCII text is hashed as UTF-8 whatever the device charset.
        assertEquals("6aa8f49cc992dfd75a114269ed26de0ad6d4e7d7a70d9c8afb3d7a57a88a73ed",
                HexDigestKt.toHexString(HexDigestKt.sha256("测试")));
    }

    @Test
    public void hexRoundTripsAndRejectsHalfBytes() throws Exception {
        byte[] bytes = {0, 10, -1, -128, 127};
        assertEquals("000aff807f", HexDigestKt.toHexString(bytes));
        assertArrayEquals(bytes, HexDigestKt.hexToBytes("000AfF807f"));
        try {
            HexDigestKt.hexToBytes("abc");
            fail("odd length accepted");
        } catch (Exception expected) {
        }
    }
}
