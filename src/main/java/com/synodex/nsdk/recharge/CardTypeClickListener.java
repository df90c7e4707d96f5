package com.synodex.nsdk.recharge;

import android.view.View;
import android.widget.AdapterView;

import com.synodex.nsdk.model.PayChannel;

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
        // The previously tapped view is reset to grey, and the adapter redraws the labels from
        // the tapped item, as selectedView may since have been recycled for another position.
        if (selectedView != null) {
            selectedView.setLabelColor(0xff999999);
        }
        CardTypeItemView itemView = (CardTypeItemView) view;
        itemView.setLabelColor(0xff7cb600);
        selectedView = itemView;
        ((CardTypeAdapter) parent.getAdapter()).selected = items.get(pos);
        ((CardTypeAdapter) parent.getAdapter()).notifyDataSetChanged();
        // The channel is looked up by grid position, so items must be the same list, in the same
        // order, that the adapter shows.
        form.controller.setSelectedChannel((PayChannel) items.get(pos));
    }
}
