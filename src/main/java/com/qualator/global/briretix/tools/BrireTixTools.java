/*
 * Static helpers that read device identity, CPU, memory, storage and network state, format dates
 * and durations, build URL query strings, and start market or installer intents. The class keeps
 * no mutable state; most helpers look up the application context or a system service on every
 * call. The id helpers chain: generateDeviceId hashes IMEI, IMSI, model, brand and MAC, and
 * getIMSI falls back to a hash of the other four when no subscriber id can be read. getCPUClock
 * starts a shell command through runCmd and must release the streams and process it hands back.
 * The version checks compare the build's VERSION_CODE with a record kept in BrireTixPreferences.
 */
package com.qualator.global.briretix.tools;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.widget.TextView;

import com.qualator.global.briretix.BrireTixApplication;
import com.qualator.global.briretix.R;
import com.qualator.global.briretix.fun.manager.Console;
import com.qualator.global.briretix.share.BrireTixPreferences;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.math.BigDecimal;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.Formatter;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

/**
 * Static helpers for device, network, storage, date and URL work. Most read the process-wide
 * context from BrireTixApplication, so they need it to exist before the first call.
 */
public class BrireTixTools {
	/**
	 * 文本计算，在view中无法进行文字宽高计算的时候，可以调用此方法
	 */
	public static void calculationText(){
        Paint paint = new Paint();
        paint.setTextSize(10); //只要绘制字符串，宽高属性一定，所以设为几都可以
        Rect bounds = new Rect();
        paint.getTextBounds("A", 0, 1, bounds);
        paint.getTextBounds("a", 0, 1, bounds);
        paint.getTextBounds("\u0644", 0, 1, bounds);
	}

	/**
	 * 检测是否有应用安装
	 * @param packageName
	 * @return
	 */
	public static boolean checkPackage(Context context, String packageName) {
		// A package counts as present only when it is installed and its versionCode is at least
		// 5021. A null or empty name, a missing package and a lower version all give false.
		boolean isExist = false;
		if (!TextUtils.isEmpty(packageName)) {
			PackageManager pm = context.getPackageManager();
			try {
				final PackageInfo info = pm.getPackageInfo(packageName, 0);
				if ( info!= null && info.versionCode >= 5021 ) {
					isExist = true;
				}
			} catch (PackageManager.NameNotFoundException e) {
				isExist = false;
			}
		}
		return isExist;
	}

	private static boolean checkVersion() {
		// True only when the build's VERSION_CODE is strictly greater than the stored record:
		// build 12 with record 11 gives true, and record 12 gives false. This method never writes
		// the record, so repeated calls give the same answer.
		int versionOld = BrireTixPreferences.getInstance().getVersionRecord();
		if (BrireTixConstant.Global.VERSION_CODE > versionOld)
			return true;
		return false;
	}

	/**
	 * 检测是否安装了Youtube
	 * @return
	 */
	public static boolean checkYoutube() {
		// The same versionCode threshold as checkPackage applies, so an older install of this
		// package reports false.
		return checkPackage(BrireTixApplication.getContext(), "com.google.android.youtube");
	}

	public static void closeCursor(Cursor cursor) {
		// Null and already-closed cursors are ignored, so this can be called from a finally block
		// more than once.
		if (cursor != null) {
			if (!cursor.isClosed())
				cursor.close();
		}
	}

	/**
	 * 拼接URL参数
	 *
	 * @param paramsValues
	 * @return
	 */
	public static String encodeUrl(Map<String, String> paramsValues) {
		// Builds a query string that starts with '?' and joins pairs with '&'. Keys and values are
		// appended as given, with no percent-encoding, in the map's key iteration order. A null or
		// empty map gives "" and a null value gives "key=", so {a=1, b=null} in that order gives
		// "?a=1&b=".
		StringBuilder url = new StringBuilder();
		if (paramsValues == null) {
			return url.toString();
		}
		boolean isFirstValue = true;
		for (String paramsKey : paramsValues.keySet()) {
			if (isFirstValue) {
				url.append("?");
				isFirstValue = false;
			} else {
				url.append("&");
			}
			String value = paramsValues.get(paramsKey);
			if (value != null) {
				url.append(paramsKey + "=" + value);
			} else {
				url.append(paramsKey + "=");
			}
		}
		Console.debug("URL", "url = " + url.toString());
		return url.toString();
	}

	//杀死当前进程
	public static void exitApp() {
		// Kills this process at once, so no lifecycle callbacks run afterwards.
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	/**
	 * 便于自定义排版的自定义高度的解析结果
	 * @param source
	 * @param height
	 * @return
	 */
	public static Spanned fromHtml(final Context context, String source, final int height) {
		// Image sources in the HTML are read as drawable resource ids. A source that does not
		// parse as a positive integer gives a null drawable and leaves the missing image to Html.
		return Html.fromHtml(source, new Html.ImageGetter() {
			@Override
			public Drawable getDrawable(String source) {
				Drawable d = null;
				int id = -1;
				try {
					id = Integer.parseInt(source);
				} catch (Exception e) {
				}
				if (id > 0) {
					d = context.getResources().getDrawable(id);
					// Scales the image to the requested height and keeps its aspect ratio: a 40x20
					// drawable at height 30 gets width 30*40/20 = 60. Integer division truncates,
					// and an intrinsic height of zero would throw ArithmeticException.
					d.setBounds(0, 0, height * d.getIntrinsicWidth() / d.getIntrinsicHeight(), height);
				}
				return d;
			}
		}, null);
	}

	public static String generateDeviceId() {
		// Concatenates five identifiers, each of them "" when unavailable, and hashes them with
		// MD5. getIMSI can return a hash itself, so that hash may be part of the input.
		return MD5.toMd5(getIMEI() + getIMSI() + getDeviceName() + getBrandName() + getMacAddress());
	}

	private static String generate_DeviceId() {
		// Matches generateDeviceId without the IMSI part. getIMSI uses it as its fallback, so
		// getIMSI never calls back into itself.
		return MD5.toMd5(getIMEI() + getDeviceName() + getBrandName() + getMacAddress());
	}

	public static String getAndroidId() {
		// Any exception leaves the "" default. A null from Settings is passed through unchanged.
		String androidId = "";

		try {
			androidId = Settings.Secure.getString(BrireTixApplication.getContext().getContentResolver(),
												  Settings.Secure.ANDROID_ID);
		} catch (Exception e) {
		}

		return androidId;
	}

	public static String getAppName() {
		String appName = "";
		// getCountry() must not return null here, because equals is called on its result.
		if (BrireTixConfiguration.getCountry().equals("id")) {
			appName = BrireTixApplication.getContext().getString(R.string.app_name_id);
		} else {
			appName = BrireTixApplication.getContext().getString(R.string.app_name_id);
		}
		return appName;
	}

	public static long getAvailaleSize() {
		// Free bytes on primary external storage, counted as available blocks times block size.
		// Both values are held in long before the multiply, so 1,000,000 blocks of 4096 bytes
		// gives 4,096,000,000 without int overflow.
		String path = Environment.getExternalStorageDirectory().getPath();
		StatFs stat = new StatFs(path);
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();
		return availableBlocks * blockSize;
	}

	/**
	 * 获取手机的品牌名称
	 *
	 * @return
	 */
	public static String getBrandName() {
		// 特有的设备品牌(制造商) 这个是静态变量所以可以直接调用的
		String brand = android.os.Build.BRAND;
		// A null or empty Build.BRAND maps to "".
		if (brand == null || (brand != null && brand.length() <= 0)) return "";
		return brand;
	}

	/**
	 * 取得CPU主频
	 *
	 * @return
	 */
	public static double getCPUClock() {
		// Reads cpu0's maximum frequency from sysfs through a shell cat. If the command cannot
		// start, the result is 0.
		Map<String, Object> map = runCmd("cat /sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq");
		if (null == map)
			return 0;
		InputStream inputStream = (InputStream) map.get(new String("input"));
		InputStreamReader inputStreamReader = new InputStreamReader(
				inputStream);
		BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
		StringBuilder s = new StringBuilder();
		String line;
		int max;
		try {
			while ((line = bufferedReader.readLine()) != null) {
				s.append(line);
			}
			// All output lines are joined before parsing. Any read or parse failure gives 0, so 0
			// means the clock could not be read.
			max = Integer.parseInt(s.toString());
		} catch (Exception ex) {
			ex.printStackTrace();
			max = 0;
		} finally {
			// Releases everything runCmd handed over: the reader chain, the raw input, the error
			// stream and the process. Each close swallows its own IOException so that later
			// resources still get released.
			if (bufferedReader != null) {
				try {
					bufferedReader.close();
				} catch (IOException e) {
				}
			}

			if (inputStreamReader != null) {
				try {
					inputStreamReader.close();
				} catch (IOException e) {
				}
			}

			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {

				}
			}

			InputStream errorStream = (InputStream) map.get(new String("error"));
			if (errorStream != null) {
				try {
					errorStream.close();
				} catch (IOException e) {
				}
			}

			Process process = (Process) map.get(new String("process"));
			if (process != null) {
				process.destroy();
			}
		}
		// The value is divided by 1024*1024 and rounded half-up to two places: 2,000,000 gives
		// 1.907..., which becomes 1.91.
		return new BigDecimal(max / (1024.0 * 1024)).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	/**
	 * 取得客户端包名
	 *
	 * @return
	 */
	public static String getClientPkgName() {
		// Looks up this app's own PackageInfo and returns its packageName. A NameNotFoundException
		// leaves "".
		String pkgName = "";
		try {
			pkgName = BrireTixApplication.getContext().getPackageManager().getPackageInfo(BrireTixApplication.getContext().getPackageName(), 0).packageName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return pkgName;
	}

	/**
	 * 客户端版本codeec
	 *
	 * @return
	 */
	public static int getClientVersionCode() {
		// Returns 0 when the lookup fails.
		int versionCode = 0;
		try {
			versionCode = BrireTixApplication.getContext().getPackageManager().getPackageInfo(BrireTixApplication.getContext().getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	/**
	 * 获取客户端版本
	 * @return
	 */
	public static String getClientVersionName() {
		// Returns "" when the lookup fails.
		String versionName = "";
		try {
			versionName = BrireTixApplication.getContext().getPackageManager().getPackageInfo(BrireTixApplication.getContext().getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}

	/**
	 * 取得CPU信息
	 *
	 * @return
	 */
	public static String[] getCpuInfo() {
		String str;
		String[] temp;
		String[] cpuInfo = {"", ""};
		BufferedReader bufferedReader = null;
		FileReader fileReader = null;
		try {
			fileReader = new FileReader("/proc/cpuinfo");
			bufferedReader = new BufferedReader(fileReader, 8192);
			str = bufferedReader.readLine();
			// A missing line, or one with fewer than three tokens, raises an unchecked exception
			// that the IOException handler does not catch.
			temp = str.split("\\s+");
			for (int i = 2; i < temp.length; i++) {
				cpuInfo[0] += temp[i] + " ";
			}

			str = bufferedReader.readLine();
			temp = str.split("\\s+");
			cpuInfo[1] += temp[2];
		} catch (IOException e) {
			Console.printThrowable(e);
		} finally {
			try {
				if (bufferedReader != null) {
					bufferedReader.close();
				}

				if (fileReader != null) {
					fileReader.close();
				}
			} catch (Exception e) {
				Console.printThrowable(e);
			}
		}
		return cpuInfo;
	}

	/**
	 * 取得芯片平台
	 *
	 * @return
	 */
	public static String getCpuModel() {
		return Build.CPU_ABI;
	}

	public static String getCpuName() {
		// Returns the text after the first colon and the whitespace that follows it on the first
		// cpuinfo line. "Processor\t: ARMv7 rev 2" gives "ARMv7 rev 2", and I/O failures give
		// null.
		try {
			FileReader fr = new FileReader("/proc/cpuinfo");
			BufferedReader br = new BufferedReader(fr);
			try {
				String text = br.readLine();
				String[] array = text.split(":\\s+", 2);
				// A limit of 2 keeps any later colons inside the returned value.
				return array[1];
			} finally {
				br.close();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static String getCpuString() {
		// x86 devices skip the file read and return a fixed vendor string, which getCpuType maps
		// to "x86".
		if (Build.CPU_ABI.equalsIgnoreCase("x86")) {
			return "Intel";
		}

		String cpuInfo = "";
		RandomAccessFile randomAccessFile = null;

		try {
			// Only one read of at most 1024 bytes is made, so the text after that point in cpuinfo
			// is never examined.
			byte[] b = new byte[1024];
			randomAccessFile = new RandomAccessFile("/proc/cpuinfo", "r");
			randomAccessFile.read(b);

			// Decodes with the platform default charset. Bytes the read did not fill stay zero, so
			// the text is cut at the first NUL to drop that unfilled tail.
			String text = new String(b);
			int index = text.indexOf(0);
			if (index != -1)
				cpuInfo = text.substring(0, index);
			else
				cpuInfo = text;
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (randomAccessFile != null) {
				try {
					randomAccessFile.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return cpuInfo;
	}


	/**
	 * 取得CPU类型
	 *
	 * @return
	 */
	public static String getCpuType() {
		// Picks the first architecture tag found, checking ARMv5, ARMv6 and ARMv7 before the x86
		// vendor string. No match returns "unknown" with no suffix.
		String cpuString = getCpuString();
		String retString = "unknown";
		if (cpuString.contains("ARMv5")) {
			retString = "armv5";
		} else if (cpuString.contains("ARMv6")) {
			retString = "armv6";
		} else if (cpuString.contains("ARMv7")) {
			retString = "armv7";
		} else if (cpuString.contains("Intel")) {
			retString = "x86";
		} else {
			return retString;
		}

		// The suffix is checked in the order neon, vfpv3, vfp, and anything else gets "-none".
		// Text that contains ARMv7, neon and vfpv3 gives "armv7-neon".
		if (cpuString.contains("neon")) {
			return retString + "-neon";
		} else if (cpuString.contains("vfpv3")) {
			return retString + "-vfpv3";
		} else if (cpuString.contains(" vfp")) {
			return retString + "-vfp";
		} else {
			return retString + "-none";
		}
	}

	public static String getCurrentDate() {
		return getCurrentDateFormat();
	}

	public static String getCurrentDateDiffCountry() {
		// Produces the same date as getCurrentDateFormat but without separators. Month 3, day 7
		// gives the year followed by "0307".
		StringBuilder value = new StringBuilder();
		try {
			Date date = new Date(System.currentTimeMillis());
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);

			int year = calendar.get(Calendar.YEAR);
			value.append(year);

			// Calendar.MONTH counts from 0, hence the +1. Single-digit months and days are
			// zero-padded to two digits.
			int month = calendar.get(Calendar.MONTH) + 1;
			if (month < 10) {
				value.append("0" + month);
			} else if (month <= 12) {
				value.append(month);
			} else {
				value.append(12);
			}

			int day = calendar.get(Calendar.DAY_OF_MONTH);
			if (day < 10) {
				value.append("0" + day);
			} else {
				value.append(day);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return value.toString();
	}

	public static String getCurrentDateFormat() {
		// Builds yyyy-MM-dd by hand from a Calendar in the default zone. getCurrentDate delegates
		// here, and getCurrentTimeForamt falls back here on error.
		StringBuilder value = new StringBuilder();
		try {
			Date date = new Date(System.currentTimeMillis());
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);

			int year = calendar.get(Calendar.YEAR);
			value.append(year);
			value.append("-");

			int month = calendar.get(Calendar.MONTH) + 1;
			if (month < 10) {
				value.append("0" + month);
			} else if (month <= 12) {
				value.append(month);
			} else {
				value.append(12);
			}
			value.append("-");

			int day = calendar.get(Calendar.DAY_OF_MONTH);
			if (day < 10) {
				value.append("0" + day);
			} else {
				value.append(day);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return value.toString();
	}

	public static String getCurrentNetType(Context context) {
		// With no active network the result is "wifi", the same as a real wifi link. Mobile
		// subtypes map to 2g, 3g or 4g from the listed constants. Any other mobile subtype, and
		// any other connection type, leaves "".
		String netType = "";
		ConnectivityManager connectMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mNetworkInfo = connectMgr.getActiveNetworkInfo();
		if (mNetworkInfo == null) {
			netType = "wifi";
		} else {
			int nType = mNetworkInfo.getType();
			if (nType == ConnectivityManager.TYPE_WIFI) {
				netType = "wifi";
			} else if (nType == ConnectivityManager.TYPE_MOBILE) {
				int nSubType = mNetworkInfo.getSubtype();
				if (nSubType == TelephonyManager.NETWORK_TYPE_CDMA
						|| nSubType == TelephonyManager.NETWORK_TYPE_GPRS
						|| nSubType == TelephonyManager.NETWORK_TYPE_EDGE) {
					netType = "2g";
				} else if (nSubType == TelephonyManager.NETWORK_TYPE_UMTS
						|| nSubType == TelephonyManager.NETWORK_TYPE_HSDPA
						|| nSubType == TelephonyManager.NETWORK_TYPE_EVDO_A
						|| nSubType == TelephonyManager.NETWORK_TYPE_EVDO_0
						|| nSubType == TelephonyManager.NETWORK_TYPE_EVDO_B) {
					netType = "3g";
				} else if (nSubType == TelephonyManager.NETWORK_TYPE_LTE) {
					netType = "4g";
				}
			}
		}

		return netType;
	}

	public static String getCurrentTimeForamt() {
		// Uses the default locale and time zone. Any exception falls back to the date-only form.
		String date_time = "";
		try {
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			date_time = df.format(new Date());
		} catch (Exception e) {
			e.printStackTrace();
			date_time = getCurrentDate();
		}
		return date_time;
	}

	/**
	 * 根据秒数得到 天数
	 *
	 * @param second
	 * @return
	 */
	public static int getDayBySecond(int second) {
		// Integer division truncates, so 90000 seconds gives 1 day.
		return second / (60 * 60 * 24);
	}

	/**
	 * 取得设备型号名称
	 *
	 * @return
	 */
	public static String getDeviceName() {
		String modeName = android.os.Build.MODEL;
		if (TextUtils.isEmpty(modeName))
			return "";

		return modeName;
	}

	public static File getExternalSdcard() {
		// Looks for a removable card by intersecting two lists: the mount points of vold block
		// devices in /proc/mounts and the dev_mount points in vold.fstab, both without
		// /mnt/sdcard. The first remaining entry that is an existing, readable directory is
		// returned; otherwise the result is null.
		List<String> mMounts = new ArrayList<String>(10);
		List<String> mVold = new ArrayList<String>(10);

		try {
			File mountFile = new File("/proc/mounts");

			if (mountFile.exists()) {
				Scanner scanner = new Scanner(mountFile);
				while (scanner.hasNext()) {
					String line = scanner.nextLine();

					if (line.startsWith("/dev/block/vold/")) {
						String lines[] = line.split(" ");
						// The second space-separated field of a mounts line is its mount point.
						String amountPoint = lines[1];
						if (!amountPoint.equals("/mnt/sdcard")) {
							mMounts.add(amountPoint);
						}
					}
				}
				scanner.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			File voldFile = new File("/system/etc/vold.fstab");
			if (voldFile.exists()) {
				Scanner scanner = new Scanner(voldFile);
				while (scanner.hasNext()) {
					String line = scanner.nextLine();
					if (line.startsWith("dev_mount")) {
						String lines[] = line.split(" ");
						// The third field of a dev_mount line is its mount point. Everything from
						// a colon on is cut, so "/mnt/ext:auto" gives "/mnt/ext".
						String amountPoint = lines[2];

						if (amountPoint.contains(":")) {
							amountPoint = amountPoint.substring(0, amountPoint.indexOf(":"));
						}

						if (!amountPoint.equals("/mnt/sdcard"))
							mVold.add(amountPoint);
					}
				}
				scanner.close();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		for (int i = 0; i < mMounts.size(); i++) {
			String mount = mMounts.get(i);
			if (!mVold.contains(mount)) {
				// The i-- after remove keeps the index on the element that shifted into slot i, so
				// no element is skipped.
				mMounts.remove(i--);
			}
		}
		mVold.clear();

		for (String mount : mMounts) {
			File root = new File(mount);
			if (root != null && root.exists()
					&& root.isDirectory() && root.canRead()) {
				return root;
			}
		}
		mMounts.clear();
		return null;
	}

	/**
	 * 获取手机的DEVICE_ID
	 *
	 * @return
	 */
	public static String getIMEI() {
		// Returns the telephony device id with spaces removed. It returns "" when the id is null
		// or empty, or when the call throws, for example a SecurityException when permission is
		// missing.
		String deviceid = "";

		try {
			TelephonyManager tm = (TelephonyManager) BrireTixApplication.getContext().getSystemService(Context.TELEPHONY_SERVICE);
			deviceid = tm.getDeviceId();

			if (deviceid != null && deviceid.length() > 0) {
				deviceid = deviceid.replace(" ", "");
			} else {
				deviceid = "";
			}

		} catch (Exception e) {
			if (deviceid != null && deviceid.length() > 0) {
				deviceid = deviceid.replace(" ", "");
			} else {
				deviceid = "";
			}
			e.printStackTrace();
		}
		return deviceid;

	}

	public static String getIMSI() {
		// Uses the subscriber id with its spaces removed. A SecurityException, a null or empty id,
		// or an id made only of spaces falls back to generate_DeviceId.
		String deviceid = "";
		// Unlike getIMEI, the service lookup sits outside the try, and only SecurityException is
		// caught.
		TelephonyManager tm = (TelephonyManager) BrireTixApplication.getContext().getSystemService(Context.TELEPHONY_SERVICE);

		try {
			deviceid = tm.getSubscriberId();
		} catch (SecurityException e) {
			deviceid = null;
		}
		if (deviceid != null && deviceid.length() > 0) {
			deviceid = deviceid.replace(" ", "");

			if (TextUtils.isEmpty(deviceid))
				deviceid = generate_DeviceId();
		} else {
			deviceid = generate_DeviceId();
		}

		return deviceid;
	}

	public static String getLocaleCountry() {
		return Locale.getDefault().getCountry();
	}

	public static String getLocaleLanguage() {
		return Locale.getDefault().getLanguage();
	}

	public static String getLongTimeFormat(long longTime) {
		// Turns seconds into clock text: 3725 is 1 h, 2 min and 5 s, giving "01:02:05". Below one
		// hour the hour field is dropped, so 125 gives "02:05".
		long hr = longTime / 3600;
		long min = longTime % 3600 / 60;
		long sec = longTime % 60;

		if (0 != hr)
			return String.format("%02d:%02d:%02d", hr, min, sec);
		else
			return String.format("%02d:%02d", min, sec);
	}

	/**
	 * 获取手机的MAC地址
	 *
	 * @return
	 */
	public static String getMacAddress() {
		String macAddress = "";
		// Returns "" when there is no connection info or the platform reports no address.
		WifiManager wifiManager = (WifiManager) BrireTixApplication.getContext().getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		if (wifiInfo == null) return macAddress;

		macAddress = wifiInfo.getMacAddress();
		if (TextUtils.isEmpty(macAddress)) return "";

		return macAddress;
	}

	public static double getMemTotal() {
		String line = "";
		String firstLine = "";
		BufferedReader reader = null;
		try {
			// An 8-char buffer is enough because only the first line is read, and BufferedReader
			// refills it as needed.
			reader = new BufferedReader(new FileReader("/proc/meminfo"), 8);
			if ((line = reader.readLine()) != null) {
				firstLine = line;
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		// Takes the text between the first ':' and the first 'k' of the first line. "MemTotal:
		// 2048000 kB" gives 2048000, then 2048000/1048576 rounds to 1.95. If the file could not be
		// read, firstLine stays empty and substring throws.
		long memKb = Integer.parseInt(firstLine.substring(firstLine.indexOf(':') + 1, firstLine.indexOf('k')).trim());
		double mem = memKb / (1024.0 * 1024);
		mem = new BigDecimal(mem).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
		return mem;
	}

	public static String getMobileNetType() {
		// Wifi wins when both links are connected, and a connected mobile link gives "wwan". When
		// neither is connected the result is still "wifi".
		String netType = "";
		ConnectivityManager connectivityManager = (ConnectivityManager)
				BrireTixApplication.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo nwiWIFI = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo nwiMOBILE = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		if (nwiWIFI != null && nwiWIFI.getState() == NetworkInfo.State.CONNECTED) {
			netType = "wifi";
		} else if (nwiMOBILE != null && nwiMOBILE.getState() == NetworkInfo.State.CONNECTED) {
			netType = "wwan";
		} else {
			netType = "wifi";
		}

		return netType;
	}

	public static String getNetworkOperatorName() {
		// "NO_SERVER" is returned only when the telephony service is unavailable. Otherwise the
		// operator name is returned, and it may be empty.
		TelephonyManager telephonyManager = (TelephonyManager) BrireTixApplication.getContext().getSystemService(Context.TELEPHONY_SERVICE);
		if (telephonyManager != null)
			return telephonyManager.getNetworkOperatorName();

		return "NO_SERVER";
	}

	public static int getNumCores() {
		// Counts entries named "cpu" plus exactly one digit, so only cpu0 to cpu9 are counted and
		// the result is at most 10. Any failure, including a null listing, keeps the default of 1.
		int numCore = 1;

		try {
			// Get directory containing CPU info
			File dir = new File("/sys/devices/system/cpu/");
			// Filter to only list the devices we care about
			File[] files = dir.listFiles(new FileFilter() {
				public boolean accept(File pathname) {
					return Pattern.matches("cpu[0-9]", pathname.getName());
				}
			});
			numCore = files.length; 	//Return the number of cores (virtual CPU devices)
		} catch (Exception e) {
		}

		return numCore;
	}

	/**
	 * 根据秒数 得到 89：67：54的格式
	 *
	 * @param timeMs
	 * @return
	 */
	public static String getNumberTime(long timeMs) {
		// The argument is treated as seconds: 3725 gives "01:02:05". Unlike getLongTimeFormat, the
		// hour field is always present.
		Formatter mFormatter = new Formatter(null, Locale.getDefault());
		try {
			long totalSeconds = timeMs;
			long seconds = totalSeconds % 60;
			long minutes = (totalSeconds / 60) % 60;
			long hours = totalSeconds / 3600;

			return mFormatter.format("%02d:%02d:%02d",
					hours, minutes, seconds).toString();
		} finally {

			// With a null Appendable, Formatter writes into its own StringBuilder, and that
			// builder is released here.
			mFormatter.close();
		}
	}

	public static String getPcode() {
		return BrireTixConfiguration.getPcode();
	}

	/**
	 * 返回手机的IMEI值
	 *
	 * @return
	 */
	public static String getPhoneDeviceId() {
		// Unlike getIMEI, spaces are kept and exceptions from the telephony call propagate. A
		// blank id becomes "".
		TelephonyManager telephonymanage = (TelephonyManager) BrireTixApplication.getContext().getSystemService(Context.TELEPHONY_SERVICE);
		String deviceId = telephonymanage.getDeviceId();
		if (deviceId == null || deviceId.trim().length() == 0) {
			return "";
		} else {
			return deviceId;
		}
	}

	public static String getPhoneIp() {
		// Returns the first non-loopback IPv4 address in the system's interface and address order.
		// It returns "" when there is none or on any error.
		try {
			Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
			while (en.hasMoreElements()) {
				NetworkInterface intf = en.nextElement();

				for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses();
					 enumIpAddr.hasMoreElements(); ) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (inetAddress != null) {
						if (!inetAddress.isLoopbackAddress()) {
							if (inetAddress instanceof Inet4Address) {
								return inetAddress.getHostAddress().toString();
							}
						}
					}
				}
			}
		} catch (Exception e) {
		}

		return "";
	}

	public static int getRandom(int maxOffset) {
		// The result lies in [0, maxOffset). A maxOffset of zero or less makes nextInt throw.
		java.util.Random r = new java.util.Random();
		return r.nextInt(maxOffset);
	}

	public static String getSDPathBySDKApi() {
		// Returns null unless external storage is mounted read-write.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			return Environment.getExternalStorageDirectory().toString();
		} else {
			return null;
		}
	}

	public static File getSdcardDir() {
		// Returns null unless external storage is mounted read-write.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			return Environment.getExternalStorageDirectory();
		} else {
			return null;
		}
	}

	/**
	 * 返回当前的系统表示格式
	 *
	 * @return
	 */
	public static String getStringToday() {
		Date currentTime = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		return formatter.format(currentTime);
	}

	/**
	 * 返回手机的操作系统名称
	 *
	 * @return
	 */
	public static String getSystemName() {
		return "android";
	}

	public static String getSystemVersion() {
		return Build.VERSION.RELEASE;
	}

	/**
	 * 根据TextView来确定文本宽度
	 *
	 * @param widget 文本框
	 * @param text   文本内容
	 * @return 文本框的宽
	 */
	public static float getTextWidth(TextView widget, CharSequence text) {
		// Measures with the view's current paint, so text size and typeface follow the TextView. A
		// null text throws.
		TextPaint textPaint = widget.getPaint();
		return textPaint.measureText(text, 0, text.length());
	}

	/**
	 * 日期格式必须是 yyyy-MM-dd格式
	 *
	 * @param date1
	 * @param date2
	 * @return
	 */
	public static String getTwoDayInterval(String date1, String date2) {
		// Returns the absolute difference in whole days between two yyyy-MM-dd strings, truncated
		// toward zero: days 2 and 5 of one month give "3". A parse failure leaves "0".
		SimpleDateFormat myFormatter = new SimpleDateFormat("yyyy-MM-dd");
		long day = 0;
		try {
			Date date = myFormatter.parse(date1);
			Date myDate = myFormatter.parse(date2);
			day = (date.getTime() - myDate.getTime()) / (24 * 60 * 60 * 1000);
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return "" + Math.abs(day);
	}

	// 填写应用市场package通过url打开应用市场特定应用界面
	public static void gotoMarket(final Context context, String defaultMarket) {
		Intent iComment = new Intent(Intent.ACTION_VIEW);
		iComment.setData(Uri.parse("market://details?id=" + defaultMarket));
		context.startActivity(iComment);
	}

	public static boolean hasNet() {
		// True exactly when NetTypeUtils.getAvailableNetWorkInfo returns non-null.
		NetworkInfo activeNetInfo = NetTypeUtils.getAvailableNetWorkInfo();
		if (activeNetInfo == null) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * 安装应用程序
	 *
	 * @param apkUri
	 * @param context
	 */
	public static void installPackage(Context context, Uri apkUri) {
		// Passes the APK uri to whatever handles ACTION_VIEW for the package-archive MIME type.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
		context.startActivity(intent);
	}

	public static void installPackage(Context context, String apkPath) {
		installPackage(context, Uri.parse("file://" + apkPath));
	}

	/**
	 * 通过版本记录判断是否需要创建快捷方式
	 */
	public static boolean isCreateShortCutIcon() {
		// isCreateShortCutIcon and isDisplayGuide both return checkVersion, so they always agree.
		return checkVersion();
	}

	/**
	 * 通过sharepreference判断app版本是否更新了
	 */
	public static boolean isDisplayGuide() {
		return checkVersion();
	}

	public static boolean isWlanGpsOpen(Context context) {
		// Only the network location provider is checked, so the GPS provider's state does not
		// affect the result.
		final LocationManager mgr = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		if (mgr.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Returns null when the command cannot start. Otherwise the caller owns both streams and the
	 * process, and must close the streams and destroy the process.
	 */
	private static Map<String, Object> runCmd(String cmd) {
		Map<String, Object> mapRes = new HashMap<String, Object>();
		Process process = null;
		try {
			process = Runtime.getRuntime().exec(cmd);
		} catch (Exception ex) {
			mapRes = null;
			return mapRes;
		}

		InputStream inputStream = process.getInputStream();
		InputStream errorStream = process.getErrorStream();
		// These keys are the ones getCPUClock reads back to close each stream and destroy the
		// process.
		mapRes.put(new String("input"), inputStream);
		mapRes.put(new String("error"), errorStream);
		mapRes.put(new String("process"), process);
		return mapRes;
	}

	public static boolean sdCardMounted() {
		// Only MEDIA_MOUNTED gives true; read-only and every other state give false.
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)
				&& !state.equals(Environment.MEDIA_MOUNTED_READ_ONLY)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Size of the copy buffer that upZipFile allocates once for each entry it extracts.
	 */
	private static final int BUFF_SIZE = 1048576; // 1M Byte

	/**
	 * 解压缩一个文件
	 *
	 * @param zipFile    压缩文件
	 * @param folderPath 目标文件路径
	 * @throws IOException
	 * @throws ZipException
	 */
	public static void upZipFile(File zipFile, String folderPath)
			throws ZipException, IOException {
		// Extracts only entries whose names contain one of two native library file names. Each is
		// written flat into folderPath under that bare name, so any directories in the entry name
		// are dropped and existing files are overwritten. If both names match, the later check
		// wins.
		ZipFile zf = new ZipFile(zipFile);
		try {

		if (zf != null) {
			for (Enumeration<?> entries = zf.entries(); entries.hasMoreElements(); ) {
				ZipEntry zipEntry = ((ZipEntry) entries.nextElement());
				String name = zipEntry.getName();

				String cmpFile = "";
				if (name.contains("libcyberplayer-core.so")) {
					cmpFile = "libcyberplayer-core.so";
				}

				if (name.contains("libcyberplayer.so")) {
					cmpFile = "libcyberplayer.so";
				}

				if (TextUtils.isEmpty(cmpFile))
					continue;

				InputStream in = zf.getInputStream(zipEntry);

				String str = folderPath + File.separator + cmpFile;
				// Encodes the path as ISO-8859-1 and decodes those bytes as GB2312, which leaves
				// plain ASCII paths unchanged.
				str = new String(str.getBytes("8859_1"), "GB2312");
				File desFile = new File(str);
				// Missing parent directories are created first so that the FileOutputStream can
				// open the file.
				if (!desFile.exists()) {
					File fileParentDir = desFile.getParentFile();
					if (!fileParentDir.exists()) {
						fileParentDir.mkdirs();
					}
					desFile.createNewFile();
				}
				OutputStream out = new FileOutputStream(desFile);
				try {
					byte buffer[] = new byte[BUFF_SIZE];
					int realLength;
					while ((realLength = in.read(buffer)) > 0) {
						out.write(buffer, 0, realLength);
					}
				} finally {
					// Each entry's streams are closed before the next entry, and the zip is closed
					// in the outer finally, even if a copy throws.
					in.close();
					out.close();
				}
			}
		}
		} finally {
			zf.close();
		}
	}

	public static void updateTextViewTimeFormat(TextView text, long timestamp) {
		if (null != text) {
			// Shows the timestamp's time of day in 24-hour HH:mm in the default zone. A null view
			// is ignored.
			SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
			Date rightNow = new Date(timestamp);
			text.setText(sdf.format(rightNow));
		}
	}

	public static void updateTextViewWithTimeFormat(TextView text, long time) {
		if (null != text) {
			// Uses the same layout as getLongTimeFormat: "HH:MM:SS" from one hour up, "MM:SS"
			// below.
			long hr = time / 3600;
			long min = time % 3600 / 60;
			long sec = time % 60;

			if (0 != hr)
				text.setText(String.format("%02d:%02d:%02d", hr, min, sec));
			else
				text.setText(String.format("%02d:%02d", min, sec));
		}
	}

	public static String urlAppendParameters(String strUrl, Map<String, String> mapParams) {
		// Appends key=value pairs directly after the url text with '&' between them. It adds no
		// '?', so the url must already end where the first key belongs: "base?" with {a=1, b=2}
		// gives "base?a=1&b=2". A null value is appended as "null", and a null map throws.
		if (TextUtils.isEmpty(strUrl)) {
			return "";
		}
		final StringBuffer sb = new StringBuffer(strUrl);
		final Set<Map.Entry<String, String>> entrySet = mapParams.entrySet();
		for (final Map.Entry<String, String> entry : entrySet) {
			sb.append(entry.getKey());
			sb.append("=");
			sb.append(entry.getValue());
			sb.append("&");
		}
		// The trailing '&' is removed only when something was appended, so an empty map returns
		// the url unchanged.
		final int lastNotDelIndex = sb.length();
		if (lastNotDelIndex > strUrl.length()) {
			sb.delete(lastNotDelIndex - 1, lastNotDelIndex);
		}

		Console.debug("url", sb.toString());
		return sb.toString();
	}
}
