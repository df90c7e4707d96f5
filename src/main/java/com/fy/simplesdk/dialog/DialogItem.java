/*
 * One horizontal row of a fixed label and an EditText that accepts digits only. PayConfirmDialog
 * adds rows through addItem and adds up getAmount over all of them.
 */
package com.fy.simplesdk.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The amount row of PayConfirmDialog: a label and a number field in yuan.
 */
public class DialogItem extends LinearLayout {

    final EditText amountEdit;

    public DialogItem(Activity activity) {
        super(activity);
        setOrientation(HORIZONTAL);
        TextView label = new TextView(activity);
        label.setText("充值金额(元):");
        label.setTextColor(Color.BLACK);
        addView(label);
        amountEdit = new EditText(activity);
        amountEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        amountEdit.setHint("输入金额");
        // Width 0 with weight 1 lets the field take all the space the label leaves.
        addView(amountEdit, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    /**
     * The amount in fen, 0 when the field is empty or not a number.
     */
    int getAmount() {
        try {
            // Converts yuan to fen by multiplying by 100, so "25" gives 2500. Text too long for an
            // int throws and reads as 0. Anything above 21474836 yuan wraps to a negative value
            // after the multiplication.
            return Integer.parseInt(amountEdit.getText().toString().trim()) * 100;
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
