/*
 * Builds a portrait demo screen in code and drives the SimpleSdk singleton from it. onCreate lays
 * out six buttons with ids 1 to 6, an amount field and two text views, then calls doInit. onClick
 * switches on the clicked view's id to log in, pay, submit role info, submit a valid user or exit.
 * The login callback fills userId and userName, which both pay cases copy into their PayInfo, so
 * paying before logging in sends nulls. onResume, onPause and onDestroy each forward the activity
 * to the SDK after calling super.
 */
package com.synodex.simplesdk.demo;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.fy.simplesdk.InitInfo;
import com.fy.simplesdk.Logger;
import com.fy.simplesdk.LoginInfo;
import com.fy.simplesdk.PayInfo;
import com.fy.simplesdk.RoleInfo;
import com.fy.simplesdk.SimpleSdk;
import com.fy.simplesdk.SimpleSdkListener;

public class MainActivity extends Activity implements View.OnClickListener {

    private static String CLASS_NAME = MainActivity.class.getSimpleName();

    /**
     * Shows the toString of the LoginInfo returned by a successful login callback.
     */
    private TextView loginView;
    /**
     * Read on every click, but its text is used only by the fixed-amount pay case (id 3).
     */
    private EditText amountView;
    private TextView textView;

    /**
     * Null until the login callback delivers a non-null LoginInfo, then copied unchanged into
     * every later PayInfo.
     */
    private String userId;
    private String userName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        DisplayMetrics metrics = this.getResources().getDisplayMetrics();
        float density = metrics.density;

        LinearLayout rootLayout = new LinearLayout(this);
        // Full width and content height; used to place the scroll view inside the root layout.
        LinearLayout.LayoutParams  llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        rootLayout.setBackgroundColor(Color.BLACK);

        /** scrollView 区域 */
        ScrollView scrollView = new ScrollView(this);
        rootLayout.addView(scrollView, llp);

        LinearLayout verticalLayout = new LinearLayout(this);
        verticalLayout.setOrientation(LinearLayout.VERTICAL);
        // All controls go into this vertical layout, so the list scrolls when it is taller than
        // the screen.
        scrollView.addView(verticalLayout, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        Button loginButton = new Button(this);
        // Each button id set here must equal a case label in onClick; a mismatched id falls
        // through to the default case and the click does nothing.
        loginButton.setId(1);
        loginButton.setOnClickListener(this);
        loginButton.setText("登录");
        verticalLayout.addView(loginButton);

        loginView = new TextView(this);
        verticalLayout.addView(loginView);

        Button rechargeButton = new Button(this);
        rechargeButton.setId(2);
        rechargeButton.setOnClickListener(this);
        rechargeButton.setText("充值(可修改)");
        verticalLayout.addView(rechargeButton);

        amountView = new EditText(this);
        amountView.setTextSize(15);
        amountView.setInputType(InputType.TYPE_CLASS_NUMBER);
        amountView.setHint("输入金额");
        verticalLayout.addView(amountView);

        Button fixedRechargeButton = new Button(this);
        fixedRechargeButton.setId(3);
        fixedRechargeButton.setOnClickListener(this);
        fixedRechargeButton.setText("充值(不可修改)");
        verticalLayout.addView(fixedRechargeButton);

        textView = new TextView(this);
        verticalLayout.addView(textView);

        Button roleInfoButton = new Button(this);
        roleInfoButton.setId(4);
        roleInfoButton.setOnClickListener(this);
        roleInfoButton.setText("上传角色信息");
        verticalLayout.addView(roleInfoButton);

        Button validUserButton = new Button(this);
        validUserButton.setId(5);
        validUserButton.setOnClickListener(this);
        validUserButton.setText("上传有效用户数");
        verticalLayout.addView(validUserButton);

        Button exitButton = new Button(this);
        exitButton.setId(6);
        exitButton.setOnClickListener(this);
        exitButton.setText("退出");
        verticalLayout.addView(exitButton);

        // The views are attached before doInit, so the screen is already set when the SDK starts.
        setContentView(rootLayout);

        InitInfo initInfo = new InitInfo();
        // Debug mode on and landscape off, so the SDK is asked for portrait use.
        initInfo.setDebug(true);
        initInfo.setLandscape(false);

        // Only the init result is handled: its state is logged and nothing else reacts to it.
        // Inside the anonymous listener, `this` passed to Logger.d is the listener, not the
        // activity.
        SimpleSdk.getInstance().doInit(this, initInfo, new SimpleSdkListener() {
            @Override
            public void onInitState(int state, String message) {
                Logger.d(this, "init state :" + state);
            }

            @Override
            public void onLoginState(LoginInfo info) {

            }

            @Override
            public void onExitState(int state, String message) {
            }

            @Override
            public void onPayState(PayInfo info) {

            }

            @Override
            public void onSwitchLoginState(LoginInfo info) {

            }

            @Override
            public void onAccountInvalid(LoginInfo loginInfo) {
            }
        });

    }

    @Override
    public void onBackPressed() {
        // The back key is ignored; leaving goes through the exit button
    }

    @Override
    public void onClick(View view) {

        String amount = amountView.getText().toString();
        switch (view.getId()) {
            case 1:
                // An empty LoginInfo is sent; the result comes back later through onLoginState,
                // not as a return value.
                SimpleSdk.getInstance().doLogin(this, new LoginInfo(), new SimpleSdkListener() {

                    @Override
                    public void onInitState(int state, String message) {
                    }

                    @Override
                    public void onLoginState(LoginInfo info) {
                        // A null LoginInfo leaves userId, userName and the login text unchanged.
                        if(info != null) {
                            Logger.d(this, "login state :" + info.toString());
                            // These two fields are the only link between login and the pay cases
                            // below.
                            userId = info.getUserId();
                            userName = info.getUserName();
                            loginView.setText(info.toString());
                        }
                    }

                    @Override
                    public void onExitState(int state, String message) {
                    }

                    @Override
                    public void onPayState(PayInfo info) {

                    }

                    @Override
                    public void onSwitchLoginState(LoginInfo info) {
                    }

                    @Override
                    public void onAccountInvalid(LoginInfo loginInfo) {
                    }
                });

                break;
            case 2:
                // This case ignores the amount field: the goods price is fixed at 0 whatever the
                // user typed.
                PayInfo rechargeInfo = new PayInfo();
                rechargeInfo.setUserId(userId);
                rechargeInfo.setUserName(userName);
                // Server, role, callback, goods and sync values are fixed literals, the same as in
                // case 3.
                rechargeInfo.setServerId("1");
                rechargeInfo.setRoleId("1");
                rechargeInfo.setRoleName("jone");
                rechargeInfo.setCallBackInfo("123456");
                rechargeInfo.setGoodsPrice(0);
                rechargeInfo.setGoodsName("123");
                rechargeInfo.setGoodsDesc("12345");
                rechargeInfo.setSyncUrl("url");
                // The pay result arrives through onPayState and is only logged; the screen is not
                // updated.
                SimpleSdk.getInstance().doPay(this, rechargeInfo, new SimpleSdkListener() {

                    @Override
                    public void onInitState(int state, String message) {
                    }

                    @Override
                    public void onLoginState(LoginInfo info) {
                        Logger.d(this, "login state :" + info.toString());
                    }

                    @Override
                    public void onExitState(int state, String message) {

                    }

                    @Override
                    public void onPayState(PayInfo info) {
                        Logger.d(this, "pay state :" + info.toString());
                    }

                    @Override
                    public void onSwitchLoginState(LoginInfo info) {

                    }

                    @Override
                    public void onAccountInvalid(LoginInfo loginInfo) {

                    }
                });
                break;
            // Same request as case 2 except the price, which comes from the amount field, e.g.
            // "100" gives a goods price of 100.
            case 3:

                // TextUtils.isEmpty is true for null or a zero-length string, so an empty field
                // stops here with a toast and no request is sent.
                if (TextUtils.isEmpty(amount)) {
                    Toast.makeText(this, "请输入金额", Toast.LENGTH_SHORT).show();
                    return;
                }

                PayInfo fixedRechargeInfo = new PayInfo();
                fixedRechargeInfo.setUserId(userId);
                fixedRechargeInfo.setUserName(userName);
                fixedRechargeInfo.setServerId("1");
                fixedRechargeInfo.setRoleId("1");
                fixedRechargeInfo.setRoleName("jone");
                fixedRechargeInfo.setCallBackInfo("123456");
                // The number input type keeps the text to digits, but a value above 2147483647,
                // such as "3000000000", still makes parseInt throw NumberFormatException: it shows
                // the same toast as an empty field.
                try {
                    // Parsing happens before the remaining setters, so a failed parse returns
                    // without building the rest of the request.
                    fixedRechargeInfo.setGoodsPrice(Integer.parseInt(amount));
                } catch (NumberFormatException e) {
                    Toast.makeText(this, "请输入金额", Toast.LENGTH_SHORT).show();
                    return;
                }
                fixedRechargeInfo.setGoodsName("123");
                fixedRechargeInfo.setGoodsDesc("12345");
                fixedRechargeInfo.setSyncUrl("url");
                SimpleSdk.getInstance().doPay(this, fixedRechargeInfo, new SimpleSdkListener() {

                    @Override
                    public void onInitState(int state, String message) {
                    }

                    @Override
                    public void onLoginState(LoginInfo info) {
                        Logger.d(this, "login state :" + info.toString());
                    }

                    @Override
                    public void onExitState(int state, String message) {

                    }

                    @Override
                    public void onPayState(PayInfo info) {
                        Logger.d(this, "pay state :" + info.toString());
                    }

                    @Override
                    public void onSwitchLoginState(LoginInfo info) {

                    }

                    @Override
                    public void onAccountInvalid(LoginInfo loginInfo) {

                    }
                });
                break;
            case 4:
                // Role and server values are fixed literals; the role id, role name and server id
                // match those in the pay requests.
                RoleInfo roleInfo = new RoleInfo();
                roleInfo.setRoleId("1");
                roleInfo.setRoleLevel("1");
                roleInfo.setRoleName("jone");
                roleInfo.setServerId("1");
                roleInfo.setServerName("1");
                // A one-way submit: no listener is passed and nothing is shown afterwards.
                SimpleSdk.getInstance().submitRoleInfo(this, roleInfo);
                break;
            case 5:
                // Only the activity is passed; no user data or callback goes with it.
                SimpleSdk.getInstance().submitValidUser(this);
                break;
            case 6:
                // doExit returns whether the SDK shows its own exit prompt; when it does, closing
                // is left to the onExitState callback.
                boolean isShow = SimpleSdk.getInstance().doExit(this, new SimpleSdkListener() {
                    @Override
                    public void onInitState(int state, String message) {
                    }

                    @Override
                    public void onLoginState(LoginInfo info) {
                    }

                    @Override
                    public void onExitState(int state, String message) {
                        // Only state 0 closes the activity; any other state leaves it open.
                        // MainActivity.this is needed because a bare `this` here is the listener.
                        if (state == 0) {
                            MainActivity.this.finish();
                        }
                    }

                    @Override
                    public void onPayState(PayInfo info) {
                    }

                    @Override
                    public void onSwitchLoginState(LoginInfo info) {
                    }

                    @Override
                    public void onAccountInvalid(LoginInfo loginInfo) {
                    }
                });

                // When no prompt is shown, no exit callback is awaited and the activity finishes
                // at once.
                if (!isShow) {
                    finish();
                }
                break;

            default:
                break;
        }


    }

    @Override
    protected void onResume() {
        super.onResume();
        // super runs first, then the SDK is told the activity is in the foreground.
        SimpleSdk.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // super runs first, then the SDK is told the activity left the foreground.
        SimpleSdk.getInstance().onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The SDK is told after super.onDestroy, so it sees an activity that is already being torn
        // down.
        SimpleSdk.getInstance().onDestroy(this);
    }

}
