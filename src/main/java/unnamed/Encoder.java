/*
 * Computes an MD5 digest in one pass. The constructor feeds the data, pads it and appends the bit
 * length, then reads the 16-byte result out of the four state words. update buffers bytes in the
 * DigestState and calls transform for each full 64-byte block, which mixes that block into the
 * state. encode turns any byte array into lowercase hex.
 */
package unnamed;

/**
 * MD5 message digest (RFC 1321), kept in a DigestState while it runs.
 */
public final class Encoder {

    /**
     * Four rotation amounts for each of the four rounds.
     */
    private static final int[] SHIFTS = {7, 12, 17, 22, 5, 9, 14, 20, 4, 11, 16, 23, 6, 10, 15, 21};

    /** The sine table: floor(abs(sin(i + 1)) * 2^32). */
    private static final int[] SINES = new int[64];

    static {
        for (int i = 0; i < 64; i++) {
            // Casting through long keeps the low 32 bits, so values at or above 2^31 wrap to
            // negative ints instead of saturating.
            SINES[i] = (int) (long) (Math.abs(Math.sin(i + 1)) * 4294967296.0);
        }
    }

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    private DigestState digest = new DigestState();
    private byte[] result;

    /**
     * Digests the given bytes.
     */
    public Encoder(byte[] data) {
        update(data);
        // padding: one 1 bit, zeros up to 56 bytes in the block, then the bit length
        long bits = digest.byteCount << 3;
        // 3 bytes of data get 53 padding bytes to reach 56; 60 bytes get 60 to reach 120, so the 8
        // length bytes end a block.
        byte[] padding = new byte[((int) (digest.byteCount & 63) < 56 ? 56 : 120) - (int) (digest.byteCount & 63)];
        padding[0] = (byte) 0x80;
        update(padding);
        byte[] length = new byte[8];
        for (int i = 0; i < 8; i++) {
            length[i] = (byte) (bits >>> (8 * i));
        }
        update(length);
        result = new byte[16];
        for (int i = 0; i < 16; i++) {
            // Words come out low byte first: byte 5 is bits 8 to 15 of word 1.
            result[i] = (byte) (digest.state[i >> 2] >>> (8 * (i & 3)));
        }
    }

    /**
     * @return the 16-byte digest
     */
    public final byte[] getBytes() {
        return result;
    }

    /**
     * @return the bytes as lowercase hexadecimal digits
     */
    public static char[] encode(byte[] bytes) {
        char[] text = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            text[2 * i] = HEX[(bytes[i] >> 4) & 15];
            text[2 * i + 1] = HEX[bytes[i] & 15];
        }
        return text;
    }

    private void update(byte[] data) {
        for (int i = 0; i < data.length; i++) {
            int index = (int) (digest.byteCount & 63);
            digest.buffer[index] = data[i];
            digest.byteCount++;
            if (index == 63) {
                transform();
            }
        }
    }

    private void transform() {
        int[] x = new int[16];
        for (int i = 0; i < 16; i++) {
            // Reads each 32-bit word from four buffer bytes, low byte first.
            x[i] = (digest.buffer[4 * i] & 0xff) | (digest.buffer[4 * i + 1] & 0xff) << 8
                    | (digest.buffer[4 * i + 2] & 0xff) << 16 | (digest.buffer[4 * i + 3] & 0xff) << 24;
        }
        int a = digest.state[0], b = digest.state[1], c = digest.state[2], d = digest.state[3];
        for (int i = 0; i < 64; i++) {
            int f, g;
            if (i < 16) {
                f = (b & c) | (~b & d);
                g = i;
            } else if (i < 32) {
                f = (b & d) | (c & ~d);
                g = (5 * i + 1) & 15;
            } else if (i < 48) {
                f = b ^ c ^ d;
                g = (3 * i + 5) & 15;
            } else {
                f = c ^ (b | ~d);
                g = (7 * i) & 15;
            }
            int sum = a + f + SINES[i] + x[g];
            // Round from i >> 4, step from i & 3: i = 21 gives index 5, a shift of 9.
            int s = SHIFTS[(i >> 4) * 4 + (i & 3)];
            a = d;
            d = c;
            c = b;
            b = b + ((sum << s) | (sum >>> (32 - s)));
        }
        // Adds the mixed values back onto the state, carrying it to the next block.
        digest.state[0] += a;
        digest.state[1] += b;
        digest.state[2] += c;
        digest.state[3] += d;
    }
}
