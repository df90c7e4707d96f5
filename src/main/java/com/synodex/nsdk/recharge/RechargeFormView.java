/*
 * Builds the recharge card payment form. From top to bottom it shows a face value bar with a
 * dropdown arrow, a grid of card types taken from the controller's channel list, inputs for the
 * card number, password and amount, an explanation link, a confirm button and an optional tip
 * panel. The constructor parses the tips JSON before it builds the views, because the tip panel
 * depends on the result. The host then calls setClickListener to wire the confirm button and the
 * dropdown, may call setAmount, and calls buildOrder to check the inputs and copy them into a
 * ChargeData2. The controller's mode decides whether the amount can be typed and whether the
 * dropdown responds.
 */
package com.synodex.nsdk.recharge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputFilter.LengthFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.synodex.nsdk.charge.ChargeController;
import com.synodex.nsdk.model.ChargeData2;
import com.synodex.nsdk.util.DensityUtil;
import com.synodex.nsdk.util.DrawableCache;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充值卡支付
 */
public class RechargeFormView extends LinearLayout {
    /**
     * Shared with child views. ExplainClickListener casts it to Activity, and CardTypeItemView
     * loads its background with it.
     */
    public Context context;
    /**
     * Provides the channel list and the mode, and receives the card type chosen in the grid.
     */
    public ChargeController controller;
    /**
     * Set by parseTips from key "a". It stays null when tips are empty or cannot be parsed.
     */
    String explainHtml;
    /**
     * Set by parseTips from key "b". A non-empty value is the only thing that adds the tip panel.
     */
    String tipHtml;
    /**
     * Only stored here; setClickListener attaches it to the views.
     */
    public View.OnClickListener clickListener; // 确定充值点击事件
    public Button confirmButton; // 确定充值按钮
    /**
     * buildOrder parses this text as the card's face value.
     */
    public TextView faceValueView; // 面值text
    public ImageView arrowView; // 面值下拉箭头
    public LinearLayout dropdownContainer; // 包裹下拉箭头的linear
    public EditText cardNumberEdit; // 充值卡卡号输入
    public EditText passwordEdit; // 充值卡卡密输入
    /**
     * Editable only when the controller's mode is 1.
     */
    public EditText amountEdit; // 金额充值输入框


    /**
     * @param tips 渠道提示
     */
    public RechargeFormView(Context context, String tips, ChargeController controller) {
        super(context);
        this.context = context;
        this.controller = controller;
        // Must come before buildForm, which reads tipHtml and explainHtml to decide on the tip
        // panel.
        parseTips(tips);
        buildForm(); // 构建UI视图
    }

    @SuppressLint("NewApi")
    public void buildForm() {
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setPadding(DensityUtil.dip2px(context, 30), 0, DensityUtil.dip2px(context, 30), 0);
        /**
         * 面值部分
         */
        // 充值面额标题栏
        LinearLayout faceValueTitleContainer = new LinearLayout(context);
        faceValueTitleContainer.setOrientation(LinearLayout.HORIZONTAL);
        faceValueTitleContainer.setBackgroundDrawable(DrawableCache.getInstance().createShapeDrawable(
                0xff56bdd0, 0xff56bdd0, 0, 7));
        faceValueTitleContainer.setGravity(Gravity.CENTER);
        faceValueTitleContainer.setPadding(DensityUtil.dip2px(context, 5),
                DensityUtil.dip2px(context, 10), DensityUtil.dip2px(context, 5), DensityUtil.dip2px(context, 10));
        LayoutParams faceValueParam = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Sets the gaps between the face value bar and the elements above and below it.
        faceValueParam.topMargin = DensityUtil.dip2px(context, 20);
        faceValueParam.bottomMargin = DensityUtil.dip2px(context, 10);
        addView(faceValueTitleContainer, faceValueParam);
        // 面值
        TextView faceValueTitle = new TextView(context);
        faceValueTitle.setText("面值：");
        faceValueTitle.setTextSize(18);
        faceValueTitle.setTextColor(Color.WHITE);
        faceValueTitleContainer.addView(faceValueTitle, new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // 面值text的相对布局
        RelativeLayout faceValueContainer = new RelativeLayout(context);
        faceValueContainer.setGravity(Gravity.CENTER_VERTICAL);
        faceValueTitleContainer.addView(faceValueContainer, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // 面值text
        faceValueView = new TextView(context);
        // Starts at 50. That is the face value buildOrder checks against unless something replaces
        // this text.
        faceValueView.setText("50");
        faceValueView.setTextSize(18);
        faceValueView.setTextColor(Color.WHITE);
        faceValueView.setBackgroundDrawable(null);
        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        faceValueContainer.addView(faceValueView, textParams);
        // 面值后面的箭头
        arrowView = new ImageView(context);
        arrowView.setId(30004);
        arrowView.setBackgroundDrawable(DrawableCache.getInstance().getDrawable(context, "money_pull_down.png"));
        dropdownContainer = new LinearLayout(context);
        dropdownContainer.setId(30004);
        // The arrow is as wide as its image and as tall as its container.
        LayoutParams arrowParam = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        arrowParam.leftMargin = DensityUtil.dip2px(context, 15);
        arrowParam.rightMargin = DensityUtil.dip2px(context, 15);
        dropdownContainer.addView(arrowView, arrowParam);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Pins the arrow to the right edge, across from the face value text pinned to the left.
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        faceValueContainer.addView(dropdownContainer, params);

        GridView gridView = new GridView(context);
        // There is one column per channel, so every card type sits in a single row.
        gridView.setNumColumns(controller.getChannelList().size()); // 一行显示多少
        // The adapter and the click listener get the same list, so the pos that reaches the
        // listener indexes the same item the adapter drew.
        gridView.setAdapter(new CardTypeAdapter(this, controller.getChannelList(), context));
        gridView.setOnItemClickListener(new CardTypeClickListener(this, controller.getChannelList()));
        // A transparent selector means the label colour is the only sign of which card type is
        // selected.
        gridView.setSelector(android.R.color.transparent);
        addView(gridView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        /**
         * 卡号部分
         */
        // 卡号输入栏
        LinearLayout cardNumberContainer = new LinearLayout(context);
        cardNumberContainer.setOrientation(LinearLayout.HORIZONTAL);
        cardNumberContainer.setPadding(DensityUtil.dip2px(context, 5), DensityUtil.dip2px(context, 10),
                DensityUtil.dip2px(context, 5), DensityUtil.dip2px(context, 10));
        // Each input row has the same nine-patch background and a 10 bottom margin, which keeps
        // the three rows evenly spaced.
        cardNumberContainer.setBackgroundDrawable(DrawableCache.getInstance().getNinePatch(context,
                "num_pas_back.9.png"));
        LayoutParams cardNumberContainerParam = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        cardNumberContainerParam.bottomMargin = DensityUtil.dip2px(context, 10);
        addView(cardNumberContainer, cardNumberContainerParam);

        TextView txtCardNumber = new TextView(context);
        txtCardNumber.setText("卡  号：");
        txtCardNumber.setTextSize(18);
        txtCardNumber.setTextColor(0xff5b5b5b);
        LayoutParams txtCardNumberParam = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        txtCardNumberParam.leftMargin = DensityUtil.dip2px(context, 5);
        cardNumberContainer.addView(txtCardNumber, txtCardNumberParam);

        cardNumberEdit = new EditText(context);
        cardNumberEdit.setHint("请输入充值卡帐号");
        // Opens a numeric keyboard. The filter below caps the card number at 17 characters.
        cardNumberEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        cardNumberEdit.setSingleLine();
        cardNumberEdit.setTextSize(18);
        cardNumberEdit.setHintTextColor(Color.LTGRAY);
        cardNumberEdit.setFilters(new InputFilter[] {new LengthFilter(17)});
        cardNumberEdit.setBackgroundDrawable(null);
        LayoutParams cardNumberEditParam = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        cardNumberContainer.addView(cardNumberEdit, cardNumberEditParam);

        /**
         * 密码 部分
         */
        // 密码输入栏
        LinearLayout passwordContainer = new LinearLayout(context);
        passwordContainer.setOrientation(LinearLayout.HORIZONTAL);
        passwordContainer.setPadding(DensityUtil.dip2px(context, 5), DensityUtil.dip2px(context, 10),
                DensityUtil.dip2px(context, 5), DensityUtil.dip2px(context, 10));
        passwordContainer.setBackgroundDrawable(DrawableCache.getInstance().getNinePatch(context,
                "num_pas_back.9.png"));
        LayoutParams passwordParam = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        passwordParam.bottomMargin = DensityUtil.dip2px(context, 10);
        addView(passwordContainer, passwordParam);

        TextView txtPassword = new TextView(context);
        txtPassword.setText("密  码：");
        txtPassword.setTextSize(18);
        txtPassword.setTextColor(0xff5b5b5b);
        LayoutParams passwordLabelParam = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        passwordLabelParam.leftMargin = DensityUtil.dip2px(context, 5);
        passwordContainer.addView(txtPassword, passwordLabelParam);

        passwordEdit = new EditText(context);
        passwordEdit.setHint("请输入充值卡密码");
        passwordEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        passwordEdit.setSingleLine();
        passwordEdit.setTextSize(18);
        passwordEdit.setHintTextColor(Color.LTGRAY);
        // Caps the password at 21 characters.
        passwordEdit.setFilters(new InputFilter[] {new LengthFilter(21)});
        passwordEdit.setBackgroundDrawable(null);
        LayoutParams passwordEdParam = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        passwordContainer.addView(passwordEdit, passwordEdParam);

        /**
         * 金额部分
         */
        LinearLayout amountContainer = new LinearLayout(context);
        amountContainer.setOrientation(LinearLayout.HORIZONTAL);
        amountContainer.setPadding(DensityUtil.dip2px(context, 5), DensityUtil.dip2px(context, 10),
                DensityUtil.dip2px(context, 5), DensityUtil.dip2px(context, 10));
        amountContainer.setBackgroundDrawable(DrawableCache.getInstance().getNinePatch(context,
                "num_pas_back.9.png"));
        LayoutParams amountParam = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        amountParam.bottomMargin = DensityUtil.dip2px(context, 10);
        addView(amountContainer, amountParam);

        TextView txtAmount = new TextView(context);
        txtAmount.setText("金  额：");
        txtAmount.setTextSize(18);
        txtAmount.setTextColor(0xff5b5b5b);
        LayoutParams amountLabelParam = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        amountLabelParam.leftMargin = DensityUtil.dip2px(context, 5);
        amountContainer.addView(txtAmount, amountLabelParam);

        amountEdit = new EditText(context);
        amountEdit.setHint("请输入充值金额");
        amountEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Four digits allow at most 9999, so amount * 100 in buildOrder is at most 999900 and fits
        // in an int.
        amountEdit.setFilters(new InputFilter[] {new LengthFilter(4)});
        amountEdit.setSingleLine();
        amountEdit.setTextSize(18);
        amountEdit.setHintTextColor(Color.LTGRAY);
        amountEdit.setBackgroundDrawable(null);
        // Only in mode 1 can the user type an amount. In any other mode the field is disabled and
        // gets its value only through setAmount.
        if (controller.getMode() == 1) {
            amountEdit.setFocusable(true);
            amountEdit.setEnabled(true);
        } else {
            amountEdit.setFocusable(false);
            amountEdit.setEnabled(false);
        }
        LayoutParams amountEditParam = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        amountContainer.addView(amountEdit, amountEditParam);
        // 充值卡说明
        RelativeLayout amountExplainContainer = new RelativeLayout(context);
        addView(amountExplainContainer, new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));

        TextView explain = new TextView(context);
        // The underline makes the plain TextView look like a link. The listener below handles the
        // tap.
        explain.setText(Html.fromHtml("<u>充值卡说明</u>"));
        explain.setTextSize(16);
        explain.setTextColor(0xff5b5b5b);

        explain.setOnClickListener(new ExplainClickListener(this));

        RelativeLayout.LayoutParams explainLinkParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        explainLinkParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        amountExplainContainer.addView(explain, explainLinkParams);

        confirmButton = new Button(context);
        confirmButton.setId(30002);
        // The confirm button is filled with the same green that marks the selected card type.
        confirmButton.setBackgroundDrawable(DrawableCache.getInstance().createButtonDrawable(context, 0xff7cb600, 0xff7cb600, 7));
        confirmButton.setText("确定充值");
        confirmButton.setTextSize(18);
        confirmButton.setTextColor(Color.WHITE);
        LayoutParams confirmChargeParam = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        confirmChargeParam.topMargin = DensityUtil.dip2px(context, 20);
        confirmChargeParam.bottomMargin = DensityUtil.dip2px(context, 20);
        addView(confirmButton, confirmChargeParam);

        // 充值卡提示文案
        LinearLayout chargeExplainContainer = new LinearLayout(context);
        chargeExplainContainer.setOrientation(LinearLayout.VERTICAL);
        chargeExplainContainer.setBackgroundDrawable(DrawableCache.getInstance().getNinePatch(context,
                "chargebackgrd2.9.png"));
        chargeExplainContainer.setPadding(DensityUtil.dip2px(context, 5), DensityUtil.dip2px(context, 5),
                DensityUtil.dip2px(context, 10), DensityUtil.dip2px(context, 5));
        LayoutParams explainParam = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        explainParam.bottomMargin = DensityUtil.dip2px(context, 15);
        explainParam.topMargin = DensityUtil.dip2px(context, 15);

        // The panel is added only when tipHtml has text. The explain text inside it is filled only
        // if explainHtml also has text, so an explainHtml on its own shows nothing.
        if (!TextUtils.isEmpty(tipHtml)) {
            addView(chargeExplainContainer, explainParam);

            TextView txtExplain = new TextView(context);
            txtExplain.setGravity(Gravity.CENTER_HORIZONTAL);
            txtExplain.setTextSize(16);
            txtExplain.setPadding(0, DensityUtil.dip2px(context, 3), DensityUtil.dip2px(context, 8),
                    DensityUtil.dip2px(context, 5));
            LayoutParams explainTextParam = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            explainTextParam.leftMargin = DensityUtil.dip2px(context, 5);
            if (!TextUtils.isEmpty(explainHtml)) {
                txtExplain.setText(Html.fromHtml(explainHtml));
            }
            chargeExplainContainer.addView(txtExplain, explainTextParam);

            TextView tipsTxt = new TextView(context);
            // -2 is the value of WRAP_CONTENT for both width and height.
            LayoutParams tipsTxtParam = new LayoutParams(-2, -2);
            tipsTxtParam.topMargin = DensityUtil.dip2px(context, 5);
            tipsTxtParam.leftMargin = DensityUtil.dip2px(context, 10);
            tipsTxt.setText(Html.fromHtml(tipHtml));
            tipsTxt.setTextSize(14);
            chargeExplainContainer.addView(tipsTxt, tipsTxtParam);
        }
    }

    /**
     * 解析渠道提示
     */
    public void parseTips(String tips) {
        // Null or empty tips leave both fields null. TextUtils.isEmpty treats null as empty, so no
        // tip panel is added.
        if (tips == null || "".equals(tips)){
            return;
        }
        try {
            JSONObject object = new JSONObject(tips);
            // isNull is true both for a missing key and for a JSON null, and either gives "". For
            // example, {"a":" x ","b":null} gives explainHtml "x" and tipHtml "".
            this.explainHtml = object.isNull("a") ? "" : object.getString("a").trim();
            this.tipHtml = object.isNull("b") ? "" : object.getString("b").trim();
        } catch (JSONException e) {
        }
    }


    public void setAmount(String amount) {
        // Null or empty input is ignored, and the current text is kept. The text is set even when
        // the field is disabled.
        if (!TextUtils.isEmpty(amount)) {
            amountEdit.setText(amount);
        }
    }

    /**
     * 构建充值订单
     */
    public ChargeData2 buildOrder(ChargeData2 order) {
        // Zero marks a value that could not be parsed. The checks below treat an amount of zero as
        // missing.
        int amount = 0;
        int faceValue = 0;
        try {
            // The amount is parsed first, so a bad amount skips the face value parse and leaves
            // both at 0. A good amount with bad face text leaves faceValue 0, which then fails the
            // face value check.
            amount = Integer.parseInt(amountEdit.getText().toString());
            faceValue = Integer.parseInt(faceValueView.getText().toString());
        } catch (Exception e) {
        }
        String cardNumber = cardNumberEdit.getText().toString();
        String password = passwordEdit.getText().toString();
        // The checks run in this order: card number, password, amount, then face value. Only the
        // first one that fails shows a toast. For example, amount 60 with face value 50 fails the
        // last check.
        if (TextUtils.isEmpty(cardNumber)) {
            Toast.makeText(context, "请输入充值卡号", Toast.LENGTH_SHORT).show();
            order = null;
        } else if (TextUtils.isEmpty(password)) {
            Toast.makeText(context, "请输入充值密码", Toast.LENGTH_SHORT).show();
            order = null;
        } else if (amount == 0) {
            Toast.makeText(context, "请正确填写充值金额", Toast.LENGTH_SHORT).show();
            order = null;
        } else if (faceValue < amount) {
            Toast.makeText(context, "卡面额小于充值金额，请选择正确卡面额", Toast.LENGTH_SHORT).show();
            order = null;
        } else {
            // The amount is typed in yuan and stored in fen; the fee is the card face value in yuan.
            order.money = amount * 100;
            order.yeepayAccount = cardNumber;
            order.yeepayPwd = password;
            order.yeepayFee = faceValue;
        }
        // Returns null if any check failed. Otherwise it returns the same object that was passed
        // in, now filled in.
        return order;
    }


    /**
     * Must run after buildForm, which the constructor already calls, because it uses confirmButton
     * and dropdownContainer. One listener gets clicks from both views, so it must use the clicked
     * view to tell them apart.
     */
    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        confirmButton.setOnClickListener(clickListener);
        // In mode 1 the dropdown is not wired, so tapping it does nothing.
        if (controller.getMode() != 1) {
            dropdownContainer.setOnClickListener(clickListener);
        }
    }
}
