/*
 * Talks to remote endpoints for the app. Each public method builds a JSON body from the current
 * session, the device properties or both, posts it through postJson, and turns the reply back into
 * text with readDecodedString. Bodies are encrypted with Encrypt2 and compressed before sending,
 * and replies are gunzipped and decrypted, so both directions must stay in step with the server. A
 * single static instance owns the session field, which most methods read and many replace.
 * Login-style calls also publish their result into SynodexAppService and persist it through
 * saveSession. Every network method blocks the calling thread.
 */
package com.synodex.nsdk.util;

import android.content.Context;
import android.text.TextUtils;

import com.synodex.encrypt.Encrypt2;
import com.synodex.nsdk.DeviceInfoProvider;
import com.synodex.nsdk.SynodexAppService;
import com.synodex.nsdk.api.ApiAction;
import com.synodex.nsdk.model.BaseData;
import com.synodex.nsdk.model.BindCheckPojo;
import com.synodex.nsdk.model.ChargeData2;
import com.synodex.nsdk.model.DeviceProperties2;
import com.synodex.nsdk.model.GameRoleInfo;
import com.synodex.nsdk.model.Notice;
import com.synodex.nsdk.model.PayResult2;
import com.synodex.nsdk.model.PlatformInfo2;
import com.synodex.nsdk.model.Result2;
import com.synodex.nsdk.model.Session2;
import com.synodex.nsdk.model.Suggestion;
import com.synodex.nsdk.model.UserAction;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiClient {
	/**
	 * Only the application context is kept, taken in the constructor, so the singleton never holds
	 * on to an Activity.
	 */
	private Context context;
	/**
	 * Created lazily by getInstance and then kept for the life of the process.
	 */
	private static ApiClient instance;
	
	/**
	 * The same object as DeviceInfoProvider.deviceProperties, not a copy, so the location fields
	 * that buildDeviceJson writes are seen there too.
	 */
	public  DeviceProperties2 deviceInfo;
	/**
	 * Current session, sent in every body that buildSessionJson builds. It stays null until a
	 * login, createSession or requestSessionInfo sets it, and each of those replaces it rather
	 * than merging into it.
	 */
	public  Session2 session = null;
	
	private ApiClient(Context context) {
		this.context = context.getApplicationContext();
		// The device properties are loaded only if no earlier caller has loaded them already.
		if(DeviceInfoProvider.deviceProperties==null){
			DeviceInfoProvider.init(context);
		}		
		deviceInfo = DeviceInfoProvider.deviceProperties;		
		Logger2.log(this, "DeviceProperties: "+ deviceInfo.toString());		
	}
	
	/**
	 * The context argument is used only on the first call; later calls return the existing
	 * instance whatever context they pass.
	 */
	public static ApiClient getInstance(Context context) {
		if(instance == null) {
			instance = new ApiClient(context.getApplicationContext());
		}
		return instance;
	}
	
	/**
	 * Copies area, latitude and longitude from LocationInfo into the shared deviceInfo before
	 * every serialisation, then nests deviceInfo.toJson() under deviceInfo.getKey(). On a
	 * JSONException the object is returned as built so far, which may be empty.
	 */
	private JSONObject buildDeviceJson() {
		JSONObject json = new JSONObject();
		try {
			
			deviceInfo.area = LocationInfo.getLocationArea();
			deviceInfo.latitude = LocationInfo.getLatitude();
			deviceInfo.longitude = LocationInfo.getLongitude();
			
			json.put(deviceInfo.getKey(), deviceInfo.toJson());
			
		} catch (JSONException ex) {
			if(Logger2.debugEnabled) ex.printStackTrace();
		}
		
		return json;
	}
	
	/**
	 * Puts the session under its key only when one exists, then adds the device properties under
	 * theirs. Unlike buildDeviceJson it does not refresh the location, so it sends whatever the
	 * last buildDeviceJson call stored.
	 */
	private JSONObject buildSessionJson() {
		JSONObject json = new JSONObject();
		
		try {
			if(session != null) {
				json.put(session.getKey(), session.toJson());
			}
			json.put(deviceInfo.getKey(), deviceInfo.toJson());			
			
		} catch (JSONException ex) {
			if(Logger2.debugEnabled) ex.printStackTrace();
		}
		return json;
	}
	
	/**
	 * Sends device data only. The reply is parsed twice: as Result2 to check for resultCode 0, and
	 * as BaseData, which is stored in SynodexAppService.baseData. Any failure keeps the old value
	 * and is not reported to the caller.
	 */
	public void requestBaseData() {
		String url = appendQuery(ApiAction.getApiUrl(), 1);
		JSONObject jsonObj = buildDeviceJson();
		InputStream input = postJson(url, jsonObj.toString());
		if(input != null) {
			String json = readDecodedString(input);
			Logger2.log(this, "json: " + json);
			if(json != null) {
				Result2 result = JsonParser.parseObject(Result2.class, json);
				if(result != null && result.resultCode == 0) {
					BaseData data = JsonParser.parseObject(BaseData.class, json);
					if(data != null) {
						Logger2.log(this, "BaseData: " + data.toString());
						SynodexAppService.baseData = data;
					}
				}
			}
		}	
	}
	
	/**
	 * createSession has to run first, because buildSessionJson reads the session field it
	 * replaces. Returns the decrypted reply, or null if no 200 reply arrived or decoding failed.
	 */
	public String sendSessionRequest(String appKey){
		String json = null;
		createSession(appKey);			
		JSONObject jsonObj = buildSessionJson();
		String url = appendQuery(ApiAction.getPayApiUrl(), 13);
		InputStream input = postJson(url, jsonObj.toString());
		if(input != null){
			json = readDecodedString(input);
			Logger2.log(this, "json: "+json);
		}
		return json;
	}
	
	/**
	 * Appends requestId, a and b as a query string. The pairs come from a HashMap, so their order
	 * is not fixed: for id 5 the result may be path+"?a=2&b=1&requestId=5" or the same pairs in
	 * another order. The path must not already hold a query, since a "?" is always added.
	 */
	private String appendQuery(String path, int id) {
		Map<String, Integer> params = new HashMap<String, Integer>();
		params.put("requestId", id);
		params.put("a", 2);
		params.put("b", 1);
		
		StringBuffer sb = null;
		if(params != null) {
			Set<String> keys = params.keySet();
			for(String key : keys) {
				int value = params.get(key);
				if(sb == null) {
					sb = new StringBuffer();
					sb.append("?");
				}
				else {
					sb.append("&");
				}
				sb.append(key).append("=").append(value);
			}
			path += sb.toString();
		}
		
		return path;
	}
	
	/**
	 * Returns the body stream of the first 200 reply. It returns null when no client is available,
	 * when the url is empty, or when both attempts fail. The caller owns the stream and must read
	 * and close it; readDecodedString does this through gunzip.
	 */
	private InputStream postJson(String url, String requestData) {

		HttpClient client = NetworkUtil.createHttpClient(context);
		
		InputStream input = null;
		if(client !=null && !TextUtils.isEmpty(url)) {
			Logger2.log(this, "request url: "+url);
			HttpPost httpPost = new HttpPost(url);
			httpPost.setHeader("Content-Type", "text/json");
						
			if(requestData != null) {
				Logger2.log(this, "request data length: "+requestData.length());
				try {
					// The JSON is encoded by Encrypt2 with "2", then compressed with "1". Replies
					// go the other way in readDecodedString: gunzip first, then Encrypt2.decode
					// with the same "2".
					String enJson = Encrypt2.encode(requestData, String.valueOf(2));
					ByteArrayOutputStream bos = new ByteArrayOutputStream();
		        	Encrypt2.compress(bos, enJson, "1");
		        	
		        	httpPost.setEntity(new ByteArrayEntity(bos.toByteArray()));
		        	
				} catch (Exception e) {
					// If encoding or compression throws, the request still goes out, with no body
					// and with the exception message in this header.
					httpPost.setHeader("synodexEx", e.getMessage());
					if(Logger2.debugEnabled) e.printStackTrace();
				}						
			}		
			
			// up to two attempts, pausing after each failed one
			for(int i=0; i< 2 ; i++) {
				try {
					// An exception from execute counts as a failed attempt, the same as a non-200
					// status.
					HttpResponse response = client.execute(httpPost);
					int statusCode = response.getStatusLine().getStatusCode();
					Logger2.log(this, "status code: "+ statusCode);			
					if (statusCode == HttpStatus.SC_OK) {		
						input = response.getEntity().getContent();
						break;
						
					} else if (response.getEntity() != null) {
						// Draining the body of a non-200 reply frees the connection for the second
						// attempt.
						response.getEntity().consumeContent();
					}
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				try {
					// A pause also follows the last failed attempt, so a total failure adds about
					// 1 s of sleep on top of both requests.
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
							
		}
		return input;
	}
	
	
	
	/**
	 * Reads the whole decompressed stream into memory in 1024-byte chunks and returns it. Returns
	 * null for a null stream or on any IOException. The finally block always closes the given
	 * stream, including after a failure.
	 */
	public static byte[] gunzip(InputStream in) {
		GZIPInputStream gInput;
		byte[] result = null;
		if (in != null) {
			try {
				gInput = new GZIPInputStream(in);
				ByteArrayOutputStream output = new ByteArrayOutputStream();			
				byte[] buf = new byte[1024];
				while(true) {
					int i = gInput.read(buf);
					if(i > 0) {
						output.write(buf, 0, i);
					}
					else {
						break;
					}
				}
				gInput.close();
				output.close();
				result = output.toByteArray();
				
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}
	
	/**
	 * Turns a postJson reply back into text in three steps: gunzip, UTF-8 decoding, then
	 * Encrypt2.decode with "2". A null stream, an empty or unreadable gzip body, or a decode
	 * failure all give null, so callers can pass postJson's result straight in.
	 */
	private String readDecodedString(InputStream is) {

		String readString = null;

		if (is != null) {

			byte[] bs = gunzip(is);
			if (bs != null && bs.length > 0) {
				String rawString;
				try {
					rawString = new String(bs, "UTF-8");
				} catch (UnsupportedEncodingException ex) {
					if(Logger2.debugEnabled) ex.printStackTrace();
					rawString = null;
				}
				try
				{
					readString = Encrypt2.decode(rawString, String.valueOf(2));
				}
				catch(Exception ex)
				{
					if(Logger2.debugEnabled) ex.printStackTrace();
				}
			}
		}

		return readString;
	}
	
	/**
	 * loggedIn is cleared first, so a failed or unanswered call leaves the user logged out. The
	 * body carries the account and the AppInfoUtil-encoded password. On resultCode 0 with a
	 * parsable session, the reply's session replaces the field, is published to SynodexAppService
	 * and is saved. Returns the parsed Result2, or null if nothing readable came back.
	 */
	public Result2 loginByType(String userName, String password, int authenticateType){

		SynodexAppService.loggedIn = false;
		session = new Session2();		
		session.userAccount = userName;	
		session.password = AppInfoUtil.encode(password);		
		String url = appendQuery(ApiAction.getApiUrl(), 5);
		JSONObject jsonObj = buildSessionJson();
		InputStream input = postJson(url, jsonObj.toString());
		Result2 result = null;
		String json = readDecodedString(input);
		Logger2.log(this, "json: "+json);
		if(json != null){
			result = JsonParser.parseObject(Result2.class, json);
			if(result != null && result.resultCode == 0){				
				Session2 session2 = JsonParser.parseObject(Session2.class, json);
				
				if(session2 != null){
										
					session = session2;
					// saveSession stores the plain password given by the caller, not the encoded
					// one that was sent.
					session.password = password;
					SynodexAppService.session = session;
					SynodexAppService.loggedIn = true;
					saveSession();		
				}
			}
		}
		return result;		
	}
	
	
	/**
	 * Sends only device data, with no account or password. On success the returned session is
	 * adopted and saved as it arrived, so the stored password is whatever that session holds.
	 */
	public Result2 autoLogin(){		
		SynodexAppService.loggedIn = false;
		String url = appendQuery(ApiAction.getApiUrl(), 3);
		JSONObject json = buildDeviceJson();
		InputStream input = postJson(url,json.toString());
		
		Result2 result = null;
		if(input != null){
			String json2 = readDecodedString(input);
			Logger2.log(this, "json: "+json2);
			if(json2 != null){
		
				result = JsonParser.parseObject(Result2.class, json2);
				if(result != null && result.resultCode == 0){					
					 Session2 session2 = JsonParser.parseObject(Session2.class, json2);					 
					 if(session2 != null){
						 SynodexAppService.session = session2;
						 SynodexAppService.loggedIn = true;
						 session = session2;
						 saveSession();
					 }						
				}
			}								
		}		
		return result;		
	}
	
	/**
	 * Follows the same flow as loginByType with a different request id. Session2 is parsed before
	 * the result code is checked, and nothing is published unless both are present and resultCode
	 * is 0.
	 */
	public  Result2 loginWithPassword(String userName, String password){
		SynodexAppService.loggedIn = false;
		session = new Session2();
		session.userAccount = userName;
		session.password = AppInfoUtil.encode(password);
		String url = appendQuery(ApiAction.getApiUrl(), 4);
		JSONObject json = buildSessionJson();
		InputStream input = postJson(url, json.toString());
		Result2 result = null;
		String json2 = readDecodedString(input);
		Logger2.log(this, "json: "+json2);
		
		if(json2 != null){
			result = JsonParser.parseObject(Result2.class, json2);
			Session2 session2 = JsonParser.parseObject(Session2.class, json2);
			if(result != null && result.resultCode == 0 && session2 != null){
				session = session2;
				session.password = password;
				SynodexAppService.session = session;
				SynodexAppService.loggedIn = true;
				saveSession();
			}
		}
		return result;
	}

	/**
	 * Needs a non-null session field, which it dereferences. The account and password go to
	 * AppInfoUtil.saveAccount and the whole session goes to AccountStore; only the AccountStore
	 * result is returned.
	 */
	public  boolean saveSession(){
		AccountStore store = AccountStore.getInstance(context);		
		AppInfoUtil.saveAccount(session.userAccount, session.password);
		Logger2.log(this, "session account: "+ session.userAccount);
		return store.save(session);
	}
	
	
	/**
	 * Returns the decrypted reply or null; both branches of the final if return the same value.
	 */
	public  String queryConfig(){
		String json = null;
		String url = appendQuery(ApiAction.getApiUrl(), 6);
		JSONObject jsonObj = buildSessionJson();
		InputStream input = postJson(url, jsonObj.toString());
		json = readDecodedString(input);
		Logger2.log(this, "json: "+json);
		if(json == null){
			return null;
		}else{
			return json;
		}		
	}
	
	/**
	 * When logged in, the method reuses the very object in SynodexAppService.session, so setting
	 * noLoginPay to 0 also changes the published session. A guest's account name is appKey between
	 * two fixed markers, and a null appKey puts the text "null" there. Either way the field is
	 * replaced.
	 */
	public Session2 createSession(String appKey){
	
		if(!SynodexAppService.isLoggedIn()){
			// guest session when nobody is logged in
			session = new Session2();
			session.userId = 0;
			session.userAccount = "fy"+appKey+"fy";
			session.noLoginPay = 1;			
		} else {
			session = SynodexAppService.session;
			session.noLoginPay = 0;
		}
		Logger2.log(this, "session account: "+ session.userAccount);
		return session;
	}
		
	
	/**
	 * For a guest, the account name is built from charge.roleId. If the charge cannot be added
	 * under its key, null is returned and nothing is sent. Otherwise the method returns the
	 * decrypted reply, or null.
	 */
	public String submitRecord(ChargeData2 charge)
	 {
	   String json = null;
	   createSession(charge.roleId);
	   JSONObject jsonObj = buildSessionJson();
	   try {
		jsonObj.put(charge.getKey(), charge.toJson());
	} catch (JSONException e) {
		e.printStackTrace();
		return json;
	}
	   
	   String url = appendQuery(ApiAction.getPayApiUrl(), 14);
	   InputStream input = postJson(url, jsonObj.toString());
	   if(input != null) 
	   {
		json = readDecodedString(input);
		Logger2.log(this, "json: "+json);	   
	   }
	return json;
	 }
	
	/**
	 * Unlike submitRecord it does not call createSession, so the body carries whatever session the
	 * field holds from earlier calls. Returns the parsed Result2, or null if the payload could not
	 * be added, no reply came, or the reply held no result.
	 */
	public   Result2 uploadPayInfo(PayResult2 payResult)
	 {
	   Result2 result = null;
	   JSONObject jsonObj = buildSessionJson();
	   try {
		jsonObj.put(payResult.getKey(), payResult.toJson());
	} catch (JSONException e) {
		return result;
	}
	   String url = appendQuery(ApiAction.getPayApiUrl(), 15);
	   InputStream input = postJson(url, jsonObj.toString());
	   String json = null;
	   if(input != null) {
		json = readDecodedString(input);	
		result = JsonParser.parseObject(Result2.class, json);
		Logger2.log(this, "json: "+json);	   
	   }
	   return result;
	 }
	
	/**
	 * Builds its own small body instead of the session JSON. It posts to a fixed url that already
	 * holds its query, so appendQuery is not used.
	 */
	public  String fetchImAddress()
	 {
		String uid;
		int isnotlogin = 0;
		if(SynodexAppService.isLoggedIn())
		{
			 uid = SynodexAppService.session.userAccount;
			 isnotlogin = 0;
		}
		else{
			uid = null;
			isnotlogin = 1;
		}		
		JSONObject json = new JSONObject();
		try
		{
			// org.json's put removes the key when the value is null, so a guest's body has no "a"
			// at all and only "b" set to 1 marks it.
			json.put("a", uid);
			json.put("b", isnotlogin);
			json.put("c", deviceInfo.uuid);
			json.put("d", "1.0.0");
		}catch (JSONException e) {
			
		}
		String url = "http://im.sdkhost.example/feiyueim!getAddrInfo.ads?a=2&b=1";
		InputStream input = postJson(url, json.toString());
		return readDecodedString(input);
	 }
	
	/**
	 * A null action still sends the session and device data. If adding the action fails, the
	 * method returns without sending. The reply is only logged.
	 */
	public  void  reportEvent(UserAction action) 
	 {
		JSONObject json = buildSessionJson();
		if(action != null) {
			try {
				json.put(action.getKey(), action.toJson());
			} catch (JSONException e) {
				return;
			}
		}
		String url = appendQuery(ApiAction.getApiUrl(), 17);
		InputStream input = postJson(url, json.toString());
		if(input != null)
		{
			String jsonString = readDecodedString(input);
			Logger2.log(this, "json: "+jsonString);
		}
	 }
	 
	/**
	 * The caller picks the request id, and check must be non-null. If adding check fails, null is
	 * returned before any request is made.
	 */
	public  String requestByCode(final int id,BindCheckPojo check)
	 {
		JSONObject json = buildSessionJson();
		String url = appendQuery(ApiAction.getApiUrl(), id);
		try {
			json.put(check.getKey(), check.toJson());
		} catch (JSONException e) {
			return null;
		}
		InputStream input = postJson(url, json.toString());
		String jsonString = readDecodedString(input);
		if(jsonString != null)
			Logger2.log(this, "json: "+jsonString);
		 return jsonString;
	 }
	
	/**
	 * SynodexAppService.session must be set, since its password is read directly. When logged in,
	 * createSession makes the field and SynodexAppService.session the same object, so the encoded
	 * password written here is briefly visible there too. oldPassword keeps the plain value for
	 * restoring.
	 */
	public  Result2 updateUserInfo(String newPassword,BindCheckPojo check)
	 {
		Result2 result = null; 
		createSession(null);
		String oldPassword = SynodexAppService.session.password;
		session.password = AppInfoUtil.encode(SynodexAppService.session.password);	 
		session.newPassword = AppInfoUtil.encode(newPassword);
		JSONObject jsonObj = buildSessionJson();
		try {
			jsonObj.put(check.getKey(), check.toJson());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String url = appendQuery(ApiAction.getApiUrl(), 7);
		InputStream input = postJson(url, jsonObj.toString());
		if(input != null) {
			String json = readDecodedString(input);
			Logger2.log(this, "json: "+json);
			if(json != null){
				result = JsonParser.parseObject(Result2.class, json);
				// On success both references get the plain new password, which is one object when
				// logged in, and it is saved.
				if(result != null && result.resultCode == 0){					
					SynodexAppService.session.password = newPassword;
					session.password = newPassword;
					saveSession();
				}else{	
					session.password = oldPassword;
				}
			}	
		}	
		// Covers a missing reply and an unreadable one, where the else branch above never ran.
		if(result == null) {
			session.password = oldPassword;
		}
		
		return result;	
	 }
	
	/**
	 * Only newPassword is set, encoded, on the fresh session. On success the reply's session is
	 * adopted with the plain new password, marked logged in and saved. If check cannot be added,
	 * the request is still sent without it.
	 */
	public   Result2 registerAccount(String userName,String newPassword,BindCheckPojo check){
		SynodexAppService.loggedIn = false;
		session = new Session2();		
		session.userAccount = userName;	
		session.newPassword = AppInfoUtil.encode(newPassword);		
		String url = appendQuery(ApiAction.getApiUrl(), 21);
		JSONObject jsonObj = buildSessionJson();
		try {
			jsonObj.put(check.getKey(), check.toJson());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		InputStream input = postJson(url, jsonObj.toString());
		Result2 result = null;
		String json = readDecodedString(input);
		Logger2.log(this, "json: "+json);
		if(json != null){
			result = JsonParser.parseObject(Result2.class, json);
			if(result != null && result.resultCode == 0){				
				Session2 session2 = JsonParser.parseObject(Session2.class, json);
				if(session2 != null){
					session = session2;
					session.password = newPassword;
					SynodexAppService.session = session;
					SynodexAppService.loggedIn = true;
					saveSession();
				}
			}
		}
		return result;
	}
		
	/**
	 * Uses device data rather than the session and goes to a separate fixed host. A failure to add
	 * the notice still sends the request.
	 */
	public  String fetchAdConfig(Notice notice)
	 {
		JSONObject json = buildDeviceJson();
		try {
			json.put(notice.getKey(), notice.toJson());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String url = appendQuery("http://ngg.sdkhost.example/ggInterface", 22);
		InputStream input = postJson(url, json.toString());
		String jsonString = readDecodedString(input);	
		Logger2.log(this, "json: "+jsonString);
		return jsonString;
	 }
	
	
	/**
	 * The suggestion goes under the fixed key "n" rather than a getKey() value.
	 */
	public  String queryProduct(Suggestion suggestion)
	 {
		JSONObject json = buildSessionJson();
		try {
			json.put("n", suggestion.toJson());
		} catch (Exception e) {
			e.printStackTrace();
		}
		String url = appendQuery(ApiAction.getApiUrl(), 23);
		InputStream input = postJson(url, json.toString());
		String jsonString = readDecodedString(input);
		Logger2.log(this, "json: "+jsonString);
		return jsonString;
	 }
	
	/**
	 * readDecodedString still runs, which drains and closes the reply stream through gunzip, even
	 * though the text is only logged.
	 */
	public  void reportStatus()
	 {
		JSONObject json = buildSessionJson();
		String url = appendQuery(ApiAction.getApiUrl(), 12);
		InputStream input = postJson(url, json.toString());
		Logger2.log(this, "json: "+readDecodedString(input));
	 }
	 
	/**
	 * Both puts share one try, so if the role fails the platform info is left out too, and the
	 * request is sent anyway.
	 */
	public  void reportRoleInfo(GameRoleInfo role, PlatformInfo2 platformInfo)
	 {
		String url = appendQuery(ApiAction.getApiUrl(), 32);
		JSONObject json = buildSessionJson();
		try
		{
			json.put(role.getKey(), role.toJson());
			json.put(platformInfo.getKey(), platformInfo.toJson());
		}catch (Exception e) {
			 e.printStackTrace();
		}
		InputStream input = postJson(url, json.toString());
		Logger2.log(this, "json: "+readDecodedString(input));
	 }
	/**
	 * A plain GET with no encryption, compression or retry: each line of a 200 reply becomes one
	 * list element. It returns null rather than an empty list on a non-200 status, an I/O error or
	 * a missing client. uri is appended after the "?" as given.
	 */
	public List fetchPayCommands(String uri){
		String queryCommand = "https://www.yeepay.com/app-merchant-proxy/command.action?"+ uri;
		List<String> listPayCommand = new ArrayList<String>();
		List<String> result = null;
		HttpClient client = NetworkUtil.createHttpClient(context);
		if(client !=null) {
			HttpGet httpGet = new HttpGet(queryCommand);
			try {
				HttpResponse response = client.execute(httpGet);
				int statusCode = response.getStatusLine().getStatusCode();
				Logger2.log(this, "StatusCode: "+statusCode);
				
				if (statusCode == HttpStatus.SC_OK) {
					BufferedReader reader = new BufferedReader(
							new InputStreamReader(response.getEntity()
									.getContent()));
					String line;
					while ((line = reader.readLine()) != null) {
						listPayCommand.add(line);
					}
					
					reader.close();			
					Logger2.log(this, "result:"+listPayCommand.toString());
					result = listPayCommand;
				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}	
		}
		return result;
	}
	
	/**
	 * Posts the freshly refreshed device data alone and returns the decrypted reply, or null.
	 */
	public  String fetchPreference()
	 {
		String url = appendQuery(ApiAction.getApiUrl(), 25);
		
		JSONObject device = buildDeviceJson();
		
		InputStream input = postJson(url, device.toString());
		String json = readDecodedString(input);
		Logger2.log(this, "json: "+json);
		
		return json;
	 }
	
	/**
	 * Replaces the session field with a bare one holding only the user name before sending. On
	 * resultCode 0 with a session in the reply, that session becomes both the field and
	 * SynodexAppService.session, but loggedIn is left unchanged and nothing is saved. The same
	 * reply text is returned on every path that read one.
	 */
	public  String requestSessionInfo(String userName)
	 {
		String url = appendQuery(ApiAction.getApiUrl(), 20);
		
		Session2 newSession = new Session2();
		newSession.userAccount =userName;
		session = newSession;
		
		InputStream input = postJson(url, buildSessionJson().toString());
		
		String json = readDecodedString(input);
		Logger2.log(this, "json: "+json);
		if(json == null){
			return null;
		}else{
			Result2 result = JsonParser.parseObject(Result2.class, json);
			Session2 session2 = JsonParser.parseObject(Session2.class, json);
			if(result != null && result.resultCode == 0){		
				 if(session2 != null){							 
					 session = session2;						 
					 SynodexAppService.session = session;	
					 return json;
				 }
			}
		}
		return json;
	 }

	/**
	 * Opens a plain connection with no headers, retry or decoding, and the caller must close the
	 * stream. Returns null for a malformed url or any I/O error.
	 */
	public InputStream openUrlStream(String url) {
		InputStream is = null;
		try {
			URL mURL = new URL(url);
			URLConnection conn = mURL.openConnection();
			is = conn.getInputStream();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return is;
	}

	
}
