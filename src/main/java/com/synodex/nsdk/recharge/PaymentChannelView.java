/*
 * Builds one payment channel row. The row is a vertical layout: a horizontal container on a
 * nine-patch background holds an icon area, a title area and a check box area with weights 1, 4
 * and 1, and a divider sits below it. The icon, title, check box and divider are kept in fields so
 * PaymentChannelAdapter can fill them in on each bind.
 */
package com.synodex.nsdk.recharge;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synodex.nsdk.util.DensityUtil;
import com.synodex.nsdk.util.DrawableCache;

public class PaymentChannelView extends LinearLayout {
    final PayChannelListView channelListView;
    public ImageView iconView;
    public TextView titleView;
    public View divider;
    CheckBox checkBox;

    public PaymentChannelView(PayChannelListView channelListView, Context context) {
        super(context);
        this.channelListView = channelListView;
        buildLayout();
    }

    /**
     * Called once from the constructor. Calling it again would append a second set of children to
     * the row.
     */
    public void buildLayout() {
        setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        setOrientation(LinearLayout.VERTICAL);
        // Child views are built with the list view's context, not the constructor's, so
        // channelListView.context must already be set when a row is created.
        LinearLayout container = new LinearLayout(channelListView.context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        container.setBackgroundDrawable(DrawableCache.getInstance().getNinePatch(channelListView.context, "charge_list_backgroud.9.png"));
        addView(container);
        // Zero width plus a weight makes the three areas share the space left after margins in a
        // 1:4:1 ratio. For example, 600px of free space gives 100, 400 and 100.
        LayoutParams contentParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
        LinearLayout content = new LinearLayout(channelListView.context);
        contentParams.weight = 1;
        content.setOrientation(LinearLayout.HORIZONTAL);
        content.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        contentParams.leftMargin = DensityUtil.dip2px(channelListView.context, 20);
        container.addView(content, contentParams);
        iconView = new ImageView(channelListView.context);
        LayoutParams iconParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        iconParams.rightMargin = DensityUtil.dip2px(channelListView.context, 5);
        iconParams.topMargin = DensityUtil.dip2px(channelListView.context, 5);
        iconParams.bottomMargin = DensityUtil.dip2px(channelListView.context, 5);
        content.addView(iconView, iconParams);


        LinearLayout titleViewContainer = new LinearLayout(channelListView.context);
        titleViewContainer.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        // Full height lets the title be centred vertically against the icon area's height.
        LayoutParams titleViewContainerParams = new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        titleViewContainerParams.weight = 4;
        container.addView(titleViewContainer, titleViewContainerParams);
        titleView = new TextView(channelListView.context);
        titleView.setTextColor(Color.BLACK);
        titleView.setTextSize(14);
        titleView.setSingleLine(true);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleViewContainer.addView(titleView, titleParams);

        LinearLayout checkBoxContainer = new LinearLayout(this.channelListView.context);
        checkBoxContainer.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        LayoutParams checkBoxContainerParams = new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        checkBoxContainerParams.weight = 1;
        container.addView(checkBoxContainer, checkBoxContainerParams);
        // A StateListDrawable uses the first state that matches, so checked comes first. Otherwise
        // a checked box, which is also enabled, would match the enabled entry and show the
        // unselected image.
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{android.R.attr.state_checked}, DrawableCache.getInstance().getDrawable(channelListView.context, "charge_money_select.png"));
        stateListDrawable.addState(new int[]{android.R.attr.state_enabled}, DrawableCache.getInstance().getDrawable(channelListView.context, "charge_money_unselect.png"));
        checkBox = new CheckBox(channelListView.context);
        checkBox.setButtonDrawable(stateListDrawable);
        checkBox.setChecked(false);
        // A child that can be clicked or focused takes the touch away from its list row. Turning
        // both off lets a tap reach the row's item click.
        checkBox.setClickable(false);
        checkBox.setFocusable(false);
        LayoutParams checkBoxParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        checkBoxParams.rightMargin = DensityUtil.dip2px(channelListView.context, 20);
        checkBoxContainer.setGravity(Gravity.CENTER);
        checkBox.setGravity(Gravity.CENTER);
        checkBoxContainer.addView(checkBox, checkBoxParams);

        // 分割线
        divider = new View(channelListView.context);
        // Colour 0 is fully transparent, so the divider shows only as a blank gap.
        divider.setBackgroundColor(0);
        // The height is 5 raw pixels and, unlike the margins, is not passed through dip2px.
        LayoutParams dividerParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 5);
        addView(divider, dividerParams);
    }
}
