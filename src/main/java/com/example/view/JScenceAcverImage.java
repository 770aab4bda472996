/*
 * Holds one page of a ConvenientBanner of scenic adverts, displayed with Fresco. createView
 * creates a SimpleDraweeView with a placeholder and FIT_XY scaling and remembers it in a field.
 * UpdateUI loads the advert's image URL into that remembered view and, if a listener is present,
 * reports clicks with the page position, so it must follow createView.
 */
package com.example.view;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import com.bigkoo.convenientbanner.CBPageAdapter;
import com.example.bean.ScenceBean;
import com.example.viewpager_fragment.R;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;

public class JScenceAcverImage implements CBPageAdapter.Holder<ScenceBean.AdvertBean> {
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
	public void UpdateUI(Context context, final int position, ScenceBean.AdvertBean advert) {
		try {
			// When the URL is null or empty, a null URI makes the view fall back to the
			// placeholder. Exceptions are caught silently, and the listener setup still runs.
			if (advert.getImgUrl()!=null&&!advert.getImgUrl().equals("")){
				simpleDraweeView.setImageURI(Uri.parse(advert.getImgUrl()));
			}else{
				simpleDraweeView.setImageURI((Uri) null);
			}
		}catch (Exception e){

		}

		// The position is captured per bind, so rebinding this holder to another page replaces the
		// handler with the new position.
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
