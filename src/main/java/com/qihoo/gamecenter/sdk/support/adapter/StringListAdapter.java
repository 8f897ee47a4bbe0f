/*
 * Shows a list of strings as single-line rows in an AbsListView, with each row a TextView built in
 * code. The list is held by reference and each element is cast to String, so it must hold only
 * strings; a null list counts as empty.
 */
package com.qihoo.gamecenter.sdk.support.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.common.util.DeviceInfo;

import java.util.List;

public class StringListAdapter extends BaseAdapter {
	
	private Context context;
	private List items;
	
	public StringListAdapter(Context context, List items){
		this.context=context;
		this.items=items;
	}
	
	@Override
	public int getCount() {
		return null!=items?items.size():0;
	}

	@Override
	public Object getItem(int position) {
		return getItemText(position);
	}
	
	public String getItemText(int position){
		if(null!=items){
			int size = items.size();
			// Positions outside 0 to size-1 return null instead of throwing, and getView then
			// shows an empty row.
			if(size>0 && position>=0 && position<size){
				return (String)items.get(position);
			}
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if(null==view){
			view = createItemView();
		}
		// A reused view can be cast straight to TextView because createItemView is the only source
		// of new rows.
		TextView tv = (TextView)view;
		tv.setText(getItemText(position));
		return view;
	}
	
	private View createItemView(){
		TextView tv = new TextView(context);
		// Rows are 43 dip high with 15 dip side padding; long text is cut in the middle with an
		// ellipsis.
		tv.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DeviceInfo.dipToPx(context, 43)));
		tv.setSingleLine(true);
		tv.setTextColor(0xff333333);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DeviceInfo.scaleTextSize(context, (float)13.7));
		tv.setPadding(DeviceInfo.dipToPx(context, 15), 0, DeviceInfo.dipToPx(context, 15), 0);
		tv.setEllipsize(TextUtils.TruncateAt.MIDDLE);
		tv.setGravity(Gravity.CENTER_VERTICAL);
		return tv;
	}
}
