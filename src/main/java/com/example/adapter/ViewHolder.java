package com.example.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.provider.ConstantData;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * One row of a CommonAdapter: inflates the layout once and keeps its views by id.
 */
public class ViewHolder {
	private final SparseArray<View> mViews = new SparseArray<View>();
	private final View mConvertView;

	private ViewHolder(Context context, ViewGroup parent, int layoutId) {
		mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		mConvertView.setTag(this);
	}

	/** Reuses the holder of a recycled row, or inflates a new one. */
	static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
		if (convertView == null) {
			return new ViewHolder(context, parent, layoutId);
		}
		return (ViewHolder) convertView.getTag();
	}

	View getConvertView() {
		return mConvertView;
	}

	@SuppressWarnings("unchecked")
	private <V extends View> V getView(int viewId) {
		View view = mViews.get(viewId);
		if (view == null) {
			view = mConvertView.findViewById(viewId);
			mViews.put(viewId, view);
		}
		return (V) view;
	}

	public void setText(int viewId, String text) {
		TextView view = getView(viewId);
		view.setText(text);
	}

	public void setImageResource(int viewId, int resId) {
		ImageView view = getView(viewId);
		view.setImageResource(resId);
	}

	/** Loads url into the ImageView with Universal Image Loader and ConstantData.OPTIONS. */
	public void setImageLoader(int viewId, String url) {
		ImageView view = getView(viewId);
		ImageLoader.getInstance().displayImage(url, view, ConstantData.OPTIONS);
	}

	public void setButtonVisitble(int viewId, int visibility) {
		getView(viewId).setVisibility(visibility);
	}
}
