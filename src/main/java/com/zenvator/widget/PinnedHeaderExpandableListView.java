/*
 * Keeps a header view pinned over the top of an expandable list and fills it for the group of the
 * first visible row. An adapter supplies the header view once and is asked to refill it whenever
 * the list scrolls. onMeasure sizes the header, refreshHeader places it and pushes it up as the
 * next group's row arrives, and dispatchDraw paints it over the rows. Touches in the header's band
 * are handled here and never reach the rows beneath it. The list always stays registered as its
 * own scroll listener and passes events on to any listener set from outside.
 */
package com.zenvator.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

import com.zenvator.utils.Logger;

public class PinnedHeaderExpandableListView extends ExpandableListView implements AbsListView.OnScrollListener {
    private View headerView;
	private int headerWidth;
	private int headerHeight;
	/**
	 * View under the finger on ACTION_DOWN inside the header; ACTION_UP clicks it only if the same
	 * view is found again.
	 */
	private View pressedView;
	/**
	 * Outside scroll listener that receives forwarded events, because the list itself is always
	 * the registered listener.
	 */
	private OnScrollListener userScrollListener;
	private PinnedHeaderAdapter headerUpdateListener;
	/**
	 * When true, a tap on the header that does not land on a clickable child expands or collapses
	 * the group under the touch.
	 */
	protected boolean toggleGroupOnTap = true;
	/**
	 * Set by ACTION_DOWN in the header band and cleared on ACTION_UP, so a group toggles only when
	 * both halves of the tap fell on the header.
	 */
	private boolean headerPressed = false;
	
	/**
	 * getHeaderView is called once per listener change; updateHeader is called with a group
	 * position on every refresh.
	 */
	public interface PinnedHeaderAdapter { 
		View getHeaderView();
		void updateHeader(View headerView, int groupPosition);
	}

    public PinnedHeaderExpandableListView(Context context) {
        super(context);
        this.init();
    }

    public PinnedHeaderExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.init();
    }

    public PinnedHeaderExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init();
    }
    
	private void init() {
	    setFadingEdgeLength(0);	    
        // Through the override below, this registers the list itself and leaves userScrollListener
        // null.
        setOnScrollListener(this);
    }
	
	/**
	 * Compares the group of the first visible row with the group of the row after it. If the next
	 * row starts the following group, the header moves up by however far that row has entered the
	 * header's height. Example: headerHeight 60 and next row top 40 give offset 20, so the header
	 * is laid out from -20 to 40. Otherwise it sits at top 0.
	 */
	protected void refreshHeader() {
    	if(null == this.headerView) {
    		return;
    	}
    	int firstVisiblePosition = getFirstVisiblePosition();
    	long firstExpandableListPosition = getExpandableListPosition(firstVisiblePosition);	
    	int hearderGroupPosition = ExpandableListView.getPackedPositionGroup(firstExpandableListPosition);
    	
    	long nextExpandableListPosition = getExpandableListPosition(firstVisiblePosition+1);	
    	int nextGroupPosition = ExpandableListView.getPackedPositionGroup(nextExpandableListPosition);
    	
    	int headerDrawToposition = 0;
    
    	if(nextGroupPosition == hearderGroupPosition + 1) {
    		// Child 1 is the view for firstVisiblePosition + 1, because child 0 is the first
    		// visible row.
    		View nextView = getChildAt(1);
    		// With no second child attached yet, this pass neither moves nor refills the header.
    		if(null == nextView) {
    			Logger.warn("PinnedHeaderExpandableListView", "Warning : refreshHeader getChildAt(1)=null");
    			return;
    		}
			if(nextView.getTop() <= this.headerHeight) {
				int offset = this.headerHeight - nextView.getTop();
				headerDrawToposition = -offset;
				headerView.layout(0, headerDrawToposition, headerWidth, headerDrawToposition+this.headerHeight);
			} else {
			    headerDrawToposition = 0;
    			headerView.layout(0, headerDrawToposition, headerWidth, headerDrawToposition+this.headerHeight);
			}
    	} else {
		    headerView.layout(0, headerDrawToposition, headerWidth, headerDrawToposition+this.headerHeight);
    	}

		// Runs after the header is positioned, so the adapter refills it for the group now at the
		// top.
		if(null != this.headerUpdateListener) {
			this.headerUpdateListener.updateHeader(headerView, hearderGroupPosition);
		}
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if(this.headerView != null){
        	// Drawn after super, so the header covers the rows beneath it.
        	drawChild(canvas, headerView, getDrawingTime());
		}
    }
    
    /**
     * Searches only the header's direct children, topmost first. It returns the first clickable
     * child whose bounds contain the point, or the header itself when none does; a view that is
     * not a ViewGroup is returned as is. The list's touch coordinates are shifted into the
     * header's own frame before they are compared with child bounds.
     */
    private View findTouchedView(View view, int x, int y) {
        View touchedView;
        if(!(view instanceof ViewGroup)) {
        	touchedView = view;
        	return touchedView;
        }
        touchedView = null;
        ViewGroup parent = (ViewGroup)view;
        int childCount = parent.getChildCount();
        boolean customOrder = this.isChildrenDrawingOrderEnabled();
        	
        // Children drawn last sit on top, so walking backwards gives them the touch first.
        for (int i = childCount-1; i>= 0; --i) {
    		int index = customOrder?getChildDrawingOrder(childCount, i):i;
            View child = parent.getChildAt(index);
            if(isTouchInside(child, x - parent.getLeft(), y - parent.getTop())) {
            	touchedView = child;
            	break;
            }
        }
    
        if(null != touchedView) {
        	return touchedView;
        }
        return parent;
    }
    
    private boolean isTouchInside(View view, int x, int y) {
    	// Views that are not clickable never match, so a touch on them falls back to the header.
    	return view.isClickable() && (y >= view.getTop() && y <= view.getBottom() && x >= view.getLeft() && x <= view.getRight());
    }
    
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final int x = (int) event.getX();
        final int y = (int) event.getY();
        final int position = pointToPosition(x, y);
        if(event.getAction() == MotionEvent.ACTION_DOWN) {
        	headerPressed = false;
        	pressedView = null;
        }

    	// Uses the header's current top and bottom, which can start above 0 while it is being
    	// pushed up.
    	if(this.headerView != null && y >= this.headerView.getTop() && y <= this.headerView.getBottom()) {
			if(event.getAction() == MotionEvent.ACTION_DOWN) {
		        pressedView = findTouchedView(this.headerView, x, y);
		        headerPressed = true;
		    } else if(event.getAction() == MotionEvent.ACTION_UP) {		
		        View touchedView = findTouchedView(this.headerView, x, y);
		        if(touchedView == pressedView && pressedView.isClickable()) {
		        	pressedView.performClick();
		        	// Only the header's area is redrawn, so the clicked view's new state shows.
		        	invalidate(new Rect(0,0,headerWidth, headerHeight));
		        } else if (toggleGroupOnTap) {
					// position is the list row under the touch point, so the toggle applies to
					// that row's group; a group of -1 skips it.
					long elPos = getExpandableListPosition(position);
					int groupPos = ExpandableListView.getPackedPositionGroup(elPos);
					
					if(groupPos != -1 && headerPressed) {
						if(isGroupExpanded(groupPos)) {
							collapseGroup(groupPos);
						} else {
							expandGroup(groupPos);
						}
					}
				}
		        headerPressed = false;
		    }
			// Every action in the band is consumed, MOVE included, so the rows under the header
			// never receive it.
			return true;
    	}
    	return super.dispatchTouchEvent(event);
    }
    
    @Override 
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if(null == this.headerView ) {
			return;
		}
    	int headerTop = headerView.getTop();                
        headerView.layout(0, headerTop, headerWidth, headerTop+this.headerHeight);	
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if(null == this.headerView ) {
			return;
		}
        final ViewGroup.LayoutParams params = headerView.getLayoutParams();
        AbsListView.LayoutParams result;
        if(params == null){ 
            result = (AbsListView.LayoutParams) generateDefaultLayoutParams();
        } else if (!checkLayoutParams(params)) {
            result = (AbsListView.LayoutParams) generateLayoutParams(params);
        } else {
            result = (AbsListView.LayoutParams) params;
        }
        if(result != params) {
			headerView.setLayoutParams(result);
        }
		measureChild(headerView, widthMeasureSpec, heightMeasureSpec);
		headerWidth = headerView.getMeasuredWidth();
		headerHeight = headerView.getMeasuredHeight();
    }

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {	
		// An empty adapter skips the refresh, since there is no first row to take a group from.
		if(totalItemCount > 0){
			this.refreshHeader();
		}
		if(null != userScrollListener) {
			userScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if(null != userScrollListener) {
			userScrollListener.onScrollStateChanged(view, scrollState);
		}
	}
	
	/**
	 * A null listener clears the header and its size, so drawing, touch handling and layout skip
	 * it. Otherwise the header is fetched once, filled for the first visible group, and
	 * requestLayout makes onMeasure size it before it is drawn.
	 */
	public void setOnHeaderUpdateListener(PinnedHeaderAdapter headerUpdateListener){
		this.headerUpdateListener = headerUpdateListener;
		if(null == headerUpdateListener) {
			headerView = null;
			headerWidth = headerHeight = 0;
			return;
		}
		headerView = headerUpdateListener.getHeaderView();
		long elPos = getExpandableListPosition(this.getFirstVisiblePosition());
		int firstGroupPos = ExpandableListView.getPackedPositionGroup(elPos);
		headerUpdateListener.updateHeader(headerView, firstGroupPos);
		requestLayout();
		postInvalidate();
	}
	
	@Override
	public void setOnScrollListener(OnScrollListener scrollListener) {
		if(scrollListener != this) {
			userScrollListener = scrollListener;
		} else {
			userScrollListener = null;
		}
		super.setOnScrollListener(this);
	}
}
