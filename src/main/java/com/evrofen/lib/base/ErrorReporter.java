/*
 * Saves the stack trace of an uncaught exception to a private app file, then hands the crash on to
 * the handler that was the default when this class was initialized. On a later call, SendBugReport
 * finds that file and asks the user what to do. Post opens a mail app with the trace as the body
 * and deletes the file. The context passed to the constructor is kept in a static field and is the
 * one used to write the file.
 */
package com.evrofen.lib.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * 例外処理
 * @see Thread.UncaughtExceptionHandler
 */
public class ErrorReporter implements Thread.UncaughtExceptionHandler {
	/**
	 * Captured at class initialization. Constructing an instance initializes the class, so this
	 * holds the handler that was the default before any ErrorReporter could be installed.
	 */
	private static final Thread.UncaughtExceptionHandler sDefaultHandler = Thread.getDefaultUncaughtExceptionHandler(); // デフォルトのハンドラーを保存しておく。
	private static Context sContext = null; // コンテキスト
	private static final String BUG_FILE = "BugReport";
	private static final String MAILTO = "bugreport@mail.example";
	
	/**
	 * コンテキストを保持する
	 *
	 * @param context
	 */
	public ErrorReporter(Context context) {
		sContext = context;
	}

	/**
	 * 例外が発生したときに呼ばれる
	 */
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		PrintWriter printWriter = null;
		try {
			// MODE_PRIVATE replaces any earlier report, so only the latest crash is kept.
			printWriter = new PrintWriter(sContext.openFileOutput(BUG_FILE, Context.MODE_PRIVATE));
			ex.printStackTrace(printWriter);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			if (printWriter != null) {
				printWriter.close();
			}
		}
		// Reached only after the writer is closed, so the trace is on disk before control passes
		// to the previous handler.
		sDefaultHandler.uncaughtException(thread, ex);
	}
	
	/**
	 * バグレポートファイルがあればメールに送信する
	 * @param activity
	 */
	public static void SendBugReport(final Activity activity) {
		final File bugfile = activity.getFileStreamPath(BUG_FILE);
		if (bugfile.exists()) {
			// 発生したエラーの情報をメール送信する
			AlertDialog.Builder alert = new AlertDialog.Builder(activity);
			alert.setTitle("ERROR");
			alert.setMessage("予期しないエラーが発生しました。開発元にエラーを送信してください。");
			alert.setPositiveButton("Post", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					SendMail(activity, bugfile);
				}
			});
			// Cancel leaves the file in place, so the prompt comes back on the next call.
			alert.setNegativeButton("Cancel", null);
			alert.show();
		}
	}

	/**
	 * エラーメール送信
	 * @param activity
	 * @param bugfile
	 */
	private static void SendMail(Activity activity, File bugfile) {
		BufferedReader bufferedReader = null;
		StringBuilder sb = new StringBuilder();
		try {
			bufferedReader = new BufferedReader(new FileReader(bugfile));
			String line = null;
			while ((line = bufferedReader.readLine()) != null) { // メール本文作成
				// A read failure is only logged. The mail still opens with whatever lines were
				// read, possibly none.
				sb.append(line + "\n");
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (bufferedReader != null) {
					bufferedReader.close();
				}
			} catch (IOException e) {
			}
		}

		Intent intent = new Intent();
		// ACTION_SENDTO with a mailto URI limits the choice to mail apps.
		intent.setAction(Intent.ACTION_SENDTO);
		intent.setData(Uri.parse("mailto:" + MAILTO));
		intent.putExtra(Intent.EXTRA_SUBJECT, "【BugReport】" + activity.getPackageName());
		intent.putExtra(Intent.EXTRA_TEXT, sb.toString());
		activity.startActivity(intent);
		// Deleted right after the mail app is launched, so the report is offered once even if the
		// user then discards the mail.
		bugfile.delete();
	}
}
