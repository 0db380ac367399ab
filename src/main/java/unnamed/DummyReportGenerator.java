/*
 * Fills the shared RmsFifoBuffer with test LocationReports when run, each stamped with the current
 * calendar time, code 4 and the same user message, so the queue can be exercised without a fix.
 */
package unnamed;

final class DummyReportGenerator implements Runnable {

    DummyReportGenerator(MainCanvas canvas) {
    }

    /**
     * Pushes 1001 reports with ids 1000000 to 1001000. Their zero position makes hasPosition false.
     */
    public final void run() {
        LocationReport report;
        RmsFifoBuffer rmsFifoBuffer = SharedQueue.getQueue();
        for (int i = 0; i<1001; i++) {
            report = new LocationReport();
            report.setId(i+1000000);
            report.setTime(AppController.instance.calendar.getTime());
            report.setPosition(new GpsFix(0.0, 0.0, 0f, 0));
            report.setCode(4);
            report.setUserMessage("Jak leci?");
            rmsFifoBuffer.push(report);
        }        
    }

    
}
