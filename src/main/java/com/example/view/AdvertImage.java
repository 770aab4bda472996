/*
 * Serves as a ConvenientBanner page holder that shows one advert image per page through Fresco.
 * createView builds a SimpleDraweeView with a placeholder and FIT_XY scaling and stores it in a
 * field. UpdateUI then loads the advert's image URL into that stored view and, if a listener is
 * set, reports clicks with the page position, so createView must run first.
 */
package com.example.view;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import com.bigkoo.convenientbanner.CBPageAdapter;
import com.example.bean.MainRollViewbean;
import com.example.viewpager_fragment.R;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;

public class AdvertImage implements CBPageAdapter.Holder<MainRollViewbean.AdvertBean>{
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
	public void UpdateUI(Context context, final int position, MainRollViewbean.AdvertBean advert) {
		try {
			// A null or empty URL clears the request so the placeholder replaces any earlier
			// image. Exceptions from parsing or loading are swallowed, and the click wiring below
			// still runs.
			if (advert.getImgUrl()!=null&&!advert.getImgUrl().equals("")){
				simpleDraweeView.setImageURI(Uri.parse(advert.getImgUrl()));
			}else{
				simpleDraweeView.setImageURI((Uri) null);
			}
		}catch (Exception e){

		}

		// The listener is read at bind time, so one set after UpdateUI only applies from the next
		// UpdateUI call.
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
