/*
 * Lets the caller pick an image from the gallery or take a photo, optionally followed by a 1:1
 * crop to a given width and height. The outcome is reported later through sendResponse.
 * handleRequest stores the request type and crop size, launches an activity for result and returns
 * "true" at once. onActivityResult then dispatches on the request code, and pick or capture can
 * chain into a crop that comes back as REQUEST_CODE_CROP. Capture, crop and the re-encoded pick
 * all share one temp file in getWritableDir. Because the request type and crop size are held in
 * fields, only one operation can be tracked at a time.
 */
package com.k3k.device.extend;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.k3k.lib.base.Utils;
import com.k3k.lib.responder.Responder;

import java.io.File;
import java.io.FileNotFoundException;

import org.json.JSONException;
import org.json.JSONObject;

public class ImagePicker extends Responder {
	
	// constant
	private static final String RESPONDER_NAME		= "ImagePicker";
	/**
	 * Reused as the camera output, the crop output and the re-encoded pick, so each operation
	 * overwrites the previous file.
	 */
	private static final String TEMP_FILE_NAME 		= "K3K_PickerTemp.jpg";
	
	/**
	 * These are sent as the result argument of sendResponse; ERR_FAILED covers any non-cancel
	 * failure.
	 */
	private static final String ERR_SUCCEED			= "0";		// select successfull
	private static final String ERR_CANCELED		= "1";		// user cancel select operation
	private static final String ERR_FAILED			= "2";		// other reason lead select failed
	private static final String KEY_PATH			= "path";
	private static final String KEY_WIDTH			= "width";
	private static final String KEY_HEIGHT			= "height";
	
	// request id
	private static final int REQUEST_TYPE_PICK		= 101; 		// choose an image from system gallery
	private static final int REQUEST_TYPE_CAPTURE	= 102; 		// take photo operation
	
	/**
	 * These codes are separate from the request types; onActivityResult matches on them, not on
	 * mRequestType.
	 */
	private static final int REQUEST_CODE_PICK		= 1010;		// pick an image request code
	private static final int REQUEST_CODE_CAPTURE	= 1011;		// image capture request code
	private static final int REQUEST_CODE_CROP		= 1012;		// image cropping request code
	
	/**
	 * Every response echoes this field, and each handleRequest overwrites it, so a pending result
	 * is reported under the latest type.
	 */
	private int mRequestType						= 0;		// current opreation request type
	/**
	 * A crop is chained only when both dimensions are above zero.
	 */
	private int mCropWidth							= 0;		// crop operation need the width
	private int mCropHeight							= 0;		// crop operation need the height
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_CODE_PICK) {		// pick an image operation
			if (resultCode == Activity.RESULT_CANCELED) {	// user canceled operation
				sendImageResponse(ERR_CANCELED, null);
			} else if (resultCode == Activity.RESULT_OK && data != null) {
				
				// get the image file absolute path
				Uri uri = data.getData();
				// The path is resolved only to check that the image is reachable; a crop still
				// reads from the original URI.
				String path = getImageAbsolutePath(uri);
				if (path == null || path.equals("")) {
					sendImageResponse(ERR_FAILED, null);
					return;
				}
	
				// if crop operation
				if (mCropWidth > 0 && mCropHeight > 0) {
					startImageZoom(uri);
					return;
				}
				
				// if not crop operation, need rewrite the file to writeable directory
				String tmpDir = getWritableDir();
				// Re-encodes the picked image and writes it as TEMP_FILE_NAME. If either step
				// fails, success is still reported, with the picked file's own path.
				byte[] bytes = Utils.png2Bytes(path, true, 60);
				if (bytes!= null) {
					if (Utils.writeFile(tmpDir, TEMP_FILE_NAME, bytes)) {
						path = tmpDir + File.separator + TEMP_FILE_NAME;
					}
				}
				sendImageResponse(ERR_SUCCEED, path);
			} else {
				sendImageResponse(ERR_FAILED, null);
			}
		} else if (requestCode == REQUEST_CODE_CAPTURE){ 		// capture an image operation
			if (resultCode == Activity.RESULT_CANCELED) {
				sendImageResponse(ERR_CANCELED, null);
			} else if (resultCode == Activity.RESULT_OK) {
				String tmpDir = getWritableDir();
				// The camera wrote here because startCapture set EXTRA_OUTPUT to this same
				// directory and name, so getWritableDir must return the same directory both times.
				String tmpFile = tmpDir + File.separator + TEMP_FILE_NAME;
				// if crop operation
				if (mCropWidth > 0 && mCropHeight > 0) {
					startImageZoom(Uri.parse("file://" + tmpFile));
					return;
				}
				sendImageResponse(ERR_SUCCEED, tmpFile);
			} else {
				sendImageResponse(ERR_FAILED, null);
			}
		} else if (requestCode == REQUEST_CODE_CROP){		// image cropping operation
			if (resultCode == Activity.RESULT_CANCELED) {	// user canceled operation
				sendImageResponse(ERR_CANCELED, null);
			} else if (resultCode == Activity.RESULT_OK) {
				String path = "";
				Bitmap bitmap = null;
				try {
					// Must match the EXTRA_OUTPUT set in startImageZoom, because return-data is
					// false and the crop comes back only as this file.
					String tmpCropFile = "file://" + getWritableDir() + File.separator + TEMP_FILE_NAME;
					Uri uri = Uri.parse(tmpCropFile);
					bitmap = BitmapFactory.decodeStream(mActivity.getContentResolver().openInputStream(uri));
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				
				if (bitmap == null) {
					sendImageResponse(ERR_FAILED, null);
					return;
				}
				
				// rewrite the file
				String tmpDir = getWritableDir();
				byte[] bytes = Utils.png2Bytes(bitmap, true, 60, false);
				if (bytes!= null) {
					if (Utils.writeFile(tmpDir, TEMP_FILE_NAME, bytes)) {
						path = tmpDir + File.separator + TEMP_FILE_NAME;
					}
				}
				// path stays "" if re-encoding or writing fails, yet ERR_SUCCEED is still sent.
				sendImageResponse(ERR_SUCCEED, path);
			} else {
				sendImageResponse(ERR_FAILED, null);
			}
		}
		return;
	}
	
	@Override
	public String handleRequest(int requestType, JSONObject data) {
		// Recorded before dispatch; an unknown type returns "false" without launching anything.
		mRequestType = requestType;
		String result = "false";
		switch (requestType) {
		case REQUEST_TYPE_PICK:
			result = startPick(data);
			break;
		case REQUEST_TYPE_CAPTURE:
			result = startCapture(data);
			break;
		}
		return result;
	}
	
	@Override
	protected String getName() {
		return RESPONDER_NAME;
	}
	
	/************************************************************************/
	
	private String startPick(JSONObject args) {
		try	{
			// If either key is missing or not an int, both sizes are reset to 0, which turns
			// cropping off.
			mCropWidth = args.getInt(KEY_WIDTH);
			mCropHeight = args.getInt(KEY_HEIGHT);
		} catch (JSONException e) {
			mCropWidth = 0;
			mCropHeight = 0;
		}
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		// Returns "true" at launch; the actual result arrives in onActivityResult.
		mActivity.startActivityForResult(intent, REQUEST_CODE_PICK);
		return "true";
	}
	
	private String startCapture(JSONObject args) {
		try	{
			mCropWidth = args.getInt(KEY_WIDTH);
			mCropHeight = args.getInt(KEY_HEIGHT);
		} catch (JSONException e) {
			mCropWidth = 0;
			mCropHeight = 0;
		}
		Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
		String tmpDir = getWritableDir();
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(tmpDir, TEMP_FILE_NAME)));
		mActivity.startActivityForResult(intent, REQUEST_CODE_CAPTURE);
		return "true";
	}
	
	private boolean sendImageResponse(String result, String photoPath) {
		if (photoPath != null) {
			// The path key is included only for a non-null path; cancellations and failures send
			// the status alone.
			String[] keyPath = {KEY_PATH};
			Object[] valuePath = {photoPath};
			return sendResponse(mRequestType, result, keyPath, valuePath);
		} else {
			return sendResponse(mRequestType, result, null, null);
		}
	}
	
	private String getWritableDir() {
		// External storage is preferred; the app cache directory is used when Utils returns no
		// path.
		String tmpDir = Utils.getExternalStorageDirectory();
		if (tmpDir == null) {
			tmpDir = mActivity.getCacheDir().getAbsolutePath();
		}
		return tmpDir;
	}
	
	/************************************************************************/
	
	@TargetApi(Build.VERSION_CODES.KITKAT)
	private String getImageAbsolutePath(Uri uri) {
		if (uri == null) {
			return "";
		}
		
		String path = null;
		// On KitKat and above, document URIs are mapped by provider authority. For example,
		// "primary:DCIM/a.jpg" becomes "<external>/DCIM/a.jpg"; non-primary volumes leave path
		// null.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(mActivity, uri)) {
			if (isExternalStorageDocument(uri)) {
				String docId = DocumentsContract.getDocumentId(uri);
				String[] split = docId.split(":");
				String type = split[0];
				if (type.equalsIgnoreCase("primary")) {
					String tmpDir = Utils.getExternalStorageDirectory();
					if (tmpDir != null) {
						path = tmpDir + "/" + split[1];
					}
				}
			}
			else if (isDownloadsDocument(uri)) {
				String docId = DocumentsContract.getDocumentId(uri);
				// A "raw:" id already carries a file path; a numeric id is looked up in the public
				// downloads provider instead.
				if (docId.startsWith("raw:")) {
					path = docId.substring(4);
				}
				else if (TextUtils.isDigitsOnly(docId)) {
					Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId));
					path = getDataColumn(contentUri, null, null);
				}
			}
			else if (isMediaDocument(uri)) {
				String docId = DocumentsContract.getDocumentId(uri);
				String[] split = docId.split(":");
				String type = split[0];
				// For example, "image:42" is queried as _ID=42 in the external images table; other
				// media types give no path.
				if ("image".equals(type)) {
					Uri contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
					String where = MediaStore.Images.Media._ID + "=?";
					String[] selectionArgs = new String[]{ split[1] };
					path = getDataColumn(contentUri, where, selectionArgs);
				}
			}
		} 
		else if (uri.getScheme().equalsIgnoreCase("content")) {
			if (isGooglePhotosUri(uri)) {
				// For this authority, the last path segment is used directly as the path, with no
				// query.
				path = uri.getLastPathSegment();
			} else {
				path = getDataColumn(uri, null, null);
			}
		}
		else if (uri.getScheme().equalsIgnoreCase("file")) {
			path = uri.getPath();
		}
		// null becomes "", so the caller's single empty check covers both cases.
		path = (path != null) ? path : "";
		return path;
	}
	
	/**
	 * 读取 MediaStore 中指定行 指定列(该列默认是_data) 数据
	 */
	private String getDataColumn(Uri uri, String selection, String[] selectionArgs) {
		if (uri == null) {
			return null;
		}
		
		Cursor cursor = null;
		// Returns null when no row matches. The cursor is closed in finally, but query exceptions
		// are not caught here.
		final String column = MediaStore.Images.Media.DATA;
		final String[] projection = { column };
		try {
			cursor = mActivity.getContentResolver().query(uri, projection, selection, selectionArgs, null);
			if (cursor != null && cursor.moveToFirst()) {
				int columnIndex = cursor.getColumnIndexOrThrow(column);
				return cursor.getString(columnIndex);
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}
	
	private boolean startImageZoom(Uri uri) {
		if (uri == null) {
			return false;
		}
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		
		intent.putExtra("crop", true);
		// Asks for a 1:1 aspect crop scaled to mCropWidth×mCropHeight; return-data false means the
		// result is read from the EXTRA_OUTPUT file.
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", mCropWidth);
		intent.putExtra("outputY", mCropHeight);
		intent.putExtra("return-data", false);
		
		String tmpCropFile = "file://" + getWritableDir() + File.separator + TEMP_FILE_NAME;
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.parse(tmpCropFile));
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());// 输出图片的格式
		mActivity.startActivityForResult(intent, REQUEST_CODE_CROP);
		// true only means the intent was started; onActivityResult ignores this return value.
		return true;
	}
	
	/**
	 * @return Whether the URI is Media uri
	 */
	private static boolean isMediaDocument(Uri uri) {
		// These authority checks decide which branch of getImageAbsolutePath decodes a document
		// id.
		return uri.getAuthority().equals("com.android.providers.media.documents");
	}
	
	private static boolean isExternalStorageDocument(Uri uri) {
		return uri.getAuthority().equals("com.android.externalstorage.documents");
	}
	
	private static boolean isDownloadsDocument(Uri uri) {
		return uri.getAuthority().equals("com.android.providers.downloads.documents");
	}
	
	private static boolean isGooglePhotosUri(Uri uri) {
		return uri.getAuthority().equals("com.google.android.apps.photos.content");
	}
}
