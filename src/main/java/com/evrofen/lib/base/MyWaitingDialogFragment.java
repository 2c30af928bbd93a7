/*
 * Shows a spinner dialog that cannot be cancelled, with an optional title, message and cancel
 * button, configured by a Builder through the arguments bundle. The cancel button appears only
 * when cancel text was set. It calls onMyWaitingCancelled on a listener chosen at creation: the
 * target fragment first, then the activity, and otherwise a no-op. The ProgressDialog is kept in a
 * field so updateMessage can change the text while the dialog is showing. getDialog returns that
 * field, which is null before creation.
 */
package com.evrofen.lib.base;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;

public final class MyWaitingDialogFragment extends DialogFragment {
	public static final String TITLE_ID = "TitleId";
	public static final String TITLE = "Title";
	public static final String MESSAGE = "Message";
	/**
	 * The cancel label is stored with putString and read back with getCharSequence, which works
	 * because a String is a CharSequence.
	 */
	public static final String CANCEL = "Cancel";

	private MyWaitingDialogFragmentListener mListener = null;
	private ProgressDialog progressDialog = null;

	public static class Builder {

		private String mTitle = null;
		private int mTitleId = -1;
		private String mMessage = null;
		private String mCancelText = null;
		private Fragment mTargetFragment;
		private int mRequestCode = 0;

		public Builder setTitle(String title) {
			mTitle = title;
			return this;
		}

		public Builder setTitle(int titleId) {
			mTitleId = titleId;
			return this;
		}

		public Builder setMessage(String message) {
			mMessage = message;
			return this;
		}

		public Builder setCancelText(String text) {
			mCancelText = text;
			return this;
		}

		public Builder setTargetFragment(Fragment targetFragment,
				int requestCode) {
			mTargetFragment = targetFragment;
			mRequestCode = requestCode;
			return this;
		}

		public MyWaitingDialogFragment create() {

			MyWaitingDialogFragment fg = new MyWaitingDialogFragment();

			if (mTargetFragment != null) {
				fg.setTargetFragment(mTargetFragment, mRequestCode);
			}

			Bundle args = new Bundle();
			if (mTitleId != -1) {
				args.putInt(TITLE_ID, mTitleId);
			} else if (mTitle != null) {
				args.putString(TITLE, mTitle);
			}
			if (mMessage != null) {
				args.putString(MESSAGE, mMessage);
			}
			if (mCancelText != null) {
				args.putString(CANCEL, mCancelText);
			}

			// A back press or an outside touch never dismisses this dialog, so the user can leave
			// it only through the cancel button, and only if cancel text was set.
			fg.setCancelable(false);
			fg.setArguments(args);

			return fg;
		}
	}

	public static interface MyWaitingDialogFragmentListener {
		void onMyWaitingCancelled(DialogInterface dialog);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// The no-op fallback lets the button handler call mListener without a null check.
		if ((getTargetFragment() != null)
				&& (getTargetFragment() instanceof MyWaitingDialogFragmentListener)) {
			mListener = (MyWaitingDialogFragmentListener) getTargetFragment();
		} else if (getActivity() instanceof MyWaitingDialogFragmentListener) {
			mListener = (MyWaitingDialogFragmentListener) getActivity();
		} else {
			mListener = new MyWaitingDialogFragmentListener() {
				@Override
				public void onMyWaitingCancelled(DialogInterface dialog) {
				}
			};
		}

		progressDialog = new ProgressDialog(getActivity());

		Bundle args = getArguments();
		if (args.containsKey(TITLE_ID)) {
			progressDialog.setTitle(args.getInt(TITLE_ID));
		} else if (args.containsKey(TITLE)) {
			progressDialog.setTitle(args.getString(TITLE));
		}
		if (args.containsKey(MESSAGE)) {
			progressDialog.setMessage(args.getString(MESSAGE));
		}
		if (args.containsKey(CANCEL)) {
			progressDialog.setButton(ProgressDialog.BUTTON_NEGATIVE,
					args.getCharSequence(CANCEL),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The listener receives only the dialog instance, with no tag or
							// request code, so it cannot tell two waiting dialogs apart by those
							// values.
							mListener.onMyWaitingCancelled(dialog);
						}
					});
		}

		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		return progressDialog;
	}

	public void updateMessage(String value) {
		if (progressDialog != null) {
			progressDialog.setMessage(value);
		}
	}

	@Override
	public Dialog getDialog() {
		return progressDialog;
	}
}
