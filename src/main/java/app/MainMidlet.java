package app;

import com.garratra.LwuitImplInstaller;
import com.sun.lwuit.impl.android.LWUITActivity;
import com.sun.lwuit.impl.android.LWUITApp;
import com.sun.lwuit.l;

/**
 * The application the activity and the service start. The first start installs the toolkit
 * implementation and starts MapApp; a start with the user interface then runs MapApp.startApp on
 * the toolkit's UI thread, once until quit.
 */
public final class MainMidlet implements LWUITApp {
   private static MainMidlet instance;
   private boolean started;
   private boolean uiStarted;
   private volatile boolean running;

   public static synchronized MainMidlet getInstance() {
      if (instance == null) {
         instance = new MainMidlet();
      }

      return instance;
   }

   public final synchronized void start2(boolean withUi) {
      LwuitImplInstaller.ensureInstalled();
      // The activity, when there is one, hosts the display; the service's context otherwise.
      l.a(LWUITActivity.d != null ? LWUITActivity.d : LWUITActivity.e_3);
      if (!this.started) {
         this.started = true;
         MapApp.startup();
      }

      if (withUi) {
         this.running = true;
         if (!this.uiStarted) {
            this.uiStarted = true;
            l.b().a(new Runnable() {
               public void run() {
                  MapApp.getInstance().startApp();
               }
            });
         }
      }
   }

   /**
    * Ends the user interface; with destroy, MapApp has shut down as well and the next start begins
    * anew.
    */
   public final synchronized void quit(boolean destroy) {
      this.running = false;
      this.uiStarted = false;
      if (destroy) {
         this.started = false;
      }

      if (LWUITActivity.d != null) {
         LWUITActivity.d.finish();
      }
   }

   public final boolean isRunning() {
      return this.running;
   }
}
