/*
 * Binds each ShortcutInfo in the supplied list to an app_list_item row with an icon, a radio
 * button and the title, and tags the row with its entry so click handlers can read it back.
 * Built-in types get a fixed icon resource and apps get their own loaded icon. The adapter
 * remembers the radio button of the last bound selected row. release() empties the shared list and
 * drops the adapter's references once the screen is done with it.
 */
package com.kk.locker.config.TriggerManger;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.kk.locker.R;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * List adapter.
 */
public class AppListAdapter extends BaseAdapter {
	/**
	 * The caller's list object, not a copy, so release() clears it for the caller too.
	 */
	private ArrayList items;
	protected LayoutInflater inflater;
	private Context context;
	
	/**
	 * Radio button of the most recently bound row whose entry has selected set; null until such a
	 * row is bound.
	 */
	private RadioButton selectedButton;
	
	HashMap drawableCache;
	

	public AppListAdapter( Context ctx, ArrayList items) {
		this.context = ctx;
		this.items = items;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		drawableCache = new HashMap( );
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		// Recycled rows are reused as they are, so each field bound below is set again on every
		// call to replace the previous entry's data.
		if (convertView == null) {
			view = inflater.inflate( R.layout.app_list_item, parent, false);
		} else {
			view = convertView;
		}
		ShortcutInfo info = (ShortcutInfo) items.get( position);

		if (info != null) {
			ImageView img = (ImageView) view.findViewById(R.id.ItemImage);
			switch (info.type) {
			case ShortcutInfo.TYPE_LOCK:
				img.setImageResource(R.drawable.shortcut_item_lock);
				break;
			case ShortcutInfo.TYPE_SEARCH:
				img.setImageResource(R.drawable.shortcut_item_search);
				break;
			case ShortcutInfo.TYPE_CAMERA:
				img.setImageResource(R.drawable.shortcut_item_camera);
				break;
			case ShortcutInfo.TYPE_NULL:
			case ShortcutInfo.TYPE_UNKNOW:
				img.setImageResource(R.drawable.shortcut_item_null);
				break;
			case ShortcutInfo.TYPE_APP:
			default:
				// Apps, and any type not listed above, use loadIcon, which can return null and so
				// leave the image empty.
				img.setImageDrawable(info.loadIcon(context));
				break;
			}
			
			RadioButton button = (RadioButton) view.findViewById(R.id.select);
			
			boolean selected = info.selected;
			if (selected) {
				selectedButton = button;
			}
			button.setChecked(selected);
			
			TextView tv = (TextView) view.findViewById(R.id.description);
			tv.setText(info.title);
			// ItemClick reads this tag to know which entry was tapped.
			view.setTag(info);
		}

		return view;
	}

	public final RadioButton getSelectedButton() {
		return selectedButton;
	}

	@SuppressWarnings("unchecked")
	public final void release() {

		if (items != null) {
			items.clear();
			items = null;
		}
		inflater = null;
		context = null;
		
		if (drawableCache != null && !drawableCache.isEmpty()) {
			for (Map.Entry entry : (Set<Map.Entry>) drawableCache.entrySet()) {
				SoftReference sf = (SoftReference) entry.getValue();
				if (sf != null && sf.get() != null) {
					Drawable d = (Drawable) sf.get();
					d.setCallback(null);
				}
				sf.clear();
				
			}
			drawableCache.clear();
			drawableCache = null;
		} 
		
		System.gc();
	}
}
