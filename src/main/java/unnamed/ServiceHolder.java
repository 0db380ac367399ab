/*
 * Holds one SharedService created at class load and returns it to every caller.
 */
package unnamed;

final class ServiceHolder {
    private static final SharedService instance = new SharedService();
    static SharedService getInstance() {
        return instance;
    }    
    private ServiceHolder() {
    }

}
