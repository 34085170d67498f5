/*
 * Interprets the built-in functions of an embedded BASIC-like script language and keeps the
 * variables that scripts read and write. A caller passes a function node to execute. That method
 * evaluates the node's first argument expression, which leaves the call's arguments on the shared
 * operand stack; it then pops them last-first and returns a Variant result, and level tells how
 * many arguments were pushed. Results reach data-table rows, screen fields, grids, screens and the
 * application through the context objects that the ItemState constructor copies into fields. The
 * first engine constructed fills the static keyword and function code tables, which getKeywordCode
 * and getFunctionCode then read. Variable access goes through getSystemVariable and setVariable,
 * which send special names, document-model variables and plain script variables to their separate
 * stores.
 */
package app.expr;

import app.MapApp;
import app.actions.ItemState;
import app.combo.MainMenu;
import app.combo.MenuHost;
import app.database.DocumentRef;
import app.database.Row;
import app.database.DataTable;
import app.database.WeakScriptable;
import app.filter.DataForm;
import app.filter.DetailGrid;
import app.combo.Dialog;
import app.forms.SyncScreen;
import app.gps.GpsTracker;
import app.listener.DataHost;
import app.listener.ViewHost;
import app.log.AppLogger;
import app.support.DeviceHelper;
import app.sync.SyncChanges;
import app.ui.ColorNames;
import app.ui.DateFormatter;

import com.sun.lwuit.o;

import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Random;
import java.util.Stack;
import java.util.Vector;

/**
 * @class ScriptEngine
 *
 * Runtime of the embedded BASIC-like script language. It holds the shared
 * keyword and function code tables, the operand stack, the script variables
 * and the library of built-in functions that act on tables, rows, screens
 * and fields.
 *
 * Errors are reported by appending to the errors vector.
 */
public final class ScriptEngine
{
    /**
     * Both tables map upper-cased names to short codes. They are filled only by the first call of
     * the no-argument constructor, guarded by initialized, and all engines share them.
     */
    private static Hashtable keywordCodes, functionCodes; // read-only
    private static Random random; // this is a lazily initialized random number generator

    private StringBuffer output; // print will be written to this
    private ErrorSink library; // library of user functions and subs supplied by caller
    public Vector errors; // errors are posted to this vector
    /**
     * When true, execute also logs every function name it runs and reportError logs every error it
     * records.
     */
    boolean debug; // set through the DEBUG variable, turns on debug logging
    /**
     * DATEADD and getDatePart share this instance. Each use sets its time from the argument first,
     * so no field value carries over from one call to the next.
     */
    private Calendar calendar = Calendar.getInstance();
    public Stack stack = null; // the operand stack of the stack machine
    public boolean failed = false; // execution of any node failed
    /**
     * LCASE$, UCASE$ and setArrayElement clear this flag together with setting failed when they
     * catch an error.
     */
    public boolean active = false;
    private static boolean initialized = false; // reserved words, function names.  Shared by instances

    /**
     * Read right after an argument expression is evaluated, as the count of values that expression
     * pushed. DATESERIAL, SHOWPROGRESSSCREEN, SYNCH, EXECMENU, GETFIELD and SHOWSCREEN branch on
     * it to accept optional arguments.
     */
    int level = 0;

    // value of the CANCEL system variable
    boolean cancelled = false;

    /** the script variables */
    private Registry variables;

    /** form set used to look up screens */
    private WeakScriptable screens;

    /** document whose tables the script works on */
    private DocumentRef dataSource;

    /** variables of the document's model, also holding the GLOBAL variables */
    private Registry localVars = null;

    /** current script record */
    private Row currentRow;

    /** menu host holding the fields of the current screen */
    private MenuHost form;

    /** current screen */
    DataHost screen;

    /** grid used by STARTCAMERA */
    private DataForm grid;

    /** current field */
    private ViewHost field;

    /** result of the sync whose policy runs the script */
    private SyncChanges synchResult;

    /** runs a built-in library function and returns its result */
    public final synchronized Variant execute(ExprNode command)
        throws Exception
        {
        int size;
        if (debug)
        {
            AppLogger.logInfo("execLib " + command.value);
        }
        // The code comes from getFunctionCode. Each case that takes arguments first evaluates
        // args[0], which pushes all arguments in call order. The first pop therefore yields the
        // last argument: for DATEADD(date, units, offset), offset is popped first and date last.
        switch (command.op)
        {
        case 1004: // COS
            command.args[0].evaluate(this);
            Variant temp = (Variant) stack.pop();
            return new Variant(Math.cos(temp.asDouble()));
        case 1005: // SIN
            command.args[0].evaluate(this);
            temp = (Variant) stack.pop();
            return new Variant(Math.sin(temp.asDouble()));
        case 1006: // TAN
            command.args[0].evaluate(this);
            temp = (Variant) stack.pop();
            return new Variant(Math.tan(temp.asDouble()));

        case 1013: // ABS
            command.args[0].evaluate(this);
            temp = (Variant) stack.pop();
            return new Variant(Math.abs(temp.asDouble()));
        // Both arguments are popped and compared as doubles, so their order does not change the
        // result; MAX(2, 7) and MAX(7, 2) both give 7.0.
        case 1015: // MAX
            command.args[0].evaluate(this);
            temp = (Variant) stack.pop();
            Variant temp2 = (Variant) stack.pop();
            return new Variant(Math.max(temp.asDouble(), temp2.asDouble()));
        case 1016: // MIN
            command.args[0].evaluate(this);
            temp = (Variant) stack.pop();
            temp2 = (Variant) stack.pop();
            return new Variant(Math.min(temp.asDouble(), temp2.asDouble()));
        case 1017: // MOD
            command.args[0].evaluate(this);
            // The first pop is the divisor. MOD(7, 3) pops a = 3 and b = 7 and gives 1. Java's
            // remainder takes the sign of the dividend, so MOD(-7, 3) gives -1. commonType chooses
            // double, long or int arithmetic, and any other common type falls through to the
            // exception.
            Variant a = (Variant) stack.pop();
            Variant b = (Variant) stack.pop();
            int type = ExprNode.commonType(a, b);
            if (type == 105)
            {
                return new Variant(b.asDouble() % a.asDouble());
            }
            else if (type == 107)
            {
                return new Variant(b.asLong() % a.asLong());
            }
            else if (type == 106)
            {
                return new Variant(b.asInt() % a.asInt());
            }
            throw new Exception("invalid operands MOD " + b.toString() + " " + a.toString());
        case 1021: // EXP
            command.args[0].evaluate(this);
            temp = (Variant) stack.pop();
            // fast approximation that builds the result's high IEEE 754 bits directly
            return new Variant(Double.longBitsToDouble((long) (temp.asDouble() * 1.512775E06 + 1.072632447E09) << 32));
        case 1018: // RND, random number - no arguments
            // All engines share one Random, created on first use. The result can be any int,
            // negative values included.
            if (random == null)
            {
                random = new Random();
            }
            return new Variant(random.nextInt());
        case 1020: // SQRT
            command.args[0].evaluate(this);
            temp = (Variant) stack.pop();
            return new Variant(Math.sqrt(temp.asDouble()));
        // FIX and FLOOR share this code, so FIX(-2.5) gives -3.0, exactly as FLOOR does.
        case 1030: // FIX, FLOOR
            command.args[0].evaluate(this);
            return new Variant(Math.floor(((Variant) stack.pop()).asDouble()));
        case 1029: // CEIL
            command.args[0].evaluate(this);
            return new Variant(Math.ceil(((Variant) stack.pop()).asDouble()));
        case 1027: // ROUND
            command.args[0].evaluate(this);
            // Rounds half up through floor(x + 0.5): 2.5 gives 3.0, -2.5 gives -2.0 and -2.6 gives
            // -3.0.
            return new Variant(Math.floor(((Variant) stack.pop()).asDouble() + 0.5));

        // functions to add and subtract time relative to a starting time
        case 1034: // NOW
            // Date values in this language are milliseconds since the epoch as longs. DATEADD,
            // DATESERIAL, the YEAR to MILLISECOND parts and DATEFORMAT all read or produce this
            // form.
            long nowMillis = System.currentTimeMillis();
            return new Variant(nowMillis);
        case 1035: // DATEADD
            command.args[0].evaluate(this);
            int offset = ((Variant) stack.pop()).asInt();
            String units = ((Variant) stack.pop()).toString();
            long origDate = ((Variant) stack.pop()).asLong();

            long newDate;
            // Units from second to day add a fixed number of milliseconds and ignore the calendar.
            // The offset is widened to long before multiplying, because 30 days is 2,592,000,000
            // ms, which exceeds the int range.
            if (units.equalsIgnoreCase("second"))
            {
                newDate = ((long) offset * 1000) + origDate;
            }
            else if (units.equalsIgnoreCase("minute"))
            {
                newDate = ((long) offset * 1000 * 60) + origDate;
            }
            else if (units.equalsIgnoreCase("hour"))
            {
                newDate = ((long) offset * 1000 * 60 * 60) + origDate;
            }
            else if (units.equalsIgnoreCase("day"))
            {
                newDate = ((long) offset * 1000 * 60 * 60 * 24) + origDate;
            }
            else if (units.equalsIgnoreCase("month"))
            {
                // Months are shifted by setting calendar fields, so the time of day and the day of
                // month are kept as set. Any normalization is left to the Calendar when getTime is
                // read.
                calendar.setTime(new Date(origDate));

                // Java division truncates toward zero, so an offset of 14 gives remainder 2 and
                // plusYear 1, and an offset of -14 gives remainder -2 and plusYear -1.
                int remainder = offset % 12;
                int plusYear = offset / 12;

                if (offset >= 0)
                {
                    int currentMonth = calendar.get(Calendar.MONTH);

                    // Worked case: March (month 2) plus 14 months gives 2 + 2 = 4, below 12, so
                    // the result is May of the next year. November (10) plus 14 gives 12, which
                    // takes the else branch: month 0, year +2, so November 2020 becomes January
                    // 2022.
                    if (currentMonth + remainder < 12)
                    {
                        calendar.set(Calendar.MONTH, currentMonth + remainder);

                        if (plusYear != 0)
                        {
                            int currentYear = calendar.get(Calendar.YEAR);
                            calendar.set(Calendar.YEAR, currentYear + plusYear);
                        }
                    }
                    else
                    {
                        calendar.set(Calendar.MONTH, currentMonth + remainder - 12);

                        int currentYear = calendar.get(Calendar.YEAR);
                        calendar.set(Calendar.YEAR, currentYear + 1 + plusYear);
                    }
                }
                else
                { // months are negative here, so are remainder and plusYear
                    int currentMonth = calendar.get(Calendar.MONTH);

                    // Worked case: May (4) minus 14 months gives 4 - 2 = 2, so March of the
                    // previous year. January (0) minus 14 gives -2, which takes the else branch:
                    // month 10, year -1 - 1, so January 2020 becomes November 2018.
                    if (currentMonth + remainder >= 0)
                    {
                        calendar.set(Calendar.MONTH, currentMonth + remainder);

                        if (plusYear != 0)
                        {
                            int currentYear = calendar.get(Calendar.YEAR);
                            calendar.set(Calendar.YEAR, currentYear + plusYear);
                        }
                    }
                    else
                    {
                        calendar.set(Calendar.MONTH, currentMonth + remainder + 12);

                        int currentYear = calendar.get(Calendar.YEAR);
                        calendar.set(Calendar.YEAR, currentYear - 1 + plusYear);
                    }
                }
                newDate = calendar.getTime().getTime();
            }
            else if (units.equalsIgnoreCase("year"))
            {
                // Only the YEAR field changes, by the whole offset; month, day and time stay as
                // they were.
                calendar.setTime(new Date(origDate));

                int currentYear = calendar.get(Calendar.YEAR);
                calendar.set(Calendar.YEAR, currentYear + offset);

                newDate = calendar.getTime().getTime();
            }
            else
            {
                // Unit names are matched ignoring case, so "Day" and "DAY" both work. Any other
                // unit aborts the function with this message.
                throw new Exception("invalid key " + units);
            }
            return new Variant(newDate);
        case 1037: // DATESERIAL
            command.args[0].evaluate(this);
            // The argument count is the level the arguments left. Arguments are optional from the
            // right: DATESERIAL(2020) gives 1 January 2020 at midnight.
            size = level;
            // Arguments pop from the right, seconds first, and only as many are popped as level
            // reports. Missing trailing parts keep the defaults set here.
            int sec = 0;
            if (size > 5)
            {
                sec = ((Variant) stack.pop()).asInt();
            }
            int min = 0;
            if (size > 4)
            {
                min = ((Variant) stack.pop()).asInt();
            }
            int hour = 0;
            if (size > 3)
            {
                hour = ((Variant) stack.pop()).asInt();
            }

            int day = 1;
            if (size > 2)
            {
                day = ((Variant) stack.pop()).asInt();
            }

            int month = 1;
            if (size > 1)
            {
                month = ((Variant) stack.pop()).asInt();
            }

            int year = 1970;
            if (size > 0)
            {
                year = ((Variant) stack.pop()).asInt();
            }

            // Every value is range-checked after all pops and before any calendar field is set, so
            // a bad value throws without touching the result. Years are limited to 1970 through
            // 2500.
            if ((sec < 0) || (sec > 59))
            {
                throw new Exception("invalid value sec");
            }
            if ((min < 0) || (min > 59))
            {
                throw new Exception("invalid value min");
            }
            if ((hour < 0) || (hour > 23))
            {
                throw new Exception("invalid value hour");
            }
            if ((month <= 0) || (month > 12))
            {
                throw new Exception("invalid value month");
            }
            if ((year < 1970) || (year > 2500))
            {
                throw new Exception("invalid value year");
            }
            // can't check for leapyear since it is up to user to catch this
            if ((day <= 0) || (day > 31))
            {
                throw new Exception("invalid value day");
            }

            // A new Calendar starts at the current moment, but every field from year to
            // millisecond is overwritten below, so none of the current time remains in the result.
            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.YEAR, year);
            cal.set(Calendar.MONTH, month - 1);
            cal.set(Calendar.DAY_OF_MONTH, day);
            cal.set(Calendar.HOUR_OF_DAY, hour);
            cal.set(Calendar.MINUTE, min);
            cal.set(Calendar.SECOND, sec);
            // An exact midnight gets millisecond 1 rather than 0. DATESERIAL(2020, 1, 1) is
            // therefore one millisecond past midnight, while DATESERIAL(2020, 1, 1, 0, 0, 1) ends
            // in millisecond 0.
            if ((hour == 0) && (min == 0) && (sec == 0))
            {
                cal.set(Calendar.MILLISECOND, 1);
            }
            else
            {
                cal.set(Calendar.MILLISECOND, 0);
            }
            long dateSerial = cal.getTime().getTime();
            return new Variant(dateSerial);

        case 1038: // TOTALMEM
            // Runtime reports bytes as a long; the value is narrowed to int before being wrapped.
            int totalMem = (int) Runtime.getRuntime().totalMemory();
            return new Variant(totalMem);
        case 1039: // FREEMEM
            int freeMem = (int) Runtime.getRuntime().freeMemory();
            return new Variant(freeMem);
        case 1040: // GC
            // Only requests a collection and returns an empty Variant.
            System.gc();
            return new Variant();

        case 1041: // RAD, convert degrees to radians
            command.args[0].evaluate(this);
            return new Variant(Math.toRadians(((Variant) stack.pop()).asDouble()));
        case 1042: // DEG
            command.args[0].evaluate(this);
            return new Variant(Math.toDegrees(((Variant) stack.pop()).asDouble()));

        case 1047: // LEFT$, left param is length
            command.args[0].evaluate(this);
            // Called as LEFT$(text, length). LEFT$("abc", 2) gives "ab". A length beyond the text
            // or below zero makes substring throw, which is logged and sent, and then "" is
            // returned, so LEFT$("abc", 5) is "".
            int len = ((Variant) stack.pop()).asInt();
            String s1 = ((Variant) stack.pop()).toString();
            try
            {
                return new Variant(s1.substring(0, len));
            }
            catch (Exception e)
            {
                AppLogger.logAndSend(" error in " + command.value);
            }
            return new Variant("");
        case 1048: // RIGHT$
            command.args[0].evaluate(this);
            len = ((Variant) stack.pop()).asInt();
            s1 = ((Variant) stack.pop()).toString();
            try
            {
                // Takes the last len characters: RIGHT$("hello", 3) is substring(2, 5) = "llo". A
                // len larger than the text gives a negative start, so the result is "" after
                // logging.
                return new Variant(s1.substring(s1.length() - len, s1.length()));
            }
            catch (Exception e)
            {
                AppLogger.logAndSend(" error in " + command.value);
            }
            return new Variant("");
        case 1049: // MID$
            command.args[0].evaluate(this);
            len = ((Variant) stack.pop()).asInt();
            int start = ((Variant) stack.pop()).asInt();
            s1 = ((Variant) stack.pop()).asString();

            try
            {
                // The start position counts from 1: MID$("hello", 2, 3) is substring(1, 4) =
                // "ell". A start of 0 or a range past the end yields "" after logging.
                return new Variant(s1.substring(start - 1, start + len - 1));
            }
            catch (Exception e)
            {
                AppLogger.logAndSend(" error in " + command.value);
            }
            return new Variant("");

        case 1050: // LEN
            command.args[0].evaluate(this);
            try
            {
                // If popping or converting fails, the error is logged and sent and the length
                // reported is 0.
                s1 = ((Variant) stack.pop()).asString();
                return new Variant(s1.length());
            }
            catch (Exception e)
            {
                AppLogger.logAndSend(" error in " + command.value);
            }
            return new Variant(0);
        case 1057: // INSTR
            command.args[0].evaluate(this);
            // Called as INSTR(text, target). The result is 1-based and 0 when target is absent,
            // because indexOf's -1 becomes 0: INSTR("hello", "l") is 3.
            String target = ((Variant) stack.pop()).asString();
            s1 = ((Variant) stack.pop()).asString();
            return new Variant(s1.indexOf(target) + 1);
        case 1051: // LCASE$
            command.args[0].evaluate(this);
            target = ((Variant) stack.pop()).asString();
            try
            {
                // Unlike LEFT$ and its siblings, a failure here is recorded through reportError,
                // marks the run failed and inactive, and returns null rather than "".
                return new Variant(target.toLowerCase());
            } catch (Exception e)
            {
                reportError(" error in " + command.value);
                active = false;
                failed = true;
            }
            return null;

        case 1052: // UCASE$
            command.args[0].evaluate(this);
            target = ((Variant) stack.pop()).asString();
            try
            {
                return new Variant(target.toUpperCase());
            }
            catch (Exception e)
            {
                reportError(" error in " + command.value);
                active = false;
                failed = true;
            }
            return null;
        case 1060: // VAL
            command.args[0].evaluate(this);
            String arg1 = ((Variant) stack.pop()).asString();
            // Integer.parseInt accepts only a plain decimal integer, so "1.5", "" or " 7" throw
            // NumberFormatException out of execute.
            return new Variant(Integer.parseInt(arg1));
        case 1053: // ASC
            command.args[0].evaluate(this);
            // Returns the first character wrapped as a char variant; an empty string makes charAt
            // throw out of execute.
            char chr1 = ((Variant) stack.pop()).asString().charAt(0);
            return new Variant(chr1);
        case 1054: // CHR$
            command.args[0].evaluate(this);
            // The number is narrowed to a char, so CHR$(65) gives "A".
            chr1 = (char) ((Variant) stack.pop()).asInt();
            return new Variant(String.valueOf(chr1));
        case 1082: // INT
        case 1095: // CINT
            command.args[0].evaluate(this);
            Variant arg = (Variant) stack.pop();
            // Numbers convert through asInt, an empty string gives 0, and any other string must
            // parse as a decimal integer: "12" gives 12, while "12.5" or "abc" throw "invalid
            // number".
            if (arg.isNumeric())
            {
                return new Variant(arg.asInt());
            }
            else if (arg.asString().equals(""))
            {
                return new Variant(0);
            }
            else
            {
                try
                {
                    return new Variant(Integer.parseInt(arg.asString()));
                }
                catch (Exception e)
                {
                    throw new Exception("invalid number");
                }
            }
        case 1083: // FLOAT
        case 1096: // CDBL
            command.args[0].evaluate(this);
            arg = (Variant) stack.pop();
            // Same three routes as INT, with double parsing, so "3" gives 3.0 and "" gives 0.0.
            if (arg.isNumeric())
            {
                return new Variant(arg.asDouble());
            }
            else if (arg.asString().equals(""))
            {
                return new Variant(0.0);
            }
            else
            {
                try
                {
                    return new Variant(Double.parseDouble(arg.asString()));
                }
                catch (Exception e)
                {
                    throw new Exception("invalid number");
                }
            }

        case 1097: // CLNG
            command.args[0].evaluate(this);
            arg = (Variant) stack.pop();
            // Numbers convert through asLong and other strings through Long.parseLong; an empty
            // string gives the int variant 0.
            if (arg.isNumeric())
            {
                return new Variant(arg.asLong());
            }
            else if (arg.asString().equals(""))
            {
                return new Variant(0);
            }
            else
            {
                try
                {
                    return new Variant(Long.parseLong(arg.asString()));
                }
                catch (Exception e)
                {
                    throw new Exception("invalid number");
                }
            }

        case 1084: // STRING
        case 1094: // CSTR
            command.args[0].evaluate(this);
            return new Variant(((Variant) stack.pop()).asString());

        case 1086: // YEAR, works only for typed dates
            // The argument is read as epoch milliseconds and split with the shared calendar; see
            // getDatePart.
            int yearValue = getDatePart(command, Calendar.YEAR);
            return new Variant(yearValue);

        case 1087: // MONTH, works only for typed dates
            // Calendar.MONTH counts January as 0, so 1 is added: a March date gives 3.
            int monthValue = getDatePart(command, Calendar.MONTH) + 1;
            return new Variant(monthValue);

        case 1088: // DAY, works only for typed dates
            int dayOfMonth = getDatePart(command, Calendar.DAY_OF_MONTH);
            return new Variant(dayOfMonth);

        case 1089: // HOUR, works only for typed dates
            int hour24 = getDatePart(command, Calendar.HOUR_OF_DAY);
            return new Variant(hour24);

        case 1090: // MINUTE, works only for typed dates
            int min60 = getDatePart(command, Calendar.MINUTE);
            return new Variant(min60);

        case 1091: // SECOND, works only for typed dates
            int sec60 = getDatePart(command, Calendar.SECOND);
            return new Variant(sec60);

        case 1092: // MILLISECOND, works only for typed dates
            int ms = getDatePart(command, Calendar.MILLISECOND);
            return new Variant(ms);
        case 1093: // DATEFORMAT, a date expression and a pattern
            command.args[0].evaluate(this);
            // Called as DATEFORMAT(date, pattern); the pattern is popped first, and DateFormatter
            // turns the millisecond value into text.
            String pattern = ((Variant) stack.pop()).asString();
            long timeValue = ((Variant) stack.pop()).asLong();
            DateFormatter df = new DateFormatter(pattern);
            String s = df.formatMillis(timeValue);
            return new Variant(s); // return a formatted date and time

        case 1075: // LOGVARS
            // Logs the script variables first, then the document model's variables, which also
            // hold the GLOBAL ones.
            dumpVariables(getVariableTable());
            if (localVars != null)
            {
                dumpVariables(localVars.aliases);
            }
            return new Variant();

        case 1076: // TABLEROWCOUNT, returns count of rows in the table
            command.args[0].evaluate(this);
            Variant one = (Variant) stack.pop();
            DataTable t;
            // A variant of type 102 is taken as a table name and resolved by findTable. Any other
            // variant must wrap a DataTable object.
            if (one.getType() == 102)
            {
                t = findTable(one.asString());
            }
            else
            {
                t = (DataTable) one.getObject(); // fetch Table object from variant wrapper
            }
            if (t == null)
            {
                throw new Exception("tablerowcount: table not found");
            }
            return new Variant(t.getRowCount());

        case 1116: // LOADTABLEFROMXML
            // Only shows a message and returns an empty Variant; no table is read or changed.
            Dialog.showMessage("loadTableFromXml is no longer supported");

            return new Variant();

        case 1117: // GETNUMBEROFSYNCHRECORDS, the records of the sync result the script runs on, 0 for none
            return new Variant(synchResult == null || synchResult.getRows() == null ? 0 : synchResult.getRows().size());

        case 1118: // GETUSERNAME
            // The name comes from the project's getSearchText, and "NOUSER" is used when there is
            // no project or that value is null.
            String username = (MapApp.project != null && MapApp.project.getSearchText() != null)
                ? MapApp.project.getSearchText()
                : "NOUSER";
            return new Variant(username.toString());

        case 1119: // GETUSERPIN
            // Read from the project's getSettingsData, with "NOPIN" when there is no project or no
            // value.
            String pin = (MapApp.project != null && MapApp.project.getSettingsData() != null)
                ? MapApp.project.getSettingsData()
                : "NOPIN";
            return new Variant(pin.toString());

        case 1123: // DELETETABLEROW
            command.args[0].evaluate(this);
            // Called as DELETETABLEROW(table, key). The key is passed as a string inside a
            // one-element Vector, because deleteRecords takes a list of keys.
            String tableRowKey = ((Variant) stack.pop()).asString();
            one = (Variant) stack.pop();
            DataTable table;
            if (one.getType() == 102)
            {
                table = findTable(one.asString());
            }
            else
            {
                table = (DataTable) one.getObject();
            }
            Vector vectorValues = new Vector();
            vectorValues.addElement(tableRowKey);
            table.deleteRecords(vectorValues);
            return new Variant();

        case 1071: // SETTABLEVALUE, sets the value of a table field

            command.args[0].evaluate(this);
            // Called as SETTABLEVALUE(table, column, value, rowKey); the value is stored as its
            // string form.
            Variant rowKey = (Variant) stack.pop();
            String tablerowvalue = ((Variant) stack.pop()).asString();
            String tableColumn = ((Variant) stack.pop()).asString();
            one = (Variant) stack.pop();
            Row r;
            // The table can be passed in either as a table name or as a table object
            String tableName = null;
            if (one.getType() == 102)
            {
                tableName = one.asString();
                table = findTable(tableName);
            }
            else
            {
                table = (DataTable) one.getObject();
            }
            if (table == null)
            {
                throw new Exception("settablevalue: table not found");
            }
            // When the table came in as an object, its own name is fetched so the grid lookup
            // below can still find a grid of that name.
            if (tableName == null)
            {
                tableName = table.getTableName();
            }
            // findRow treats an int or long key as a row index and any other key as a row key, and
            // itself throws when nothing matches.
            if ((r = findRow(table, rowKey)) == null)
            {
                throw new Exception("row not found in " + tableName + " " + rowKey.toString());
            }
            r.setField(tableColumn, tablerowvalue);
            // After the write, the row's last-sync mark is updated. A grid on the current form
            // named after the table gets a refresh scheduled so the screen shows the new value.
            r.touchLastSynch();
            if (this.form != null)
            {
                DataForm getGrid = (DataForm) this.form.lookupItem(tableName);
                if (getGrid != null)
                {
                    getGrid.scheduleRefresh();
                }
            }
            return new Variant();

        case 1098: // GRIDROWCOUNT
            command.args[0].evaluate(this);
            one = (Variant) stack.pop();
            int count;
            // A table name goes through getGridRowCount, which returns 0 for an unknown name
            // instead of throwing. A variant holding no object also counts as 0 rows.
            if (one.getType() == 102)
            {
                tableName = one.asString();
                count = getGridRowCount(tableName);
            }
            else
            {
                Object o = one.getObject();
                if (o == null)
                {
                    count = 0;
                }
                else
                {
                    table = (DataTable) one.getObject();
                    count = table.getRowCount();
                }

            }

            return new Variant(count);

        // parameters are table, column name, row key
        case 1099: // GETGRIDVALUE
            // Called as GETGRIDVALUE(table, column, rowKey). A table name takes the getGridValue
            // route; a table object is searched directly, and the value is read with the column's
            // type.
            command.args[0].evaluate(this);
            rowKey = (Variant) stack.pop();
            String column = ((Variant) stack.pop()).asString();
            one = (Variant) stack.pop();
            if (one.getType() == 102)
            {
                return getGridValue(one.asString(), column, rowKey);
            }
            else
            {
                r = findRow((DataTable) one.getObject(), rowKey);

            }
            return readRowValue(r, column);

        case 1120: // FILTERGRIDBYVALUE

            // Called as FILTERGRIDBYVALUE(grid, column, value). The grid is looked up by name on
            // the current form, and the value is applied as a string with a null third filter
            // argument.
            command.args[0].evaluate(this);
            Variant filterValue = (Variant) stack.pop();
            column = ((Variant) stack.pop()).asString();
            String gridName = ((Variant) stack.pop()).asString();

            // lookup a datagrid with the supplied name
            DataForm getGrid = (DataForm) form.lookupItem(gridName);
            if (getGrid == null)
            {
                throw new Exception("Field Grid not found " + gridName);
            }

            getGrid.setFilter(column, filterValue.asString(), null);

            return new Variant();

        case 1104: // SAVE
            MapApp t3 = MapApp.getInstance();
            // Only allowed on the event thread. On that thread it calls the form's isReady and
            // then peekScreen, and always returns 0.
            if (!MapApp.isEventThread())
            {
                throw new Exception("Not available in background thread");
            }

            form.isReady();

            t3.peekScreen();
            return new Variant(0);

        // on the field script, change the document this field's script uses
        case 1105: // SETAPP
            command.args[0].evaluate(this);
            // Replaces the document for the rest of this engine's use, so later findTable, SYNCH
            // and GETGRID calls work on the named document; localVars stays as it was set at
            // construction.
            String documentName = ((Variant) stack.pop()).asString();

            dataSource = MapApp.project.findDocument(documentName);
            if (dataSource == null)
            {
                throw new Exception("SetAPP:" + documentName + " not found");
            }
            return new Variant(0);
        case 1106: // STARTCAMERA
            // Called as STARTCAMERA(column). It needs an argument, a grid from the item context,
            // and a column of that grid's table schema, and throws otherwise. The column then
            // becomes the grid's blob column.
            if (command.args == null)
            {
                throw new Exception("camera missing param");
            }
            command.args[0].evaluate(this);

            String fieldName = ((Variant) stack.pop()).asString();

            if (grid == null)
            {
                throw new Exception("no grid");
            }
            // the field must be a column of the grid's table
            if (!grid.database.getSchema().getColumnNameList().contains(fieldName))
            {
                throw new Exception("field not found");
            }

            grid.setBlobColumn(fieldName);

            return new Variant(0);
        case 1112: // SHOWPROGRESSSCREEN
            command.args[0].evaluate(this);
            String title;
            // The title is optional: with no argument an empty title is used. The screen is opened
            // through runOnUi.
            if (level > 0)
            {
                Variant empty = (Variant) stack.pop();
                title = empty.asString();
            }
            else
            {
                title = "";
            }
            MapApp.runOnUi(SyncScreen.open(title, 1));
            return new Variant(0);
        case 1067: // SMS, a number and a text; 1 if sent, else 0
            command.args[0].evaluate(this);
            // Called as SMS(number, text); the text is popped first, and the send result becomes 1
            // or 0.
            String smsText = ((Variant) stack.pop()).asString();
            return new Variant(DeviceHelper.sendSms(((Variant) stack.pop()).asString(), smsText) ? 1 : 0);
        case 1103: // SYNCH, invokes a synch of the given table
            command.args[0].evaluate(this);

            // A second argument, when present, is popped and ignored. The first argument names
            // what the current document schedules for sync.
            if (level >= 2)
            {
                ((Variant) stack.pop()).asString();
            }
            String tableGrid = ((Variant) stack.pop()).asString();

            dataSource.schedule(tableGrid);

            return new Variant(0);

        case 1115: // CHARGECREDITCARD
            command.args[0].evaluate(this);
            ((Variant) stack.pop()).asString().equals("XCHARGE");
            break;

        case 1069: // GETFIELDVALUE
        {
            // Called as GETFIELDVALUE(name). The field is looked up on the current menu host, and
            // a missing host or field throws.
            command.args[0].evaluate(this);
            String valueFieldName = ((Variant) stack.pop()).asString();
            if (form == null)
            {
                throw new Exception("error in getScreenField " + valueFieldName);
            }
            ViewHost valueField = form.findItem(valueFieldName);
            if (valueField == null)
            {
                if (debug)
                {
                    AppLogger.logInfo("Field not found " + valueFieldName);
                }
                throw new Exception("Field not found " + valueFieldName);
            }
            return new Variant(valueField.getValue());
        }
        case 1070: // GETDATAVALUE
            command.args[0].evaluate(this);
            // The name must contain a dot; getRecordField enforces this and needs a current row.
            return getRecordField(((Variant) stack.pop()).asString());
        case 1072: // GETTABLEVALUE
        {
            command.args[0].evaluate(this);
            // Called as GETTABLEVALUE(table, column, rowKey), mirroring SETTABLEVALUE without the
            // value; a missing table or row throws.
            Variant readKey = (Variant) stack.pop();
            String readColumn = ((Variant) stack.pop()).asString();
            Variant tableArg = (Variant) stack.pop();
            DataTable readTable;
            if (tableArg.getType() == 102)
            {
                readTable = findTable(tableArg.asString());
            }
            else
            {
                readTable = (DataTable) tableArg.getObject();
            }
            if (readTable == null)
            {
                throw new Exception("gettablevalue: table not found " + tableArg);
            }
            Row readRow = findRow(readTable, readKey);
            if (readRow == null)
            {
                throw new Exception("row not found in " + tableArg + " " + readKey.toString());
            }
            return readRowValue(readRow, readColumn);
        }
        case 1073: // ALERT
        {
            command.args[0].evaluate(this);
            String alertText = ((Variant) stack.pop()).asString();
            // The message is shown only while navigation is visible. Off the event thread it is
            // handed to the UI as a DeferredCall, so the script continues before the user
            // dismisses it.
            if (MapApp.isNavigationVisible())
            {
                if (MapApp.isEventThread())
                {
                    Dialog.showMessage(alertText);
                }
                else
                {
                    MapApp.invokeOnUi(new DeferredCall(alertText));
                }
            }
            return new Variant();
        }
        case 1074: // ASK, answers YES or NO
        {
            command.args[0].evaluate(this);
            String question = ((Variant) stack.pop()).asString();
            StringBuffer answer = new StringBuffer();
            // If the app is not running, the answer stays "" and is neither YES nor NO. Off the
            // event thread, the ResultAppender fills the buffer while the script waits.
            if (MapApp.isNavigationVisible())
            {
                if (MapApp.isEventThread())
                {
                    // On the event thread, a return value of 1 from showTyped is recorded as YES
                    // and any other value as NO.
                    if (Dialog.showTyped(12, question) == 1)
                    {
                        answer.append("YES");
                    }
                    else
                    {
                        answer.append("NO");
                    }
                }
                else
                {
                    MapApp.invokeOnUi(new ResultAppender(question, answer));
                }
            }
            return new Variant(answer.toString());
        }
        case 1077: // SETFIELDVALUE
        {
            // Called as SETFIELDVALUE(field, value), where field is a name or a field object;
            // setScreenField does the lookup.
            command.args[0].evaluate(this);
            String fieldValue = ((Variant) stack.pop()).asString();
            return setScreenField((Variant) stack.pop(), fieldValue);
        }
        case 1078: // SETDATAVALUE
        {
            command.args[0].evaluate(this);
            // Called as SETDATAVALUE(column, value) and writes to the item's current row. It
            // returns null rather than an empty Variant.
            String dataValue = ((Variant) stack.pop()).asString();
            String dataColumn = ((Variant) stack.pop()).asString();
            if (currentRow == null)
            {
                throw new Exception("no current row");
            }
            currentRow.setField(dataColumn, dataValue);
            return null;
        }
        case 1079: // READONLY
        {
            // Called as READONLY(flag, field). The field name is popped first, and a true flag
            // turns editing off.
            command.args[0].evaluate(this);
            String readOnlyField = ((Variant) stack.pop()).asString();
            boolean readOnly = ((Variant) stack.pop()).asBoolean();
            if (form == null)
            {
                throw new Exception("no screen fields available");
            }
            System.out.println("readonly");
            findField(form, readOnlyField).setEditable(!readOnly);
            return null;
        }
        case 1080: // FORECOLOR, color as number or name
        {
            command.args[0].evaluate(this);
            // Called as FORECOLOR(field, color). A color of type 106 is used as a number and a
            // type 102 color is resolved by ColorNames; any other type throws. The value is
            // applied through setIndent.
            Variant colorArg = (Variant) stack.pop();
            String colorField = ((Variant) stack.pop()).asString();
            int color;
            if (colorArg.getType() == 106)
            {
                color = colorArg.asInt();
            }
            else
            {
                if (colorArg.getType() != 102)
                {
                    throw new Exception("invalid color param");
                }
                color = ColorNames.colorValue(colorArg.asString());
            }
            if (form == null)
            {
                throw new Exception("no screen fields available");
            }
            System.out.println("field forecolor " + color);
            findField(form, colorField).setIndent(color);
            return null;
        }
        case 1081: // BACKCOLOR, field as name or field object
        {
            command.args[0].evaluate(this);
            // Called as BACKCOLOR(field, color). The field may be a name looked up on the current
            // form or a type 104 variant wrapping a ViewHost. Colors follow the FORECOLOR rules
            // and are applied through setFocusIndex.
            Variant colorArg = (Variant) stack.pop();
            Variant colorTarget = (Variant) stack.pop();
            if (colorTarget.getType() == 102)
            {
                String colorField = colorTarget.asString();
                int color;
                if (colorArg.getType() == 106)
                {
                    color = colorArg.asInt();
                }
                else
                {
                    if (colorArg.getType() != 102)
                    {
                        throw new Exception("invalid color param");
                    }
                    color = ColorNames.colorValue(colorArg.asString());
                }
                if (form == null)
                {
                    throw new Exception("no screen fields available");
                }
                System.out.println("field forecolor " + color);
                findField(form, colorField).setFocusIndex(color);
            }
            else
            {
                if (colorTarget.getType() != 104 || !(colorTarget.getObject() instanceof ViewHost))
                {
                    throw new Exception("Invalid field parameter");
                }
                int color;
                if (colorArg.getType() == 106)
                {
                    color = colorArg.asInt();
                }
                else
                {
                    if (colorArg.getType() != 102)
                    {
                        throw new Exception("invalid color param");
                    }
                    color = ColorNames.colorValue(colorArg.asString());
                }
                ((ViewHost) colorTarget.getObject()).setFocusIndex(color);
            }
            return null;
        }
        case 1100: // ENABLETAB
        {
            // Called as ENABLETAB(index, enabled) and applied to the item's screen.
            command.args[0].evaluate(this);
            boolean enabled = ((Variant) stack.pop()).asBoolean();
            int tabIndex = ((Variant) stack.pop()).asInt();
            screen.setTabEnabled(tabIndex, enabled);
            return new Variant(0);
        }
        case 1101: // SELECTTAB
        {
            command.args[0].evaluate(this);
            int tabIndex = ((Variant) stack.pop()).asInt();
            screen.onTabSelected(tabIndex);
            return new Variant(0);
        }
        case 1102: // EXECMENU, optionally on another screen
        {
            // Called as EXECMENU(menu, arg[, unused[, screen]]). With four arguments the last
            // names the screen to use, found through the form set. A third argument is popped and
            // ignored. The menu value is set only when a host is found.
            command.args[0].evaluate(this);
            DataHost menuHost = screen;
            if (level >= 4)
            {
                String screenName = ((Variant) stack.pop()).asString();
                menuHost = MapApp.getInstance().getFormSet().getGlobal(screenName);
            }
            if (level >= 3)
            {
                ((Variant) stack.pop()).asString();
            }
            String menuArg = ((Variant) stack.pop()).asString();
            String menuName = ((Variant) stack.pop()).asString();
            if (menuHost != null)
            {
                menuHost.setFieldValue(menuName, menuArg);
            }
            return new Variant(0);
        }
        case 1107: // CLOSE, DISCARD
        {
            MapApp closingApp = MapApp.getInstance();
            MainMenu topScreen = closingApp.peekScreen();
            // On the event thread, the top screen closes only when it is this engine's screen.
            // From any other thread the close is handed to the UI thread as a ComponentDispatcher.
            if (MapApp.isEventThread())
            {
                if (screen == topScreen)
                {
                    closingApp.onScreenClosed((o) topScreen);
                }
            }
            else
            {
                MapApp.runOnUi(new ComponentDispatcher(this, topScreen, closingApp));
            }
            return new Variant(0);
        }
        case 1108: // CLOSEAPP
        {
            if (command.args == null)
            {
                throw new Exception("Missing close destination");
            }
            command.args[0].evaluate(this);
            String destination = ((Variant) stack.pop()).asString();
            System.gc();
            // The destination is matched ignoring case. "HTML" needs a start page and schedules a
            // refresh; "close" opens the linked app for a nested project and otherwise shuts down;
            // "exit" always shuts down. Any other value does nothing but still returns 0.
            if (destination.equalsIgnoreCase("HTML"))
            {
                if (MapApp.project.getStartPage() == null)
                {
                    throw new Exception("Invalid paramter \"HTML\", there is no start screen HTML page");
                }
                MapApp.getInstance().scheduleRefresh();
            }
            if (destination.equalsIgnoreCase("close"))
            {
                if (MapApp.project != null && MapApp.project.isNested())
                {
                    MapApp.getInstance().openLinkedApp();
                }
                else
                {
                    MapApp.shutdown();
                }
            }
            if (destination.equalsIgnoreCase("exit"))
            {
                MapApp.shutdown();
            }
            return new Variant(0);
        }
        case 1109: // RUNFIELDITEM
        {
            command.args[0].evaluate(this);
            Variant itemArg = (Variant) stack.pop();
            Variant fieldArg = (Variant) stack.pop();
            // Fails with "field not found" when the named field is absent from the current form,
            // and otherwise returns 0.
            findField(form, fieldArg.asString());
            itemArg.asString();
            return new Variant(0);
        }
        case 1110: // GETFIELD, from the current form or from a given screen
        {
            command.args[0].evaluate(this);
            // With one argument the field is searched on the current form. With two, called as
            // GETFIELD(screen, name), it is searched in that screen's context. Any other count
            // throws.
            if (level == 1)
            {
                String lookupName = ((Variant) stack.pop()).asString();
                ViewHost found = findField(form, lookupName);
                return new Variant(found);
            }
            if (level != 2)
            {
                throw new Exception("incorrect number of params in getfield");
            }
            String lookupName = ((Variant) stack.pop()).asString();
            Variant screenArg = (Variant) stack.pop();
            if (!(screenArg.getObject() instanceof DataHost))
            {
                throw new Exception("object not a gridscreen in getFieldList");
            }
            ViewHost found = findField(((DataHost) screenArg.getObject()).getContext(), lookupName);
            return new Variant(found);
        }
        case 1111: // GETSCREEN
            command.args[0].evaluate(this);
            // An empty name returns the form set's current screen; see getScreen.
            return getScreen(((Variant) stack.pop()).asString());
        case 1113: // CREATENEWRECORD, returns the new row's key
        {
            command.args[0].evaluate(this);
            Variant tableArg = (Variant) stack.pop();
            DataTable newRecordTable;
            if (tableArg.getType() == 102)
            {
                newRecordTable = findTable(tableArg.asString());
            }
            else
            {
                newRecordTable = (DataTable) tableArg.getObject();
            }
            // The table supplies the new key, and a row created under that key is inserted. The
            // key is returned so the script can address the row with SETTABLEVALUE.
            String newKey = newRecordTable.nextNewKey();
            newRecordTable.insertRow(newRecordTable.createRow(newKey), newKey);
            return new Variant(newKey);
        }
        case 1114: // GETGRID, from a grid or a field
        {
            command.args[0].evaluate(this);
            // Called as GETGRID(object, kind), with kind popped first. "grid" returns the root
            // grid of the owner's context, only when the current document holds the grid's
            // connection. "field" returns the root of the field's owner. Other kinds, and failed
            // lookups, give null.
            String sourceKind = ((Variant) stack.pop()).asString();
            if (sourceKind.equalsIgnoreCase("grid"))
            {
                DataForm sourceGrid = (DataForm) ((Variant) stack.pop()).getObject();
                if (sourceGrid != null && dataSource.findItem(sourceGrid.getConnectionName()) != null)
                {
                    DataForm rootGrid = sourceGrid.getOwner().getContext().getRoot();
                    return new Variant(rootGrid);
                }
                return null;
            }
            if (sourceKind.equalsIgnoreCase("field"))
            {
                ViewHost sourceField = (ViewHost) ((Variant) stack.pop()).getObject();
                if (sourceField == null)
                {
                    return null;
                }
                DataForm fieldGrid = sourceField.getOwner().getRoot();
                return new Variant(fieldGrid);
            }
            return null;
        }
        case 1121: // STARTGPS
            // Both GPS cases act on the single GpsTracker instance and return an empty Variant.
            GpsTracker.getInstance().start();
            return new Variant();
        case 1122: // STOPGPS
            GpsTracker.getInstance().stop();
            return new Variant();
        case 1124: // SHOWSCREEN
        {
            command.args[0].evaluate(this);
            DataHost currentScreen = screen;
            // With one argument it is passed as the second value to showTargetScreen. With two,
            // the last popped (the first argument) goes first, so SHOWSCREEN(a, b) calls
            // showTargetScreen(a, b, true). Nothing happens without a current screen.
            String firstArg = level == 1 ? ((Variant) stack.pop()).asString() : null;
            String secondArg;
            if (level == 2)
            {
                firstArg = ((Variant) stack.pop()).asString();
                secondArg = ((Variant) stack.pop()).asString();
            }
            else
            {
                secondArg = null;
            }
            if (currentScreen != null)
            {
                currentScreen.showTargetScreen(secondArg, firstArg, true);
            }
            return new Variant(0);
        }
        default:
            // Reached for any code that has no case above.
            throw new Exception("unknown type");
        }

        // functions that break out of the switch end here
        throw new Exception("unknown command in script");
    }

    /** evaluates the argument as a date and returns the given calendar field */
    private int getDatePart(ExprNode command, int flag) throws Exception
    {
        // Uses the shared calendar, so the result follows its default time zone, and the call
        // relies on execute's synchronization to keep other calls on this engine from changing the
        // calendar in between.
        command.args[0].evaluate(this);
        long value = ((Variant) stack.pop()).asLong();
        calendar.setTime(new Date(value));
        return calendar.get(flag);
    }

    /** finds a row by index for int and long keys, else by key; throws if it is missing */
    private static Row findRow(DataTable t, Variant value) throws Exception
    {
        Row r;
        // An int or long key selects by position, so 3 reads getRowAt(3). Any other value,
        // including the string "3", selects by row key.
        if (value.getType() == 106 || value.getType() == 107)
        {
            r = t.getRowAt(value.asInt());
        }
        else
        {
            r = t.getRow(value.toString());
        }
        if (r == null)
        {
            throw new Exception("row not found " + value.toString());
        }
        return r;
    }

    /** reads a column of a row as a variant of the column's type, null on error */
    private static Variant readRowValue(Row r, String column)
    {
        Variant result = null;
        int type;
        try
        {
            // get the data object by the column name
            Object dataObj = r.getField(column);
            // The column type comes from the row's own table schema, so the same column name can
            // convert differently in different tables.
            type = r.getTable().getSchema().getColumnTypeByName(column);

            if (dataObj == null)
            {
                result = new Variant();
            }
            else
            {
                // new records are read as strings
                if (r.isNewRecord())
                {
                    result = new Variant(dataObj.toString());
                }
                else
                {
                    // Stored values are converted by column type. Type 1 becomes an int, types 3,
                    // 4 and 9 a long, and type 2 a double; these are parsed from text when the
                    // stored object is not already that type. Types 6 and 99 keep the stored
                    // object, and any other type becomes its string.
                    switch (type)
                    {
                    case 1:
                    {
                        if (dataObj instanceof Integer)
                        {
                            result = new Variant(((Integer) dataObj).intValue());
                        }
                        else
                        {
                            result = new Variant(Integer.parseInt(dataObj.toString()));
                        }
                        break;
                    }
                    case 3:
                    case 4:
                    case 9:

                    {
                        if (dataObj instanceof Long)
                        {
                            result = new Variant(dataObj);
                        }
                        else
                        {
                            result = new Variant(Long.parseLong(dataObj.toString()));
                        }
                        break;

                    }
                    case 2:
                    {
                        if (dataObj instanceof Double)
                        {
                            result = new Variant(((Double) dataObj).doubleValue());
                        }
                        else
                        {
                            result = new Variant(Double.parseDouble(dataObj.toString()));
                        }
                        break;
                    }
                    case 6:
                    {
                        result = new Variant(dataObj);
                        break;
                    }
                    case 99:
                        result = new Variant(dataObj);
                        break;
                    default:
                        result = new Variant(dataObj.toString());
                        break;
                    } // end of switch
                }
            }
        }
        catch (Exception e)
        {
            // A parse failure or a missing table or schema ends here. The message is logged and
            // sent, and the caller receives null instead of a value.
            AppLogger.logAndSend("no or incorrect type row data in " + column);
        }
        return result;
    }

    /** sets the value of a screen field given by name or as field object */
    private Variant setScreenField(Variant parameter, String value) throws Exception
    {
        ViewHost tableItem = null;
        if (form != null)
        {
            // With a current form, a type 102 parameter is taken as a field name and a type 104
            // parameter must wrap a ViewHost. Anything that does not yield a field throws "Field
            // not found".
            if (parameter.getType() == 102)
            {
                tableItem = form.findItem(parameter.toString()); // name of field
            }
            else if (parameter.getType() == 104)
            {
                if (parameter.getObject() instanceof ViewHost)
                {
                    tableItem = (ViewHost) parameter.getObject();
                }
            }
            if (tableItem == null)
            {
                if (debug)
                {
                    AppLogger.logInfo("Field not found " + parameter);
                }
                throw new Exception("Field not found " + parameter);
            }
            tableItem.setValue(value);
        }
        else
        {
            // Without a form, only a type 104 variant wrapping a ViewHost can be set; every other
            // parameter throws.
            if (form == null)
            {
                if (parameter.getType() == 104)
                {
                    if (parameter.getObject() instanceof ViewHost)
                    {
                        tableItem = (ViewHost) parameter.getObject();
                        tableItem.setValue(value);
                        return null;
                    }
                }
                throw new Exception("error in setScreenField " + parameter);
            }
        }
        return null;

    }

    /** reads a column value from a row of the named table */
    private Variant getGridValue(String tableName, String column, Variant row) throws Exception
    {
        DataTable table = findTable(tableName);
        if (table == null)
        {
            throw new Exception("getGridValue - table not found: " + tableName);
        }
        // findRow already throws when the row is missing, so this method either returns the typed
        // value or fails.
        Row r = findRow(table, row);
        if (r == null)
        {
            throw new Exception("getGridValue - row not found: " + row);
        }
        return readRowValue(r, column);
    }

    /** finds a field on a menu host or throws */
    private static ViewHost findField(MenuHost menu, String fieldName) throws Exception
    {
        // Turns a missing field into an exception so callers can use the result directly; callers
        // must pass a non-null menu host.
        ViewHost result = menu.findItem(fieldName);
        if (result == null)
        {
            throw new Exception("field not found " + fieldName);
        }
        return result;
    }

    /** logs all variables of a table, used by LOGVARS */
    private static void dumpVariables(Hashtable aliases)
    {
        // Hashtable order is unspecified, so the logged lines may appear in any order.
        Enumeration keys = aliases.keys();
        AppLogger.logInfo("name\t\tvalue");
        // Enumerate all keys in table
        while (keys.hasMoreElements())
        {
            Object key = keys.nextElement();
            AppLogger.logInfo(key + "\t\t" + aliases.get(key));
        }

    }

    /** returns the code of the BASIC keyword, or 259 for any other name */
    public static short getKeywordCode(Object name)
    {
        // Lookups are case-insensitive through upper-casing. The tables exist only after an engine
        // has been constructed; before that keywordCodes is null.
        Object result = keywordCodes.get(name.toString().toUpperCase());
        if (result == null)
        {
            return (short) 259;
        }
        else
        {
            return ((Short) result).shortValue();
        }
    }

    /** returns the code of the built-in function, or 0 if undefined */
    public static short getFunctionCode(Object name)
    {
        String lookup = name.toString().toUpperCase();
        // Any name not in the table gives 0, which no function case in execute uses.
        if (!functionCodes.containsKey(lookup))
        {
            return (short) 0;
        }
        else
        {
            return ((Short) functionCodes.get(lookup)).shortValue();
        }
    }

    /** finds a table in the document, the form's grids, the root grid or the current row */
    private DataTable findTable(String name)
    {
        DataTable table = null;
        // Search order: the current document, then a grid of that name on the current form, then
        // the form's root grid when its table has that name, and finally a field of the current
        // row that holds a table.
        table =  dataSource.findItem(name);

        try
        {
            if (table == null)
            {
                if (form != null && form.lookupItem(name) != null)
                {
                    table = ((DetailGrid) form.lookupItem(name)).getDatabase();
                }
                else if (form != null && form.getRoot().database.getTableName().equals(name))
                {
                    table = form.getRoot().database;
                }
                else if (currentRow != null)
                {
                    table = (DataTable) currentRow.getField(name);
                }
            }
        }
        catch (NullPointerException e)
        {
            table = null;
        }
        catch (Exception e)
        {
            table = null;
        }
        return table;
    }

    /** returns the row count of a table or of the current field's grid */
    private int getGridRowCount(String gridName)
    {
        // When no table is found, the current field is used if it is a DetailGrid whose connection
        // name matches; otherwise the count is 0.
        DataTable DataTable = findTable(gridName);
        if (DataTable != null)
        {
            return DataTable.getRowCount();
        }
        if (field instanceof DetailGrid)
        {
            DetailGrid grid = (DetailGrid) field;
            if (grid.getDatabase() != null && grid.getConnectionName().equals(gridName))
            {
                return grid.getDatabase().getRowCount();
            }
        }
        return 0;
    }

    /** reads a table.column value of the current record */
    private Variant getRecordField(String columnName) throws Exception
    {
        // A name without a dot is rejected before the current row is checked, so "name" fails even
        // when a row exists, while "table.name" reaches readRowValue.
        if (columnName.indexOf(".") == -1)
        {
            throw new Exception("invalid table field");
        }
        if (currentRow == null)
        {
            throw new Exception("no data record available");
        }
        System.out.println("record " + columnName);
        return readRowValue(currentRow, columnName);
    }

    /** returns the named screen, or the current one for an empty name */
    private Variant getScreen(String screenId) throws Exception
    {

        if (screens == null)
        {
            throw new Exception("no screens available");
        }
        DataHost result;
        // A null or empty name returns the form set's getGlobals screen; any other name goes
        // through getGlobal, and a null result throws.
        if (screenId == null || screenId.equals(""))
        {
            result = screens.getGlobals();
        }
        else
        {
            result = screens.getGlobal(screenId);
        }
        if (result == null)
        {
            throw new Exception("screen not found");
        }
        return new Variant(result);
    }

    /** looks up a sub or function, first in the local variables, then in the library */
    public final ExprNode lookupCommand(String id)
    {
        ExprNode command = null;
        id = id.toUpperCase(); // scripts not case sensitive
        // The name is upper-cased first, and subs in the document model are searched before the
        // library, so a model sub hides a library sub of the same name.
        if (localVars != null)
        {
            command = localVars.find(id);
            if (command != null)
            {
                return command;
            }
        }
        command = library.find(id);
        return command;
    }

    public final Variant getSystemVariable(Object key)
    {
        String name = key.toString().toUpperCase();
        // Special names come first. CANCEL reads the flag. APPISFOREGROUND is true when the form
        // set's current form is this engine's document. FIELDSCHANGED reports the form's isEmpty;
        // with no form it falls through to an empty Variant.
        if (name.equals("CANCEL"))
        {
            return new Variant(cancelled);
        }
        else if(name.equals("APPISFOREGROUND"))
        {
           boolean  isForeground= false;
           isForeground = (MapApp.getInstance().getFormSet().getForm() == dataSource);
            return new Variant(isForeground);

        }
        else if (name.equals("FIELDSCHANGED"))
        {
            if (form != null)
            {
                return new Variant(form.isEmpty());
            }
        }
        else if ((key instanceof Variant)
                && ((Variant) key).getType() == 108)
        {
            Variant result = new Variant();
            return result;
        }
        else if ((localVars != null)
                 && (localVars.aliases.containsKey(name)))
        {
            return (Variant) localVars.aliases.get(name);
        }
        else
        {
            Variant result = (Variant) variables.aliases
                    .get(name);
            if (result != null)
            {
                return result;
            }
        }
        // Unknown names read as an empty Variant, never null, so scripts can use unset variables.
        return new Variant();
    }

    public final Registry getVariables()
    {
        return variables;
    }

    public final void setLibrary(ErrorSink commandTree)
    {
        library = commandTree;
    }

    public final void setVariable(Object key, Variant value)
            throws Exception
    {
        // CANCEL, FIELDSCHANGED, APPISFOREGROUND and DEBUG are handled by name and never stored as
        // variables. Assigning FIELDSCHANGED locks or unlocks the form.
        String keyName = key.toString().toUpperCase();
        if (keyName.equals("CANCEL"))
        {
            cancelled = value.asBoolean();
        }
        else if (keyName.equals("FIELDSCHANGED"))
        {
            if (form != null)
            {
                form.setLocked(value.asBoolean());
            }
        }
        else if (keyName.equals("APPISFOREGROUND"))
         {
             throw new Exception("APPISFOREGROUND is an internal parameter and cannot be set.");

        }
        else if (keyName.equals("DEBUG"))
        {
            debug = value.asBoolean();
        }
        else if (keyName.startsWith("GLOBAL")) // global vars live in the local register
        {
            // Names starting with GLOBAL go to the document model's store, which requires
            // localVars to be set.
            localVars.aliases.put(keyName, value);
        }
        else
        {
            // A name already in the model is updated there; any other name becomes or stays a
            // script variable.
            if ((localVars != null)
                    && (localVars.aliases.containsKey(keyName)))
            {
                localVars.aliases.put(keyName, value);
            }
            else
            {
                variables.aliases.put(keyName, value);
            }
        }
    }

    public final void setArrayElement(Object key, Variant targetKey, Variant value)
    {
        // Script array indexes start at 1. On a new name with index 3, a Vector of size 3 is
        // created and the value is stored at position 2.
        String name = key.toString().toUpperCase();
        int target = targetKey.asInt();
        if (variables.aliases.containsKey(name))
        {
            try
            {
                Vector array = (Vector) variables.aliases.get(key.toString().toUpperCase());
                // An existing array grows to target + 1 elements when it is shorter than the
                // index. Growing an array of size 2 for index 3 therefore gives size 4 with the
                // value at position 2.
                if (array.size() < target)
                {
                    array.setSize(target + 1);
                }
                array.setElementAt(value, target - 1);
                variables.aliases.put(key.toString().toUpperCase(), array);
            }
            catch (Exception e)
            {
                // A variable that is not a Vector, or a bad index, lands here: the error is
                // recorded and the run is marked failed and inactive.
                reportError(" error in array " + name);
                active = false;
                failed = true;
            }
        }
        else
        {
            Vector array = new Vector(target);
            array.setSize(target);
            array.setElementAt(value, target - 1);
            variables.aliases.put(key.toString().toUpperCase(), array);
        }
    }

    public final void setOutput(StringBuffer buffer)
    {
        output = buffer;
    }

    public final Hashtable getVariableTable()
    {
        return variables.aliases;
    }

    public final void removeVariable(Object name)
    {
        variables.aliases.remove(name.toString().toUpperCase());
    }

    public final void print(String text)
    {
        // Output goes to the log and to standard output, and is collected in the caller's buffer
        // only when setOutput has supplied one.
        AppLogger.logInfo("script:" + text);
        System.out.println("script:" + text);
        if (output != null)
        {
            output.append(text);
        }
    }

    public final void reportError(String error)
    {
        if (debug)
        {
            AppLogger.logInfo("e:" + error);
        }
        System.out.println("script error:" + error);
        // The errors vector is created on the first error. This method does not set failed or
        // active; callers that need to stop the run set those themselves.
        if (errors == null)
        {
            errors = new Vector();
        }
        errors.addElement(error);
    }

    public final boolean isCancelled()
    {
        return cancelled;
    }

    public final ErrorSink getLibrary()
    {
        return library;
    }

    /**
     * Creates an engine bound to the document, record, form, screen, grid and
     * field of the given item.
     */
    public ScriptEngine(ItemState itemContext)
    {
        // Chains to the no-argument constructor first so the code tables, stack and variable store
        // exist before the context fields are copied.
        this();
        this.screens = MapApp.getInstance().getFormSet();
        this.dataSource = itemContext.getSession();
        // Without a session both the document and the model variables stay null, so GLOBAL
        // assignments and model lookups have no store.
        this.localVars = itemContext.getSession() == null ? null : itemContext.getSession().getModel();
        // The current row, menu host, screen, grid, field and sync result each come from the
        // ItemState accessor read on that line.
        this.currentRow = itemContext.getTheme();
        this.form = itemContext.getListener();
        this.cancelled = itemContext.isVisible();
        this.screen = itemContext.getHost();
        this.grid = itemContext.getUser();
        this.field = itemContext.getView();
        this.synchResult = itemContext.getFont();
    }

    /** create a run time script instance */
    public ScriptEngine()
    {
        // The check-then-set on this static flag is not synchronized; the tables are filled by
        // whichever constructor runs while the flag is still false.
        if (!initialized)
        {
            keywordCodes = new Hashtable();
            functionCodes = new Hashtable();

            keywordCodes.put("NOT", new Short((short) 322));
            keywordCodes.put("AND", new Short((short) 319));
            keywordCodes.put("OR", new Short((short) 318));
            keywordCodes.put("XOR", new Short((short) 320));
            keywordCodes.put("XNOR", new Short((short) 321));

            keywordCodes.put("IF", new Short((short) 308));
            keywordCodes.put("THEN", new Short((short) 309));
            keywordCodes.put("ELSE", new Short((short) 310));
            keywordCodes.put("END", new Short((short) 311));

            keywordCodes.put("WHILE", new Short((short) 330));
            keywordCodes.put("WEND", new Short((short) 295));
            keywordCodes.put("DO", new Short((short) 329));
            keywordCodes.put("LOOP", new Short((short) 267));
            keywordCodes.put("UNTIL", new Short((short) 268));

            keywordCodes.put("FOR", new Short((short) 312));
            keywordCodes.put("TO", new Short((short) 313));
            keywordCodes.put("STEP", new Short((short) 314));
            keywordCodes.put("CALL", new Short((short) 301));
            // SUB and FUNCTION share one code, as do BREAK and EXIT below, so the parser cannot
            // tell them apart by code.
            keywordCodes.put("SUB", new Short((short) 263));
            keywordCodes.put("FUNCTION", new Short((short) 263));
            keywordCodes.put("SELECT", new Short((short) 271));
            keywordCodes.put("CASE", new Short((short) 272));

            keywordCodes.put("BREAK", new Short((short) 323));
            keywordCodes.put("EXIT", new Short((short) 323));
            keywordCodes.put("CONTINUE", new Short((short) 324));
            keywordCodes.put("NEXT", new Short((short) 265));
            keywordCodes.put("PRINT", new Short((short) 306));

            keywordCodes.put("TRUE", new Short((short) 274));
            keywordCodes.put("FALSE", new Short((short) 275));

            keywordCodes.put("OPEN", new Short((short) 279));
            keywordCodes.put("AS", new Short((short) 280));

            functionCodes.put("ABS", new Short((short) 1013));
            functionCodes.put("MAX", new Short((short) 1015));
            functionCodes.put("MIN", new Short((short) 1016));
            functionCodes.put("MOD", new Short((short) 1017));
            functionCodes.put("EXP", new Short((short) 1021));

            functionCodes.put("CEIL", new Short((short) 1029));
            functionCodes.put("FLOOR", new Short((short) 1030));
            // FIX is an alias for FLOOR and rounds toward negative infinity.
            functionCodes.put("FIX", new Short((short) 1030));
            functionCodes.put("ROUND", new Short((short) 1027));

            functionCodes.put("SQRT", new Short((short) 1020));
            functionCodes.put("RND", new Short((short) 1018));
            functionCodes.put("COS", new Short((short) 1004));
            functionCodes.put("SIN", new Short((short) 1005));
            functionCodes.put("TAN", new Short((short) 1006));
            functionCodes.put("RAD", new Short((short) 1041));
            functionCodes.put("DEG", new Short((short) 1042));

            functionCodes.put("NOW", new Short((short) 1034));
            functionCodes.put("DATEADD", new Short((short) 1035));
            functionCodes.put("TIMESERIAL", new Short((short) 1036));
            functionCodes.put("DATESERIAL", new Short((short) 1037));
            functionCodes.put("FREEMEM", new Short((short) 1039));
            functionCodes.put("TOTALMEM", new Short((short) 1038));
            functionCodes.put("GC", new Short((short) 1040));

            functionCodes.put("LEFT$", new Short((short) 1047));
            functionCodes.put("RIGHT$", new Short((short) 1048));
            functionCodes.put("MID$", new Short((short) 1049));
            functionCodes.put("LEN", new Short((short) 1050));
            functionCodes.put("LCASE$", new Short((short) 1051));
            functionCodes.put("UCASE$", new Short((short) 1052));
            functionCodes.put("ASC", new Short((short) 1053));
            functionCodes.put("CHR$", new Short((short) 1054));
            functionCodes.put("INSTR", new Short((short) 1057));

            functionCodes.put("VAL", new Short((short) 1060));
            functionCodes.put("SOCKET", new Short((short) 1061));
            functionCodes.put("SCLOSE", new Short((short) 1064));
            functionCodes.put("SREAD", new Short((short) 1062));
            functionCodes.put("SWRITE", new Short((short) 1063));
            functionCodes.put("CLOSE", new Short((short) 1066));

            functionCodes.put("SMS", new Short((short) 1067));
            functionCodes.put("GETFIELD", new Short((short) 1110));

            functionCodes.put("GETFIELDVALUE", new Short((short) 1069));
            functionCodes.put("SETFIELDVALUE", new Short((short) 1077));
            functionCodes.put("GETDATAVALUE", new Short((short) 1070));
            functionCodes.put("SETDATAVALUE", new Short((short) 1078));

            functionCodes.put("SETTABLEVALUE", new Short((short) 1071));
            functionCodes.put("GETTABLEVALUE", new Short((short) 1072));
            functionCodes.put("ALERT", new Short((short) 1073));
            functionCodes.put("ASK", new Short((short) 1074));

            functionCodes.put("TABLEROWCOUNT", new Short((short) 1076));
            functionCodes.put("LOGVARS", new Short((short) 1075));
            functionCodes.put("READONLY", new Short((short) 1079));

            functionCodes.put("FORECOLOR", new Short((short) 1080));
            functionCodes.put("BACKCOLOR", new Short((short) 1081));
            functionCodes.put("INT", new Short((short) 1082));
            functionCodes.put("FLOAT", new Short((short) 1083));
            functionCodes.put("STRING", new Short((short) 1084));

            functionCodes.put("YEAR", new Short((short) 1086));
            functionCodes.put("MONTH", new Short((short) 1087));
            functionCodes.put("DAY", new Short((short) 1088));
            functionCodes.put("HOUR", new Short((short) 1089));
            functionCodes.put("MINUTE", new Short((short) 1090));
            functionCodes.put("SECOND", new Short((short) 1091));
            functionCodes.put("MILLISECOND", new Short((short) 1092));
            functionCodes.put("DATEFORMAT", new Short((short) 1093));
            functionCodes.put("CSTR", new Short((short) 1094));
            functionCodes.put("CINT", new Short((short) 1095));
            functionCodes.put("CDBL", new Short((short) 1096));
            functionCodes.put("CLNG", new Short((short) 1097));
            functionCodes.put("GRIDROWCOUNT", new Short((short) 1098));
            functionCodes.put("GETGRIDVALUE", new Short((short) 1099));

            functionCodes.put("ENABLETAB", new Short((short) 1100));
            functionCodes.put("SELECTTAB", new Short((short) 1101));
            functionCodes.put("EXECMENU", new Short((short) 1102));
            functionCodes.put("SYNCH", new Short((short) 1103));
            functionCodes.put("SAVE", new Short((short) 1104));
            // This second put replaces the earlier CLOSE entry, so CLOSE and DISCARD both resolve
            // to 1107.
            functionCodes.put("CLOSE", new Short((short) 1107));
            functionCodes.put("DISCARD", new Short((short) 1107));
            functionCodes.put("SETAPP", new Short((short) 1105));
            functionCodes.put("STARTCAMERA", new Short((short) 1106));
            functionCodes.put("CLOSEAPP", new Short((short) 1108));
            functionCodes.put("RUNFIELDITEM", new Short((short) 1109));
            functionCodes.put("GETSCREEN", new Short((short) 1111));
            functionCodes.put("SHOWPROGRESSSCREEN", new Short((short) 1112));
            functionCodes.put("CREATENEWRECORD", new Short((short) 1113));
            functionCodes.put("GETGRID", new Short((short) 1114));
            functionCodes.put("CHARGECREDITCARD", new Short((short) 1115));
            functionCodes.put("LOADTABLEFROMXML", new Short((short) 1116));
            functionCodes.put("GETNUMBEROFSYNCHRECORDS", new Short((short) 1117));
            functionCodes.put("GETUSERNAME", new Short((short) 1118));
            functionCodes.put("GETUSERPIN", new Short((short) 1119));
            functionCodes.put("FILTERGRIDBYVALUE", new Short((short) 1120));
            functionCodes.put("STARTGPS", new Short((short) 1121));
            functionCodes.put("STOPGPS", new Short((short) 1122));
            functionCodes.put("DELETETABLEROW", new Short((short) 1123));

            functionCodes.put("SHOWSCREEN", new Short((short) 1124));

            initialized = true;
        }
        // Each engine has its own operand stack and variable store, while the code tables stay
        // shared.
        stack = new Stack();
        @SuppressWarnings("unused")
        Hashtable empty = new Hashtable();
        variables = new Registry();
    }
}
