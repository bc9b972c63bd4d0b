package com.kk.locker.theme.store;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * The theme menu's rows. Each row carries its text as its tag, which ThemeItemClickListener
 * compares to tell the actions apart.
 */
public class DialogListAdapter extends ArrayAdapter<String> {
    public DialogListAdapter(Context context, List<String> items) {
        super(context, android.R.layout.simple_list_item_1, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        view.setTag(getItem(position));
        return view;
    }
}
