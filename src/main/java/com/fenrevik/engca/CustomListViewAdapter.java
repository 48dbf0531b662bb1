/*
 * Adapts RowItem objects to list rows that show each name in a custom font over alternating
 * backgrounds, reusing recycled row views through a ViewHolder kept in the view's tag.
 */
package com.fenrevik.engca;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class CustomListViewAdapter extends ArrayAdapter<RowItem> {

	Context context;
	 Typeface tf;
	public CustomListViewAdapter(Context context, int resourceId,
			List<RowItem> items) {
		super(context, resourceId, items);
		this.context = context;
		// The font is loaded once per adapter, not once per row.
		tf = Typeface.createFromAsset(context.getAssets(), "font.ttf");
	}

	/*private view holder class*/
	private class ViewHolder {
		TextView txtDesc;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		RowItem rowItem = getItem(position);

		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (convertView == null) {
			// Inflates list_item_albums whatever resourceId was passed to the constructor; the
			// holder caches the TextView so recycled rows skip findViewById.
			convertView = mInflater.inflate(R.layout.list_item_albums, null);
			holder = new ViewHolder();
			holder.txtDesc = (TextView) convertView.findViewById(R.id.album_name);
			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();
		
		// The background is set on every call because a recycled view keeps the previous row's
		// background; positions 0, 2 and 4 use list_backgroundcolor, and 1 and 3 use the
		// alternate.
		if(position%2 == 0){
			convertView.setBackgroundResource(R.drawable.list_backgroundcolor);
		}else{
			convertView.setBackgroundResource(R.drawable.list_background_alternate);
		}
		holder.txtDesc.setTypeface(tf);
		holder.txtDesc.setText(rowItem.getname());

		return convertView;

	}
}
