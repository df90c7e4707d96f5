/*
 * Builds its layout in code: a title, a vertical container that addItem fills, and a confirm and a
 * cancel button of equal width. setListener must be called before show for the choice to reach
 * anyone. Without a listener, both buttons still close the dialog, though confirm only does so
 * once the amount is valid. The price passed on is the sum in fen of every added row.
 */
package com.fy.simplesdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fy.simplesdk.util.StateDrawableFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for the amount of an order without a fixed price. Confirm hands the amount (fen) to the
 * listener; an empty or zero amount is refused with a toast and the dialog stays.
 */
public class PayConfirmDialog extends Dialog {

    /**
     * Each method runs after dismiss has already been called on the dialog; confirm calls
     * onConfirm only when the total is positive.
     */
    public interface OnConfirmListener {
        void onConfirm(int price);

        void onCancel();
    }

    private final Activity activity;
    private final LinearLayout itemLayout;
    /**
     * Kept next to itemLayout so confirm can read each row without walking the view tree.
     */
    private final List<DialogItem> items = new ArrayList<DialogItem>();
    /**
     * May be null; both buttons check before calling it.
     */
    private OnConfirmListener listener;

    public PayConfirmDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancelable, so the back key and outside taps do not close it; only the two buttons
        // end the dialog.
        setCancelable(false);

        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(20, 20, 20, 20);
        TextView title = new TextView(activity);
        title.setText("请输入充值金额");
        title.setTextColor(Color.BLACK);
        root.addView(title);
        itemLayout = new LinearLayout(activity);
        itemLayout.setOrientation(LinearLayout.VERTICAL);
        root.addView(itemLayout);

        LinearLayout buttons = new LinearLayout(activity);
        Button confirm = createButton("确定");
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
        Button cancel = createButton("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss comes first, so the listener runs with the dialog already closing.
                dismiss();
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        buttons.addView(confirm, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);
        setContentView(root);
    }

    private Button createButton(String text) {
        Button button = new Button(activity);
        button.setText(text);
        button.setTextColor(Color.BLACK);
        button.setBackgroundDrawable(StateDrawableFactory.createStateDrawable(0xFFFF9900, Color.WHITE, 8, 2));
        return button;
    }

    public void setListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    public void addItem(DialogItem item) {
        items.add(item);
        itemLayout.addView(item);
    }

    /**
     * An invalid total keeps the dialog open, so the user can correct the amount and press confirm
     * again.
     */
    private void confirm() {
        int price = 0;
        for (DialogItem item : items) {
            // Rows are added together; with one row, typing 30 gives 3000.
            price += item.getAmount();
        }
        // Empty or non-numeric text gives 0, and an overflowed negative row also fails here, so
        // onConfirm never receives a price below 1.
        if (price <= 0) {
            Toast.makeText(activity, "请输入金额", Toast.LENGTH_SHORT).show();
            return;
        }
        dismiss();
        if (listener != null) {
            listener.onConfirm(price);
        }
    }
}
