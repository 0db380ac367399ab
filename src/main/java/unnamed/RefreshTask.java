package unnamed;

import java.util.TimerTask;

/**
 * keeps track on time
 */
final class RefreshTask extends TimerTask {

    /**
     *Refreshes time on title and redraws
     */
    public final synchronized void run() {
        MainCanvas.getTitleStatus(owner).setMessage(AppController.instance.calendar.getTime().toString());
        owner.repaint();
    }
    
    private MainCanvas owner;
    
    RefreshTask(MainCanvas homeScreen) {
        this.owner = homeScreen;
    }

}
