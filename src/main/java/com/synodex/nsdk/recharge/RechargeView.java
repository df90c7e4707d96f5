/*
 * Builds a recharge form in code: a framed header with an amount row (read-only amount, 元 label,
 * drop-down arrow), a submit button, and a framed info panel with a title and subtitle. The host
 * fills it with setAmount, and with setTitle and setSubtitle. Those two read keys "a" and "b" from
 * a JSON string, render them as HTML, and fall back to fixed text. setClickListener installs one
 * listener on the submit button. In mode 0 it also installs that listener on the arrow and fires
 * the arrow click at once. getAmount returns the amount that setAmount set.
 */
package com.synodex.nsdk.recharge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synodex.nsdk.SynodexAppService;
import com.synodex.nsdk.util.DensityUtil;
import com.synodex.nsdk.util.DrawableCache;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lint's NewApi warning is suppressed for the setBackground calls, which exist from API level 16.
 */
@SuppressLint("NewApi")
public class RechargeView extends LinearLayout
{
	private Context context;
	private Button submitButton;
	private TextView titleView;
	private TextView subtitleView;
	private EditText amountInput;
	private LinearLayout amountArrow;
	private ImageView arrowIcon;
	/**
	 * Only mode 0 has an effect: setClickListener then wires the arrow and clicks it; with any
	 * other value the arrow gets no listener.
	 */
	private int mode;
	/**
	 * This field is still null while init runs, because the constructor calls init before any
	 * setter can run.
	 */
	private OnClickListener clickListener;

	public RechargeView(Context context, int mode)
	{
		super(context);
		this.context = context;
		this.mode = mode;
		init();
	}

	@SuppressLint("NewApi")
	public void init()
	{
		setOrientation(LinearLayout.VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);
		LinearLayout headerLayout = new LinearLayout(this.context);
		headerLayout.setOrientation(LinearLayout.VERTICAL);
		headerLayout.setBackground(DrawableCache.getInstance().getNinePatchDrawable(this.context,
				"chargebackgrd2.9.png"));
		LinearLayout.LayoutParams headerLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		headerLayoutParams.topMargin = DensityUtil.dip2px(this.context, 10);
		headerLayoutParams.bottomMargin = DensityUtil.dip2px(this.context, 10);
		headerLayoutParams.leftMargin = DensityUtil.dip2px(this.context, 20);
		headerLayoutParams.rightMargin = DensityUtil.dip2px(this.context, 20);
		addView(headerLayout, headerLayoutParams);
		
	    LinearLayout platformLayout = new LinearLayout(this.context);
	    platformLayout.setOrientation(LinearLayout.HORIZONTAL);
	    platformLayout.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
	    if (SynodexAppService.isPlatformVisible()) {
	    }
	    headerLayout.addView(platformLayout);
	    
		LinearLayout amountLayout = new LinearLayout(this.context);
		amountLayout.setOrientation(LinearLayout.HORIZONTAL);
		amountLayout.setGravity(Gravity.CENTER);
		headerLayout.addView(amountLayout);
		
		TextView amountLabel = new TextView(this.context);
		amountLabel.setTextColor(Color.BLACK);
		amountLabel.setText("充值金额: ");
		LinearLayout.LayoutParams amountLabelParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		amountLabelParams.leftMargin = DensityUtil.dip2px(this.context, 20);
		amountLayout.addView(amountLabel, amountLabelParams);
		
		RelativeLayout amountInputlayout = new RelativeLayout(this.context);
		LinearLayout.LayoutParams amountInputlayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		amountLayout.addView(amountInputlayout, amountInputlayoutParams);
		
		// The field is disabled and not clickable, so the amount changes only through setAmount.
		this.amountInput = new EditText(this.context);
		this.amountInput.setId(1000);
		this.amountInput.setTextColor(0xFFFF5C03);
		this.amountInput.setBackground(null);
		this.amountInput.setSingleLine();
		this.amountInput.setEnabled(false);  //禁用编辑
		this.amountInput.setClickable(false);//禁用点击
		RelativeLayout.LayoutParams amountEditParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		amountEditParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		amountInputlayout.addView(this.amountInput, amountEditParams);
		
		TextView yuanLabel = new TextView(this.context);
		yuanLabel.setText("元");
		RelativeLayout.LayoutParams yuanParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// The rule refers to the arrow container's id, set further down; RelativeLayout resolves
		// ids at layout time, so it does not matter that the label is added first.
		yuanParams.addRule(RelativeLayout.LEFT_OF,30003);
		yuanParams.addRule(RelativeLayout.CENTER_VERTICAL);
		amountInputlayout.addView(yuanLabel, yuanParams);
		
		this.arrowIcon = new ImageView(this.context);
		this.arrowIcon.setBackgroundDrawable(DrawableCache.getInstance().getDrawable(this.context,
				"money_pull_down1.png"));
		this.amountArrow = new LinearLayout(this.context);
		// This id must stay equal to the LEFT_OF value used for the 元 label, and the shared
		// listener sees it when the arrow is clicked.
		this.amountArrow.setId(30003);
		// The 5dp padding on each side widens the tap area around the arrow icon.
		this.amountArrow.setPadding(DensityUtil.dip2px(this.context, 5), 0, DensityUtil.dip2px(this.context, 5), 0);
		this.amountArrow.addView(this.arrowIcon, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		RelativeLayout.LayoutParams arrowParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		arrowParams.rightMargin = DensityUtil.dip2px(this.context, 20);
		arrowParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		arrowParams.addRule(RelativeLayout.CENTER_VERTICAL);
		amountInputlayout.addView(this.amountArrow, arrowParams);
		
		this.submitButton = new Button(this.context);
		// Id 30001 lets the shared listener tell the submit button apart from the arrow (30003).
		this.submitButton.setId(30001);
		// clickListener is still null here, so the real listener is attached later by
		// setClickListener.
		this.submitButton.setOnClickListener(this.clickListener);
		this.submitButton.setText("确定充值");
		this.submitButton.setTextSize(18.0F);
		this.submitButton.setTextColor(Color.WHITE);
		
		this.submitButton.setBackgroundDrawable(DrawableCache.getInstance().createButtonDrawable(this.context, 0xff7cb600, 0xff7cb600, 7));
		
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		lp.topMargin = DensityUtil.dip2px(this.context, 10);
		lp.bottomMargin = DensityUtil.dip2px(this.context, 10);
		lp.leftMargin = DensityUtil.dip2px(this.context, 20);
		lp.rightMargin = DensityUtil.dip2px(this.context, 20);
		addView(this.submitButton, lp);
		
		LinearLayout infoLayout = new LinearLayout(this.context);
		infoLayout.setOrientation(LinearLayout.VERTICAL);
		infoLayout.setBackgroundDrawable(DrawableCache.getInstance().getNinePatchDrawable(this.context, 
				"chargebackgrd2.9.png"));
		infoLayout.setPadding(DensityUtil.dip2px(this.context, 5), 
				DensityUtil.dip2px(this.context, 5), 
				DensityUtil.dip2px(this.context, 10), 
				DensityUtil.dip2px(this.context, 5));
		LinearLayout.LayoutParams infoLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		infoLayoutParams.bottomMargin = DensityUtil.dip2px(this.context, 10);
		infoLayoutParams.topMargin = DensityUtil.dip2px(this.context, 10);
		infoLayoutParams.rightMargin = DensityUtil.dip2px(this.context, 20);
		infoLayoutParams.leftMargin = DensityUtil.dip2px(this.context, 20);
		addView(infoLayout, infoLayoutParams);
		// The title and subtitle stay empty until setTitle and setSubtitle are called.
		this.titleView = new TextView(this.context);
		this.titleView.setGravity(Gravity.CENTER_HORIZONTAL);
		LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		titleParams.leftMargin = DensityUtil.dip2px(this.context, 5);
		this.titleView.setPadding(0, 
				DensityUtil.dip2px(this.context, 3), 
				DensityUtil.dip2px(this.context, 8), 
				DensityUtil.dip2px(this.context, 5));
		this.titleView.setTextSize(18.0F);
		infoLayout.addView(this.titleView, titleParams);
		this.subtitleView = new TextView(this.context);
		LinearLayout.LayoutParams subtitleParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		subtitleParams.topMargin = DensityUtil.dip2px(this.context, 5);
		subtitleParams.leftMargin = DensityUtil.dip2px(this.context, 10);
		this.subtitleView.setTextSize(14.0F);
		infoLayout.addView(this.subtitleView, subtitleParams);
	}

	/**
	 * Returns the trimmed value of "a"; it returns "" for null or empty input, unparsable JSON, or
	 * an absent or JSON-null key. For example, {"a":" 50元 "} gives "50元" and {"b":"x"} gives "".
	 */
	public String parseTitle(String json)
	{
		if ((json != null) && (!"".equals(json)))
		{
			try
			{
				JSONObject object = new JSONObject(json);
				if (object.isNull("a"))
					return "";
				return object.getString("a").trim();
			}
			catch (JSONException e)
			{
				return "";
			}
		}
		return "";
	}

	/**
	 * Works like parseTitle, but reads key "b"; a numeric value comes back as its string form.
	 */
	public String parseSubtitle(String json)
	{
		if ((json != null) && (!"".equals(json)))
		{
			try
			{
				JSONObject object = new JSONObject(json);
				if (object.isNull("b"))
					return "";
				return object.getString("b").trim();
			}
			catch (JSONException e)
			{
				return "";
			}
		}
		return "";
	}

	/**
	 * A non-empty result is rendered as HTML, so tags inside "a" take effect; a missing or
	 * whitespace-only value shows the fixed fallback text instead.
	 */
	public void setTitle(String json)
	{
		String parsed = parseTitle(json);
		if (!TextUtils.isEmpty(parsed)){
			this.titleView.setText(Html.fromHtml(parsed));
		}
		else
			this.titleView.setText("充值列表1");
	}

	/**
	 * Uses the same rule as setTitle for key "b", with its own fallback text.
	 */
	public void setSubtitle(String json)
	{
		String parsed = parseSubtitle(json);
		if (!TextUtils.isEmpty(parsed)){
			this.subtitleView.setText(Html.fromHtml(parsed));
		}
		else
			this.subtitleView.setText("充值1");
	}

	public void setAmount(String amount)
	{
		this.amountInput.setText(amount);
	}

	/**
	 * The user cannot edit the field, so this returns the text last passed to setAmount, or "" if
	 * setAmount was never called.
	 */
	public String getAmount()
	{
		return this.amountInput.getText().toString();
	}

	/**
	 * Call this after construction; the submit button always gets the listener. In mode 0,
	 * callOnClick runs the listener at once with the arrow view (id 30003), so the listener must
	 * be ready before this method returns.
	 */
	public void setClickListener(OnClickListener listener)
	{
		this.clickListener = listener;
		this.submitButton.setOnClickListener(listener);
		if (this.mode == 0)
		{
			this.amountArrow.setOnClickListener(listener);
			this.amountArrow.callOnClick();
		}
	}
}
