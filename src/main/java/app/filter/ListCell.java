/*
 * Formats one field of a Row into display text for a GridRow and paints it as a framed cell. load
 * reads the field named by descriptor.page. Depending on descriptor.scaleOverride it turns the
 * field into date, number or plain text, or keeps it as raw bytes for an image. The text is then
 * either wrapped into lines or truncated to one line, and a wrapped block taller than the cell
 * grows the owning row. Image cells queue a ThumbnailTask that later sets thumbnail and
 * pendingTask, which paint reads while locked on the cell.
 */
package app.filter;

import app.combo.FontWrapper;
import app.database.Row;
import app.form.ColorScheme;
import app.form.DisplayOptions;
import app.image.ImageQueue;
import app.image.ImageTask;
import app.log.AppLogger;
import app.log.NumberFormatter;
import app.log.UrlUtils;
import app.ui.DateFormatter;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public final class ListCell {

    private String text;

    /**
     * The text actually painted: the optional prefix plus text, shortened by truncate on the
     * single-line path.
     */
    private String renderedText;

    private ColorScheme style;

    /**
     * Set by ThumbnailTask once the image is built; paint draws it only when it is non-null.
     */
    com.sun.lwuit.q thumbnail;

    private Object rawValue;

    /**
     * Task queued by load. paint calls markDone on it while no thumbnail exists, and the task
     * clears this field when it finishes.
     */
    ImageTask pendingTask = null;

    /**
     * Measured width of renderedText. It is filled only on the single-line path and is used for
     * right and centre alignment.
     */
    private int textWidth = 0;

    /**
     * Wrapped lines, non-null only when descriptor.fromCache is set; paint picks multi-line
     * drawing by their presence.
     */
    private String[] lines = null;

    private int[] lineWidths = null;

    /**
     * Height of the wrapped block, which is lineHeight times the line count, or 0 when maxWidth is
     * 0.
     */
    private int contentHeight = 0;

    private BrowserHelper descriptor;

    private String prefix;

    /**
     * Copied from the descriptor. A value of 0 makes paint draw nothing and makes
     * getPreferredWidth return 0.
     */
    private int maxWidth;

    private int height;

    private int lineHeight;

    /**
     * Vertical size from the constructor. It is compared against contentHeight, passed as the
     * thumbnail height, and used as the lower bound in getPreferredWidth.
     */
    private int givenWidth;

    /**
     * Held weakly; every getOwner call here relies on the row still being reachable.
     */
    private WeakReference owner;

    private com.sun.lwuit.n font;

    private boolean prefixed = false;

    public ListCell() 
    {
        super();
    }

    /**
     * Sets the font's line height and the descriptor's width before calling load, since load uses
     * both. With a null Row the cell stays empty until load is called.
     */
    public
    ListCell(Row r, BrowserHelper d, String sPrefix, int iWidth, GridRow component, boolean prefix, com.sun.lwuit.n font, int height) 
    {
        super();
        this.descriptor = d;
        this.prefix = sPrefix;
        this.maxWidth = d.getWidth();
        this.givenWidth = iWidth;
        this.height = height;
        this.font = font;
        this.lineHeight = this.font.a();
        this.owner = new WeakReference(component);
        this.prefixed = prefix;
        if (r != null) {
            this.load(r);
        }
    }

    /**
     * Returns the given string if it fits into <B>maxWidth</B> pixels.
     * Otherwise shortens it and appends an ellipsis until the result fits.
     */
    public static String truncate(String s, int maxWidth, com.sun.lwuit.n font)
    {
        int pos;
        String out = s;

        // While the candidate is too wide, the search halves its length and trims s to that
        // prefix. Once a candidate fits, it stops if one more character would not fit; otherwise
        // it jumps once to three quarters of the current s length. For a 20-character s that does
        // not fit, 20 and then 19 characters plus the ellipsis are tried, then 10. If 10 fits but
        // 11 does not, 10 is the result; otherwise 15 is tried and kept if it fits.
        if (font.a(s) > maxWidth) {
            pos = s.length();
            for (;;) {
                out = s.substring(0, pos) + "...";
                if (font.a(out) <= maxWidth) {
                    if (pos < 0) {
                        out = "";
                        break;
                    }
                    if (font.a(s.substring(0, pos + 1) + "...") > maxWidth || s.length() * 3 / 4 == pos) {
                        break;
                    } else {
                        pos = s.length() * 3 / 4;
                    }
                } else {
                    if (pos <= 0) {
                        out = "";
                        break;
                    }
                    String current = s.substring(0, pos);
                    out = s.substring(0, pos-1) + "...";
                    if (font.a(out) < maxWidth) 
                        break;
                    pos = current.length() / 2;
                    s = current;
                }
            }
        }
        return out;
    }

    private GridRow getOwner() {
        return (GridRow)this.owner.get();
    }

    /**
     * The descriptor page's name, which is also the field name load reads from the Row.
     */
    public final String getKey()
    {
        return this.descriptor.page.getName();
    }

    /**
     * Stores into the accent slot, which paint passes to g before drawing text. All three colour
     * setters need setStyle to have run first.
     */
    public final void setAccentColor(int i)
    {
        this.style.setAccent(i);
    }

    /**
     * For scaleOverride 6 the field is taken as image bytes, and text and rawValue are left
     * unchanged. Every other kind sets text from the formatted value and rawValue from the field;
     * a null field gives empty text.
     */
    public final void load(Row r) {
        String field = this.descriptor.page.getName();
        int format = this.descriptor.scaleOverride;
        byte[] thumbnail = null;
        if (format == 6) {
            thumbnail = (byte[])r.getField(field);
        } else {
            BrowserHelper helper = this.descriptor;
            String pattern = helper.page.getDescription();
            int kind = helper.scaleOverride;
            Object rawVal = r.getField(field);
            String str;
            if (rawVal != null){
                if (kind == 3 || kind == 9 || kind == 4) {
                    int longFmt;
                    int shortFmt;
                    Calendar c;
                    // The named patterns full, long, medium, short and default (or empty) are
                    // replaced by code pairs for DateFormatter.create and then cleared, so only a
                    // custom pattern reaches DateFormatter(pattern). A null pattern gets the same
                    // pair as medium.
                    if (pattern != null) {
                        if (pattern.equalsIgnoreCase("full")) {
                            pattern = null;
                            shortFmt = 6;
                            longFmt = 7;
                        } else if (pattern.equalsIgnoreCase("long")) {
                            pattern = null;
                            shortFmt = 4;
                            longFmt = 5;
                        } else if (pattern.equalsIgnoreCase("medium")) {
                            pattern = null;
                            longFmt = 3;
                            shortFmt = 2;
                        } else if (pattern.equalsIgnoreCase("short")) {
                            pattern = null;
                            longFmt = 1;
                            shortFmt = 0;
                        } else {
                            if (pattern.equalsIgnoreCase("default") || pattern.equalsIgnoreCase("")) {
                                pattern = null;
                                longFmt = 3;
                                shortFmt = kind == 3 ? 0 : 9;
                            } else {
                                longFmt = 3;
                                shortFmt = 2;
                            }
                        }
                    } else {
                        pattern = null;
                        longFmt = 3;
                        shortFmt = 2;
                    }

                    // Kind 3 formats in a GMT calendar with the short code. Kind 9 joins the short
                    // and long codes with a space; for example, the pattern long gives create(4)
                    // followed by create(5). Kind 4 uses the long code alone.
                    if (pattern != null && !pattern.equalsIgnoreCase("")) {
                        if (kind == 3) {
                            c = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
                            c.setTime(new Date(r.getLongField(field)));
                            str = new DateFormatter(pattern).formatCalendar(c);
                        } else {
                            str = new DateFormatter(pattern).formatMillis(r.getLongField(field));
                        }
                    } else {
                        if (kind == 3) {
                            c = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
                            c.setTime(new Date(r.getLongField(field)));
                            str = DateFormatter.create(shortFmt).formatCalendar(c);
                        } else {
                            if (kind != 9) {
                                str = DateFormatter.create(longFmt).formatMillis(r.getLongField(field));
                            } else {
                                long millis = r.getLongField(field);
                                str = DateFormatter.create(shortFmt).formatMillis(millis) + " " + DateFormatter.create(longFmt).formatMillis(millis);
                            }
                        }
                    }
                } else if (kind == 2 || kind == 1) {
                    str = "";
                    // With a pattern, the value goes through Double.parseDouble, so a non-numeric
                    // value throws NumberFormatException out of load.
                    if (rawVal != null) {
                        if (pattern != null && !pattern.equals("")) {
                            double value = Double.parseDouble(rawVal.toString());
                            str = new NumberFormatter(pattern).format(value);
                        } else {
                            str = rawVal.toString();
                        }
                    }
                } else {
                    str = rawVal == null ? "" : rawVal.toString();
                    // The line feed and carriage return references are flattened so that the text
                    // is one line before it is wrapped or truncated.
                    str = UrlUtils.replaceAll(str, "&#10;", " ");
                    str = UrlUtils.replaceAll(str, "&#13;", "");
                }
            } else {
                str = "";
            }

            this.text = str;
            this.rawValue = r.getField(field);
        }

        String display = this.prefixed ? this.prefix + this.text : this.text;
        this.renderedText = display;

        if (display != null) {
            // On the wrapped path the lines use the full maxWidth, and their widths are cached for
            // alignment in paint.
            if (this.descriptor.fromCache) {
                FontWrapper wrapped = new FontWrapper(this.font);
                this.lines = UrlUtils.wrapText(display, this.maxWidth, wrapped);

                this.lineWidths = new int[this.lines.length];
                for (int idx = 0; idx < this.lines.length; idx++)
                    this.lineWidths[idx] = this.font.a(this.lines[idx]);

                if (this.maxWidth == 0) {
                    this.contentHeight = 0;
                } else {
                    this.contentHeight = this.lineHeight * this.lines.length;
                }
            } else {
                // The single-line path keeps a unitScale inset on each side plus one pixel. For
                // example, maxWidth 100 and unitScale 4 leave 91 pixels for truncate.
                int usable = this.maxWidth - 1 - (DataForm.unitScale * 2);
                if (usable < 0) usable = 0;
                this.renderedText = truncate(display, usable, this.font);
                this.textWidth = this.font.a(this.renderedText);
            }
        }

        int rowHeight = this.descriptor.page.getLeftMargin();
        if (this.getOwner().getExtraHeight() > 0 && this.maxWidth != 0 && rowHeight != 0) {
            this.getOwner();
        }
        // A wrapped block taller than givenWidth grows the owning row by the difference. For
        // example, 3 lines of 14 against 30 add 12.
        if (this.contentHeight > this.givenWidth) {
            this.getOwner().addOffset(this.contentHeight - this.givenWidth);
        }

        // The thumbnail is built later by the queued task, which gets givenWidth as its height and
        // the owner row to notify. A failure while queuing is only logged.
        if (thumbnail != null) {
            try {
                int size = this.givenWidth;
                GridRow parentRef = this.getOwner();
                this.pendingTask = new ThumbnailTask(this, thumbnail, size, parentRef);
                ImageQueue.enqueue(this.pendingTask);
            } catch (Exception ex) {
                AppLogger.logError("error loading image", ex);
            }
        }
    }

    public final void setStyle(ColorScheme style)
    {
        // The colour setters act on this stored copy. Calling them before setStyle fails, because style
        // is still null.
        this.style = style.clone();
    }

    /**
     * Selected cells take their height from getPreferredWidth, so a wrapped block shows in full,
     * while unselected cells use the fixed height. The frame is drawn with the border colour when
     * selected and the foreground colour otherwise, and g then gets the background colour for the
     * edge lines.
     */
    protected final void paint(com.sun.lwuit.p g, int x, int y)
    {
        boolean selected = this.getOwner().isSelected();
        int h;
        if (selected) {
            h = this.getPreferredWidth() - 1;
        } else {
            h = this.height - 1;
        }

        int w;
        if (this.maxWidth != 0) {
            w = this.maxWidth - 1;
            if (selected) {
                g.a(this.style.getBorder());
            } else {
                g.a(this.style.getForeground());
            }
            g.d(x, y, w + 1, h + 1);
            g.a(this.style.getBackground());

            // The secondary action's options govern a selected cell and the primary action's
            // options an unselected one. Their flags pick which of the top, bottom and right edges
            // are drawn, and null options draw all three.
            DisplayOptions opts = null;
            if (selected) {
                opts = this.descriptor.page.getSecondaryAction();
            } else {
                opts = this.descriptor.page.getPrimaryAction();
            }

            if (opts == null || opts.isShowTitles()) {
                g.c(x, y, x + w, y);
            }
            if (opts == null || opts.isAutoSave()) {
                g.c(x, y + h, x + w + 1, y + h);
            }
            if (opts == null || opts.isShowIcons()) {
                g.c(x + w, y, x + w, y + h);
            }

            // thumbnail is read while locked on this cell. When paint runs before the image
            // exists, markDone flags the task, so the task calls ac() on the row once the
            // thumbnail is stored.
            if (this.descriptor.scaleOverride == 6) {
                synchronized (this) {
                    if (this.thumbnail != null) {
                        if (selected) {
                            g.a(this.style.getBorder());
                        } else {
                            g.a(this.style.getForeground());
                        }
                        g.a(this.thumbnail, x, y);
                    } else if (this.pendingTask != null) {
                        this.pendingTask.markDone();
                    }
                }
            } else {
                // Text sits inside a unitScale inset on both sides. Alignment 1 is right, 2 is
                // centre, and any other value is left.
                int left = x + DataForm.unitScale;
                int width = w - (DataForm.unitScale * 2);
                int align = this.descriptor.page.getAlignment();
                g.a(this.style.getAccent());
                g.a(this.font);

                if (this.lines == null) {
                    if (this.renderedText != null) {
                        // Centres a single line vertically: h 29 and lineHeight 12 place the text
                        // 8 pixels below y.
                        int baseY = ((h - this.lineHeight) / 2) + y;
                        if (align == 1) {
                            g.a(this.renderedText, (left + width) - this.textWidth, baseY);
                        } else if (align == 2) {
                            g.a(this.renderedText, left + ((width - this.textWidth) / 2), baseY);
                        } else {
                            g.a(this.renderedText, left, baseY);
                        }
                    }
                } else {
                    // A wrapped block shorter than h is centred the same way; a taller one starts
                    // at y.
                    if ((this.lineHeight * this.lines.length) < h) {
                        y = ((h - (this.lineHeight * this.lines.length)) / 2) + y;
                    }
                    if (align == 1) {
                        for (int i = 0; i < this.lines.length; i++)
                            g.a(this.lines[i], (left + width) - this.lineWidths[i], y + (this.lineHeight * i));
                    } else if (align == 2) {
                        for (int i = 0; i < this.lines.length; i++)
                            g.a(this.lines[i], left + ((width - this.lineWidths[i]) / 2), y + (this.lineHeight * i));
                    } else {
                        for (int i = 0; i < this.lines.length; i++)
                            g.a(this.lines[i], left, y + (this.lineHeight * i));
                    }
                }
            }
        }
    }

    public final String getText()
    {
        return this.text;
    }

    public final void setBorderColor(int i)
    {
        this.style.setBorder(i);
    }

    public final int getMaxWidth()
    {
        return this.maxWidth;
    }

    public final void setForegroundColor(int i)
    {
        this.style.setForeground(i);
    }

    /**
     * The vertical size paint uses for a selected cell. It is 0 with no width; when wrapping it is
     * the larger of the wrapped block and givenWidth; otherwise it is givenWidth.
     */
    public final int getPreferredWidth()
    {
        if (this.maxWidth == 0) {
            return 0;
        } else {
            return this.descriptor.fromCache ? Math.max(this.contentHeight, this.givenWidth) : this.givenWidth;
        }
    }

    public final BrowserHelper getDescriptor()
    {
        return this.descriptor;
    }

    /**
     * The unformatted field value from the last load of a non-image field.
     */
    public final Object getRaw()
    {
        return this.rawValue;
    }
}
