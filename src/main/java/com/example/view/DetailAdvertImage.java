/*
 * Binds the image list of a scenic detail model into a ConvenientBanner, one Fresco
 * SimpleDraweeView per page. createView makes the view, with a placeholder drawable and FIT_XY
 * scaling, and keeps it in a field. UpdateUI later loads that item's thumbnail path into the same
 * view and attaches a click handler carrying the page position; it relies on the field, so
 * createView must run first.
 */
package com.example.view;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import com.bigkoo.convenientbanner.CBPageAdapter;
import com.example.model.ScenicDeteil_ModleV27;
import com.example.viewpager_fragment.R;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;

public class DetailAdvertImage implements CBPageAdapter.Holder<ScenicDeteil_ModleV27.ResultBean.ImgListBean>{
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
	public void UpdateUI(Context context, final int position, ScenicDeteil_ModleV27.ResultBean.ImgListBean advert) {
		try {
			// An absent or empty thumbnail path sets a null URI so the placeholder shows rather
			// than a previous page's image. Any exception is caught and ignored, leaving the click
			// wiring to run.
			if (advert.getThumb_path()!=null&&!advert.getThumb_path().equals("")){
				simpleDraweeView.setImageURI(Uri.parse(advert.getThumb_path()));
			}else{
				simpleDraweeView.setImageURI((Uri) null);
			}
		}catch (Exception e){

		}

		// Each call replaces the click handler, so the reported position always matches the latest
		// bind; a listener set afterwards waits for the next UpdateUI.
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
