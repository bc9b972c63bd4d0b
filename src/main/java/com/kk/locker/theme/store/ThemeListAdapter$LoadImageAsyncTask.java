package com.kk.locker.theme.store;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.ImageView;

/**
 * Downloads a preview on a worker thread and sets it as the background of the given image view.
 * Arguments are the icon path and the package name.
 */
public class ThemeListAdapter$LoadImageAsyncTask extends AsyncTask {

	private ImageView imageView;
	private String packageName;
	final ThemeListAdapter adapter;

	@Override
	protected Object doInBackground(Object... args) {
		String path = ((String[]) args)[0];
		String pkgName = ((String[]) args)[1];
		packageName = pkgName;
		return ThemeConfigService.downloadPreview(path, pkgName);
	}

	@Override
	protected void onPostExecute(Object result) {
		// Runs on the main thread, so touching the view here is allowed. A view reused meanwhile
		// for another theme is tagged with that theme's package and keeps its own preview.
		Bitmap bitmap = (Bitmap) result;
		if (imageView != null && TextUtils.equals(packageName, (String) imageView.getTag())) {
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
