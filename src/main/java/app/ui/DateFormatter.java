/*
 * Turns a time into text, either through a numbered built-in layout or by handing a pattern string
 * to DeviceHelper.formatDate. The constructor used decides which: the int form sets formatType,
 * while the String form leaves it at -1 so the pattern is used. formatDate and formatMillis both
 * build a Calendar in the default time zone and pass it to formatCalendar.
 */
package app.ui;

import app.support.DeviceHelper;

import java.util.Calendar;
import java.util.Date;

public final class DateFormatter {

  private static final String[] monthNames = { "January", "February",
      "March", "April", "May", "June", "July", "August", "September",
      "October", "November", "December" };

  private static final String[] dayNames = { "Sunday", "Monday",
      "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday", };
 
  /**
   * -1 means no built-in layout and makes formatCalendar fall through to the pattern.
   */
  private int formatType = -1;
  private String pattern = null;
  
  public DateFormatter(int formatType) {
    this.formatType = formatType;
  }

  public DateFormatter(String pattern) {
    this.pattern = pattern;
  }
  
  /**
   * Same as calling the int constructor.
   */
  public static DateFormatter create(int f) {
    return new DateFormatter(f);
  }
  
  /**
   * Pads single digits with a zero: 7 gives "07", 13 gives "13".
   */
  private static String twoDigits(Calendar cal, int index) {
    int n = cal.get(index);
    return n < 10 ? ("0" + n) : Integer.toString(n);
  }

  public final int getFormatType() {
    return formatType;
  }

  // format the date with pattern or format type
  // (defined in constructor)
  public final String formatMillis(long d) {
    final Date date = new Date(d);
    final Calendar cal = Calendar.getInstance();
    cal.setTime(date);
    return formatCalendar(cal);
  }

  public final String formatCalendar(Calendar cal) {
    // A built-in type wins over a pattern; month and day names come from the fixed English arrays
    // above.
    if (formatType != -1) {
      final StringBuffer sb = new StringBuffer();
      switch (formatType) {
        case 0: {
          sb.append(cal.get(Calendar.DAY_OF_MONTH));
          sb.append("/");
          // Calendar.MONTH is zero-based, hence the + 1; day and month are not padded, so day 5 of
          // month index 2 starts "5/3/".
          sb.append(cal.get(Calendar.MONTH) + 1);
          sb.append("/");
          sb.append(cal.get(Calendar.YEAR));
          break;
        }
        case 2: {
          sb.append(cal.get(Calendar.DAY_OF_MONTH));
          sb.append(" ");
          // Takes the first three letters of the month name, so index 8 gives "Sep".
          sb.append(monthNames[cal.get(Calendar.MONTH)].substring(0, 3));
          sb.append(" ");
          sb.append(cal.get(Calendar.YEAR));
          break;
        }
        // DAY_OF_WEEK runs from 1 for Sunday to 7, so subtracting 1 indexes dayNames.
        case 6: {
          // dayname, dd monthname yyyy
          sb.append(dayNames[cal.get(Calendar.DAY_OF_WEEK) - 1]);
          sb.append(", ");
          sb.append(cal.get(Calendar.DAY_OF_MONTH));
          sb.append(" ");
          sb.append(monthNames[cal.get(Calendar.MONTH)]);
          sb.append(" ");
          sb.append(cal.get(Calendar.YEAR));
          break;
        }
        case 4: {
          // short dayname, dd monthname yyyy
          sb.append(dayNames[cal.get(Calendar.DAY_OF_WEEK) - 1].substring(0, 3));
          sb.append(", ");
          sb.append(cal.get(Calendar.DAY_OF_MONTH));
          sb.append(" ");
          sb.append(monthNames[cal.get(Calendar.MONTH)]);
          sb.append(" ");
          sb.append(cal.get(Calendar.YEAR));
          break;
        }
        // Hours are in 24-hour form, so 13:05 prints "13:05". Types 1, 3 and 8 give identical output.
        case 1:
        case 3:
        case 8: {
          sb.append(twoDigits(cal, Calendar.HOUR_OF_DAY));
          sb.append(":");
          sb.append(twoDigits(cal, Calendar.MINUTE));          
          break;
        }
        case 5:
          sb.append(twoDigits(cal, Calendar.HOUR_OF_DAY));
          sb.append(":");
          sb.append(twoDigits(cal, Calendar.MINUTE));          
          sb.append(":");
          sb.append(twoDigits(cal, Calendar.SECOND));          
          break;
        case 7:
          sb.append(twoDigits(cal, Calendar.HOUR_OF_DAY));
          sb.append(":");
          sb.append(twoDigits(cal, Calendar.MINUTE));          
          sb.append(":");
          sb.append(twoDigits(cal, Calendar.SECOND));
          sb.append(" ");
          // Adds the calendar's time zone ID, which for formatMillis is the default zone's.
          sb.append(cal.getTimeZone().getID());
          break;          
        // Case 2's date followed by case 1's zero-padded 24-hour time.
        case 9:
          sb.append(cal.get(Calendar.DAY_OF_MONTH));
          sb.append(" ");
          sb.append(monthNames[cal.get(Calendar.MONTH)].substring(0, 3));
          sb.append(" ");
          sb.append(cal.get(Calendar.YEAR));
          sb.append(" ");
          sb.append(twoDigits(cal, Calendar.HOUR_OF_DAY));
          sb.append(":");
          sb.append(twoDigits(cal, Calendar.MINUTE));
          break;
        default:
          // Any type outside the handled cases yields this fixed text rather than an exception.
          sb.append("unkown format");
          break;
      }
      return sb.toString();
    } 
    else if (pattern != null) {
      // How the pattern is read is decided entirely by DeviceHelper.formatDate.
      return DeviceHelper.formatDate(pattern, cal);
    }
    // Reached only when formatType is -1 and no pattern was given, as with new DateFormatter(-1).
    return "format null";
    
  }

  public final String formatDate(Date d) {
    // A null Date throws NullPointerException here.
    return formatMillis(d.getTime());
  }  
}
