/*
 * Builds a phone-binding screen in code: a green title bar with a back icon, the session's user
 * name, a phone field, a code field with a get-code button, a bind button and a hint line. The
 * back icon (id 100), the code button (102) and the bind button (103) all send their clicks to
 * this view's onClick. onClick forwards each click to the one listener set through
 * setClickListener, and that listener tells the views apart by id. The host reads the typed values
 * with getPhone and getCode. It changes the code button through setCodeButtonText and
 * setCodeButtonEnabled.
 */
package com.synodex.nsdk.recharge;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synodex.nsdk.SynodexAppService;
import com.synodex.nsdk.util.DensityUtil;
import com.synodex.nsdk.util.DrawableCache;

public class BindPhoneView extends LinearLayout implements View.OnClickListener
{
	/**
	 * The one external listener; it stays null until setClickListener is called, and clicks that
	 * arrive before then are dropped.
	 */
	private OnClickListener clickListener;
	private EditText phoneInput;
	private EditText codeInput;
	private Button codeButton;
	private Activity activity;

	/**
	 * activity is assigned before initViews because every child view and every dip2px call in
	 * initViews uses it.
	 */
	public BindPhoneView(Activity activity)
	{
		super(activity);
		this.activity = activity;
		this.setBackgroundColor(0xffefefef);
		this.setOrientation(VERTICAL);
		this.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		initViews();
	}

	private void initViews()
	{

		// bindContent holds only the title bar; every later row is added directly to this vertical
		// view, below it.
		LinearLayout bindContent = new LinearLayout(activity);
		bindContent.setOrientation(VERTICAL);
		RelativeLayout.LayoutParams bindContentParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		bindContentParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		this.addView(bindContent, bindContentParams);

		RelativeLayout titleLayout = new RelativeLayout(activity);
		titleLayout.setId(1);
		titleLayout.setBackgroundColor(0xff7cb600);
		bindContent.addView(titleLayout, new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, DensityUtil.dip2px(activity, 50)));

		// The title is centred in the whole bar, not in the space left of the back icon, so it
		// stays centred whatever size the icon is.
		LinearLayout titleContainer = new LinearLayout(activity);
		titleContainer.setGravity(Gravity.CENTER);

		LinearLayout titleInner = new LinearLayout(activity);
		titleInner.setGravity(Gravity.CENTER);
		TextView titleView = new TextView(activity);
		titleView.setText("账号安全");
		titleView.setTextColor(0xffffffff);
		titleView.setTextSize(22);
		titleInner.addView(titleView, new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		titleContainer.addView(titleInner);
		RelativeLayout.LayoutParams titleContainerParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		titleContainerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		titleLayout.addView(titleContainer, titleContainerParams);

		ImageView backImgView = new ImageView(activity);
		backImgView.setImageDrawable(DrawableCache.getInstance().getDrawable(activity,
				"fanhui_03.png"));
		// Id 100 lets the shared listener tell the back icon apart from the code button (102) and
		// the bind button (103).
		backImgView.setId(100);
		backImgView.setOnClickListener(this);

		RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(
				DensityUtil.dip2px(activity, 30), DensityUtil.dip2px(activity, 30));
		backParams.addRule(RelativeLayout.CENTER_VERTICAL);
		backParams.leftMargin = DensityUtil.dip2px(activity, 14);
		titleLayout.addView(backImgView, backParams);

		LinearLayout usernameContainer = new LinearLayout(activity);
		usernameContainer.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		llp.topMargin = DensityUtil.dip2px(activity, 33);
		llp.leftMargin = DensityUtil.dip2px(activity, 20);
		addView(usernameContainer, llp);

		TextView usernameTv = new TextView(activity);
		// Font tags colour the label grey and the account orange in one HTML string; the account
		// is read from the session once, at construction, so later session changes are not shown.
		usernameTv
				.setText(Html
						.fromHtml("<a><font color=#aaaaaa>用户名："
								+ "</a><a><font color=#ff7300>"
								+ SynodexAppService.session.userAccount
								+ "</a>"));
		usernameTv.setTextSize(18);

		usernameContainer.addView(usernameTv);

		phoneInput = new EditText(activity);
		Drawable drawable = DrawableCache.getInstance().getDrawable(activity,
				"moblie_ico.png");
		// The bounds are twice the drawable's minimum size, and setCompoundDrawables draws at
		// those bounds, so a 24x24 icon shows as 48x48.
		int width = drawable.getMinimumWidth();
		int height = drawable.getMinimumHeight();
		drawable.setBounds(0, 0, width * 2, height * 2);
		phoneInput
				.setCompoundDrawables(drawable, null, null, null);

		phoneInput.setHint("请输入手机号");
		phoneInput.setHintTextColor(0xffAAAAAA);
		llp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		llp.leftMargin = DensityUtil.dip2px(activity, 20);

		llp.topMargin = DensityUtil.dip2px(activity, 25);
		llp.rightMargin = DensityUtil.dip2px(activity, 20);
		addView(phoneInput, llp);

		// This row has a fixed height of 45dp, so the code field and the button fill that height
		// instead of wrapping their content.
		LinearLayout codeLayout = new LinearLayout(activity);
		codeLayout.setOrientation(LinearLayout.HORIZONTAL);
		codeLayout.setGravity(Gravity.CENTER_VERTICAL);
		llp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				DensityUtil.dip2px(activity, 45));
		llp.leftMargin = DensityUtil.dip2px(activity, 20);
		llp.rightMargin = DensityUtil.dip2px(activity, 20);
		llp.topMargin = DensityUtil.dip2px(activity, 20);
		addView(codeLayout, llp);

		codeInput = new EditText(activity);
		codeInput.setHint("输入验证码");
		codeInput.setHintTextColor(0xffAAAAAA);
		codeInput.setTextSize(18);
		llp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		// Both widths are MATCH_PARENT, so LinearLayout shares out the negative remainder by
		// weight; in a 500px row the field gets about 500-200=300 and the button about
		// 500-300=200, less the 10dp margin.
		llp.weight = 2;
		codeLayout.addView(codeInput, llp);

		codeButton = new Button(activity);
		codeButton.setText("获取验证码");
		codeButton.setBackgroundColor(0xff7cb600);
		codeButton.setTextSize(18);
		codeButton.setTextColor(0xffffffff);
		codeButton.setId(102);
		codeButton.setOnClickListener(this);
		llp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		llp.weight = 3;
		llp.leftMargin = DensityUtil.dip2px(activity, 10);
		codeLayout.addView(codeButton, llp);

		// The bind button is kept only as a local; the listener recognises it by id 103, and the
		// host reads the inputs through the getters.
		Button bindButton = new Button(activity);
		bindButton.setText("绑定手机");
		bindButton.setBackgroundColor(0xfffb6f32);
		bindButton.setTextSize(18);
		bindButton.setId(103);
		bindButton.setTextColor(0xffffffff);
		bindButton.setOnClickListener(this);
		llp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		llp.topMargin = DensityUtil.dip2px(activity, 36);
		llp.leftMargin = DensityUtil.dip2px(activity, 20);
		llp.rightMargin = DensityUtil.dip2px(activity, 20);
		addView(bindButton, llp);

		TextView hint = new TextView(activity);
		hint.setText("为了您的账号安全，请绑定手机号。");
		hint.setTextSize(15);
		hint.setTextColor(0xff969696);
		hint.setGravity(Gravity.CENTER_HORIZONTAL);
		llp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		llp.topMargin = DensityUtil.dip2px(activity, 20);
		llp.leftMargin = DensityUtil.dip2px(activity, 20);
		llp.rightMargin = DensityUtil.dip2px(activity, 20);
		addView(hint, llp);
	}

	/**
	 * This replaces any earlier listener; the child views keep this view as their listener, so it
	 * can be set at any time after construction.
	 */
	public void setClickListener(OnClickListener listener)
	{
		clickListener = listener;
	}

	/**
	 * The clicked view is passed on unchanged, so the external listener must branch on v.getId().
	 */
	public void onClick(View v)
	{
		if (clickListener != null)
		{
			clickListener.onClick(v);
		}
	}

	/**
	 * Returns the raw text with no trimming or checks; if nothing was typed, it returns "".
	 */
	public String getPhone()
	{
		return phoneInput.getText().toString();
	}

	public String getCode()
	{
		return codeInput.getText().toString();
	}

	/**
	 * The text is replaced as given; nothing in this view restores the original get-code label.
	 */
	public void setCodeButtonText(String text)
	{
		codeButton.setText(text);
	}

	/**
	 * Only the colour and clickability change; setClickable(false) stops taps from reaching
	 * onClick. A null Boolean throws NullPointerException when unboxed at the if.
	 */
	public void setCodeButtonEnabled(Boolean enabled)
	{
		if (enabled)
		{
			codeButton.setBackgroundColor(0xff7cb600);
		}
		else
		{
			codeButton.setBackgroundColor(0xffcccccc);
		}
		codeButton.setClickable(enabled);
	}
}
