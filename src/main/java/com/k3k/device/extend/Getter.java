/*
 * Answers numeric request codes with device and app facts as strings, using "false" for most
 * values that are unavailable. onCreate reads the total memory and CPU name once and caches them
 * in fields. It also registers a PhoneStateListener that keeps mSignalStrength current; onPause
 * unregisters it and onResume registers it again, so onCreate must run before either of them.
 * getSignalStrength falls back to a cell-info query when the listener has not reported yet. The
 * UDID and UUID values are kept in hidden files under the external storage directory and are
 * generated at random when missing.
 */
package com.k3k.device.extend;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoWcdma;
import android.telephony.CellSignalStrengthCdma;
import android.telephony.CellSignalStrengthGsm;
import android.telephony.CellSignalStrengthLte;
import android.telephony.CellSignalStrengthWcdma;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.k3k.lib.base.Helper;
import com.k3k.lib.base.Utils;
import com.k3k.lib.responder.Responder;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;

public class Getter extends Responder {
	
	// constant
	private static final String RESPONDER_NAME		= "Getter";
	/**
	 * The two id files live in K3K_DIRECTORY under the external storage directory, as built in
	 * readFile. TEMP_DIRECTORY ends in "/", so getTempDir returns a path that already ends with a
	 * separator.
	 */
	private static final String UDID_FILE_NAME 		= ".udid";
	private static final String UUID_FILE_NAME 		= ".uuid";
	private static final String K3K_DIRECTORY		= ".com.k3k";
	private static final String TEMP_DIRECTORY		= "k3k/";
	
	// request id
	private static final int REQUEST_TYPE_UDID				= 101;
	/**
	 * handleRequest matches these codes; any other code leaves its result as "false".
	 */
	private static final int REQUEST_TYPE_UUID				= 102;
	private static final int REQUEST_TYPE_APP_VERSION		= 103;
	private static final int REQUEST_TYPE_SDK_VERSION		= 104;
	private static final int REQUEST_TYPE_OS_VERSION		= 105;
	private static final int REQUEST_TYPE_MODEL				= 106;
	private static final int REQUEST_TYPE_CACHE_DIR			= 107;
	private static final int REQUEST_TYPE_TEMP_DIR			= 108;
	private static final int REQUEST_TYPE_BASEBAND_VERSION	= 109;
	private static final int REQUEST_TYPE_SERIAL_NO			= 110;
	private static final int REQUEST_TYPE_WIFI_INTERFACE	= 111;
	private static final int REQUEST_TYPE_BUNDLE_ID			= 112;
	private static final int REQUEST_TYPE_PACKAGE_NAME		= 113;
	private static final int REQUEST_TYPE_NETWORKT_TYPE		= 114;
	private static final int REQUEST_TYPE_SIM_OPERATOR		= 115;
	private static final int REQUEST_TYPE_SIGNAL_STRENGTH	= 116;
	private static final int REQUEST_TYPE_MAC_ADDRESS		= 117;
	private static final int REQUEST_TYPE_IMEI				= 118;
	private static final int REQUEST_TYPE_TOTAL_MEMORY		= 119;
	private static final int REQUEST_TYPE_CPU_MODEL			= 120;
	private static final int REQUEST_TYPE_GPU_MODEL			= 121;
	private static final int REQUEST_TYPE_APPLE_IDFA		= 122;
	
	// signal strength, unit dbm
	private PhoneStateListener mStrengthListener 	= null;
	/**
	 * Holds dBm, or null until a listener callback or getSignalStrength produces a reading. Both
	 * of them write it.
	 */
	private Integer	mSignalStrength 				= null;
	
	// total memory size, unit GB
	private Double  mTotalMemory 					= null;
	
	// cpu model name
	private String mCpuModel						= null;
	
	@Override
	public void onCreate() {
		// The listener is created and registered first, because onPause and onResume pass
		// mStrengthListener to the TelephonyManager.
		initSignalStrengthListener();
		readMemoryInfo();
		readCpuInfo();
		return;
	}
	
	@Override
	public void onPause() {
		TelephonyManager mgr = (TelephonyManager)mActivity.getSystemService(Context.TELEPHONY_SERVICE);
		// LISTEN_NONE stops callbacks while paused; the last reading stays cached in
		// mSignalStrength.
		mgr.listen(mStrengthListener, PhoneStateListener.LISTEN_NONE);
		return;
	}

	@Override
	public void onResume() {
		TelephonyManager mgr = (TelephonyManager)mActivity.getSystemService(Context.TELEPHONY_SERVICE);
		mgr.listen(mStrengthListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
		return;
	}

	@Override
	public String handleRequest(int requestType, JSONObject data) {
		// Remains "false" for any request code without a case below.
		String result = "false";
		switch (requestType) {
		case REQUEST_TYPE_UDID:
			result = getUDID();
			break;
		case REQUEST_TYPE_UUID:
			result = getUUID();
			break;
		case REQUEST_TYPE_APP_VERSION:
			result = getAppVersion();
			break;
		case REQUEST_TYPE_SDK_VERSION:
			result = getSDKVersion();
			break;
		case REQUEST_TYPE_OS_VERSION:
			result = getOSVersion();
			break;
		case REQUEST_TYPE_MODEL:
			result = getModel();
			break;
		case REQUEST_TYPE_CACHE_DIR:
			result = getCacheDir();
			break;
		case REQUEST_TYPE_TEMP_DIR:
			result = getTempDir();
			break;
		case REQUEST_TYPE_BASEBAND_VERSION:
			result = getBasebandVersion();
			break;
		case REQUEST_TYPE_SERIAL_NO:
			result = getSerialNo();
			break;
		case REQUEST_TYPE_WIFI_INTERFACE:
			result = getWifiInterface();
			break;
		case REQUEST_TYPE_BUNDLE_ID:
			result = getBundleID();
			break;
		case REQUEST_TYPE_PACKAGE_NAME:
			result = getPackageName();
			break;
		case REQUEST_TYPE_NETWORKT_TYPE:
			result = getNetworkType();
			break;
		case REQUEST_TYPE_SIM_OPERATOR:
			result = getSimOperator();
			break;
		case REQUEST_TYPE_SIGNAL_STRENGTH:
			result = getSignalStrength();
			break;
		case REQUEST_TYPE_MAC_ADDRESS:
			result = getMacAddress();
			break;
		case REQUEST_TYPE_IMEI:
			result = getImei();
			break;
		case REQUEST_TYPE_TOTAL_MEMORY:
			result = getTotalMemory();
			break;
		case REQUEST_TYPE_CPU_MODEL:
			result = getCpuModel();
			break;
		case REQUEST_TYPE_GPU_MODEL:
			result = getGpuModel();
			break;
		case REQUEST_TYPE_APPLE_IDFA:
			result = getIdfa();
			break;
		}
		return result;
	}
	
	@Override
	protected String getName() {
		return RESPONDER_NAME;
	}
	
	/************************************************************************/
	
	private String getUDID() {
		// Fallback chain: the build serial, then the wlan0 MAC, then a stored random UUID. For
		// example, an UNKNOWN serial with MAC "02:00:00:00:00:00" falls through to the .udid file.
		String result = android.os.Build.SERIAL;
		if (result.equals(Build.UNKNOWN) || result.equals("")) {
			String macAddress = getMacAddress();
			// "false" is getMacAddress's failure value; the two all-zero-style addresses are
			// placeholders, so they are not used as identifiers.
			if (macAddress.equals("false") || macAddress.equals("")
					|| macAddress.equals("00:00:00:00:00:00")
					|| macAddress.equals("02:00:00:00:00:00")) {
				String udidTmp = readFile(UDID_FILE_NAME);
				if (udidTmp == null || udidTmp.equals("")) {
					udidTmp = UUID.randomUUID().toString();
					// The write result is ignored; if the write fails, the next call generates a
					// different id.
					writeFile(UDID_FILE_NAME, udidTmp.getBytes());
				}
				result = udidTmp;
			} else {
				result = macAddress;
			}
		}
		return result;
	}
	
	private String getUUID() {
		// Same read-or-create pattern as the UDID fallback, with no device-based source tried
		// first.
		String result = readFile(UUID_FILE_NAME);
		if (result == null || result.equals("")) {
			result = UUID.randomUUID().toString();
			writeFile(UUID_FILE_NAME, result.getBytes());
		}
		return result;
	}
	
	private String getAppVersion() {
		String result = null;
		try {
			PackageInfo packageInfo = mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(), 0);
			if (packageInfo != null) {
				result = packageInfo.versionName;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// A null versionName or a failed package lookup both end up as "false".
		result = (result == null) ? "false" : result;
		return result;
	}
	
	private String getSDKVersion() {
		return String.valueOf(android.os.Build.VERSION.SDK_INT);
	}
	
	private String getOSVersion() {
		return android.os.Build.VERSION.RELEASE;
	}
	
	private String getModel() {
		String result = android.os.Build.MODEL;
		return result;
	}
	
	private String getCacheDir() {
		String result = mActivity.getCacheDir().getAbsolutePath();
		if (result == null || result.isEmpty()) {
			result = "false";
		} else {
			// The trailing separator lets callers append a file name directly, e.g. ".../cache"
			// becomes ".../cache/".
			result += File.separator;
		}
		return result;
	}
	
	private String getTempDir() {
		String result = Utils.getExternalStorageDirectory();
		if (result != null && !result.isEmpty()) {
			// Produces e.g. "<external>/k3k/"; the result becomes "false" if the directory cannot
			// be created.
			result += File.separator + TEMP_DIRECTORY;
			if (!Utils.createDirectory(result)) {
				result = "false";
			}
		}
		else {
			result = "false";
		}
		return result;
	}
	
	private String getBasebandVersion() {
		// getSystemProperties yields "" rather than "false" when the property is unset or the
		// lookup fails.
		String result = getSystemProperties("gsm.version.baseband");
		return result;
	}
	
	private String getSerialNo() {
		String result = android.os.Build.SERIAL;
		// Unlike getUDID, there is no fallback here: an unknown or empty serial is reported as
		// "false".
		if (result.equals(android.os.Build.UNKNOWN) || result.equals("")) {
			result = "false";
		}
		return result;
	}
	
	private String getWifiInterface() {
		String result = getSystemProperties("wifi.interface");
		return result;
	}
	
	private String getBundleID() {
		// android none support
		return "false";
	}
	
	private String getPackageName() {
		String result = mActivity.getPackageName();
		return result;
	}
	
	private String getNetworkType() {
		String result = String.valueOf(Utils.getNetworkType(mActivity));
		return result;
	}
	
	private String getSimOperator() {
		String result = "false";
		TelephonyManager mgr = (TelephonyManager)mActivity.getSystemService(Context.TELEPHONY_SERVICE);
		int simState = mgr.getSimState();
		// With the SIM not ready, "false" is returned without reading any operator data.
		if (simState != TelephonyManager.SIM_STATE_READY) {
			return result;
		}
		
		String operator = "";
		String name = mgr.getSimOperatorName();
		if (name == null || name.isEmpty()) {
			name = "";
		}
		else {
			// The "-" is added only when a name exists, so operator "31026" with name "Carrier"
			// gives "31026-Carrier", and with no name gives just "31026".
			name = "-" + name;
		}
		
		// Any non-null value, even "", returns here; the subscriber-ID path is used only when
		// getSimOperator returns null.
		operator = mgr.getSimOperator();
		if (operator != null) {
			result = operator + name;
			return result;
		}
		
		String number = mgr.getSubscriberId();
		if (number != null && number.length() >= 5) {
			// Takes the first five characters of the subscriber ID, which in an IMSI are the
			// country code followed by a two-digit network code.
			result = number.substring(0, 5) + name;
		}
		return result;
	}
	
	@SuppressLint("NewApi")
	private String getSignalStrength() {
		// Once the listener has reported, its cached value is used. Otherwise the first registered
		// cell of a recognised type supplies the dBm, and the result is also cached.
		if (mSignalStrength == null) {
			// android 4.2>= is supported
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
				TelephonyManager mgr = (TelephonyManager)mActivity.getSystemService(Context.TELEPHONY_SERVICE);
				List<CellInfo> list = mgr.getAllCellInfo();
				
				if (list != null) {
				for (CellInfo cellInfo : list) {
				    if (cellInfo.isRegistered()) {
				        if (cellInfo instanceof CellInfoCdma) {
				            CellSignalStrengthCdma strength = ((CellInfoCdma)cellInfo).getCellSignalStrength();	// for 3G CDMA display
				            mSignalStrength = strength.getDbm();
				            break;
				        } else if (cellInfo instanceof CellInfoGsm) {
				            CellSignalStrengthGsm strength = ((CellInfoGsm)cellInfo).getCellSignalStrength();	// for 2G GSM display
				            mSignalStrength = strength.getDbm();
				            break;
				        } else if (cellInfo instanceof CellInfoLte) {
				            CellSignalStrengthLte strength = ((CellInfoLte)cellInfo).getCellSignalStrength();	// for 4G LTE display
				            mSignalStrength = strength.getDbm();
				            break;
				        // android 4.3>= is supported
				        } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
				            if (cellInfo instanceof CellInfoWcdma) {
				            	CellSignalStrengthWcdma strength = ((CellInfoWcdma)cellInfo).getCellSignalStrength();	// for 3G WCDMA display
				                mSignalStrength = strength.getDbm();
				                break;
				            }
				        }
				    }
				}
				}
			}
		}
		
		// Stays "false" when neither the listener nor the cell scan produced a reading.
		String result = (mSignalStrength != null) ? String.valueOf(mSignalStrength) : "false";
	    return result;
	}
	
	private String getMacAddress() {
		String result = "false";
		try {
			// A missing wlan0 interface or a null hardware address throws inside the try, so the
			// result stays "false".
			NetworkInterface networkInterface = NetworkInterface.getByName("wlan0");
			byte[] mac = networkInterface.getHardwareAddress();
			
			StringBuilder builder = new StringBuilder();
	        for (byte aMac : mac) {
	            if (builder.length() > 0) {
	                builder.append(":");
	            }
	            // %02x prints a negative byte as its unsigned value, so each octet is two hex
	            // digits, e.g. {0x02, (byte)0xAB} becomes "02:ab".
	            builder.append(String.format("%02x", aMac));
	        }
	        result = builder.toString();
	       
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	private String getImei() {
		TelephonyManager mgr = (TelephonyManager)mActivity.getSystemService(Context.TELEPHONY_SERVICE);
		// The value is returned as the telephony service gives it, with no "false" substitution.
		String result = mgr.getDeviceId();
		return result;
	}
	
	private String getTotalMemory() {
		String result = (mTotalMemory != null) ? String.valueOf(mTotalMemory) : "false";
		return result;
	}
	
	private String getCpuModel() {
		String result = (mCpuModel != null) ? mCpuModel : "false";
		return result;
	}
	
	private String getGpuModel() {
		// Only a null from the native renderer query is mapped to "false".
		String result = Helper.nativeGetGLRenderer();
		if (result == null) {
			result = "false";
		}
		return result;
	}
	
	private String getIdfa() {
		Log.i(RESPONDER_NAME, "Getter.getIdfa() - not support this platform.");
		return "false";
	}
	
	/************************************************************************/
	
	private void initSignalStrengthListener() {
		mStrengthListener = new PhoneStateListener() {
			@Override
			public void onSignalStrengthsChanged(SignalStrength signalStrength) {
				if (signalStrength.isGsm()) {
					int asu = signalStrength.getGsmSignalStrength();
					// GSM ASU to dBm is 2*asu-113, so asu 15 gives -83 dBm; 99 means unknown and
					// clears the reading to null.
					mSignalStrength = (asu != 99) ? 2 * asu - 113 : null;	// ASU to dBm, 99 is unknown
				}
				else {
					// For CDMA, the lower (weaker) of the CDMA and EVDO dBm values is kept.
					mSignalStrength = Math.min(signalStrength.getCdmaDbm(), signalStrength.getEvdoDbm());
				}
			}
		};
		
		// only needs to process when first created
		TelephonyManager mgr = (TelephonyManager)mActivity.getSystemService(Context.TELEPHONY_SERVICE);
		mgr.listen(mStrengthListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
		return;
	}
	
	private void readMemoryInfo() {
		try {
			String FILE = "/proc/meminfo";
			FileReader fstream = new FileReader(FILE);
			BufferedReader in = new BufferedReader(fstream, 256);
			String line = null;
			while ((line = in.readLine()) != null) {
				int index = line.indexOf(':');
				// A line is used only if it has a ':' with at least one character after it.
				if (index != -1 && index < line.length() - 1) {
					String key = line.substring(0, index).trim();
					// Stripping every non-digit turns " 3881216 kB" into "3881216".
					String value = line.substring(index + 1).replaceAll("\\D", "");
					if (key.equals("MemTotal")) {		// found mem total, unit: KB
						// KB to GB, rounded to two decimals: 3881216/1048576 ≈ 3.7014, then
						// 370.14+0.5 → 370, and 370/100 = 3.7.
						double tmp = Double.valueOf(value) / (1024 * 1024);
						int memTotal = Double.valueOf(tmp * 100 + 0.5).intValue();	// get 2 decimal places, the third decimal places rounding
						mTotalMemory = Integer.valueOf(memTotal).doubleValue() / 100;
						break;
					}
				}
			}
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return;
	}
	
	private void readCpuInfo() {
		try {
			String modelName = null;
			String hardwareName = null;
			String FILE = "/proc/cpuinfo";
			FileReader fstream = new FileReader(FILE);
			BufferedReader in = new BufferedReader(fstream, 1024);
			String line = null;
			while ((line = in.readLine()) != null) {
				int index = line.indexOf(':');
				if (index != -1 && index < line.length() - 1) {
					String key = line.substring(0, index).trim();
					String value = line.substring(index + 1).trim();
					if (key.equalsIgnoreCase("model name")) {
						// Values made only of digits are skipped. A later matching line overwrites
						// an earlier one, so the last qualifying line wins.
						if (value.matches(".*\\D.*")) {
							modelName = value;
						}
					}
					else if (key.equalsIgnoreCase("hardware")) {
						if (value.matches(".*\\D.*")) {
							hardwareName = value;
						}
					}
				}
			}
			in.close();
			// "model name" is preferred over "hardware"; if neither was found, mCpuModel stays
			// null and getCpuModel reports "false".
			mCpuModel = (modelName == null || modelName.isEmpty()) ? hardwareName : modelName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return;
	}
	
	/************************************************************************/
	
	private static String readFile(String fileName) {
		String result = null;
		String noMediaFile = Utils.getExternalStorageDirectory();
		if (noMediaFile != null) {
			// The path becomes e.g. "<external>/.com.k3k/.udid"; a null result means either no
			// storage path or nothing read.
			noMediaFile += File.separator + K3K_DIRECTORY + File.separator + fileName;
			byte[] data = Utils.readFile(noMediaFile);
			if (data != null) {
				result = new String(data);
			}
		}
		return result;
	}
	
	private static boolean writeFile(String fileName, byte[] data) {
		boolean result = false;
		// Returns false without writing when data is null or there is no external storage path.
		if (data != null) {
			String noMediaFile = Utils.getExternalStorageDirectory();
			if (noMediaFile != null) {
				result = Utils.writeFile(noMediaFile + File.separator + K3K_DIRECTORY, fileName, data);
			}
		}
		return result;
	}
	
	private static String getSystemProperties(String key) {
		 String result = "";
		 if (key == null || key.equals("")) return result;
		 
		 try {
			 Class<?> ClassType = Class.forName("android.os.SystemProperties");
			 Object invoker = ClassType.newInstance();
			 // SystemProperties.get(key, default) is reached by reflection, with "" as the default
			 // for an unset property. Every exception is swallowed, so callers get "" in both
			 // cases.
			 Method method = ClassType.getMethod("get", new Class<?>[] {String.class, String.class} );
			 Object[] params = new Object[2];
			 params[0] = key;
			 params[1] = "";
			 Object retObj = method.invoke(invoker, params);
			 result = (String)retObj;
		 } catch (Exception e) {
		 }
		 return result;
	}
}
