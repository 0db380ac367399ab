/*
 * Holds mutable state for an incremental computation: a 64-byte buffer, a byte count and four int
 * words with fixed starting values. The copy constructor copies both arrays element by element, so
 * a copy can advance independently of its original.
 */
package unnamed;

final class DigestState{ 
    byte[]  buffer;
    long    byteCount;
    int[]   state;

    public DigestState(){
        this.buffer = new byte[64];
        this.byteCount = 0;
        this.state = new int[4];
        state[0] = 0x67452301;
        state[1] = 0xefcdab89;
        state[2] = 0x98badcfe;
        state[3] = 0x10325476;
    }
    public DigestState(DigestState orig){
        this();
        for(int i=0; i<this.buffer.length; i++){
            this.buffer[i] = orig.buffer[i];
        }
        for(int i=0; i<this.state.length; i++){
            this.state[i] = orig.state[i];
        }
        this.byteCount = orig.byteCount;
    }
}
