/*
 * A search screen that pairs a SearchField with a ListMessage of FindResultItem entries. Each text
 * change calls filter. When the ComboModel has a DataTable, matches come from its TableAccess
 * storage; otherwise ItemFilter matches the fixed itemLabels. refreshMatches must run before
 * filter on the table path, because it creates entry, history and count. Picking a result calls
 * setSource and display, which write the choice into the ComboModel, fire a selection change and
 * close the screen. run pushes the screen.
 */
package app.combo2;

import app.MapApp;
import app.actions.BaseCommand;
import app.combo.MainMenu;
import app.combo.ScreenSizeTracker;
import app.combo.SizeChangeListener;
import app.database.DataTable;
import app.database.RecordSet;
import app.database.Row;
import app.database.TableAccess;
import app.form.Choice2;
import app.form.ChoiceList2;
import app.form.Control;
import app.log.AppLogger;
import com.google.zxing.client.android.c.n;
import com.sun.lwuit.h_2;
import com.sun.lwuit.o;
import com.sun.lwuit.s;

import java.util.Vector;

final class FindDialog extends MainMenu implements SizeChangeListener,
		com.sun.lwuit.b.a_2, Runnable {

	/**
	 * The text of the last full search; later text that begins with it is narrowed from matches
	 * without a new query.
	 */
	private String lastPrefix;

	private ListMessage resultList = null;

	private SearchField searchField = null;

	private ComboModel model = null;

	private String heading = null;

	private ItemFilter finder = null;

	private s findLabel;

	private String[] searchKeys = null;

	/**
	 * Strings from the last full search, kept so that longer text can be narrowed locally.
	 */
	private Vector matches;

	/**
	 * The last element of history. filter sets its code to the typed text before each query.
	 */
	private Choice2 entry;

	private ChoiceList2 history;

	/**
	 * Row count from the unfiltered query in refreshMatches; filter uses it to refuse empty text
	 * when it exceeds 300.
	 */
	private int count;

	/**
	 * Set from the owner's value column in refreshMatches and passed to the later queries.
	 */
	private String query;

	private Suggestion defaultEntry;

	FindDialog(final String[] itemLabels, final ComboModel model) {
		o(false);
		this.searchKeys = itemLabels;
		this.model = model;
		searchField = new SearchField(this);
		findLabel = new s("Find:  ");
		resultList = new ListMessage();
		com.sun.lwuit.l display = com.sun.lwuit.l.b();
		// This call must come after searchField, findLabel and resultList are created, because
		// onSizeChanged reads all three.
		onSizeChanged(display.o(), display.p());

		resultList.n(true);

		finder = new ItemFilter();
		h_2 box = new h_2();
		box.a(new com.sun.lwuit.e.b_2(1));
		box.f(findLabel);
		box.f(searchField);
		f(box);
		f(resultList);

		d(new CloseFindCommand(this, "BACK"));
		a((com.sun.lwuit.b.a_2) this);
		ScreenSizeTracker.getInstance().addListener(this);
	}

	/**
	 * Populates this matching result with the matched strings.
	 * 
	 * @param matches
	 *            - Vector of matched strings.
	 */
	private void showResults(final Vector matches,
			final Vector matchingSuggestions) {
		// Clears the list, then shows a message when there are more than 300 or zero matches;
		// otherwise it adds one FindResultItem per match. When suggestions are given they must be
		// the same length as matches and in the same order, because item i takes suggestion i. Any
		// exception is logged and dropped.
		try {
			resultList.q();

			int size = matches.size();
			if (size > 300) {
				resultList.showTooManyItems();
			} else if (size == 0) {
				resultList.showNoItems();
			} else if (size > 0) {
				resultList.clearMessage();
				FindResultItem[] items = new FindResultItem[size];

				for (int i = 0; i < size; i++) {

					Suggestion temp = null;
					if (matchingSuggestions != null) {
						temp = (Suggestion) matchingSuggestions.elementAt(i);
					}
					items[i] = new FindResultItem((String) matches
							.elementAt(i), temp, this);
					resultList.f(items[i]);
				}
			}
			resultList.ac();
		} catch (Exception e) {
			AppLogger.logError("exception in processkey ", e);
		}
	}

	/**
	 * @inheritDoc
	 */
	@Override
	public final void a(n evt) {
		// Actions on this screen go to BaseCommand.runIfCommand.
		BaseCommand.runIfCommand(evt);
	}

	public final void setSource(final String mainmenu, final Suggestion res) {
		heading = mainmenu;
		defaultEntry = res;
	}

	/**
	 * On the table path it counts rows, copies the model's choices into a new history and appends
	 * entry with a null code. If there are more than 300 rows it shows the too-many message;
	 * otherwise it loads the rows and shows them. Without a table it shows every label in
	 * searchKeys.
	 */
	public final void refreshMatches() {
		DataTable copy = model.getListener();
		if (copy != null) {
			TableAccess stTable = copy.getStorage();
			RecordSet rs = stTable.query(copy, model.getModel(), query,
					null);
			// The finally block closes rs even if getCount throws.
			try {
				count = rs.getCount();
			} finally {
				rs.close();
			}
			history = new ChoiceList2();
			ChoiceList2 model2 = model.getModel();
			if (model2 != null) {
				for (int i = 0; i < model2.getCount(); i++) {
					history.getItems().add(model2.getChoice(i));
				}
			}
			entry = new Choice2();
			entry.code = null;
			query = model.getOwner().getValueColumn();
			entry.label = query;
			history.getItems().addElement(entry);
			if (count > 300) {
				resultList.showTooManyItems();
			} else {

				Vector rows = stTable.queryRecords(copy, history,
						query);
				Row[] rowArray = new Row[rows.size()];
				for (int i = 0; i < rowArray.length; i++) {
					rowArray[i] = (Row) rows.elementAt(i);
				}
				Suggestion[] matches = model.getOwner().toChoices(rowArray);
				Vector matchingSuggestions = new Vector(matches.length);

				this.matches = new Vector();
				for (int i = 0; i < matches.length; i++) {
					String match = matches[i].toString();
					// Empty strings are dropped from both vectors together, so matches and
					// matchingSuggestions stay index-aligned.
					if (match.length() > 0) {
						this.matches.addElement(match);
						matchingSuggestions.addElement(matches[i]);
					}
				}
				showResults(this.matches, matchingSuggestions);
			}
		} else {
			this.matches = finder.setItems(searchKeys);
			showResults(this.matches, null);
		}
	}

	/**
	 * Builds a one-entry c_2 from heading for the model and puts defaultEntry in items[0] when one
	 * was set. It then fires the selection change before closing the screen.
	 */
	final void display() {
		com.sun.lwuit.f.c_2 choices = new com.sun.lwuit.f.c_2();
		choices.b(heading);
		model.a(choices);
		if (defaultEntry != null)
			model.items[0] = defaultEntry;
		model.selectedText = heading;
		model.fireSelectionChanged();
		MapApp.getInstance().onScreenClosed((o) this);
	}

	/**
	 * Shows this dialog on top of the screen stack; display and CloseFindCommand take it off.
	 */
	public final void run() {
		MapApp.getInstance().pushScreen(this);
	}

	public final Control getSelection() {
		return model.getForm();
	}

	@Override
	public final void onSizeChanged(final int w, final int h) {
		// The list is given a c.a_2 of w and h less searchField's F(): with w 240, h 320 and F()
		// 40 that is (240, 280). The field gets w less findLabel's E().
		int searchH = this.searchField.F();
		this.resultList.a(new com.sun.lwuit.c.a_2(w, h
				- searchH));
		this.searchField.g(w
				- this.findLabel.E());

	}

	public final void filter(final String text) {
		Vector values = null;
		Vector matchingSuggestions = null;

		// A full search runs when there are no previous matches, the text is null or empty, or the
		// text does not extend lastPrefix. With lastPrefix "ab", typing "abc" narrows the old
		// matches, while "a" or "xb" searches again.
		if ((matches == null || matches.isEmpty()) || text == null
				|| text.length() == 0 || lastPrefix == null
				|| !text.startsWith(lastPrefix)) {
			DataTable copy = model.getListener();
			if (copy != null) {
				// Empty text over a table of more than 300 rows shows the too-many message without
				// querying.
				if ((text == null || text.length() == 0)
						&& count > 300) {

					resultList.showTooManyItems();
					resultList.q();
					resultList.ac();
					return;
				}
				// entry sits inside history, so setting its code changes what the query below
				// receives.
				entry.code = text;
				TableAccess stTable = copy.getStorage();
				
				// 301 is one more than the 300 cap checked right after the query.
				String maxMatches = new Integer(301)
						.toString();

				RecordSet rs =  stTable.query(copy, history, query, maxMatches);
				try {
					if (rs.getCount() > 300) {
						resultList.showTooManyItems();
						resultList.q();
						resultList.ac();
						// Returning here still closes rs through the finally block.
						return;
					}
					
					values = rs.readAll();
					

				} finally {
					rs.close();
				}
				Row[] rowArray = new Row[values.size()];
				for (int i = 0; i < rowArray.length; i++) {
					rowArray[i] = (Row) values.elementAt(i);
				}
				Suggestion[] matches = model.getOwner().toChoices(rowArray);
				matchingSuggestions = new Vector(matches.length);
				this.matches = new Vector();
				for (int i = 0; i < matches.length; i++) {
					String match = matches[i].toString();
					if (match.length() > 0) {
						this.matches.addElement(match);
						matchingSuggestions.addElement(matches[i]);

					}
				}

				// lastPrefix changes only after a full search, so narrowing is always measured
				// from the text of that search.
				lastPrefix = text;
				values = this.matches;
			} else {
				matches = finder.filterByPrefix(text);
				values = this.matches;
				lastPrefix = text;
			}
		} else {
			// The narrowed result is not stored in matches, which keeps the wider set for later
			// narrowing. matchingSuggestions stays null here, so these FindResultItems carry no
			// Suggestion.
			values = finder.filterByPrefix(text, matches);
		}
		showResults(values, matchingSuggestions);
	}
}
