package app;

import app.actions.MenuFactory;
import app.combo.Dialog;
import app.expr.ScriptRunner;

/**
 * Offers what the server has newer: a client, fetched from the portal, or a project version,
 * loaded by starting the apps again.
 */
final class InstallPromptTask implements Runnable {
   private MapApp app;
   private boolean newClient;
   private boolean newProject;

   InstallPromptTask(MapApp app, boolean newClient, boolean newProject) {
      this.app = app;
      this.newClient = newClient;
      this.newProject = newProject;
   }

   public final void run() {
      String message = MenuFactory.getNewVersion() + ScriptRunner.getAppName() + MenuFactory.getIsAvailable();
      // Dialog type 12 answers 1 for Yes.
      if (this.newClient && Dialog.showTyped(12, message) == 1) {
         MapApp.openAndroidPortal(false);
      } else if (this.newProject && Dialog.showTyped(12, message) == 1) {
         this.app.restartApp(false);
      }
   }
}
