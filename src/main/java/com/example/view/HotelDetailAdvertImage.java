/*
 * Supplies ConvenientBanner pages for a hotel detail model's images, each shown in a Fresco
 * SimpleDraweeView. The banner first calls createView, which builds the view with a placeholder
 * and FIT_XY scaling and saves it in a field. UpdateUI then reuses that saved view to load the
 * item's thumbnail path and, when a listener exists, forwards clicks with the bound position.
 */
package com.example.view;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import com.bigkoo.convenientbanner.CBPageAdapter;
import com.example.model.HotelDeteil_ModleV25;
import com.example.viewpager_fragment.R;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;

public class HotelDetailAdvertImage implements CBPageAdapter.Holder<HotelDeteil_ModleV25.ResultBean.ImgListBean> {
    private SimpleDraweeView simpleDraweeView;
    private OnItemClickLitener mOnItemClickLitener;

	public interface OnItemClickLitener
	{
		void onItemClick(View view, int position);
	}

	public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener)
	{
		this.mOnItemClickLitener = mOnItemClickLitener;
	}
	@Override
	public View createView(Context context) {
		simpleDraweeView = new SimpleDraweeView(context);
		GenericDraweeHierarchyBuilder builder = new GenericDraweeHierarchyBuilder(context.getResources());
		GenericDraweeHierarchy hierarchy = builder
				.setPlaceholderImage(context.getResources().getDrawable(
						R.drawable.ic120_01))
				.setActualImageScaleType(
						ScalingUtils.ScaleType.FIT_XY)
				.build();
		simpleDraweeView.setHierarchy(hierarchy);
		return simpleDraweeView;
	}

	@Override
	public void UpdateUI(Context context, final int position, HotelDeteil_ModleV25.ResultBean.ImgListBean advert) {
		try {
			// A null or empty path sets a null URI so the placeholder shows instead of stale
			// content; any exception from parsing or loading is discarded.
			if (advert.getThumb_path()!=null&&!advert.getThumb_path().equals("")){
				simpleDraweeView.setImageURI(Uri.parse(advert.getThumb_path()));
			}else{
				simpleDraweeView.setImageURI((Uri) null);
			}
		}catch (Exception e){

		}

		// The listener is checked when binding, not when clicking, so it has to be set before
		// UpdateUI runs for that page.
		if (mOnItemClickLitener != null)
		{
			simpleDraweeView.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					mOnItemClickLitener.onItemClick(simpleDraweeView, position);
				}
			});
		}
	}

}
