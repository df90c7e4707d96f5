/*
 * Builds a change-password form and exposes its input fields to outside code. The constructor
 * reads the account, current password and bound mobile from SynodexAppService.session. It then
 * lays out a heading with a dashed rule and a fixed-width form inside the inherited
 * containerLayout. The account, current password and phone are shown as locked fields, and only
 * the new password and the SMS code accept typing. The SMS block is hidden when no usable bound
 * mobile exists. The send-code, confirm and cancel buttons all report clicks to this view, and the
 * three overrides at the end let callers switch the send-code button on and off and change its
 * label and the code hint.
 */
package com.synodex.nsdk.recharge;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.synodex.nsdk.SynodexAppService;
import com.synodex.nsdk.util.AppInfoUtil;
import com.synodex.nsdk.util.DensityUtil;
import com.synodex.nsdk.util.DrawableCache;
import com.synodex.nsdk.util.DrawableFactory;

/**
 * 修改密码
 */
public class ChangePasswordView extends BaseFormView {

	/**
	 * Display size in pixels, read once in the constructor from the display metrics and used only
	 * to derive panelWidth.
	 */
	protected int screenWidth;
	protected int screenHeight;
	
	/**
	 * Account and password copied from the session at construction, or empty strings when there is
	 * no session, so the locked fields below never receive null.
	 */
	private String userName;
	private String userPassword;

	/**
	 * Width of the form column in pixels: the shorter screen side, computed in the constructor.
	 */
	protected int panelWidth;
	private Context context;

	/** 当前密码 */
	public EditText oldPasswordView;
	/** 新密码 */
	public EditText newPasswordView;
	
	/** 短信验证码块 */
	public LinearLayout smsSection;
	/** 手机号 */
	public EditText phoneView;
	/** 发送验证码按钮 */
	public Button sendCodeButton;
	/** 短信验证码 */
	public EditText smsCodeView;
	/** 错误提示 */
	public TextView errorView;
	
	/**
	 * 修改密码
	 * @param context
	 */
	public ChangePasswordView(Context context) {
		// The base view is created and initLayout runs before anything is added, because the form
		// below is attached to the inherited containerLayout.
		super(context);
		this.context = context;
		super.initLayout(context);
		screenWidth = getResources().getDisplayMetrics().widthPixels;
		screenHeight = getResources().getDisplayMetrics().heightPixels;
		
		// Taking the shorter side keeps the form the same width in both orientations: a 1080 by
		// 1920 screen gives 1080, and the same screen turned to 1920 by 1080 also gives 1080.
		panelWidth = screenWidth > screenHeight ? screenHeight : screenWidth;
		setBackgroundColor(Color.WHITE);
		// Without a session the fields fall back to empty text and a toast asks the user to sign
		// in again, but the whole form is still built.
		if(SynodexAppService.session == null) {
			userName = "";
			userPassword = "";
			Toast.makeText(this.context, "请重新登录", 2000).show();
		} else {
			userName = SynodexAppService.session.userAccount;
			userPassword = SynodexAppService.session.password;
		}
		
		setOrientation(VERTICAL);
		setBackgroundColor(0xffefefef);
		
		// The center column fills the container and centers its children horizontally, which is
		// what places the fixed-width form in the middle when the screen is wider than panelWidth.
		LinearLayout center = new LinearLayout(context);
		LinearLayout.LayoutParams centerParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		center.setOrientation(VERTICAL);
		center.setGravity(Gravity.CENTER_HORIZONTAL);
		// The center column and the heading row each add a 10dp top margin, so the heading sits
		// 20dp below the container's top.
		centerParams.topMargin = DensityUtil.dp2px(context, 10);
		containerLayout.addView(center, centerParams);
		
		// Heading row holding the title text; a dashed rule with 10dp side margins follows it in
		// the center column.
		LinearLayout headingLayout = new LinearLayout(this.context);
		LinearLayout.LayoutParams headingLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		headingLayout.setOrientation(HORIZONTAL);
		headingLayout.setGravity(Gravity.CENTER);
		headingLayoutParams.topMargin = DensityUtil.dp2px(context, 10);
		center.addView(headingLayout, headingLayoutParams);
		
		TextView headingText = new TextView(this.context);
		headingText.setTextSize(20);
		headingText.setTextColor(0xFF009CFF);
		headingText.setText("修改密码");
		LinearLayout.LayoutParams headingTextParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		headingTextParams.leftMargin = DensityUtil.dp2px(this.context, 10);
		headingLayout.addView(headingText, headingTextParams);
		
		TextView headingLineView = new TextView(this.context);
		LinearLayout.LayoutParams headingLineParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		headingLineParams.rightMargin = DensityUtil.dp2px(this.context, 10);
		headingLineParams.leftMargin = DensityUtil.dp2px(this.context, 10);
		// A LINE-shaped GradientDrawable draws only its stroke: here 1dp thick, with 5dp dashes
		// separated by 2dp gaps, so the view shows a dashed separator under the heading.
		GradientDrawable gd = new GradientDrawable();
		gd.setShape(GradientDrawable.LINE);
		gd.setStroke(DensityUtil.dp2px(this.context, 1), 0xff8aafd3,
				DensityUtil.dp2px(this.context, 5),
				DensityUtil.dp2px(this.context, 2));
		headingLineView.setBackgroundDrawable(gd);
		center.addView(headingLineView, headingLineParams);
		
		// Form column holding every input row; each row is a rounded, light-filled horizontal box
		// with an icon on the left and an EditText filling the rest.
		LinearLayout form = new LinearLayout(context);
		form.setOrientation(VERTICAL);
		form.setGravity(Gravity.CENTER_HORIZONTAL);
		form.setPadding(
				DensityUtil.dp2px(context, 10), DensityUtil.dp2px(context, 10), 
				DensityUtil.dp2px(context, 10), DensityUtil.dp2px(context, 10));
		// The width is fixed at panelWidth, not MATCH_PARENT.
		center.addView(form, new LinearLayout.LayoutParams(panelWidth, LinearLayout.LayoutParams.WRAP_CONTENT));
		
		LinearLayout userLayout = new LinearLayout(context);
		userLayout.setOrientation(HORIZONTAL);
		userLayout.setGravity(Gravity.CENTER_VERTICAL);
		
		userLayout.setBackgroundDrawable(DrawableFactory.createRoundRect(0xfffafafa, 7, 0));
		
		LinearLayout.LayoutParams userLayoutParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// Left padding only, so the icon is inset from the rounded edge while the EditText runs to
		// the right edge.
		userLayout.setPadding(DensityUtil.dp2px(context, 10), 0, 0, 0);
		form.addView(userLayout, userLayoutParams);
		
		ImageView iconUser = new ImageView(context);
		
		// Icons are fetched by asset file name through the shared DrawableCache instance.
		iconUser.setBackgroundDrawable(DrawableCache.getInstance().getDrawable(context, "login_user.png"));
		
		LinearLayout.LayoutParams iconUserParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		userLayout.addView(iconUser, iconUserParams);
		
		EditText userEdit = new EditText(context);
		
		//设置 edittext 背景色透明,否则有下边框
		userEdit.setBackgroundDrawable(null);
		LinearLayout.LayoutParams userEditParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		userEdit.setText(userName);
		userEdit.setTextSize(18);
		userEdit.setTextColor(0xFF5F5F5F);
		// Neither focusable nor enabled, so the account is visible but cannot be edited or
		// selected.
		userEdit.setFocusable(false);
		userEdit.setEnabled(false);
		userLayout.addView(userEdit, userEditParams);
		
		LinearLayout passLayout = new LinearLayout(context);
		passLayout.setOrientation(HORIZONTAL);
		passLayout.setGravity(Gravity.CENTER_VERTICAL);
		
		passLayout.setBackgroundDrawable(DrawableFactory.createRoundRect(0xfffafafa, 7, 0));
		
		LinearLayout.LayoutParams passParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// Every row after the first gets a 10dp top margin, which spaces the rows evenly down the
		// form.
		passParams.topMargin = DensityUtil.dp2px(context, 10);
		passLayout.setPadding(DensityUtil.dp2px(context, 10), 0, 0, 0);
		form.addView(passLayout, passParams);
		
		ImageView iconPass = new ImageView(context);
		
		iconPass.setBackgroundDrawable(DrawableCache.getInstance().getDrawable(context, "login_key.png"));
		
		LinearLayout.LayoutParams iconPassParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		passLayout.addView(iconPass, iconPassParams);
		
		oldPasswordView = new EditText(context);
		
		//设置 edittext 背景色透明,否则有下边框
		oldPasswordView.setBackgroundDrawable(null);
		LinearLayout.LayoutParams oldPasswordViewParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// The current password is prefilled from the session and is locked. Only the new password
		// and the SMS code take input.
		oldPasswordView.setText(userPassword);
		oldPasswordView.setTextColor(0xFF7E7E7E);
		oldPasswordView.setFocusable(false);
		oldPasswordView.setEnabled(false);
		// The same AppInfoUtil.setPasswordStyle call is applied to the new-password field below,
		// so both password fields share one display style.
		AppInfoUtil.setPasswordStyle(oldPasswordView);
		passLayout.addView(oldPasswordView, oldPasswordViewParams);
		
		// Wrapper row around the new-password box; its weighted box is its only child, so it
		// simply fills the row.
		LinearLayout newPasswordWrap = new LinearLayout(context);
		newPasswordWrap.setOrientation(HORIZONTAL);
		newPasswordWrap.setGravity(Gravity.CENTER_VERTICAL);
		LinearLayout.LayoutParams newPasswordWrapParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		newPasswordWrapParams.topMargin = DensityUtil.dp2px(context, 10);
		form.addView(newPasswordWrap, newPasswordWrapParams);
		
		LinearLayout newPasswordLayout = new LinearLayout(context);
		newPasswordLayout.setOrientation(HORIZONTAL);
		newPasswordLayout.setGravity(Gravity.CENTER_VERTICAL);
		
		newPasswordLayout.setBackgroundDrawable(DrawableFactory.createRoundRect(0xfffafafa, 7, 0));
		
		LinearLayout.LayoutParams newPasswordLayoutParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		newPasswordLayout.setPadding(DensityUtil.dp2px(context, 10), 0, 0, 0);
		newPasswordLayoutParams.weight = 1;
		newPasswordWrap.addView(newPasswordLayout, newPasswordLayoutParams);
		
		ImageView newPasswordIcon = new ImageView(context);
		
		newPasswordIcon.setBackgroundDrawable(DrawableCache.getInstance().getDrawable(context, "login_key.png"));
		
		LinearLayout.LayoutParams newPasswordIconParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		newPasswordLayout.addView(newPasswordIcon, newPasswordIconParams);
		
		newPasswordView = new EditText(context);
		
		//设置 edittext 背景色透明,否则有下边框
		newPasswordView.setBackgroundDrawable(null);
		newPasswordView.setHint("请输入新密码");
		newPasswordView.setTextSize(16);
		// New passwords are capped at 20 characters and kept on a single line.
		newPasswordView.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20) });
		LinearLayout.LayoutParams newPasswordViewParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		newPasswordView.setSingleLine();
		AppInfoUtil.setPasswordStyle(newPasswordView);
		newPasswordLayout.addView(newPasswordView, newPasswordViewParams);
		
		// SMS block holding the phone row with the send-code button, the code row and the error
		// text, kept in one container so a single visibility switch shows or hides all of it.
		smsSection = new LinearLayout(this.context);
		smsSection.setOrientation(LinearLayout.VERTICAL);
		// -1 and -2 are MATCH_PARENT and WRAP_CONTENT for width and height.
		form.addView(smsSection,-1,-2);
		
		// Hidden when there is no session, no bound mobile, or a bound mobile of at most one
		// character: null and "" hide it, while an 11-digit number keeps it shown. The child views
		// are still created either way, so the public fields are never null.
		if(SynodexAppService.session == null || SynodexAppService.session.bindMobile == null
				|| SynodexAppService.session.bindMobile.length() <= 1){
			smsSection.setVisibility(View.GONE);
		}
		
		LinearLayout phoneWrap = new LinearLayout(context);
		phoneWrap.setOrientation(HORIZONTAL);
		phoneWrap.setGravity(Gravity.CENTER_VERTICAL);
		
		LinearLayout.LayoutParams phoneWrapParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		phoneWrapParams.topMargin = DensityUtil.dp2px(context, 10);
		smsSection.addView(phoneWrap, phoneWrapParams);
		

		LinearLayout phoneLayout = new LinearLayout(context);
		phoneLayout.setOrientation(HORIZONTAL);
		phoneLayout.setGravity(Gravity.CENTER_VERTICAL);
		
		phoneLayout.setBackgroundDrawable(DrawableFactory.createRoundRect(0xfffafafa, 7, 0));
		
		LinearLayout.LayoutParams phoneLayoutParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		phoneLayout.setPadding(DensityUtil.dp2px(context, 10), 0, 0, 0);
		// Weight 1 lets the phone box take whatever width the send-code button beside it leaves
		// over, so the button keeps its wrap-content width.
		phoneLayoutParams.weight = 1;
		phoneWrap.addView(phoneLayout, phoneLayoutParams);
		
		ImageView mobileIcon = new ImageView(context);
		
		mobileIcon.setBackgroundDrawable(DrawableCache.getInstance().getDrawable(context, "moblie_ico.png"));
		
		LinearLayout.LayoutParams mobileIconParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		phoneLayout.addView(mobileIcon, mobileIconParams);
		
		phoneView = new EditText(context);
		
		//设置 edittext 背景色透明,否则有下边框
		phoneView.setBackgroundDrawable(null);
		// Repeats the session null check because this line runs whether or not the SMS block is
		// visible.
		phoneView.setText(SynodexAppService.session == null ? "" : SynodexAppService.session.bindMobile);
		phoneView.setTextSize(16);
		phoneView.setTextColor(0xFF5C5C5C);
		// Locked like the account field; the number shown comes only from the session.
		phoneView.setFocusable(false);
		phoneView.setEnabled(false);
		phoneView.setInputType(InputType.TYPE_CLASS_NUMBER);
		LinearLayout.LayoutParams phoneViewParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		phoneView.setSingleLine();
		phoneView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
		phoneLayout.addView(phoneView, phoneViewParams);
		
		sendCodeButton = new Button(context);
		// All three buttons use this view as their click listener, and the handler can tell them
		// apart by the ids set here: 16 for send code, 70 for confirm and 15 for cancel.
		sendCodeButton.setOnClickListener(this);
		sendCodeButton.setGravity(Gravity.CENTER);
		sendCodeButton.setPadding(DensityUtil.dp2px(context, 5), DensityUtil.dp2px(context, 8), DensityUtil.dp2px(context, 5), DensityUtil.dp2px(context, 8));
		sendCodeButton.setText("获取验证码");
		sendCodeButton.setTextSize(18);
		sendCodeButton.setTextColor(0xffffffff);
		// This selector is the enabled look; setCodeEnabled installs the same call again when
		// re-enabling, so both places must change together.
		sendCodeButton.setBackgroundDrawable(DrawableCache.getInstance().createSelector(context, 0xffa9a9a9, 0xff5ea6e8, 7));
		sendCodeButton.setId(16);
		LinearLayout.LayoutParams sendCodeButtonParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// A 5dp gap separates the button from the phone box.
		sendCodeButtonParams.leftMargin = DensityUtil.dp2px(context, 5);
		phoneWrap.addView(sendCodeButton, sendCodeButtonParams);
		
		LinearLayout smsCodeLayout = new LinearLayout(context);
		smsCodeLayout.setOrientation(HORIZONTAL);
		smsCodeLayout.setGravity(Gravity.CENTER_VERTICAL);
		smsCodeLayout.setBackgroundDrawable(DrawableFactory.createRoundRect(0xfffafafa, 7, 0));
		LinearLayout.LayoutParams smsCodeLayoutParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// The code row follows the phone row inside smsSection with the same 10dp spacing, so it
		// disappears along with the phone row when the block is hidden.
		smsCodeLayoutParams.topMargin = DensityUtil.dp2px(context, 10);
		smsCodeLayout.setPadding(DensityUtil.dp2px(context, 10), 0, 0, 0);
		smsSection.addView(smsCodeLayout, smsCodeLayoutParams);
		
		ImageView smsImageView = new ImageView(context);
		
		smsImageView.setBackgroundDrawable(DrawableCache.getInstance().getDrawable(context, "auth_ode_ico.png"));
		
		LinearLayout.LayoutParams smsImageViewParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		smsCodeLayout.addView(smsImageView, smsImageViewParams);
		
		smsCodeView = new EditText(context);
		smsCodeView.setHint("请输入短信验证码");
		smsCodeView.setTextColor(0xFF5C5C5C);
		smsCodeView.setTextSize(16);
		// Numeric keyboard, and at most 6 characters.
		smsCodeView.setInputType(InputType.TYPE_CLASS_NUMBER);
		smsCodeView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
		//设置 edittext 背景色透明,否则有下边框
		smsCodeView.setBackgroundDrawable(null);
		LinearLayout.LayoutParams smsCodeViewParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		smsCodeLayout.addView(smsCodeView, smsCodeViewParams);
		
		
		// Error text starts hidden. Because it sits inside smsSection, it can only appear while
		// the SMS block itself is visible.
		errorView = new TextView(context);
		
		LinearLayout.LayoutParams errorViewParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		errorViewParams.leftMargin = DensityUtil.dp2px(context, 10);
		errorView.setVisibility(View.GONE);
		smsSection.addView(errorView, errorViewParams);
		
		// Button bar with a 30dp top gap, split into two weight-1 halves that each center one
		// button, so confirm sits in the middle of the left half and cancel in the middle of the
		// right.
		LinearLayout btnWrap = new LinearLayout(this.context);
		btnWrap.setOrientation(LinearLayout.HORIZONTAL);
		btnWrap.setPadding(0, DensityUtil.dp2px(context, 30), 0, 0);
		form.addView(btnWrap);
		
		LinearLayout leftBtnWrap = new LinearLayout(this.context);
		leftBtnWrap.setOrientation(LinearLayout.HORIZONTAL);
		leftBtnWrap.setGravity(Gravity.CENTER);
		Button confirmButton = new Button(this.context);
		confirmButton.setSingleLine(true);
		confirmButton.setGravity(Gravity.CENTER);
		confirmButton.setTextColor(0xffffffff);
		confirmButton.setPadding(DensityUtil.dp2px(context, 15), DensityUtil.dp2px(context, 5), DensityUtil.dp2px(context, 15), DensityUtil.dp2px(context, 5));
		// Spaces around the label widen the button beyond its padding.
		confirmButton.setText("   确 定   ");
		confirmButton.setTextSize(20);
		confirmButton.setId(70);
		confirmButton.setOnClickListener(this);
		
		// -2, -2 is WRAP_CONTENT both ways, so the button keeps its own size inside the half-width
		// wrapper.
		leftBtnWrap.addView(confirmButton, new LinearLayout.LayoutParams(-2,	-2));
		LinearLayout.LayoutParams leftBtnWrapParams = new LinearLayout.LayoutParams(
				-1, -2);
		leftBtnWrapParams.weight = 1;
		btnWrap.addView(leftBtnWrap, leftBtnWrapParams);
		confirmButton.setBackgroundDrawable(DrawableCache.getInstance().createGradientSelector(this.context, 0xffff7e00, 0xffe27000, 7));
		
		LinearLayout rightBtnWrap = new LinearLayout(this.context);
		rightBtnWrap.setGravity(Gravity.CENTER);
		Button cancelButton = new Button(this.context);
		cancelButton.setText("   取 消   ");
		cancelButton.setGravity(Gravity.CENTER);
		cancelButton.setTextSize(20);
		cancelButton.setPadding(DensityUtil.dp2px(context, 15), DensityUtil.dp2px(context, 5), DensityUtil.dp2px(context, 15), DensityUtil.dp2px(context, 5));
		cancelButton.setTextColor(0xffffffff);
		cancelButton.setBackgroundDrawable(DrawableCache.getInstance().createSelector(this.context, 0xff858585, 0xffadadad, 7));
		cancelButton.setId(15);
		cancelButton.setOnClickListener(this);
		rightBtnWrap.addView(cancelButton, new LinearLayout.LayoutParams(-2,-2));
		LinearLayout.LayoutParams rightBtnWrapParams = new LinearLayout.LayoutParams(
				-1, -2);
		rightBtnWrapParams.weight = 1;
		btnWrap.addView(rightBtnWrap, rightBtnWrapParams);
	}

	/**
	 * Switches the phone field and the send-code button on or off together. Enabling reinstalls
	 * the same selector the constructor used; disabling puts a rounded rectangle from
	 * DrawableFactory in its place.
	 */
	@Override
	public void setCodeEnabled(boolean enabled) {
		phoneView.setEnabled(enabled);
		sendCodeButton.setEnabled(enabled);
		if (enabled) {
			sendCodeButton.setBackgroundDrawable(DrawableCache.getInstance().createSelector(getContext(), 0xffa9a9a9, 0xff5ea6e8, 7));
		} else {
			sendCodeButton.setBackgroundDrawable(DrawableFactory.createRoundRect(0xffa9a9a9, 7, 0));
		}
	}

	/**
	 * Replaces the send-code label and drops its text size from the constructor's 18 to 15.
	 * Nothing in this view sets it back to 18, so the smaller size remains after the first call.
	 */
	@Override
	public void setCodeText(String text) {
		sendCodeButton.setText(text);
		sendCodeButton.setTextSize(15);
	}

	/**
	 * Replaces the code field's hint and sets the text size to 16, the same size the constructor
	 * used.
	 */
	@Override
	public void setSmsHint(String hint) {
		smsCodeView.setHint(hint);
		smsCodeView.setTextSize(16);
	}
	
}
