/*
 * Lays its children side by side as horizontal screens and lets the user drag between them,
 * snapping to a whole screen on release. Touch interception sets touchState to 1 once a drag
 * passes the touch slop or starts during an unfinished scroll; onTouchEvent then scrolls with the
 * finger and picks the target screen from fling speed or position. snapToScreen starts a Scroller
 * animation that computeScroll advances on each redraw, and reports the chosen screen to the
 * listener. curScreen tracks the snapped screen, while currentScreenIndex is a separate value kept
 * only through its setter and getter.
 */
package com.example.livewallpapersetting.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

public class ThemeScrollLayout extends ViewGroup
{
	private int screen;
	private Scroller scroller;
	/**
	 * 0 means at rest, 1 means the user is dragging screens.
	 */
	private int touchState;
	private int touchSlop;
	private float lastTouchX;
	private VelocityTracker velocityTracker;
	private OnScreenChangeListener listener;
	private int curScreen;
	private int currentScreenIndex = 0;// 获取当前是第几屏
	private boolean hasMeasured = false;
	
	public void setCurrentScreenIndex(int currentScreenIndex) {
		this.currentScreenIndex = currentScreenIndex;
	}
	
	public ThemeScrollLayout(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}
	
	public ThemeScrollLayout(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		this.screen = 0;
		this.touchState = 0;
		scroller = new Scroller(context);
		curScreen = screen;
		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
	}
	
	/**
	 * 根据当前拖动情况进行屏幕移动
	 */
	public void snapToDestination()
	{
		// Rounds the scroll offset to the nearest screen: width 480 and scrollX 700 give
		// (700+240)/480 = 1, scrollX 730 gives 2.
		int screenWidth = getWidth();
		snapToScreen((getScrollX() + screenWidth / 2) / screenWidth);
	}
	
	/**
	 * 移动到指定的屏幕
	 * @param i
	 */
	public void snapToScreen(int i)
	{
		// Clamps to the valid child range; with three children, 5 becomes 2 and -1 becomes 0.
		i = Math.max(0, Math.min(i, getChildCount() - 1));
		if (getScrollX() != getWidth() * i){
			final int delta = getWidth() * i - getScrollX();
			// Duration is two milliseconds per pixel, so one full 480-pixel screen takes 960 ms.
			scroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta) * 2);
			curScreen = i;
			invalidate();
		}
		
		try{
			// The listener is called even when no scroll was needed; anything thrown here is
			// ignored.
			listener.onScreenChange(i);
		}catch(Exception e){
			
		}
	}
	
	@Override
	public void computeScroll()
	{
		// computeScrollOffset is true while the animation runs; each step moves the view and
		// requests another frame until it ends.
		if (scroller.computeScrollOffset())
		{
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
	}
	
	/**
	 * 获得当前屏幕
	 */
	public int getCurScreen()
	{
		return curScreen;
	}
	
	/**
	 * 获得当前屏幕总数所在位置
	 */
	
	public int getCurrentScreenIndex() {
		return currentScreenIndex;
	}
	
	/**
	 * 是否拦截touch事件
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event)
	{
		int action = event.getAction();
		
		// Once a drag is under way, later moves go straight to onTouchEvent.
		if ((action == MotionEvent.ACTION_MOVE) && (touchState != 0)){
			return true;
		}
		
		float x = event.getX();
		boolean intercepted = false;
		switch (action){
			case MotionEvent.ACTION_DOWN:
				lastTouchX = x;
				// A touch that lands during a running snap animation is taken at once.
				touchState = scroller.isFinished() ? 0 : 1;
				break;
			case MotionEvent.ACTION_MOVE:
				// Only horizontal distance counts against the slop.
				if ((int)Math.abs(lastTouchX - x) > touchSlop)
					touchState = 1;
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				touchState = 0;
				break;
		}
		if (touchState != 0) intercepted = true;
		return intercepted;
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		int childCount = getChildCount();
		System.out.println("childCount="+childCount);
		int childLeft = 0;
		for(int i=0; i<childCount; i++){
			View childView = getChildAt(i);
			if(childView.getVisibility()!= View.GONE){
				// Each child is placed right after the previous one at its own measured width, so
				// snapping by getWidth lines up with a child only when it is as wide as this view.
				int childWidth = childView.getMeasuredWidth();
				childView.layout(childLeft, 0, childLeft+childWidth, childView.getMeasuredHeight());
				childLeft += childWidth;
			}
		}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		// Children get the same specs as this view, so each may take the full page width.
		this.measureChildren(widthMeasureSpec, heightMeasureSpec);
		hasMeasured = true;
		System.out.println("moving to screen "+curScreen);
		this.setMeasuredDimension(width, height);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// The tracker lives from the first event until ACTION_UP recycles it.
		if (velocityTracker == null) velocityTracker = VelocityTracker.obtain();
		velocityTracker.addMovement(event);
		int action = event.getAction();
		float x = event.getX();
		switch (action){
			case MotionEvent.ACTION_DOWN:
				if (!scroller.isFinished()) scroller.abortAnimation();
				lastTouchX = x;
				break;
			case MotionEvent.ACTION_MOVE:
				// A finger moving left gives a positive deltaX and scrolls toward later screens.
				int deltaX = (int)(lastTouchX - x);
				lastTouchX = x;
				scrollBy(deltaX, 0);
				break;
			case MotionEvent.ACTION_CANCEL:
				touchState = 0;
				break;
			case MotionEvent.ACTION_UP:
				velocityTracker.computeCurrentVelocity(1000);
				int velocityX = (int)velocityTracker.getXVelocity();
				// Over 600 pixels per second to the right moves one screen back, and to the left
				// one forward, counted from curScreen rather than the drag position; slower
				// releases snap to the nearest screen.
				if ((velocityX > 600) && (curScreen > 0)){
					snapToScreen(curScreen - 1);
				}else if ((velocityX < -600) && (curScreen < getChildCount() - 1))
				{
					snapToScreen(curScreen + 1);
				}else{
					snapToDestination();
				}
				if (velocityTracker != null){
					velocityTracker.recycle();
					velocityTracker = null;
				}
				touchState = 0;
				break;
		}
		return true;
	}
	
	/**
	 * 设置当前屏幕
	 * @param whichScreen
	 */
	public void setToScreen(int whichScreen){
		// Jumps without animation and without calling the listener.
		curScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		scrollTo(curScreen * getWidth(), 0);
	}
	
	/**
	 * 设置屏幕改变监听器
	 * @param listener
	 */
	public void setOnScreenChangeListener(OnScreenChangeListener listener){
		this.listener = listener;
	}
}
