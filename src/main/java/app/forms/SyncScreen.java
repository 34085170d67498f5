/*
 * Single screen shown while a sync runs. It starts with the animated ProgressScreen and can switch
 * once to a log view made of logForm and, later, a Close button. open creates the instance or
 * reuses it, and closeScreen stops the spinner timer and clears instance. Static helpers let sync
 * code append to the log, report errors and finish, mostly by posting tasks through
 * MapApp.runOnUi. The flags failed, closing, completed, cancelRequested and showingLog are shared
 * with the task and command classes, and mode selects how BackCommand and CloseCommand react.
 */
package app.forms;

import app.MapApp;
import app.actions.BaseCommand;
import app.combo.BaseScreen;
import app.log.AppLogger;
import app.support.DeviceHelper;
import app.ui.BorderStyles;
import app.ui.ColorNames;

import com.sun.lwuit.a_2;
import com.sun.lwuit.e_2;
import com.sun.lwuit.h_2;
import com.sun.lwuit.l;
import com.sun.lwuit.n;
import com.sun.lwuit.e.b_2;
import com.sun.lwuit.g.d;

public final class SyncScreen extends BaseScreen
	implements com.sun.lwuit.b.a_2, Runnable
{
	/**
	 * The open screen, or null. open sets it, closeScreen clears it, and the static helpers check
	 * it before acting.
	 */
	static SyncScreen instance = null;
	
	/**
	 * Log text with the newest entry first, written by appendLog, LogTask and CompleteTask.
	 */
	CloseableForm logForm;
	h_2 contentPanel;
	String lastMessage;
	
	final static int backgroundColor = ColorNames.colorValue("LightBlue");
	final static int blackColor = ColorNames.colorValue("BLACK");
	private static final int whiteColor = ColorNames.colorValue("WHITE");
	final static int clockColorStart = ColorNames.colorValue("LIGHTBLUE");
	final static int clockColorEnd = ColorNames.colorValue("WHITE");
	
	final static n font = BorderStyles.raisedBorder;
	final static int clockSize;
	final static int gap;
	final static int dotSize;
	
	/**
	 * Cleared by open and set by ProgressScreen's paint and by aF. isDone reports it.
	 */
	boolean completed;
	
	static 
	{
		// Clock size, gap and the number of frame rectangles all come from
		// DeviceHelper.lookupState.
		clockSize =
			DeviceHelper.lookupState(60);
		gap = DeviceHelper.lookupState(2);
		dotSize =
			DeviceHelper.lookupState(5);
	}
	
	int height;
	private e_2 backCommand;
	a_2 closeButton;
	/**
	 * Set by reportError on the caller's thread and reset by clearFailure. While it is set,
	 * CompleteTask keeps the log open instead of closing.
	 */
	boolean failed = false;
	boolean cancelRequested = false;
	boolean showingLog = false;
	private ProgressScreen progressScreen;
	/**
	 * widthRatio is static, so it is already 0.80 when this instance initializer runs, even though
	 * it is declared below.
	 */
	int width = (int) (l.b().o() * widthRatio);
	/**
	 * Set by CompleteTask; afterwards BackCommand and CloseCommand close without asking.
	 */
	boolean closing;
	/**
	 * In BackCommand and CloseCommand, 0 confirms and cancels the sync, 1 asks before closing, and
	 * 2 closes at once.
	 */
	int mode;
	private static double widthRatio = 0.80d;
	
	private SyncScreen(String msg, int mode, boolean showLog)
	{
		a(new b_2(2));
		n(false);
		bj();
		p(false);
		failed = false;
		cancelRequested = false;
		closing = false;
		d dStyle = aS();
		dStyle.a(ColorNames.colorValue("LightGray"));
		dStyle.d(0xFF);
		dStyle.a(n.a(0, 1, 0));
		
		this.mode = mode;
		
		logForm = new CloseableForm("");
		d logicStyle = logForm.u_();
		logicStyle.a((com.sun.lwuit.g.a_2) null);
		logicStyle.a(font);
		d logicStyle2 = logForm.ai();
		logicStyle2.a((com.sun.lwuit.g.a_2) null);
		logicStyle2.a(font);
		
		logForm.a(false);
		logForm.l(true);
		
		contentPanel = new h_2();
		contentPanel.a(new b_2(2));
		contentPanel.f(logForm);
		
		// closeButton also ends up running this command, through a(evt).
		backCommand = new BackCommand(this,"BACK");
		d(backCommand);
		a((com.sun.lwuit.b.a_2) this);
		progressScreen = new ProgressScreen(this,msg);
		
		// Sizing must come after progressScreen is built, because onSizeChanged reads its
		// preferredHeight.
		onSizeChanged(l.b().o(), l.b().p());
		if (showLog)
		{
			showingLog = true;
			f(contentPanel);
		}
		else
		{
			f(progressScreen);
		}
		
		a(100, (com.sun.lwuit.b.a_2) this);
	}
	
	public final static SyncScreen open(String title, int mode)
	{
		return open(title, mode, false);
	}
	
	
	public final static SyncScreen open(String title,
		int mode, boolean showLog)
	{
		// A second open reuses the existing screen. Only mode is updated; title and showLog
		// are ignored.
		if (instance == null)
		{
			instance = new SyncScreen(title, mode, showLog);
		}
		else
		{
			instance.q();
			instance.mode = mode;
		}
		
		// Reset on every open, so isDone stays false until the progress view is painted again or
		// aF runs.
		instance.completed = false;
		
		return instance;
	}
	
	public final static SyncScreen open(String title)
	{
		return open(title, 0, false);
	}
	
	/**
	 * Shows this screen full size; it returns when the screen is closed.
	 */
	public final void run()
	{
		MapApp.applyFullscreenStyle(this);
	}
	
	@Override
	public final void a(com.google.zxing.client.android.c.n evt)
	{
		if (instance != null)
		{
			// An event whose b() is 100 switches to the log. A closeButton click is replayed as
			// the back command, and anything else goes to BaseCommand.runIfCommand.
			if (evt.b() == 100)
			{
				instance.showLog();
			}
			else
			{
				if (evt.a() == closeButton)
				{
					BaseCommand.runIfCommand(new com.google.zxing.client.android.c.n(backCommand));
				}
				else
				{
					BaseCommand.runIfCommand(evt);
				}
			}
		}
	}
	
	private void prepareProgressView()
	{
		a(new com.sun.lwuit.c.a_2(l.b().o(),
			l.b().p()));
		aY().u_().b(0,0,0,0);
			
		n(true);
		String text = progressScreen.getTitle();
		if (text != null)
		{
			e(text);
		}
	}
	
	/**
	 * Reports true when no screen is open.
	 */
	public static final boolean isDone()
	{
		SyncScreen current = instance;
		return (current == null) ? true : 
			current.completed;
	}
	
	public final static void clearFailure()
	{
		SyncScreen current = instance;
		if (current != null)
		{
			current.failed = false;
		}
	}
	
	public final static void flushPending()
	{
		if (instance != null)
		{
			MapApp.runOnUi(new NoOpTask());
		}
	}
		
	public final static void cancel()
	{
		SyncScreen current = instance;
		if (current != null)
		{
			current.closeScreen();
		}
	}
	
	/**
	 * Only logs and posts a CompleteTask; whether to close or keep the log is decided there.
	 */
	public static final void finish(boolean success,
		String message)
	{
		AppLogger.log("setAllComplete");
		if (instance != null)
		{
			MapApp.runOnUi(
				new CompleteTask(success, message));
		}
	}
	
	/**
	 * Writes directly rather than through runOnUi. New text goes first, followed by a newline only
	 * when the log already has text: old "A" plus "B" gives "B\nA".
	 */
	public final static void appendLog(String txt)
	{
		if (instance != null)
		{
			String old = instance.logForm.h();
			
			if (!old.equals(""))
			{
				txt = txt + "\n";
			}
			
			instance.logForm.e(txt + old);
			instance.r_();
		}
	}
	
	/**
	 * failed is set at once, so a CompleteTask that runs later already sees it.
	 */
	public final static void reportError(String txt)
	{
		SyncScreen current = instance;
		if (current != null)
		{
			current.failed = true;
			MapApp.runOnUi(new MessageTask(txt));
		}
	}
	
	public final static void appendLogLater(String txt)
	{
		if (instance != null)
		{
			MapApp.runOnUi(new StatusTask(txt));
		}
	}
	
	public final static void appendStatus(String txt)
	{
		if (instance != null)
		{
			// With logging off, or for "E", only a dot is prepended, through LogTask and without a
			// newline.
			if (!AppLogger.enabled || txt.equals("E"))
			{
				txt = ".";
			}
			
			MapApp.runOnUi(new LogTask(txt));
		}
	}
	
	/**
	 * "Synch complete" appears in the log only when the screen stays open.
	 */
	public final static void completeSync(boolean success)
	{
		finish(success, "Synch complete");
	}

	
	/**
	 * Stops the spinner before swapping views, and showingLog makes repeated calls do nothing.
	 * contentPanel replaces progressScreen when h(progressScreen) is true; otherwise it is just
	 * added.
	 */
	void showLog()
	{
		if (!showingLog)
		{
			if (progressScreen.timer != null)
			{
				progressScreen.timer.cancel();
				progressScreen.timer = null;
			}
			
			this.prepareProgressView();
			
			if (h(progressScreen))
			{
				a(progressScreen, contentPanel,null);
			}
			else
			{
				f(contentPanel);
			}
			
			showingLog = true;
			MapApp.runOnUi(new RefreshTask());
		}
	}

	/**
	 * Passes animateForeground as true.
	 */
	@Override
	public final e_2 a(int top, int bottom, int left, int right, 
		boolean animateBehind)
	{
		return a(top, bottom, left, right, animateBehind, true);
	}
	
	@Override
	public final e_2 a
		(int top, int bottom, int left, int right, 
		boolean animateBehind, boolean animateForeground)
	{
		
		// In the progress view, left and top centre width × height, and the spinner timer starts
		// once, with no delay and an 83 ms period (166 / 2). In the log view both are 0. top and
		// left are also passed as bottom and right, with animateBehind false.
		if (!showingLog)
		{
			left = 
				(l.b().o() - width) / 2;
			top = 
				(l.b().p() - height) / 2;
			
			if (progressScreen.timer == null)
			{
				progressScreen.timer = new ProgressTimer();
				progressScreen.timer.schedule(
					new SpinnerTask(progressScreen)
					,0,(long)166/2);
			}
		}
		else
		{
			prepareProgressView();
			top = left = 0;
		}

		return super.
			a(top, top, left, left, false, 
				animateForeground);
	}
	
	@Override
	protected final void aF()
	{
		completed = true;
	}
	
	/**
	 * width is 80% of w, and height is 1.5 times preferredHeight capped at l.b().p(). Example: w
	 * 480, h 800, preferredHeight 200 and p() 800 give width 384 and height 300, then y = 250 and
	 * x = 48 go to dStyle.b.
	 */
	@Override
	public final void onSizeChanged(int w, int h)
	{
		int y;
		int x;
		d dStyle = aD();
		
		width = (int) (w * widthRatio);
		height = h;
		y = (int)((float)progressScreen.preferredHeight *
				1.5f);
		if (l.b().p() > y)
		{
			height = y;
		}
		else
		{
			height = l.b().p();
		}
		progressScreen.a(new com.sun.lwuit.c.a_2(width, height));
		// Center the dialog in the available area
		y = (h - height) / 2;
		x = (w - width) / 2;
		dStyle.b(y, y, x, x);
	}


	public final boolean isShowing()
	{
		return l.b().n() == this;
	}

	/**
	 * Cancels the spinner timer before aH, then clears instance so the next open builds a new
	 * screen.
	 */
	public final void closeScreen()
	{
		if( progressScreen.timer != 
			null )
		{
			progressScreen.timer.cancel();
			progressScreen.timer = null;
		}
		
		aH();
		instance = null;
	}

	public final boolean getFailed()
	{
		return failed;
	}
	
	public final boolean getCancelRequested()
	{
		return cancelRequested;
	}
	
}
