/*
 * Shows a themed alert dialog with an optional title, message, OK button and cancel button, and
 * reports each button press with the caller's numeric id. newInstance stores every setting in the
 * arguments bundle, and onCreateDialog rebuilds the dialog from that bundle. setListener finds the
 * listener when the fragment attaches, and a button press calls it again if none was found then.
 * It uses the host activity if that activity implements MsgDialogListener, and otherwise the
 * fragment registered under the stored tag.
 */
package com.evrofen.lib.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.ContextThemeWrapper;

public class MsgDialogFragment extends DialogFragment {

	/**
	 * Both methods receive the id given to newInstance, so one host can tell several dialogs
	 * apart. In this class only the negative button calls onClickCancel.
	 */
	public interface MsgDialogListener {
		void onClickOK( int id );
		void onClickCancel( int id );
	}

	static final String KEY_DIALOG_ID = "DIALOG_ID";
	static final String KEY_TITLE = "TITLE";
	static final String KEY_MESSAGE = "MESSAGE";
	static final String KEY_OK_LABEL = "OK_LABEL";
	static final String KEY_CANCEL_LABEL = "CANCEL_LABEL";
	static final String KEY_FRAGMENT_TAG = "TAG";
	static final String KEY_THEME = "THEME";

	private MsgDialogListener mListener;

	/**
	 * Uses Holo Light Dialog from Honeycomb on and plain Light below it. It passes a null tag, so
	 * only a host activity that implements the listener can receive clicks.
	 */
	@SuppressLint("InlinedApi")
	static public MsgDialogFragment newInstance(int id,
			String title, String msg, String ok, String cancel ) {
	    int theme;
	    //テーマの指定
	    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
	          theme = android.R.style.Theme_Holo_Light_Dialog;
	    }else{
	          theme = android.R.style.Theme_Light;
	    }

		return newInstance(id, title, msg, ok, cancel, null, theme);
	}

	/**
	 * A null title, message or label is stored as null, and that part is later left out of the
	 * dialog. For example, a null cancel label gives a dialog with only the OK button.
	 */
	static public MsgDialogFragment newInstance(int id,
			String title, String msg, String ok, String cancel,
			String listenerFragmentTag, int themeId ) {
		MsgDialogFragment dialog = new MsgDialogFragment();
		Bundle args = new Bundle();
		args.putInt(KEY_DIALOG_ID, id);
		args.putString(KEY_TITLE, title);
		args.putString(KEY_MESSAGE, msg);
		args.putString(KEY_OK_LABEL, ok);
		args.putString(KEY_CANCEL_LABEL, cancel);
		args.putString(KEY_FRAGMENT_TAG, listenerFragmentTag);
	    // テーマを設定
		args.putInt(KEY_THEME, themeId);
		
		dialog.setArguments(args);
		return dialog;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		setListener(activity);
	}

	@SuppressLint("InflateParams")
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Bundle args = getArguments();
		final int id = args.getInt(KEY_DIALOG_ID, 0);
		String title = args.getString(KEY_TITLE, null);
		String msg = args.getString(KEY_MESSAGE, null);
		String ok = args.getString(KEY_OK_LABEL, null);
		String cancel = args.getString(KEY_CANCEL_LABEL, null);
		// A bundle without a theme entry reads as 0. The ContextThemeWrapper below applies this
		// theme to the builder's context.
		int theme = args.getInt(KEY_THEME);

		//Contextオブジェクトにテーマを適用して
		Context context =
		    new ContextThemeWrapper(getActivity(), theme);
		// 上記のContextオブジェクトを指定して
		AlertDialog.Builder builder = new AlertDialog.Builder(context);

		if (title != null) {
			builder.setTitle(title);
		}
		if (msg != null) {
			builder.setMessage(msg);
		}
		if (ok != null) {
			builder.setPositiveButton(ok,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (mListener != null) {
								mListener.onClickOK(id);
							} else {
								// Retries the lookup when attach found no listener. If this lookup
								// also fails, the press is not reported.
								if(setListener(getActivity())) {
									mListener.onClickOK(id);
								}
								
							}
						}
					});
		}

		if (cancel != null) {
			builder.setNegativeButton(cancel,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (mListener != null) {
								mListener.onClickCancel(id);
							} else {
								if(setListener(getActivity())) {
									mListener.onClickCancel(id);
								}
							}
						}
					});
		}

	    return builder.create();
	}

	
	@Override
	public void onStart() {
		super.onStart();
	}


	/**
	 * Sets mListener and returns true when a listener is found, and a host activity that
	 * implements the interface is chosen over the tagged fragment. With a null activity it returns
	 * false and leaves mListener unchanged. In every other failed case it clears mListener to
	 * null.
	 */
	private boolean setListener(Activity activity) {
		boolean ret = false;
		Log.d(getClass().getSimpleName(), "★ Msg Dialog Listener Setting");
		if( activity != null ) {
			if (activity instanceof MsgDialogListener) {
				mListener = (MsgDialogListener) activity;
				ret = true;
			} else {
				String tag = getArguments().getString(KEY_FRAGMENT_TAG);
				Log.d(getClass().getSimpleName(), "★ Msg Dialog caller TAG:" + tag);
				if(tag != null) {
					Fragment fg = activity.getFragmentManager().findFragmentByTag(tag);
					if(fg instanceof MsgDialogListener) {
						mListener = (MsgDialogListener) fg;
						return true;
					} else {
						mListener = null;
					}
				} else {
					mListener = null;
				}
			Log.d(getClass().getSimpleName(), "★ Msg Dialog Listener false");
			}
		}
		return ret;
	}
}
