/*
 * Static helpers for images on Android storage. They build and inspect file paths, convert between
 * paths, file URIs and MediaStore content URIs, load bitmaps scaled to a view size with
 * orientation applied, save bitmaps, and register, rotate and delete MediaStore image rows. They
 * also read and rewrite EXIF tags, manage .nomedia marker files, query screen sizes and copy
 * files. The loading path runs from the fitLoadBitmap overloads into fitLoadBitmapCore, which
 * takes an orientation from EXIF or MediaStore, computes a target size, then decodes in a loop
 * that calls getOptions with a rising level after each OutOfMemoryError. getSuffix and getFileName
 * underlie the type checks, getMimeType and MediaStore registration. No mutable state is kept;
 * every method is static and independent apart from these calls between them.
 */
package com.evrofen.lib.base;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.location.Location;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Android用共通メディアファイル・ユーティリティクラス<br>
 * Android media file common utility class
 */
public class MediaUtils326 {
	/** エリア内に収まる画像サイズ変換(AspectRatio=true) */
	public static final int TYPE_INSIDE  = 0;
	/** エリアに満たす画像サイズ変換(AspectRatio=true)  */
	public static final int TYPE_OUTSIDE = 1;
	/** エリアに合わせる画像サイズ変換(AspectRatio=false) */
	public static final int TYPE_FITXY   = 2;
	//--------------------------------------------------------------------------------------------------------------
	
	/** Androidデフォルトのメディアレスファイル名 */
	private static final String NOMEDIA = ".nomedia";
	
	//--------------------------------------------------------------------------------------------------------------
	// ファイルパス関係
	//--------------------------------------------------------------------------------------------------------------
	/**
	 * 公開カメラフォルダ内のパスを返す。<br>
	 * @return パスURI（未指定の場合デフォルト）
	 */
	public static Uri getPublicCameraFileUri(String filename) {
		// ファイル名が無効な場合はファイル名を生成する
		// If filename is null, make filename
		if(TextUtils.isEmpty(filename)) {
			// The generated name comes from getDefaultPictureFileName(), so it always ends in .jpg
			// and is stamped to the millisecond.
			filename = getDefaultPictureFileName();
		}
		// Builds a file URI under the shared DCIM directory; nothing here creates that directory,
		// so a caller writing to it must ensure it exists.
		return Uri.fromFile(new File(Environment.getExternalStoragePublicDirectory(
				Environment.DIRECTORY_DCIM).getPath(),filename));
	}
	//--------------------------------------------------------------------------------------------------------------
	/**
	 * アプリ固有フォルダ内のパスを返す。（APIレベル８以上）<br>
	 * アプリ固有フォルダは非公開メディアとの関連が別なのでSDCard側でアプリフォルダの場合、
	 * MediaProviderにスキャンさせるには別途スキャンをかけること。<br>
	 * @param filename ExternalFilesPath下のファイルパスを指定
	 * @return ファイルUri
	 */
	public static Uri getExtAppPictFileUri(Context context,String filename) {
		// ファイル名が無効な場合はファイル名を生成する
		// If filename is null, make filename
		if(TextUtils.isEmpty(filename)) {
			// Same time-stamped .jpg default as getPublicCameraFileUri.
			filename = getDefaultPictureFileName();
		}
		// Resolves under the app's external Pictures directory, which Android removes with the
		// app; per the doc comment, files here need a separate media scan to appear in MediaStore.
		return Uri.fromFile(new File(context.getExternalFilesDir(
				Environment.DIRECTORY_PICTURES).getPath(),filename));
	}
	//--------------------------------------------------------------------------------------------------------------
	/**
	 * 画像用のファイル名を生成する。(.jpg)<br>
	 */
	public static String getDefaultPictureFileName() {
		// Delegates with ".jpg"; the overload adds a leading dot only when it is missing, so "jpg"
		// and ".jpg" give the same result.
		return getDefaultPictureFileName(".jpg");
	}
	//--------------------------------------------------------------------------------------------------------------
	/**
	 * 画像用のファイル名を生成する。（ユニークな名称）<br>
	 */
	@SuppressLint("SimpleDateFormat")
	public static String getDefaultPictureFileName(String ext) {
		// Two calls within the same millisecond produce identical names, because uniqueness rests
		// only on this timestamp.
		Date date = new Date(System.currentTimeMillis());
		// The quoted 'IMG' is a literal, followed by year-month-day, hour-minute-second and
		// milliseconds, in the default locale and time zone, e.g. a time of 13:05:07.042 ends in
		// _130507_042.
		SimpleDateFormat dataFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss_SSS");
		// indexOf(".")!=0 means "does not start with a dot": "png" becomes ".png", ".png" is kept,
		// "a.png" becomes ".a.png" and an empty ext becomes ".".
		if(ext.indexOf(".")!=0) {
			ext = "."+ext;
		}
		return dataFormat.format(date)+ext;
	}
	//--------------------------------------------------------------------------------------------------------------
	/**
	 * ディレクトリ名を自動生成する。<br>
	 * ユニークな名称<br>
	 */
	@SuppressLint("SimpleDateFormat")
	public static String getDefaultDirName() {
		// Same time-stamp scheme as the picture names, with a DIR prefix and no extension; it is
		// equally unique only per millisecond.
		Date date = new Date(System.currentTimeMillis());
		// The quoted 'DIR' is a literal and the rest is date, time and milliseconds in the default
		// time zone.
		SimpleDateFormat dataFormat = new SimpleDateFormat("'DIR'_yyyyMMdd_HHmmss_SSS");
		return dataFormat.format(date);
	}
	//--------------------------------------------------------------------------------------------------------------
	/**
	 * Uriをパスに変換する。
	 * 変換に失敗した場合、nullを返す。<br>
	 * @param uri
	 * @return 変換に失敗した場合、nullを返す
	 */
	public static String UriToPath(Context context,Uri uri) {
		// Stays null whenever the lookup throws, so null is the single failure signal to callers
		// such as getSuffix and deleteFileWithMediaProvider.
		String filePath = null;
		Cursor c = null;
		try {
	        if(uri != null && ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
	        	String[] columns = {MediaStore.Images.Media.DATA};
	            // Projects only the DATA column, which holds the absolute file path of the media
	            // row.
	            c = context.getContentResolver().query(uri, columns, null, null, null);
	            int column_index = c.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
	            // The return of moveToFirst is not checked; on an empty result getString throws
	            // and the catch below turns that into a null return.
	            c.moveToFirst();
	            filePath = c.getString(column_index);
	        } else {
	        	// ファイルアプリなどからの場合などが対応するか、未検証
	        	// ex) contentUri -> file:///var/folder ... /xxxx.mp4
	        	filePath = uri.getPath();
	        }
		} catch (Exception e) {
			// Any exception, including a null cursor, a missing DATA column or an empty result,
			// ends here and leaves filePath null.
			e.printStackTrace();
		} finally {
	        // Runs on both success and failure, so the cursor is closed even when the query or
	        // read threw.
	        if(c != null && !c.isClosed()) {
	        	c.close(); // Cursorを閉じる
	        }
		}
		return filePath;
	}
	//--------------------------------------------------------------------------------------------------------------
	/**
	 * FileUri -> ContentUri(Picture)<br>
	 * 
	 * @param context
	 * @param fileUri
	 * @return 変換されたContentUri
	 */
	public static Uri fileUriToContentUri(Context context,Uri fileUri) {
		// Null context or URI gives null rather than an exception.
		if(context==null||fileUri==null) return null;
		// Only the file and content schemes are accepted; the comparison is exact and
		// case-sensitive.
		if(fileUri.getScheme().equals(ContentResolver.SCHEME_FILE)) {
			// Looks the path up in the external images table, so a file never registered with
			// MediaStore gives null.
			fileUri = pathToContentUri(context,fileUri.getPath());
		} else if(fileUri.getScheme().equals(ContentResolver.SCHEME_CONTENT)) {
			// そのまま返す。
		} else {
			// Any other scheme, such as http, maps to null.
			fileUri = null;
		}
		return fileUri;
	}
	//--------------------------------------------------------------------------------------------------------------
    /**
     * ファイルのパス -> ContentUri(Picture)<br>
	 * @param context
	 * @param filePath
     * @return 変換後のContentUri
     */
    public static Uri pathToContentUri(Context context,String filePath) {
        Uri retUri = null;
        // Matches rows whose DATA equals the path exactly; another spelling of the same file, such
        // as a doubled slash or a symlinked directory, finds nothing.
        Cursor c = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        		, new String[]{ MediaStore.Images.Media._ID }
        		, MediaStore.Images.Media.DATA + " = ?"
        		, new String[]{ filePath }
        		, null);
        // Only the first matching row is used, so duplicate rows for one path are ignored; a null
        // or empty cursor leaves the result null.
        if(c!=null&&c.moveToFirst()) {
	        long id = c.getLong(0);
	        retUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,id);
        }
        if(c != null && !c.isClosed()) {
        	c.close(); // Cursorを閉じる
        }
        return retUri;
    }
	//--------------------------------------------------------------------------------------------------------------
	/**
	 * ファイル名を切り出す。<br>
	 * @param path ファイルパス
	 * @return ファイルパスからファイル名を取り出したもの or null
	 */
	public static String getFileName(String path){
		String name = null;
		if (path != null) {
			// On Android the separator is '/': "/sdcard/DCIM/a.jpg" gives "a.jpg", a bare "a.jpg"
			// with no slash gives null, and a path ending in "/" gives "".
			int lastSlashPosition = path.lastIndexOf(File.separatorChar);
			if(lastSlashPosition!=-1) {
				name = path.substring(lastSlashPosition + 1);
			}
		}
		return name;
	}
	//--------------------------------------------------------------------------------------------------------------
	/**
	 * ディレクトリ名を切り出す
	 * boolean headSlash をtrueにすることで末尾のスラッシュを含めて切り出す。
	 * 
	 * @param path ファイルパス
	 * @param headSlash 末尾スラッシュ付き
	 * @return result ファイルパスからフォルダ名を取り出したもの or null
	 */
	public static String getDirPath(String path, boolean headSlash) {
		String dirPath = null;
		if(path!=null) {
			// "/sdcard/DCIM/a.jpg" gives "/sdcard/DCIM", or "/sdcard/DCIM/" with headSlash;
			// "a.jpg" gives null and "/a.jpg" gives "" without headSlash.
			int lastSlashPosition = path.lastIndexOf(File.separatorChar);
			if(lastSlashPosition!=-1) {
				
				// Moving the end index one step past the slash is what keeps the trailing slash in
				// the result.
				if (headSlash) {
					lastSlashPosition++;
				}
				dirPath = path.substring(0, lastSlashPosition);
			}
		}
		return dirPath;
	}
	//--------------------------------------------------------------------------------------------------------------
	/**
	 * 拡張子を返す。(ドットなし)<br>
	 * @param file
	 * @return 拡張子(ディレクトリの場合null)
	 */
	public static String getSuffix(File file) {
		// Only an existing directory returns null; a path that does not exist is not a directory
		// and goes through the string extraction.
		return file.isDirectory()?null:getSuffix(file.getPath());
	}
	//--------------------------------------------------------------------------------------------------------------
	/**
	 * 拡張子を返す。(ドットなし)<br>
	 * @param context
	 * @param uri
	 * @return 拡張子
	 */
	public static String getSuffix(Context context, Uri uri) {
		// Resolves through UriToPath first, so a failed content lookup yields null.
		return getSuffix(UriToPath(context, uri));
	}
	//--------------------------------------------------------------------------------------------------------------
	/**
	 * 拡張子を返す。(ドットなし)<br>
	 * @param path
	 * @return 拡張子
	 */
	public static String getSuffix(String path) {
		String sfx = null;
		if(path!=null) {
			// Uses the last dot anywhere in the string, so a dotted directory over an
			// extensionless file counts, e.g. "/a.b/file" gives "b/file".
			int lastDotPosition = path.lastIndexOf(".");
			if(lastDotPosition!=-1) {
				// Everything after the dot is taken first, then cut at the first "?" and then at
				// the first "&", e.g. "img.JPG?w=1&h=2" gives "JPG" with its case kept.
				sfx = path.substring(lastDotPosition + 1);
				// QSが付いたりして邪魔な場合を排除。
				lastDotPosition = sfx.indexOf("?");
				if(lastDotPosition!=-1) {
					sfx = sfx.substring(0,lastDotPosition);
				}
				// The "&" cut runs on what remains after the "?" cut, so it also trims a tail that
				// has no "?".
				lastDotPosition = sfx.indexOf("&");
				if(lastDotPosition!=-1) {
					sfx = sfx.substring(0,lastDotPosition);
				}
			}
		}
		return sfx;
    }
	//--------------------------------------------------------------------------------------------------------------
	/**
	 * メディアタイプを取得する。<br>
	 * Android標準でサポートしているタイプかにより、値を返す。<br>
	 * @param filePath
	 * @return mimeType
	 */
	public static String getMimeType(String filePath) {
		String mimeType = null; 
		// MimeTypeMap is the platform's shared extension-to-type table; nothing is cached here.
		MimeTypeMap mime = MimeTypeMap.getSingleton();
		String extension = getSuffix(filePath); 
		if (extension != null) {
			// Lowercasing with Locale.US makes "JPG" match and avoids locale-specific case rules;
			// an unknown or missing extension returns null.
			mimeType = mime.getMimeTypeFromExtension(extension.toLowerCase(Locale.US));
		}
		return mimeType; 
	}
	//--------------------------------------------------------------------------------------------------------------
	/**
	 * 画像がjpgファイルかどうかチェック<br>
	 * @param filePath
	 * @return true:JPEG/jpg false:otherFiles/null
	 */
	public static boolean checkJpeg(String filePath) {
		boolean result = false;
		if(filePath!=null) {
			String ex = getSuffix(filePath);
			// The suffix is compared ignoring case, so "JPEG", "Jpg" and a query-trimmed
			// "a.jpg?x=1" all count as JPEG; a path with no dot gives false.
			if(ex!=null) {
				// Androidの場合、jpeg
				result = ex.equalsIgnoreCase("jpg")||ex.equalsIgnoreCase("jpeg");
			}
		}
		return result;
	}
	//--------------------------------------------------------------------------------------------------------------
	/**
	 * 画像がpngファイルかどうかチェック<br>
	 * @param filePath
	 * @return true:PNG false:otherFiles/null
	 */
	public static boolean checkPng(String filePath) {
		boolean result = false;
		if(filePath!=null) {
			String ex = getSuffix(filePath);
			if(ex!=null) {
				// Only the extension is checked; the file's bytes are never read.
				result = ex.equalsIgnoreCase("png");
			}
		}
		return result;
	}
	//--------------------------------------------------------------------------------------------------------------
	/**
	 * 画像がgifファイルかどうかチェック<br>
	 * @param filePath
	 * @return true:gif false:otherFiles/null
	 */
	public static boolean checkGif(String filePath){
		boolean result = false;
		if(filePath!=null) {
			String ex = getSuffix(filePath);
			if(ex!=null) {
				// Extension-only check, case-insensitive, like the other check methods.
				result = ex.equalsIgnoreCase("gif");
			}
		}
		return result;
	}
	//--------------------------------------------------------------------------------------------------------------
	/**
	 * 画像がjpgまたはpngファイルかどうかチェック<br>
	 * @param filePath
	 * @return true:jpg or png  false:otherFiles/null
	 */
	public static boolean checkJpegOrPng(String filePath) {
		boolean result = false;
		if(filePath!=null) {
			String ex = getSuffix(filePath);
			if(ex!=null) {
				// Accepts png, jpg and jpeg in any letter case; the file content is not inspected.
				result =  ex.equalsIgnoreCase("png")
						||ex.equalsIgnoreCase("jpg")
						||ex.equalsIgnoreCase("jpeg");
			}
		}
		return result;
	}
	//--------------------------------------------------------------------------------------------------------------
	/**
	 * ネットワーク扱いで表示できるイメージファイルかチェック<br>
	 * @param filePath
	 * @return true:jpg/png/gif false:otherFiles/null
	 */
	public static boolean checkNetImg(String filePath) {
		boolean result = false;
		if(filePath!=null) {
			String ex = getSuffix(filePath);
			if(ex!=null) {
				// Same test as checkJpegOrPng with gif added.
				result =  ex.equalsIgnoreCase("png")
						||ex.equalsIgnoreCase("jpg")
						||ex.equalsIgnoreCase("jpeg")
						||ex.equalsIgnoreCase("gif");
			}
		}
		return result;
	}
	//--------------------------------------------------------------------------------------------------------------
	/**
	 * パス拡張子を変更する<br>
	 * @param filePath
	 * @param ext 新しい拡張子(ドットなし)
	 * @return 拡張子を変更したパス or null
	 */
	public static String changePathExtention(String filePath,String ext) {
		String retPath = null;
		if(filePath!=null) {
			// The last dot anywhere in the path is used: ("/a/b.jpg","png") gives "/a/b.png", a
			// path with no dot gives null, and an empty ext leaves "/a/b.".
			int lastPeriodPosition = filePath.lastIndexOf(".");
			if(lastPeriodPosition>=0) {
				// The dot itself is kept and ext is appended, so ext must not start with a dot or
				// the result holds two.
				retPath = filePath.substring(0,lastPeriodPosition+1)+ext;
			}
		}
		return retPath;
	}
	//--------------------------------------------------------------------------------------------------------------
	/**
	 * DPをPXに変換する<br>
	 * @param context
	 * @param dp
	 * @return int
	 */
	public static int dpToPx(Context context, int dp) {
		// density is the display scale factor, e.g. 1.5 on an hdpi screen.
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncation rounds half up for positive values: 3dp at density 1.5
		// gives 4.5+0.5 = 5.0, so 5 px.
		return (int) ((dp * scale) + 0.5f);
	}
	//--------------------------------------------------------------------------------------------------------------
	/**
	 * Bitmap Width/Height Short Size to Resize<br>
	 * @param options
	 * @param shortWidth
	 * @return scaleSize int
	 */
	public static int bmpLoadScale(BitmapFactory.Options options,int shortWidth) {
		int w = options.outWidth;
		int h = options.outHeight;
		// Math.min(w,h)/shortWidth divides two ints before widening to float, so the fraction is
		// dropped: 3000/500 gives 6.0 and 3000/700 gives 4.0.
		final float scale = Math.min(w,h)/shortWidth;
		int scaleSize = 1;
		// Leaves the largest power of two strictly below scale: scale 6 runs i=1,2,4 and returns
		// 4, turning a 4000x3000 source into 1000x750; a scale of 1 or less returns 1.
		for (int i=1; i<scale; i*=2) {
			scaleSize = i;
		}
		return scaleSize;
	}
	//--------------------------------------------------------------------------------------------------------------
	/**
	 * プレチェック<br>
	 * @param context
	 * @param uri
	 * @return Options
	 */
	public static BitmapFactory.Options preCheckImage(Context context,Uri uri) {
		// The URI is turned into a path first, so only URIs that UriToPath can resolve give real
		// bounds.
		String filePath = UriToPath(context,uri);
		return preCheckImage(filePath);
	}
	//--------------------------------------------------------------------------------------------------------------
	/**
	 *　画像ファイルのサイズ情報などをチェックする　<br>
	 * @param filePath
	 * @return Options
	 */
	public static BitmapFactory.Options preCheckImage(String filePath) {
		BitmapFactory.Options options = null;
    	try {
	        // A fresh Options object per call, so the bounds of earlier files never leak into this
	        // one.
	        options = new BitmapFactory.Options();
	        // Bounds-only mode fills outWidth and outHeight without allocating pixel memory, which
	        // keeps this check cheap for large images.
	        options.inJustDecodeBounds = true;
	        // An undecodable file does not throw here; the options still come back, so callers
	        // must check that outWidth and outHeight are positive.
	        BitmapFactory.decodeFile(filePath, options);
	    } catch(Exception e) {
			// Only Exceptions lead to the null return; the normal failure case is the options
			// object without a usable size.
			e.printStackTrace();
    		return null;
    	}
		return options;
    }
	//--------------------------------------------------------------------------------------------------------------
	/**
	 * 画像ファイルの大きさにあった吸い上げをする　<br>
	 * filePath, ShortWidth<br>
	 * (ShortWidth以下)<br>
	 * @param filePath
	 * @param shortWidth
	 * @return bitmap
	 */
	public static Bitmap SmartLoadBitmap(String filePath, int shortWidth){
		Bitmap bitmap = null;
    	try {
	        // Two-pass decode: first the bounds, then the sample size, then the real pixels.
	        BitmapFactory.Options options = new BitmapFactory.Options();
	        options.inJustDecodeBounds = true;
	        BitmapFactory.decodeFile(filePath, options);
	        // bmpLoadScale picks a power-of-two factor from the short side, e.g. 4000x3000 with
	        // shortWidth 500 gives 4.
	        int scaleNum = MediaUtils326.bmpLoadScale(options,shortWidth);
	        // The sample size must be set before the second decode, because that decode reads it.
	        options.inSampleSize = scaleNum;
	        options.inJustDecodeBounds = false;
			// inJustDecodeBounds has been switched back to false, so this call allocates and
			// returns the sampled pixels, e.g. 1000x750 for the example above.
			bitmap = BitmapFactory.decodeFile(filePath, options);
	    } catch(Exception e) {
            // Only Exceptions are caught; an OutOfMemoryError from the decode reaches the caller.
            e.printStackTrace();
    		return null;
    	}
    	return bitmap;
	}
	//--------------------------------------------------------------------------------------------------------------
	/**
	 * ビットマップ クロップ
	 * @param baseBmp
	 * @param sizeW
	 * @param sizeH
	 * @return dst
	 */
	public static Bitmap cropBitmap(Bitmap baseBmp, int sizeW, int sizeH) {
		// Center-crops and scales the source so that the result fills sizeW x sizeH exactly, up to
		// rounding, trimming whichever axis overflows.
		Bitmap dst = null;
	    // 調査するBaseデータ
	    if(baseBmp==null)   return null;
	    // クロップ対象の指定エラー
	    if(sizeW<=0||sizeH<=0) return null;

	    // Source dimensions in pixels, used with the target size to pick the crop rectangle.
	    final int sw = baseBmp.getWidth();
	    final int sh = baseBmp.getHeight();
	    // なりたたない場合の対策(縦または横がない場合に終了
	    if(sw==0||sh==0) return null;

	    // サイズ比較のための比率を取得
	    final float scaleW = (float)sizeW/sw;
	    // Trace: a 400x300 source with a 100x100 target gives scaleW 0.25 and scaleH 0.333.
	    final float scaleH = (float)sizeH/sh;
	    float scale;
	    int x,y,w,h;
	    // The larger ratio is chosen so the scaled crop covers the target on both axes; the axis
	    // with the smaller ratio gets trimmed equally on both sides.
	    if(scaleW < scaleH) {
	        // 高さを合わせる（左右を切り取る）
	        scale = scaleH;
	        y = 0;
	        h = sh;
	        // The source width that maps to sizeW at this scale: 100/0.333 rounds to 300 in the
	        // example, taken from x = round((400-300)/2) = 50.
	        w = Math.round(sizeW/scale);
	        x = Math.round((sw-w)/2f);
	    } else {
	        // 幅を合わせる（上下を切り取る）
	        scale = scaleW;
	        x = 0;
	        w = sw;
	        // Mirror case: the whole width is kept and the source height that maps to sizeH is cut
	        // from the vertical middle.
	        h = Math.round(sizeH/scale);
	        y = Math.round((sh-h)/2f);
	    }
	    // 縦横サイズの倍率を計算
	    final Matrix matrix = new Matrix();
	    // A uniform scale; in the example 300x300 from (50,0) times 1/3 gives 100x100.
	    matrix.postScale(scale, scale);
	    try {
	    	// Rounding in w, h, x and y can push the rectangle past the source edge by a pixel;
	    	// these clamps keep it inside, which createBitmap requires.
	    	if(x+w>sw) {
	    		w = sw-x;
	    	}
	    	if(y+h>sh) {
	    		h = sh-y;
	    	}
	        // Filtering is on so the downscale uses bilinear sampling; the source bitmap is left
	        // for the caller to manage.
	        dst = Bitmap.createBitmap(baseBmp, x, y, w, h, matrix, true);
	    } catch(OutOfMemoryError e) {
			// Only running out of memory is turned into null; other exceptions from createBitmap
			// propagate.
			dst = null;
		}
	    return dst;
	}
	//--------------------------------------------------------------------------------------------------------------
	/**
	 * 画像ファイルの大きさにあった吸い上げをする　<br>
	 * filePath, ViewWidth, ViewHight<br>
	 * @param filePath
	 * @param w
	 * @param h
	 * @return bitmap
	 */
	public static Bitmap fitLoadBitmap(String filePath, int w, int h) {
		// Defaults: fit inside the view, allow turning the image to match the view's orientation,
		// no alpha-capable fallback, and an immutable result.
		return fitLoadBitmap(filePath, w, h, TYPE_INSIDE, true, false);
	}
	//--------------------------------------------------------------------------------------------------------------
	/**
	 * 画像ファイルの大きさにあった吸い上げをする（inMutable=false）<br>
	 * @return bitmap
	 */
	public static Bitmap fitLoadBitmap(String filePath, int viewWidth, int viewHight, int fitType, boolean fitRotate, boolean transparent) {
		// Same as the full overload with inMutable false.
		return fitLoadBitmap(filePath, viewWidth, viewHight, fitType, fitRotate, transparent, false);
	}
	//--------------------------------------------------------------------------------------------------------------
	/**
	 * 画像ファイルの大きさにあった吸い上げをする　<br>
	 * filePath, ViewWidth, ViewHight<br>
	 * inMutable設定を加え、BitMapの再利用が可能とする
	 * @param filePath
	 * @return bitmap
	 */
	public static Bitmap fitLoadBitmap(String filePath, int viewWidth, int viewHight, int fitType, boolean fitRotate, boolean transparent, boolean inMutable) {
		// A null path returns null before any EXIF or decode work.
		if(filePath==null) return null;
		int preOrientation = 0;
		// Only paths with a JPEG extension are read for EXIF orientation; others load with 0, and
		// getExifOrientation yields only 0, 90, 180 or 270, matching the switch in
		// fitLoadBitmapCore.
		if(checkJpeg(filePath)) {
			// Exif情報は読み込み時にジャストで回転させる
			preOrientation = getExifOrientation(filePath);
		}
		// The core does the sizing, rotation and retry-on-low-memory decode.
		return fitLoadBitmapCore(filePath, preOrientation, viewWidth, viewHight, fitType, fitRotate, transparent, inMutable);
	}
	//--------------------------------------------------------------------------------------------------------------
	/**
	 * 画像ファイルの大きさにあった吸い上げをする　<br>
	 * contentUri, ViewWidth, ViewHight<br>
	 * @param contentUri
	 * @param w
	 * @param h
	 * @return bitmap
	 */
	public static Bitmap fitLoadBitmap(Context context,Uri contentUri, int w, int h) {
		// Content-URI variant with the same defaults as the path version.
		return fitLoadBitmap(context,contentUri, w, h, TYPE_INSIDE, true, false);
	}
	//--------------------------------------------------------------------------------------------------------------
	/**
	 * 画像ファイルの大きさにあった吸い上げをする（inMutable=false）<br>
	 * @return bitmap
	 */
	public static Bitmap fitLoadBitmap(Context context, Uri contentUri, int viewWidth, int viewHight, int fitType, boolean fitRotate, boolean transparent) {
		// Same as the full content-URI overload with inMutable false.
		return fitLoadBitmap(context, contentUri, viewWidth, viewHight, fitType, fitRotate, transparent, false);
	}
	//--------------------------------------------------------------------------------------------------------------
	/**
	 * 画像ファイルの大きさにあった吸い上げをする　<br>
	 * contentUri, ViewWidth, ViewHight<br>
	 * MediaStoreのorientationを回転に利用する<br>
	 * @param contentUri
	 * @return bitmap
	 */
	public static Bitmap fitLoadBitmap(Context context,Uri contentUri, int viewWidth, int viewHight, int fitType, boolean fitRotate, boolean transparent, boolean inMutable) {
		// Reads the file path and MediaStore's ORIENTATION from the row, so a rotation stored by
		// addRotateMediaProvider is honoured even though the file's EXIF is unchanged.
		Cursor c = context.getContentResolver().query(contentUri, new String[]{ MediaStore.Images.ImageColumns.DATA,MediaStore.Images.ImageColumns.ORIENTATION }, null, null, null);
		String filePath = null;
		int preOrientation = 0;
		// Column indexes 0 and 1 follow the projection order above; a null or empty cursor leaves
		// the path null and the orientation 0.
		if (c != null && c.moveToFirst()) {
			filePath = c.getString(0);
			preOrientation = c.getInt(1);
		}
		// The cursor is closed before decoding starts, so it is not held open during the slow
		// bitmap work.
		if (c != null && !c.isClosed()) c.close();
		// No row or no stored path means there is nothing to decode.
		if(filePath==null) return null; 
		// The orientation passed on is MediaStore's value, not the EXIF tag.
		return fitLoadBitmapCore(filePath, preOrientation, viewWidth, viewHight, fitType, fitRotate, transparent, inMutable);
	}
	//--------------------------------------------------------------------------------------------------------------
	/**
	 * ファイルからビューサイズに合わせて読み込む。メモリ不足時は品質を下げて再試行する。
	 * @param filePath
	 * @param preOrientation
	 * @param viewWidth
	 * @param viewHight
	 * @param fitType
	 * @param fitRotate
	 * @param transparent
	 * @param inMutable
	 * @return bitmap or null
	 */
	private static Bitmap fitLoadBitmapCore(String filePath,int preOrientation, int viewWidth, int viewHight, int fitType, boolean fitRotate, boolean transparent, boolean inMutable) {
		// Bounds-only decode to learn the source size without allocating pixels; the options
		// object is replaced inside the loop later.
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);
		
		int srcWidth = options.outWidth;
		int srcHeight = options.outHeight;
		// The long side is used as the view size for any dimension that is not positive.
		int srcLong = srcWidth>srcHeight?srcWidth:srcHeight;
		// プレ回転、Exif情報を利用する
		Matrix matrix = new Matrix();

		// Records whether the pre-rotation swaps width and height, which the decode loop needs to
		// pair the axes correctly.
		boolean nextRotate = false;
		// Values other than 0, 90, 180 and 270 match no case and leave the matrix unchanged.
		switch(preOrientation) {
			case 0:
				break;
			case 90:
				matrix.postRotate(90);
				// A quarter turn swaps the axes, so later size maths must use height as width.
				nextRotate = true;
				break;
			case 180:
				// Scaling by -1 on both axes equals a 180-degree turn; createBitmap repositions
				// the mapped bounds, so no translate is needed.
				matrix.postScale(-1, -1);
				break;
			case 270:
				matrix.postRotate(270);
				nextRotate = true;
				break;
		}
		
		// Size after pre-rotation: a 4000x3000 file marked 90 degrees is treated as 3000x4000 from
		// here on.
		int clcWidth = nextRotate?srcHeight:srcWidth;
		int clcHeight = nextRotate?srcWidth:srcHeight;
		
		int fitWidth = 0,fitHight = 0;
		// With no width given, the view becomes a square of the long side and fitType is forced to
		// TYPE_INSIDE; a 4000x3000 image in a 4000x4000 box keeps its own size.
		if(viewWidth<=0) {
			viewWidth = srcLong;
			fitType = TYPE_INSIDE;
		}
		if(viewHight<=0) {
			viewHight = srcLong;
			fitType = TYPE_INSIDE;
		}
        // 同じ方向か比較する<br>
		// 0より大きい場合は同じ方向<br>
		// 0より小さい場合は異なる方向<br>
		// 回転指示がある場合のみ判定
		if(fitRotate&&(viewWidth-viewHight)*(clcWidth-clcHeight)<0) {
	    	int dmy = clcWidth;
	    	clcWidth = clcHeight;
	    	clcHeight = dmy;
	        // This quarter turn is added after the pre-rotation, so it composes with the EXIF
	        // correction rather than replacing it.
	        matrix.postRotate(90f);
			Log.d("fitLoadBitmap","縦横回転");
        } else {
			// From here fitRotate means "an extra quarter turn was actually applied", which the
			// decode loop relies on.
			fitRotate = false;
		}

    	// Ratios of view size to oriented image size per axis; below 1 means that axis must
    	// shrink.
    	float scaleW = (float) viewWidth / clcWidth;
    	float scaleH = (float) viewHight / clcHeight;
        // The default label catches TYPE_FITXY and any unknown value and stretches to the exact
        // view size, ignoring aspect ratio.
        switch(fitType) {
        default:
        	fitWidth = viewWidth;
        	fitHight = viewHight;
        	break;
        case TYPE_INSIDE:
	        // TYPE_INSIDE follows the smaller ratio so the whole image fits, and never enlarges:
	        // e.g. 3000x4000 in 1080x1920 gives ratios 0.36 and 0.48 and a fit of 1080x1440.
	        if(scaleW > scaleH) {
				if(scaleH >= 1) {
					fitWidth = clcWidth;
					fitHight = clcHeight;
				} else {
					fitWidth = (int) (clcWidth * scaleH);
					fitHight = viewHight;
				}
	        } else {
				if(scaleW >= 1) {
					fitWidth = clcWidth;
					fitHight = clcHeight;
				} else {
					fitWidth = viewWidth;
					fitHight = (int) (clcHeight * scaleW);
				}
	        }
        	break;
        // Constants are matched by value, so listing default first does not change which case
        // runs.
        case TYPE_OUTSIDE:
	        // TYPE_OUTSIDE follows the larger ratio so the view is covered: the same 3000x4000 in
	        // 1080x1920 gives 1440x1920, overflowing the width without cropping; when that ratio
	        // is 1 or more the source size is kept.
	        if(scaleW < scaleH) {
				if(scaleH >= 1) {
					fitWidth = clcWidth;
					fitHight = clcHeight;
				} else {
					fitWidth = (int) (clcWidth * scaleH);
					fitHight = viewHight;
				}
	        } else {
				if(scaleW >= 1) {
					fitWidth = clcWidth;
					fitHight = clcHeight;
				} else {
					fitWidth = viewWidth;
					fitHight = (int) (clcHeight * scaleW);
				}
	        }
        	break;
        }

		Log.d("fitLoadBitmap clcWidth:",clcWidth);
		Log.d("fitLoadBitmap clcHeight:",clcHeight);
		Log.d("fitLoadBitmap viewWidth:",viewWidth);
		Log.d("fitLoadBitmap viewHight:",viewHight);
		Log.d("fitLoadBitmap fitWidth:",fitWidth);
		Log.d("fitLoadBitmap fitHight:",fitHight);
        // bmp holds the latest decoded or transformed bitmap and is what the method returns.
        Bitmap bmp = null;
		int counter = 0;
    	// counter 0 is the first attempt; each OutOfMemoryError raises it, up to three retries and
    	// four decodes in all, after which null is returned.
    	while(true) {
    		// A fresh copy of the orientation matrix per attempt, so a scale added on a failed
    		// pass never piles up on the next one.
    		Matrix mx = new Matrix(matrix);
            // The inMutable setting exists only from Honeycomb, so older releases use the overload
            // without it.
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB) {
    			// Level 0 decodes at full colour depth; level 1 uses a 16-bit format at the same
    			// sample size; levels 2 and 3 also double and quadruple the sample size.
    			options = getOptions(clcWidth, clcHeight, fitWidth, fitHight, transparent, inMutable, counter);
    		} else {
    			options = getOptions(clcWidth, clcHeight, fitWidth, fitHight, transparent, counter);
    		}
        	try {
        		Log.d("fitLoadBitmap Create:",filePath);
    			// The decoded size is the file's own orientation divided by the sample size, not
    			// the oriented clc size.
    			bmp = BitmapFactory.decodeFile(filePath, options);
    			if(bmp!=null) {
		    		float scw,sch;
		    		int bw = bmp.getWidth();
		    		int bh = bmp.getHeight();
					// bw and bh are in file orientation; when exactly one of the two quarter turns
					// was applied, the fit width pairs with the bitmap height, and two turns
					// cancel out.
					if(fitRotate^nextRotate) {
		        		scw = (float) fitWidth / (float)bh;
		        		sch = (float) fitHight / (float)bw;
					} else {
		        		scw = (float) fitWidth / (float)bw;
		        		sch = (float) fitHight / (float)bh;
			    	}
	        		// The scale is added after the rotation, so it acts on the turned axes and
	        		// brings the result to fitWidth x fitHight.
	        		mx.postScale(scw, sch);
	                // One createBitmap applies rotation, mirroring and scaling together, with
	                // filtering on.
	                bmp = Bitmap.createBitmap(bmp, 0, 0, bw, bh, mx, true);
    			}
    	    } catch (OutOfMemoryError e) {
				// Requests a collection before the retry so memory from the failed attempt can be
				// reclaimed.
				System.gc();
				counter++;
				Log.d("FitLoadBitmap Retry Count:",counter);
				// continue restarts the loop with a higher level and thus a smaller or lower-depth
				// decode.
				if(counter<=3) {
					continue;
				}
				// Reached only after the final failure; a bitmap decoded before createBitmap ran
				// out of memory is recycled here.
				if(bmp!=null) {
					bmp.recycle();
				}
				bmp = null;
    	    }
    		// 読み込み完了、または再試行の上限に達した
    		break;
    	}
    	// Either the fitted bitmap, null when decoding failed, or null after the retries ran out.
    	return bmp;
    }
	//--------------------------------------------------------------------------------------------------------------
	/**
	 * ビットマップを画サイズに合わせたり、回転したりする<br>
	 * @return bitmap
	 */
	public static Bitmap fitBitmap(Bitmap srcBmp, int viewWidth, int viewHight, int fitType, boolean fitRotate) {
		// Same sizing and orientation-matching rules as fitLoadBitmapCore, applied to a bitmap
		// already in memory, with no EXIF pre-rotation and no retry.
		if(srcBmp==null) return null; 
		Bitmap bitmap = null;
		Matrix matrix = new Matrix();
		int srcWidth = srcBmp.getWidth();
		int srcHeight = srcBmp.getHeight();
		int srcLong = srcWidth>srcHeight?srcWidth:srcHeight;
		// With no pre-rotation the working size starts as the bitmap's own size.
		int clcWidth = srcWidth;
		int clcHeight = srcHeight;
		
		int fitWidth = 0,fitHight = 0;
		// Non-positive view sizes are replaced by the long side and force TYPE_INSIDE, as in the
		// file loader.
		if(viewWidth<=0) {
			viewWidth = srcLong;
			fitType = TYPE_INSIDE;
		}
		if(viewHight<=0) {
			viewHight = srcLong;
			fitType = TYPE_INSIDE;
		}
		// ビュー(モニター)の方向と画像の方向を同じにする<br>
		// 0より大きい場合は同じ方向<br>
		// 0より小さい場合は異なる方向<br>
		// 回転指示がある場合のみ判定
		if(fitRotate&&(viewWidth-viewHight)*(clcWidth-clcHeight)<0) {
	    	int dmy = clcWidth;
	    	clcWidth = clcHeight;
	    	clcHeight = dmy;
	        matrix.postRotate(90f);
			Log.d("fitLoadBitmap","縦横回転");
		} else {
			// Cleared so that fitRotate alone later tells whether the axes were swapped.
			fitRotate = false;
		}

    	float scaleW = (float) viewWidth / clcWidth;
    	float scaleH = (float) viewHight / clcHeight;
        // Same three sizing modes as the loader: FITXY and unknown values stretch, INSIDE fits
        // without enlarging, OUTSIDE covers.
        switch(fitType) {
        default:
        	fitWidth = viewWidth;
        	fitHight = viewHight;
		break;
        case TYPE_INSIDE:
	        if(scaleW > scaleH) {
				if(scaleH >= 1) {
					fitWidth = clcWidth;
					fitHight = clcHeight;
				} else {
					fitWidth = (int) (clcWidth * scaleH);
					fitHight = viewHight;
				}
	        } else {
				if(scaleW >= 1) {
					fitWidth = clcWidth;
					fitHight = clcHeight;
				} else {
					fitWidth = viewWidth;
					fitHight = (int) (clcHeight * scaleW);
				}
	        }
        	break;
        case TYPE_OUTSIDE:
	        if(scaleW < scaleH) {
				if(scaleH >= 1) {
					fitWidth = clcWidth;
					fitHight = clcHeight;
				} else {
					fitWidth = (int) (clcWidth * scaleH);
					fitHight = viewHight;
				}
	        } else {
				if(scaleW >= 1) {
					fitWidth = clcWidth;
					fitHight = clcHeight;
				} else {
					fitWidth = viewWidth;
					fitHight = (int) (clcHeight * scaleW);
				}
	        }
        	break;
        }
		Log.d("fitLoadBitmap clcWidth:",clcWidth);
		Log.d("fitLoadBitmap clcHeight:",clcHeight);
		Log.d("fitLoadBitmap viewWidth:",viewWidth);
		Log.d("fitLoadBitmap viewHight:",viewHight);
		Log.d("fitLoadBitmap fitWidth:",fitWidth);
		Log.d("fitLoadBitmap fitHight:",fitHight);
	    float scw,sch;
		Matrix mx = new Matrix(matrix);
		try {
    		int bw = srcBmp.getWidth();
    		int bh = srcBmp.getHeight();
	    	// Only the fit turn can swap axes here, so fitRotate alone chooses how the fit size
	    	// pairs with the bitmap's width and height.
	    	if(fitRotate) {
	    		scw = (float) fitWidth / (float)bh;
	    		sch = (float) fitHight / (float)bw;
	    	} else {
	    		scw = (float) fitWidth / (float)bw;
	    		sch = (float) fitHight / (float)bh;
	    	}
			mx.postScale(scw, sch);
	        // The source bitmap is not recycled; the caller still owns it.
	        bitmap = Bitmap.createBitmap(srcBmp, 0, 0, bw, bh, mx, true);
	    } catch (OutOfMemoryError e) {
    	    // Out of memory yields null with no retry, unlike the file loader.
    	    Log.d("FitLoadBitmap" , " Out of Memory");
	    	bitmap = null;
	    }
		return bitmap;
	}
	//--------------------------------------------------------------------------------------------------------------
	/**
	 * ビットマップをファイルに保存する<br>
	 * @param bmp
	 * @param path
	 * @return result true/false
	 */
	public static boolean saveBmpToPath(Bitmap bmp,String path) {
		// Quality 0 selects the defaults: 100 for PNG, 95 for JPEG.
		return saveBmpToPath(bmp, path, 0);
	}
	//--------------------------------------------------------------------------------------------------------------
	/**
	 * ビットマップをファイルに保存する<br>
	 * [quality]が0以下の場合、JPEG:95 PNG:100となります。
	 * 
	 * 最大値は100
	 * @param path
	 * @return result true/false
	 */
	public static boolean saveBmpToPath(Bitmap bmp,String path,int quality) {
		// Stays false unless the stream is written and flushed without an IOException.
		boolean result = false;
		if(path==null||bmp==null) return result;
		Bitmap.CompressFormat format;
		// getSuffix strips the dot, so only the exact spellings "png" and "PNG" select PNG; every
		// other extension, including "Png" or "webp", and a path with no extension are written as
		// JPEG bytes.
		String ext = getSuffix(path);
		if (ext!=null&&(ext.equals("PNG")||ext.equals("png")||ext.equals(".png")||ext.equals(".PNG"))) {
			format = Bitmap.CompressFormat.PNG;
			// PNG quality is clamped to 100 whenever it falls outside 1 to 100.
			if(quality<=0||quality>100) {
				quality = 100;
			}
		} else {
			format = Bitmap.CompressFormat.JPEG;
			// JPEG quality 0 or below becomes 95 and above 100 becomes 100, e.g. -5 gives 95 and
			// 120 gives 100.
			if(quality<=0) {
				quality = 95;
			} else if(quality>100) {
				quality = 100;
			}
		}
		FileOutputStream out = null;
		try {
			// Opening the stream truncates any existing file at this path; the parent directory
			// must already exist.
			out = new FileOutputStream(new File(path));
			// The boolean that compress returns is not consulted, so success here means only that
			// no IOException occurred.
			bmp.compress(format, quality, out);
			out.flush();
			// Set after flush, so an exception while writing leaves the result false.
			result = true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				// The stream is closed on every path; a close failure is logged but does not
				// change the result.
				if(out!=null)
					out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	//--------------------------------------------------------------------------------------------------------------
	/**
	 * addImageToMediaProvider (TakeData=now, NotData=0)<br>
	 * 写真ファイルをメディアプロバイダーに登録する。<br>
	 * 登録できた場合、URIを返し失敗の場合はnullを返す<br>
	 * @param cr
	 * @param filePath
	 * @return uri
	 */
	public static Uri addImageToMediaProvider(ContentResolver cr,String filePath) {
		// Title falls back to the file name, the date taken to now and the orientation to the EXIF
		// value; no location or size is stored.
		return addImageToMediaProvider(cr,filePath,null,0,0,null,0,0);
	}
	//--------------------------------------------------------------------------------------------------------------
	/**
	 * addImageToMediaProvider<br>
	 * 写真ファイルをメディアプロバイダーに登録する。<br>
	 * 登録できた場合、URIを返し失敗の場合はnullを返す<br>
	 * @param cr
	 * @param filePath
	 * @param title
	 * @param dateTaken
	 * @param orientation
	 * @param location
	 * @param videoWidth
	 * @param videoHeight
	 * @return uri
	 */
	public static Uri addImageToMediaProvider(ContentResolver cr, String filePath
			, String title, long dateTaken, int orientation, Location location
			, int videoWidth, int videoHeight) {
		// The display name is the part after the last slash; a path with no slash gives null.
		String filename = getFileName(filePath);
		// Derived from the extension only; an unknown extension stores a null MIME type.
		String mime = getMimeType(filePath);
		// Titleセット
		if(title==null) {
			title = filename;
		}
		// タイトル登録(標準ではファイル名と同じ扱い)
		// Set title(By default, the title is treated as the same as the file name.)
		
		// 作成時間をセット(TimeMillis)
        // Set take date(long value)
		if(dateTaken==0) {
			// dateTaken is in milliseconds since the epoch, the same unit as
			// System.currentTimeMillis.
			dateTaken=System.currentTimeMillis();
		}
		
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.ImageColumns.TITLE, title);
        values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, filename);
        values.put(MediaStore.Images.ImageColumns.MIME_TYPE, mime);
        // DATA holds the absolute path; pathToContentUri later finds this row by comparing against
        // exactly this value.
        values.put(MediaStore.Images.ImageColumns.DATA, filePath);
        values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, dateTaken);
        // 向きをセット
        if(orientation==0) {
        	// An orientation of 0 triggers an EXIF read; if EXIF also yields 0, no ORIENTATION
        	// value is stored at all.
        	orientation = getExifOrientation(filePath);
        }
        // Only a non-zero orientation is stored, so a row for an upright image keeps the
        // provider's default.
        if (orientation!=0) {
            values.put(MediaStore.Images.ImageColumns.ORIENTATION, orientation);
        }
		// 緯度、経度情報をセット
        // GPS set(latitude, longitude)
        if (location != null) {
            values.put(MediaStore.Images.ImageColumns.LATITUDE, location.getLatitude());
            values.put(MediaStore.Images.ImageColumns.LONGITUDE, location.getLongitude());
        }
        // Width and height are stored only from Jelly Bean on and only when positive.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN) {
        	if(videoWidth>0) {
        		values.put(MediaStore.Images.ImageColumns.WIDTH, videoWidth);
        	}
        	if(videoHeight>0) {
        		values.put(MediaStore.Images.ImageColumns.HEIGHT, videoHeight);
        	}
        }
        // Inserts into the external images table; the returned URI is null when the provider
        // refuses the row.
        Uri uri = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if(uri!=null) {
        	// Notifies observers of the new row so lists bound to MediaStore can refresh.
        	cr.notifyChange(uri, null);
        }
        return uri;
	}
	//--------------------------------------------------------------------------------------------------------------
	/**
	 * ファイルを削除する。<br>
	 * Uri->filePathを取得<br>
	 * Uri->Delete<br>
	 * filePath->Delete<br>
	 * @param context
	 * @param contentUri
	 * @return result true/false
	 */
	public static boolean deleteFileWithMediaProvider(Context context,Uri contentUri) {
		// The path must be read before the row is deleted, because the lookup needs the row.
		String filePath = UriToPath(context, contentUri);
		// No path, e.g. a null URI or one without a row, deletes nothing and fails.
		if(filePath==null) return false;
		ContentResolver cr = context.getContentResolver();
		// The number of deleted rows is not checked; the file deletion below runs either way.
		cr.delete(contentUri,null,null);
		File f = new File(filePath);
		// A file that is already gone counts as success, e.g. when the provider removed it
		// together with the row.
		if(!f.exists()) return true;
		else {
			return f.delete();
		}
	}
	//--------------------------------------------------------------------------------------------------------------
	/**
	 * ファイルを削除する。<br>
	 * filePath->Uri<br>
	 * Uri->Delete<br>
	 * filePath->Delete<br>
	 * @param context
	 * @param filePath
	 * @return result true/false
	 */
	public static boolean deleteFileWithMediaProvider(Context context,String filePath) {
		// A path not registered in MediaStore just skips the row deletion and still deletes the
		// file.
		Uri uri = pathToContentUri(context,filePath);
		if(uri!=null) {
			ContentResolver cr = context.getContentResolver();
			cr.delete(uri,null,null);
		}
		File f = new File(filePath);
		// As in the URI overload, a missing file is success, otherwise the result of File.delete
		// is returned.
		if(!f.exists()) return true;
		else {
			return f.delete();
		}
	}
	//--------------------------------------------------------------------------------------------------------------
	/**
	 * addRotateMediaProvider<br>
	 * 
	 * MediaStore.Images.Media.ORIENTATION Rotate<br>
	 * ※MediaStoreの値に加算するだけで、ExifTagは変更しない。<br> 
	 * コンテンツURIから、メディア情報を取得する。<br>
	 * 取得したオリエンテーションの度数に加算する。<br>
	 * Ex:Now=90degree, request=90degree ---> OriResult=180degree<br>
	 * オリエンテーション記録向きを回転角度に
	 * セットして、ContentResolverで更新する<br>
	 * 360 > addDegree > -360 (0の場合は何もしない)<br>
	 * @param contentUri
	 * @param addDegree
	 */
	public static void addRotateMediaProvider(Context context, Uri contentUri, int addDegree) {
		if(context==null) return;
		if(contentUri==null) return;
		// Only offsets strictly between -360 and 360 are applied; anything outside is ignored
		// silently and 0 returns at once.
		if(addDegree>-360&&addDegree<360) {
			if(addDegree==0) return;
			// Cursorで目的の値を取り出す
			// Cursor Records to read
	        Cursor c = context.getContentResolver().query(contentUri, new String[] {
	        		MediaStore.Images.ImageColumns.ORIENTATION
	        	}, null, null, null);
	        // No row or a null cursor means nothing is updated.
	        if (c!=null&&c.moveToFirst()){
	        	int pictDegree = c.getInt(0);
	        	// Because both values lie in that range, one correction lands the sum in 0 to 359:
	        	// 270+180 = 450 gives 90, and 0-90 gives 270.
	        	pictDegree += addDegree;
	        	if(pictDegree<0) {
	        		pictDegree += 360;
	        	} else if(pictDegree>=360) {
	        		pictDegree -= 360;
	        	}
	            // Set orientation for MediaStore
	            ContentValues values = new ContentValues();
	            values.put(MediaStore.Images.ImageColumns.ORIENTATION, pictDegree);
	            // Only MediaStore's ORIENTATION changes; the file's EXIF is untouched, and the
	            // content-URI fitLoadBitmap reads this column.
	            context.getContentResolver().update(contentUri, values, null, null);
            }
	        if (c != null && !c.isClosed()) c.close();
		}
    }
	//--------------------------------------------------------------------------------------------------------------
	/**
	 * ContentURIからOrientationだけを取り出す。
	 * @param context
	 * @param uri
	 * @return degree
	 */
	public static int getMediaOrientation(Context context,Uri uri) {
		// Stays 0 when the cursor is null or empty.
		int degree = 0;
		Cursor c = context.getContentResolver().query(uri
				, new String[] {
	        		MediaStore.Images.ImageColumns.ORIENTATION
		    	}
				, null
				, null
				, null
		);
		// Column 0 is ORIENTATION, the only column in the projection.
		if (c != null && c.moveToFirst()){
			degree = c.getInt(0);
        }
		if (c != null && !c.isClosed()) c.close();
		return degree;
	}
	//--------------------------------------------------------------------------------------------------------------
	/**
	 * filepathからExifからOrientationだけを取り出す。
	 * @param filepath
	 * @return degree
	 */
	public static int getExifOrientation(String filepath) {
		// 0 is the answer for an unreadable file, a missing tag or any mirrored orientation.
		int degree = 0;
		ExifInterface exif = null;
		try {
		    exif = new ExifInterface(filepath);
		} catch (IOException ex) {
			ex.printStackTrace();
			// A file ExifInterface cannot open is treated as upright.
			return degree;
		}
		// -1 is the default when the tag is absent, so it skips the mapping.
		int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,-1);
		if(orientation!=-1) {
			// Only the three pure rotation codes map to degrees; the flip, transpose and
			// transverse codes stay at 0.
			switch(orientation){
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			}
		}
		return degree;
	}
	//--------------------------------------------------------------------------------------------------------------
	/**
	 * exif情報を元に縦横判定を行う。<br>
	 * Androidの場合、JPEGの画像しか対応していない。
	 * @param filePath
	 * @param matrix exifの回転情報に合わせた変換を加える場合のみセット(null可)
	 * @return 縦横が入れ替わる場合true
	 *
	 */
	public static boolean exifRotateCheck(String filePath,Matrix matrix) {
		// An unreadable file returns false and leaves the matrix unchanged.
		boolean result = false;
		try {
			ExifInterface exif = new ExifInterface(filePath);
			// The string overload only opens the file and defers to the ExifInterface overload.
			result = exifRotateCheck(exif,matrix);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}
	//--------------------------------------------------------------------------------------------------------------
	/**
	 * exif情報を元に縦横判定を行う。<br>
	 * Androidの場合、JPEGの画像しか対応していない。
	 * @param exif
	 * @param matrix exifの回転情報に合わせた変換を加える場合のみセット(null可)
	 * @return 縦横が入れ替わる場合true
	 *
	 */
	public static boolean exifRotateCheck(ExifInterface exif, Matrix matrix) {
		boolean result = false;
		if(exif == null) return result;
        // A missing tag reads as 0 and matches no case, so the result is false and the matrix is
        // untouched.
        int ori_flag = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
        // The result is true exactly for orientations that swap width and height: 90, 270,
        // transpose and transverse; 180 and the flips change the matrix but return false.
        switch (ori_flag) {
        case ExifInterface.ORIENTATION_ROTATE_90:
    		if(matrix!=null) matrix.postRotate(90f);
    		result = true;
            break;
        // Transpose is built as a 90-degree turn followed by a horizontal mirror; the order of
        // the two post operations matters.
        case ExifInterface.ORIENTATION_TRANSPOSE:
    		if(matrix!=null) {
        		// 右90度回転
        		matrix.postRotate(90f);
        		// 左右反転
        		matrix.postScale(-1f,1f);
    		}
    		result = true;
            break;
        case ExifInterface.ORIENTATION_ROTATE_270:
    		if(matrix!=null) matrix.postRotate(270f);
    		result = true;
            break;
        // Transverse is a 270-degree turn followed by a horizontal mirror.
        case ExifInterface.ORIENTATION_TRANSVERSE:
    		if(matrix!=null) {
        		// 左90度回転
        		matrix.postRotate(270f);
        		// 左右反転
        		matrix.postScale(-1f,1f);
    		}
    		result = true;
            break;
        // A 180-degree turn expressed as negative scale on both axes.
        case ExifInterface.ORIENTATION_ROTATE_180:
    		if(matrix!=null) matrix.postScale(-1f,-1f);
            break;
        case ExifInterface.ORIENTATION_FLIP_VERTICAL:
    		if(matrix!=null) matrix.postScale(1f,-1f);
            break;
        case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
    		// 左右反転
    		if(matrix!=null) matrix.postScale(-1f,1f);
            break;
        }
        return result;
	}
	//--------------------------------------------------------------------------------------------------------------
	/**
	 * ExifOrientation Rotate<br>
	 * ※ExifTagのorientation情報に回転を加算して保存する<br>
	 * @param filePath
	 * @param addDeg 90度単位
	 * @return true/処理成功 false/処理失敗
	 */
	public static boolean exifAddRotate(String filePath, int addDeg) {
		boolean result = false;
		// Only paths with a JPEG extension are rewritten; any other file returns false.
		if(checkJpeg(filePath)) {
			// 例外を発生させない値をセットする。
			int rotation = addDeg;
			// Java's % keeps the sign: 450 gives 90 and -450 gives -90, which the switch maps to
			// 270.
			rotation %= 360;
			// Negative quarter turns become their positive equivalents; anything not a multiple of
			// 90, e.g. 45, returns false without touching the file.
			switch(rotation){
			case -360:
				rotation = 0;
				break;
			case -270:
				rotation = 90;
				break;
			case -180:
				rotation = 180;
				break;
			case -90:
				rotation = 270;
				break;
			case 0:
			case 90:
			case 180:
			case 270:
				break;
			case 360:
				rotation = 0;
				break;
			default:
				return result;
			}
			try {
				ExifInterface exif = new ExifInterface(filePath);
				// A missing tag reads as 0, which matches the undefined code and is treated like
				// upright.
				int newOrient = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
				// Each case maps the current code plus the clockwise offset to the new code, e.g.
				// rotate-90 plus 90 gives rotate-180, rotate-270 plus 90 gives normal, and
				// mirrored codes stay mirrored, such as flip-horizontal plus 90 giving transverse.
				switch (newOrient) {
				case ExifInterface.ORIENTATION_TRANSPOSE:
					switch(rotation) {
					case 0:
						// An offset of 0 returns true without writing the file.
						return true;
					case 90:
						newOrient = ExifInterface.ORIENTATION_FLIP_HORIZONTAL;
						break;
					case 180:
						newOrient = ExifInterface.ORIENTATION_TRANSVERSE;
						break;
					case 270:
						newOrient = ExifInterface.ORIENTATION_FLIP_VERTICAL;
						break;
					}
					break;
				case ExifInterface.ORIENTATION_ROTATE_90:
					switch (rotation) {
					case 0:
						return true;
					case 90:
						newOrient = ExifInterface.ORIENTATION_ROTATE_180;
						break;
					case 180:
						newOrient = ExifInterface.ORIENTATION_ROTATE_270;
						break;
					case 270:
						newOrient = ExifInterface.ORIENTATION_NORMAL;
						break;
					}
					break;
				case ExifInterface.ORIENTATION_ROTATE_180:
					switch (rotation) {
					case 0:
						return true;
					case 90:
						newOrient = ExifInterface.ORIENTATION_ROTATE_270;
						break;
					case 180:
						newOrient = ExifInterface.ORIENTATION_NORMAL;
						break;
					case 270:
						newOrient = ExifInterface.ORIENTATION_ROTATE_90;
						break;
					}
					break;
				case ExifInterface.ORIENTATION_ROTATE_270:
					switch (rotation) {
					case 0:
						return true;
					case 90:
						newOrient = ExifInterface.ORIENTATION_NORMAL;
						break;
					case 180:
						newOrient = ExifInterface.ORIENTATION_ROTATE_90;
						break;
					case 270:
						newOrient = ExifInterface.ORIENTATION_ROTATE_180;
						break;
					}
					break;
				case ExifInterface.ORIENTATION_TRANSVERSE:
					switch(rotation){
					case 0:
						return true;
					case 90:
						newOrient = ExifInterface.ORIENTATION_FLIP_VERTICAL;
						break;
					case 180:
						newOrient = ExifInterface.ORIENTATION_TRANSPOSE;
						break;
					case 270:
						newOrient = ExifInterface.ORIENTATION_FLIP_HORIZONTAL;
						break;
					}
					break;
				case ExifInterface.ORIENTATION_FLIP_VERTICAL:
					switch(rotation){
					case 0:
						return true;
					case 90:
						newOrient = ExifInterface.ORIENTATION_TRANSPOSE;
						break;
					case 180:
						newOrient = ExifInterface.ORIENTATION_FLIP_HORIZONTAL;
						break;
					case 270:
						newOrient = ExifInterface.ORIENTATION_TRANSVERSE;
						break;
					}
					break;
				case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
					switch(rotation) {
					case 0:
						return true;
					case 90:
						newOrient = ExifInterface.ORIENTATION_TRANSVERSE;
						break;
					case 180:
						newOrient = ExifInterface.ORIENTATION_FLIP_VERTICAL;
						break;
					case 270:
						newOrient = ExifInterface.ORIENTATION_TRANSPOSE;
						break;
					}
					break;
				// Undefined is treated as normal, so adding 90 writes rotate-90.
				case ExifInterface.ORIENTATION_UNDEFINED:
				case ExifInterface.ORIENTATION_NORMAL:
					switch (rotation) {
					case 0:
						return true;
					case 90:
						newOrient = ExifInterface.ORIENTATION_ROTATE_90;
						break;
					case 180:
						newOrient = ExifInterface.ORIENTATION_ROTATE_180;
						break;
					case 270:
						newOrient = ExifInterface.ORIENTATION_ROTATE_270;
						break;
					}
					break;
				}
				// A current code outside the listed ones is written back unchanged.
				exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(newOrient));
				// Rewrites the file's EXIF block in place; pixel data is not rotated.
				exif.saveAttributes();
				result = true;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	//--------------------------------------------------------------------------------------------------------------
	/**
	 * 正しいLatLngを取得する。
	 * 正しく取れた場合はtrueとなる。
	 * @param filePath
	 * @param latlng [0]:latitude [1]:longitude
	 * @return result
	 */
	public static boolean exifLatLng(String filePath,double[] latlng) {
		// An unreadable file returns false and leaves latlng unchanged.
		boolean result = false;
		try {
	        ExifInterface exif = new ExifInterface(filePath);
	        result = exifLatLng(exif, latlng);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}
	//--------------------------------------------------------------------------------------------------------------
	/**
	 * ExifInterface.getLatLongで緯度経度を取得し、latlng[0:latitude, 1:longitude]に格納する。
	 * @param exif
	 * @param latlng
	 * @return 取得できた場合true
	 */
	public static boolean exifLatLng(ExifInterface exif,double[] latlng) {
		boolean result = false;
		if(exif==null) return result;
        // f starts as zeros, so when getLatLong finds no GPS tags it returns false and latlng gets
        // 0,0.
        float[] f = new float[2];
        result = exif.getLatLong(f);
        // latlng must hold at least two elements; index 0 is latitude and 1 is longitude, in
        // decimal degrees.
        latlng[0] = f[0];
        latlng[1] = f[1];
		return result;
	}
	//--------------------------------------------------------------------------------------------------------------
	/**
	 * EXIF内の日付情報をミリ秒で返す。<br>
	 * @param filePath
	 * @return long 日付と時間(ミリ秒表記)
	 */
	public static long exifGpsDateTime(String filePath) {
		long result = 0;
		try {
	        ExifInterface exif = new ExifInterface(filePath);
	        result = exifGpsDateTime(exif);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}
	//--------------------------------------------------------------------------------------------------------------
	/**
	 * EXIF内の日付情報をミリ秒で返す。(GPS)<br>
	 * @param exif
	 * @return long 日付と時間(ミリ秒表記)
	 */
	public static long exifGpsDateTime(ExifInterface exif) {
        long result = 0;
        if(exif==null) return result;
        // Both the GPS date and time tags are required; if either is absent the result is 0.
        String datestamp = exif.getAttribute(ExifInterface.TAG_GPS_DATESTAMP);
        if(datestamp==null) return result;
        String timestamp = exif.getAttribute(ExifInterface.TAG_GPS_TIMESTAMP);
        if(timestamp==null) return result;
		// The datestamp is colon-separated year, month and day, parsed in base 10.
		String[] d = datestamp.split(":", 0);
		int year = Integer.valueOf(d[0], 10);
		// Calendar months count from 0, so a month field of 07 becomes 6.
		int month = Integer.valueOf(d[1], 10) - 1;
		int day = Integer.valueOf(d[2], 10);
		String[] t = timestamp.split(":", 0);
		int hour = Integer.valueOf(t[0], 10);
		int min = Integer.valueOf(t[1], 10);
		int sec = Integer.valueOf(t[2], 10);
		// EXIF gives the GPS date and time in UTC.
		Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		cal.clear();
		cal.set(year,month,day,hour, min, sec);
		result = cal.getTimeInMillis();
        return result;
	}
	//--------------------------------------------------------------------------------------------------------------
	/**
	 * EXIF内の日付情報をミリ秒で返す。
	 * @param filePath
	 * @return long 日付と時間(ミリ秒表記)
	 */
	public static long exifTakeDateTime(String filePath, Locale locale) {
		long result = 0;
		try {
	        ExifInterface exif = new ExifInterface(filePath);
	        result = exifTakeDateTime(exif,locale);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}
	//--------------------------------------------------------------------------------------------------------------
	/**
	 * EXIF内の日付情報をミリ秒で返す。
	 * @param exif
	 * @return long 日付と時間(ミリ秒表記)
	 */
	public static long exifTakeDateTime(ExifInterface exif, Locale locale) {
        long result = 0;
        if(exif==null) return result;
        // TAG_DATETIME has the form "YYYY:MM:DD HH:MM:SS"; a missing tag returns 0.
        String datetimestamp = exif.getAttribute(ExifInterface.TAG_DATETIME);
        if(datetimestamp==null) return result;
        // The space splits the value into a date part and a time part, each then split on colons.
        String[] dt = datetimestamp.split(" ",0);
        if(dt[0]==null) return result;
        String[] d = dt[0].split(":", 0);
		int year = Integer.valueOf(d[0], 10);
		// Month is converted to Calendar's zero-based numbering.
		int month = Integer.valueOf(d[1], 10) - 1;
		int day = Integer.valueOf(d[2], 10);
        if(dt[1]==null) return result;
		String[] t = dt[1].split(":", 0);
		int hour = Integer.valueOf(t[0], 10);
		int min = Integer.valueOf(t[1], 10);
		int sec = Integer.valueOf(t[2], 10);
		// The locale only selects the calendar type; the time zone is still the device default.
		Calendar cal = Calendar.getInstance(locale);
		cal.clear();
		cal.set(year,month,day,hour, min, sec);
		result = cal.getTimeInMillis();
        return result;
	}
	//--------------------------------------------------------------------------------------------------------------
	/** 
	 * コピー元EXIFの主要な値を、新しいファイルのEXIFに設定する。<br>
	 * Orientationは1(NORMAL)とし、画像サイズは指定値(0以下なら変更なし)を設定する。<br>
	 * @param newFilePath
	 * @param w
	 * @param h
	 * @param copyExif
	 * @return result
	 */
	@SuppressLint("InlinedApi")
	public static boolean copyExif(String newFilePath, int w, int h , ExifInterface copyExif) {
		boolean result = false;
		ExifInterface exif2;
		try {
			// Opens the target file's EXIF; a file that cannot be read returns false and nothing
			// is written.
			exif2 = new ExifInterface(newFilePath);
			Log.d("EXIF 2",exif2);
			String value = "";
        	// Orientation is always set to normal (1), whatever the source says.
        	exif2.setAttribute(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL+"");
			// Width and height are written only when positive, so 0 keeps the target's existing
			// values.
			if(h>0) {
				exif2.setAttribute(ExifInterface.TAG_IMAGE_LENGTH, String.valueOf(h));
			}
			if(w>0) {
				exif2.setAttribute(ExifInterface.TAG_IMAGE_WIDTH, String.valueOf(w));
			}
			// Each tag is copied only when the source value is non-empty, so absent source tags
			// never overwrite the target's values.
			value = copyExif.getAttribute(ExifInterface.TAG_DATETIME);
			if(!TextUtils.isEmpty(value))
				exif2.setAttribute(ExifInterface.TAG_DATETIME, value);
			value = copyExif.getAttribute(ExifInterface.TAG_GPS_LATITUDE);
			if(!TextUtils.isEmpty(value))
				exif2.setAttribute(ExifInterface.TAG_GPS_LATITUDE, value);
			value = copyExif.getAttribute(ExifInterface.TAG_GPS_LATITUDE_REF);
			if(!TextUtils.isEmpty(value))
				exif2.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF, value);
			value = copyExif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE);
			if(!TextUtils.isEmpty(value))
				exif2.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, value);
			value = copyExif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF);
			if(!TextUtils.isEmpty(value))
				exif2.setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF, value);
			value = copyExif.getAttribute(ExifInterface.TAG_FLASH);
			if(!TextUtils.isEmpty(value))
				exif2.setAttribute(ExifInterface.TAG_FLASH, value);
			value = copyExif.getAttribute(ExifInterface.TAG_GPS_DATESTAMP);
			if(!TextUtils.isEmpty(value))
				exif2.setAttribute(ExifInterface.TAG_GPS_DATESTAMP, value);
			value = copyExif.getAttribute(ExifInterface.TAG_GPS_TIMESTAMP);
			if(!TextUtils.isEmpty(value))
				exif2.setAttribute(ExifInterface.TAG_GPS_TIMESTAMP, value);
			value = copyExif.getAttribute(ExifInterface.TAG_FOCAL_LENGTH);
			if(!TextUtils.isEmpty(value))
				exif2.setAttribute(ExifInterface.TAG_FOCAL_LENGTH, value);
			value = copyExif.getAttribute(ExifInterface.TAG_GPS_PROCESSING_METHOD);
			if(!TextUtils.isEmpty(value))
				exif2.setAttribute(ExifInterface.TAG_GPS_PROCESSING_METHOD, value);
			value = copyExif.getAttribute(ExifInterface.TAG_MAKE);
			if(!TextUtils.isEmpty(value))
				exif2.setAttribute(ExifInterface.TAG_MAKE, value);
			value = copyExif.getAttribute(ExifInterface.TAG_MODEL);
			if(!TextUtils.isEmpty(value)) {
				exif2.setAttribute(ExifInterface.TAG_MODEL, value);
			}
			value = copyExif.getAttribute(ExifInterface.TAG_WHITE_BALANCE);
			if(!TextUtils.isEmpty(value)) {
				exif2.setAttribute(ExifInterface.TAG_WHITE_BALANCE, value);
			}
			// The altitude tag constants exist only from Gingerbread, hence the version check.
			if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.GINGERBREAD) {
				value = copyExif.getAttribute(ExifInterface.TAG_GPS_ALTITUDE);
				if(!TextUtils.isEmpty(value))
					exif2.setAttribute(ExifInterface.TAG_GPS_ALTITUDE, value);
				value = copyExif.getAttribute(ExifInterface.TAG_GPS_ALTITUDE_REF);
				if(!TextUtils.isEmpty(value))
					exif2.setAttribute(ExifInterface.TAG_GPS_ALTITUDE_REF, value);
			}
			// F-number, exposure time and ISO tag constants exist only from Honeycomb.
			if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB) {
				value = copyExif.getAttribute(ExifInterface.TAG_F_NUMBER);
				if(!TextUtils.isEmpty(value))
					exif2.setAttribute(ExifInterface.TAG_F_NUMBER, value);
				value = copyExif.getAttribute(ExifInterface.TAG_EXPOSURE_TIME);
				if(!TextUtils.isEmpty(value))
					exif2.setAttribute(ExifInterface.TAG_EXPOSURE_TIME, value);
				value = copyExif.getAttribute(ExifInterface.TAG_ISO_SPEED_RATINGS);
				if(!TextUtils.isEmpty(value))
					exif2.setAttribute(ExifInterface.TAG_ISO_SPEED_RATINGS, value);
			}
			// All changes are written in a single saveAttributes call at the end.
			exif2.saveAttributes();
			result = true;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	/** 
	 * EXIFのプライバシー情報を削除する。<br>
	 * Orientationは保持する。<br>
	 * 
	 * @param filepath
	 */
	@SuppressLint("InlinedApi")
	public static boolean exifPrivacyClear(String filepath) {
		boolean result = false;
		try {
            // A file that cannot be opened or saved yields false.
            ExifInterface exif = new ExifInterface(filepath);
            if(exif!=null) {
            	String value = null;
        		// Removes the date, GPS, make and model tags; orientation and all other tags
        		// are left as read, so the image still displays upright.
        		exif.setAttribute(ExifInterface.TAG_DATETIME, value);
        		exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE, value);
        		exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF, value);
        		exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, value);
        		exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF, value);
				exif.setAttribute(ExifInterface.TAG_GPS_DATESTAMP, value);
				exif.setAttribute(ExifInterface.TAG_GPS_TIMESTAMP, value);
        		exif.setAttribute(ExifInterface.TAG_GPS_PROCESSING_METHOD, value);
        		exif.setAttribute(ExifInterface.TAG_MAKE, value);
				exif.setAttribute(ExifInterface.TAG_MODEL, value);
    			// Altitude tags are cleared only where their constants exist, from Gingerbread on.
    			if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.GINGERBREAD) {
	        		exif.setAttribute(ExifInterface.TAG_GPS_ALTITUDE, value);
				exif.setAttribute(ExifInterface.TAG_GPS_ALTITUDE_REF, value);
    			}
				// All cleared tags are written to the file in one save.
				exif.saveAttributes();
            }
			result = true;
		} catch (IOException ex) {
			ex.printStackTrace();
			result = false;
		}
		return result;
	}
	
	/**
	 * Bitmap描画サイズに対して設定するBitmap.Optionsオブジェクトを取得する。
	 * オリジナルサイズと表示サイズから縮小率を決め、levelに応じて色数とサイズを落とす。
	 * @param srcW Bitmap画像オリジナルサイズ（幅）
	 * @param srcH Bitmap画像オリジナルサイズ（高さ）
	 * @param fitW 表示サイズ（幅）
	 * @param fitH 表示サイズ（高さ）
	 * @param transparent trueの場合、透明度可能
	 * @param level 再試行回数
	 * @return Bitmap.Optionsオブジェクト
	 */
	public static BitmapFactory.Options getOptions(int srcW,int srcH,int fitW,int fitH,boolean transparent,int level) {
		// Builds decode options for fitLoadBitmapCore on releases before Honeycomb; level is the
		// retry count.
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// ビットマップ本体を読み込む
		opt.inJustDecodeBounds = false;
		// Level 0 asks for full colour depth; any retry drops to a 16-bit format, keeping alpha
		// only when transparent is set.
		if(level==0) {
			/* 細かい色は再現されるがその分メモリを食う */
			opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
		} else {
			/* 細かい色は再現されないがその分メモリを食わない */
			if(transparent) {
				opt.inPreferredConfig = Bitmap.Config.ARGB_4444;
			} else {
				opt.inPreferredConfig = Bitmap.Config.RGB_565;
			}
		}
		/* スケールを調整(縮小しすぎないように) */
		int scaleW = (int)Math.floor((double)srcW/fitW);
		int scaleH = (int)Math.floor((double)srcH/fitH);
		int scale = Math.min(scaleW, scaleH);
		// When the fit box is larger than the source, the ratio floors to 0 and is raised to 1, so
		// the decode never enlarges.
		if(scale<1) scale = 1;
		if (level>1) {
			// Levels 2 and 3 multiply the sample by 2 and 4, e.g. 4 becomes 8 and then 16; the
			// decoder rounds inSampleSize down to a power of two.
			scale *= Math.pow(2, level-1);
		}
		// デフォルトは１以下にはしない
		opt.inSampleSize = scale;
		return opt;
	}

	/**
	 * inMutable needs API 11, which the annotation marks; fitLoadBitmapCore calls this overload
	 * only on Honeycomb and later.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static BitmapFactory.Options getOptions(int srcW,int srcH,int fitW,int fitH,boolean transparent,boolean inMutable,int level) {
		// Same sample and colour rules as the overload above, plus inMutable so the decoded bitmap
		// can be reused or edited.
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// ビットマップ本体を読み込む
		opt.inJustDecodeBounds = false;
		// 再利用可能設定とする
		opt.inMutable = inMutable;
		if(level==0) {
			/* 細かい色は再現されるがその分メモリを食う */
			opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
		} else {
			/* 細かい色は再現されないがその分メモリを食わない */
			if(transparent) {
				opt.inPreferredConfig = Bitmap.Config.ARGB_4444;
			} else {
				opt.inPreferredConfig = Bitmap.Config.RGB_565;
			}
		}
		/* スケールを調整(縮小しすぎないように) */
		int scaleW = (int)Math.floor((double)srcW/fitW);
		int scaleH = (int)Math.floor((double)srcH/fitH);
		int scale = Math.min(scaleW, scaleH);
		if(scale<1) scale = 1;
		if (level>1) {
			scale *= Math.pow(2, level-1);
		}
		opt.inSampleSize = scale;
		return opt;
	}
	
	/**
	 * ノーメディアファイルが存在しているかを調べる
	 * @param exSdPath
	 * @return
	 */
	public static boolean checkNoMedia(String exSdPath) {
		// The marker path is the directory plus "/.nomedia"; a trailing slash in exSdPath gives a
		// doubled slash, which File normalises.
		File nof = new File(exSdPath+"/"+NOMEDIA);
		Log.d("CK NOMEDIA",nof.exists());
		return nof.exists();
	}
	
	/**
	 * imageShow true removes the .nomedia marker so media is scanned; false creates it so the
	 * directory is skipped.
	 */
	public static boolean setNoMedia(String exSdPath, boolean imageShow) {
		Log.d("SET PATH",exSdPath);
		File nof = new File(exSdPath+"/"+NOMEDIA);
		boolean result = false;
		if(imageShow) {
			// A marker that is already absent counts as success.
			result = nof.exists()?nof.delete():true;
		} else {
			try {
				Log.d("NOMEDIA",nof.toString());
				// createNewFile returns false when the marker already exists, so an existing
				// marker reports false; the directory must already exist.
				result = nof.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	
	/**
	 * Creates the marker inside dir; false when it already exists or creation fails.
	 */
	public static boolean createNomedia(File dir) {
		File nomediaFile	= new File(dir.getPath() + File.separator + NOMEDIA);
		boolean result = false;
		try {
			result = nomediaFile.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Only fully mounted storage counts; a read-only mount returns false.
	 */
	public static boolean readyExStrage() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}
	
	/**
	 * ポップアップウィンドウ等の他ウィンドウの領域を除いた、画面表示可能な領域をRectで返します。<br>
	 * @param Activity
	 * @return Rect
	 */
	public static Rect getContentRect(Activity activity) {
		// A null activity yields an empty Rect with all edges 0.
		Rect rect = new Rect();
		if(null != activity) {
			Window window = activity.getWindow();
			View view = window.getDecorView();
			// The visible frame excludes areas covered by system decorations such as the status
			// bar or a shown soft keyboard.
			view.getWindowVisibleDisplayFrame(rect);
		}
		return rect;
	}
	
	/**
	 * 画面の実際のサイズを取得する。
	 * 1. API 17以上: Display.getRealSize()<br>
	 * 2. API 13～16: Display.getRawWidth()/getRawHeight()<br>
	 * それ以外は(0,0)を返す。
	 * @param Activity
	 * @return Point
	 */
	@SuppressLint("NewApi")
	public static Point getLEDSize(Activity activity) {
		// Stays (0,0) for a null activity and on releases below Honeycomb MR2.
		Point real = new Point(0,0);
		if(null == activity) {
			return real;
		} else {
			Display display = activity.getWindowManager().getDefaultDisplay();
			// From Jelly Bean MR1 the real size includes areas taken by system decorations such as
			// the navigation bar.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
				display.getRealSize(real);
			} else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
			/**
			 * through API HONEYCOMB_MR2 to JELLY_BEAN
			 */
				try {
					// On API 13 to 16 the raw size is read by reflection; any failure falls back
					// to the app-visible size.
					Method getRawWidth = Display.class.getMethod("getRawWidth");
					Method getRawHeight = Display.class.getMethod("getRawHeight");
					int width = (Integer) getRawWidth.invoke(display);
					int height = (Integer) getRawHeight.invoke(display);
					real.set(width, height);
				} catch (Exception e) {
					// The fallback size excludes system decoration areas, so it can be smaller
					// than the panel.
					display.getSize(real);
					e.printStackTrace();
				}
			}
		}
		return real;
	}
	
	/**
	 * 画面表示可能領域の幅と高さを取得する。
	 * @param Activity
	 * @return Point
	 */
	@SuppressLint("NewApi")
	public static Point getSoftDispSize(Activity activity) {
		// Returns the app-usable display size, which can exclude system decoration areas.
		Point p = new Point();
		Display display = activity.getWindowManager().getDefaultDisplay();
		// From Honeycomb MR2, getSize fills the point; earlier releases use the older width and
		// height getters.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
			display.getSize(p);
		} else {
			int w = display.getWidth();
			int h = display.getHeight();
			p.set(w, h);
		}
		return p;
	}
	
	/**
	 * void getRectSize(Rect outSize) (Since Level 13)
	 * 画面表示可能領域の矩形を取得
	 * @param Activity
	 * @return Rect
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
	public static Rect getSoftDispRect(Activity activity) {
		// Requires API 13, where Display.getRectSize was added.
		Rect r = new Rect();
		Display display = activity.getWindowManager().getDefaultDisplay();
		// The rectangle starts at (0,0) with the app-usable width and height.
		display.getRectSize(r);
		return r;
	}
	
	/**
	 * Null or empty paths return false before any File is created.
	 */
	public static boolean FileCopy(String srcPath, String dstPath) {
		if(TextUtils.isEmpty(srcPath) || TextUtils.isEmpty(dstPath)) return false;
		File iFile = new File(srcPath);
		File oFile = new File(dstPath);
		return FileCopy(iFile,oFile);
	}

	/**
	 * ファイルコピー処理
	 * 1. 注意 : 大きなファイルをコピーをすると時間がかかる。一度に実行しないように注意
	 * 2. 引数で指定したファイルが存在しない場合、失敗を返す。
	 * 3. コピー先のファイルが存在しても上書きする
	 * @param iFile
	 * @param oFile
	 * @return
	 */
	public static boolean FileCopy(File iFile, File oFile) {
		// A missing source returns false before anything is created.
		if(!iFile.exists()) return false;
		FileInputStream fis = null;
		FileOutputStream fos = null;
		// Missing destination directories are created first; the result of mkdirs is not checked,
		// and a failure surfaces when the output stream opens.
		oFile.getParentFile().mkdirs();
		try {
			fis = new FileInputStream(iFile);
			// Opening the output stream truncates an existing destination, so it is overwritten.
			fos = new FileOutputStream(oFile);
			FileChannel iChannel = fis.getChannel();
			FileChannel oChannel = fos.getChannel();
			// Transfers from position 0 for the source's current size in one call, then closes
			// both channels.
			iChannel.transferTo(0,iChannel.size(),oChannel);
			iChannel.close();
			oChannel.close();
			// Returns true right after the transfer; the finally block still closes both streams.
			return true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if(fis!=null) fis.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				if(fos!=null) fos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return false;
	}
}
