/*
 * Builds and places a floating control widget: a tab icon between two arrow images in a
 * ControllerWindow, plus a ControllerPanel beside it that shows a Notice. One shared instance is
 * kept. show attaches the window once and starts the polling service. updatePosition opens the
 * panel on whichever side of the icon has room and fills it with the notice. dismiss detaches the
 * window, clears the shared instance and stops polling. Icons are read from assets, cached by path
 * and scaled by screen density.
 */
package com.synodex.nsdk.charge;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.synodex.nsdk.SynodexAppService;
import com.synodex.nsdk.PollingService;
import com.synodex.nsdk.model.Notice;
import com.synodex.nsdk.model.UserAction;
import com.synodex.nsdk.recharge.ControllerPanel;
import com.synodex.nsdk.recharge.ControllerState;
import com.synodex.nsdk.recharge.ControllerWindow;
import com.synodex.nsdk.util.AppInfoUtil;
import com.synodex.nsdk.util.DensityUtil;
import com.synodex.nsdk.util.Logger2;
import com.synodex.nsdk.util.ServiceUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 控制面板浮动图标视图
 */
public class ControllerView {
	
	public ControllerWindow window;
	public ControllerPanel panel;
	public ImageButton tabButton;	
	public ImageView leftArrow;
	public ImageView rightArrow;
	public Context context;

	/**
	 * Cleared by dismiss once the window has been detached, so the next getInstance call builds a
	 * new instance with new views.
	 */
	private static ControllerView sInstance = null;
	
	private UserAction report;
	private ControllerState state;
	private int reportId;
	
	/**
	 * Decoded asset bitmaps keyed by their full "synodex_res/" path, guarded by synchronizing on
	 * the map itself.
	 */
	private Map bitmapCache = new HashMap();
	/**
	 * True from show's first addToWindow until dismiss removes the window; updatePosition does
	 * nothing while it is false.
	 */
	private boolean added = false;

	/**
	 * 0 means the display dpi has not been read yet; createDrawable reads it on first use and
	 * keeps it.
	 */
	private int screenDensity = 0;

	private boolean shown = false;
	private ShapeDrawable leftBackground = null;
	private ShapeDrawable rightBackground = null;
	private ShapeDrawable fullBackground = null;	
	
	/**
	 * Instance field initializers, including handler, clickListener and hideRunnable, run before
	 * this body, so they are already set when initViews runs.
	 */
	private ControllerView(Context context){
		this.context = context;	
		initViews(context.getApplicationContext());
	}
	
	/**
	 * 获取Singleton实例
	 * 
	 * @return 实例
	 */
	public static synchronized ControllerView getInstance(Context context) {
	    // The first caller's context is kept; contexts passed on later calls are ignored until
	    // dismiss clears the instance.
	    if (sInstance == null) {
		    sInstance = new ControllerView(context);
		}

		return sInstance;
	}

	/**
	 * 初始化浮动图标视图
	 * 
	 * @param applicationContext
	 */
	@SuppressWarnings("deprecation")
	protected void initViews(Context applicationContext) {
	    window = new ControllerWindow(applicationContext, this);
	    window.setGravity(Gravity.CENTER);

		// left
		leftArrow = new ImageView(context);
		leftArrow.setBackgroundDrawable(loadDrawable(context, "float_left.png"));
		leftArrow.setVisibility(View.INVISIBLE);
		// Both arrows start invisible; updatePosition shows the one on the side the panel opens
		// toward.
		window.addView(leftArrow, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		// center
		LinearLayout centerView =  new LinearLayout(context);
		centerView.setPadding(DensityUtil.dip2px(applicationContext, 2), DensityUtil.dip2px(applicationContext, 2), 
	    		DensityUtil.dip2px(applicationContext, 2), DensityUtil.dip2px(applicationContext, 2));
	    window.addView(centerView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	    
		tabButton = new ImageButton(applicationContext);
		tabButton.setBackgroundDrawable(loadDrawable(applicationContext, "tab_icon.png"));
	    // Id 1 matches the only case ButtonClickListener acts on.
	    tabButton.setId(1);
	    centerView.addView(tabButton);

		// right
		rightArrow = new ImageView(context);
		rightArrow.setBackgroundDrawable(loadDrawable(context, "float_right.png"));
		rightArrow.setVisibility(View.INVISIBLE);
		window.addView(rightArrow, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		state = new ControllerState(leftArrow, rightArrow);
		
		// panel
		panel = new ControllerPanel(context, this);

		// Radii are x/y pairs per corner, clockwise from top-left, so this rounds only the two
		// left corners by 10 px; rightRadii rounds only the right ones.
		float[] leftRadii = new float[] { 10, 10, 0, 0, 0, 0, 10, 10 };  
		leftBackground =  new ShapeDrawable(new RoundRectShape(leftRadii, null, null));  
		leftBackground.getPaint().setColor(0xA0383838);

		float[] rightRadii = new float[] { 0, 0, 10, 10, 10, 10, 0, 0 };  
		rightBackground =  new ShapeDrawable(new RoundRectShape(rightRadii, null, null));  
		rightBackground.getPaint().setColor(0xA0383838);

		float[] allRadii = new float[] { 10, 10, 10, 10, 10, 10, 10, 10 };  
		fullBackground =  new ShapeDrawable(new RoundRectShape(allRadii, null, null));  
		// Alpha 0xCC is 204/255, about 80 percent opaque white; the two side backgrounds use 0xA0,
		// about 63 percent.
		fullBackground.getPaint().setColor(0xCCFFFFFF);	   
		centerView.setBackgroundDrawable(fullBackground);  
	}

	/**
	 * 设置控件的可见性
	 *
	 * @param visibility 可见性
	 */
	public void setVisibility(int visibility) {
		// The same visibility goes to the icon window and the panel, and either one that is still
		// null is skipped.
		if (window != null) {
			window.setVisibility(visibility);
		}
		
		if (panel != null) {
			panel.setVisibility(visibility);
		}
	}
	
    public void dismiss(){
		// Each step checks its own condition, and the polling service is stopped last whichever
		// steps ran.
		if (panel != null && panel.isShowing()) {
		    panel.hide();
		}

		if (added) {
			if(window != null) {
				window.removeFromWindow();
			}
			added = false;
			sInstance = null;
		}

		if (window != null && window.isExpanded()) {
			// Cancels a pending hideRunnable so it cannot run reset on a controller that is
			// collapsed here.
			handler.removeCallbacks(hideRunnable);
			window.setExpanded(false);
		}

		if (SynodexAppService.isReportEnabled()) {
			report = new UserAction();
			report.isClickIcon = reportId;
			AppInfoUtil.reportUserAction(context, report);
		}

		ServiceUtil.stopPollingService(context, PollingService.class, "com.ryantang.service.PollingService");
    }

	private Handler handler = new ControllerHandler(this);

	public View.OnClickListener clickListener = new ButtonClickListener(this);
 
	public void show(Context context, int x, int y) {
		// The window is attached only once, so x and y matter only on the first call; later calls
		// just make the views visible again at their current position.
		if(!added){
			Logger2.log("ControllerViewImpl", "addToWindow------>");
			window.addToWindow(x,y);
			added = true;
		}

		panel.setVisibility(View.VISIBLE);
		window.setVisibility(View.VISIBLE);
		window.show(context);		

		int duration = 30;
		// The interval arrives as a string: null or empty keeps the default 30, and a non-numeric
		// value makes Integer.parseInt throw NumberFormatException before polling starts.
		if (SynodexAppService.sdkConfig != null && !TextUtils.isEmpty(SynodexAppService.sdkConfig.pollingInterval)) {
		    duration = Integer.parseInt(SynodexAppService.sdkConfig.pollingInterval);
		}

		// Uses the context stored by getInstance, not the context passed to show.
		ServiceUtil.startPollingService(this.context.getApplicationContext(), duration, PollingService.class, "com.ryantang.service.PollingService");
	}

    public void updatePosition(Context context, Notice notice) {
		if(added){
			int w = context.getResources().getDisplayMetrics().widthPixels;
	    	int h = context.getResources().getDisplayMetrics().heightPixels;
	    	int halfWidth = w / 2;

	    	WindowManager.LayoutParams windowlp = window.getWindowParams();
	    	WindowManager.LayoutParams panellp = panel.getWindowParams();

	    	// The panel starts level with the window's top edge and is re-centred further down
	    	// only when there is room below.
	    	panellp.y = windowlp.y;

			// UNSPECIFIED specs let both views report their natural size, which the clamping below
			// needs; setExpanded(true) runs before each measure, so the size is the one taken in
			// that state.
			int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
			int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
	    	
	    	// Icon in the right half, so the panel opens to its left. Example with w=1080, a 120
	    	// px window and a 600 px panel: x=1000 leaves 1080-1000-120=-40, so the window moves
	    	// to 960 and the panel to 360.
	    	if (windowlp.x > halfWidth) {
	    	    leftArrow.setVisibility(View.VISIBLE);
	            panel.setExpanded(true);
		    	panel.measure(widthSpec, heightSpec);
		    	window.measure(widthSpec, heightSpec);

		    	windowlp.x = (w - windowlp.x - window.getMeasuredWidth()) > 0 ? windowlp.x : w - window.getMeasuredWidth();
		    	panellp.x = windowlp.x - panel.getMeasuredWidth();

		    	// If the panel would start off the left edge, it is pinned to 0 and the window
		    	// placed after it; if that overflows, the window goes to the right edge and the
		    	// panel is narrowed to the width left of it.
		    	if (panellp.x < 0) {
		    	    panellp.x = 0;
		    	    windowlp.x = panel.getMeasuredWidth(); 
		    	    if ((windowlp.x + window.getMeasuredWidth()) > w) {
		    	        panellp.width = windowlp.x = w - window.getMeasuredWidth();
		    	    }
		    	}
		    } else {
		        // Icon in the left half, so the panel opens to its right. With w=1080, window 120
		        // and panel 600: x=500 puts the panel at 620, past 1080-600=480, so the window
		        // moves to 360 and the panel to 480, ending at the screen edge.
		        rightArrow.setVisibility(View.VISIBLE);
	            panel.setExpanded(true);
		    	panel.measure(widthSpec, heightSpec);
		    	window.measure(widthSpec, heightSpec);

		    	windowlp.x = windowlp.x < 0 ? 0 : windowlp.x;
		    	panellp.x = windowlp.x + window.getMeasuredWidth();

		    	if (panellp.x > (w - panel.getMeasuredWidth())) {
		    	    int left = (w - panel.getMeasuredWidth()) - window.getMeasuredWidth();
		    	    if (left > 0) {
		    	        windowlp.x = (w - panel.getMeasuredWidth()) - window.getMeasuredWidth();
		    	        panellp.x = windowlp.x + window.getMeasuredWidth();
		    	    } else {
		    	        // Panel and window together are wider than the screen: the window goes to
		    	        // 0 and the panel is narrowed to fill the rest.
		    	        windowlp.x = 0;
		    	        panellp.width = w - window.getMeasuredWidth();
		    	    }
		    	}
		    }

            int halfPanelHeight = panel.getMeasuredHeight() / 2;

		    // The panel is centred on the window only if half its height fits below the window.
		    // With h=1920, window y 1700 and height 120, and a panel 400 high: 1920-1700-120=100 <
		    // 200, so the panel keeps y 1700.
		    if ((h - windowlp.y - window.getMeasuredHeight()) >= halfPanelHeight) {
		        panellp.y = windowlp.y + window.getMeasuredHeight() / 2 - panel.getMeasuredHeight() / 2;
		    }

		    // The window is kept at least its own height from the top; the panel's y was already
		    // set from the unclamped value, so this moves only the window.
		    if (windowlp.y < window.getMeasuredHeight()) {
		        windowlp.y = window.getMeasuredHeight();
		       }

		    // Both sets of params are applied before the notice text, and both views end in the
		    // expanded state.
		    window.updateWindowParams(windowlp);
			window.setExpanded(true);
			panel.updateWindowParams(panellp);
			panel.setTitle(notice.title);
			panel.setContent(notice.content);
			panel.noticeId = notice.noticeId;
	        panel.setExpanded(true);
		}
	}

    @SuppressWarnings("deprecation")
    protected void reset() {
        // Called by HideRunnable before it collapses the window; it also gives the window the
        // background with all four corners rounded.
        state.reset();
		window.setBackgroundDrawable(fullBackground);
	}

    private Runnable hideRunnable = new HideRunnable(this);

	@SuppressWarnings("deprecation")
	private Bitmap loadBitmap(Context context, String fileName) {
		// The check and the load both run under the map's lock, so two threads asking for the same
		// file decode it only once.
		synchronized (bitmapCache) {
			fileName = "synodex_res/" + fileName;
			if (!(bitmapCache.containsKey(fileName))) {
				InputStream inputStream = null;
				try {
					inputStream = context.getAssets().open(fileName);
					Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
					bitmapCache.put(fileName, bitmap);
					return bitmap;
				} catch (IOException ignored) {
					// 读取失败时返回占位图
					Bitmap bitmap = Bitmap.createBitmap(50, 50, Bitmap.Config.RGB_565);
					// The 50×50 fallback is not cached, so the next request for the same file
					// tries the asset again.
					return bitmap;
				} finally {
					if (inputStream != null) {
						try {
							inputStream.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			} else {
				return (Bitmap) bitmapCache.get(fileName);
			}
		}
	}

	private Drawable loadDrawable(Context context, final String fileName) {
		final Bitmap bitmap = loadBitmap(context, fileName);
		return createDrawable(context, bitmap);
	}

    private Drawable createDrawable(Context context, Bitmap bitmap) {
        if (screenDensity == 0) {
            DisplayMetrics metrics = new DisplayMetrics();
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            display.getMetrics(metrics);
            screenDensity = metrics.densityDpi;
        }

        BitmapDrawable drawable = new BitmapDrawable(bitmap);
        // The target density grows with the square of the dpi: 480 dpi gives 480×2=960, 240 gives
        // 240, and 160 gives 106 after truncation, so icons grow faster than the screen density.
        int density = (int) (screenDensity * (screenDensity * 1.0f / 240));
        drawable.setTargetDensity(density);
        return drawable;
    }
}
