/*
 * Fills a menu list with one row per PageEntry, showing its icon and title. Rows are recycled
 * through a MenuViewHolder kept in the view tag. Each row gets a click listener that calls
 * launchItem, which starts the entry's target activity from the owning activity.
 */
package com.elranex.smb.adrouterclient.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elranex.smb.adrouterclient.R;
import com.elranex.smb.adrouterclient.cache.PageEntry;

import java.util.List;

public class MenuAdapter extends BaseAdapter {
    private Activity activity;
    private int selectedPosition = -1;
    private List items;
    private LayoutInflater inflater;

    public MenuAdapter(Activity activity, List items, int selectedPosition) {
        this.activity = activity;
        this.selectedPosition = selectedPosition;
        this.items = items;
        this.inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MenuViewHolder holder;
        // A new row is inflated only when there is no recycled view; the holder caches its icon
        // and label lookups in the tag.
        if (convertView == null) {
            holder = new MenuViewHolder(this);
            convertView = this.inflater.inflate(R.layout.widget_menu_item, null);
            holder.icon = (ImageView) convertView.findViewById(R.id.widget_menu_item_icon);
            holder.label = (TextView) convertView.findViewById(R.id.widget_menu_item_text);
            convertView.setTag(holder);
        } else {
            holder = (MenuViewHolder) convertView.getTag();
        }
        // Icon and title are reset on every call because a recycled row may still show another
        // entry.
        holder.icon.setBackgroundResource(((PageEntry) this.items.get(position)).getIconId());
        holder.label.setText(((PageEntry) this.items.get(position)).getTitle());
        // A fresh listener is set each time, so a reused row launches the entry at its current
        // position.
        convertView.setOnClickListener(new MenuItemClickListener(this, position));
        return convertView;
    }

    final void launchItem(int index) {
        Intent intent = new Intent();
        // An explicit intent for the entry's target class, started from the stored activity.
        intent.setClass(this.activity, ((PageEntry) this.items.get(index)).getTargetClass());
        this.activity.startActivity(intent);
    }
}
