/*
 * Holds the license settings: server address, key, license key, product and device id, with a
 * fixed retry count. The device id is chosen at construction from MapApp.hasSettings().
 * parseLicense fills server and product from newline-separated license text, and setServer
 * normalizes each address before storing it.
 */
package app.log;

import app.MapApp;
import app.support.DeviceHelper;

public final class LicenseInfo {

    private String server = "";
    private String key = "";
    private String licenseKey = "";
    public String product = "";
    private String deviceId;
    private static final int RETRY_COUNT = 4;

    /**
     * With settings present a fixed id is used; otherwise the host path from DeviceHelper.
     */
    public LicenseInfo (){
        if (MapApp.hasSettings())
            deviceId="2100000A";
        else
            deviceId=DeviceHelper.getHostPath();

    }

    public  final String getKey() {
        return key;
    }

    public  final void setLicenseKey(String key) {
        licenseKey = key;
    }

    public  final String getLicenseKey() {
        return licenseKey;
    }


    /**
     * Sets the key
     *
     * @param key the key
     */
    public final void setKey(String key) {
        this.key = key;
    }

    /**
     * Returns "" instead of null and stores that replacement.
     */
    public final String getServer() {
        if (server == null)
            server = "";

        return server;
    }

    public final void setServer(String server) {
        AppLogger.log("setServer");
        // strip a duplicated scheme prefix
        if (server.toUpperCase().startsWith("HTTP://")){
            if (server.toUpperCase().startsWith("HTTP://HTTPS://"))
                server = server.substring(7);
        }

        server=DeviceHelper.toEmulatorUrl(server);

        if (server.endsWith("/"))
            this.server = server.substring(0, server.length() - 1);
        else
            this.server = server;
    }

    /**
     * A sync request is tried once more than this.
     */
    public final int getRetryCount() {
        return RETRY_COUNT;
    }

        public  final String getDeviceId() {
        return deviceId;
       }

        public  final void setDeviceId(String id) {
        deviceId = id;
    }

        public final boolean parseLicense(String m){
        // The third line holds the server, the fourth the product.
        try {

                String [] pos = UrlUtils.splitByChar (m,'\n');

                if (pos.length<3)
                    return false;

                String server = pos[2];

                setServer(server.trim());
                product = pos[3];
                return true;
            } catch (Exception e){
                    AppLogger.logInfo ("xml license error "+e.getMessage());
                }

            return false;
        }
}
