package com.kk.locker.theme.store;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

/**
 * Downloads a preview on a worker thread and sets it as the background of the given image view.
 * Arguments are the icon path and the package name.
 */
public class ThemeListAdapter$LoadImageAsyncTask extends AsyncTask {

	private ImageView imageView;
	final ThemeListAdapter adapter;

	@Override
	protected Object doInBackground(Object... args) {
		String path = ((String[]) args)[0];
		String pkgName = ((String[]) args)[1];
		Bitmap bitmap = ThemeConfigService.downloadPreview(path, pkgName);
		return bitmap;
	}

	@Override
	protected void onPostExecute(Object result) {
		// Runs on the main thread, so touching the view here is allowed.
		Bitmap bitmap = (Bitmap) result;
		if (imageView != null) {
			imageView.setBackgroundDrawable(new BitmapDrawable(bitmap));
		}
	}

	public ThemeListAdapter$LoadImageAsyncTask(ThemeListAdapter adapter) {
		this.adapter = adapter;
	}

	public final void setImageView(ImageView imageView) {
		this.imageView = imageView;
	}
}
