/*
 * Builds JSON request bodies for an SDK server and starts the network tasks that send them. Each
 * public request method takes a base URL from DebugConfig and passes it through getUrl with its
 * own request id. It builds the body with one of the private JSON builders, creates a fresh task
 * object and calls execute with the context, URL, body and listener. Each task's outcome is
 * handled inside that task and the listener; nothing comes back through these methods. Every
 * builder adds the shared DeviceProperties object to the body. recyle cancels the tracked tasks
 * and clears DebugConfig.
 */
package com.fy.simplesdk;

import android.content.Context;

import com.fy.simplesdk.debug.DebugConfig;
import com.fy.simplesdk.http.ArgsTask;
import com.fy.simplesdk.http.ChargeSettingTask;
import com.fy.simplesdk.http.ChargeTask;
import com.fy.simplesdk.http.PlatformInfoTask;
import com.fy.simplesdk.http.ResultTask;
import com.fy.simplesdk.http.RoleInfoTask;
import com.fy.simplesdk.http.SessionTask;
import com.fy.simplesdk.eneity.Args;
import com.fy.simplesdk.eneity.ChargeData;
import com.fy.simplesdk.eneity.ChargeSetting;
import com.fy.simplesdk.eneity.DeviceProperties;
import com.fy.simplesdk.eneity.ExceptionLog;
import com.fy.simplesdk.eneity.PayResult;
import com.fy.simplesdk.eneity.PlatformInfo;
import com.fy.simplesdk.eneity.Session;
import com.fy.simplesdk.eneity.XxGameRoleInfo;
import com.fy.simplesdk.listener.OnFrameHttpResultListener;
import com.fy.simplesdk.util.MessageHelper;
import com.fy.simplesdk.util.PrefsHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One process-wide instance, reached through getIntance, that owns the context, device properties
 * and the most recent task of each request kind.
 */
public class GetDataImpl {

    /**
     * Context from the first getIntance call; it is handed to every task and to PrefsHelper.
     */
    private Context mCtx;
    private static GetDataImpl instance;
    /**
     * Each field keeps only the latest task of its kind, because every request replaces it with a
     * new one. recyle cancels only the first four of these.
     */
    private PlatformInfoTask getPlatformInfoTask;
    private ChargeTask getOrderIdfromSdkServeTask;
    private ResultTask chargeResultTask;
    private SessionTask signInfoTask;
    private RoleInfoTask roleInfoTask;
    private ArgsTask argsTask;
    private ChargeSettingTask getChargeSettingTask;
    /**
     * Built once in the constructor from mCtx and added to every request body and to the stored
     * exception log.
     */
    public DeviceProperties mDeviceProperties;

    /**
     * Creates the instance on the first call only. Later calls return it and ignore their ctx
     * argument.
     */
    public static GetDataImpl getIntance(Context ctx) {
        if (instance == null) {
            instance = new GetDataImpl(ctx);
        }
        return instance;
    }

    private GetDataImpl(Context ctx) {
        mCtx = ctx;
        mDeviceProperties = new DeviceProperties(mCtx);
        // DebugConfig.getInstance() is read once here. Every request method then uses this
        // reference for URLs and flags, even after recyle clears the DebugConfig instance.
        debugConfig = DebugConfig.getInstance();
    }

    private DebugConfig debugConfig;

    public void getPlatformInfofromSdkServe(PlatformInfo info,
                                            OnFrameHttpResultListener listener) {
        MessageHelper.log("是否测试服务器  Debug ", debugConfig.getTestMode() + "");
        MessageHelper.log("是否为Log模式 ", debugConfig.getDebugEnabled()+"");
        // SDK URL with request id 28 added by getUrl. The body holds platform info and device
        // properties.
        String url = getUrl(debugConfig.getSdkUrl(), 28);
        String args = getPlatformInfoAndDevicesPropertiesJson(info).toString();
        getPlatformInfoTask = PlatformInfoTask.create();
        getPlatformInfoTask.execute(mCtx, url, args, listener);
    }

    /**
     * 从SDK服务器获取订单号
     *
     * @param info
     * @param chargedata
     * @param listener
     */
    public void getOrderIdfromSdkServe(PlatformInfo info, ChargeData chargedata,
                                       OnFrameHttpResultListener listener) {
        // Only these four values are taken from info, so the order request is built from a fresh
        // PlatformInfo; info must not be null because its fields are read directly.
        PlatformInfo newInfo = new PlatformInfo();
        newInfo.appid = info.appid;
        newInfo.platformId = info.platformId;
        newInfo.platformUserId = info.platformUserId;
        newInfo.platformUsername = info.platformUsername;
        // Orders go to the pay URL, not the SDK URL, with request id 29.
        String url = getUrl(debugConfig.getPayUrl(), 29);
        String args = getPlatformInfoAndDevicesPropertiesandChargeData(newInfo, chargedata).toString();
        getOrderIdfromSdkServeTask = ChargeTask.create();
        getOrderIdfromSdkServeTask.execute(mCtx, url, args, listener);
    }


    /**
     * 请求充值设置
     *
     * @param setting
     * @param listener
     */
    public void getChargeSetting(ChargeSetting setting,
                                 OnFrameHttpResultListener listener) {

        Logger.d(this, "excute");
        // Request id 34 on the SDK URL. The private overload below builds the body.
        String url = getUrl(debugConfig.getSdkUrl(), 34);
        String args = getChargeSetting(setting).toString();
        getChargeSettingTask = ChargeSettingTask.create();
        getChargeSettingTask.execute(mCtx, url, args, listener);
    }

    /**
     * Private builder for the public overload above. setting may be null, in which case only the
     * device properties are sent.
     */
    private JSONObject getChargeSetting(ChargeSetting setting) {
        Logger.d(this, "excute");
        JSONObject json = new JSONObject();
        try {
            if (setting != null)
                json.put(setting.getShortName(), setting.buildJson());
            json.put(mDeviceProperties.getShortName(),
                    mDeviceProperties.buildJson());
        } catch (JSONException e) {
            if (DebugConfig.getInstance().getDebugEnabled())
                e.printStackTrace();
        }
        return json;
    }


    /**
     * 将充值结果上传到服务器
     *
     * @param result
     * @param listener
     */
    public void saveChargeData2Sever(PayResult result,
                                     OnFrameHttpResultListener listener) {
        // The payment result is sent to the pay URL with request id 30. A null result leaves only
        // device properties in the body.
        String url = getUrl(debugConfig.getPayUrl(), 30);
        String args = getDevicesPropertiesAndPayResult(result).toString();
        chargeResultTask = ResultTask.create();
        chargeResultTask.execute(mCtx, url, args, listener);
    }

    /**
     * All the private builders follow this pattern. Each non-null entity goes under its own
     * getShortName key, and device properties are added last. A JSONException is swallowed,
     * printed only in debug mode, and the object built so far is returned.
     */
    private JSONObject getDevicesPropertiesAndPayResult(PayResult payResult) {
        JSONObject jsonObject = new JSONObject();
        try {
            if (payResult != null) {
                jsonObject.put(payResult.getShortName(), payResult.buildJson());
            }
            jsonObject.put(mDeviceProperties.getShortName(),
                    mDeviceProperties.buildJson());
        } catch (JSONException e) {
            if (DebugConfig.getInstance().getDebugEnabled())
                e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * The body gets platform info, then charge data, then device properties; JSONObject.put
     * replaces a value whose key is already present.
     */
    private JSONObject getPlatformInfoAndDevicesPropertiesandChargeData(
            PlatformInfo platformInfo, ChargeData data) {
        JSONObject jsonObject = new JSONObject();
        try {
            if (platformInfo != null) {
                jsonObject.put(platformInfo.getShortName(),
                        platformInfo.buildJson());
            }
            if (data != null) {
                jsonObject.put(data.getShortName(), data.buildJson());
            }
            jsonObject.put(mDeviceProperties.getShortName(),
                    mDeviceProperties.buildJson());
        } catch (JSONException e) {
            if (DebugConfig.getInstance().getDebugEnabled())
                e.printStackTrace();
        }
        return jsonObject;
    }

    private JSONObject getPlatformInfoAndDevicesPropertiesJson(
            PlatformInfo platformInfo) {
        JSONObject jsonObject = new JSONObject();
        try {
            if (platformInfo != null) {
                jsonObject.put(platformInfo.getShortName(),
                        platformInfo.buildJson());
            }
            jsonObject.put(mDeviceProperties.getShortName(),
                    mDeviceProperties.buildJson());
        } catch (JSONException e) {
            if (DebugConfig.getInstance().getDebugEnabled())
                e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * getSignInfofromSever uses this builder. It always passes a non-null platform info and a
     * non-null session, so all three parts are written.
     */
    private JSONObject getPlatformInfoAndSessionAndDevicesPropertiesJson(
            PlatformInfo platformInfo, Session session) {
        JSONObject jsonObject = new JSONObject();
        try {
            if (platformInfo != null) {
                jsonObject.put(platformInfo.getShortName(),
                        platformInfo.buildJson());
            }
            if (platformInfo != null) {
                jsonObject.put(session.getShortName(),
                        session.buildJson());
            }
            jsonObject.put(mDeviceProperties.getShortName(),
                    mDeviceProperties.buildJson());
        } catch (JSONException e) {
            if (DebugConfig.getInstance().getDebugEnabled())
                e.printStackTrace();
        }
        return jsonObject;
    }


    /**
     * saveExceptionAndDevicesPropertiesToXML uses this builder to produce the stored exception
     * text.
     */
    private JSONObject getExceptionandDevicesPropertiesJson(
            ExceptionLog exceptionLog) {
        JSONObject jsonObject = new JSONObject();
        try {
            if (exceptionLog != null) {
                jsonObject.put(exceptionLog.getShortName(),
                        exceptionLog.buildJson());
            }
            jsonObject.put(mDeviceProperties.getShortName(),
                    mDeviceProperties.buildJson());
        } catch (JSONException e) {
            if (DebugConfig.getInstance().getDebugEnabled())
                e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Puts role info first, then platform info, then device properties. Either entity may be null
     * and is then left out.
     */
    private JSONObject getGameRoleInfoAndDevicesPropertiesJsonandplatformInfo(XxGameRoleInfo gameRoleInfo, PlatformInfo platformInfo) {
        JSONObject jsonObject = new JSONObject();
        try {
            if (gameRoleInfo != null) {
                jsonObject.put(gameRoleInfo.getShortName(), gameRoleInfo.buildJson());
            }
            if (platformInfo != null) {
                jsonObject.put(platformInfo.getShortName(), platformInfo.buildJson());
            }
            jsonObject.put(mDeviceProperties.getShortName(), mDeviceProperties.buildJson());
        } catch (JSONException e) {
            if (DebugConfig.getInstance().getDebugEnabled())
                e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Puts the uploaded args first, then platform info, then device properties.
     */
    private JSONObject getArgsAndDevicesPropertiesJsonandPlatformInfo(Args args, PlatformInfo info) {
        JSONObject jsonObject = new JSONObject();
        try {
            if (args != null) {
                jsonObject.put(args.getShortName(), args.buildJson());
            }

            if (info != null) {
                jsonObject.put(info.getShortName(), info.buildJson());
            }
            jsonObject.put(mDeviceProperties.getShortName(), mDeviceProperties.buildJson());
        } catch (JSONException e) {
            if (DebugConfig.getInstance().getDebugEnabled())
                e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Serialises the exception log with device properties and hands the string to PrefsHelper
     * under the names exception and exception_MSG. No network request is made here.
     */
    public void saveExceptionAndDevicesPropertiesToXML(
            ExceptionLog exceptionLog) {
        String logMSG = getExceptionandDevicesPropertiesJson(exceptionLog)
                .toString();
        PrefsHelper.save(mCtx, "exception",
                "exception_MSG", logMSG);
    }

    private JSONObject getDevicesPropertiesJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(mDeviceProperties.getShortName(),
                    mDeviceProperties.buildJson());
        } catch (JSONException e) {
            if (DebugConfig.getInstance().getDebugEnabled())
                e.printStackTrace();
        }

        return jsonObject;
    }

    // 将请求参数拼接到url后面
    public String getUrl(String url, int requestId) {
        // Every URL gets three query parameters: the caller's requestId and the fixed a=1 and b=1.
        Map<String, Integer> uploadParams = new HashMap<>();
        uploadParams.put("requestId", requestId);

        uploadParams.put("a", 1);
        uploadParams.put("b", 1);

        if (uploadParams == null) {
            return url;
        } else {
            // HashMap gives no fixed key order, so the order of the parameters in the query string
            // is not fixed either.
            Set<String> keys = uploadParams.keySet();
            // The buffer stays null until the first key, so the first pair is prefixed with "?"
            // and each later pair with "&".
            StringBuffer stringBuffer = null;
            for (String key : keys) {
                // Unboxing here cannot hit null, because all three values are put as ints above.
                int value = uploadParams.get(key);
                if (stringBuffer == null) {
                    stringBuffer = new StringBuffer();
                    stringBuffer.append("?");
                } else {
                    stringBuffer.append("&");
                }
                stringBuffer.append(key);
                stringBuffer.append("=");
                stringBuffer.append(value);
            }
            // Example: for requestId 31 the base URL gains "?a=1&b=1&requestId=31" or the same
            // three pairs in another order.
            url = url + stringBuffer.toString();
        }
        return url;
    }

    public void getSignInfofromSever(PlatformInfo info,
                                     OnFrameHttpResultListener listener) {
        // Copies the same four identity fields as getOrderIdfromSdkServe, so info must not be
        // null.
        PlatformInfo newInfo = new PlatformInfo();
        newInfo.appid = info.appid;
        newInfo.platformId = info.platformId;
        newInfo.platformUserId = info.platformUserId;
        newInfo.platformUsername = info.platformUsername;
        String url = getUrl(debugConfig.getSdkUrl(), 31);
        Session session = new Session();
        // The session's userAccount is the platform user id converted with String.valueOf. This
        // session is the only session data sent.
        session.userAccount = String.valueOf(newInfo.platformUserId);
        String args = getPlatformInfoAndSessionAndDevicesPropertiesJson(newInfo, session)
                .toString();
        signInfoTask = SessionTask.create();
        // The signature request uses request id 31 on the SDK URL. Its body holds platform info,
        // session and device properties.
        signInfoTask.execute(mCtx, url, args, listener);
    }

    /**
     * Cancels the pending request of the four tracked tasks, then clears the DebugConfig instance.
     * The singleton itself stays in place and keeps the debugConfig reference it took at
     * construction.
     */
    public void recyle() {
        // Each task is null until its request has run once, so every cancel is guarded.
        if (getPlatformInfoTask != null)
            getPlatformInfoTask.cancelRequest();
        if (getOrderIdfromSdkServeTask != null)
            getOrderIdfromSdkServeTask.cancelRequest();
        if (chargeResultTask != null)
            chargeResultTask.cancelRequest();
        if (signInfoTask != null)
            signInfoTask.cancelRequest();
        debugConfig.clearInstance();
        // The references are dropped after cancelling, so a second recyle call finds nothing to
        // cancel until new requests run.
        getPlatformInfoTask = null;
        getOrderIdfromSdkServeTask = null;
        chargeResultTask = null;
        signInfoTask = null;
    }

    private JSONObject getExceptionLogAndDevicesPropertiesJson(
            ExceptionLog exceptionLog) {
        JSONObject jsonObject = new JSONObject();
        try {
            if (exceptionLog != null) {
                jsonObject.put(exceptionLog.getShortName(),
                        exceptionLog.buildJson());
            }
            jsonObject.put(mDeviceProperties.getShortName(),
                    mDeviceProperties.buildJson());
        } catch (JSONException e) {
            if (DebugConfig.getInstance().getDebugEnabled())
                e.printStackTrace();
        }
        return jsonObject;
    }

    public void submitGameRoleInfo(XxGameRoleInfo gameRoleInfo, PlatformInfo platformInfo) {
        // Role info is posted with request id 32 and a null listener, so the caller gets no
        // callback for this request.
        String url = getUrl(debugConfig.getSdkUrl(), 32);
        String content = getGameRoleInfoAndDevicesPropertiesJsonandplatformInfo(gameRoleInfo, platformInfo).toString();
        roleInfoTask = RoleInfoTask.create();
        roleInfoTask.execute(mCtx, url, content, null);

    }

    /**
     * 将参数上传到服务器
     *
     * @param args
     * @param platformInfo
     * @param listener
     */
    public void submitArgs2Server(Args args, PlatformInfo platformInfo, OnFrameHttpResultListener listener) {
        // platformInfo must not be null. As with the other copies, only its four identity fields
        // reach the body. args may be null.
        PlatformInfo newInfo = new PlatformInfo();
        newInfo.appid = platformInfo.appid;
        newInfo.platformId = platformInfo.platformId;
        newInfo.platformUserId = platformInfo.platformUserId;
        newInfo.platformUsername = platformInfo.platformUsername;
        // Request id 33 on the SDK URL. The result goes to listener through ArgsTask.
        String url = getUrl(debugConfig.getSdkUrl(), 33);
        String content = getArgsAndDevicesPropertiesJsonandPlatformInfo(args, newInfo).toString();
        argsTask = ArgsTask.create();
        argsTask.execute(mCtx, url, content, listener);

    }
}
