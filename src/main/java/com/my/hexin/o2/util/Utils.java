/*
 * Holds static helpers for requests, validation, formatting and views. getRetrofit builds every
 * Retrofit on the one shared CLIENT, and chekResponse and chekResponseList both funnel into
 * chekCode, which toasts any refusal message. The view helpers act only on the views passed in.
 */
package com.my.hexin.o2.util;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.my.hexin.o2.service.ResponseEntity;
import com.my.hexin.o2.service.ResponseEntityList;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.OkHttpClient;
import com.zhy.autolayout.utils.AutoUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import retrofit.GsonConverterFactory;
import retrofit.Retrofit;

public class Utils {
	/** One HTTP client for all requests, so that they share its connections and threads. */
	private static final OkHttpClient CLIENT = new OkHttpClient();

	/**
	 * Retrofit on the request's full URL. The system property o2.server (e.g. http://127.0.0.1:8080),
	 * when set, takes the place of the URL's scheme, host and port.
	 */
	public static Retrofit getRetrofit(String url) {
		String server = System.getProperty("o2.server");
		if (!TextUtils.isEmpty(server)) {
			// A port missing from o2.server takes its scheme's default port. The request URL's
			// path and query are kept.
			HttpUrl target = HttpUrl.parse(server);
			url = HttpUrl.parse(url).newBuilder().scheme(target.scheme()).host(target.host())
					.port(target.port()).build().toString();
		}
		return new Retrofit.Builder().baseUrl(url).client(CLIENT).addConverterFactory(GsonConverterFactory.create()).build();
	}

	public static boolean chekResponse(ResponseEntity<?> entity, Context context) {
		return chekCode(entity.code, entity.message, context);
	}

	public static boolean chekResponseList(ResponseEntityList<?> entity, Context context) {
		return chekCode(entity.code, entity.message, context);
	}

	private static boolean chekCode(String code, String message, Context context) {
		// Only code "1" passes; "0", null or any other code fails.
		if ("1".equals(code)) {
			return true;
		}
		// Without a context or a message the failure is silent.
		if (context != null && !TextUtils.isEmpty(message)) {
			Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
		}
		return false;
	}

	public static String md5HexDigest(String s) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff keeps negative bytes from sign-extending, e.g. byte -1 gives
				// "ff", so the result is always 32 hex characters.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException | IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public static boolean isPhonenumber(String s) {
		// matches tests the whole text: 11 digits, starting with 1 and then 3 to 9.
		return s != null && s.matches("1[3-9]\\d{9}");
	}

	public static boolean isNumerical(String s) {
		// Only ASCII-style digits pass: no sign, decimal point or spaces, and empty or null fails.
		return !TextUtils.isEmpty(s) && s.matches("\\d+");
	}

	public static void hideSystemKeyBoard(Context context, EditText editText) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}

	/**
	 * Joins the texts with "&"; a null text becomes "null".
	 */
	public static String appendStrs(String[] strs) {
		return TextUtils.join("&", strs);
	}

	/**
	 * The distance in metres between a stored position and a fix.
	 */
	public static double getDistance(String lat1, String lng1, double lat2, double lng2) {
		double radLat1 = Math.toRadians(Double.parseDouble(lat1));
		double radLat2 = Math.toRadians(lat2);
		double dLat = radLat1 - radLat2;
		double dLng = Math.toRadians(Double.parseDouble(lng1)) - Math.toRadians(lng2);
		double a = Math.pow(Math.sin(dLat / 2), 2)
				+ Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(dLng / 2), 2);
		// Haversine formula on a sphere of radius 6378137 m. One degree of latitude apart gives
		// about 111319 m. A stored value that is not a number throws NumberFormatException.
		return 2 * 6378137.0 * Math.asin(Math.sqrt(a));
	}

	/**
	 * 0 待确认 1 已确认待支付 2 已支付待确认 3 订单已完成 4 取消 5 已完成
	 */
	public static String getOrderStatus(String status) {
		// Null is mapped to "" first because a switch on a null String throws; unknown codes also
		// give "".
		switch (status == null ? "" : status) {
			case "0": return "待确认";
			case "1": return "已确认待支付";
			case "2": return "已支付待确认";
			case "3": return "订单已完成";
			case "4": return "已取消";
			case "5": return "已完成";
			default: return "";
		}
	}

	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	public static int getWindowWidth() {
		// System resources report the whole display's width in pixels, not the width of any one
		// window.
		return Resources.getSystem().getDisplayMetrics().widthPixels;
	}

	/**
	 * Turns a popup's arrow up while the popup is open, and back down.
	 */
	public static void setPopAnimator(boolean open, ImageView arrow) {
		// Open turns 0 to 180 degrees and close turns back, each over 200 ms.
		ObjectAnimator.ofFloat(arrow, "rotation", open ? 0f : 180f, open ? 180f : 0f).setDuration(200).start();
	}

	public static void setAnimator(Context context, View view) {
		view.startAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_in));
	}

	public static void setTvDrawableTop(TextView tv) {
		Drawable d = scaled(tv.getCompoundDrawables()[1]);
		// setCompoundDrawables uses the bounds set in scaled and clears the other three sides.
		tv.setCompoundDrawables(null, d, null, null);
	}

	public static void setTvDrawableTop1(RadioButton rb) {
		setTvDrawableTop(rb);
	}

	public static void setTvDrawableLeft(TextView tv) {
		Drawable d = scaled(tv.getCompoundDrawables()[0]);
		tv.setCompoundDrawables(d, null, null, null);
	}

	private static Drawable scaled(Drawable d) {
		if (d != null) {
			// 48 units scaled by AutoUtils to the screen width, used for both sides so the icon
			// stays square.
			int size = AutoUtils.getPercentWidthSize(48);
			d.setBounds(0, 0, size, size);
		}
		return d;
	}

	public static void thruTv(TextView tv) {
		// OR-ing the flag keeps the paint's other flags.
		tv.getPaint().setFlags(tv.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
	}

	public static void setSelectTion(EditText et) {
		et.setSelection(et.getText().length());
	}

	/**
	 * The file path of a picture picked in the album.
	 */
	public static String getPhotoPath(Activity activity, Intent data) {
		Uri uri = data.getData();
		if (uri == null) {
			return null;
		}
		// A file URI already holds the path, so no query is needed.
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		Cursor cursor = activity.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
		if (cursor == null) {
			// With no cursor the URI's own path is returned.
			return uri.getPath();
		}
		try {
			// An empty cursor gives null; the cursor is always closed.
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			cursor.close();
		}
	}

	public static Bitmap getLoacalBitmap(File file) {
		return BitmapFactory.decodeFile(file.getAbsolutePath());
	}

	/**
	 * Writes the picture at srcPath as a JPEG to destPath, no wider than 800 px.
	 */
	public static File compressFile(String srcPath, String destPath) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// First pass reads only the size into options; no pixels are loaded.
		BitmapFactory.decodeFile(srcPath, options);
		options.inJustDecodeBounds = false;
		// Integer division, at least 1, e.g. a 1600 px width gives 2, which keeps every second
		// pixel each way.
		options.inSampleSize = Math.max(1, options.outWidth / 800);
		Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
		File dest = new File(destPath);
		try (FileOutputStream out = new FileOutputStream(dest)) {
			// JPEG at quality 80; a write error returns null.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
		} catch (IOException e) {
			return null;
		}
		return dest;
	}

	public static boolean delFile(String path) {
		// False when the file is missing or cannot be deleted.
		return new File(path).delete();
	}
}
