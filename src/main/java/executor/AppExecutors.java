package executor;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.thread.MainThreadExecutor;

/**
 * Disk work runs on one shared background thread, in order; results go back on the main thread.
 */
public class AppExecutors {
  /**
   * Static, so every AppExecutors instance shares the same disk thread, and tasks from all
   * instances run in submission order.
   */
  private static final ExecutorService DISK_IO = Executors.newSingleThreadExecutor();

  public ExecutorService getDiskIO() {
    return DISK_IO;
  }

  public Executor mainThread() {
    return MainThreadExecutor.INSTANCE;
  }
}
