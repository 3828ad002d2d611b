package com.mitaro.gbf.view.myGirdView;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.OverScroller;

import com.mitaro.gbf.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 瀑布流：按列排放条目，每个条目放进当前最短的一列，条目高度各不相同。
 * 属性见 R.styleable.StaggeredGridView（列数 numColumns/column_count，条目间距 itemMargin/item_margin，
 * 内边距 grid_padding*）。整体上下滑动，点击条目回调 OnItemClickListener。
 */
public class StaggeredGridView extends AdapterView<ListAdapter> {

	private ListAdapter mAdapter;
	private int mColCount = 2;
	private int mItemMargin;
	/** 每个条目的视图、它的类型与位置（与适配器位置一一对应） */
	private List<View> mViews = new ArrayList<View>();
	private List<Integer> mTypes = new ArrayList<Integer>();
	private int[] mTops = new int[0];
	private int[] mLefts = new int[0];
	private int mContentHeight;
	private boolean mDataChanged;
	private int mPendingSelection = -1;

	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			mDataChanged = true;
			requestLayout();
			invalidate();
		}

		@Override
		public void onInvalidated() {
			onChanged();
		}
	};

	// 触摸滑动
	private final int mTouchSlop;
	private final int mMaxFling;
	private final OverScroller mScroller;
	private VelocityTracker mVelocity;
	private float mDownY, mLastY;
	private boolean mDragging;

	public StaggeredGridView(Context context) {
		this(context, null);
	}

	public StaggeredGridView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public StaggeredGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.StaggeredGridView);
			mColCount = a.getInteger(R.styleable.StaggeredGridView_numColumns,
					a.getInteger(R.styleable.StaggeredGridView_column_count, mColCount));
			boolean land = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
			mColCount = a.getInteger(land ? R.styleable.StaggeredGridView_column_count_landscape
					: R.styleable.StaggeredGridView_column_count_portrait, mColCount);
			mItemMargin = a.getDimensionPixelSize(R.styleable.StaggeredGridView_itemMargin,
					a.getDimensionPixelSize(R.styleable.StaggeredGridView_item_margin, 0));
			setPadding(a.getDimensionPixelSize(R.styleable.StaggeredGridView_grid_paddingLeft, getPaddingLeft()),
					a.getDimensionPixelSize(R.styleable.StaggeredGridView_grid_paddingTop, getPaddingTop()),
					a.getDimensionPixelSize(R.styleable.StaggeredGridView_grid_paddingRight, getPaddingRight()),
					a.getDimensionPixelSize(R.styleable.StaggeredGridView_grid_paddingBottom, getPaddingBottom()));
			a.recycle();
		}
		if (mColCount < 1) {
			mColCount = 1;
		}
		ViewConfiguration vc = ViewConfiguration.get(context);
		mTouchSlop = vc.getScaledTouchSlop();
		mMaxFling = vc.getScaledMaximumFlingVelocity();
		mScroller = new OverScroller(context);
		setVerticalScrollBarEnabled(true);
		setWillNotDraw(false);
	}

	/** 条目之间（横向与纵向）的间距，像素 */
	public void setItemMargin(int margin) {
		mItemMargin = margin;
		requestLayout();
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mObserver);
		}
		removeAllViewsInLayout();
		mViews.clear();
		mTypes.clear();
		mDataChanged = true;
		scrollTo(0, 0);
		requestLayout();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	/** 滚动到该位置的条目（未排好时等下次排版） */
	@Override
	public void setSelection(int position) {
		if (mDataChanged || position >= mTops.length) {
			mPendingSelection = position;
			requestLayout();
		} else if (position >= 0) {
			mScroller.forceFinished(true);
			scrollTo(0, clampScroll(mTops[position] - getPaddingTop()));
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		int colWidth = getColumnWidth(width);
		fillViews();
		for (View child : mViews) {
			LayoutParams lp = child.getLayoutParams();
			int hSpec = lp != null && lp.height >= 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			child.measure(MeasureSpec.makeMeasureSpec(colWidth, MeasureSpec.EXACTLY), hSpec);
		}
		// 高度为 wrap_content 时按内容高度
		placeItems(colWidth);
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
			int wanted = mContentHeight + getPaddingBottom();
			height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST ? Math.min(wanted, height) : wanted;
		}
		setMeasuredDimension(width, height);
	}

	private int getColumnWidth(int width) {
		int w = width - getPaddingLeft() - getPaddingRight() - mItemMargin * (mColCount - 1);
		return Math.max(0, w / mColCount);
	}

	/** 按适配器重建条目视图，同位置同类型的旧视图交给适配器复用 */
	private void fillViews() {
		if (!mDataChanged) {
			return;
		}
		mDataChanged = false;
		List<View> old = new ArrayList<View>(mViews);
		List<Integer> oldTypes = new ArrayList<Integer>(mTypes);
		removeAllViewsInLayout();
		mViews.clear();
		mTypes.clear();
		int count = mAdapter == null ? 0 : mAdapter.getCount();
		for (int i = 0; i < count; i++) {
			int type = mAdapter.getItemViewType(i);
			View convert = i < old.size() && oldTypes.get(i) == type ? old.get(i) : null;
			View child = mAdapter.getView(i, convert, this);
			LayoutParams lp = child.getLayoutParams();
			if (lp == null) {
				lp = generateDefaultLayoutParams();
			}
			addViewInLayout(child, -1, lp, true);
			mViews.add(child);
			mTypes.add(type);
		}
	}

	/** 计算每个条目的位置：放进最短的一列 */
	private void placeItems(int colWidth) {
		int[] colBottoms = new int[mColCount];
		for (int c = 0; c < mColCount; c++) {
			colBottoms[c] = getPaddingTop();
		}
		mTops = new int[mViews.size()];
		mLefts = new int[mViews.size()];
		for (int i = 0; i < mViews.size(); i++) {
			int col = 0;
			for (int c = 1; c < mColCount; c++) {
				if (colBottoms[c] < colBottoms[col]) {
					col = c;
				}
			}
			int top = colBottoms[col] == getPaddingTop() ? colBottoms[col] : colBottoms[col] + mItemMargin;
			mTops[i] = top;
			mLefts[i] = getPaddingLeft() + col * (colWidth + mItemMargin);
			colBottoms[col] = top + mViews.get(i).getMeasuredHeight();
		}
		mContentHeight = getPaddingTop();
		for (int b : colBottoms) {
			mContentHeight = Math.max(mContentHeight, b);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < mViews.size() && i < mTops.length; i++) {
			View child = mViews.get(i);
			child.layout(mLefts[i], mTops[i], mLefts[i] + child.getMeasuredWidth(), mTops[i] + child.getMeasuredHeight());
		}
		if (mPendingSelection >= 0 && mPendingSelection < mTops.length) {
			int pos = mPendingSelection;
			mPendingSelection = -1;
			scrollTo(0, clampScroll(mTops[pos] - getPaddingTop()));
		} else {
			scrollTo(0, clampScroll(getScrollY()));
		}
	}

	private int clampScroll(int y) {
		int max = Math.max(0, mContentHeight + getPaddingBottom() - getHeight());
		return Math.max(0, Math.min(y, max));
	}

	@Override
	protected int computeVerticalScrollRange() {
		return mContentHeight + getPaddingBottom();
	}

	@Override
	protected int computeVerticalScrollOffset() {
		return getScrollY();
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(0, clampScroll(mScroller.getCurrY()));
			postInvalidateOnAnimation();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = mLastY = ev.getY();
			mDragging = !mScroller.isFinished();
			mScroller.forceFinished(true);
			break;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(ev.getY() - mDownY) > mTouchSlop) {
				mDragging = true;
				mLastY = ev.getY();
			}
			break;
		default:
			break;
		}
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mVelocity == null) {
			mVelocity = VelocityTracker.obtain();
		}
		mVelocity.addMovement(ev);
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = mLastY = ev.getY();
			mDragging = false;
			mScroller.forceFinished(true);
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!mDragging && Math.abs(ev.getY() - mDownY) > mTouchSlop) {
				mDragging = true;
			}
			if (mDragging) {
				scrollTo(0, clampScroll(getScrollY() + (int) (mLastY - ev.getY())));
				mLastY = ev.getY();
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (mDragging) {
				mVelocity.computeCurrentVelocity(1000, mMaxFling);
				int vy = (int) mVelocity.getYVelocity();
				mScroller.fling(0, getScrollY(), 0, -vy, 0, 0, 0, clampScroll(Integer.MAX_VALUE));
				postInvalidateOnAnimation();
			} else {
				clickAt((int) ev.getX(), (int) ev.getY() + getScrollY());
			}
			endTouch();
			return true;
		case MotionEvent.ACTION_CANCEL:
			endTouch();
			return true;
		default:
			return true;
		}
	}

	private void endTouch() {
		mDragging = false;
		if (mVelocity != null) {
			mVelocity.recycle();
			mVelocity = null;
		}
	}

	/** 点中的条目回调 OnItemClickListener */
	private void clickAt(int x, int y) {
		for (int i = 0; i < mViews.size(); i++) {
			View child = mViews.get(i);
			if (x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom()) {
				playSoundEffect(android.view.SoundEffectConstants.CLICK);
				performItemClick(child, i, mAdapter.getItemId(i));
				return;
			}
		}
	}
}
