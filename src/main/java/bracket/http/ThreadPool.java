/*
 * Runs submitted Runnables on a fixed number of worker threads started by the constructor; execute
 * appends to a shared FIFO list and wakes one worker, and workers wait on that list's lock, take
 * tasks in order and run them outside the lock. After shutdown, execute throws and workers exit
 * once the queue is empty.
 */
package bracket.http;

import java.util.LinkedList;

public class ThreadPool {
  private final Worker[] workers;

  private final LinkedList tasks;

  private volatile boolean stopped = false;

  public ThreadPool(int poolSize) {
    tasks = new LinkedList();
    workers = new Worker[poolSize];
    for (int i = 0; i < poolSize; i++) {
      workers[i] = new Worker(this);
      workers[i].start();
    }
  }

  public void execute(Runnable r) {
    synchronized (tasks) {
      if (stopped) {
        throw new IllegalStateException("Pool stopped");
      }
      tasks.addLast(r);
      tasks.notify();
    }
  }

  public void shutdown() {
    stopped = true;
    synchronized (tasks) {
      tasks.notifyAll();
    }
  }

  private static class Worker extends Thread {
    private final ThreadPool pool;

    private Worker(ThreadPool pool) {
      this.pool = pool;
    }

    public void run() {
      while (true) {
        Runnable task = null;
        synchronized (pool.tasks) {
          while (pool.tasks.isEmpty() && !pool.stopped) {
            try {
              pool.tasks.wait();
            } catch (InterruptedException e) {
              // Ignored
            }
          }
          if (pool.stopped && pool.tasks.isEmpty()) {
            return;
          }
          task = (Runnable) pool.tasks.removeFirst();
        }
        // A failing task is printed and the worker keeps looping, so the pool keeps its size.
        try {
          task.run();
        } catch (Throwable t) {
          t.printStackTrace();
        }
      }
    }
  }
}
