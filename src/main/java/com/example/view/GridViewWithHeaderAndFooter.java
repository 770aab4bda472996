package com.example.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A GridView with full-width rows above (headers) and below (footers) the adapter's cells.
 * Each header or footer row takes numColumns slots: the view, then empty fillers of its height;
 * the last row of cells is padded with empty fillers. Item clicks reach the listener with the
 * position among the cells, headers not counted, so the first footer comes right after the
 * (padded) cells. Headers are not clickable as items.
 */
public class GridViewWithHeaderAndFooter extends GridView {
	private final List<View> mHeaders = new ArrayList<View>();
	private final List<View> mFooters = new ArrayList<View>();
	private ListAdapter mAdapter;
	/** The requested numColumns; set from GridView's constructor, so no initializer here. */
	private int mColumns;
	/** Width inside the padding, recorded in onMeasure for the full-width rows. */
	private int mFullWidth;

	public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void addHeaderView(View v) {
		mHeaders.add(wrap(v));
		if (mAdapter != null) {
			setAdapter(mAdapter);
		}
	}

	public void addFooterView(View v) {
		mFooters.add(wrap(v));
		if (mAdapter != null) {
			setAdapter(mAdapter);
		}
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		mAdapter = adapter;
		super.setAdapter(adapter == null ? null : new HeaderFooterAdapter(adapter));
	}

	@Override
	public void setNumColumns(int numColumns) {
		super.setNumColumns(numColumns);
		mColumns = numColumns;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
			mFullWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft()
					- getPaddingRight();
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public boolean performItemClick(View view, int position, long id) {
		int headerSlots = mHeaders.size() * columns();
		if (position < headerSlots) {
			return false;
		}
		return super.performItemClick(view, position - headerSlots, id);
	}

	private int columns() {
		return mColumns > 0 ? mColumns : Math.max(1, getNumColumns());
	}

	private View wrap(View v) {
		FrameLayout row = new FrameLayout(getContext()) {
			@Override
			protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
				int width = mFullWidth > 0 ? mFullWidth : MeasureSpec.getSize(widthMeasureSpec);
				super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
						heightMeasureSpec);
			}
		};
		row.addView(v, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT));
		return row;
	}

	/** An empty, untouchable cell as high as the row's first view. */
	private static class Filler extends View {
		View reference;

		Filler(Context context) {
			super(context);
			setVisibility(INVISIBLE);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
					reference == null ? 0 : reference.getMeasuredHeight());
		}
	}

	/**
	 * Slots: header rows, cells padded to whole rows, footer rows. Each header and footer has a
	 * view type of its own, so the grid only ever hands it back its own view.
	 */
	private class HeaderFooterAdapter extends BaseAdapter {
		private final ListAdapter inner;
		private View lastRowFirstCell;

		HeaderFooterAdapter(ListAdapter inner) {
			this.inner = inner;
		}

		private int headerSlots() {
			return mHeaders.size() * columns();
		}

		private int cellSlots() {
			int cols = columns();
			return (inner.getCount() + cols - 1) / cols * cols;
		}

		@Override
		public int getCount() {
			return headerSlots() + cellSlots() + mFooters.size() * columns();
		}

		/** The cell index of a slot, or -1 when the slot is no cell. */
		private int cell(int position) {
			int i = position - headerSlots();
			return i >= 0 && i < inner.getCount() ? i : -1;
		}

		@Override
		public Object getItem(int position) {
			int i = cell(position);
			return i < 0 ? null : inner.getItem(i);
		}

		@Override
		public long getItemId(int position) {
			int i = cell(position);
			return i < 0 ? -1 : inner.getItemId(i);
		}

		@Override
		public boolean hasStableIds() {
			return inner.hasStableIds();
		}

		@Override
		public boolean areAllItemsEnabled() {
			return false;
		}

		/** Cells as the inner adapter says, footers yes, headers and fillers no. */
		@Override
		public boolean isEnabled(int position) {
			int i = cell(position);
			if (i >= 0) {
				return inner.isEnabled(i);
			}
			int footerSlot = position - headerSlots() - cellSlots();
			return footerSlot >= 0 && footerSlot % columns() == 0;
		}

		@Override
		public int getViewTypeCount() {
			return inner.getViewTypeCount() + mHeaders.size() + mFooters.size() + 1;
		}

		@Override
		public int getItemViewType(int position) {
			int i = cell(position);
			if (i >= 0) {
				return inner.getItemViewType(i);
			}
			int base = inner.getViewTypeCount();
			int cols = columns();
			if (position % cols != 0 || (position >= headerSlots()
					&& position < headerSlots() + cellSlots())) {
				return base + mHeaders.size() + mFooters.size(); // filler
			}
			if (position < headerSlots()) {
				return base + position / cols;
			}
			return base + mHeaders.size() + (position - headerSlots() - cellSlots()) / cols;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			int cols = columns();
			int i = cell(position);
			if (i >= 0) {
				View view = inner.getView(i, convertView, parent);
				if (i % cols == 0) {
					lastRowFirstCell = view;
				}
				return view;
			}
			int firstFooterSlot = headerSlots() + cellSlots();
			View rowView;
			if (position < headerSlots()) {
				rowView = mHeaders.get(position / cols);
			} else if (position >= firstFooterSlot) {
				rowView = mFooters.get((position - firstFooterSlot) / cols);
			} else {
				rowView = lastRowFirstCell;
			}
			if (position % cols == 0) {
				return rowView; // a header or footer (padding never starts a row)
			}
			Filler filler = convertView instanceof Filler ? (Filler) convertView
					: new Filler(parent.getContext());
			filler.reference = rowView;
			filler.forceLayout();
			return filler;
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			inner.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			inner.unregisterDataSetObserver(observer);
		}
	}
}
