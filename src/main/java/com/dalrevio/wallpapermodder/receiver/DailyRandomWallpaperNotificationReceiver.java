/*
 * Handles a broadcast by turning a copy of the current system wallpaper into a randomly
 * recoloured, blurred image and announcing it. onReceive passes the copy to randomize, which draws
 * filter values into fields. applyColorFilters combines and draws those values, then the blurred
 * result is saved privately and shown in a big-picture notification. If the save preference is on,
 * a background task also writes a JPEG, holding the broadcast open through goAsync until it
 * finishes.
 */
package com.dalrevio.wallpapermodder.receiver;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;

import androidx.core.app.NotificationCompat;

import com.dalrevio.wallpapermodder.R;
import com.dalrevio.wallpapermodder.activity.MainActivity;
import com.dalrevio.wallpapermodder.config.ImageFilters;
import com.dalrevio.wallpapermodder.config.WallpaperConstants;
import com.dalrevio.wallpapermodder.core.AnalyticsLogger;
import com.dalrevio.wallpapermodder.core.prefs.PreferenceHelper;
import com.dalrevio.wallpapermodder.core.prefs.PreferenceKey;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;

//Extend the BroadcastReceiver class
public class DailyRandomWallpaperNotificationReceiver extends BroadcastReceiver {
	/**
	 * Written by randomize and read by applyColorFilters, so randomize must run first; a null
	 * matrix is skipped when combining.
	 */
	private float hueAngle;
	private float saturationLevel;
	private float contrastLevel;
	private float brightnessLevel;
	private ColorMatrix hueMatrix;
	private ColorMatrix saturationMatrix;
	private ColorMatrix contrastMatrix;
	private ColorMatrix brightnessMatrix;
	private int variant;

	//Override the parent class's onReceive() method to customize behavior
	@Override
	public void onReceive(Context context, Intent intent) {
		//Create an instance of the WallpaperManager class
		WallpaperManager wallpaperManager = WallpaperManager.getInstance(context);

		// Any failure, such as a wallpaper drawable that is not a BitmapDrawable, is printed here
		// and ends the run with no notification or analytics event.
		try {
			//Get current wallpaper image
			BitmapDrawable wallpaperDrawable = (BitmapDrawable) wallpaperManager.getDrawable();
			// The next call passes a mutable ARGB_8888 copy, because the Canvas in
			// applyColorFilters can only draw into a mutable bitmap.
			Bitmap wallpaper = wallpaperDrawable.getBitmap();

			//Randomize the wallpaper
			randomize(wallpaper.copy(Bitmap.Config.ARGB_8888, true), context);
			AnalyticsLogger.logEvent("daily_edited_wallpaper_notification");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void randomize(Bitmap bitmap, Context context) {
		Random rnd = new Random();

		// This coin flip picks the brightness range: nextInt(161)+40 gives 40 to 200, while
		// nextInt(201) gives 0 to 200, so values 0 to 39 come only from the second branch.
		boolean value = rnd.nextInt(2) == 0;

		// Brightness
		if (value) {
			// 40-200
			brightnessLevel = rnd.nextInt(200 - 40 + 1) + 40;
			brightnessMatrix = ImageFilters.brightness(brightnessLevel);
		} else {
			// 0-200
			brightnessLevel = rnd.nextInt(200 - 0 + 1) + 0;
			brightnessMatrix = ImageFilters.brightness(brightnessLevel);
		}
		if (brightnessLevel < -75f) {
			brightnessLevel = -75f;
		}

		// -180-180°
		hueAngle = rnd.nextInt(180 - (-180) + 1) + (-180);
		// nextInt(361) yields 0 to 360 and subtracting 180 shifts it to -180 to 180, so a draw of
		// 0 becomes -180 degrees.
		hueMatrix = ImageFilters.hueRotate(hueAngle);

		// A draw of exactly 0 narrows contrast below to nextInt(161)+40-100, giving -60 to 100;
		// any other value gives nextInt(201)-100, giving -100 to 100.
		saturationLevel = rnd.nextInt(200 - 0 + 1) + 0;
		saturationMatrix = ImageFilters.saturation(saturationLevel);

		// Contrast
		if (saturationLevel == 0) {
			// -60-100
			contrastLevel = rnd.nextInt(200 - 40 + 1) + 40 - 100;
			contrastMatrix = ImageFilters.contrast(contrastLevel);
		} else {
			// -100-100
			contrastLevel = rnd.nextInt(200 - 0 + 1) + 0 - 100;
			contrastMatrix = ImageFilters.contrast(contrastLevel);
		}
		if (contrastLevel < -75f) {
			contrastLevel = -75f;
		}

		variant = 0;

		applyColorFilters(bitmap, context);
	}

	private void applyColorFilters(Bitmap bitmap, Context context) {
		// Canvas operations
		Canvas canvas = new Canvas(bitmap);
		Paint paint = new Paint();
		Matrix matrix = new Matrix();
		// postConcat applies each matrix after the ones before it: hue, then saturation,
		// brightness and contrast. The order changes the result because colour matrices generally
		// do not commute.
		ColorMatrix colorMatrix = new ColorMatrix();
		if (hueMatrix != null) {
			colorMatrix.postConcat(hueMatrix);
		}
		if (saturationMatrix != null) {
			colorMatrix.postConcat(saturationMatrix);
		}
		if (brightnessMatrix != null) {
			colorMatrix.postConcat(brightnessMatrix);
		}
		if (contrastMatrix != null) {
			colorMatrix.postConcat(contrastMatrix);
		}

		// Drawing through an identity Matrix onto a canvas backed by the same bitmap overwrites
		// its pixels with the filtered colours before the blur.
		paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
		// Drawing the bitmap onto the modified canvas
		canvas.drawBitmap(bitmap, matrix, paint);

		// Blur the bitmap and save
		saveToStorage(ImageFilters.blurBitmap(context, bitmap, variant), context);
	}

	/**
	 * Writes to one fixed file name inside an app-private directory from getDir, so each run
	 * replaces the last; the PNG format is lossless, so quality 100 has no effect.
	 */
	private void saveToStorage(Bitmap bitmap, Context context) {
		ContextWrapper cw = new ContextWrapper(context);
		File directory = cw.getDir(WallpaperConstants.DAILY_EDITED_WALLPAPER_FOLDER, Context.MODE_PRIVATE);
		File myPath = new File(directory, WallpaperConstants.DAILY_EDITED_WALLPAPER_FILE);

		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(myPath);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Because showNotification is in the finally block, the notification is sent even if
			// the PNG write failed; only an IOException from close skips it.
			try {
				if (fos != null) {
					fos.close();
				}
				showNotification(bitmap, context);
			} catch (IOException ioe) {
				ioe.printStackTrace();
			}
		}
	}

	private void showNotification(Bitmap bitmap, Context context) {
		// Intent that will open the app when the notification is tapped
		Intent mainIntent = new Intent(context, MainActivity.class);
		// A receiver has no activity task, so NEW_TASK is needed to start one; CLEAR_TASK makes
		// MainActivity start fresh with the extra.
		mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		mainIntent.putExtra(MainActivity.EXTRA_DAILY_EDITED_WALLPAPER, true);
		// The fixed request code 101 with FLAG_UPDATE_CURRENT reuses one PendingIntent and
		// refreshes its extras each run.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 101, mainIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		// Setup pending intent and send a notification
		String channelId = WallpaperConstants.CHANNEL_ID;
		Notification notification = new NotificationCompat.Builder(context, channelId)
				.setContentTitle(context.getString(R.string.daily_edited_wallpaper_notification_title))
				.setContentText(context.getString(R.string.daily_edited_wallpaper_notification_message))
				.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(bitmap))
				.setSmallIcon(R.drawable.ic_home)
				.setAutoCancel(true)
				.setContentIntent(contentIntent)
				.build();

		// Create notification channel
		String channelName = WallpaperConstants.CHANNEL_NAME;
		NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Channels exist only from API 26. The later notify uses the fixed id 1, so each new
		// notification replaces the previous one.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
			int importance = NotificationManager.IMPORTANCE_HIGH;
			NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, importance);
			mNotificationManager.createNotificationChannel(notificationChannel);
		}
		//Send the notification
		mNotificationManager.notify(1, notification);

		// Check if user decides to save it to gallery
		if (PreferenceHelper.getBoolean(context, PreferenceKey.DAILY_EDITED_WALLPAPER_SAVE, false)) {
			saveToGallery(bitmap);
		}
	}

	private void saveToGallery(Bitmap bitmap) {
		SaveWallpaperTask task = new SaveWallpaperTask(bitmap);
		task.execute();
	}

	/**
	 * It is constructed only within onReceive's synchronous call chain, where goAsync must be
	 * called; finish in onPostExecute releases the broadcast.
	 */
	class SaveWallpaperTask extends AsyncTask<Void, Integer, Void> {

		private Bitmap bitmap;
		// Keeps the process alive until the copy is written.
		private final PendingResult pendingResult = goAsync();

		public SaveWallpaperTask(Bitmap bitmap) {
			this.bitmap = bitmap;
		}

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected Void doInBackground(Void... params) {

			File output = new File(WallpaperConstants.DAILY_WALLPAPER_DIRECTORY);
			output.mkdirs();

			// Names use whole Unix seconds, so a second save within the same second reuses the
			// name, and the earlier file is deleted first.
			long unixTimestamp = System.currentTimeMillis() / 1000L;
			String fileName = Long.valueOf(unixTimestamp).toString() + ".jpg";

			File file = new File(output, fileName);

			if (file.exists())
				file.delete();
			// A write failure is only printed; the task still returns, so onPostExecute still
			// finishes the pending broadcast.
			try (FileOutputStream out = new FileOutputStream(file)) {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
				out.flush();
			} catch (Exception e) {
				e.printStackTrace(System.out);
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			pendingResult.finish();
		}
	}
}
