/*
 * Shows a single text field set up from the intent and hands the typed text back as
 * TextInputResult, which SeregonMapActivity reads for request 1235. onCreate applies a length
 * limit and a key listener chosen by the constraint value. It then schedules the keyboard after
 * 200 ms, attaches editor and key listeners and sets the initial text. returnResultAndFinish hides
 * the keyboard and always reports RESULT_OK with the current text, so it has no cancelled outcome.
 */
package com.garratra;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 *
 * This class brings up a simple text input box.
 */
public class SeregonTextInputActivity extends Activity {

  /**
   * The edit field, kept so that its window token can be used to hide the keyboard.
   */
  private View inputView;
  /**
   * When false, a configuration change such as rotation ends the screen and returns the text typed
   * so far.
   */
  private boolean handleOrientation;


  
  /**
   * Hides the keyboard and returns the entered text as the result.
   */
  final void returnResultAndFinish()
  {
    final int RESULT_OK = -1;
    final int RESULT_CANCEL = 0;

    InputMethodManager mgr = (InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);
    mgr.hideSoftInputFromWindow(inputView.getWindowToken(), 0);

    Intent returnIntent = new Intent();
    int result = RESULT_CANCEL;

    final EditText myEdit = (EditText) findViewById(R.id.EditText01);
    returnIntent.putExtra("TextInputResult", myEdit.getText().toString());
    result = RESULT_OK;

    setResult(result, returnIntent);
    finish();

  }

  @Override
  public void onConfigurationChanged(Configuration newConfig)
  {
    super.onConfigurationChanged(newConfig);

    if (!handleOrientation)
    {
      returnResultAndFinish();
    }

  }

  @Override
  public void onCreate(Bundle icicle) {
    super.onCreate(icicle);

    setContentView(R.layout.text_input);

    // Get the bundle parameters
    Intent intent = getIntent();
    Bundle bundle = intent.getExtras();
    String text = bundle.getString("TextInputInitialValue");
    int constraints = bundle.getInt("TextInputConstraint");
    int maxLength = bundle.getInt("TextInputMaxChars");

    handleOrientation = bundle.getBoolean("TextInputHandleOrientation");

    EditText myEdit = (EditText) findViewById(R.id.EditText01);
    inputView = myEdit;
    // 0, which is also what a missing extra reads as, means no limit; a value of 10 keeps at most
    // 10 characters.
    if (maxLength != 0)
    {
      myEdit.setFilters(new InputFilter[] {
                          new InputFilter.LengthFilter(maxLength)
                        });
    }
    // The constraint value chooses how keys are read: 65536 masks input as a password without the
    // full-screen editor, 2 allows unsigned digits, 5 allows signed decimals, and the others set
    // the capitalisation. Unknown values accept any text.
    switch(constraints)
    {
      case 65536:
        myEdit.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        myEdit.setKeyListener(android.text.method.TextKeyListener.getInstance(false, android.text.method.TextKeyListener.Capitalize.NONE));
        myEdit.setTransformationMethod(new android.text.method.PasswordTransformationMethod());
        break;
      case 2:
        myEdit.setKeyListener(android.text.method.DigitsKeyListener.getInstance(false, false));
        break;
      case 5:
        myEdit.setKeyListener(android.text.method.DigitsKeyListener.getInstance(true, true));
        break;
      case 2097152:
        myEdit.setKeyListener(android.text.method.TextKeyListener.getInstance(false, android.text.method.TextKeyListener.Capitalize.SENTENCES));
        break;
      case 1048576:
        myEdit.setKeyListener(android.text.method.TextKeyListener.getInstance(false, android.text.method.TextKeyListener.Capitalize.WORDS));
        break;
      case 0:
      default://any
        myEdit.setKeyListener(android.text.method.TextKeyListener.getInstance(false, android.text.method.TextKeyListener.Capitalize.NONE));
        break;
    }

    myEdit.postDelayed(new ShowKeyboardRunnable(this, myEdit), 200);

    // Set the listener
    myEdit.setOnEditorActionListener(new TextInputEditorListener(this));

    // Set the listener
    myEdit.setOnKeyListener(new TextInputKeyListener(this, constraints));


    // Set after the length filter, so an initial value longer than the limit is cut down to it.
    myEdit.setText(text);
  }
}
