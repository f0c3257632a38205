/*
 * An Android activity that runs the Cocos2d-x GL view and links the native game library to Android
 * services. onCreate builds the view, stores the activity in the static client and the main-thread
 * Handler in the static handle, then starts the MiCommplatform SDK. Helpers that can run off the
 * UI thread, such as setEditTextMaxLength and the unzip worker, post messages to handle, so input
 * limits, login and unzip completion all run on the main thread. The static methods dereference
 * client and handle, so they work only after onCreate. Login results are kept in m_strAccount and
 * m_strPassword before the native callbacks fire.
 */
package com.android.GameClient;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ConfigurationInfo;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.format.Formatter;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.valsatra.xtools.xtools;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfoOnline;
import com.xiaomi.gamecenter.sdk.entry.MiGameType;
import com.xiaomi.gamecenter.sdk.entry.ScreenOrientation;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxEditText;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxRenderer;

public class GameClient extends Cocos2dxActivity {
	public static final String PREFERENCES_NAME = "preferences";
    /**
     * Set in onCreate. Every static preference helper and the login listener dereference it, so
     * calling them before onCreate throws NullPointerException.
     */
    private static GameClient client = null;
    /**
     * Holds the SDK uid as a decimal string after a successful login; null until then.
     */
    private String m_strAccount;
    /**
     * Holds the SDK session id, not a typed password; null until a login succeeds.
     */
    private String m_strPassword;
	/**
	 * Callbacks into the native library loaded in the static block: onInitComplete after SDK init,
	 * onLoginSuccess or onSwitchAccount after login code 0, onUncompressCompleted once the unzip
	 * worker posts its message.
	 */
	private static native void onInitComplete();
	private static native void onSwitchAccount();
	private static native void onLoginSuccess();
	private static native void onUncompressCompleted();
    /**
     * Built in onCreate on the main thread, so handleMessage always runs there, whichever thread
     * sends the message.
     */
    public static Handler handle;

    static {
	     // Loads libgame.so when the class is first initialised, before any native callback can be
	     // called.
	     System.loadLibrary("game");
    }
    
    @Override 
    protected void onCreate(Bundle savedInstanceState){
    	super.onCreate(savedInstanceState);
    	
    	// When GLES 2.0 is missing, no view is built and finish() is requested. finish() does not
    	// return from this method, so the handler and SDK setup below still run.
    	if (detectOpenGLES20()) {
    		String packageName = getApplication().getPackageName();
        	super.setPackageName(packageName);
	    	ViewGroup.LayoutParams framelayout_params =
	    	new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
	    	                           ViewGroup.LayoutParams.FILL_PARENT);
	    	FrameLayout framelayout = new FrameLayout(this);
	    	framelayout.setLayoutParams(framelayout_params);
	    	
	    	ViewGroup.LayoutParams edittext_layout_params =
	    	new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
	    	                           ViewGroup.LayoutParams.WRAP_CONTENT);
	    	// The edit text goes in first, so the GL surface added after it is drawn above it in
	    	// the FrameLayout. The GL view uses it as its text field.
	    	Cocos2dxEditText edittext = new Cocos2dxEditText(this);
	    	edittext.setLayoutParams(edittext_layout_params);
	    	framelayout.addView(edittext);
	    	
        	mGLView = new Cocos2dxGLSurfaceView(this); 
        	framelayout.addView(mGLView);
        	
        	// Requests a GLES 2 context, which matches the version checked by detectOpenGLES20.
        	mGLView.setEGLContextClientVersion(2);
	        mGLView.setCocos2dxRenderer(new Cocos2dxRenderer());
	      	
	   		// Binds the edit text so that the HANDLE_MESSAGE_SET_INPUT_MAX_LENGTH case can reach
	   		// it later through getTextField.
	   		mGLView.setTextField(edittext);

	        setContentView(framelayout);
        }
        else {
        	Log.d("activity","don't support gles2.0");
        	finish();
        }
        
        client = this;

        // The no-argument Handler constructor binds to the current thread's Looper, which is the
        // main thread here.
        handle = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                case Constant.HANDLE_MESSAGE_SET_INPUT_MAX_LENGTH: {
                	// msg.obj must be the Integer boxed by setEditTextMaxLength, or the cast
                	// throws ClassCastException. For example, 16 gives a LengthFilter(16) that
                	// drops input past 16 characters. setFilters replaces any filters that were
                	// set before.
                	InputFilter[] filter = {new InputFilter.LengthFilter((Integer)(msg.obj))};    
                	mGLView.getTextField().setFilters(filter);
                	
                } break;
                case Constant.HANDLE_MESSAGE_LOGIN_PLATFORM: {

                	login();

                } break;
                case Constant.HANDLE_MESSAGE_UNCOMPRESSCOMPLETED: {
                		
                	// Runs on the main thread, not on the worker thread that finished the unzip.
                	onUncompressCompleted();
                	
                } break;
                }
            }
        };
        
        // Runs after handle is assigned, so code reached from onInitComplete can already post
        // messages.
        initSDK();
    }
    
    /**
     * Posts the length instead of touching the view, because a call from a non-UI thread must not
     * change the view directly. It throws NullPointerException if called before onCreate.
     */
    public static void setEditTextMaxLength(int nLen)
    {
    	Message msg = new Message();
    	msg.what = Constant.HANDLE_MESSAGE_SET_INPUT_MAX_LENGTH;
    	// The int is autoboxed to Integer, which is the type the handler casts back to.
    	msg.obj = nLen;
    	handle.sendMessage(msg);
    }
    
    private void initSDK()
    {
    	// The SDK is set up as an online game in landscape, using the id and key from Constant.
    	// Native code is told once MiCommplatform.Init returns.
    	MiAppInfo appInfo = new MiAppInfo();
    	appInfo.setAppId(Constant.APPID);
    	appInfo.setAppKey(Constant.APP_KEY);
    	appInfo.setAppType(MiGameType.online);
    	appInfo.setOrientation(ScreenOrientation.horizontal);
    	
    	MiCommplatform.Init(this, appInfo);
        
    	onInitComplete();
    }
    
    /**
     * Returns the running activity as a plain Object; null before onCreate.
     */
    public static Object getInstance()
    {
    	return client;
    }
    
    /**
     * All preference helpers share the private "preferences" file. Reads return the given default
     * when the key is absent.
     */
    public static String getStringForKey(String strKey, String strDefValue)
    {
        SharedPreferences sharedPreferences = client.getSharedPreferences(PREFERENCES_NAME,Context.MODE_PRIVATE);
        return sharedPreferences.getString(strKey, strDefValue);
    }
    
    public static void putString(String strKey, String strValue)
    {
        SharedPreferences sharedPreferences = client.getSharedPreferences(PREFERENCES_NAME,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(strKey, strValue);
        // commit writes synchronously on the calling thread. Its success flag is discarded.
        editor.commit();
    }
    
    public static int getIntForKey(String strKey, int nDefValue)
    {
        SharedPreferences sharedPreferences = client.getSharedPreferences(PREFERENCES_NAME,Context.MODE_PRIVATE);
        return sharedPreferences.getInt(strKey, nDefValue);
    }
    
    /**
     * Despite its name, this overload stores with putInt, so values written here are read back
     * with getIntForKey. Java picks it when the second argument is an int.
     */
    public static void putString(String strKey, int nValue)
    {
        SharedPreferences sharedPreferences = client.getSharedPreferences(PREFERENCES_NAME,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(strKey, nValue);
        editor.commit();
    }
    
    public static boolean getBoolForKey(String strKey, boolean bDefValue)
    {
        SharedPreferences sharedPreferences = client.getSharedPreferences(PREFERENCES_NAME,Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(strKey, bDefValue);
    }
    
    public static void putBool(String strKey, boolean bValue)
    {
        SharedPreferences sharedPreferences = client.getSharedPreferences(PREFERENCES_NAME,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(strKey, bValue);
        editor.commit();
    }
    
    private void login()
    {
    	loginPlatform();
    }
    
    public void loginPlatform() {
    	loginPlatform(false);
    }
    
    // A new login on the account switch is told to native code as onSwitchAccount instead.
    private void loginPlatform(final boolean bSwitchAccount) {
    	// Only result code 0 is acted on. Any other code returns without informing native code.
    	MiCommplatform.getInstance().miLogin(this, new OnLoginProcessListener() {
		    @Override
		    public void finishLoginProcess(int code,MiAccountInfo accountInfo) {
		        switch (code) {
		        	case 0:
		            {
		        		// Concatenating with "" turns the uid into a decimal string, for example
		        		// 12345 becomes "12345".
		        		String uid = ""+accountInfo.getUid();
		        		String session = accountInfo.getSessionId();
		        		client.setAccount(uid);
		        		// The session id is stored as the password that native code can read
		        		// through getPassword.
		        		client.setPassword(session);
		        		if (bSwitchAccount) onSwitchAccount(); else onLoginSuccess();
		            } break;
		            default: break;
		        }
		    }
    	});
    }
    
    public String getAccount() {
		return m_strAccount;
    }

    public void setAccount(String m_strAccount){
		this.m_strAccount = m_strAccount;
	}
    
    public void setPassword(String m_strPassword) {
		this.m_strPassword = m_strPassword;
	}
    
    public String getPassword() {
		return m_strPassword;
	}
    
    /**
     * Runs the same SDK login, but reports success through onSwitchAccount instead of
     * onLoginSuccess.
     */
    public void enterAccountManage()
    {
    	loginPlatform(true);
    }
    
    public void enterRechargeView(String strInfo)
    {
    	// strInfo is "orderId|userInfo|amount". The pipe is escaped because split takes a regex.
    	// For example, "A100|u7|6" gives order A100, user info u7 and 6 MiBi. With fewer than
    	// three fields nothing happens, extra fields are ignored, and a non-numeric amount throws
    	// NumberFormatException.
    	String[] info = strInfo.split("\\|");             
        //小米支付参数：
        //订单参数
        if (info.length >= 3) {
	    	MiBuyInfoOnline online  = new MiBuyInfoOnline();
	    	online.setCpOrderId(info[0]);//订单号唯一
	    	online.setCpUserInfo(info[1]);//CP的用户信息
	    	online.setMiBi(Integer.parseInt(info[2]));//交易金额
	
	    	//所需传递的参数
	    	Bundle mBundle = new Bundle();
	    	// The role fields sent with every payment are fixed values, not taken from the game.
	    	mBundle.putString("balance", "0");//用户余额
	    	mBundle.putString("vip", "vip0");//vip等级
	    	mBundle.putString("lv", "0");//角色等级
	    	mBundle.putString("partyName", "");//所在帮派
	    	mBundle.putString("roleName", "");//角色名称
	    	mBundle.putString("roleId", "");//角色id
	    	mBundle.putString("serverName", "");//所在区服务器     	   
	    	// The payment result code reaches only a default branch, so native code is never told
	    	// the outcome.
	    	MiCommplatform.getInstance().miUniPayOnline(this, online, mBundle, new OnPayProcessListener() {     
					@Override
					public void finishPayProcess(int code) {
			        	switch(code){
							default:
								break;
						}
					}   	    
			});
        }
    }

	/**
	 * Reports available memory, not total memory.
	 */
	public String getMemoryInfo() {
		return getAvailMemory();
	}
	
	private String getAvailMemory() {
		ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(mi);
		// availMem is in bytes. formatFileSize turns it into a readable size such as "512 MB".
		return Formatter.formatFileSize(getBaseContext(), mi.availMem);
	}
	
	/**
	 * Reads the first line of /proc/meminfo, e.g. "MemTotal:  2048000 kB". Splitting on whitespace
	 * gives ["MemTotal:", "2048000", "kB"], and array[1] * 1024L gives 2097152000 bytes. On
	 * IOException the formatted size of 0 is returned.
	 */
	private String getTotalMemory() {
		String path = "/proc/meminfo";
		long initial_memory = 0;
		try {
			FileReader fileReader = new FileReader(path);
			BufferedReader br = new BufferedReader(fileReader, 8192);
			String content = br.readLine();
			String[] array = content.split("\\s+");
			for (String i : array) {
				Log.i(content, i + "/t");
			}
			initial_memory = Integer.parseInt(array[1]) * 1024L;
			br.close();
		} catch (IOException e) {
		}
		return Formatter.formatFileSize(getBaseContext(), initial_memory);
	}
	
	/**
	 * Opening the asset is the existence test. Any exception, including a missing file, gives
	 * false.
	 */
	public boolean isAssetsFileExist(String strFileName)
    {
		AssetManager am = getAssets();
		boolean bRet = false;
		InputStream stream = null;
		try { 
			stream = am.open(strFileName);
			Log.e("cocos2d-x debug info", "exist");
			bRet = true;
			stream.close();
		} catch (Exception e) {
			Log.e("cocos2d-x debug info", "not exist");
			e.printStackTrace();
		}
		return bRet;
    }
	
	//sd卡是否存在

	   public static boolean isSDCardExist() { 
	      // True only in the MEDIA_MOUNTED state; read-only or removed storage counts as absent.
	      return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	   } 
	   
	   //得到SD卡根目录 注：需要判断是否有SD卡 

	   public static String getSDCardPath() { 
	      File sdDir = null; 
	      String filePath = null;
	      // filePath stays null when storage is not mounted, so callers must check before using
	      // it.
	      if(isSDCardExist()) { 
	          sdDir = Environment.getExternalStorageDirectory();//获取跟目录 
	          filePath = sdDir.getAbsolutePath();
	      }    
	      return filePath; 
	    } 
	 
	   /**
	    * Extraction runs on a new thread and this method always returns false at once. Completion
	    * arrives later through HANDLE_MESSAGE_UNCOMPRESSCOMPLETED and onUncompressCompleted.
	    */
	   public boolean unzipAssetsToSDCard(String strFileName)
	   {
		   new Thread() {
	            @Override
	            public void run() {
	                try {
	                	
	                	// The target is "<external storage root>/<package name>", or
	                	// "/data/data/<package name>" when no card is mounted.
	                	String strPath = xtools.getExternalStorageDirectory() + "/" + GameClient.this.getPackageName();
             		    xtools.unZip(GameClient.this, strFileName, strPath, true);
	                    
	                } catch (IOException e) {
	                    e.printStackTrace();
	                }
	                
	                // This message is sent even after an IOException, so native code hears
	                // "completed" on failure too.
	                Message msg = new Message();
	                msg.what = Constant.HANDLE_MESSAGE_UNCOMPRESSCOMPLETED;
	                handle.sendMessage(msg);
	            }
	        }.start();
		   
		   return false;
	   }
	    
    @Override
    protected  void onPause() {
        super.onPause();
        // Pauses the GL view together with the activity. onResume below restarts it.
        mGLView.onPause();
    }
        
    @Override
    protected  void onResume() {
        super.onResume();
        mGLView.onResume();
    }

    @Override
    protected void onDestroy() {
    	super.onDestroy();
    }
    
    private boolean detectOpenGLES20() {
 	    ActivityManager am =
 	    (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
 	    ConfigurationInfo info = am.getDeviceConfigurationInfo();
 	    // reqGlEsVersion keeps the major version in the high 16 bits and the minor in the low 16
 	    // bits, so 0x20000 means 2.0.
 	    return (info.reqGlEsVersion >= 0x20000);
 	}
    
}
