/*
 * Supplies the theme grid's cells, each with a preview, a name, state markers, a downloaded badge
 * and a selected mark. In builtin mode a preview is either a drawable of this app looked up by
 * name or the preview drawable of an installed theme package. Otherwise it comes from a decoded
 * file on disk or an asynchronous download, and decoded bitmaps are cached by package name. The
 * adapter keeps the caller's list object, so the caller changes entries in place and then calls
 * notifyDataSetChanged; release empties that list and drops the context.
 */
package com.kk.locker.theme.store;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.kk.locker.R;
import com.kk.locker.util.BitmapUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class ThemeListAdapter extends BaseAdapter {
	
	public static final String[] PREVIEW_NAMES = {"theme_preview1", "theme_preview", "preview", "preview1", "themepreview"};
	private Context context;
	protected LayoutInflater inflater;
	/**
	 * Maps a package name to a one-slot Bitmap array; getCachedBitmap creates the slot empty and
	 * loadCachedBitmap fills it.
	 */
	private HashMap bitmapCache;
	private List themes;
	private boolean builtin = false;
	/**
	 * When true, the downloaded badge is never shown.
	 */
	private boolean hideBadge;

	public ThemeListAdapter(Context context, List list, boolean builtin, boolean hideBadge) {
		this.context = context;
		bitmapCache = new HashMap();
		themes = list;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.builtin = builtin;
		this.hideBadge = hideBadge;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		View newView = view;
		// Recycled views are reused except at the last position, which is always inflated anew.
		if (view == null || position == themes.size() - 1) {
			newView = inflater.inflate(R.layout.theme_list_item, parent, false);
		}
		ThemeDataBeans themeData = (ThemeDataBeans) themes.get(position);
		TextView themeText = (TextView) newView.findViewById(R.id.theme_item_text);
		ImageView preview = (ImageView) newView.findViewById(R.id.theme_item_preview);
		ImageView selectedMark = (ImageView) newView.findViewById(R.id.theme_item_selected);
		try {
			if (builtin) {
				if (themeData.previewPath != null && themeData.packageName == null) {
					preview.setImageDrawable(context.getResources().getDrawable(context.getResources().getIdentifier(themeData.previewPath, "drawable", context.getPackageName())));
				} else if(themeData.packageName != null) {
					// An installed theme's own package context supplies its drawable named
					// preview; if the package is missing, the exception reaches the catch below
					// and the cell's background is cleared.
					Context themeCtx = context.createPackageContext(themeData.packageName, Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY);
					Drawable previewDrawable = themeCtx.getResources().getDrawable(themeCtx.getResources().getIdentifier("preview", "drawable", themeData.packageName));
					// A reused view may still show a built-in preview or another theme's one.
					preview.setImageDrawable(null);
					if (previewDrawable != null) {
						preview.setBackgroundDrawable(previewDrawable);
					}
				}
			} else {
				// A first lookup for a package only creates an empty slot and returns null.
				Bitmap bitmap = getCachedBitmap(themeData.packageName);
				if (bitmap == null) {
					// A preview file on disk is decoded at once; without one, the icon path is
					// fetched on the thread pool, and the result is applied only if the view still
					// carries this package's tag.
					if (themeData.previewPath != null && (new File(themeData.previewPath)).exists()) {
						loadPreview(preview, themeData, position);
					} else if (themeData.iconPath != null) {
						preview.setBackgroundResource(0);
						ThemeListAdapter$LoadImageAsyncTask loadImageAsyncTask = new ThemeListAdapter$LoadImageAsyncTask(this);
						loadImageAsyncTask.setImageView(preview);
						loadImageAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[] { themeData.iconPath, themeData.packageName });
					} else {
						preview.setBackgroundResource(0);
					}
				} else {
					preview.setBackgroundDrawable(new BitmapDrawable(bitmap));
				}
			}
		} catch (OutOfMemoryError error) {
			// Running out of memory here asks for a collection and leaves the cell without a
			// preview background.
			System.gc();
			preview.setBackgroundResource(0);
		} catch (Exception e) {
			preview.setBackgroundResource(0);
		}
		themeText.setText(themeData.name);
		int state = themeData.state;
		View statePrimizing = newView.findViewById(R.id.theme_item_primizing);
		View stateInstalled = newView.findViewById(R.id.theme_item_installed);
		switch (state) {
		case 1:
			statePrimizing.setVisibility(View.VISIBLE);
			stateInstalled.setVisibility(View.GONE);
			break;
		case 2:
			statePrimizing.setVisibility(View.GONE);
			stateInstalled.setVisibility(View.VISIBLE);
			break;
		default:
			statePrimizing.setVisibility(View.GONE);
			stateInstalled.setVisibility(View.GONE);
			break;
		}
		newView.setTag(themeData.packageName);
		// A preview download still running for the theme this view showed before checks this tag.
		preview.setTag(themeData.packageName);
		ImageView downloadedBagImageView = (ImageView) newView.findViewById(R.id.theme_item_bag);
		if (!hideBadge && themeData.downloaded) {
			downloadedBagImageView.setVisibility(View.VISIBLE);
		} else {
			downloadedBagImageView.setVisibility(View.GONE);
		}
		if (themeData.selected) {
			selectedMark.setImageResource(R.drawable.icon_selected);
			selectedMark.setVisibility(View.VISIBLE);
		} else {
			selectedMark.setVisibility(View.GONE);
		}
		return newView;
	}

	@Override
	public int getCount() {
		// A released adapter has a null list and reports zero items.
		return themes != null ? themes.size() : 0;
	}

	@Override
	public Object getItem(int i) {
		return themes.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	/**
	 * Resets every theme bean and empties the list the caller passed in, so the owning view's list
	 * is emptied too.
	 */
	public final void release() {
		context = null;
		inflater = null;
		for (Iterator iterator = themes.iterator(); iterator.hasNext();) {
			ThemeDataBeans theme = (ThemeDataBeans) iterator.next();
			theme.reset();
		}

		themes.clear();
		themes = null;
	}

	/**
	 * Decodes the file once per package and keeps the result; a failed decode deletes the file, so
	 * the next getView finds no file and falls back to the icon or a blank cell.
	 */
	private Bitmap loadCachedBitmap(int position, String path) {
		ThemeDataBeans theme = (ThemeDataBeans) themes.get(position);
		Bitmap bitmapArray[] = (Bitmap[]) bitmapCache.get(theme.packageName);
		if (bitmapArray == null) {
			bitmapArray = new Bitmap[1];
			bitmapCache.put(theme.packageName, bitmapArray);
		}
		if (bitmapArray[0] == null) {
			bitmapArray[0] = BitmapUtil.decodeScaledBitmap(path, 169, 286);
			// An unreadable preview file is removed
			if (bitmapArray[0] == null) {
				try {
					File file = new File(path);
					file.delete();
				} catch (Exception e) {
				}
			}
		}
		return bitmapArray[0];
	}

	/**
	 * The package context is not kept: it only feeds the null check, and a missing package falls
	 * back to the adapter's own context, so an empty slot is still created.
	 */
	private Bitmap getCachedBitmap(String packageName) {
		Bitmap bitmapArray[] = (Bitmap[]) bitmapCache.get(packageName);
		if (bitmapArray == null) {
			if (themes == null) {
				return null;
			}
			Context context;
			try {
				context = this.context.createPackageContext(packageName, Context.CONTEXT_IGNORE_SECURITY);
			} catch (android.content.pm.PackageManager.NameNotFoundException e) {
				context = this.context;
			}
			if (context == null) {
				return null;
			}
			bitmapArray = new Bitmap[1];
			bitmapCache.put(packageName, bitmapArray);
		}
		return bitmapArray[0];
	}

	/**
	 * Shows the cached or newly decoded bitmap, or clears the background when decoding gives
	 * nothing or runs out of memory.
	 */
	private void loadPreview(ImageView imageView, ThemeDataBeans theme, int position) {
		try {
			Bitmap bitmap = loadCachedBitmap(position, theme.previewPath);
			if (bitmap == null) {
				imageView.setBackgroundResource(0);
			} else {
				imageView.setBackgroundDrawable(new BitmapDrawable(bitmap));
			}
		} catch (OutOfMemoryError error) {
			System.gc();
			imageView.setBackgroundResource(0);
		}

	}

}
