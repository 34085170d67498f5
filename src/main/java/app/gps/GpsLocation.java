/*
 * Value object for either a coordinate fix or a postal address, exposed to the scripting bridge by
 * name. The fix constructor fills in coordinates, motion, accuracy, time and a source name and
 * leaves the address fields null. The address constructor turns null parts into empty text and
 * leaves the numbers at zero. toString relies on that split: a null street means a fix.
 */
package app.gps;

import lua.bridge.Indexable;
import lua.bridge.Member;

import app.log.UrlUtils;
import app.support.DeviceHelper;
import listeners.ListenerBinding;

public final class GpsLocation implements Indexable {

  /**
   * Parses "lat,lng" into microdegrees, truncating: "12.5,-3.25" gives 12500000 and -3250000. Text
   * that does not split into exactly two parts gives {0, 0}, and a part that fails to parse stays
   * 0 on its own.
   */
  public static int[] parseCoordinates( String text ) {
    String[] parts = UrlUtils.splitByChar(text, ',');
    int[] coords = new int[]{0, 0};
    if(parts.length == 2) {
      try {
        coords[0] = (int)( Double.parseDouble(parts[0]) *  1E6 );
      }
      catch(Exception ignore) {

      }
      try {
        coords[1] = (int)( Double.parseDouble(parts[1]) *  1E6 );
      }
      catch(Exception ignore) {

      }
    }
    return coords;
  }
	
	public double latitude;
	public double longitude;
	public float speed;
	public float course;
	public float accuracy;
  private String street;
  private String city;
  private String province;
  private String postal;
  public long time;
  private String country;
  /**
   * Holds the source name from DeviceHelper for fixes and stays null for addresses.
   */
  public String message;
	
	public GpsLocation(double latitude, double longitude, float speed, float course, float accuracy, int source, long time) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.speed = speed;
		this.course = course;
		this.accuracy = accuracy;
		this.time = time;
		this.message = DeviceHelper.getSourceName(source);
	}

	public GpsLocation(String street, String city, String province, String postal, String country) {

		this.street = street != null ?  street : "";
		this.city = city != null ? city : "";
		this.province = province != null ? province : "";
		this.postal = postal != null ? postal : "";
		this.country = country != null ? country : "";

	}
	
	@Override
	public final String toString( ) {
		if(street == null ) {
			return toCoordinateString();
		}
		else {
			StringBuffer out = new StringBuffer();
			out.append(street).append(" ").append(city);
			return out.toString();
		}
	}
	
	public final String toCoordinateString( ) {
		return Double.toString(latitude) + "," + Double.toString(longitude);
	}


  /**
   * There are no positional members; lookups go by name only.
   */
  @Override
  public final Member memberAt(int index) {
    return null;
  }

  /**
   * Returns a bound value for each known field name and null for any other name; time goes through
   * the double binding.
   */
  @Override
  public final Member memberNamed(String name) {
    if(name.equals("latitude")) {
      return ListenerBinding.doubleValue(name, latitude);
    }
    if(name.equals("longitude")) {
      return ListenerBinding.doubleValue(name, longitude);
    }
    if(name.equals("speed")) {
      return ListenerBinding.floatValue(name, speed, null);
    }
    if(name.equals("course")) {
      return ListenerBinding.floatValue(name, course, null);
    }
    if(name.equals("accuracy")) {
      return ListenerBinding.floatValue(name, accuracy, null);
    }
    if(name.equals("message")) {
      return ListenerBinding.stringValue(name, message, null);
    }
    if(name.equals("time")) {
      return ListenerBinding.doubleValue(name, time);
    }
    if(name.equals("street")) {
      return ListenerBinding.stringValue(name, street, null);
    }
    if(name.equals("city")) {
      return ListenerBinding.stringValue(name, city, null);
    }
    if(name.equals("province")) {
      return ListenerBinding.stringValue(name, province, null);
    }
    if(name.equals("postal")) {
      return ListenerBinding.stringValue(name, postal, null);
    }
    if(name.equals("country")) {
      return ListenerBinding.stringValue(name, country, null);
    }

    return null;
  }

  /**
   * Lists only the fix fields, not the address fields that memberNamed also answers.
   */
  @Override
  public final String typeName() {
    return "latitude,longitude,speed,course,accuracy,message,time";
  }

}
