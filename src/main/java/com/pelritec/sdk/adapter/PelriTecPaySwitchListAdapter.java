/*
 * Builds the rows of a third-party payment channel list. Each row pairs a name from the given
 * array with the icon at the same index in a drawable array resource, plus an optional discount
 * label. The icon set is chosen once at construction for landscape or portrait. The icon array
 * must have at least as many entries as there are names, because getView indexes it by row
 * position.
 */
package com.pelritec.sdk.adapter;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelritec.sdk.model.PelriTecBaseViewHolder;
import com.pelritec.sdk.utils.PelriTecResourceUtil;

/**
 * 第三方支付渠道列表
 */
public class PelriTecPaySwitchListAdapter extends BaseAdapter{

	private String[] names;
	private Context mContext;
	private TypedArray icons;
	
	private int mOrientation;
	private int discount;
	
	public PelriTecPaySwitchListAdapter(Context c,String[] name,int discount){
		mContext = c;
		names = name;
		this.discount = discount;
		// Orientation is sampled only here, and the adapter never switches icon sets afterwards.
		mOrientation = c.getResources().getConfiguration().orientation;
		Resources res = c.getResources();
		if(mOrientation == Configuration.ORIENTATION_LANDSCAPE){
			icons = res.obtainTypedArray(PelriTecResourceUtil.getArray(mContext, "ly_pay_switch_cp_land_icons"));
		}else{
			icons = res.obtainTypedArray(PelriTecResourceUtil.getArray(mContext, "ly_pay_switch_cp_port_icons"));
		}
	}
	
	@Override
	public int getCount() {
		return names.length;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PelriTecBaseViewHolder holder = PelriTecBaseViewHolder.get(mContext,convertView,parent
				,PelriTecResourceUtil.getLayout(mContext,"ly_pay_switch_list_item"),position);
		TextView tv = holder.getView(PelriTecResourceUtil.getId(mContext,"ly_pay_type"));
		tv.setText(names[position]);
		ImageView imgView = holder.getView(PelriTecResourceUtil.getId(mContext,"ly_pay_icon"));
		imgView.setImageDrawable(icons.getDrawable(position));
		// One discount value applies to every row. For example, 8 renders as "8折", while 0 or less
		// hides the label. Because the value is fixed per adapter, reused row views stay
		// consistent.
		if(discount >0){
			TextView discountTV = holder.getView(PelriTecResourceUtil.getId(mContext,"ly_pay_discount"));
			discountTV.setText(discount+"折");
		}else{
			TextView discountTV = holder.getView(PelriTecResourceUtil.getId(mContext,"ly_pay_discount"));
			discountTV.setVisibility(View.GONE);
		}
		return holder.getConvertView();
	}

}
