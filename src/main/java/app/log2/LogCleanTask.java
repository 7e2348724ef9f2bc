/*
 * Runnable that performs one clean for its LogFileCleaner and writes any thrown exception to the
 * file log instead of letting it end the thread.
 */
package app.log2;

final class LogCleanTask implements Runnable {
    final LogFileCleaner owner;
    LogCleanTask(LogFileCleaner cleaner) {
        owner = cleaner;
    }

    @Override
    public final void run() {
        try {
            owner.cleanOldLogs();
        } catch(Exception e) {
            FileLogger.logThrowable(e);
        }
    }
}
