/*
 * Static helpers shared by the screens: network checks, HTTP GET of text and images, error-marker
 * handling, toasts, stored user values, screen density and MD5. getDataFromUrl never throws. It
 * returns the page text or one of two marker strings. dealNetworkError maps exactly those markers
 * to user tips and returns null for real data, so callers test that result before parsing. Bodies
 * are read fully into memory by readUrl and readStream.
 */
package com.vallavex.hangjia.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;

public class CommonTool {

	/**
	 * 以GET方式取得url的内容（UTF-8文本）
	 * 
	 * @return 没有网络时返回"NETWORK_NOT_CONNECT"，请求失败时返回"NETWORK_ERROR"
	 * */
	public static String getDataFromUrl(String url, Context c) {
		// Checked first, so an offline device gets the marker without a connection being opened.
		if (!checkNetWorkStatusWithoutNetSetting(c)) {
			return "NETWORK_NOT_CONNECT";
		}
		try {
			return new String(readUrl(url), "UTF-8");
		} catch (Exception e) {
			Log.e(CommonTool.class.getName(), "RequestURL - " + url, e);
			return "NETWORK_ERROR";
		}
	}

	/**
	 * 取得url的图片，失败时返回null
	 * */
	public static Bitmap getBitmapFromUrl(String url, Context c) {
		if (!checkNetWorkStatusWithoutNetSetting(c)) {
			return null;
		}
		try {
			byte[] data = readUrl(url);
			// decodeByteArray returns null for bytes it cannot decode as an image, so that case
			// also ends in null.
			return BitmapFactory.decodeByteArray(data, 0, data.length);
		} catch (Exception e) {
			Log.e(CommonTool.class.getName(), "RequestURL - " + url, e);
			return null;
		}
	}

	private static byte[] readUrl(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// Timeouts are in milliseconds: 10 seconds to connect and 20 seconds to read.
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(20000);
		try {
			// Only 200 is accepted. Any other code, such as 404, is thrown as an IOException whose
			// message carries the code.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conn.getResponseCode());
			}
			return readStream(conn.getInputStream());
		} finally {
			conn.disconnect();
		}
	}

	/**
	 * 把网络错误标识转成给用户的提示，不是网络错误时返回null
	 * */
	public static String dealNetworkError(String data) {
		// TextUtils.equals accepts null, so null data matches neither marker and yields null.
		if (TextUtils.equals(data, "NETWORK_NOT_CONNECT")) {
			return "网络未连接，请检查网络设置后重试!";
		} else if (TextUtils.equals(data, "NETWORK_ERROR")) {
			return "网络错误，获取数据失败，请稍后重试!";
		}
		return null;
	}

	/**
	 * 检查网络，没有网络时在Activity中提示用户打开网络设置（设置返回后以requestCode回调）
	 * */
	public static boolean checkNetWorkStatus(final Context c, final int requestCode) {
		if (checkNetWorkStatusWithoutNetSetting(c)) {
			return true;
		}
		if (c instanceof Activity) {
			final Activity a = (Activity) c;
			new AlertDialog.Builder(a).setTitle("网络未连接")
					.setMessage("当前没有可用的网络，是否进行网络设置?")
					.setPositiveButton("设置", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// The settings screen's result comes back to a's onActivityResult
							// under requestCode.
							a.startActivityForResult(new Intent(Settings.ACTION_WIRELESS_SETTINGS), requestCode);
						}
					}).setNegativeButton("取消", null).show();
		} else {
			// Without an Activity no dialog can be shown, so the not-connected tip is shown as a
			// toast instead.
			showToastTip(c, dealNetworkError("NETWORK_NOT_CONNECT"));
		}
		// Returns false right after showing the prompt, without waiting for the user's choice.
		return false;
	}

	public static boolean checkNetWorkStatusWithoutNetSetting(Context c) {
		ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing service and the absence of an active network both count as disconnected.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static void showToastTip(Context c, String tip) {
		Toast.makeText(c, tip, Toast.LENGTH_SHORT).show();
	}

	public static boolean isLogin(Context c) {
		// Logged in means the User preferences hold a non-empty userId. A missing key gives null,
		// which isEmpty also treats as empty.
		return !TextUtils.isEmpty(getGlobal("User", "userId", c));
	}

	/**
	 * 读取SharedPreferences中保存的值，没有时返回null
	 * */
	public static String getGlobal(String prefsName, String key, Context c) {
		return c.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getString(key, null);
	}

	/**
	 * 用户上次打开首页的时间，没有时为0
	 * */
	public static long getUserLasttimeIndex(Context c) {
		return c.getSharedPreferences("User", Context.MODE_PRIVATE).getLong("lasttimeIndex", 0);
	}

	/**
	 * 用户上次查看动态提醒的时间，没有时为0
	 * */
	public static long getUserLasttimeNotice(Context c) {
		return c.getSharedPreferences("User", Context.MODE_PRIVATE).getLong("lasttimeNotice", 0);
	}

	/**
	 * 把id数组用逗号连成字符串
	 * */
	public static String convertContactIdList2String(Object[] ids) {
		// Joins the elements' toString values, so {1, 2, 3} becomes "1,2,3".
		return TextUtils.join(",", ids);
	}

	/**
	 * 屏幕密度等级：3-高密度及以上，2-中密度，1-低密度
	 * */
	public static int getDensity(Activity a) {
		DisplayMetrics dm = new DisplayMetrics();
		a.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Uses densityDpi: 240 and above returns 3, 160 to 239 returns 2, and anything below 160
		// returns 1.
		if (dm.densityDpi >= DisplayMetrics.DENSITY_HIGH) {
			return 3;
		} else if (dm.densityDpi >= DisplayMetrics.DENSITY_MEDIUM) {
			return 2;
		}
		return 1;
	}

	/**
	 * 字符串的MD5值（小写十六进制）
	 * */
	public static String getMD5Str(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff turns the signed byte into 0 to 255 so %02x always gives two
				// digits; for example, byte -1 becomes ff. The 16 digest bytes give 32 characters.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			Log.e(CommonTool.class.getName(), e.getMessage(), e);
			return null;
		}
	}

	public static byte[] readStream(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// Reads 4 KB chunks until read returns -1. Only len bytes of each chunk are written,
			// since any read may return fewer bytes.
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			return out.toByteArray();
		} finally {
			// The stream is closed even when a read throws.
			in.close();
		}
	}
}
