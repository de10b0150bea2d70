/*
 * Builds share requests for the Alipay app and checks the replies it sends back. shareWithScene
 * reads the callback's share parameters and picks the text, webpage or image builder. Each builder
 * fills a Bundle with object fields, and webpages and images can carry a thumbnail shrunk toward
 * 32768 bytes. sendMessage then wraps that Bundle, with an MD5 checksum, into a VIEW intent.
 * handleIntent recomputes the checksum on an incoming intent and passes command types 1 and 2 to
 * the callback stored by the last share call; setAppId must come first, since sendMessage rejects
 * an empty app id.
 */
package cn.sharesdk.alipay.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import cn.sharesdk.framework.InnerShareParams;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.utils.SSDKLog;

import com.mob.MobSDK;
import com.mob.tools.utils.BitmapHelper;
import com.mob.tools.utils.Data;
import com.mob.tools.utils.ResHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/** 支付宝分享 */
public class AlipayShareHelper {
	/**
	 * Lazily created single instance returned by getInstance; the private constructor forces
	 * callers through it.
	 */
	private static AlipayShareHelper instance;
	/**
	 * Set by setAppId and appended to the message content in sendMessage, which throws when it is
	 * null or empty.
	 */
	private String APP_ID;
	private static final int THUMB_SIZE = 120;
	private static final String ALIPAY_PLUGIN_NAME = "com.eg.android.AlipayGphone";
	/**
	 * Stored by shareWithScene so a later handleIntent can deliver the response; it also supplies
	 * the share params and the short-link helper.
	 */
	private AlipayShareCallback callback;

	private AlipayShareHelper() { }

	public static AlipayShareHelper getInstance() {
		if (instance == null) {
			instance = new AlipayShareHelper();
		}
		return instance;
	}

	/** 是否支持分享*/
	public boolean isSupportShare() {
		boolean isSupport = false;
		try {
			// Not installed returns false; otherwise the installed version code must be at least
			// 77, and any failure while reading it counts as unsupported.
			if (!isAlipayInstalled()) {return false;}
			int alipaySuportVersion = getAlipayVersion(0);
			if (alipaySuportVersion >= 77) {
				isSupport = true;
			}
		} catch (Throwable t) {
			SSDKLog.getInstance().d(t);
		}
		return isSupport;
	}

	/** 是否安装了支付宝*/
	public boolean isAlipayInstalled() {
		boolean isInstalled = false;
		try {
			// A missing package makes getPackageInfo throw, which is caught and leaves the result
			// false.
			PackageInfo pi = MobSDK.getContext().getPackageManager().getPackageInfo(ALIPAY_PLUGIN_NAME, PackageManager.GET_SIGNATURES);
			isInstalled = (pi != null);
		} catch (Throwable t) {
			SSDKLog.getInstance().d(t);
		}
		return isInstalled;
	}

	/** 是否安装了支付宝或者支付宝些版本是否支持 */
	public boolean isAlipayReady() {
		return isAlipayInstalled() && isSupportShare();
	}

	/** 当前版本是否支持分享到朋友圈*/
	public boolean isSupportTimeline() {
		try {
			if (!isAlipayInstalled()) { return false;}
			int versionCode = getAlipayVersion(0);
			// Moments (scene 1) need version code 84 or higher, a stricter bar than the 77
			// required for plain sharing.
			if (versionCode < 84) { return false;}
			return true;
		} catch (Throwable t) {
			SSDKLog.getInstance().d(t);
		}
		return false;
	}

	public void setAppId(String alipayAppId){
		try {
			this.APP_ID = alipayAppId;
		} catch (Throwable t) {
			SSDKLog.getInstance().d(t);
		}
	}

    /**处理返回*/
	public void handleIntent(Intent intent){
		// Intents without a sending package name are ignored before any checksum work.
		String content = intent.getStringExtra("alipay_message_content");
		int sdkVer = intent.getIntExtra("alipay_message_sdkVersion", 0);
		String appPkg = intent.getStringExtra("alipay_message_appPackage");

		if ((appPkg == null) || (appPkg.length() == 0)) {
			return;
		}
		byte[] b = intent.getByteArrayExtra("alipay_message_checksum");
		StringBuffer sbSrc = new StringBuffer();
		if (content != null) {
			sbSrc.append(content);
		}
		// Mirrors buildChecksum but uses the sdk version carried in the intent; only characters 1
		// to 8 of content+version+package+"alipay" are hashed, so the joined string must be at
		// least 9 characters long or substring throws.
		String key = sbSrc.append(sdkVer).append(appPkg).append("alipay").toString().substring(1, 9);
		String cmp = Data.MD5(key.getBytes());

		// A missing, empty or mismatching checksum drops the intent with an error log.
		if (!isChecksumEqual(b, cmp.getBytes())) {
			SSDKLog.getInstance().e("Alipay checksum fail");
			return;
		}

		int cmd = intent.getIntExtra("alipay_command_type", 0);
		// Only command types 1 and 2 are forwarded, and only when a share call has stored a
		// callback.
		if (((cmd == 1) || (cmd == 2)) && callback != null) {
			AlipayResponse resp = new AlipayResponse(intent.getExtras());
			callback.handleResponse(resp);
		}
	}

	public void share(AlipayShareCallback callback) throws Throwable {
		shareWithScene(callback, 0);
	}

	/** 分享 scene  0 --->分享给好友  1 --->分享到朋友圈*/
	public void shareWithScene(AlipayShareCallback callback, int scene) throws Throwable {
		// Kept for handleIntent, so each new share replaces the callback that receives responses.
		this.callback = callback;
		InnerShareParams params = callback.getShareParams();
		String weTalkUrl = params.getUrl();
		String weTalkText = params.getText();
		String weTalkTitle= params.getTitle();
		String weTalkImageUrl = params.getImageUrl();
		String weTalkImagePath = params.getImagePath();
		Bitmap weTalkImageData = params.getImageData();
		int type = params.getShareType();

		// Scene 1 is allowed only for webpages; text and image throw before sending. Share types
		// other than these three fall through and send nothing.
		switch (type){
			case Platform.SHARE_TEXT:
				if(scene == 1){
					throw new RuntimeException("checkArgs fail, alipay moments only support to share webpage");
				}
				shareText(weTalkText, scene);
				break;

			case Platform.SHARE_WEBPAGE:
				shareWebpage(weTalkTitle,weTalkText,weTalkUrl,weTalkImagePath,weTalkImageData, weTalkImageUrl,scene);
				break;

			case Platform.SHARE_IMAGE:
				if(scene == 1){
					throw new RuntimeException("checkArgs fail, alipay moments only support to share webpage");
				}
				shareImage(weTalkImagePath,weTalkImageData,weTalkImageUrl,scene);
				break;
		}
	}

	/** 分享文字 */
	private void shareText(String metaText, int scene) throws Throwable {
		if (TextUtils.isEmpty(metaText)) {throw new Throwable("The params of text is empty !");}
		// The text goes through the short-link helper and is written back into the params before
		// the 10240-character check, so the limit applies to the converted text.
		metaText = callback.getShortLinkUtils().getShortLintk(metaText, false);
		callback.getShareParams().setText(metaText);

		if (metaText.length() > 10240) {
			throw new Throwable("The params of text is too long !");
		}
		// For text, the generic object fields are sent as null; only the identifier and the text
		// field carry values.
		Bundle data = new Bundle();
		data.putInt("alipay_object_sdkVer", 0);
		data.putString("alipay_object_title", null);

		data.putString("alipay_object_description", null);
		data.putByteArray("alipay_object_thumb_data", null);
		data.putString("alipay_object_thumb_url", null);
		data.putString("alipay_object_identifier", "APTextObject");

		data.putString("alipay_textobject_text", metaText);
		sendMessage("text", data, scene);
	}

	/** 分享网站/链接地址*/
	private void shareWebpage(String title, String text, String url, String imagePath, Bitmap imageData,String imageUrl,int scene) throws Throwable {

		byte[] thumbData = null;
		// Titles over 512 characters and descriptions over 1024 are rejected before any image
		// work.
		if ((title != null) && (title.length() > 512)) {throw new Throwable("Alipay share title is too long");}
		if ((text != null) && (text.length() > 1024)) {throw new Throwable("Alipay share description is too long");}
		url = callback.getShortLinkUtils().getShortLintk(url, false);
		callback.getShareParams().setUrl(url);

		Bundle webpageData = new Bundle();

		// A non-empty image URL takes priority and is sent as the thumbnail URL with no thumbnail
		// bytes. Otherwise a thumbnail is built from an existing file, else from a live bitmap;
		// failures on the file path are only logged and leave no thumbnail, while errors on the
		// bitmap path propagate.
		if (TextUtils.isEmpty(imageUrl)) {
			if (!TextUtils.isEmpty(imagePath) && new File(imagePath).exists()) {
				try {
					thumbData = buildThumbFromPath(MobSDK.getContext(), imagePath);
				} catch (Throwable t) {
					SSDKLog.getInstance().d(t);
				}
			} else if ((imageData != null) && (!imageData.isRecycled())) {
				ByteArrayOutputStream output = new ByteArrayOutputStream();
				// The bitmap is first encoded as PNG so buildThumbFromBytes can detect the format
				// from the bytes and shrink them.
				imageData.compress(Bitmap.CompressFormat.PNG, 100, output);
				output.flush();
				output.close();
				thumbData = buildThumbFromBytes(MobSDK.getContext(), output.toByteArray());
			}
			imageUrl = null;
		}

		// compressBitmap can stop shrinking while still over the limit, so the size is checked
		// again here.
		if ((thumbData != null) && (thumbData.length > 32768)) {
			throw new Throwable("Alipay share thumbData is too large");
		}

		webpageData.putInt("alipay_object_sdkVer", 0);
		webpageData.putString("alipay_object_title", title);

		webpageData.putString("alipay_object_description", text);
		webpageData.putByteArray("alipay_object_thumb_data", thumbData);
		webpageData.putString("alipay_object_thumb_url", imageUrl);
		webpageData.putString("alipay_object_identifier", "APWebPageObject");

		webpageData.putString("alipay_webpageobject_webpageUrl", url);
		sendMessage("webpage", webpageData, scene);
	}

	/** 分享图片*/
	private void shareImage(String imagePath, Bitmap imageData, String imageUrl, int scene) throws Throwable {
		byte[] thumbData = null;
		Bundle data = new Bundle();

		byte[] messageImagaData = null;
		// Source priority is URL, then file path, then bitmap; only the bitmap branch sends full
		// image bytes, re-encoded as JPEG, and a null or recycled bitmap with no URL or path
		// throws.
		if(!TextUtils.isEmpty(imageUrl)){
			data.putString("alipay_imageobject_imageUrl", imageUrl);
		} else {

			if (!TextUtils.isEmpty(imagePath)) {
				data.putString("alipay_imageobject_imagePath", imagePath);
				thumbData = buildThumbFromPath(MobSDK.getContext(), imagePath);
			} else {
				if ((imageData == null) || (imageData.isRecycled())) {
					throw new Throwable("The params of image is empty !");
				}
				messageImagaData = bitmapToJpeg(imageData);
				thumbData = buildThumbFromBytes(MobSDK.getContext(), messageImagaData);
			}
		}
		if ((thumbData != null) && (thumbData.length > 32768)) {
			throw new Throwable("Alipay share thumbData is too large");
		}

		data.putInt("alipay_object_sdkVer", 0);
		data.putString("alipay_object_title",null);

		data.putString("alipay_object_description", null);
		data.putByteArray("alipay_object_thumb_data", thumbData);
		data.putString("alipay_object_thumb_url", null);
		data.putString("alipay_object_identifier", "APImageObject");

		data.putByteArray("alipay_imageobject_imageData", messageImagaData);
		// The caller's bitmap is recycled here, even when the URL or path was used, so it cannot
		// be drawn afterwards.
		if(imageData!=null && !imageData.isRecycled()){
			imageData.recycle();
		}
		sendMessage("image", data, scene);
	}

	/** 图片压缩*/
	private byte[] buildThumbFromBytes(Context context, byte[] imgArray) throws Throwable {
		byte[] thumbData = null;
		// PNG targets 90 dp instead of 120 dp. Inputs up to 32768 bytes decode at full size;
		// larger ones are first measured with inJustDecodeBounds to choose a sample size.
		Bitmap.CompressFormat format = BitmapHelper.getBmpFormat(imgArray);
		int widthAndHeight = ResHelper.dipToPx(context, THUMB_SIZE);
		if (Bitmap.CompressFormat.PNG == format) {
			widthAndHeight = ResHelper.dipToPx(context, 90);
		}
		BitmapFactory.Options opt = new BitmapFactory.Options();
		if (imgArray.length > 32768) {
			opt.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(imgArray, 0, imgArray.length, opt);
			opt.inSampleSize = calculateInSampleSize(opt, widthAndHeight, widthAndHeight);
		}
		opt.inJustDecodeBounds = false;
		// Decoding returns null for unreadable bytes, and compressBitmap then throws.
		Bitmap bmp = BitmapFactory.decodeByteArray(imgArray, 0, imgArray.length, opt);
		thumbData = compressBitmap(context, bmp, format);
		return thumbData;
	}

	/** 图片压缩*/
	private byte[] buildThumbFromPath(Context context, String path) throws Throwable {
		byte[] thumbData = null;

		File file = new File(path);
		if (!file.exists()) {
			// Same steps as the byte version, but reads the file and uses its length on disk for
			// the 32768-byte threshold.
			throw new FileNotFoundException();
		}
		Bitmap.CompressFormat format = BitmapHelper.getBmpFormat(path);
		int widthAndHeight = ResHelper.dipToPx(context, THUMB_SIZE);
		if (Bitmap.CompressFormat.PNG == format) {
			widthAndHeight = ResHelper.dipToPx(context, 90);
		}
		BitmapFactory.Options opt = new BitmapFactory.Options();
		if (file.length() > 32768L) {
			opt.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, opt);
			opt.inSampleSize = calculateInSampleSize(opt, widthAndHeight, widthAndHeight);
		}
		opt.inJustDecodeBounds = false;
		Bitmap bmp = BitmapFactory.decodeFile(path, opt);
		if (bmp == null) {
			throw new RuntimeException("checkArgs fail, thumbData is null");
		}
		thumbData = compressBitmap(context, bmp, format);
		return thumbData;
	}

	/** 缩小图片直到压缩后的大小不超过上限 */
	private byte[] compressBitmap(Context context, Bitmap bitmap, Bitmap.CompressFormat compressFormat) throws Throwable {
		if (bitmap == null) {throw new RuntimeException("checkArgs fail, thumbData is null");}
		if (bitmap.isRecycled()) {throw new RuntimeException("checkArgs fail, thumbData is recycled");}

		byte[] thumbData;
		int maxSize = 32768;
		int thumbSize = THUMB_SIZE;
		// Each pass scales the longer side to dipToPx(thumbSize) and then lowers thumbSize by 5,
		// starting at 120. There are at most 16 passes (120, 115, ..., 45), after which the loop
		// stops at 40 even if the result is still over 32768 bytes. Every size check re-encodes
		// the whole bitmap at quality 100.
		while ((thumbSize > 40) && (getBitmapSize(bitmap, compressFormat) > maxSize)) {
			int widthAndHeight = ResHelper.dipToPx(context, thumbSize);
			thumbSize -= 5;
			bitmap = scaleBitmap(bitmap, widthAndHeight);
		}
		ByteArrayOutputStream o = new ByteArrayOutputStream();
		bitmap.compress(compressFormat, 100, o);
		o.flush();
		o.close();
		thumbData = o.toByteArray();
		return thumbData;
	}

	/** 返回在指定区域下，图片压缩的实际比率 */
	private static int calculateInSampleSize (BitmapFactory.Options options, int reqWidth, int reqHeight) {
		int height = options.outHeight;
		int width = options.outWidth;

		// Doubles the factor while either half-dimension divided by it exceeds the request, then
		// adds 2. Example: 1000x800 with 240x240 gives halves 500 and 400; factors 1 and 2 still
		// exceed, 4 gives 125 and 100, so the result is 4 + 2 = 6.
		int inSampleSize = 1;
		int halfHeight = height / 2;
		int halfWidth = width / 2;
		while ((halfWidth / inSampleSize > reqWidth)
			||(halfHeight / inSampleSize > reqHeight)) {
			inSampleSize *= 2;
		}
		inSampleSize += 2;
		return inSampleSize;
	}

	/** 返回压缩的图片大小 */
	private int getBitmapSize (Bitmap bitmap, Bitmap.CompressFormat format) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		bitmap.compress(format, 100, bos);
		int size = bos.size();
		bos.close();
		return size;
	}

	/** 按比率缩放图片大小 */
	private Bitmap scaleBitmap (Bitmap bitmap, int maxSize) {
		int originalWidth = bitmap.getWidth();
		int originalHeight = bitmap.getHeight();
		double scale = 1.0D;
		// Keeps the aspect ratio by scaling the longer side to maxSize; e.g. 400x300 with maxSize
		// 240 gives scale 0.6 and 240x180. If neither side exceeds maxSize, the scale stays 1 and
		// a same-size copy is made.
		boolean bOverMax = (originalHeight > maxSize) || (originalWidth > maxSize);
		if (bOverMax) {
			if (originalHeight > originalWidth) {
				scale = (double) maxSize / originalHeight;
			} else {
				scale = (double) maxSize / originalWidth;
			}
		}
		int scaledWidth = (int)(originalWidth * scale);
		int scaledHeight = (int)(originalHeight * scale);
		bitmap = Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, true);
		return bitmap;
	}

	/** Bitmap 转成bytes，用于构建图片 ImageObject  */
	private byte[] bitmapToJpeg(Bitmap bitmap) {
		byte[] imageData = null;
		try {
			ByteArrayOutputStream output = new ByteArrayOutputStream();
			// JPEG at quality 85 for the full image bytes; on failure null is returned and the
			// image field is sent as null.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 85, output);
			imageData = output.toByteArray();
			output.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return imageData;
	}

	/** 消息发送出去*/
	private void sendMessage(String type, Bundle data, int scene) throws Throwable {
		// The fixed scheme prefix plus the app id; it feeds both the checksum and the message
		// content extra.
		String content = "alipays://sendreq?appid=" + APP_ID;
		Bundle req = new Bundle();

		req.putInt("alipay_command_type", 1);
		// Transaction id is the message type followed by the current time in milliseconds.
		req.putString("alipay_basereq_transaction", type + System.currentTimeMillis());
		// The share method's object fields are merged after the command type and transaction, and
		// the scene is added last.
		req.putAll(data);
		req.putInt("alipay_sendmessag_req_scene", scene);

		// Validation runs after the bundle is built but before any intent is started, so an unset
		// app id or missing context fails without launching anything.
		if ((MobSDK.getContext() == null) || (APP_ID == null) || (APP_ID.length() == 0)) {
			throw new Throwable("Alipay share send fail, invalid arguments");
		}
		Intent i = new Intent();
		i.setAction("android.intent.action.VIEW").setData(Uri.parse("alipays://platformapi/startapp?appId=20000167&actionType=outShare"));
		i.putExtras(req);
		String packageName = MobSDK.getContext().getPackageName();

		i.putExtra("alipay_message_sdkVersion", 20150630);
		i.putExtra("alipay_message_appPackage", packageName);
		i.putExtra("alipay_message_content", content);
		i.putExtra("actionType", "outShare");
		byte[] buffer = buildChecksum(content, packageName);
		i.putExtra("alipay_message_checksum", buffer);
		// Starting an activity from a non-Activity Context needs FLAG_ACTIVITY_NEW_TASK; above API
		// 23, MULTIPLE_TASK is added as well.
		if(Build.VERSION.SDK_INT > 23){
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
		}else{
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		MobSDK.getContext().startActivity(i);
		SSDKLog.getInstance().d("send alipay message, intent=" + i);
	}

	private byte[] buildChecksum(String content, String packageName) {
		StringBuffer sbSrc = new StringBuffer();

		if (content != null) {
			sbSrc.append(content);
		}
		String key = sbSrc.append(20150630).append(packageName).append("alipay").toString().substring(1, 9);
		String cmp = Data.MD5(key.getBytes());

		return cmp.getBytes();
	}

	/** 获取支付宝版本*/
	private int getAlipayVersion(int defaultVersionValue) {
		// Returns defaultVersionValue when the package info cannot be read, for example when
		// Alipay is not installed.
		int version = defaultVersionValue;
		try {
			PackageInfo pi = MobSDK.getContext().getPackageManager().getPackageInfo(ALIPAY_PLUGIN_NAME, PackageManager.GET_SIGNATURES);
			version = pi.versionCode;
		} catch (Exception e) {
			SSDKLog.getInstance().d(e);
		}
		return version;
	}

	private static boolean isChecksumEqual(byte[] token, byte[] expect) {
		// Null or empty arrays fail with a log; the lengths must match, then the bytes are
		// compared one by one, stopping at the first difference.
		if ((token == null) || (token.length == 0) || (expect == null) || (expect.length == 0)) {
			SSDKLog.getInstance().e("Alipay checkSumConsistent fail, invalid arguments");
			return false;
		}
		if (token.length != expect.length) {
			SSDKLog.getInstance().e("Alipay checkSumConsistent fail, length is different");
			return false;
		}
		for (int i = 0; i < token.length; i++) {
			if (token[i] != expect[i]) {
				return false;
			}
		}
		return true;
	}
}
