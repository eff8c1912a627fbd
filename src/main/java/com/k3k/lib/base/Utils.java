/*
 * Static helpers shared by the responders: file and asset I/O, external-storage queries, bitmap
 * decoding with screen-sized downsampling, thread dispatch through the Cocos2d-x activity, and
 * network-type classification. init must run first, because it stores the activity and the frame
 * size that readFile, the image methods and the run helpers read. The image methods decode in two
 * passes. A bounds-only decode fills outWidth and outHeight, caculateInSampleSize picks a
 * power-of-two inSampleSize, and a second decode produces the reduced bitmap.
 */
package com.k3k.lib.base;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.cocos2dx.lib.Cocos2dxActivity;

public class Utils {
	
	// ===========================================================
	// Constants
	// ===========================================================
	private static final String TAG = "Utils";
	
	
	/**
	 * Codes returned by getNetworkType; MOBILE also covers cellular connections of unrecognised
	 * generation and any connection type other than mobile or Wi-Fi.
	 */
	public static final int NETWORK_TYPE_NONE = 0;
	public static final int NETWORK_TYPE_MOBILE = 1;
	public static final int NETWORK_TYPE_WIFI = 2;
	public static final int NETWORK_TYPE_2G = 3;
	public static final int NETWORK_TYPE_3G = 4;
	public static final int NETWORK_TYPE_4G = 5;
	
	/**
	 * Bit flags combined by getExternalStorageState: mounted read-write storage gives READ | WRITE
	 * = 3.
	 */
	public static final int STORAGE_STATE_NULL = 0;
	public static final int STORAGE_STATE_READ = 1;
	public static final int STORAGE_STATE_WRITE = 2;
	
	// ===========================================================
	// Fields
	// ===========================================================
	private static Cocos2dxActivity mActivity = null;
	/**
	 * Hold the longer and shorter screen side, not width and height in the current orientation;
	 * both stay 0 until init runs.
	 */
	private static int mFrameWidth = 0;
	private static int mFrameHeight = 0;
	
	// ===========================================================
	// 图片压缩尺寸
	// ===========================================================
	private static final int ZOOM_IMAGE_WIDTH = 1280;
	/**
	 * Together with ZOOM_IMAGE_WIDTH, caps the decode target of zoomImage when the screen area
	 * exceeds 1280*720.
	 */
	private static final int ZOOM_IMAGE_HEIGHT = 720;
	
	/**
	 * Default longest thumbnail side, used when thumbMax is zero or negative.
	 */
	private static final int THUMB_IMAGE_MAX = 200;

	// ===========================================================
	// Methods
	// ===========================================================
	public static void init(Cocos2dxActivity activity) {
		
		mActivity = activity;
		
		DisplayMetrics dm = new DisplayMetrics();
		mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// A 720x1280 portrait display gives mFrameWidth 1280 and mFrameHeight 720, the same values
		// as in landscape.
		mFrameWidth = Math.max(dm.widthPixels, dm.heightPixels);
		mFrameHeight = Math.min(dm.widthPixels, dm.heightPixels);
	}
	
	/**
	 * 创建文件夹
	 * @param directory - 绝对路径
	 * 
	 * @return 如果文件夹存在，或者文件夹创建成功，则返回true，否则，返回false
	 */
	public static boolean createDirectory(String directory) {
		boolean ret = false;
		
		if (directory != null) {
			File dir = new File(directory);
			// Relative paths return false and no directory is created for them.
			if (dir.isAbsolute()) {
				if (dir.isDirectory()) {
					ret = true;
				} else {
					// mkdirs also creates missing parent directories and returns false if any of
					// them cannot be made.
					ret = dir.mkdirs();
				}
			}
		}
		
		return ret;
	}
	
	/**
	 * 创建文件
	 * @param path - 文件路径
	 * @param fileName - 文件名
	 * @return 文件存在，或者创建成功，则返回true，否则返回false
	 */
	public static boolean createFile(String path, String fileName) {
		boolean ret = false;
	
		// path must be absolute, since createDirectory rejects relative ones.
		if (createDirectory(path)) {
			File file = new File(path + File.separator + fileName);
			if (file.isFile()) {
				ret = true;
			} else {
				// Only an IOException from createNewFile turns the result false; its boolean
				// return value is not checked.
				ret = true;
				
				try {
					file.createNewFile();
				} catch (IOException e) {
					ret = false;
					Log.e(TAG, "Failed to create file, name = " + fileName);
				}
			}
		}
		
		return ret;
	}
	
	public static byte[] readFile(String pathName) {
		byte[] result = null;
		
		if (pathName != null) {
			File file = new File(pathName);
			// Relative paths are read from the APK assets, absolute ones from the file system; a
			// missing absolute file or a failed read yields null.
			if (!file.isAbsolute()) {
				AssetManager am = mActivity.getAssets();
				if (am != null) {
					try {
						InputStream is = am.open(pathName);
						
						// The buffer is sized from available(), which is taken as the whole
						// remaining length of the stream.
						result = new byte[is.available()];
						new DataInputStream(is).readFully(result);
						is.close();
					} catch (IOException e) {
						result = null;
						Log.e(TAG, "Failed to read file, path = " + pathName);
					}
				}
			} else {
				if (file.exists()) {
					try {
						FileInputStream stream = new FileInputStream(pathName);
						
						result = new byte[stream.available()];
						new DataInputStream(stream).readFully(result);
						stream.close();
					} catch (IOException e) {
						result = null;
						Log.e(TAG, "Failed to read file, path = " + pathName);
					}
				}
			}
		}
		
		return result;
	}
	
	public static boolean writeFile(String path, String fileName, byte[] data) {
		boolean ret = false;
		
		// Null data returns false before anything touches the disk; an existing file is truncated
		// and overwritten.
		if ((data != null) && createFile(path, fileName)) {
			ret = true;
			try {
				FileOutputStream stream = new FileOutputStream(path + File.separator + fileName);
				stream.write(data);
				stream.close();
			} catch (IOException e) {
				ret = false;
				Log.e(TAG, "Failed to write file, name = " + fileName);
			}
		}
		
		return ret;
	}
	
	public static int getExternalStorageState() {
		int retState = STORAGE_STATE_NULL;
		
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			// 外部存储可读可写
			retState = STORAGE_STATE_READ | STORAGE_STATE_WRITE;
		} else if (state.equals(Environment.MEDIA_MOUNTED_READ_ONLY)) {
			// 外部存储只可读
			retState = STORAGE_STATE_READ;
		} else {
			//外部存储不可读写
			retState = STORAGE_STATE_NULL;
		}
		
		return retState;
	}
	
	public static String getExternalStorageDirectory() {
		String path;
		
		// Any readable state, including read-only, yields the path; only an unreadable state
		// yields null.
		if (getExternalStorageState() != STORAGE_STATE_NULL) {
			path = Environment.getExternalStorageDirectory().getAbsolutePath();
		} else {
			path = null;
		}
		
		return path;
	}
	
	public static String getCustomDirectory() {
		String dataDirectory = mActivity.getPackageName();
				
		if (dataDirectory != null) {
			// Turns a package name such as "a.b" into ".a.b".
			dataDirectory = "." + dataDirectory;
		}
		
		return dataDirectory;
	}
	
	/**
	 * 按屏幕尺寸解码图片文件，并转换为字节数组
	 * 
	 * @param imagePath
	 *            图片资源路径
	 * 
	 * @return 图片数据，失败时返回null
	 */
	public static byte[] png2Bytes(String imagePath, boolean needCompress, int quality) {
		byte[] data = null;
		
		if ((imagePath != null) && !imagePath.equals("")) {	
			
			BitmapFactory.Options options = new BitmapFactory.Options();
			// The first pass reads only the dimensions into options and allocates no pixels.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(imagePath, options);
			// Targets the screen size; before init both frame sizes are 0, and
			// caculateInSampleSize then leaves the sample size untouched.
			caculateInSampleSize(options, mFrameWidth, mFrameHeight);
			options.inJustDecodeBounds = false;
			Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
			// Passes isRecycle true because the bitmap is created here and never handed out.
			data = png2Bytes(bitmap, needCompress, quality, true);
		}
		
		return data;
	}
	
	public static byte[] png2Bytes(Bitmap bitmap, boolean needCompress, int quality, boolean isRecycle) {
		byte[] data = null;
		
		if (bitmap != null) {
			if (needCompress) {
				ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
				// quality applies only to JPEG; the PNG branch always writes at 100, and PNG is
				// lossless.
				boolean ret = bitmap.compress(Bitmap.CompressFormat.JPEG, quality, byteArrayOutputStream);
				if (ret) {
					data = byteArrayOutputStream.toByteArray();
				} else {
					data = null;
				}
			} else {
				ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
				boolean ret = bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
				if (ret) {
					data = byteArrayOutputStream.toByteArray();
				} else {
					data = null;
				}
			}
			
			// Once recycled, the caller's bitmap must not be drawn or read again.
			if (isRecycle) {
				bitmap.recycle();
			}
		}
		
		return data;
	}
	
	/**
	 * 对图片进行压缩
	 * 
	 * @param imagePath
	 *            图片地址路径
	 * 
	 * @return Bitmap
	 */
	public static Bitmap zoomImage(String imagePath) {
		
		Bitmap bitmap = null;
		
		if ((imagePath != null) && !imagePath.equals("")) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(imagePath, options);
			
			// Compares areas. An 854x480 screen (409920 pixels) is below 1280*720 (921600), so the
			// screen becomes the target; larger screens use 1280x720.
			if( (mFrameWidth * mFrameHeight) < (ZOOM_IMAGE_WIDTH * ZOOM_IMAGE_HEIGHT) ){
			    caculateInSampleSize(options, mFrameWidth, mFrameHeight);
			}else{
			    caculateInSampleSize(options, ZOOM_IMAGE_WIDTH, ZOOM_IMAGE_HEIGHT);
			}
			
			options.inJustDecodeBounds = false;
			bitmap = BitmapFactory.decodeFile(imagePath, options);
		}
		
		return bitmap;
	}
	
	/**
	 * 生成图片的缩略图
	 * 
	 * @param imagePath 图片地址路径
	 * @return 缩略图数据
	 */
	public static byte[] thumbWithImage(String imagePath, int thumbMax) {
		
		byte[] data = null;
		
		if ((imagePath != null) && !imagePath.equals("")) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(imagePath, options);
			
			// Orientation is ignored: the longer side is scaled to limit and the shorter side
			// proportionally.
			int tempMax = Math.max(options.outWidth, options.outHeight);
			int tempMin = Math.min(options.outWidth, options.outHeight);
			int widthThum = tempMax;
			int heightThum = tempMin;
			int limit = (thumbMax > 0) ? thumbMax : THUMB_IMAGE_MAX;
			
			if(limit < tempMax) {
			    // Example: a 4000x3000 image with limit 200 gives heightThum = 3000*200/4000 = 150
			    // and widthThum = 200.
			    heightThum = tempMin * limit / tempMax;
			    widthThum = limit;
			    // The sample size is a power of two, so the result only approximates the target.
			    // In the example above, 1/0.05 = 20 rounds up to 32, leaving roughly 125 pixels on
			    // the long side.
			    caculateInSampleSize(options, widthThum, heightThum);
			}
			
			options.inJustDecodeBounds = false;
			Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options); 
			
			// Thumbnails are always encoded as JPEG at quality 60.
			data = png2Bytes(bitmap, true, 60, true);
		}
		
		return data;
	}
	
	/**
	 * 在主UI线程中运行
	 * 
	 * @param action 需要执行的线程
	 */
	public static void runOnUiThread(Runnable action) {
		// These three run helpers all delegate to the activity stored by init, so they cannot be
		// used before init.
		mActivity.runOnUiThread(action);
	}
	
	/**
	 *  在Open GL线程中运行
	 * 
	 * @param action 需要执行的线程
	 */
	public static void runOnGLThread(Runnable action) {
		mActivity.runOnGLThread(action);
	}
	
	/**
	 *  在Open GL绘制frame中运行
	 * 
	 * @param action 需要执行的线程
	 */
	public static void runOnDrawFrame(Runnable action) {
		mActivity.runOnDrawFrame(action);
	}
	
	public static int getNetworkType(Context context) {
		
		int type = NETWORK_TYPE_NONE;
		
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info =  manager.getActiveNetworkInfo();
		// No active network, or one that is not connected, gives NETWORK_TYPE_NONE.
		if (info == null || !info.isConnected()) {
			return type;
		}
		
		int nType = info.getType();
		switch (nType) {
		case ConnectivityManager.TYPE_MOBILE:
			// For cellular connections, the radio subtype decides the generation.
			nType = info.getSubtype();
			switch (nType) { 
	    		case TelephonyManager.NETWORK_TYPE_GPRS: //联通2g
	    		case TelephonyManager.NETWORK_TYPE_EDGE: // 移动2G
	    		case TelephonyManager.NETWORK_TYPE_CDMA: // 电信2G
	    		case TelephonyManager.NETWORK_TYPE_IDEN:
	    		case TelephonyManager.NETWORK_TYPE_1xRTT: // 电信2G
	    			type = NETWORK_TYPE_2G;
	    			break;
	    		case TelephonyManager.NETWORK_TYPE_UMTS: // 联通3G
	    		case TelephonyManager.NETWORK_TYPE_EVDO_0: // 电信3G
	    		case TelephonyManager.NETWORK_TYPE_EVDO_A: // 电信3G
	    		case TelephonyManager.NETWORK_TYPE_HSDPA: // 联通\电信3G
	    		case TelephonyManager.NETWORK_TYPE_HSUPA: // 联通3G
	    		case TelephonyManager.NETWORK_TYPE_HSPA: // 联通3G
	    		case TelephonyManager.NETWORK_TYPE_EVDO_B: // 电信3G
	    		case TelephonyManager.NETWORK_TYPE_EHRPD:  // 电信3G
	    		case TelephonyManager.NETWORK_TYPE_HSPAP:  // 联通3G
	    			type = NETWORK_TYPE_3G;
	    			break;
	    		case TelephonyManager.NETWORK_TYPE_LTE:
	    			type = NETWORK_TYPE_4G;
	    			break;
	    		default:
	    			// Unlisted subtypes are matched by name, so TD-SCDMA, WCDMA and CDMA2000 still
	    			// map to 3G; anything else is plain MOBILE.
	    			String subTypeName = info.getSubtypeName();
	    			if (subTypeName.equalsIgnoreCase("TD-SCDMA")
	    					|| subTypeName.equalsIgnoreCase("WCDMA")
	    					|| subTypeName.equalsIgnoreCase("CDMA2000")) {
	    				type = NETWORK_TYPE_3G;
	    			} else {
	    				type = NETWORK_TYPE_MOBILE;
	    			}
	    			break;
			}
			
			break;
		case ConnectivityManager.TYPE_WIFI:
			type = NETWORK_TYPE_WIFI;
			break;
		default:
			// Connection types other than mobile and Wi-Fi are reported as MOBILE.
			type = NETWORK_TYPE_MOBILE;
			break;
		}
		
		return type;
	}
	
    private static void caculateInSampleSize(BitmapFactory.Options opts, int reqWidth, int reqHeight) {
    	
    	// A non-positive target leaves inSampleSize as it was.
    	if ((reqWidth <= 0) || (reqHeight <= 0)) {
    		return ;
    	}
    	
    	// Shorter side is compared with shorter and longer with longer, so a portrait image and a
    	// landscape target still line up.
    	int tempMin = Math.min(opts.outWidth, opts.outHeight);
    	int tempMax = Math.max(opts.outWidth, opts.outHeight);
    	int reqMin = Math.min(reqWidth, reqHeight);
    	int reqMax = Math.max(reqWidth, reqHeight);
    	
    	// An image that already fits on both sides is decoded at full size.
    	if ((reqMin >= tempMin) && (reqMax >= tempMax)) {
    		opts.inSampleSize = 1;
    		return ;
    	}
    	
    	float minRatio = (float)reqMin / tempMin;
    	float maxRatio = (float)reqMax / tempMax;
    	// The smaller ratio belongs to the side needing the most shrinking, so scaling by it makes
    	// both sides fit. For example, a 2560x1440 image with a 1280x720 target gives 0.5 and 0.5,
    	// so 1/ratio is 2.
    	float ratio = Math.min(minRatio, maxRatio);
    	
    	// 将采样率向上取整为2的幂
    	int x = (int)Math.ceil(1.0f / ratio);
    	// Rounds x up to the next power of two: subtract 1, copy the highest set bit into every
    	// lower bit, then add 1. For x = 5, 4 is 100, smeared to 111 = 7, plus 1 gives 8; an exact
    	// power such as 2 stays 2.
    	x--;
	    x |= x >>> 16;
	    x |= x >>> 8;
	    x |= x >>> 4;
	    x |= x >>> 2;
	    x |= x >>> 1;
	    x++;

	    opts.inSampleSize = x;
    }
}
