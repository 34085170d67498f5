/*
 * Runs a geocode lookup for the value passed in the intent and hands one match back to the calling
 * activity. onCreate reads the selection type and request value, then starts the lookup with this
 * screen as the callback. onGeocoded moves the matches onto the UI thread. showResults then does
 * one of three things: it returns a lone match at once, lists several matches for the user to pick
 * from, or, when none came back, shows a message or cancels. finishWithResult packs the chosen
 * match as coordinates (type 1) or address fields (type 2), using the keys SeregonMapActivity
 * reads for request 1241.
 */
package com.garratra;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ArrayAdapter;

import app.support.AddressInfo;
import app.support.GeoUtil;
import app.support.GeocodeCallback;

public class GeoCodeSelectionScreen extends ListActivity implements GeocodeCallback
{
  private String geocodeRequestValue = null;
  private int selectionType = -1;

  AddressInfo[] results = null;

  public GeoCodeSelectionScreen()
  {
    super();

  }

  /**
   * The result codes equal Android's RESULT_OK and RESULT_CANCELED. The selection type is always
   * sent back. A null match, or a type other than 1 or 2, leaves the result cancelled.
   */
  final void finishWithResult(AddressInfo selected)
  {
    final int RESULT_OK = -1;
    final int RESULT_CANCEL = 0;

    Intent returnIntent = new Intent();
    int resultCode = RESULT_CANCEL;

    returnIntent.putExtra("GeocodeSelectionType", selectionType);

    if (selected != null)
    {
      if (selectionType == 1)
      {
        returnIntent.putExtra("GeocodeResultLatitude", selected.getLatitude());
        returnIntent.putExtra("GeocodeResultLongitude", selected.getLongitude());
        resultCode = RESULT_OK;
      }
      else
      if (selectionType == 2)
      {
        returnIntent.putExtra("GeocodeResultStreet", selected.getFirstLine());
        returnIntent.putExtra("GeocodeResultCity", selected.getLocality());
        returnIntent.putExtra("GeocodeResultProv", selected.getAdminArea());
        returnIntent.putExtra("GeocodeResultPostal", selected.getPostalCode());
        returnIntent.putExtra("GeocodeResultCountry", selected.getCountryName());
        resultCode = RESULT_OK;
      }
    }

    setResult(resultCode, returnIntent);
  }

  // Lists several matches for selection; a single match is returned at once
  static void showResults(GeoCodeSelectionScreen screen, String title, String message, AddressInfo[] matches)
  {
    if (matches != null && matches.length != 0)
    {
      if (matches.length != 1)
      {
        screen.setTitle(title);
        screen.results = matches;
        screen.setListAdapter(new ArrayAdapter<AddressInfo>(screen, R.layout.file_row, screen.results));
        screen.getListView().setOnItemClickListener(new GeoCodeItemClickListener(screen));
      }
      else
      {
        screen.finishWithResult(matches[0]);
        screen.finish();
      }
    }
    else if (message == null)
    {
      // With no matches and no message the screen closes at once with a cancelled result; with a
      // message it stays open and shows the message as its title.
      screen.finishWithResult(null);
      screen.finish();
    }
    else
    {
      screen.setTitle(message);
    }
  }

  @Override
  public final void onGeocoded(AddressInfo[] matches, String value)
  {
    runOnUiThread(new GeoCodeSuccessRunnable(this, value, matches));
  }


  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);


    Intent intent = getIntent();
    Bundle bundle = intent.getExtras();


    // A missing key reads as 0, which matches neither type, so any result is then returned
    // cancelled.
    selectionType = bundle.getInt("GeocodeSelectionType");
    geocodeRequestValue = bundle.getString("GeocodeRequestValue");

    this.setTitle("Please Wait While GeoCoding completes");
    GeoUtil.startGeocode(geocodeRequestValue, this, this);
  }



  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    boolean result = false;

    // Only the first back press counts, because auto-repeats have a repeat count above zero and go
    // to the default handler; back returns a cancelled result.
    if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0))
    {
      finishWithResult(null);
      finish();
      result = true;
    }
    else
    {
      result = super.onKeyDown(keyCode, event);

    }

    return result;
  }
}
