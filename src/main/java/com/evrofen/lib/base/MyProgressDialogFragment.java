/*
 * Shows a horizontal progress bar dialog that cannot be cancelled, with its title, message and
 * maximum coming from a Builder through the arguments bundle. onCreateDialog keeps the
 * ProgressDialog in a field, and updateProgress, updateMessage and getMaxValue act on that field.
 * Before the dialog is created, these methods do nothing or return 0, and getDialog returns null.
 */
package com.evrofen.lib.base;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;

public final class MyProgressDialogFragment extends DialogFragment {
	public static final String TITLE_ID = "TitleId";
	public static final String TITLE = "Title";
	public static final String MESSAGE = "Message";
	public static final String MAX = "Max";

	private ProgressDialog progressDialog = null;

	public static class Builder {

		private String mTitle;
		private int mTitleId = -1;
		private String mMessage;
		/**
		 * create() always stores this value, so a dialog built without setMaxValue has a maximum
		 * of 0.
		 */
		private int mMax = 0;
		private Fragment mTargetFragment;
		private int mRequestCode;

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

		public Builder setMaxValue(int max) {
			mMax = max;
			return this;
		}

		public Builder setTargetFragment(Fragment targetFragment,
				int requestCode) {
			mTargetFragment = targetFragment;
			mRequestCode = requestCode;
			return this;
		}

		public MyProgressDialogFragment create() {

			MyProgressDialogFragment fg = new MyProgressDialogFragment();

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
			args.putInt(MAX, mMax);

			fg.setCancelable(false);
			fg.setArguments(args);

			return fg;
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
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
		// The else branch applies only to argument bundles that did not come from
		// Builder.create(), because create() always writes MAX.
		if (args.containsKey(MAX)) {
			progressDialog.setMax(args.getInt(MAX));
		} else {
			progressDialog.setMax(0);
		}

		// Uses determinate mode with progress reset to 0, so the bar fills as updateProgress is
		// called with values up to the maximum. For example, a maximum of 200 and a value of 50
		// show a quarter-full bar.
		progressDialog.setIndeterminate(false);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setProgress(0);

		return progressDialog;
	}

	public void updateProgress(int value) {
		if (progressDialog != null) {
			progressDialog.setProgress(value);
		}
	}

	public void updateMessage(String value) {
		if (progressDialog != null) {
			progressDialog.setMessage(value);
		}
	}

	public int getMaxValue() {
		int value = 0;
		if (progressDialog != null) {
			value = progressDialog.getMax();
		}
		return value;
	}

	@Override
	public Dialog getDialog() {
		return progressDialog;
	}
}
