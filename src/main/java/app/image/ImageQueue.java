/*
 * Runs queued image tasks one at a time on a single low-priority background thread, created on the
 * first enqueue and stopped by shutdown. Producers add tasks under a shared lock and notify; the
 * worker waits while the queue is empty, picks the first task whose done flag is set, otherwise
 * the oldest, runs it outside the lock and then removes it. Clearing the instance lets a later
 * enqueue start a fresh thread.
 */
package app.image;

import app.log.AppLogger;

import java.util.Vector;

public final class ImageQueue extends Thread {
 private static ImageQueue instance = null;
 private boolean running = false;
 private Vector queue = new Vector();
 /**
  * The lock is static and shared by every instance, and guards access to queue.
  */
 private static Object lock = new Object();

 private ImageQueue() {
 }

 public static void shutdown() {
  if (instance != null) {
   ImageQueue lastInstance = instance;
   // Clearing running and then interrupting wakes a waiting worker, which sees running false and
   // leaves its loop.
   lastInstance.running = false;
   try {
    lastInstance.interrupt();
   } catch (Exception e) {
   }
   instance = null;
  }
 }

 public static void enqueue(ImageTask task) {
  if (instance == null) {
   instance = new ImageQueue();
   // Priority 1 equals Thread.MIN_PRIORITY, so image work yields to other threads.
   instance.setPriority(1);
   instance.start();
  }

  ImageQueue current = instance;
  synchronized (lock) {
   current.queue.addElement(task);
   lock.notify();
  }
 }

 @Override
 public final void run() {
  try {
   this.running = true;
   AppLogger.logInfo("image queue started");

   while(this.running) {
    ImageTask task = null;
    synchronized(lock) {
     try {
      if (queue.size() == 0) {
       // One notify per enqueue wakes the single worker; if the queue is still empty after waking,
       // elementAt(0) below throws, which is logged and leaves task null.
       lock.wait();
      }
     } catch (InterruptedException e) {
     } catch (Exception e) {
      AppLogger.logAndSend("image queue wait " + e.toString());
     }

     if (!this.running) {
      break;
     }

     // Re-entering the same monitor is allowed because this thread already holds it.
     synchronized(lock) {
      try {
       int index = 0;

       // take the first flagged task, otherwise the oldest one
       while(true) {
        if (index >= queue.size()) {
         task = null;
         break;
        }

        ImageTask candidate;
        task = candidate = (ImageTask)queue.elementAt(index);
        // For example with task A unmarked and task B marked done, B runs first; with none marked,
        // A runs.
        if (candidate.isDone() > 0) {
         break;
        }

        ++index;
       }

       if (task == null) {
        task = (ImageTask)queue.elementAt(0);
       }

       boolean stillRunning = this.running;
       if (!stillRunning) {
        break;
       }
      } catch (Exception e) {
       AppLogger.logError("error in bg queue", e);
       task = null;
      }
     }
    }

    // Running the task outside the lock lets enqueue add tasks while it executes.
    if (task != null) {
     try {
      task.run();
     } catch (Exception e) {
      AppLogger.logError("exception in action ", e);
     }

     synchronized(lock) {
      queue.removeElement(task);
     }
    }
   }
  } finally {
   AppLogger.logInfo("image queue stopped");
   // Reset on every exit, including one caused by an exception.
   this.running = false;
  }
 }
}
