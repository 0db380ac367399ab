/*
 * Passes a fix flag to its QueryNmeaProvider; only the exact string "Y" means fixed, anything
 * else, null included, means not.
 */
package unnamed;

final class FixListener implements ValueListener {
    
    public final void onValue(String fix) {
        Logger.log("fix received:"+fix, 1000);        
        target.setFixed("Y".equals(fix));        
    }
    
    FixListener(QueryNmeaProvider owner) {
        this.target = owner;
    }
    
    private QueryNmeaProvider target;
    
}
