/*
 * A list adapter over the activity's picksItems that builds a new row view for every position.
 * Rows for one specific package use an ad layout whose banner keeps its aspect ratio, and all
 * other rows use the standard layout with their icon. Every row shows a title and summary and
 * opens the market through PickClickListener when tapped.
 */
package com.kk.locker.config;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kk.locker.R;

final class PicksAdapter extends BaseAdapter {
    final PicksShowAllActivity activity;
    private PicksAdapter(PicksShowAllActivity showAllActivity) {
		super();
		this.activity = showAllActivity;
	}
	PicksAdapter(PicksShowAllActivity showAllActivity, byte b) {
		this(showAllActivity);
	}
	@Override
	public final int getCount() {
        return this.activity.picksItems.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.activity.picksItems.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The position is used as the item id, so ids only stay tied to items while the list order
        // is unchanged.
        return (long) position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        PickItem pickItem = (PickItem) this.activity.picksItems.get(position);
        // convertView is ignored, so each call inflates a fresh row from one of the two layouts.
        View view = TextUtils.equals(pickItem.packageName, "com.kk.launcher") ? this.activity.layoutInflater.inflate(R.layout.picks_item_ad, parent, false) : this.activity.layoutInflater.inflate(R.layout.picks_item, parent, false);
        if (!TextUtils.equals(pickItem.packageName, "com.kk.launcher")) {
            ImageView imageView = (ImageView) view.findViewById(R.id.image_icon);
            // The standard layout's icon view is null-checked, while the ad branch below expects
            // its banner view to be present.
            if (imageView != null) {
                imageView.setImageDrawable(pickItem.icon);
            }
        } else {
            ImageView imageView = (ImageView) view.findViewById(R.id.zwx);
            Drawable drawable = imageView.getDrawable();
            int intrinsicWidth = drawable.getIntrinsicWidth();
            int intrinsicHeight = drawable.getIntrinsicHeight();
            // For example, a 600x200 banner in a 1000-wide parent with margins of 10 and 10 gets a
            // minimum height of 980*200/600 = 326 after integer division.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
            // Keep the banner's aspect ratio across the available width
            imageView.setMinimumHeight((parent.getMeasuredWidth() - layoutParams.leftMargin - layoutParams.rightMargin) * intrinsicHeight / intrinsicWidth);
        }
        TextView titleText = (TextView) view.findViewById(R.id.text_title);
        TextView summaryText = (TextView) view.findViewById(R.id.text_summary);
        titleText.setText(pickItem.title);
        summaryText.setText(pickItem.summary);
        // A new listener for each row binds the tap to that row's item.
        view.setOnClickListener(new PickClickListener(this, pickItem));
        return view;
    }
}
