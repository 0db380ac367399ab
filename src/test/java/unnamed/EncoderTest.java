/*
 * Checks the program's MD5 against known vectors of 0, 3, 14, 62 and 80 bytes. These cover an
 * empty message, short ones padded within one 64-byte block, one whose 62 + 9 bytes of padding
 * spill into a second block, and one longer than a block.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * MD5 vectors of RFC 1321, across the padding's block boundaries.
 */
public class EncoderTest {

    /**
     * Digests the text's bytes, then turns the digest into lowercase hex, as the expected strings
     * require.
     */
    private static String md5(String text) {
        return new String(Encoder.encode(new Encoder(text.getBytes()).getBytes()));
    }

    @Test
    public void digestsTheRfcVectors() {
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", md5(""));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", md5("abc"));
        assertEquals("f96b697d7cb7938d525a2f31aaf161d0", md5("message digest"));
        assertEquals("d174ab98d277d9f5a5611c2c9f419d9f",
                md5("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789"));
        assertEquals("57edf4a22be3c955ac49da2e2107b67a",
                md5("12345678901234567890123456789012345678901234567890123456789012345678901234567890"));
    }
}
