/*
 * Static storage, device and zip helpers used by the game activity. unZip streams a zip asset
 * entry by entry into a directory on disk, and getExternalStorageDirectory chooses the root that
 * the extraction target is built on. The class is also an Activity whose onCreate caches the
 * telephony device id in a static field. getDeviceID returns that field, which stays "" until an
 * xtools activity has been created.
 */
package com.valsatra.xtools;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.telephony.TelephonyManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class xtools extends Activity {
	private static String m_strDeviceId = "";
	
    @Override 
    protected void onCreate(Bundle savedInstanceState){ 
        super.onCreate(savedInstanceState);
        TelephonyManager telMgr = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
        // The value is cached statically so getDeviceID can return it from any instance.
        m_strDeviceId = telMgr.getDeviceId();
	}
	
	/**
	 * Each entry name is appended to outputDirectory, e.g. "res/a.png" under "/sdcard/pkg" becomes
	 * "/sdcard/pkg/res/a.png". When isReWrite is false, files that already exist are left
	 * untouched.
	 */
	public static void unZip(Context context, String assetName, String outputDirectory, boolean isReWrite) throws IOException {
		 //创建解压目标目录   
		  File file = new File(outputDirectory);  
		  if(!file.exists()){   
		   file.mkdirs();   
		  }  
		  //打开压缩文件   
		  InputStream inputStream = context.getAssets().open(assetName);    
		  ZipInputStream zipInputStream = new ZipInputStream(inputStream);  
		  try {
		  //读取一个进入点   
		  ZipEntry zipEntry = zipInputStream.getNextEntry();   
		  //使用1Mbuffer    
		  byte[] buffer = new byte[1024*1024];   
		  //解压时字节计数   
		  int count = 0;   

		      while (zipEntry != null) {    
		          //如果是一个目录    
		          if (zipEntry.isDirectory()) {    
		              file = new File(outputDirectory + File.separator + zipEntry.getName());    
		              //文件需要覆盖或者是文件不存在    
		              if (isReWrite || !file.exists()) {    
		                  file.mkdirs();    
		              }    
		          } else {    
		              //如果是文件    
		              file = new File(outputDirectory + File.separator + zipEntry.getName());    
		              //文件需要覆盖或者文件不存在，则解压文件    
		              if (isReWrite || !file.exists()) {    
		                  // Creating parent directories handles archives whose entries carry no
		                  // separate directory entry.
		                  file.getParentFile().mkdirs();
		                  file.createNewFile();    
		                  FileOutputStream fileOutputStream = new FileOutputStream(file);    
		                  try {
		                  // read on a ZipInputStream stops at the end of the current entry, so
		                  // this loop copies exactly one file.
		                  while ((count = zipInputStream.read(buffer)) > 0) {   
		                      fileOutputStream.write(buffer, 0, count);   
		                   }   
		                  } finally {
		                  fileOutputStream.close();    
		                  }
		              }    
		          }    
		          //定位到下一个文件入口    
		          zipEntry = zipInputStream.getNextEntry();    
		          
		      }    
		  } finally {
		  // Closing the ZipInputStream also closes the asset stream it wraps.
		  zipInputStream.close();    
		  }
		 }  
	
	public static boolean isSDCardExist() { 
	      return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	} 
	   
	//得到SD卡根目录 注：需要判断是否有SD卡 
	public static String getSDCardPath() { 
	  File sdDir = null; 

	  if(isSDCardExist()) { 
	      sdDir = Environment.getExternalStorageDirectory();//获取跟目录 
	  }    
	  // Returns null when storage is not mounted.
	  return sdDir == null ? null : sdDir.toString(); 
	}

	public static String getExternalStorageDirectory() { 
	  // Fallback root used when no card is mounted. GameClient appends the package name to it.
	  String sdDir = "/data/data";

	  if(isSDCardExist()) { 
	      sdDir = Environment.getExternalStorageDirectory().getAbsolutePath();
	  }
	  return sdDir; 
	}
	
	public static String getDataDirectory() {
		return Environment.getDataDirectory().toString();
	}
	
	/**
	 * True only when the directory is created by this call; false if it already exists or mkdirs
	 * fails.
	 */
	public static boolean android_mkdir(String strPath) {
		File file = new File(strPath);
		boolean bRet = false;
		if (!file.exists()) {
			bRet = file.mkdirs();
		}
		
		return bRet;
	}
	
	
	public static String getSDKVersion()
	{
		// The API level as a string, e.g. "19".
		return Build.VERSION.SDK;
	}
	    
    public static String getModel()
    {	
    	return Build.MODEL; 
    }
    
    public static String getOSVersion()
    {	
    	return Build.VERSION.RELEASE;
    }
    
    /**
     * An instance method, but it returns the static field shared by all instances.
     */
    public String getDeviceID()
    {	
        return m_strDeviceId;
    }
    
    
}
