/*
 * Builds a feedback form in code and submits it. The constructor lays out a green title bar with a
 * back icon, then a scrolling form with a content box, a contact box, a submit button and two
 * service lines whose phone and QQ text come from SynodexAppService.serviceContact. onClick checks
 * a submit tap in order: content filled, contact filled, content free of filter words, contact
 * matching one of three patterns; only then does it start a FeedbackSubmitTask on a new thread,
 * which reads activity, contentInput and contactInput from this view. Other taps, and a submit
 * that started a task, go on to the fallback listener.
 */
package com.synodex.nsdk.recharge;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.synodex.nsdk.SynodexAppService;
import com.synodex.nsdk.model.Suggestion;
import com.synodex.nsdk.util.DensityUtil;
import com.synodex.nsdk.util.DrawableCache;

import java.util.regex.Pattern;

public class FeedbackView extends LinearLayout implements View.OnClickListener {
	/**
	 * Package-private so FeedbackSubmitTask can show toasts on this activity and clear both inputs
	 * after a reply with code 0.
	 */
	Activity activity;
	EditText contactInput, contentInput;
	/**
	 * Receives every click other than a submit that failed validation; while it is null those
	 * clicks are dropped.
	 */
	private OnClickListener fallbackClickListener;

	public FeedbackView(Activity activity) {
		super(activity);
		this.activity = activity;
		setBackgroundColor(0xffefefef);
		setOrientation(LinearLayout.VERTICAL);
		setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		// initViews reads SynodexAppService.serviceContact before the init call below runs, so its
		// phone and qq must already be set when this view is constructed.
		initViews();
		new SynodexAppService().init();
	}

	private void initViews() {
		LinearLayout topTitleLayout = new LinearLayout(activity);
		topTitleLayout.setOrientation(VERTICAL);
		RelativeLayout.LayoutParams topTitleParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		topTitleParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		addView(topTitleLayout, topTitleParams);
		
		RelativeLayout titleLayout = new RelativeLayout(activity);
		titleLayout.setId(1);
		titleLayout.setBackgroundColor(0xff7cb600);
		topTitleLayout.addView(titleLayout, new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(activity, 50)));
		
		
		LinearLayout titleCenterLayout = new LinearLayout(activity);
		titleCenterLayout.setGravity(Gravity.CENTER);
		LinearLayout titleCenterContainerLayout = new LinearLayout(activity);
		titleCenterContainerLayout.setGravity(Gravity.CENTER);
		TextView titleTextView = new TextView(activity);
		titleTextView.setText("意见反馈");
		titleTextView.setTextColor(0xffffffff);
		titleTextView.setTextSize(22f);
		titleCenterContainerLayout.addView(titleTextView, new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		titleCenterLayout.addView(titleCenterContainerLayout);
		RelativeLayout.LayoutParams titleCenterLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		titleCenterLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		titleLayout.addView(titleCenterLayout, titleCenterLayoutParams);
		
		ImageView backView = new ImageView(activity);
		backView.setImageDrawable(DrawableCache.getInstance().getDrawable(activity, "fanhui_03.png"));
		// Id 105 matches no case in onClick, so a tap on the back icon goes straight to the
		// default branch and the fallback listener.
		backView.setId(105);
		backView.setOnClickListener(this);
		RelativeLayout.LayoutParams backViewParams = new RelativeLayout.LayoutParams(
				DensityUtil.dpToPx(activity, 30), DensityUtil.dpToPx(activity, 30));
		backViewParams.addRule(RelativeLayout.CENTER_VERTICAL);
		backViewParams.leftMargin = DensityUtil.dpToPx(activity, 14);
		titleLayout.addView(backView, backViewParams);
		
		ScrollView scrollView = new ScrollView(activity);
		// -1 and -2 are MATCH_PARENT and WRAP_CONTENT; the same shorthand is used for the form and
		// its children below.
		addView(scrollView, -1, -2);
		
		LinearLayout formLayout = new LinearLayout(activity);
		formLayout.setOrientation(LinearLayout.VERTICAL);
		scrollView.addView(formLayout, -1, -2);

		TextView textView = new TextView(activity);
		textView.setText("您的意见和建议是我们进步的动力");
		textView.setTextSize(18);
		textView.setTextColor(0xff333333);
		LinearLayout.LayoutParams tvp = new LinearLayout.LayoutParams(
				-1, -2);
		tvp.topMargin = DensityUtil.dpToPx(activity, 20);
		tvp.leftMargin = DensityUtil.dpToPx(activity, 20);
		formLayout.addView(textView, tvp);

		contentInput = new EditText(activity);
		contentInput.setHint("请在这里写下您的建议和意见……");
		contentInput.setHintTextColor(0xff969696);
		contentInput.setGravity(Gravity.TOP);
		// Chosen once at construction: 150 dp in portrait, 100 dp otherwise, so rotating without
		// rebuilding the view keeps the old height.
		int contentHeight=getResources().getConfiguration().orientation==Configuration.ORIENTATION_PORTRAIT?150:100;
		LayoutParams editParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(activity, contentHeight));
		editParams.leftMargin = DensityUtil.dpToPx(activity, 20);
		editParams.rightMargin = DensityUtil.dpToPx(activity, 20);
		editParams.topMargin = DensityUtil.dpToPx(activity, 14);
		formLayout.addView(contentInput, editParams);
		
		LinearLayout contactLayout = new LinearLayout(activity);
		contactLayout.setOrientation(LinearLayout.HORIZONTAL);
		contactLayout.setGravity(Gravity.CENTER_VERTICAL);
		LinearLayout.LayoutParams clp = new LayoutParams(-1,-2);
		clp.leftMargin = DensityUtil.dpToPx(activity, 20);
		clp.rightMargin = DensityUtil.dpToPx(activity, 20);
		clp.topMargin = DensityUtil.dpToPx(activity, 27);
		formLayout.addView(contactLayout, clp);

		TextView contactTextView = new TextView(activity);
		contactTextView.setText("联系方式:");
		contactTextView.setTextColor(0xff666666);
		contactTextView.setTextSize(18);
		LinearLayout.LayoutParams contactTextViewParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		contactLayout.addView(contactTextView, contactTextViewParams);
		
		contactInput = new EditText(activity);
		contactInput.setHint("QQ/手机号码/邮箱");
		contactInput.setHintTextColor(0xff969696);
		LinearLayout.LayoutParams inputParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Weight 1 with a WRAP_CONTENT width lets the contact box take the row's width left after
		// the label and its 10 dp margin.
		inputParams.weight = 1;
		inputParams.leftMargin = DensityUtil.dpToPx(activity, 10);
		contactLayout.addView(contactInput, inputParams);

		Button submitButton = new Button(activity);
		submitButton.setText("提交");
		submitButton.setTextColor(0xffffffff);
		submitButton.setTextSize(18);
		// onClick runs validation and submission only for id 110.
		submitButton.setId(110);
		submitButton.setBackgroundColor(0xff7cb600);
		submitButton.setOnClickListener(this);
		LayoutParams submitParams = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		submitParams.leftMargin = DensityUtil.dpToPx(activity, 20);
		submitParams.rightMargin = DensityUtil.dpToPx(activity, 20);
		submitParams.topMargin = DensityUtil.dpToPx(activity, 14);
		formLayout.addView(submitButton, submitParams);
		

		LinearLayout serviceLayout = new LinearLayout(activity);
		serviceLayout.setOrientation(LinearLayout.HORIZONTAL);
		serviceLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		LayoutParams telPhoneLayoutParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		telPhoneLayoutParams.topMargin = DensityUtil.dpToPx(activity, 14);
		formLayout.addView(serviceLayout, telPhoneLayoutParams);

		TextView serviceTextView = new TextView(activity);
		serviceTextView.setText("客服电话：");
		serviceTextView.setTextSize(18);
		serviceTextView.setTextColor(Color.argb(255, 30, 144, 255));
		serviceTextView.setLayoutParams(new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		serviceLayout.addView(serviceTextView);

		TextView serviceTelPhone = new TextView(activity);
		String tel = SynodexAppService.serviceContact.phone;
		// Wrapping the phone in u tags and passing it through Html.fromHtml draws it underlined;
		// the qq text below is set as plain text.
		tel = "<u>" + tel + "</u>";
		serviceTelPhone.setText(Html.fromHtml(tel));
		serviceTelPhone.setTextSize(18);
		serviceTelPhone.setTextColor(Color.argb(255, 30, 144, 255));
		serviceLayout.addView(
				serviceTelPhone,
				new LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT));

		LinearLayout qqLayout = new LinearLayout(activity);
		qqLayout.setOrientation(LinearLayout.HORIZONTAL);
		qqLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		formLayout.addView(qqLayout,new LayoutParams(LayoutParams.MATCH_PARENT,
						LayoutParams.WRAP_CONTENT));

		TextView qqTextView = new TextView(activity);
		qqTextView.setText("客服QQ：");
		qqTextView.setTextSize(18);
		qqTextView.setTextColor(Color.argb(255, 30, 144, 255));
		qqLayout.addView(qqTextView, new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		TextView qq = new TextView(activity);
		qq.setText(SynodexAppService.serviceContact.qq);
		qq.setTextSize(18);
		qq.setTextColor(Color.argb(255, 30, 144, 255));
		qqLayout.addView(qq, new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	/**
	 * Replaces any earlier listener; passing null stops forwarding.
	 */
	public void setFallbackClickListener(OnClickListener clickListener) {
		fallbackClickListener = clickListener;
	}

	@Override
	public void onClick(View v) {
		// For a submit tap, each failed check shows a toast and breaks out, skipping the fallback;
		// passing every check starts the task and falls into default. Any other id goes straight
		// to default.
		switch (v.getId()) {
		case 110:
			// Only an exactly empty string is rejected; content of spaces alone passes this check.
			if(contentInput.getText().toString().equals("")){
				Toast.makeText(activity, "请在这里写下您的建议和意见……", Toast.LENGTH_SHORT).show();
				break;
			}
			if(contactInput.getText().toString().equals("")){
				Toast.makeText(activity, "请输入您的联系方式", Toast.LENGTH_SHORT).show();
				break;
			}
			Suggestion suggestion = new Suggestion();
			suggestion.content = contentInput.getText().toString();
			// The filter-word check covers the content only and runs before the contact is read.
			if(SynodexAppService.isHasFilterWord(suggestion.content)){
				Toast.makeText(activity, "发送内容的包含敏感字眼,请修改后重新发送", Toast.LENGTH_LONG).show();
				break;
			}
			suggestion.contact = contactInput.getText().toString();
			boolean isLegal = false;
			// Each pattern is tried with Pattern.matches, which must match the whole contact. This
			// one takes 11-digit mobile numbers: 13 then any digit, 15 then any digit but 4, or 18
			// then 0 or 5 to 9, followed by 8 digits; 13812345678 matches, 15412345678 does not.
			String regex = "^((13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$";
			isLegal = Pattern.matches(regex, suggestion.contact);
			
			regex = "^([a-z0-9A-Z]+[-|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
			isLegal=isLegal || Pattern.matches(regex, suggestion.contact);
			
			// Third pattern: 6 to 11 digits not starting with 0, such as 123456; it also accepts
			// an 11-digit number starting 1 to 9 that the mobile pattern turned down, so
			// 15412345678 passes here.
			regex = "[1-9]([0-9]{5,10})";
			isLegal = isLegal || Pattern.matches(regex, suggestion.contact);

			if(isLegal)
			{
				// The request leaves the UI thread here; each valid tap starts its own thread and
				// task.
				new Thread(new FeedbackSubmitTask(this, suggestion)).start();
			}
			else
			{
				Toast.makeText(activity, "联系方式输入有误，请重新输入", Toast.LENGTH_SHORT).show();
				break;
			}
			// after submitting, falls through to the fallback listener

		default:
			if (fallbackClickListener != null) {
				fallbackClickListener.onClick(v);
			}
			break;
		}
	}

}
