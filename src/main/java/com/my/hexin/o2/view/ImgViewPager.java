/*
 * Shows a swipeable strip of images loaded from URL strings, with a centered dot indicator drawn
 * over it. setmDatas stores the list and calls buildDisplay, which rebuilds the shared mViews list
 * that the inner adapter serves; notifyDataSetChanged then makes the pager recreate its pages.
 * There is no looping, autoplay or click handling, and onBackground and onForeground do nothing.
 */
package com.my.hexin.o2.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.my.hexin.o2.R;
import com.my.hexin.o2.ui.Component;
import com.my.hexin.o2.ui.PageParam;
import com.squareup.picasso.Picasso;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片栏
 */
public class ImgViewPager extends AutoLinearLayout implements Component {

	
	private ArrayList<ImageView> mViews = null;// ImageView的数组
	private ViewPager mViewPager = null;// 类型为ViewPager的成员变量 mViewPager
	private PageIndex mPageIndex = null;
	private EntryListViewPageAdapter mEntryListViewPageAdapter = null;
	
	/**
	 * Attaches and detaches prebuilt views from mViews; POSITION_NONE forces every page to be
	 * rebuilt on each data change.
	 */
	class EntryListViewPageAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return mViews == null ? 0 : mViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			if (null != object && object instanceof View) {
				container.removeView((View) object);
			}
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			if (mViews != null && mViews.size() > position) {
				container.addView(mViews.get(position));
				return mViews.get(position);
			}
			return null;
		}

		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}

	}

	public ImgViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mViewPager = (ViewPager) findViewById(R.id.viewpager);
		mPageIndex = new PageIndex(getContext());
		mPageIndex.setYPosition(AutoUtils.getPercentHeightSize(80));
		mPageIndex.setPosition(PageIndex.CENTER);
		mPageIndex.setCurrentColor(Color.RED);
		mPageIndex.setDefaultColor(Color.GRAY);
		mPageIndex.setType(PageIndex.TYPE_CIRCLE);
		mEntryListViewPageAdapter = new EntryListViewPageAdapter();
		mViewPager.setAdapter(mEntryListViewPageAdapter);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Pages map one-to-one to dots here. invalidate is needed because this layout
				// draws the indicator, not the pager.
				mPageIndex.setCurrentIndex(position);
				invalidate();
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		
		// Starting empty makes buildDisplay add one placeholder page.
		mViews = new ArrayList<ImageView>();
		mDatas = new ArrayList<String>();
		buildDisplay();
		mEntryListViewPageAdapter.notifyDataSetChanged();
	}

	/**
	 * The old views are cleared first because buildDisplay only appends; a null list keeps the
	 * previous URLs.
	 */
	public void setmDatas(List<String> mDatas) {
		if (mViews != null && mViews.size() > 0) {
			mViews.clear();
		}
		if(mDatas!=null){
			this.mDatas = mDatas;
		}
		buildDisplay();
		mEntryListViewPageAdapter.notifyDataSetChanged();
	}
	
	@Override
	public void onBackground() {
	}

	@Override
	public void onForeground() {
		
	}

	@Override
	public void onRemove() {
		if (mDatas != null) {
			mDatas.clear();
			mDatas = null;
		}
		if (mViews != null) {
			mViews.clear();
			mViews = null;
		}
	}

	@Override
	public void parseRuntimeParam(PageParam param) {
		
	}

	private List<String>  mDatas;
	
	/**
	 * Expects an empty mViews and a non-null mDatas. Blank URLs get the placeholder image, and
	 * each view is tagged with its URL.
	 */
	public void buildDisplay() {
		for (int i = 0; i < mDatas.size(); i++) {
			ImageView tempView = new ImageView(getContext());
			tempView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			if(!TextUtils.isEmpty(mDatas.get(i))){
				Picasso.with(getContext()).load(mDatas.get(i)).placeholder(R.mipmap.default_small).error(R.mipmap.default_small).into(tempView);
			}else{
				Picasso.with(getContext()).load(R.mipmap.default_small).into(tempView);
			}
			tempView.setTag(mDatas.get(i));
			mViews.add(tempView);
		}
		// The count is taken before the fallback below, so an empty list shows one placeholder
		// page and no dots.
		mPageIndex.setCount(mViews.size());
		if (mViews != null && mViews.size() != 0){
			if(getVisibility() == View.GONE)
				setVisibility(VISIBLE);
		}
		else{
			ImageView tempView = new ImageView(getContext());
			tempView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			Picasso.with(getContext()).load(R.mipmap.default_small).into(tempView);
			mViews.add(tempView);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		drawPageIndex(canvas);
	}

	

	private void drawPageIndex(Canvas canvas) {
		if (mPageIndex == null) {
			mPageIndex = new PageIndex(getContext());
		}
		int scrollX = getScrollX();
		// The origin moves to the scroll offset and 80 percent of the height, and it is restored
		// after drawing.
		int scrollY = (int) (getHeight() * 0.8);
		canvas.translate(scrollX, scrollY);
		mPageIndex.draw(canvas);
		canvas.translate(-scrollX, -scrollY);
	}
}
