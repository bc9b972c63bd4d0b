/*
 * Static helpers for the notification code. They build a display title from a user preference,
 * turn an icon Drawable into a PNG file, and pull text out of a notification's RemoteViews by
 * reflection. buildTitle reads titleOptions from NotificationListener, so that service's onCreate
 * must have run first. It also caches a PackageManager in a static field for later calls.
 */
package com.kk.locker.notifier;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.widget.RemoteViews;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;

public class Commons {

	static String[] titleOptions;

	/**
	 * Picks a title format by matching the stored preference against titleOptions: index 0 uses
	 * the app label, 1 the app label plus the count, 2 keeps label, 3 label plus the count. With
	 * count 3 and label "Mail", index 3 gives "Mail (3)". If the package lookup fails, or the
	 * options array is shorter than the index being checked, label comes back as passed in.
	 */
	public static String buildTitle(Context c, int count, String pkg, String label) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(c);
		String title = prefs.getString("notification_ext_title_preference", "2");
		titleOptions = NotificationListener.titleOptions;
		if (packageManager == null) packageManager = c.getPackageManager();
		try {
			if (title.equals(titleOptions[0])) {
				try {
					label = packageManager.getApplicationLabel(packageManager.getApplicationInfo(pkg, 0)).toString();
				} catch (NameNotFoundException e) {
					e.printStackTrace();
				}
			} else if (title.equals(titleOptions[1])) {
				try {
					label = packageManager.getApplicationLabel(packageManager.getApplicationInfo(pkg, 0)).toString() + " (" + Integer.toString(count) + ")";
				} catch (NameNotFoundException e) {
					e.printStackTrace();
				}
			} else if (title.equals(titleOptions[2])) {
				// keep the given label unchanged
			} else if (title.equals(titleOptions[3])) {
				try {
					label = label + " (" + Integer.toString(count) + ")";
				} catch (Exception e) {
					try {
						label = packageManager.getApplicationLabel(packageManager.getApplicationInfo(pkg, 0)).toString() + " (" + Integer.toString(count) + ")";
					} catch (NameNotFoundException e1) {
						e1.printStackTrace();
					}
				}
			}
		} catch (ArrayIndexOutOfBoundsException aioobe) {
		}
		return label;
	}

	public static Bitmap drawableToBitmap(Drawable drawable) {
		Bitmap bitmap;
		if (drawable instanceof BitmapDrawable) {
			bitmap = ((BitmapDrawable) drawable).getBitmap();
		} else {
			// A drawable that is not a BitmapDrawable is drawn into a new ARGB_8888 bitmap at its
			// intrinsic size, with bounds set to fill the canvas.
			bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			try {
				drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
			} catch (Exception e) {
				// If setting the full bounds throws, 1x1 bounds are used so that draw still runs.
				drawable.setBounds(0, 0, 1, 1);
			}
			drawable.draw(canvas);
		}
		return bitmap;
	}

	public static boolean saveBitmap(Bitmap bmp, String path) {
		boolean noErrors = true;
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(path);
			// PNG is lossless, so the quality value 90 does not change the output.
			bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
			out.close();

			File theFile = new File(path);
			// ownerOnly false makes the file readable by all users, not only this app.
			theFile.setReadable(true, false);
		} catch (Exception e) {
			e.printStackTrace();
			noErrors = false;
		}
		// False when any step threw, whether opening, compressing, closing or marking the file.
		return noErrors;
	}

	/**
	 * Filled lazily by buildTitle on its first call and reused after.
	 */
	static PackageManager packageManager;

	/**
	 * Walks the RemoteViews' private mActions list and reads each action's private value and type
	 * fields. It keeps the values whose type is 9 or 10 as strings, in order, and skips repeats.
	 * Any reflection error is printed, and the texts found so far are returned, so a failure gives
	 * a shorter or empty list rather than an exception.
	 */
	@SuppressLint("UseSparseArrays")
	public static ArrayList extractRemoteTexts(Notification notification) {
		// Use reflection to read the contents of the notification

		ArrayList<String> texts = new ArrayList<String>();
		RemoteViews views = notification.contentView;
		// A notification without a content view has no texts to read.
		if (views == null) return texts;
		Class<?> secretClass = views.getClass();
		try {
			Field[] outerFields = secretClass.getDeclaredFields();
			for (int i = 0; i < outerFields.length; i++) {
				// Only the field named mActions is read; every other declared field is skipped.
				if (!outerFields[i].getName().equals("mActions")) continue;
				outerFields[i].setAccessible(true);
				ArrayList<Object> actions = (ArrayList<Object>) outerFields[i].get(views);
				for (Object action : actions) {
					Field[] innerFields = action.getClass().getDeclaredFields();
					Object value = null;
					Integer type = null;
					for (Field field : innerFields) {
						field.setAccessible(true);
						if (field.getName().equals("value")) {
							value = field.get(action);
						} else if (field.getName().equals("type")) {
							type = field.getInt(action);
						} else if (field.getName().equals("viewId")) {
							field.getInt(action);
						}
					}
					if (type != null && (type == 9 || type == 10) && value != null) {
						// Order matters: NotificationListener takes the first text as the title
						// and the second as the body.
						if (!texts.contains(value.toString())) texts.add(value.toString());
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return texts;
	}
}
