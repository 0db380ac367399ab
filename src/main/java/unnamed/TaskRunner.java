/*
 * Drives a PeriodicTask: after postStart() it checks once a second and calls onTick() when the
 * task is running and its interval has passed since lastRun, then calls postStop() once
 * keepRunning is cleared.
 */
package unnamed;

/**
 * Runs a task.
 */
final class TaskRunner implements Runnable {
    private PeriodicTask task;

    TaskRunner(PeriodicTask task) {
        this.task = task;
    }

    public void run() {
        task.postStart();
        while (PeriodicTask.isKeepRunning(task)) {
            final long time = System.currentTimeMillis();
            //is it time?

            if (PeriodicTask.isRunningOf(task) && (time - task.lastRun > PeriodicTask.getIntervalOf(task))) {
                task.lastRun = time;
                task.onTick(); // RUNS CALLBACK!
            }
            try {
                // Ticks come only on these one-second checks; e.g. a 5000 ms interval fires about
                // every 6 seconds, since the elapsed time must be over 5000.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
            }
        }

        task.postStop();
    }
}
