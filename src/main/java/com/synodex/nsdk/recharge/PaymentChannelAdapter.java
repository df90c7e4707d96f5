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
    final PayChannelListView dialog;

    /**
     * Rows are read from dialog.items, not from this list, so both need the same entries in the
     * same order for the row count and the content to agree.
     */
    public PaymentChannelAdapter(PayChannelListView dialog, List list) {
        this.dialog = dialog;
        items = list;
    }

    @Override
    protected View createItemView(int position, View view, ViewGroup viewgroup) {
        // A recycled row is reused as it is, so every field below must be set on every call. A
        // view not made by this adapter would fail the cast.
        PaymentChannelView channelView = (PaymentChannelView) view;
        if (view == null)
            channelView = new PaymentChannelView(dialog, dialog.context);

        channelView.titleView.setText(((PayChannel) dialog.items.get(position)).paymentName);
        int paymentId = ((PayChannel) dialog.items.get(position)).paymentId;
        boolean selected = ((PayChannel) dialog.items.get(position)).selected;
        boolean lastPosition = position == dialog.items.size() - 1;
        // 设置logo的背景图片
        if (paymentId == 13) { // 支付宝
            channelView.iconView.setBackgroundDrawable(DrawableCache.getInstance().getDrawable(dialog.context, "zhifubao.png"));
        } else if (paymentId == 15) { // 银联
            channelView.iconView.setBackgroundDrawable(DrawableCache.getInstance().getDrawable(dialog.context, "yinlian.png"));
        } else if (paymentId == 14) { // 财付通
            channelView.iconView.setBackgroundDrawable(DrawableCache.getInstance().getDrawable(dialog.context, "caifutong.png"));
        } else if (paymentId == 3) { // 移动
            channelView.iconView.setBackgroundDrawable(DrawableCache.getInstance().getDrawable(dialog.context, "yidong.png"));
        } else if (paymentId == 6) { // 联通
            channelView.iconView.setBackgroundDrawable(DrawableCache.getInstance().getDrawable(dialog.context, "liangtong.png"));
        } else if (paymentId == 17) { // 话费
            channelView.iconView.setBackgroundDrawable(DrawableCache.getInstance().getDrawable(dialog.context, "huafei.png"));
        } else if (paymentId == 26) {
            channelView.iconView.setBackgroundDrawable(DrawableCache.getInstance().getDrawable(dialog.context, "charge_payafter.png"));
        } else if (paymentId == 23 || paymentId == 24 || paymentId == 25) { // 充值卡
            channelView.iconView.setBackgroundDrawable(DrawableCache.getInstance().getDrawable(dialog.context, "charge_newcard.png"));
            channelView.titleView.setText("充值卡");
        } else if (paymentId == 50 || paymentId == 52) { // 微信
            channelView.iconView.setBackgroundDrawable(DrawableCache.getInstance().getDrawable(dialog.context, "weixin.png"));
        } else { // An id not matched above gets no icon, so a recycled row drops the one it had.
            channelView.iconView.setBackgroundDrawable(null);
        }
        channelView.checkBox.setChecked(selected);
        // INVISIBLE keeps the divider's 5 px of space on the last row. GONE would remove it.
        channelView.divider.setVisibility(
                lastPosition ? View.INVISIBLE : View.VISIBLE);
        return channelView;
    }

}
