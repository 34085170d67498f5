/*
 * Shows HTML content in a browser view and turns the links it handles into screen navigation or
 * script runs. The control hint supplies the initial source; setValue checks for html start and
 * stop tags before loading, and bindRow pulls the value named by getFilter from a row while moving
 * this field's listener registration from the previous row to the new one. URLs passed to d_ go to
 * handleUrl, which dispatches by prefix to a project screen, a form screen or a script run.
 * Resource requests are served by BrowserHelper's cache, and release empties the view.
 */
package app.field;

import app.combo.ItemActionListener;
import app.combo.MenuHost;
import app.image.base.AbstractImageField;
import app.filter.BrowserHelper;
import app.screen.DataBindScreen;
import app.database.Row;
import listeners.CursorListener;
import app.expr.ScriptRunner;
import app.form.Control;
import app.form.ScriptInfo;
import app.log.AppLogger;
import app.log.UrlUtils;

import java.io.InputStream;

/**
 * Field with browser like rendering of HTML content
 */
public final class HtmlPage extends AbstractImageField implements
		CursorListener, app.listener.ViewHost, com.sun.lwuit.d.h, com.sun.lwuit.j.b_2 {

	private String html;

	/**
	 * The component providing browsing capabilities
	 */
	private com.sun.lwuit.d.n htmlView;

	private HtmlPage(Control ctrl, MenuHost grpForm, int width) {
		super(grpForm, ctrl);

		a(new com.sun.lwuit.e.b_2(2));

		int thisWidth = ctrl.computeWidth(width);

		// Only stored here; the view receives content once setValue runs.
		html = ctrl.getHint();

		int thisHeight = ctrl.computeHeight(thisWidth);

		if (thisHeight == 0)
			thisHeight = com.sun.lwuit.l.b().o();

		String caption = ctrl.getLabel();

		com.sun.lwuit.n style = theme;

		// innerContainer carries the caption and is added before htmlView.
		innerContainer = new com.sun.lwuit.s(caption);
		innerContainer.u_().a(style);
		f(innerContainer);

		htmlView = new com.sun.lwuit.d.n(this);
		htmlView.a((com.sun.lwuit.j.b_2) this);
		com.sun.lwuit.g.d inStyle = htmlView.u_();

		// Only expandable controls get the style object built by a(1); otherwise the slot is set
		// to null.
		if (fieldInfo.isExpandable()) {
			inStyle.a(com.sun.lwuit.g.a_2.a(1));
		} else
			inStyle.a((com.sun.lwuit.g.a_2) null);

		f(htmlView);
	}

	public static HtmlPage create(Control ctrl, MenuHost grpForm, int width) {
		return new HtmlPage(ctrl, grpForm, width);
	}

	/**
	 * Loads the corresponding data based on the query type
	 * 
	 * @param url
	 *            an url containing the request
	 */
	private Object handleUrl(String url) {

		if (url.startsWith("http://project")) {

			// extract query
			int beginQ = url.indexOf("?");

			String queryPart = null;

			if (beginQ != -1) {
				queryPart = url.substring(beginQ + 1);
			}

			// only handled when a query is given
			if (queryPart != null) {

				// Unescaping happens before splitting, so an escaped & also separates parts;
				// "app=sales&form=main" yields fileName "sales" and subZone "main".
				String fileName = UrlUtils.unescape(queryPart),

				subZone = null;

				// check the name and start parsing
				if (fileName.indexOf('&') != -1) {
					String[] multiplePart = UrlUtils.splitByChar(fileName, '&');

					// the first is (assumingly) the application file name

					if (multiplePart[0].startsWith("app=")) {
						int indexOfEq = multiplePart[0].indexOf("=");
						if (indexOfEq != -1)
							fileName = multiplePart[0].substring(indexOfEq + 1);
					}

					if (multiplePart[1].startsWith("form=")) {
						int indexOfEq = multiplePart[1].indexOf("=");
						if (indexOfEq != -1)
							subZone = multiplePart[1].substring(indexOfEq + 1);
					}
				}

				else {
					// Without &, a single pair is read, e.g. "app=sales" opens "sales" with
					// subZone null.
					int indexOfEq = fileName.indexOf("=");

					if (indexOfEq != -1) {
						if (fileName.startsWith("app="))
							fileName = fileName.substring(indexOfEq + 1);
						if (fileName.startsWith("form="))
							subZone = fileName.substring(indexOfEq + 1);
					}
				}

				((DataBindScreen) getEditor()).showTargetScreen(fileName, subZone, false);
			}
		}

		else if (url.startsWith("http://form")) {

			// extract query
			int beginQ = url.indexOf("?");

			// Without a '?', form stays null and showTargetScreen still runs with both names null.
			String form = null;

			if (beginQ != -1) {
				form = url.substring(beginQ + 1);
			}

			((DataBindScreen) getEditor()).showTargetScreen(null, form, false);

		} else if (url.startsWith("http://bscript")) {

			// extract query
			int beginQ = url.indexOf("?");

			if (beginQ != -1) {
				// The unescaped query text becomes the script; bscript uses type 1 and lua type 0,
				// both under the name "startscreen".
				String script = url.substring(beginQ + 1);
				script = UrlUtils.unescape(script);
				ScriptInfo scr = new ScriptInfo(script, 1, "startscreen");

				new ScriptRunner(scr, "startscreen").runAndCheck();
			}
		}

		else if (url.startsWith("http://lua")) {

			// extract query
			int beginQ = url.indexOf("?");

			if (beginQ != -1) {
				String script = url.substring(beginQ + 1);
				script = UrlUtils.unescape(script);
				ScriptInfo scr = new ScriptInfo(script, 0, "startscreen");

				new ScriptRunner(scr, "startscreen").runAndCheck();
			}
		}

		// Always null; d_ ignores the result.
		return null;
	}

	@Override
	public final InputStream a(com.sun.lwuit.d.g request) {
		return BrowserHelper.readCached(request);
	}

	public final void onReset() {
		getOwnerHandler().setCurrentItem(this);
	}

	public final void onChange(Row entity, String attr, int op) {
		bindRow(entity, false);
	}

	/**
	 * With a row the value comes from the field named by getFilter(); with no row, r true restores
	 * the hint and r false leaves the content unchanged.
	 */
	public final void bindRow(Row e, boolean r) {
		if (e != null) {
			setValue(e.getField(getFilter()));
		}
		else if(r)
			setValue(getFieldInfo().getHint());
		
		// move the cursor listener to the new row
		if (rowData != e) {
			// The registration moves only when the row differs, so rebinding the same row does not
			// register this listener twice.
			if (rowData != null)
				rowData.removeListener(this);
			if (e != null)
				e.addListener(this);

			rowData = e;
		}
	}

	public final void setFieldInfo(ItemActionListener a) {
	}

	/**
	 * Applies a new HTML source
	 * 
	 * @param htmSrc
	 *            the new HTML content; content without html start and stop
	 *            tags is replaced by an empty page
	 */
	public final void setValue(Object htmSrc) {
		// The tag check is case-insensitive: "<HTML>x</HTML>" passes, while "<p>hi</p>" is logged
		// and replaced by an empty page.
		if (htmSrc == null || htmSrc.equals(""))
			html = "<html></html>";
		else {
			html = htmSrc.toString();
			String iHtml = html.toLowerCase();
			if (!iHtml.contains("<html>")
					|| !iHtml.contains("</html>")) {
				AppLogger.logAndSend("No start/stop html tag");
				html = "<html></html>";
			}
		}
		// html is always updated, but the view is reloaded only when w() is true.
		if (w())
			htmlView.a(html, "UTF8", null);
	}

	public final void setEditable(boolean edit) {
	}

	@Override
	public final boolean a(String info) {
		AppLogger.logInfo(info);
		// Logs the message and always returns true.
		return true;
	}

	@Override
	public final void refreshLayout() {

	}

	/**
	 * @see app.image.base.AbstractImageField#getValue()
	 */
	public final Object getValue() {
		return html;
	}

	public final void onSizeChanged(int width, int targPageH) {

		int thisWidth = fieldInfo.computeWidth(width);
		// The height is derived from the computed width, and only innerContainer receives it.
		int thisHeight = fieldInfo.computeHeight(thisWidth);

		htmlView.g(thisWidth);

		innerContainer.g(thisHeight);
	}

	@Override
	public final void reset() {
		// The hint goes through setValue, so a hint lacking html tags also becomes an empty page.
		setValue(getFieldInfo().getHint());
		setLayoutInfo(getFieldInfo().getBox(), getFieldInfo().getLayout());
		setRowData(null);
	}

	@Override
	public final boolean d_(String url) {
		handleUrl(url);
		// Returns false after handling, whatever the URL.
		return false;
	}

	@Override
	public final void release() {
		// Only the view is emptied; html keeps its value, so getValue still returns the last
		// source.
		htmlView.a("<html></html>", "UTF8", null);
	}
}
