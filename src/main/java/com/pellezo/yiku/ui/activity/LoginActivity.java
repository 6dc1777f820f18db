/*
 * Signs the user in through either Weibo SSO or QQ, then links that external account to a Muser
 * record on the Bmob backend. Each path first authorizes and then fetches the profile. For Weibo,
 * AuthListener starts a UsersAPI request whose reply goes to SinaRequestListener. For QQ,
 * loginListener runs initOpenidAndToken and then updateUserInfo. Both paths fill openId, nickname
 * and headimg before calling Login(), which either reuses an existing Muser with that uid or
 * creates one through save(). onActivityResult must forward results to both SDKs, or neither
 * authorization callback fires.
 */
package com.pellezo.yiku.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;
import android.widget.Toast;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.SaveListener;

import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.pellezo.yiku.AppContext;
import com.pellezo.yiku.R;
import com.pellezo.yiku.bean.Muser;
import com.pellezo.yiku.http.weibo.UsersAPI;
import com.pellezo.yiku.util.AppManager;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends Activity{
	/**
	 * Parsed from the authorization bundle in AuthListener.onComplete, then used by the background
	 * profile request.
	 */
	private Oauth2AccessToken mAccessToken;
	private SsoHandler mSsoHandler;
	public IWeiboShareAPI weiboApi; 
	private AuthInfo mAuthInfo;
	private Tencent mTencent;private UserInfo mInfo;
	private TextView qq_btn,weibo_btn;
	/**
	 * Shared by both login paths: provider callbacks fill these, and Login() reads them to query
	 * by uid and to build a new Muser. They stay empty strings until a callback sets them.
	 */
	String openId = "",nickname = "",headimg = "";
	 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		// Registering here is what lets save() close this screen by class through AppManager.
		AppManager.getAppManager().addActivity(this);
		// The SDK objects must exist before setListener runs, because the click handlers use
		// mTencent and mSsoHandler directly.
		initSDK();
		initViews();
		setListener();
	}
	
	private void initSDK(){
		//微博
		weiboApi = WeiboShareSDK.createWeiboAPI(this, AppContext.getInstance().APP_KEY);
		weiboApi.registerApp();
		
		 mAuthInfo = new AuthInfo(this, AppContext.getInstance().APP_KEY, AppContext.getInstance().REDIRECT_URL,AppContext.getInstance().SCOPE);
		 mSsoHandler = new SsoHandler(LoginActivity.this, mAuthInfo);
		 //qq
	    mTencent = Tencent.createInstance(AppContext.getInstance().QQ_APP_KEY, this);
	}
	
	private void initViews() {
		qq_btn = (TextView) findViewById(R.id.qq_btn);
		weibo_btn = (TextView) findViewById(R.id.weibo_btn);
	}
	
	private void setListener(){
		//返回
		findViewById(R.id.title_back).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		qq_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The QQ login response goes to loginListener, including when it comes back
				// through onActivityResult.
				mTencent.login(LoginActivity.this, "all", loginListener);
			}
		});
		
		weibo_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// For SSO, AuthListener runs only after onActivityResult passes the result to
				// authorizeCallBack.
				mSsoHandler.authorize(new AuthListener());
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Every result is handed to both SDK handlers, with no check of requestCode here.
		Tencent.onActivityResultData(requestCode,resultCode,data,loginListener);
		
		// SSO 授权回调
		  if (mSsoHandler != null) {
			  mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		  }
	}
	
	/**
     * 微博认证授权回调类。
     * 1. SSO 授权时，需要在 {@link #onActivityResult} 中调用 {@link SsoHandler#authorizeCallBack} 后，
     *    该回调才会被执行。
     * 2. 非 SSO 授权时，当授权结束后，该回调就会被执行。
     */
    class AuthListener implements WeiboAuthListener {
    	
        @Override
        public void onComplete(Bundle values) {
            // 从 Bundle 中解析 Token
            mAccessToken = Oauth2AccessToken.parseAccessToken(values);
            openId = mAccessToken.getUid();
            if (mAccessToken.isSessionValid()) {
            	Toast.makeText(LoginActivity.this, 
                        R.string.weibosdk_demo_toast_auth_success, Toast.LENGTH_SHORT).show();
            } else {
                String code = values.getString("code");
                String message = getString(R.string.weibosdk_demo_toast_auth_failed);
                if (!TextUtils.isEmpty(code)) {
                    message = message + "\nObtained the code: " + code;
                }
                Toast.makeText(LoginActivity.this, message, Toast.LENGTH_LONG).show();
                return;
            }
            
            // The profile request runs on a new thread with the uid parsed as a long. Its JSON
            // reply reaches SinaRequestListener, which continues into Login().
            new Thread(new Runnable() {
				@Override
				public void run() {
					UsersAPI usersAPI = new UsersAPI(LoginActivity.this, AppContext.getInstance().APP_KEY, mAccessToken);
	        		usersAPI.show(Long.valueOf(mAccessToken.getUid()), new SinaRequestListener());
				}
			}).start();
            
        }

        @Override
        public void onCancel() {
            Toast.makeText(LoginActivity.this, 
                    R.string.weibosdk_demo_toast_auth_canceled, Toast.LENGTH_LONG).show();
        }

        @Override
        public void onWeiboException(WeiboException e) {
            Toast.makeText(LoginActivity.this, 
                    "Auth exception : " + e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }
    
    /**
     * Looks up Muser rows whose uid equals openId. A match is a returning user: the first row
     * becomes the current user, is persisted as login info, a "refresh.info" broadcast lets
     * MyActivity redraw its header, and the screen closes. No match passes a new Muser to save().
     * A query error only shows a toast and leaves the screen open.
     */
    private void Login() {
    	BmobQuery<Muser> query = new BmobQuery<Muser>();
    	query.addWhereEqualTo("uid", openId);
    	query.findObjects(this, new FindListener<Muser>() {
			@Override
			public void onSuccess(List<Muser> data) {
				// Built before the branch but used only when no row matched.
				final Muser muser = new Muser();
				muser.setUid(openId);
				muser.setName(nickname);
				muser.setHead(headimg);
				// If several rows share one uid, only the first is used.
				if(data.size()>0){
					AppContext.getInstance().user = data.get(0);
					sendBroadcast(new Intent("refresh.info"));
					AppContext.getInstance().saveLoginInfo(LoginActivity.this, AppContext.getInstance().user);
					AppContext.getInstance().loginUserType = true;
					finish();
				}else{
					save(muser);
				}
			}
			@Override
			public void onError(int code, String msg) {
				Toast.makeText(LoginActivity.this, "登录失败", Toast.LENGTH_LONG).show();
			}
		});
    }
    
    /**
     * Creates the Muser on the backend. Only after a successful save does it become the current
     * user, so a failed save leaves AppContext unchanged and just shows a toast.
     */
    private void save(final Muser muser){
    	muser.save(this, new SaveListener() {
			@Override
			public void onSuccess() {
				AppContext.getInstance().user = muser;
				AppContext.getInstance().saveLoginInfo(LoginActivity.this, muser);
				AppManager.getAppManager().finishActivity(LoginActivity.class);
				sendBroadcast(new Intent("refresh.info"));
				AppContext.getInstance().loginUserType = true;
				finish();
			}
			@Override
			public void onFailure(int code, String msg) {
				Toast.makeText(LoginActivity.this, "登录失败", Toast.LENGTH_LONG).show();
			}
		});
    }
    
    
    /**
     * Parses the Weibo profile JSON: "name" is required and "avatar_hd" is optional, and headimg
     * keeps its earlier value when it is absent. A JSON error is only logged and Login() is
     * skipped, so the user stays here with no message.
     */
    public class SinaRequestListener implements RequestListener {
	    @Override
	    public void onComplete(String response) {
	        JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(response);
				try {
					nickname = jsonObject.getString("name");
					if(jsonObject.has("avatar_hd")){
						headimg = jsonObject.getString("avatar_hd");
					}
					Login();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
	    }
	 
	    @Override
	    public void onWeiboException(WeiboException e) {
	         Toast.makeText(LoginActivity.this, "Auth exception : " + e.getMessage(), Toast.LENGTH_LONG).show();
	         Log.i("mylog", "Auth exception : " + e.getMessage());
	    }
	}
    
    /**
     * Copies access_token, expires_in and openid from the QQ login response. The session is
     * applied only when all three are non-empty. A missing key throws and is swallowed, leaving
     * the session unset, so updateUserInfo then does nothing.
     */
    public void initOpenidAndToken(JSONObject jsonObject) {
		try {
			String token = jsonObject.getString("access_token");
			String expires = jsonObject.getString("expires_in");
			openId = jsonObject.getString("openid");
			if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires) && !TextUtils.isEmpty(openId)) {
				mTencent.setAccessToken(token, expires);
				mTencent.setOpenId(openId);
			}
		} catch(Exception e) {
		}
	}
	
	/**
	 * Stores the session before asking for the profile. This order matters because updateUserInfo
	 * first checks isSessionValid.
	 */
	IUiListener loginListener = new BaseUiListener() {
		@Override
		protected void doComplete(JSONObject values) {
			initOpenidAndToken(values);
			updateUserInfo();
		}
	};
	/**
	 * Drops null and empty JSON responses before calling doComplete, which subclasses override. QQ
	 * errors and cancellations are ignored, so the user sees nothing when QQ login does not
	 * complete.
	 */
	private class BaseUiListener implements IUiListener {

		@Override
		public void onComplete(Object response) {
			if (null == response) {
				return;
			}
			JSONObject jsonResponse = (JSONObject) response;
			if (null != jsonResponse && jsonResponse.length() == 0) {
				return;
			}
			doComplete(jsonResponse);
		}

		protected void doComplete(JSONObject values) {

		}

		@Override
		public void onError(UiError e) {
		
		}

		@Override
		public void onCancel() {
			
		}
	}
	
	/**
	 * Requests the QQ profile only when a valid session exists. Otherwise nothing happens and
	 * Login() is never reached.
	 */
	private void updateUserInfo() {
		if (mTencent != null && mTencent.isSessionValid()) {
			IUiListener listener = new IUiListener() {
				@Override
				public void onError(UiError e) {
				}

				@Override
				public void onComplete(final Object response) {
					JSONObject json = (JSONObject)response;	
					try {
						// nickname is required. The avatar is read from "figureurl_qq_2" only when
						// "figureurl" is present, and headimg keeps its earlier value otherwise.
						nickname = json.getString("nickname");
						if(json.has("figureurl")){
							headimg = json.getString("figureurl_qq_2");
						}
						Login();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onCancel() {
				}
			};
			mInfo = new UserInfo(this, mTencent.getQQToken());
			mInfo.getUserInfo(listener);
		}
	}
}
