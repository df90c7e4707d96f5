package com.synodex.nsdk.recharge;

import android.view.View;
import android.widget.AdapterView;

import com.synodex.nsdk.model.PayChannelList;

import java.util.List;

/**
 * 充值卡选择
 */
class CardTypeClickListener implements AdapterView.OnItemClickListener {
    boolean active;
    final RechargeFormView form;
    private List items;
    CardTypeItemView selectedView;

    public CardTypeClickListener(RechargeFormView form, List items) {
        this.form = form;
        active = true;
        this.items = items;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int pos, long id) {
        // Only the previously tapped view is reset to grey, so at most one label shows the
        // selected colour.
        if (selectedView != null) {
            selectedView.setLabelColor(0xff999999);
        }
        CardTypeItemView helper = (CardTypeItemView) view;
        helper.setLabelColor(0xff7cb600);
        selectedView = helper;
        // The channel is looked up by grid position, so items must be the same list, in the same
        // order, that the adapter shows.
        form.controller.setSelectedChannel((PayChannelList) items.get(pos));
    }
}
