package app.browser;

import app.MapApp;
import app.actions.BaseCommand;
import app.combo.BaseScreen;
import app.expr.ScriptRunner;
import app.filter.BrowserHelper;
import app.form.ScriptInfo;
import app.log.AppLogger;
import app.support.DeviceHelper;

import com.sun.lwuit.d.h;
import com.sun.lwuit.d.n;
import com.sun.lwuit.e_2;
import com.sun.lwuit.l;

import java.io.InputStream;

/**
 * A screen showing an html page.
 */
public final class BrowserScreen extends BaseScreen implements com.sun.lwuit.b.a_2, h,
        com.sun.lwuit.j.b_2, Runnable {

    /** The box showing the html page. */
    private n htmlView;

    /**
     * Result slot filled by the script processing and the url handling.
     */
    private static String[] scriptResult = new String[1];

    /**
     * Default constructor without any page loaded.
     */
    public BrowserScreen() {
    }

    /**
     * The constructor.
     * 
     * @param html
     *            The html to be displayed on this page
     */
    public BrowserScreen(final String html) {
        this(html, (byte) 0);
    }

    /**
     * The full constructor.
     * 
     * @param html
     *            The html to be displayed on this page
     * @param flags
     *            Not used
     */
    public BrowserScreen(final String html, final byte flags) {

        l display = l.b();
        com.sun.lwuit.c.a_2 windowSize = new com.sun.lwuit.c.a_2(display
                .o(), display.p());

        if (html != null) {
            String processedHtml = html;
            if (l.b().i()) {
                String tmp = processedHtml.toLowerCase();
                StringBuffer sb = new StringBuffer();
                // add a style that makes sure there is space between links
                int index = tmp.indexOf("<head>");
                if (index != -1) {
                    AppLogger.logAndSend("html contains head tag");
                } else {
                    // insert before the body tag
                    index = tmp.indexOf("<body");
                    if (index == -1) {
                        AppLogger.logAndSend("html has no <body");
                    } else {
                        int bodydivider = tmp.indexOf('<', index);
                        sb.append(processedHtml.substring(0, bodydivider));
                        sb.append("<head><style type=\"text/css\">a:link {margin-top: 15px;}");
                        sb.append("a:visited {margin-top: 15px;}");
                        sb.append("a:active {margin-top: 15px;}</style></head>");
                        sb.append(processedHtml.substring(bodydivider, processedHtml.length()));
                        processedHtml = sb.toString();
                    }
                }
            }

            // this screen handles the requests and the url callbacks of the view
            htmlView = new n(this);
            htmlView.a(this);

            // the html is fed in as UTF-8 with "Title" as page name
            htmlView.a(processedHtml, "UTF8", "Title");

            // now resize
            htmlView.a(windowSize);

            // now add to this screen
            f(htmlView);
        }

        d(new BackCommand("Back"));
        a((com.sun.lwuit.b.a_2) this);

        o(false);
    }

    /**
     * Shows this screen on top of the screen stack.
     */
    public final void run() {
        MapApp.getInstance().pushScreen(this);
    }

    /**
     * Runs the scripts embedded in the html code, returning the result to caller.
     * 
     * @param html
     *            The html code with script tags
     * @param startTag
     *            The start tag
     * @param endTag
     *            The end tag
     * @param mode
     *            0 means lua; 1 means form-expressions
     * @return The html code with the scripts replaced by their output
     */
    private static String renderTags(final String html, final String startTag, final String endTag,
            final int mode) {
        int pos = 0;
        StringBuffer result = new StringBuffer();

        while (true) {
            int start = html.indexOf(startTag, pos);
            if (start < 0) {
                break;
            }
            int end = html.indexOf(endTag, start + 1);
            result.append(html.substring(pos, start));
            if (end != -1) {
                String script = html.substring(start + startTag.length(), end);
                ScriptRunner sr = new ScriptRunner(
                        new ScriptInfo(script, mode, "Browser"),
                        "browser");
                StringBuffer sb = new StringBuffer();
                sr.executeWithBuffer(sb);
                result.append(sb.toString());
                pos = end + endTag.length();
            } else {
                AppLogger.logAndSend("missing end tag for " + startTag);
                result.append(html.charAt(start));
                pos = start + 1;
            }
        }

        result.append(html.substring(pos));
        return result.toString();
    }

    /**
     * Runs both forms script tags and lua tags
     * @param html html containing script code that should be run
     * @return the value the device hands back for the processed html
     */
    public static String runScripts(final String html) {
        String result = html;

        // browser scripting
        result = renderTags(result, "<bscript>", "</bscript>", 1);

        // browser lua
        result = renderTags(result, "<lua>", "</lua>", 0);

        // the device processes the html and fills the result slot
        DeviceHelper.getBrowserInput(result, scriptResult);
        return scriptResult[0];
    }

    /**
     * Provides a way to retrieve an http resource from the cache.
     */
    @Override
    public final InputStream a(final com.sun.lwuit.d.g request) {
        return BrowserHelper.readCached(request);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void a(final com.google.zxing.client.android.c.n evt) {
        super.a(evt);
        e_2 cmd = evt.c();
        if (cmd != null && cmd instanceof BaseCommand) {
            BaseCommand command = (BaseCommand) cmd;

            // handles command
            command.run();

        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final boolean a(final String url) {
        AppLogger.logInfo(url);
        return true; // go ahead and load it
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onSizeChanged(final int w, final int h) {

        if (htmlView != null) {
            com.sun.lwuit.c.a_2 d = new com.sun.lwuit.c.a_2(w, h);
            htmlView.a(d);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final boolean d_(final String url) {

        // true to continue loading the resource, false to stop
        boolean first = BrowserHelper.handleUrl(url, scriptResult);

        // done with the page: leave this screen
        if (!first) {
            aH();
        }
        return first;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final void h(final int w, final int h) {
        onSizeChanged(w, h);
    }
}
