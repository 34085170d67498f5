package app.filter;

import app.MapApp;
import app.combo.Dialog;
import app.expr.ScriptRunner;
import app.form.Element;
import app.form.ScriptInfo;
import app.log.AppLogger;
import app.log.UrlUtils;
import app.support.HttpClientHelper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Url handling and cached resource loading for the browser screens.
 */
public final class BrowserHelper {

    public boolean cacheable;

    /** The page element. */
    public Element page;

    /** Read-only flag of the page element. */
    boolean fromCache;

    /** Set when built from a page element. */
    boolean hasSource;

    /** preferred width. */
    int widthOverride;

    /** preferred height. */
    int heightOverride;

    /** preferred scale. */
    int scaleOverride;

    /** The desired url. */
    public String url;

    /** The theme of the page element's container. */
    com.sun.lwuit.n theme;

    /**
     * The constructor.
     */
    public BrowserHelper() {
    }

    /**
     * The constructor for an html page.
     * @param e The page model element
     */
    public BrowserHelper(final Element e) {
        hasSource = true;
        url = e.getName();
        page = e;
        fromCache = e.isReadOnly();
        if (e.getContainer() != null) {
            theme = e.getContainer().buildStyle().getFont();
        }
    }

    /**
     * Read data for the request from the cache, loading and caching it if missing.
     * 
     * @param request
     *            The request containing a url
     * @return An inputstream from the cache else null.
     */
    public static InputStream readCached(final com.sun.lwuit.d.g request) {

        // returns a cached reference
        byte[] raw = (byte[]) MapApp.project.getCache().get(request.a());
        if (raw == null) {
            // not cached yet: load it
            InputStream is = openConnection(request);

            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            try {
                while (true) {
                    int read = is.read(buffer);
                    if (read < 0) {
                        break;
                    }
                    bos.write(buffer, 0, read);
                }
                raw = bos.toByteArray();

                // add to cache
                MapApp.project.getCache().put(request.a(), raw);

            } catch (Exception e) {
                AppLogger.logInfo("BS: " + e.getMessage());
                raw = null;
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        AppLogger.logInfo("BS: " + e.getMessage());
                    }
                }
            }
        }
        return raw == null ? null : new ByteArrayInputStream(raw);
    }

    /**
     * Handles any special url processing.
     * @param url
     *            The target url
     * @param result
     *            At index 0 has returned browser filter value or null if browser should load the page
     * @return true open the page
     */
    public static boolean handleUrl(final String url, final String[] result) {
        boolean proceedWithLoad = true;

        if (url.startsWith("app:") || url.startsWith("http:///#?app-")) {
            // skip "app" and the separator after it
            result[0] = url.substring(url.indexOf("app") + 4);
        } else if (url.startsWith("http://project")) {
            int x = url.indexOf("?");
            if (x != -1) {
                result[0] = url.substring(x + 1);
            }
            proceedWithLoad = true;
        } else if (url.startsWith("http://cancel")) {
            result[0] = null;
            // just close
            return false;
        } else if (url.startsWith("http://select")) {
            int x = url.indexOf("?");
            if (x != -1) {
                result[0] = url.substring(x + 1);
                return false;
            }
        } else if (url.startsWith("http://bscript")) {
            // The script runs here; no link is handed back.
            result[0] = null;
            int x = url.indexOf("?");
            if (x != -1) {
                ScriptRunner sr = new ScriptRunner(new ScriptInfo(UrlUtils.unescape(url.substring(x + 1)),
                        1, "startscreen"),
                        "startscreen");
                if (sr.runAndCheck()) {
                    return false;
                }
            }

            return false;
        } else if (url.startsWith("http://lua")) {
            // The script runs here; no link is handed back.
            result[0] = null;
            int x = url.indexOf("?");
            if (x != -1) {
                ScriptRunner sr = new ScriptRunner(
                        new ScriptInfo(UrlUtils.unescape(url.substring(x + 1)),
                                0,
                                "startscreen"),
                        "startscreen");
                if (sr.runAndCheck()) {
                    return false;
                }
            }

            return false;
        } else {
            Dialog.showMessage("Check Url: Wrong Format");
        }

        if (result[0] != null) {
            // always decode
            result[0] = UrlUtils.unescape(result[0]);
            proceedWithLoad = false;
        }

        return proceedWithLoad;
    }

    /**
     * Processes the http request through the http helper and returns the resulting data.
     * 
     * @param request
     *            The desired request
     * @return The response data, or null on error.
     */
    private static InputStream openConnection(final com.sun.lwuit.d.g request) {
        String url = request.a();

        InputStream result = null;
        try {
            result = HttpClientHelper.getInstance().get(url).getContent2();
        } catch (IOException e) {
            AppLogger.logAndSend("BrowserHelper: " + e.getMessage());
        }
        return result;
    }

    /**
     * Returns the desired width using preset value or data is from model.
     * @return the desired width
     */
    public final int getWidth() {
        int w = widthOverride != 0 ? widthOverride : page.getWidth();
        return w;
    }

    /**
     * Returns the desired height using preset value or data is from model.
     * @return the desired height
     */
    public final int getHeight() {
        int h = heightOverride != 0 ? heightOverride : page.getHeight();
        return h;
    }
}
