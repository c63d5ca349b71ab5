/*
 * Caches the child views of one inflated list-item layout so repeated lookups skip findViewById.
 * get either inflates a new item, whose root view is tagged with its holder, or recovers the
 * holder from the tag of a recycled view. getView then fills the per-holder SparseArray the first
 * time each id is asked for.
 */
package com.pelritec.sdk.model;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class PelriTecBaseViewHolder {
	private SparseArray<View> views;
	private View convertView;

	private PelriTecBaseViewHolder(Context context, ViewGroup parent, int layoutId) {
		this.views = new SparseArray<>();

		// attachToRoot false uses the parent's layout params but does not add the view, leaving
		// the adapter to return it.
		convertView = LayoutInflater.from(context).inflate(layoutId, parent,
				false);
		// This tag is what lets get recover the holder when the view comes back for reuse.
		convertView.setTag(this);

	}

	/**
	 * position is not used. A recycled convertView must carry a PelriTecBaseViewHolder tag, or the
	 * cast fails.
	 */
	public static PelriTecBaseViewHolder get(Context context, View convertView,
			ViewGroup parent, int layoutId, int position) {
		return convertView == null ? new PelriTecBaseViewHolder(context, parent,
				layoutId) : (PelriTecBaseViewHolder) convertView.getTag();
	}

	public View getConvertView() {
		return convertView;
	}

	@SuppressWarnings("unchecked")
	public <T extends View> T getView(int id) {
		View view = views.get(id);
		if (view == null) {
			// An id that is not found stores null, so later calls repeat findViewById instead of
			// using the cache.
			view = convertView.findViewById(id);
			views.put(id, view);
		}
		// Unchecked cast: asking for the wrong view type fails with ClassCastException at the
		// caller's assignment, not here.
		return (T) view;
	}

}
