/*
 * Base for queued image work carrying a done flag that starts at 0 and is set to 1 by markDone,
 * which ImageQueue uses to run it ahead of others.
 */
package app.image;

public abstract class ImageTask implements Runnable {
 private int done;

 public final void markDone() {
  done = 1;
 }

 public final int isDone() {
  return done;
 }
}
