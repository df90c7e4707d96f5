/*
 * Drives the login screen for a host activity that forwards its lifecycle, key, touch and click
 * events here. Pages (login, register, user info, bind account) are pushed on a stack and set as
 * the activity's content; back pops them and finishes the activity at the root page. Network work
 * runs as AsyncTasks that are given this controller, mostly started through the TaskExecutor
 * behind a cancellable progress dialog. The outcome lives in one LoginInfo, sent by notifyResult
 * to the listener that onCreate takes from the static slot filled by launch or checkAndLogin, so
 * that slot must be set before the activity is created.
 */
package com.synodex.nsdk.charge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.synodex.nsdk.SynodexAppService;
import com.synodex.nsdk.ILoginListener;
import com.synodex.nsdk.LoginInfo;
import com.synodex.nsdk.activity.BindMobilePhoneActivity;
import com.synodex.nsdk.activity.LoginActivity;
import com.synodex.nsdk.adapter.AccountAdapter;
import com.synodex.nsdk.async.executor.TaskExecutor;
import com.synodex.nsdk.async.executor.TaskExecutorFactory;
import com.synodex.nsdk.dialog.NoticeDialog;
import com.synodex.nsdk.dialog.ProgressDialog;
import com.synodex.nsdk.model.BindCheckPojo;
import com.synodex.nsdk.model.Notice;
import com.synodex.nsdk.model.Session2;
import com.synodex.nsdk.model2.ActivityLifecycleListener;
import com.synodex.nsdk.recharge.BindAccountView;
import com.synodex.nsdk.recharge.LoginView;
import com.synodex.nsdk.recharge.RegisterView;
import com.synodex.nsdk.recharge.UserInfoView;
import com.synodex.nsdk.task.AutoLoginTask;
import com.synodex.nsdk.task.BindPhoneTask;
import com.synodex.nsdk.task.CredentialSubmitTask;
import com.synodex.nsdk.task.LoginNoticeTask;
import com.synodex.nsdk.task.QuickLoginTask;
import com.synodex.nsdk.task.UserInfoTask;
import com.synodex.nsdk.task.VerifyCodeTask;
import com.synodex.nsdk.util.AccountStore;
import com.synodex.nsdk.util.AppInfoUtil;
import com.synodex.nsdk.util.DensityUtil;
import com.synodex.nsdk.util.DrawableCache;
import com.synodex.nsdk.util.Logger2;
import com.synodex.nsdk.util.ActivityRegistry;
import com.synodex.nsdk.util.NetworkUtil;
import com.synodex.nsdk.util.PreferenceUtils;

import java.util.List;
import java.util.Stack;

/**
 * Controller -> Presenter，登录模块的中介者
 */
public class LoginController implements View.OnClickListener, ActivityLifecycleListener {

    private static String TAG = LoginController.class.getSimpleName();
    public LoginView loginView;
    public Activity activity;
    public RegisterView registerView;
    public ProgressDialog progressDialog;
    /**
     * Built by the 30001 click and given the typed code by 30002. 30002 refuses to run while this
     * is still null, so a code must be requested first.
     */
    public BindCheckPojo captchaInfo;// 短信验证码

    /**
     * Set only in onCreate, from the in-memory session.
     */
    public String account, password;
    /**
     * 登录结果回调
     */
    private ILoginListener callback;
    private AccountAdapter accountAdapter;
    /**
     * One result object for the whole screen. onCreate sets it to code 1. A successful finishLogin
     * sets code 0 and the user fields; otherwise finishLogin sets code 2. notifyResult hands this
     * object to the callback.
     */
    private LoginInfo loginResult;
    public PopupWindow accountPopup;// 切换账号弹窗
    public BindAccountView bindView;// 绑定账号页面

    /**
     * Pages shown so far, with the current content on top. After onCreate the login view is always
     * at the bottom. showView only pushes and goBack only pops.
     */
    private Stack viewStack = new Stack();
    /**
     * True while the account dropdown is not shown. The 105 click flips it, and hidePopup and the
     * popup's dismissal set it back.
     */
    private boolean popupHidden = true;// 弹窗隐藏标示

    /**
     * Created in onCreate. runTask and RetryTimer.onFinish both go through it, so no task may be
     * started through them before onCreate.
     */
    TaskExecutor taskExecutor;// 任务执行类

    /**
     * Set by startRetryTimer, and cancelled by onDestroy and by the notice dialog's cancel
     * listener.
     */
    RetryTimer retryTimer;// 倒计时定时器

    /**
     * 再次请求QuickLoginTask
     */
    private QuickLoginTask quickLoginTask;

    /**
     * 静默登录或者公告Notice请求
     */
    LoginNoticeTask noticeTask;

    /**
     * 自动登录任务
     */
    AutoLoginTask autoLoginTask;

    /**
     * Static hand-off slot. launch and checkAndLogin store a listener here, and onCreate moves it
     * into callback and then clears the slot.
     */
    static ILoginListener loginListener;


    /**
     * Stores the listener before starting LoginActivity, because that activity's onCreate reads
     * it. The new-task flag lets a context that is not an activity start it.
     */
    public static void launch(Context context, ILoginListener listener) {
        loginListener = listener;
        Intent intent = new Intent();
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(context, LoginActivity.class);
        context.startActivity(intent);
    }

    /**
     * With no connection nothing runs and the listener is never called. With one, the login runs
     * on a new AutoLoginThread, and the static slot also keeps the listener for a login screen
     * opened later.
     */
    public static void checkAndLogin(Context context, ILoginListener listener) {
        loginListener = listener;
        if (NetworkUtil.isConnected(context))
            new AutoLoginThread(context, listener).start();
    }

    /**
     * Only stores the activity; views, the result object and the executor are all built in
     * onCreate.
     */
    public LoginController(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ActivityRegistry.getInstance().addActivity(activity);
        // The listener is taken and the slot cleared first. The result starts at code 1, so
        // leaving from the root page before any login reports a non-zero code.
        this.callback = loginListener;
        loginListener = null;
        loginResult = new LoginInfo();
        loginResult.resultCode = 1;
        loginView = new LoginView(activity);
        loginView.setController(this);

        AppInfoUtil.bindPasswordToggle(loginView.passwordToggle, loginView.passwordEdit);
        // The login view is shown first so it sits at the bottom of the page stack.
        showView(loginView);
        // Must exist before the no-session branch below hands the automatic login to it.
        taskExecutor = new TaskExecutorFactory().create();

        // 静默快速登录
        if (SynodexAppService.session != null) {
            if (NetworkUtil.isConnected(activity)) {
                // The form is filled from the session so the user sees the remembered credentials
                // even when no automatic request follows.
                account = SynodexAppService.session.userAccount;
                password = SynodexAppService.session.password;
                loginView.setAccount(account);
                loginView.setPassword(password);

                // 登录凭证非空时自动请求登录
                if (loginView.autoLogin) {
                    progressDialog = new ProgressDialog(activity, account);
                    showProgress();
                    Notice notice = new Notice();
                    notice.type = 1;
                    // A type-1 notice request starts directly through AsyncTask.execute rather
                    // than the executor. The login panel stays hidden until showNotice,
                    // finishLogin or a cancel of the dialog makes it visible again.
                    noticeTask = new LoginNoticeTask(this, notice);
                    noticeTask.execute(new Void[0]);
                    loginView.loginPanel.setVisibility(View.GONE);
                    // Cancelling this dialog shows the panel again and stops the notice task and
                    // any retry timer.
                    progressDialog.setOnCancelListener(new NoticeCancelListener(this));
                }

            } else {
                // Offline with a session, the panel is hidden, a message is shown and no task
                // starts.
                loginView.loginPanel.setVisibility(View.GONE);
                AppInfoUtil.showMessage(activity, "网络连接失败，请检查网络设置");
            }

        } else {
            // Without a session, an automatic login runs behind a progress dialog that can be
            // cancelled.
            autoLoginTask = new AutoLoginTask(this);
            progressDialog = new ProgressDialog(activity);
            taskExecutor.execute(autoLoginTask, new Void[0]);
            showProgress();
            progressDialog.setOnCancelListener(new QuickLoginCancelListener(this));
        }
    }

    /**
     * 运行任务
     *
     * @param task    具体任务
     * @param message 提示信息（未使用）
     * @param args    参数
     */
    private void runTask(AsyncTask task, String message, Object... args) {
        // Each call replaces progressDialog with a new one, so hideProgress and dismissProgress
        // act only on the latest task's dialog. The task starts before the dialog shows, and
        // cancelling the dialog cancels that task only.
        progressDialog = new ProgressDialog(activity);
        taskExecutor.execute(task, args);
        progressDialog.setOnCancelListener(new TaskCancelListener(this, task));
        showProgress();
    }

    /**
     * 显示页面内容
     *
     * @param view 页面view
     */
    public void showView(View view) {
        // Focus moves off the previous top page before the new one becomes the content. Nothing is
        // removed from the stack here.
        if (viewStack.size() > 0) {
            ((View) viewStack.peek()).clearFocus();
        }
        viewStack.push(view);

        activity.setContentView(view);
        view.requestFocus();
    }

    /**
     * 管理视图显示的方法
     */
    public void goBack() {
        Activity activity = this.activity;
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden before switching pages, using the focused view's window token.
        if (imm.isActive() && activity.getCurrentFocus() != null) {// 点击返回的时候隐藏软键盘
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }

        // With a stack of login then register, register is popped and login shown again. With only
        // the login page left, the current result is reported and the activity finishes.
        if (viewStack.size() > 1) {
            // 返回上一个页面
            ((View) viewStack.pop()).clearFocus();
            View view = (View) viewStack.peek();
            activity.setContentView(view);
            view.requestFocus();
        } else {
            // 如果是第一个页面，退出
            notifyResult();
            activity.finish();
        }
    }

    @Override
    public void onDestroy() {
        if (retryTimer != null) {
            retryTimer.cancel();
        }
        if (noticeTask != null) {
            noticeTask.cancel(true);
        }
        dismissProgress();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and routed through goBack, so the page stack decides between popping a
        // page and finishing. Other keys return false so the host handles them.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return true;
        }
        return false;
    }

    /**
     * 在onTouchEvent中处理关闭输入法
     *
     * @param event 触摸事件
     * @return 始终返回 true
     */
    public boolean hideKeyboardOnTouch(MotionEvent event) {
        // Only ACTION_DOWN hides the keyboard, yet every event returns true, so the caller treats
        // all touches as handled.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            Activity activity = this.activity;
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isActive() && activity.getCurrentFocus() != null) {
                Logger2.log("loginActivityImpl", "onTouchEvent---------");
                imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
            }
        }
        return true;
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    /**
     * The host forwards onResume right after onCreate; that first call must not cancel the task
     * onCreate has just started.
     */
    private boolean resumedOnce;

    @Override
    public void onResume() {
        if (!resumedOnce) {
            resumedOnce = true;
            return;
        }
        // On a later resume an unfinished notice task keeps running and only its progress dialog
        // is hidden. A pending automatic login or quick login is cancelled.
        if (noticeTask != null && !noticeTask.isCancelled()) {
            hideProgress();
            Logger2.log(TAG, "getNoticetask cancel--------->");
        }
        // Cancelling with true may interrupt a task already running. Both login tasks are dropped
        // rather than resumed.
        if (autoLoginTask != null && !autoLoginTask.isCancelled()) {
            autoLoginTask.cancel(true);
            Logger2.log(TAG, "quickTask cancel--------->");
        }

        if (quickLoginTask != null && !quickLoginTask.isCancelled()) {
            quickLoginTask.cancel(true);
            Logger2.log(TAG, "loginTask cancel--------->");
        }

    }

    @Override
    public void onPause() {
    }

    /**
     * 重置弹窗状态
     */
    public void resetPopupState() {
        // Called from the popup's dismiss listener so the flag follows the popup however it
        // closes.
        popupHidden = true;
    }

    /**
     * 点击事件
     *
     * @param view view
     */
    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view's numeric id, and ids with no case are ignored. The
        // branches that start a task check connectivity first, either directly or through
        // validateLogin.
        int id = view.getId();
        switch (id) {
            case 101: // 登录
                // On failure, validateLogin has already shown its own toast, so nothing else is
                // needed here.
                if (validateLogin(loginView.getAccount(), loginView.getPassword())) {
                    runTask(new QuickLoginTask(this, loginView), "正在登录...", new Void[0]);
                }
                break;
            case 102:
                // Only the account must be non-empty here; the password is not checked before the
                // user-info lookup.
                if (TextUtils.isEmpty(loginView.getAccount())) {
                    Toast.makeText(activity, "请输入帐号", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (!NetworkUtil.isConnected(activity)) {
                    AppInfoUtil.showMessage(activity, "网络连接失败，请检查网络设置");
                    return;
                }

                runTask(new UserInfoTask(this, loginView.getAccount()), "", new Void[0]);
                break;
            case 104: // 打开注册页面
                loginView.clearFocus();
                // A new RegisterView is built and pushed each time. Case 121 reads registerView,
                // so it relies on this branch having run.
                registerView = new RegisterView(activity);
                registerView.setController(this);
                AppInfoUtil.bindPasswordToggle(registerView.passwordToggle, registerView.passwordEdit);
                showView(registerView);
                break;
            case 105: // 显示或隐藏账号列表

                if (popupHidden) {
                    showAccountPopup();
                    popupHidden = false;
                } else {
                    hidePopup();
                }
                break;
            case 107:
            case 120: { // 用户协议
                NoticeDialog noticeDialog = new NoticeDialog(activity, 1);
                noticeDialog.setCanceledOnTouchOutside(true);
                noticeDialog.setTitleText("用户协议");
                noticeDialog.loadWebContent("http://sdk.example/service.html");
                noticeDialog.show();
                break;
            }
            case 121: { // 注册
                // The agreement flag is a stored boolean preference and must be true before
                // anything else. validateLogin runs before validateAccount, so an empty account
                // gets the enter-account toast rather than an account-rule message.
                if (!PreferenceUtils.getBoolean(activity, "service", "isReadService")) {
                    Toast.makeText(activity, "请勾选服务协议", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (!NetworkUtil.isConnected(activity)) {
                    AppInfoUtil.showMessage(activity, "网络连接失败，请检查网络设置");
                    return;
                }

                String regAccount = registerView.getAccount();
                String regPassword = registerView.getPassword();
                if (validateLogin(regAccount, regPassword) && validateAccount(regAccount))
                    runTask(new CredentialSubmitTask(this, regAccount, regPassword), "正在注册...", new Void[0]);
                break;
            }
            case 123:
            case 10001:
            case 20001:
                // 返回上一页
                goBack();
                break;
            case 30001: // 获取校验码
                if (!NetworkUtil.isConnected(activity)) {
                    AppInfoUtil.showMessage(activity, "网络连接失败，请检查网络设置");
                    return;
                }

                // A new object is made on each request, so an earlier code is dropped. The phone
                // number comes from the session, which handleLoginInfo sets before the bind page
                // opens.
                captchaInfo = new BindCheckPojo();
                captchaInfo.tel = SynodexAppService.session.bindMobile;
                captchaInfo.noteVCtype = 3;// 3:绑定手机

                runTask(new VerifyCodeTask(this, captchaInfo), null, new Void[0]);
                break;

            case 30002: { // 确认绑定

                // Checks run in order: code not empty, code at least 6 characters (for example
                // "12345" fails and "123456" passes), password rules, code requested, network. The
                // first failure stops the click.
                String verifyCode = bindView.verifyCodeEdit.getText().toString();
                String newPassword = bindView.passwordEdit.getText().toString();

                if (TextUtils.isEmpty(verifyCode)) {
                    Toast.makeText(activity, "校验码不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (verifyCode.length() < 6) {
                    Toast.makeText(activity, "校验码不能少于6位", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (validatePassword(newPassword)) {

                    if (captchaInfo == null) {
                        Toast.makeText(activity, "请获取校验码", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if (!NetworkUtil.isConnected(activity)) {
                        AppInfoUtil.showMessage(activity, "网络连接失败，请检查网络设置");
                        return;
                    }
                    Logger2.log(TAG, "bindCheckPojo--------->" + captchaInfo.toString());
                    // The typed code goes into the same object the 30001 request used. The bind
                    // task takes the account from the session and the new password from the form.
                    captchaInfo.noteVCcode = verifyCode;
                    runTask(new BindPhoneTask(this, SynodexAppService.session.userAccount, newPassword, captchaInfo), null, new Void[0]);
                }

                break;
            }
            default:
                break;
        }
    }

    /**
     * 处理用户登录返回信息
     *
     * @param user 登录用户信息
     */
    public void handleLoginInfo(Session2 user) {
        // A null user or an empty bound mobile opens UserInfoView, which receives the user even
        // when it is null. Otherwise the user becomes the global session, which 30001 and 30002
        // later read, and the bind page opens.
        if (user == null || TextUtils.isEmpty(user.bindMobile)) {
            UserInfoView userInfoView = new UserInfoView(activity, user);
            userInfoView.setController(this);
            showView(userInfoView);
        } else {
            SynodexAppService.session = user;
            bindView = new BindAccountView(activity, user.userAccount, user.bindMobile);
            bindView.setController(this);
            AppInfoUtil.bindPasswordToggle(bindView.passwordToggle, bindView.passwordEdit);

            showView(bindView);
        }
    }

    /**
     * 显示通知
     *
     * @param notice 公告内容
     */
    public void showNotice(Notice notice) {
        // Shows the login panel that onCreate's silent path hid, then shows the notice text in a
        // dialog that closes on an outside touch.
        loginView.loginPanel.setVisibility(View.VISIBLE);
        NoticeDialog noticeDialog = new NoticeDialog(activity, 2);
        noticeDialog.setTitleText("公告");
        noticeDialog.setContentText(notice.content);
        noticeDialog.setCanceledOnTouchOutside(true);
        noticeDialog.show();
    }

    /**
     * 开启倒计时重试定时器
     */
    public void startRetryTimer() {
        // Schedules one more QuickLoginTask to run on the executor 2000 ms from now; the ticks
        // every 1000 ms do nothing. The task is kept so onResume can cancel it. Each call replaces
        // both fields.
        quickLoginTask = new QuickLoginTask(this, loginView);
        retryTimer = new RetryTimer(this, 2000, 1000, quickLoginTask, progressDialog);
        retryTimer.start();
    }

    /**
     * 显示下拉账号选择框
     */
    public void showAccountPopup() {
        // A new list and popup are built on every open. With a null account list nothing is shown.
        final ListView listView = new ListView(activity);
        if (getSavedAccounts() != null) {
            accountAdapter = new AccountAdapter(getSavedAccounts(), this, loginView);
            listView.setAdapter(accountAdapter);
            listView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            listView.setDivider(DrawableCache.getInstance().getDrawable(activity, "login_listview_divide.jpg"));

            listView.setOnItemClickListener(new AccountItemClickListener(this, getSavedAccounts()));
            // The width is the account row minus the icon and the dropdown button; for example 600
            // - 60 - 60 gives 480 px. The last argument makes the popup focusable so the list
            // receives key events.
            accountPopup = new PopupWindow(listView, loginView.accountLayout.getWidth() - loginView.accountIcon.getWidth() - loginView.dropDownButton.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
            accountPopup.setOutsideTouchable(true);
            accountPopup.setBackgroundDrawable(new BitmapDrawable());
            // However the popup closes (outside touch included), the next 105 press opens it again.
            accountPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                public void onDismiss() {
                    resetPopupState();
                }
            });
            // The x offset is the icon width plus 15 dp converted to pixels, placing the list to
            // the right of the icon. The y offset is -2.
            accountPopup.showAsDropDown(loginView.accountLayout, loginView.accountIcon.getWidth() + DensityUtil.dip2px(activity, 15), -2);
            // Any key on the list closes the popup through PopupKeyListener.
            listView.setOnKeyListener(new PopupKeyListener(this));

        }
    }

    /**
     * 隐蔽弹框，切换账号列表
     */
    public void hidePopup() {
        // Also works when no popup was ever built. The flag is reset in every case, so the next
        // 105 click opens the list.
        if (accountPopup != null && accountPopup.isShowing()) {
            accountPopup.setFocusable(false);
            accountPopup.dismiss();
        }
        popupHidden = true;
    }

    /**
     * 返回已登录过的账户信息
     *
     * @return 缓存的账户信息（列表）
     */
    public List getSavedAccounts() {
        // Reads the store again on each call. Elements are cast to Session2 by the item click
        // listener.
        return AccountStore.getInstance(activity).getAccounts();
    }

    /**
     * 登录时的输入校验
     *
     * @param account  登录帐号
     * @param password 密码
     * @return validate result
     */
    public boolean validateLogin(final String account, final String password) {
        // Checks run in order: account, password, password rules, then network. The first failure
        // shows its toast and returns false; for example account "abc" with an empty password
        // stops at the password check.
        if (account == null || account.length() == 0) {
            showToast("请输入帐号");
            return false;
        }

        if (password == null || password.length() == 0) {
            showToast("请输入密码");
            return false;
        }

        Pair check = AppInfoUtil.checkPassword(password);
        if (!(Boolean) check.first) {
            showToast((String) check.second);
            return false;
        }

        if (!NetworkUtil.isConnected(activity)) {
            showToast("网络连接失败，请检查网络设置");
            return false;
        }

        return true;
    }

    /**
     * 注册账号输入校验
     *
     * @param account 帐号
     * @return validate result
     */
    public boolean validateAccount(String account) {
        // The shared account rules apply first, then any account that is all digits after trimming
        // is rejected. For example " 12345 " trims to "12345" and fails, while "abc123" passes.
        Pair check = AppInfoUtil.checkAccount(account);
        if (!(Boolean) check.first) {
            showToast((String) check.second);
            return false;
        }

        if (account.trim().matches("^[0-9]+$")) {
            showToast("帐号不能为纯数字");
            return false;
        }
        return true;
    }

    /**
     * 注册密码输入校验
     *
     * @param password 密码
     * @return validate result
     */
    public boolean validatePassword(String password) {
        // Uses the same password rule as validateLogin, with no emptiness or network check. The
        // toast text comes from the pair's second element.
        Pair check = AppInfoUtil.checkPassword(password);
        if (!(Boolean) check.first) {
            showToast((String) check.second);
            return false;
        }
        return true;
    }

    private void showToast(String msg) {
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 隐藏progressDialog
     */
    public void hideProgress() {
        // hide keeps the dialog for later use and does nothing when it is null or not showing;
        // dismissProgress releases it, hidden or not.
        if (progressDialog == null || !progressDialog.isShowing()) {
            return;
        }
        progressDialog.hide();
    }

    /**
     * 显示progressDialog
     */
    public void showProgress() {
        // Does nothing when no dialog has been created yet.
        if (progressDialog == null)
            return;
        progressDialog.show();
    }

    /**
     * 退出progressDialog
     */
    public void dismissProgress() {
        // After dismissing, the field still refers to the old dialog; runTask and startup replace
        // it.
        if (progressDialog == null) {
            return;
        }
        progressDialog.dismiss();
    }

    /**
     * 完成登录
     */
    public void finishLogin() {
        // Success needs both a logged-in service and a callback. The fields are copied from the
        // session, and with bindPhoneState 1 the phone-binding activity is started with type 3
        // before this one finishes. Any other case sets code 2.
        if (SynodexAppService.isLoggedIn() && callback != null) {
            loginResult.userId = SynodexAppService.session.userAccount;
            loginResult.userName = SynodexAppService.session.userAccount;
            loginResult.timestamp = SynodexAppService.session.loginTime;
            loginResult.resultCode = 0;
            loginResult.sign = SynodexAppService.session.sign;

            if (SynodexAppService.session.bindPhoneState == 1) {

                Intent intent = new Intent(activity, BindMobilePhoneActivity.class);
                intent.putExtra("type", 3);
                activity.startActivity(intent);
            }
            activity.finish();
        } else {
            loginResult.resultCode = 2;
        }

        // In both outcomes the panel is made visible and the result is sent. On success it is sent
        // while the activity is already finishing.
        if (!loginView.loginPanel.isShown())
            loginView.loginPanel.setVisibility(View.VISIBLE);
        notifyResult();
    }

    /**
     * 处理activity回调值
     *
     * @param requestCode 请求码
     * @param resultCode  resultCode
     * @param data        回调值
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // The request and result codes are only logged. Whatever comes back, the current result is
        // reported and the activity finishes.
        Logger2.log(TAG, "resultCode------------->" + resultCode);
        notifyResult();
        activity.finish();
    }

    /**
     * 通知登录结果
     */
    private void notifyResult() {
        // Nothing prevents repeats. A failed finishLogin followed by back on the root page reports
        // the same object twice, both times with code 2.
        if (loginResult != null && callback != null) {
            callback.onResult(loginResult);
        }
    }

    /**
     * @return 返回和LoginController关联的activity
     */
    public Activity getActivity() {
        return activity;
    }
}
