package com.synodex.nsdk.recharge;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.synodex.nsdk.model.PayChannel;

import java.util.List;

/***
 * 充值卡列表适配器
 */
class CardTypeAdapter extends BaseAdapter {
    final RechargeFormView form;
    private Context context;
    /**
     * Entries must be PayChannel objects, or the cast in getView fails.
     */
    private List items;
    /** The card type last tapped; CardTypeClickListener sets it. */
    Object selected;

    /**
     * 用于构造列表适配器
     *
     * @param context 上下文
     * @param items   数据
     */
    public CardTypeAdapter(RechargeFormView form, List items, Context context) {
        this.form = form;
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The item id is simply the position.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewgroup) {
        // Recycled views are reused, so the label text and colour are both set here: the colour
        // marks the card type last tapped.
        CardTypeItemView itemView = (CardTypeItemView) view;
        if (itemView == null) {
            itemView = new CardTypeItemView(this.form, context);
        }
        itemView.setLabel(((PayChannel) items.get(position)).paymentName);
        itemView.setLabelColor(items.get(position) == selected ? 0xff7cb600 : 0xff999999);
        return itemView;
    }
}
