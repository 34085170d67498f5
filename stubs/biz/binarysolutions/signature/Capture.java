// Stand-in for the signature capture activity of the external signature library (not served by any registry).
package biz.binarysolutions.signature;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.io.FileOutputStream;

/**
 * Takes a CAPTURE request: the user signs with a finger, and "Done" writes the strokes as a PNG to
 * the file named by the FileName extra and returns OK. Back cancels.
 */
public class Capture extends Activity
{
  private Pad pad;

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setTitle(getIntent().getStringExtra("biz.binarysolutions.signature.Title"));
    pad = new Pad(this, getIntent().getIntExtra("biz.binarysolutions.signature.StrokeWidth", 4));
    Button done = new Button(this);
    done.setText("Done");
    done.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View view)
      {
        save();
      }
    });
    LinearLayout layout = new LinearLayout(this);
    layout.setOrientation(LinearLayout.VERTICAL);
    layout.addView(pad, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
    layout.addView(done);
    setContentView(layout);
  }

  final void save()
  {
    int width = pad.getWidth() > 0 ? pad.getWidth() : 320;
    int height = pad.getHeight() > 0 ? pad.getHeight() : 160;
    Bitmap signature = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    pad.draw(new Canvas(signature));
    try
    {
      FileOutputStream out = new FileOutputStream(getIntent().getStringExtra("biz.binarysolutions.signature.FileName"));
      signature.compress(Bitmap.CompressFormat.PNG, 100, out);
      out.close();
      setResult(RESULT_OK);
    }
    catch (Exception e)
    {
      setResult(RESULT_CANCELED);
    }
    finish();
  }

  /** The surface signed on: the strokes drawn in black on a transparent ground. */
  static final class Pad extends View
  {
    private final Path strokes = new Path();
    private final Paint ink = new Paint(Paint.ANTI_ALIAS_FLAG);

    Pad(Context context, int strokeWidth)
    {
      super(context);
      ink.setColor(Color.BLACK);
      ink.setStyle(Paint.Style.STROKE);
      ink.setStrokeWidth(strokeWidth);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
      if (event.getAction() == MotionEvent.ACTION_DOWN)
      {
        strokes.moveTo(event.getX(), event.getY());
      }
      else
      {
        strokes.lineTo(event.getX(), event.getY());
      }
      invalidate();
      return true;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
      canvas.drawPath(strokes, ink);
    }
  }
}
