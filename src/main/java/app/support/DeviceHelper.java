/*
 * Connects the portable UI layer to Android device features: choice and date/time dialogs,
 * activity launches for text input, browser, camera, signature, barcode, NFC and file picking,
 * app-private file storage, alert sound, SMS, app launching and device or display queries.
 * Blocking calls post work to the UI thread and park the calling thread on a monitor until an
 * answer comes back. launchForResult and setResult share the static result and resultLock for
 * this, so whatever handles a launched activity's outcome must call setResult, and only one such
 * exchange can be pending at a time. Most file helpers swallow I/O errors and return null, while
 * openAsset, decodeScaled and launchApp declare exceptions.
 */
package app.support;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;

import app.combo.Dialog;

import com.garratra.AndroidLwuitImpl;
import com.garratra.GeoCodeSelectionScreen;
import com.garratra.ScreenReceiver;
import com.garratra.SeregonBrowserActivity;
import com.garratra.SeregonFileBrowserActivity;
import com.garratra.SeregonMapActivity;
import com.garratra.SeregonTextInputActivity;
import com.garratra.c2dm.C2dmService;
import com.google.zxing.client.android.CaptureActivity;
import com.sun.lwuit.e_2;
import com.sun.lwuit.impl.android.LWUITActivity;

import app.log.AppLogger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.TimeZone;

public final class DeviceHelper {
	/**
	 * Value handed over by setResult and returned by launchForResult; callers that receive bytes
	 * reset it to null afterwards.
	 */
	private static Object result;
	/**
	 * One-element array serving both as the monitor for launchForResult/setResult and as the
	 * "result arrived" flag, which is cleared before each launch.
	 */
	private static boolean[] resultLock = new boolean[1];
	/**
	 * Formatter created on first use and reused by every formatDate call; the method's
	 * synchronization protects its pattern and zone changes.
	 */
	private static SimpleDateFormat dateFormat;
	
	/**
	 * Returns 1 without showing anything when options is null or empty, because result starts at 1
	 * and the dialog task is never posted.
	 */
	public static int askDialog(final String message,final e_2[] options)
	{
		final boolean[] done=new boolean[]{false};

		final int[] result = new int[]{1};
		if(options==null || options.length==0)
		{
			AppLogger.logAndSend("Invalid dialogAsk arguments");
		}
		else
		{
			// The task gets the same result and done arrays, so whatever it writes there is what
			// this thread reads after waking.
			LWUITActivity.d.runOnUiThread(new ChoiceDialogTask(result, options, done, message));

			//wait for a user to make a selection
			synchronized(done)
			{
				// The flag is checked under the lock, so if the task already finished before this
				// thread got the monitor, the thread does not wait.
				if(!done[0])
				{
					try{
						done.wait();
					}
					catch(Exception e)
					{
						//shouldn't happen
					}
				}
			}
		}
		return result[0];
	}
	
	/**
	 * Returns timeValue unchanged unless the picker task writes a new value into result[0]; the
	 * calling thread blocks on done exactly as in askDialog.
	 */
	public static long pickDateTime(long timeValue,int type,int pattern,String title)
	{
		final boolean[] done=new boolean[]{false};
		final Calendar calendar = Calendar.getInstance();
		final long[] result=new long[]{timeValue};
		
		final AndroidLwuitImpl service=AndroidLwuitImpl.current;
		service.a(true);	
		
		LWUITActivity.d.runOnUiThread(new DateTimePickerTask(service, done, result, calendar, type, timeValue, pattern, title));
		
		//wait for a user to make a selection
		synchronized(done)
		{
			if(!done[0])
			{
				try{
					done.wait();
				}
				catch(Exception e)
				{
					//shouldn't happen
				}
			}
		}
		return result[0];
	}
	
	/**
	 * Only the header is parsed (inJustDecodeBounds), so no pixel memory is allocated; outWidth
	 * and outHeight are then wrapped in the returned size object.
	 */
	public static com.sun.lwuit.c.a_2 getImageSize(byte imageBytes[])
	{
		// Create the options
		final BitmapFactory.Options options = new BitmapFactory.Options();
		
		//only decode the size info
		options.inJustDecodeBounds = true;
		
		//this sets the options object with size info
		BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length, options);
		
		//now the options object has the size info
		return new com.sun.lwuit.c.a_2(options.outWidth, options.outHeight);
	}
	
	/**
	 * Decodes at a reduced sample size first, then stretches to the exact destination size. The
	 * source size is halved while both halves stay at or above the target. For a 1000x800 source
	 * and a 200x150 target: 500x400 gives scale 2, 250x200 gives scale 3, then 125 < 200 stops, so
	 * inSampleSize is 3.
	 */
	public static com.sun.lwuit.q decodeScaled(byte imageBytes[],	com.sun.lwuit.c.a_2 sourceSize,com.sun.lwuit.c.a_2 destSize) throws Exception {
		
		int currentWidth=sourceSize.a();
		int currentHeight=sourceSize.b();
		
		int scale=1;
		
		int dstWidth=destSize.a();
		int dstHeight=destSize.b();
		
		while(true) {
			if(currentWidth/2 < dstWidth || currentHeight/2 < dstHeight) {
				break;
			} else {
				currentWidth /= 2;
				currentHeight /= 2;
				scale++;
			}
		}
		
		//create the options to use for decoding, specify the scaling parameters
		BitmapFactory.Options optsScaled = new BitmapFactory.Options();
		optsScaled.inSampleSize = scale;
		
		// Decode the image
		Bitmap source = BitmapFactory.decodeByteArray(    imageBytes, 0,     imageBytes.length, optsScaled);
		
		// BitmapFactory returns null rather than throwing for undecodable bytes, so this check
		// turns that into an exception for the caller.
		if (source == null)
			throw new Exception("image decode failed");
		
		//perform the requested transform
		Bitmap dst = Bitmap.createScaledBitmap(source, dstWidth, dstHeight,false); 
		
		//free the unscaled bitmap explicitly
		source.recycle();
		
		// The intermediate source bitmap is already recycled at this point; only dst is kept in
		// the returned image.
		return com.sun.lwuit.q.a(dst);
	}
	/**
	 * sends an intent to start activity and waits for result. The result must be
	 * set using setResult before this method returns ie setResult may be invoked
	 * from another thread
	 * 
	 * @param i
	 *            intent
	 */
	private static Object launchForResult(Intent i, int dialogCode) {
		// The monitor is held from posting the task until wait() releases it, so a setResult on
		// another thread blocks on entry until this thread is waiting, and its notify cannot be
		// missed.
		synchronized(resultLock){
			// The flag and value are cleared first so a stale answer from an earlier launch is not
			// returned.
			resultLock[0] = false;
			result = null;
			LWUITActivity.d.runOnUiThread(new StartActivityTask(i,dialogCode));
			if (!resultLock[0]) {
				try {
					resultLock.wait();
				} catch (Exception ex) {
					// shouldn't happen
				}
			}
		}
		return result;
	}
	
	/**
	 * Starts the geocode selection screen with the query and selection type as extras and blocks
	 * until setResult supplies its answer.
	 */
	public static Object selectGeocode(final String queryString,final int selectionType){
				Intent i = new Intent(LWUITActivity.e_3, GeoCodeSelectionScreen.class);
				i.putExtra("GeocodeRequestValue", queryString);
				i.putExtra("GeocodeSelectionType", selectionType);
				return launchForResult(i,1241);
	}
	
	
	/**
	 * Loads the options.txt asset as a properties file and returns its clientbuilderhosturl entry,
	 * passed through toEmulatorUrl. A missing key yields null because toEmulatorUrl passes null
	 * through; any load error also yields null.
	 */
	public static String getClientBuilderHost(){
		 Properties prop = new Properties();
		 
	      InputStream in= null;
	        try {
	        	in = openAsset("options.txt");
	        	
	        	if(in!=null){
		            prop.load(in);
		          String host =  prop.getProperty("clientbuilderhosturl");
		          return toEmulatorUrl(host);
	        	}
	        } catch(Exception e){
	        }
	        finally {
	            try { if (in != null) in.close(); } catch(Exception e2){}
	        }
	        
	        return null;
		
	}
	
	 /**
	  * Maps 1 to "Cell", 0 to "Satelite" and every other code to "Unknown".
	  */
	 public static String getSourceName(int sourcecode) {
	        switch (sourcecode) {
	        	case 1:
	        		return "Cell";
	        	case 0:
	        		return "Satelite";
	        	default:
	        		return "Unknown";
	        }
	    }
	 
	 /**
	  * Synchronized because all callers share one formatter whose pattern and time zone are reset
	  * on every call.
	  */
	 public synchronized static String formatDate(String dateFormatPattern,Calendar c){
		 try{
			 if(dateFormat==null)
				 dateFormat  = new SimpleDateFormat();
			 
			 // The pattern is read with the standard pattern letters, and the zone comes
			 // from the calendar, so the same instant formats per c's zone. Any failure yields
			 // "?".
			 dateFormat.applyPattern(dateFormatPattern);
			 TimeZone zone = c.getTimeZone();
			 
			 dateFormat.setTimeZone(zone);
			 String dateFormatted = dateFormat.format(c.getTime());
			 return dateFormatted;
		 }catch(Exception e)
		 {
			 AppLogger.logAndSend("Bad Format String: \"" + dateFormatPattern + "\": " + e.getMessage());
			 return "?";
		 }
	 }
	/**
	 * Show Text Input activity and return selected text
	 * @param initialValue initial value
	 * @param outOrientationChange whether must handle orientation
	 * @param constraints constraint
	 * @param maxChars maximum number of characters
	 * @return entered text
	 */
	public static String getTextInput(String initialValue, boolean outOrientationChange,int constraints,int maxChars) {
		// Passes the limits and the initial text as extras and returns whatever String the input
		// activity reports through setResult, or null.
		Intent i = new Intent(LWUITActivity.e_3, SeregonTextInputActivity.class);
			i.putExtra("TextInputMaxChars", maxChars);
			i.putExtra("TextInputInitialValue", initialValue);
			i.putExtra("TextInputHandleOrientation", outOrientationChange);
			i.putExtra("TextInputConstraint", constraints);

			return (String)launchForResult(i,1235);
	}
	
	/**
	 * Writes the bytes to <private dir parentFolder>/childFolder/tableFolder/fileName and creates
	 * missing folders. An existing file is deleted and recreated, so the new bytes fully replace
	 * the old ones.
	 */
	public static String saveBytesToDir(
																					byte[] bytes,
																					String parentFolder,
																					String childFolder,
																					String tableFolder,
																					String fileName) {
		
		// Only null bytes give null; creation and write errors are printed and the path is still
		// returned.
		if (bytes == null)
			return null;
		
		String dir = childFolder + "/" + tableFolder;
		File dataDir = SeregonMapActivity.e_3.getDir(parentFolder, Context.MODE_PRIVATE);
		File directory = new File(dataDir,dir);
		if(!directory.exists()){
			directory.mkdirs();
		}
		File file = new File(directory, fileName);
		if(!file.exists())
		{
			try {
				 file.createNewFile();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			file.delete();
			try {
				file.createNewFile();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		FileOutputStream fos = null;
		try {
			
			fos = new FileOutputStream(file);
			fos.write(bytes);
			fos.flush();
			
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(fos != null){
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return file.getAbsolutePath();
  }
	
	/**
	 * Builds the date dialog from the calendar's year, month and day. The DateSetListener holds
	 * the same calendar and type, and the caller's dismiss listener learns when the dialog closes.
	 */
	static void showDatePicker(int type, Calendar calendar, DialogInterface.OnDismissListener dismissListener,
			View.OnClickListener clickListener) {
		DateSetListener dateListener = new DateSetListener(type, calendar);
		DatePickerDialog dialog = new DatePickerDialogWrapper(LWUITActivity.d, dateListener, calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), clickListener);
		dialog.setOnDismissListener(dismissListener);
		dialog.show();
	}
	
	/**
	 * Frees the native pixels at once when img's native object is a Bitmap; a null image or a
	 * non-Bitmap object is left alone.
	 */
	public static void recycleImage(com.sun.lwuit.q img){
		if(img != null){
			Object nativeImage = img.i();
			if(nativeImage != null && nativeImage instanceof Bitmap){
				((Bitmap)nativeImage).recycle();
			}
		}
	}
	
	/**
	 * Set activity result
	 * 
	 * @param result
	 *            result
	 */
	public static void setResult(Object result) {
		// The value is stored before taking the lock, so it is already in place when the waiting
		// launchForResult thread wakes and reads it.
		DeviceHelper.result = result;
		synchronized(resultLock){
			resultLock[0] = true;
			resultLock.notify();
		}
	}
	
	public static void openBrowser(String url)
	{
		 if(!url.toUpperCase().startsWith("HTTP:") && !url.toUpperCase().startsWith("HTTPS:")) {
			 url = "http://" + url;
		 }
		 if(url.toUpperCase().startsWith("HTTP://HTTPS://"))
			 url = url.substring(7);
		 
		 Intent intent= new Intent(Intent.ACTION_VIEW, Uri.parse(url));

		if(url!=null)
			try{
				SeregonMapActivity.d.startActivity(intent);
			}
			catch (Exception e) {
				AppLogger.logAndSend("Browser launch failed: " + e.getMessage());
			}
	}
	
	/**
	 * Writes contents as UTF-8 into an app-private file, replacing any earlier content; any
	 * failure closes the stream and is dropped silently.
	 */
	public static void writeTextFile(String path,String contents)
	{
		 //open output stream
		FileOutputStream os=null;
		
		try{
			os= SeregonMapActivity.e_3.openFileOutput(path, Context.MODE_PRIVATE);
		
			//write file with UTF-8 encoding
			OutputStreamWriter writer=new OutputStreamWriter(os,"UTF-8");
			
			//write out contents
			writer.write(contents);
			writer.flush();
			// Closing the writer also closes the underlying file stream, so the success path needs
			// no separate os.close().
			writer.close();
		}
		catch(Exception e)
		{
			//try to close stream
			if(os!=null)
				try{
					os.close();	
				}
				catch(Exception e2)
				{
					
				}
		}
	}

	/**
	 * With no column folder, the whole tableFolder under the private parentFolder directory is
	 * cleared; otherwise only tableFolder/columnFolder is cleared.
	 */
	public static void deleteStoredFile(String parentFolder, String tableFolder, String columnFolder) {
		File dir = null;
		if (columnFolder == null || columnFolder.equals("")) {
			dir = SeregonMapActivity.e_3.getDir(parentFolder, Context.MODE_PRIVATE);
			dir= new File(dir, tableFolder);	
		} else {
			dir = SeregonMapActivity.e_3.getDir(parentFolder, Context.MODE_PRIVATE);
			dir= new File(dir,tableFolder + "/" +columnFolder);
		}
		deleteRecursive(dir);
	}
	
	/**
	 * For a directory, every file at any depth is deleted while the directory entries themselves
	 * are kept. A plain file is deleted directly, and a missing path does nothing.
	 */
	private static void deleteRecursive(File fileOrDirectory) {
		if (fileOrDirectory.exists() && fileOrDirectory.isDirectory()) {
			File[] children = fileOrDirectory.listFiles();
			for (int i = 0; i < children.length; i++) {
				if (children[i].isDirectory()) {
					deleteRecursive(children[i]);
				}else{
					children[i].delete();
				}
			}
		} else {
			if(fileOrDirectory.exists()){
				fileOrDirectory.delete();
			}
		}
	}
	
	/**
	 * Same pattern as showDatePicker, seeded from the calendar's 24-hour hour and minute; the
	 * TimeSetListener gets the same calendar.
	 */
	static void showTimePicker(Calendar calendar, DialogInterface.OnDismissListener dismissListener,
			View.OnClickListener clickListener) {
		TimeSetListener timeListener = new TimeSetListener(calendar);
		TimePickerDialog dialog = new TimePickerDialogWrapper(LWUITActivity.d, timeListener,
				calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), clickListener);
		dialog.setOnDismissListener(dismissListener);
		dialog.show();
	}
	
	public static void setScreenLocked(boolean locked)
	{
		com.sun.lwuit.l.b().c(locked);
	}
	
	//type 0 needs a time picker only if the pattern has hour or minute fields; type 9 always does
	static boolean showsTime(int type, String pattern) {
		if (type == 0) {
			// Only H, h, k, K and lowercase m count, so "dd/MM/yyyy HH:mm" needs a time picker,
			// while "dd/MM/yyyy" does not, because uppercase M is month.
			if (pattern != null
					&& (pattern.contains("H") || pattern.contains("h") || pattern.contains("k") || pattern.contains("K") || pattern.contains("m"))) {
				return true;
			}
		} else if (type == 9) {
			return true;
		}
		return false;
	}
	
	/**
	 * Starts the target package's launcher activity explicitly with the guid and message extras.
	 * Returns false when findLauncherActivity finds no launcher activity for that package.
	 */
	public static boolean sendAppMessage(long msgGuid,String destAppPackage,String msgBody)
	{
		ResolveInfo ai = findLauncherActivity(destAppPackage);
        if (ai != null) {
        	Intent launchIntent = new Intent();
        	launchIntent.setComponent(new ComponentName(ai.activityInfo.applicationInfo.packageName, ai.activityInfo.name));
        	launchIntent.putExtra("guid", msgGuid);
        	launchIntent.putExtra("message", msgBody);
			LWUITActivity.e_3.startActivity(launchIntent);
			return true;
        }
        return false;
	}
	
	/**
	 * Always returns true; result[0] holds the String reported by the browser activity, or null if
	 * none was set.
	 */
	public static boolean getBrowserInput(String initialValue,String[] result) {
		Intent i = new Intent(LWUITActivity.e_3, SeregonBrowserActivity.class);
		i.putExtra("BrowserInitialValue", initialValue);
		result[0] =(String)launchForResult(i,1236);
		return true;
	}
	
	/**
	 * Returns false only when external storage is not mounted or the temporary image file cannot
	 * be created. Otherwise it blocks until setResult supplies bytes.
	 */
	public static boolean captureImage(Object[] result) {
		String extStorageState = Environment.getExternalStorageState();
		if(!extStorageState.equals("mounted")) {
			Dialog.showMessage("External Storeage (SD Card) is required");
			return false;
		}
		File file = new File(SeregonMapActivity.imagePath);
		
		try {
			if(!file.exists()) {
				file.getParentFile().mkdirs();
				file.createNewFile();
			}
		} catch (IOException e) {
			AppLogger.logError("Could not create file.",e);
			return false;
		}
		
		Uri outputFileUri = Uri.fromFile(file);

		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// "output" is the extra key the camera intent reads for where to write the picture, here
		// the temporary file at imagePath.
		intent.putExtra("output", outputFileUri);
		result[0] =(byte[])launchForResult(intent,1240);
		try{
			// The temporary file is removed once the result is back, because the image bytes are
			// expected in the returned result, not in the file.
			file.delete();
		}
		catch(Exception e){
			AppLogger.logError("Could not delete file.",e);
		}
		// Clears the shared slot so the byte array is not kept alive by the static field.
		DeviceHelper.result  = null;
		return true;
	}
	/**
	 * Memory-maps the whole file read-only and copies it into a new array. The size is cast to
	 * int, and the method returns null for missing, unreadable or directory paths and on I/O
	 * errors.
	 */
	public static byte[] readFileBytes(File file) {
		if (file.exists() && !file.isDirectory() && file.canRead()) {
			byte[] bMapArray;
			FileInputStream fos = null;
			FileChannel channel = null;
			MappedByteBuffer mm = null;
			try {
				fos = new FileInputStream(file);
	            channel = fos.getChannel();

	            int fileSize = (int) channel.size();
	            mm = channel.map(FileChannel.MapMode.READ_ONLY, 0, fileSize);

	            bMapArray = new byte[fileSize];
	            mm.get(bMapArray);
	            return bMapArray;			
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					if (fos != null)
						fos.close();
					if (channel != null)
						channel.close();					
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} 
		return null;
	}
	
	public static int lookupState(int state) {
		return AndroidLwuitImpl.lookupState(state);
	}
	
	public static String openProjectXml() {
		InputStream inputStream = null;
		try {
			AssetManager assetManager = SeregonMapActivity.e_3.getAssets();
			inputStream = assetManager.open("project.xml");
			if(inputStream != null) {
				return null;
			}
		} catch (Exception e) {
			return null;
		} finally {
			try {
				if(inputStream != null) {
					inputStream.close();
				}
			} catch (Exception e) { }
		}
		return null;
	}

	public static void sendEmail(String address) {
		SeregonMapActivity.sendEmail(address);
	}
	
	/**
	 * Build.VERSION.SDK is parsed as an integer. Only API levels above 3 send, with a
	 * PendingIntent that reopens SeregonMapActivity as the sent callback. True means the message
	 * was handed to SmsManager, not that it was delivered.
	 */
	public static boolean sendSms(String phoneNo, String message) {
		int version = new Integer(android.os.Build.VERSION.SDK).intValue();
		if (version > 3) {
			Intent broadcastIntent = new Intent(SeregonMapActivity.d, SeregonMapActivity.class);
			PendingIntent sentIntent = PendingIntent.getActivity(SeregonMapActivity.d, 0, broadcastIntent, 0);
			SmsManager mgr = SmsManager.getDefault(); 			
			if (mgr != null) {
				mgr.sendTextMessage(phoneNo, null, message, sentIntent, null);
				return true;
			}
		}
		return false;
	}
	
	public static boolean captureSignature(Object[] result) {
		// The signature activity's class must be present in the build; if it is not, the user is
		// told and nothing is launched.
		try {
			Class.forName("biz.binarysolutions.signature.Capture");
		} catch (ClassNotFoundException e) {
			Dialog.showMessage("Signature Field is not supported in your version of Build");
			return false;
		}
		String extStorageState = Environment.getExternalStorageState();
		if(!extStorageState.equals("mounted")) {
			Dialog.showMessage("External Storeage (SD Card) is required");
			return false;
		}
		File file = new File(SeregonMapActivity.pngPath);
		
		try {
			if(!file.exists()) {
				file.getParentFile().mkdirs();
				file.createNewFile();
			}
		} catch (IOException e) {
			AppLogger.logError("Could not create temp signature file.",e);
			return false;
		}
		
		Uri outputFileUri = Uri.fromFile(file);

		Intent intent = new Intent("biz.binarysolutions.signature.CAPTURE");
		intent.putExtra("biz.binarysolutions.signature.FileName", SeregonMapActivity.pngPath);
		intent.putExtra("biz.binarysolutions.signature.Title", "");
		// The capture activity is told to save into pngPath with an empty title and a stroke width
		// of 12; the bytes come back through setResult.
		intent.putExtra("biz.binarysolutions.signature.StrokeWidth", 12);
		result[0] =(byte[])launchForResult(intent,1242);
		DeviceHelper.result  = null;
		return true;
	}
	
	public static long getLastScreenChange() {
		return ScreenReceiver.getLastEventTime();
	}
	
	public static Object readNfcTag(){
		//bail early if the API level doesn't support NFC.
		
		if(Build.VERSION.SDK_INT<Build.VERSION_CODES.GINGERBREAD_MR1)
		{
			Dialog.showMessage("NFC/RFID reading requires a device with Android 2.3.3+");
			return null;
		}
		
		String localPackage = LWUITActivity.e_3.getApplicationContext().getPackageName(); 
		// The action is derived from this app's own package name, so "com.example.app" gives
		// "com.example.app.nfc.CAPTURE".
		String captureIntentName = localPackage + ".nfc.CAPTURE";
		
		Intent intent = new Intent(captureIntentName);
		return launchForResult(intent,1244);
	}

	/**
	 * Offers only .jpg, .bmp and .png files and reads the chosen path into memory. Returns null
	 * when no path comes back or the file cannot be read.
	 */
	public static byte[] pickImageFile(){
		Intent intent = new Intent(LWUITActivity.e_3,SeregonFileBrowserActivity.class);
		intent.putExtra("FileFilterValue", new String[]{".jpg",".bmp",".png"});
		String imageFile = (String)launchForResult(intent,1239);
		com.sun.lwuit.l.b().b(false);
		if(imageFile!=null)
		{
			return readFileBytes(new File(imageFile));
		}
		return null;
	}
	

	/**
	 * Plays the default notification sound once on the alarm stream. PlayerReleaser frees the
	 * player when playback completes.
	 */
	public static void playAlertSound()
	{
		//default notification sound
		final Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		final MediaPlayer player = new MediaPlayer();
		final Activity a = SeregonMapActivity.d;
		
		player.setOnCompletionListener(new PlayerReleaser(player));
		
		try
		{
			player.setDataSource(a, soundUri);
			
			final AudioManager volume = (AudioManager) a.getSystemService(Context.AUDIO_SERVICE);
			
			//only play if at a non-zero volume
            if (volume.getStreamVolume(AudioManager.STREAM_ALARM ) != 0) {
                    // Playing is skipped when the alarm volume is zero; in that branch, and on any
                    // exception, the player is released at once because no completion callback
                    // will fire.
                    player.setAudioStreamType(AudioManager.STREAM_ALARM);
                    player.setLooping(false);
                    player.prepare();
                    player.start();
            } else {
                    player.release();
            }
		}
		//AlertSound exceptions are not a show-stopper
		catch(Exception e)
		{
			AppLogger.logAndSend("alertSound: " + e.getMessage());
			try{player.release();}catch(Exception ex){}
		}
	}
	
	/**
	 * Square screens count as portrait. An undefined orientation is resolved from the display
	 * size, so a 480x800 display counts as portrait and an 800x480 one as landscape.
	 */
	public static boolean isPortrait() {
		Display getOrient = SeregonMapActivity.d.getWindowManager().getDefaultDisplay();
		int orientation = SeregonMapActivity.d.getResources().getConfiguration().orientation;
		
		// Sometimes you may get undefined orientation Value is 0
		// simple logic solves the problem compare the screen
		// X,Y Co-ordinates and determine the Orientation in such cases
		if(orientation==Configuration.ORIENTATION_UNDEFINED){
			if(getOrient.getWidth()== getOrient.getHeight()){
				orientation = Configuration.ORIENTATION_SQUARE;
			} else{ 
				if(getOrient.getWidth() < getOrient.getHeight()){
					orientation = Configuration.ORIENTATION_PORTRAIT;
				}else { 
					 orientation = Configuration.ORIENTATION_LANDSCAPE;
				}
			}
		}
		return (orientation==Configuration.ORIENTATION_PORTRAIT || 
				orientation==Configuration.ORIENTATION_SQUARE);
	}
	
	public static boolean isExternalStorageMounted(){
		String externalStorageState = Environment.getExternalStorageState();
		// "mounted" is the value of Environment.MEDIA_MOUNTED, the only state counted as usable.
		return externalStorageState.equals("mounted");
	}
	
	//trivial methods that are platform specific
	public static void callNumber(String phoneNumber) {
		SeregonMapActivity.callNumber(phoneNumber);
	}
	
	public static String getPhoneNumber() {
		TelephonyManager tm = (TelephonyManager) LWUITActivity.d.getSystemService(Activity.TELEPHONY_SERVICE);
		return tm.getLine1Number();
	}
	
	public static void moveToBackground() {
		SeregonMapActivity.d.moveTaskToBack(true); 

	}
	
	/**
	 * Starts the package's launcher activity in a new task, or resets an existing task to it.
	 * Throws when no launcher activity exists; the message has no space before the package name.
	 */
	public static void launchApp(String packageName) throws Exception {
		ResolveInfo ai = findLauncherActivity(packageName);
        if (ai != null) {
        	Intent launchIntent = new Intent();
        	launchIntent.setAction(Intent.ACTION_MAIN);
        	launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			launchIntent.setComponent(new ComponentName(ai.activityInfo.applicationInfo.packageName, ai.activityInfo.name));
			LWUITActivity.e_3.startActivity(launchIntent);
			return;
        }
        throw new Exception("App not found" + packageName);
	}
	
	public static void navigateTo(String address) {
		// The address is URI-encoded so spaces and commas survive inside the navigation query.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("google.navigation:q="+Uri.encode(address))); 
		LWUITActivity.e_3.startActivity(intent); 
	}
	
	/**
	 * Lists every launcher activity on the device sorted by display label and returns the first
	 * one in packageName. A package with several launcher activities therefore yields the one
	 * whose label sorts first.
	 */
	private static ResolveInfo findLauncherActivity(String packageName) {
		Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        
        final PackageManager pm = LWUITActivity.e_3.getPackageManager();
        List<ResolveInfo> apps = pm.queryIntentActivities(mainIntent, 0);
        Collections.sort(apps, new ResolveInfo.DisplayNameComparator(pm));
        for(int i=0;i<apps.size(); i++){
        	ResolveInfo ai = apps.get(i);
        	if(ai.activityInfo.applicationInfo.packageName.equals(packageName)) {
        		return ai;
        	}
        }
        return null;
	}
	
	public static Object getDisplayState(){
		return com.sun.lwuit.l.b().s();
	}
	
	public static String getDeviceModel() {
		return Build.MODEL;
	}
	
	/**
	 * Sets the process-wide default Locale to the first available locale whose language code
	 * equals the argument; with no match the default stays as it was.
	 */
	public static void setLanguage(String language) {
		Locale[] locales = Locale.getAvailableLocales();
		for (int i = 0; i < locales.length; i++) {
			Locale locale = locales[i];
			if (locale.getLanguage().equals(language)) {
				Locale.setDefault(locale);
				break;
			}
		}
	}
	
	public static String getPlatformName() {
		return "JavaME";
	}
	
	public static String getLanguage() {
		return Locale.getDefault().getLanguage();
	}
	
	public static String getOsVersion() {
		return Build.VERSION.RELEASE;
	}
	
	/**
	 * Falls back to "unknown" when the package info lookup returns null.
	 */
	public static String getAppVersion() {
		PackageInfo app = SeregonMapActivity.getAppPackageInfo();
		if (app != null) {
			return app.versionName;
		}
		return "unknown";
	}
	
	public static void unregisterPush() {
		C2dmService.getInstance().enqueue(102, null);
	}
	
	public static void sendPush(String to) {
		C2dmService.getInstance().enqueue(101, to);
	}
	
	public static String getEmptyString(){
		return "";
	}
	
	public static void resetService() {
		AndroidLwuitImpl.current.releaseResources();
	}
	
	/**
	 * Ends this process immediately, so no code after the call runs and no cleanup happens.
	 */
	public static void killApp() {
		android.os.Process.killProcess(android.os.Process.myPid());
	}
	
	public static boolean isEmulator()
	 {
	  // Detects the emulator only by the product names "sdk" and "google_sdk".
	  return "sdk".equals(android.os.Build.PRODUCT) || "google_sdk".equals(android.os.Build.PRODUCT);
	 }
	
	 public static String toEmulatorUrl(String url) {
		 if (url != null) {
			 String localhost = "localhost";
			 int idx = url.toLowerCase().indexOf(localhost);
			  if(idx != -1){
				  url = url.substring(0, idx) + "10.0.2.2"+url.substring(idx+localhost.length(), url.length());
				  return url;
			  }
		  return url.replaceFirst("127.0.0.1", "10.0.2.2");
		 }
		 return url;
	 }
	 
	 public static String getHostPath(){
		 return SeregonMapActivity.getAndroidId();
	 }
	 
	 /**
	  * Reads an app-private file in 1024-byte chunks until read returns no more data, then decodes
	  * the whole buffer as UTF-8. Returns null when the file is missing or any error occurs.
	  */
	 public static String readFileText(String fileName){
	        // Open input stream
	        java.io.InputStream is = null;
	        String resultString = null;
	        try {
	            is = SeregonMapActivity.e_3.openFileInput(fileName);
	            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
	            byte[] bytes = new byte[1024];
	            int length;
	            do{
	            	length = is.read(bytes, 0, 1024);
	            	if(length > 0) {
	            		byteArrayOutputStream.write(bytes, 0, length);
	            	}
	            } while (length > 0);
	            bytes = byteArrayOutputStream.toByteArray();
	            resultString = new String(bytes, "UTF-8");
	        } catch (Exception ex) {
	        } finally {
	            if (is != null) {
	                try { is.close(); }
	                catch (Exception ex) { }
	            }
	        }
	        return resultString;

		        
	    }

	 /**
	  * The caller owns the returned stream and must close it; a missing asset surfaces as
	  * IOException.
	  */
	 public static InputStream openAsset(String name) 
			 throws IOException {
		 return SeregonMapActivity.e_3.getAssets().open(name);
	 }
	 
	 /**
	  * Null or empty paths and unreadable files give null. The read loop keeps going because a
	  * single read may return fewer bytes than asked, and stops early at end of stream.
	  */
	 public static byte[] readFileBytesAt(String path) {
		 if (path != null && !path.equals("")) {
			 File file = new File(path);
			 
			 if (file.exists() && !file.isDirectory() && file.canRead()) {
				 FileInputStream fs = null;
				 try {
				 	fs = new FileInputStream(file);
				 	byte[] by = new byte[(int)file.length()];
                 	int i = 0;
                 	while (i < by.length) {
						int ok = fs.read(by, i, by.length - i);
						if (ok < 0)
							break;
						i += ok;
                 	}
					return by;

				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (fs != null) {
						try { fs.close(); }
						catch (Exception e) { e.printStackTrace(); }
					}
				}
			 }
		 }
		 return null; 
	 }
	 
	 /**
	  * Physical diagonal in inches from pixels over dpi on each axis. For 1080x1920 at 480 dpi:
	  * 2.25 and 4.0, giving sqrt(5.0625 + 16) ≈ 4.59.
	  */
	 public static double getScreenDiagonal(){
		 DisplayMetrics dm = new DisplayMetrics(); 
		 SeregonMapActivity.d.getWindowManager().getDefaultDisplay().getMetrics(dm);
		
		 return Math.sqrt(Math.pow(dm.widthPixels/dm.xdpi,2) + Math.pow(dm.heightPixels/dm.ydpi,2));
	 } 
	 
	 /**
	  * Targets the in-app CaptureActivity by class name, so no external scanner app is needed; the
	  * code is returned as a String via setResult.
	  */
	 public static String scanBarcode(){
		  Intent intent = new Intent("com.google.zxing.client.android.SCAN");
		  intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET); 
		  intent.setClassName(LWUITActivity.d, CaptureActivity.class.getName());
		  return (String)launchForResult(intent,1234);
	 } 

	 /**
	  * Restricts the same scan action to the external scanner package; the String result arrives
	  * through setResult as well.
	  */
	 public static String scanBarcodeExternal(){
		 Intent intent = new Intent("com.google.zxing.client.android.SCAN");
		 intent.setPackage("com.google.zxing.client.android");
		 return (String)launchForResult(intent,1243);
	 }
	 
	 /**
	  * The first call caches width, height and rounded dpi values; later calls return the same
	  * object even if the display has rotated since.
	  */
	 public static NetworkStatus getScreenMetrics(){
		 	if(metrics == null) {
			 DisplayMetrics dm = new DisplayMetrics(); 
			 SeregonMapActivity.d.getWindowManager().getDefaultDisplay().getMetrics(dm);
			 metrics = new NetworkStatus(dm.widthPixels, dm.heightPixels, Math.round(dm.xdpi),Math.round(dm.ydpi));
		 	}
		 return metrics;
	 }
	 
	 /**
	  * Filled lazily by getScreenMetrics and never reset.
	  */
	 private static NetworkStatus metrics = null;  
}
