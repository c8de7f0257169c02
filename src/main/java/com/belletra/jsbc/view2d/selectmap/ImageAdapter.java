/*
 * Feeds the map gallery from Init.ALL_MAP, building a labelled TextView for each position with the
 * map image as its background.
 */
package com.belletra.jsbc.view2d.selectmap;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belletra.jsbc.view2d.init2d.Init;
import com.belletra.jsbc.view2d.init2d.MapInfo;

/** 画廊顺序的地图图片, 图上写着赛道名 */
public class ImageAdapter extends BaseAdapter {
	private Context mContext;

	public ImageAdapter(Context context) {
		mContext = context;
	}

	@Override
	public int getCount() {
		return Init.ALL_MAP.size();
	}

	@Override
	public Object getItem(int position) {
		return Init.ALL_MAP.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MapInfo map = Init.ALL_MAP.get(position);
		// A new view is built on each call, and convertView is not reused.
		TextView view = new TextView(mContext);
		view.setBackgroundResource(map.getImg());
		view.setGravity(Gravity.CENTER);
		view.setTextSize(20);
		view.setTextColor(Color.BLACK);
		// Gold maps are numbered from id minus 49, so id 50 is labelled gold track 1; other maps
		// use id plus one, so id 0 is labelled track 1.
		view.setText(map.isGold() ? "黄金赛道" + (map.getId() - 49) : "赛道" + (map.getId() + 1));
		return view;
	}
}
