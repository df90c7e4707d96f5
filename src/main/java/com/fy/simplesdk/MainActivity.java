/*
 * Demo screen for SimpleSdk, built in code. onCreate lays out six buttons with ids 1 to 6, a
 * status text, an amount field and a pay status text, then starts SimpleSdk.doInit. onClick
 * switches on the button id to call login, two kinds of pay, role upload, valid-user submission or
 * exit. Each of these builds fixed sample data or reads the amount field. The lifecycle overrides
 * forward each event to the same SimpleSdk instance.
 */
package com.fy.simplesdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

public class MainActivity extends Activity implements View.OnClickListener {

    private static String tag = MainActivity.class.getSimpleName();
    TextView loginStatusView;
    private TextView payStatusView;
    /** 输入充值金额 */
    private EditText amountInput;

    /**
     * These are null until assigned; every PayInfo built in onClick takes them as they stand.
     */
    String userId;
    String userName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.d(this, "excute");

        // Root layout: a black LinearLayout holding a ScrollView, which holds a vertical
        // LinearLayout where the controls are stacked in the order they are added.
        float density = MainActivity.this.getResources().getDisplayMetrics().density;
        LinearLayout rootLayout = new LinearLayout(MainActivity.this);
        LinearLayout.LayoutParams matchWidthWrapHeight = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        rootLayout.setBackgroundColor(Color.BLACK);
        ScrollView scrollView = new ScrollView(MainActivity.this);

        rootLayout.addView(scrollView, matchWidthWrapHeight);

        LinearLayout contentLayout = new LinearLayout(MainActivity.this);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(contentLayout, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);

        Button btn_login = new Button(MainActivity.this);
        // The view ids 1 to 6 set here are the case labels in onClick, so changing one means
        // changing both.
        btn_login.setId(1);
        btn_login.setOnClickListener(this);
        btn_login.setText("登录");
        contentLayout.addView(btn_login);
        loginStatusView = new TextView(this);
        contentLayout.addView(loginStatusView);

        Button btn_pay = new Button(MainActivity.this);
        btn_pay.setId(2);
        btn_pay.setOnClickListener(this);
        btn_pay.setText("充值(可修改)");
        contentLayout.addView(btn_pay);
        amountInput = new EditText(this);
        amountInput.setTextSize(15);
        // A number input type, so the field asks for digits only; button 3 reads it.
        amountInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        amountInput.setHint("输入金额");
        contentLayout.addView(amountInput);

        Button btn_fixed_pay = new Button(MainActivity.this);
        btn_fixed_pay.setId(3);
        btn_fixed_pay.setOnClickListener(this);
        btn_fixed_pay.setText("充值(不可修改)");
        contentLayout.addView(btn_fixed_pay);
        payStatusView = new TextView(this);
        contentLayout.addView(payStatusView);

        Button btn_uploadrole = new Button(MainActivity.this);
        btn_uploadrole.setId(4);
        btn_uploadrole.setOnClickListener(this);
        btn_uploadrole.setText("上传角色信息");
        contentLayout.addView(btn_uploadrole);

        Button btn_userCount = new Button(MainActivity.this);
        btn_userCount.setId(5);
        btn_userCount.setOnClickListener(this);
        btn_userCount.setText("上传有效用户数");
        contentLayout.addView(btn_userCount);

        Button btn_exit = new Button(MainActivity.this);
        btn_exit.setId(6);
        btn_exit.setOnClickListener(this);
        btn_exit.setText("退出");
        contentLayout.addView(btn_exit);

        MainActivity.this.setContentView(rootLayout);

        InitInfo info = new InitInfo();
        // Debug is on and landscape off for this demo. Init runs only after the content view is
        // set, and its outcome goes to InitLogListener.
        info.setDebug(true );
        info.setLandscape(false);
        SimpleSdk.getInstance().doInit(MainActivity.this, info, new InitLogListener(this));


    }

    @Override
    public void onClick(View v) {
        // The amount text is read on every click, although only case 3 uses it.
        String amountStr = amountInput.getText().toString();
        switch (v.getId()) {
            case 1:
                SimpleSdk.getInstance().doLogin(MainActivity.this, new LoginInfo(),
                        new LoginInfoListener(MainActivity.this));
                break;
            case 2:
                // This pay path sends fixed sample values with a goods price of 0. The amount
                // field is ignored.
                PayInfo info = new PayInfo();
                info.setUserId(userId);
                info.setUserName(userName);
                info.setServerId(1 + "");
                info.setRoleId(1 + "");
                info.setRoleName("jone");
                info.setCallBackInfo("123456");
                info.setGoodsPrice(0);
                info.setGoodsName("123");
                info.setGoodsDesc("12345");
                info.setSyncUrl("url");
                SimpleSdk.getInstance().doPay(MainActivity.this, info,
                        new PayAndLoginLogListener(this));
                break;
            case 3:
                // Empty input only shows a toast, as does an amount beyond the int range. The
                // number input type asks for digits only, so the text reaching parseInt has no sign
                // or decimal point.
                if(TextUtils.isEmpty(amountStr)){
                    Toast.makeText(this, "请输入金额", Toast.LENGTH_SHORT).show();
                } else {
                    String goodsName = "123";
                    String goodsDesc = "12345";
                    String roleName = "jone";
                    String syncUrl = "url";
                    PayInfo payInfo = new PayInfo();
                    payInfo.setUserId(userId);
                    payInfo.setUserName(userName);
                    payInfo.setServerId(1 + "");
                    payInfo.setRoleId(1 + "");
                    payInfo.setRoleName(roleName);
                    payInfo.setCallBackInfo("123456");
                    int price;
                    try {
                        price = Integer.parseInt(amountStr);
                    } catch (NumberFormatException e) {
                        Toast.makeText(this, "请输入金额", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    payInfo.setGoodsPrice(price);
                    payInfo.setGoodsName(goodsName);
                    payInfo.setGoodsDesc(goodsDesc);
                    payInfo.setSyncUrl(syncUrl);

                    // Unlike case 2, this payment reports through PayAndLoginDebugListener.
                    SimpleSdk.getInstance().doPay(MainActivity.this, payInfo,
                            new PayAndLoginDebugListener(this));
                }
                break;
            case 4:
                // Role upload sends fixed sample values and passes no listener.
                RoleInfo roleinfo = new RoleInfo();
                roleinfo.setRoleId("1");
                roleinfo.setRoleLevel("1");
                roleinfo.setRoleName("jone");
                roleinfo.setServerId("1");
                roleinfo.setServerName("1");
                SimpleSdk.getInstance().submitRoleInfo(MainActivity.this,
                        roleinfo);
                break;
            case 5:
                SimpleSdk.getInstance().submitValidUser(MainActivity.this);
                break;
            case 6:
                // When doExit returns false, the activity finishes itself here. Otherwise
                // ExitFinishListener handles the rest.
                boolean exitHandled = SimpleSdk.getInstance().doExit(MainActivity.this,
                        new ExitFinishListener(MainActivity.this));
                if (!exitHandled) {
                    MainActivity.this.finish();
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        SimpleSdk.getInstance().onResume(MainActivity.this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        SimpleSdk.getInstance().onPause(MainActivity.this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SimpleSdk.getInstance().onDestroy(MainActivity.this);

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SimpleSdk.getInstance().onNewIntent(MainActivity.this, intent);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SimpleSdk.getInstance().onRestart(MainActivity.this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        SimpleSdk.getInstance().onStop(MainActivity.this);
    }

    /**
     * Empty, so the back key does nothing. Leaving the screen goes through the exit button.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are forwarded to SimpleSdk only; super.onActivityResult is not called.
        SimpleSdk.getInstance().onActivityResult(MainActivity.this, requestCode,
                resultCode, data);
    }


}
