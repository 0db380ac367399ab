/*
 * Logs each altitude string it receives and passes it unchanged to the QueryNmeaProvider given at
 * construction.
 */
package unnamed;

final class AltitudeListener implements ValueListener {
    
    public final void onValue(String altitude) {
        Logger.log("alt received:"+altitude, 1000);        
        target.setAltitude(altitude);        
    }
    
    AltitudeListener(QueryNmeaProvider owner) {
        this.target = owner;
    }
    
    private QueryNmeaProvider target;
    
}
