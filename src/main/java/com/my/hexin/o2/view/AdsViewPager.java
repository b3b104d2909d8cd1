/*
 * Shows a looping, auto-advancing banner of ad images and sends taps to a page chosen by ad type.
 * setmDatas hands a list to buildDisplay, which rebuilds the shared mViews list that the inner
 * adapter serves to the ViewPager. With more than one ad, a placeholder page sits at each end so
 * the page-change listener can jump from an end back onto a real ad. A runnable that reposts
 * itself advances the pages while isBackground and isContinue allow it, and touches pause and
 * restart it.
 */
package com.my.hexin.o2.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.my.hexin.o2.R;
import com.my.hexin.o2.bean.Advertisemen;
import com.my.hexin.o2.ui.Component;
import com.my.hexin.o2.ui.PageParam;
import com.my.hexin.o2.util.PageJumpUtil;
import com.squareup.picasso.Picasso;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告栏
 */
public class AdsViewPager extends AutoLinearLayout implements Component, View.OnClickListener {
	/**
	 * Delay in milliseconds between automatic advances, and before autoplay resumes after a touch.
	 */
	private static final int CYCLE_GAP = 4000;
	/**
	 * Used by iteratorviews to start and cancel autoplay; the runnable reposts itself on the
	 * ViewPager's own handler instead.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * In pager order: with N > 1 ads it holds N + 2 views, with placeholders at index 0 and N + 1.
	 */
	private ArrayList<ImageView> mViews = null;// ImageView的数组
	private ViewPager mViewPager = null;// 类型为ViewPager的成员变量 mViewPager
	/**
	 * Its count is the number of ads, not pages, and drawPageIndex draws it over the children.
	 */
	private PageIndex mPageIndex = null;
	private EntryListViewPageAdapter mEntryListViewPageAdapter = null;
	private String mallId;
	private String cityCode;
	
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
			// POSITION_NONE makes every notifyDataSetChanged drop all attached pages, which is
			// needed because buildDisplay replaces every ImageView.
			return POSITION_NONE;
		}

	}

	public AdsViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The inflated layout must contain a ViewPager with id viewpager; every later method uses
		// this reference.
		mViewPager = (ViewPager) findViewById(R.id.viewpager);
		mPageIndex = new PageIndex(getContext());
		mPageIndex.setYPosition(AutoUtils.getPercentHeightSize(40));
		mPageIndex.setPosition(PageIndex.RIGHT);
		mPageIndex.setCurrentColor(Color.RED);
		mPageIndex.setDefaultColor(Color.GRAY);
		mPageIndex.setType(PageIndex.TYPE_CIRCLE);
		mEntryListViewPageAdapter = new EntryListViewPageAdapter();
		mViewPager.setAdapter(mEntryListViewPageAdapter);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
		        mCurrentIndex = position; 
		        // Example with 3 ads (pages 0 to 4): landing on placeholder 0 jumps without
		        // animation to page 3, and landing on placeholder 4 jumps to page 1; the indicator
		        // then gets mCurrentIndex - 1, that is 2 or 0.
		        if (position < 1) {
		            //当视图在第一个时，将页面号设置为图片的最后一张。  
		        	mCurrentIndex = mDatas.size();  
		        	mViewPager.setCurrentItem(mCurrentIndex, false);
		        } else if (position > mDatas.size()) {
		            //当视图在最后一个是,将页面号设置为图片的第一张。  
		        	mCurrentIndex = 1;  
		        	mViewPager.setCurrentItem(mCurrentIndex, false);  
		        }
				mPageIndex.setCurrentIndex(mCurrentIndex - 1);
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		mViewPager.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
					case MotionEvent.ACTION_MOVE:
						// Down and move pause autoplay so the runnable does not fight a drag.
						isContinue = false;
						break;
						
					default:
						// Other actions, such as up or cancel, resume autoplay; pending posts are
						// removed from both handlers first so that only one chain starts,
						// CYCLE_GAP ms later.
						isContinue = true;
						if(mViewPager.getHandler()!=null){
							mViewPager.getHandler().removeCallbacks(runnable);
				        }
						handler.removeCallbacks(runnable);
						mViewPager.postDelayed(runnable, CYCLE_GAP);
						break;
				}
				// Returning false lets the ViewPager still handle the swipe.
				return false;
			}
		});
		
		mViews = new ArrayList<ImageView>();
		mDatas = new ArrayList<Advertisemen>();
		buildDisplay();
		mEntryListViewPageAdapter.notifyDataSetChanged();
	}

	/**
	 * A null list keeps the previous ads but still rebuilds them. The list is kept by reference,
	 * so onRemove later clears the caller's list as well.
	 */
	public void setmDatas(List<Advertisemen> mDatas) {
		if (mViews != null && mViews.size() > 0) {
			mViews.clear();
		}
		if(mDatas!=null){
			this.mDatas = mDatas;
		}
		buildDisplay();
		mEntryListViewPageAdapter.notifyDataSetChanged();
		// Page 0 is the leading placeholder, so the pager starts on the first real ad.
		if((mDatas != null) && (mDatas.size() > 1))
			mViewPager.setCurrentItem(1);
	}
	
	/**
	 * Starts true, so the runnable does nothing until onForeground runs.
	 */
	private boolean isBackground = true;
	private boolean isContinue = true;
	
	@Override
	public void onBackground() {
		isBackground = true;
		// The runnable checks isBackground itself, so a post still pending on the ViewPager's
		// handler ends the loop at its next tick.
		iteratorviews(false);
	}

	@Override
	public void onForeground() {
		isBackground = false;
		iteratorviews(true);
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
		if (mOnGoodsClickListner != null) {
			mOnGoodsClickListner = null;
		}
	}

	@Override
	public void parseRuntimeParam(PageParam param) {

	}

	private static final int AD_TYPE_GOODS = 3;		//商品
	private static final int AD_TYPE_STORE = 2;		//商家
	private static final int AD_TYPE_SHOW = 5;		//买手
	private static final int AD_TYPE_NORMAL = 1;	//H5广告页
	/**
	 * onClick has no branch for this type, so taps on such ads do nothing.
	 */
	private static final int AD_TYPE_NO = 4;
	private List<Advertisemen>  mDatas;

	/**
	 * Expects an empty mViews and a non-null mDatas. Example: 3 ads give 5 pages (placeholder,
	 * three ads, placeholder) and an indicator count of 3; one ad gives one page; none gives a
	 * single untagged placeholder.
	 */
	public void buildDisplay() {
		// 首尾各加一张占位图，用于循环滚动
		if(mDatas.size()>1){
	        ImageView tempView = new ImageView(getContext());
	        tempView.setScaleType(ImageView.ScaleType.CENTER_CROP);
	        Picasso.with(getContext()).load(R.mipmap.default_big).into(tempView);
			mViews.add(tempView);
		}
		for (int i = 0; i < mDatas.size(); i++) {
			ImageView tempView = new ImageView(getContext());
			tempView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			if(!TextUtils.isEmpty(mDatas.get(i).getAdsImgUrl())){
				Picasso.with(getContext()).load(mDatas.get(i).getAdsImgUrl()).placeholder(R.mipmap.default_big).error(R.mipmap.default_big).into(tempView);
			}else{
				Picasso.with(getContext()).load(R.mipmap.default_big).into(tempView);
			}
			// Only real ad pages get the listener and the Advertisemen tag that onClick reads.
			tempView.setOnClickListener(this);
			tempView.setTag(mDatas.get(i));
			mViews.add(tempView);
		}
		if(mDatas.size()>1){
	        ImageView tempView = new ImageView(getContext());
			tempView.setScaleType(ImageView.ScaleType.CENTER_CROP);
	        Picasso.with(getContext()).load(R.mipmap.default_big).into(tempView);
			mViews.add(tempView);
		}
		mPageIndex.setCount(mDatas.size());
		if (mViews != null && mViews.size() > 0){
			if(getVisibility() == View.GONE)
				setVisibility(VISIBLE);
		}
		else{
			ImageView tempView = new ImageView(getContext());
			tempView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			Picasso.with(getContext()).load(R.mipmap.default_big).into(tempView);
			mViews.add(tempView);
		}
		// iteratorviews schedules the timer only when there is more than one page.
		iteratorviews(true);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// Drawn after the children so the indicator sits on top of the pager.
		drawPageIndex(canvas);
	}

	private void drawPageIndex(Canvas canvas) {
		if (mPageIndex == null) {
			mPageIndex = new PageIndex(getContext());
		}
		int scrollX = getScrollX();
		// The origin moves to the horizontal scroll and 80 percent of the height, and the shift is
		// undone after drawing.
		int scrollY = (int) (getHeight() * 0.8);
		canvas.translate(scrollX, scrollY);
		mPageIndex.draw(canvas);
		canvas.translate(-scrollX, -scrollY);
	}

	
	
	/**
	 * The page last selected, updated after the end jumps; the runnable advances from it.
	 */
	private int mCurrentIndex = 0;
    private Runnable runnable  = new Runnable() {  

        @Override
        public void run() {
        	if(!isBackground && isContinue && mViewPager!=null && mEntryListViewPageAdapter!=null){
                int adapterCount = mEntryListViewPageAdapter.getCount();  
                // adapterCount - 2 is the ad count N. With N = 3, page 1 goes to 2, 2 goes to 3
                // and 3 wraps to 1, and the initial 0 goes to 1.
                mViewPager.setCurrentItem(mCurrentIndex%(adapterCount-2)+1);
                if (mViewPager.getHandler() != null){
        			mViewPager.getHandler().removeCallbacks(runnable);
        	    }
                mViewPager.postDelayed(runnable, CYCLE_GAP);
            }
        }  
    };  
	
	/**
	 * With add true and more than one page, the first tick is rescheduled CYCLE_GAP ms ahead; with
	 * add false, posts on the field handler are cancelled.
	 */
	public void iteratorviews(boolean add) {
		if (mViewPager != null && handler != null) {
			if (add) {
				if (mViews != null && mViews.size() > 1 ){
					handler.removeCallbacks(runnable);
					handler.postDelayed(runnable, CYCLE_GAP);
				}
					
			} else {
				handler.removeCallbacks(runnable);
			}
		}
	}

	@Override
	public void onClick(View v) {
		Advertisemen mAdvertisemen = (Advertisemen) v.getTag();
		if(mAdvertisemen!=null){
			if(AD_TYPE_NORMAL==mAdvertisemen.getAdsType()){//H5页面
				PageJumpUtil.goToNews(mAdvertisemen.getAdsDetail());
			}else if(AD_TYPE_SHOW==mAdvertisemen.getAdsType()){//买手
				PageJumpUtil.goToShowAct(mallId, String.valueOf(mAdvertisemen.getAdsTargetId()), cityCode);
			}else if (AD_TYPE_STORE==mAdvertisemen.getAdsType()) {//商家
				PageJumpUtil.goToShop(mallId, String.valueOf(mAdvertisemen.getAdsTargetId()), cityCode);
			}else if(AD_TYPE_GOODS==mAdvertisemen.getAdsType()){
				// Goods ads pass their target id as a string to the host; with no listener the tap
				// is ignored.
				if(mOnGoodsClickListner!=null){
					mOnGoodsClickListner.OnClickListener(String.valueOf(mAdvertisemen.getAdsTargetId()));
				}
			}
		}
	}
	
	private IOnGoodsClickListener mOnGoodsClickListner = null;
	public void setmOnClickListener(IOnGoodsClickListener mOnGoodsClickListner){
		this.mOnGoodsClickListner = mOnGoodsClickListner ;
	}
	
	public interface IOnGoodsClickListener {
		public void OnClickListener(String goodsId);
	}
	
	public void setMallId(String mallId){
		this.mallId = mallId;
	}
	
	public void setCityCode(String cityCode){
		this.cityCode = cityCode;
	}
	
	
}
