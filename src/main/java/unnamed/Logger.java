package unnamed;

/**
 * Simple logger and debugger.
 */
public final class Logger {

    private static int threshold = 500;

    public static synchronized void log(String txt, int level) {
        if ( level <= Logger.threshold ) {
            System.out.println(txt);
            ConsoleCanvas.log(txt);
        }
    }
    
    public static synchronized void logDefault(String txt) {
        Logger.log(txt, 500);
    }

    /**
     * Resets the threshold to the default value (500); the argument is ignored.
     */
    public static void resetThreshold(int level) {
        Logger.threshold = 500;
    }
}
