/*
 * Holds the twelve values of one settings row, all final and set once by the constructor. Each
 * getter returns the argument in the same position of the constructor, so the getter names, not
 * the field names, are what callers see. Only the username and password getters change a value on
 * the way out, turning null into an empty string; every other getter may return null or zero.
 */
package app;

/**
 * The single System.Map row as TableAccess.getMapSettings reads it at startup.
 */
public final class MapSettings {
   /**
    * Getters follow this declaration order: getTheme returns hostProjectVer, getTitle
    * hostRuntimeVer, getKey serverUser, getLicenseKey serverPassword, getSettingsHost
    * loggedOnTable and getSettingsPort loggedOnPk.
    */
   private final String username;
   private final String password;
   private final String runtimeVer;
   private final int sessionId;
   private final long lastUpdateWarning;
   private final String hostProjectVer;
   private final String hostRuntimeVer;
   private final String serverUrl;
   private final String serverUser;
   private final String serverPassword;
   private final String loggedOnTable;
   private final String loggedOnPk;

   /**
    * Stores every argument as given, with no null or range check.
    */
   public MapSettings(String username, String password, String runtimeVer, int sessionId, long lastUpdateWarning,
         String hostProjectVer, String hostRuntimeVer, String serverUrl, String serverUser, String serverPassword,
         String loggedOnTable, String loggedOnPk) {
      this.username = username;
      this.password = password;
      this.runtimeVer = runtimeVer;
      this.sessionId = sessionId;
      this.lastUpdateWarning = lastUpdateWarning;
      this.hostProjectVer = hostProjectVer;
      this.hostRuntimeVer = hostRuntimeVer;
      this.serverUrl = serverUrl;
      this.serverUser = serverUser;
      this.serverPassword = serverPassword;
      this.loggedOnTable = loggedOnTable;
      this.loggedOnPk = loggedOnPk;
   }

   // A logon that was never saved reads as empty, as the setup screen shows it.
   public final String getUsername() {
      return this.username == null ? "" : this.username;
   }

   public final String getPassword() {
      // A null password also gives "", so equals can be called on the result without a null check.
      return this.password == null ? "" : this.password;
   }

   /**
    * The app version that wrote the saved project.xml.
    */
   public final String getStoredVersion() {
      return this.runtimeVer;
   }

   /**
    * Returns the sessionId argument unchanged.
    */
   public final int getNextId() {
      return this.sessionId;
   }

   public final long getLastUpdateWarning() {
      return this.lastUpdateWarning;
   }

   public final String getTheme() {
      return this.hostProjectVer;
   }

   public final String getTitle() {
      return this.hostRuntimeVer;
   }

   public final String getServer() {
      return this.serverUrl;
   }

   public final String getKey() {
      return this.serverUser;
   }

   public final String getLicenseKey() {
      return this.serverPassword;
   }

   public final String getSettingsHost() {
      return this.loggedOnTable;
   }

   public final String getSettingsPort() {
      return this.loggedOnPk;
   }
}
