/*
 * Binds payment channel rows for a list, reusing PaymentChannelView rows when the list hands one
 * back. Each bind sets every part of the row again: the title from paymentName, an icon chosen by
 * paymentId, the check mark from the model's selected flag, and whether the divider shows. Setting
 * every field each time is what stops a recycled row from keeping the state of the row it showed
 * before.
 */
package com.synodex.nsdk.recharge;

import android.view.View;
import android.view.ViewGroup;

import com.synodex.nsdk.adapter.BaseListAdapter;
import com.synodex.nsdk.model.PayChannel;
import com.synodex.nsdk.util.DrawableCache;

import java.util.List;

/**
 * 充值渠道列表
 */
public class PaymentChannelAdapter extends BaseListAdapter {
    /**
     * Supplies the context for new rows and the items that each row reads.
     */
    final PayChannelListView channelListView;

    /**
     * Rows are read from channelListView.items, not from this list, so both need the same entries
     * in the same order for the row count and the content to agree.
     */
    public PaymentChannelAdapter(PayChannelListView channelListView, List list) {
        this.channelListView = channelListView;
        items = list;
    }

    @Override
    protected View createItemView(int position, View view, ViewGroup viewgroup) {
        // A recycled view must be a PaymentChannelView, or this cast fails. When view is null,
        // channelView stays null until the next line builds a new row.
        PaymentChannelView channelView = (PaymentChannelView) view;
        if (view == null)
            channelView = new PaymentChannelView(channelListView, channelListView.context);

        channelView.titleView.setText(((PayChannel) channelListView.items.get(position)).paymentName);
        int paymentId = ((PayChannel) channelListView.items.get(position)).paymentId;
        boolean selected = ((PayChannel) channelListView.items.get(position)).selected;
        // With three items, only position 2 counts as the last, so only that row hides its
        // divider.
        boolean lastPosition = position == channelListView.items.size() - 1;
        // 设置logo的背景图片
        if (paymentId == 13) { // 支付宝
            channelView.iconView.setBackgroundDrawable(DrawableCache.getInstance().getDrawable(channelListView.context, "zhifubao.png"));
        } else if (paymentId == 15) { // 银联
            channelView.iconView.setBackgroundDrawable(DrawableCache.getInstance().getDrawable(channelListView.context, "yinlian.png"));
        } else if (paymentId == 14) { // 财付通
            channelView.iconView.setBackgroundDrawable(DrawableCache.getInstance().getDrawable(channelListView.context, "caifutong.png"));
        } else if (paymentId == 3) { // 移动
            channelView.iconView.setBackgroundDrawable(DrawableCache.getInstance().getDrawable(channelListView.context, "yidong.png"));
        } else if (paymentId == 6) { // 联通
            channelView.iconView.setBackgroundDrawable(DrawableCache.getInstance().getDrawable(channelListView.context, "liangtong.png"));
        } else if (paymentId == 17) { // 话费
            channelView.iconView.setBackgroundDrawable(DrawableCache.getInstance().getDrawable(channelListView.context, "huafei.png"));
        } else if (paymentId == 26) {
            channelView.iconView.setBackgroundDrawable(DrawableCache.getInstance().getDrawable(channelListView.context, "charge_payafter.png"));
        } else if (paymentId == 23 || paymentId == 24 || paymentId == 25) { // 充值卡
            channelView.iconView.setBackgroundDrawable(DrawableCache.getInstance().getDrawable(channelListView.context, "charge_newcard.png"));
            // All three card ids share one fixed title, which replaces the paymentName set above.
            // Because the title is set again on each bind, a recycled row still gets its own name
            // back.
            channelView.titleView.setText("充值卡");
        } else if (paymentId == 50 || paymentId == 52) { // 微信
            channelView.iconView.setBackgroundDrawable(DrawableCache.getInstance().getDrawable(channelListView.context, "weixin.png"));
        } else { // An id not matched above gets no icon, so a recycled row drops the one it had.
            channelView.iconView.setBackgroundDrawable(null);
        }
        // The check box ignores taps, so its state comes only from the model's selected flag on
        // each bind.
        channelView.checkBox.setChecked(selected);
        // INVISIBLE still takes up the divider's 5px, so the last row is the same height as the
        // others.
        channelView.divider.setVisibility(
                lastPosition ? View.INVISIBLE : View.VISIBLE);
        return channelView;
    }

}
