/*
 * Splits an arbitrary character stream into sentences that begin with $GP, $AI or !AI. feed
 * appends text to a buffer and repeatedly cuts out the span from one prefix to the start of the
 * next, strips a trailing CR LF and hands the result to sink.onLine. A sentence is emitted only
 * once the next prefix has arrived, so the last one waits in the buffer.
 */
package unnamed;

public final class NmeaFilter {

    /**
     * Utilization:
     * create
     * attach listener
     * feed in anything
     * listener receives nmea messages
     */
    public NmeaFilter() {
        this.reset();
    }
    
    public final void reset() {
        this.buffer = "";
        this.foundStart = false;
        this.foundEnd = false;
        this.startIndex = 0;
        this.endIndex = 0;
        this.matchedPrefix = null;
        this.sentencesFound = 0;
    }
    
    public final void feed(String text) {
        buffer += text;
        Logger.log("fitering:"+buffer, Integer.MAX_VALUE);        
        while (true) { 
            if (!this.foundStart) {
                int i = findPrefix(buffer, 0);
                if (i < 0) return;
                this.startIndex = i;
                this.foundStart = true;
            }
            if (!this.foundEnd && this.foundStart) {
                // Searching past the matched prefix stops the same prefix from being found again;
                // if there is no end yet, the start and prefix are kept for the next feed.
                int i = findPrefix(buffer, this.startIndex + matchedPrefix.length());
                if (i < 0) return;
                this.endIndex = i;
                this.foundEnd = true;
            }
            if (this.foundEnd) {
                foundEnd = false;
                foundStart = false;
                matchedPrefix = null;
                String result = buffer.substring(startIndex, endIndex);
                // For example, "$GPGGA,1*4F\r\n$GPRMC" yields "$GPGGA,1*4F" and leaves "$GPRMC" in
                // the buffer.
                if ((byte) result.charAt(result.length()-1) == 0x0A && (byte) result.charAt(result.length()-2) == 0x0D) {
                    result = result.substring(0, result.length()-2);
                }
                // Any text before the start prefix is dropped here too, and the buffer now begins
                // with the next prefix, which the next pass finds at index 0.
                buffer = buffer.substring(endIndex);
                sentencesFound++;
                sink.onLine(result);
            }
        }         
    }

    /**
     * Returns the earliest index of any prefix at or after startIndex, or -1, and records in
     * matchedPrefix which prefix sits there.
     */
    private int findPrefix(String text, int startIndex) {
        int lowestIndex = Integer.MAX_VALUE;
        for (int i = 0; i<nmeaIndicators.length; i++) {
            String cand = nmeaIndicators[i];            
            int start = text.indexOf(cand, startIndex);
            if (start >= 0 && start < lowestIndex) {
                lowestIndex = start;
                matchedPrefix = cand;
            }
         }
        return  lowestIndex != Integer.MAX_VALUE ? lowestIndex : -1;
    }

    private String buffer = "";
    private boolean foundStart = false;
    private boolean foundEnd = false;
    private int startIndex = 0, endIndex = 0;    
    private String matchedPrefix = null;
    private int sentencesFound = 0;
    private static final String[] nmeaIndicators = {"$GP", "$AI","!AI"};
    public LineSink sink = new LineSink(this);
    
}
