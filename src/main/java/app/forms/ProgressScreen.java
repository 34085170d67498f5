/*
 * Custom-painted sync progress view. It draws twelve ticks in a ring whose colors fade from
 * clockColorStart towards clockColorEnd, with the title and latest status message centered below.
 * SpinnerTask rotates the fade by advancing hourOffset, while SyncScreen owns the timer that
 * drives it and supplies width, height, font and spacing. Once SyncScreen.showingLog is set,
 * painting falls back to the superclass. Every paint also marks the screen completed, which
 * SyncScreen.isDone reports.
 */
package app.forms;

import app.combo.ItemList;
import app.combo.SelectionListener;

import com.sun.lwuit.f_2;

import java.util.Timer;

final class ProgressScreen
  extends f_2 implements SelectionListener
{
	private String title = null;
	private String lastSubtitle;
    /**
     * Rotation step from 0 to 11, written by SpinnerTask on the timer thread and read in a(g) to
     * pick each tick's shade.
     */
    int hourOffset = 0;
    public int preferredHeight;
    /**
     * textWidth is measured only while still 0, on the first paint with a title. subtitleWidth is
     * re-measured only when lastMessage changes. Both are capped at syncScreen.width.
     */
    private int textWidth;
    private int subtitleWidth;
    private SyncScreen syncScreen;
    Timer timer;
    
    public ProgressScreen(SyncScreen parent, String title)
    {
		// Sum of clockSize, six gaps and twice font.a(). SyncScreen.onSizeChanged sizes the screen
		// to 1.5 times this value.
		this.preferredHeight = SyncScreen.clockSize + 
			(6 * 
			SyncScreen.gap)
			 + (SyncScreen.font.a() * 2);
		this.syncScreen = parent;
		this.title = title;
		com.sun.lwuit.g.d dStyle = ai();
		dStyle.b(0,0,0,0);
		dStyle.a(0,0,0,0);
		dStyle = ah();
		dStyle.b(0,0,0,0);
		dStyle.a(0,0,0,0);
	}
	
	/**
	 * Rounds half up: 2.5 gives 3, -2.5 gives -2 and 2.4 gives 2.
	 */
	private final static int roundToInt(double in)
	{
		return (int) Math.floor(0.5d + in);
	}
	
	@Override
	public final void onSelect(ItemList caller, int selectIndex)
	{
		caller.addItem(new DetailsCommand("Details"));
	}

	@Override
	public final void a(com.sun.lwuit.p g)
	{
		double lastR;
		int adjustedLeft;
		int adjustedTop;
		int y;
		int x;
		int min;
		int y1;
		int g1;
		int b1;
		int r1;
		int g2;
		int r2;
		int b2;
		int rd;
		int gd;
		int bd;
		int _x;
		int _y;
		int size;
		
		syncScreen.completed = true;
		
		if (!syncScreen.showingLog)
		{
			adjustedLeft = u();
			adjustedTop = v();
			g.a(SyncScreen.backgroundColor);
			int i = 0;
	
			// Calls g.e dotSize times, each rectangle inset one more pixel on every side. For
			// example, i = 1 gives (1, 1, width - 3, height - 3).
			for (i = 0; i < SyncScreen.dotSize; i++)
			{
				g.e(i, i, syncScreen.width - i * 2 - 1, syncScreen.height - i * 2 - 1);
			}
	
			y1 = adjustedTop + (syncScreen.height - preferredHeight) / 2;
			x = (syncScreen.width - SyncScreen.clockSize) / 2 + adjustedLeft;
			
			//
			// Paint ticks
			int circleSize = SyncScreen.clockSize;
			// min equals clockSize here. size and lastR are a sixth and a third of it, and offset
			// centres each tick on the clock centre. With clockSize 60 this gives size 10, radius
			// 20 and offset 25.
			min = Math.min(circleSize, SyncScreen.clockSize);
			size = min / 6;
			lastR = min / 3;
			
			int offset = 
			( (min / 2) - (size / 2));
			
			_y = y1 + offset;
			_x = x + offset + (circleSize - min) / 2;
			
			int label;
			double angle;
			int hourIndex;
			r1 = (SyncScreen.clockColorStart & 0xFF0000) >> 16;
			g1 = (SyncScreen.clockColorStart & 0xFF00) >> 8;
			b1 = (SyncScreen.clockColorStart & 0xFF);
			r2 = (SyncScreen.clockColorEnd & 0xFF0000) >> 16;
			g2 = (SyncScreen.clockColorEnd & 0xFF00) >> 8;
			b2 = (SyncScreen.clockColorEnd & 0xFF);
			// Per-tick change of each channel, using integer division. For example, red going from
			// 0 to 255 steps by 21 per tick.
			rd = (r2 - r1) / 12;
			gd = (g2 - g1) / 12;
			bd = (b2 - b1) / 12;
			for (i = 1; i <= 12; i++)
			{
				// Degrees counter-clockwise from three o'clock. i = 3 gives 0 (right) and i = 12
				// gives 90, which the y negation below puts at the top; i = 6 gives 270, which
				// lands at the bottom.
				angle = Math.toRadians(((i - 3) * -30 + 360) % 360);
				
				label = 
					roundToInt(Math.cos(angle) * lastR);
				
				y = 
					roundToInt(Math.sin(angle) * lastR) * -1;
				// hourIndex 0 gets the start color. With hourOffset 0 that is i = 12, and each
				// SpinnerTask step moves it one tick clockwise.
				hourIndex = (i - hourOffset + 12) % 12;
				
				// Fade each tick from the start color towards the end color
				g.a(hourIndex * bd + b1 | (hourIndex * rd + r1 << 16 | hourIndex * gd + g1 << 8));
				
				g.b(_x + label, _y + y, size, size, size, size);
			}
			
			if ((title == null) || (title.length() == 
				0))
			{
				return;
			}
			
			// The title sits three gaps below the clock; the subtitle is drawn one gap plus
			// font.a() lower.
			int textY = 
				(SyncScreen.clockSize + y1
				+ (SyncScreen.gap * 3));
			
			g.a(SyncScreen.blackColor);
			g.a(SyncScreen.font);
			if( textWidth == 
				0 )
			{
				textWidth = 
					SyncScreen.font.a(
					title);
				if (textWidth > syncScreen.width)
				{
					textWidth = syncScreen.width;
				}
			}
			
			g.a(title,
				(syncScreen.width - textWidth) / 2 + adjustedLeft,
				textY);
			
			if (syncScreen.lastMessage != null)
			{
				if ( !syncScreen.lastMessage.
					equals( lastSubtitle ) )
				{
					lastSubtitle = syncScreen.lastMessage;
					subtitleWidth = 
						SyncScreen.font.a(lastSubtitle);
					if (subtitleWidth > syncScreen.width)
					{
						subtitleWidth = syncScreen.width;
					}
				}
				
				g.a(lastSubtitle,
					(syncScreen.width - subtitleWidth) / 2 + adjustedLeft,
					textY + (SyncScreen.gap + SyncScreen.font.a()));
			}
		}
    	else
    	{
    		super.a(g);
    	}
	}
	
	/**
	 * Built from syncScreen.width and height, so it follows SyncScreen.onSizeChanged.
	 */
	@Override
	protected final com.sun.lwuit.c.a_2 m()
	{
		return new com.sun.lwuit.c.a_2(syncScreen.width, syncScreen.height);
	}

	public final String getTitle()
	{
		return title;
	}

}
