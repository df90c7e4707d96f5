/*
 * A single cell of the card type grid: a centred one-line label drawn over a nine-patch
 * background. CardTypeAdapter creates it and sets its text and colour, and CardTypeClickListener
 * recolours it when it is tapped.
 */
package com.synodex.nsdk.recharge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synodex.nsdk.util.DensityUtil;
import com.synodex.nsdk.util.DrawableCache;

/***
 * 充值卡类型选择
 */
@SuppressLint("NewApi")
class CardTypeItemView extends LinearLayout {
    final RechargeFormView form;
    private Context context;
    private TextView label;

    public CardTypeItemView(RechargeFormView form, Context context) {
        super(context);
        this.form = form;
        this.context = context;
        buildView();
    }

    private void buildView() {
        this.setGravity(Gravity.CENTER);
        // The background is loaded with the form's context rather than the one passed in, so
        // form.context must already be set when a cell is built.
        this.setBackgroundDrawable(DrawableCache.getInstance().getNinePatch(this.form.context, "car_type.9.png"));
        label = new TextView(context);
        // Grey is the unselected colour that CardTypeAdapter also uses, so a new cell starts out
        // looking unselected.
        label.setTextColor(0xff999999);
        label.setTextSize(16);
        label.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        label.setSingleLine(true);
        label.setMarqueeRepeatLimit(6);
        // The label wraps its text and keeps a dip2px(10) margin on every side, which sets the
        // cell's minimum size.
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        lp.setMargins(DensityUtil.dip2px(context, 10), DensityUtil.dip2px(context, 10),
                DensityUtil.dip2px(context, 10), DensityUtil.dip2px(context, 10));
        this.addView(label, lp);
    }


    public void setLabel(String text) {
        label.setText(text);
    }

    public void setLabelColor(int color) {
        label.setTextColor(color);
    }
}
