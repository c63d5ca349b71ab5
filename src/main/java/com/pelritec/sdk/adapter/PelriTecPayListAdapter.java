/*
 * Feeds a ListView with payment rows that each show only a name. The name comes either from a list
 * of PelriTecPayment objects or from a plain string array, whichever constructor was used. Rows
 * are inflated or reused through PelriTecBaseViewHolder.
 */
package com.pelritec.sdk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelritec.sdk.model.PelriTecBaseViewHolder;
import com.pelritec.sdk.model.PelriTecPayment;
import com.pelritec.sdk.utils.PelriTecResourceUtil;

import java.util.List;

/**
 * 支付方式列表
 */
public class PelriTecPayListAdapter extends BaseAdapter{

	private List<PelriTecPayment> payments;
	private String[] names;
	private Context mContext;
	public PelriTecPayListAdapter(Context c,List<PelriTecPayment> payments){
		mContext = c;
		this.payments = payments;
	}
	
	public PelriTecPayListAdapter(Context c,String[] name){
		mContext = c;
		names = name;
	}
	
	@Override
	public int getCount() {
		// The payments list wins whenever it is non-null, so count, item and row text all follow
		// it. The names array is read only when the list constructor was used.
		return payments != null ? payments.size() : names.length;
	}

	@Override
	public Object getItem(int position) {
		return payments != null ? payments.get(position) : names[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PelriTecBaseViewHolder holder = PelriTecBaseViewHolder.get(mContext,convertView,parent
				,PelriTecResourceUtil.getLayout(mContext,"ly_pay_list_item"),position);
		TextView tv = holder.getView(PelriTecResourceUtil.getId(mContext,"ly_pay_type"));
		tv.setText(payments != null ? payments.get(position).getName() : names[position]);
		return holder.getConvertView();
	}

}
