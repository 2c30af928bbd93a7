/*
 * Builds a general alert dialog and routes every click and cancel to one callback interface. The
 * dialog can have an icon, a title, a message, up to three buttons, and a plain, single-choice or
 * multi-choice list. Builder collects the settings, and create() writes them into the fragment's
 * arguments bundle under fixed string keys. onCreateDialog reads the same keys back to configure
 * an AlertDialog.Builder, so the two sets of keys must match. The callback target is chosen when
 * the dialog is created: the target fragment first, then the activity, and otherwise a listener
 * that does nothing.
 */
package com.evrofen.lib.base;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

public final class MyDialogFragment extends DialogFragment {

	/**
	 * Each text has a String setter and a resource-ID setter. IDs default to -1, which means
	 * unset, and create() uses the ID when both are set. For example, setTitle(5) followed by
	 * setTitle("Hi") stores only title_id 5.
	 */
	public static class Builder {

		private int mIcon = -1;
		private String mTitle;
		private int mTitleId = -1;
		private String mMessage;
		private int mMessageId = -1;
		private String mPositiveText;
		private int mPositiveTextId = -1;
		private String mNegativeText;
		private int mNegativeTextId = -1;
		private String mNeutralText;
		private int mNeutralTextId = -1;
		private String[] mItems;
		private int mItemsId = -1;
		private int mCheckedItem = -1;
		private boolean mSingleChoice = false;
		private boolean[] mCheckedItems;
		/**
		 * Dialogs cannot be cancelled unless setCancelable(true) is called, because create()
		 * always applies this value to the fragment.
		 */
		private boolean mCancelable = false;
		private Bundle mParams;
		private Fragment mTargetFragment;
		private int mRequestCode;

		public Builder setIcon(int icon) {
			mIcon = icon;
			return this;
		}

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

		public Builder setMessage(int messageId) {
			mMessageId = messageId;
			return this;
		}

		public Builder setPositiveText(String positiveText) {
			mPositiveText = positiveText;
			return this;
		}

		public Builder setPositiveText(int positiveTextId) {
			mPositiveTextId = positiveTextId;
			return this;
		}

		public Builder setNegativeText(String negativeText) {
			mNegativeText = negativeText;
			return this;
		}

		public Builder setNegativeText(int negativeTextId) {
			mNegativeTextId = negativeTextId;
			return this;
		}

		public Builder setNeutralText(String neutralText) {
			mNeutralText = neutralText;
			return this;
		}

		public Builder setNeutralText(int neutralTextId) {
			mNeutralTextId = neutralTextId;
			return this;
		}

		public Builder setItems(String[] items) {
			mItems = items;
			return this;
		}

		public Builder setItems(int itemsId) {
			mItemsId = itemsId;
			return this;
		}

		public Builder setSingleChoiceItems(String[] items, int checkedItem) {
			mItems = items;
			mCheckedItem = checkedItem;
			mSingleChoice = true;
			return this;
		}

		/**
		 * Setting checked items makes onCreateDialog show a multi-choice list. If
		 * setSingleChoiceItems was also called, both keys are written and the multi-choice list is
		 * shown.
		 */
		public Builder setMultiChoiceItems(String[] items,
				boolean[] checkedItems) {
			mItems = items;
			mCheckedItems = checkedItems;
			return this;
		}

		public Builder setCancelable(boolean cancelable) {
			mCancelable = cancelable;
			return this;
		}

		/**
		 * Copies the mappings into a new Bundle, so keys the caller adds to its own bundle
		 * afterwards do not reach the callbacks.
		 */
		public Builder setParams(Bundle params) {
			mParams = new Bundle(params);
			return this;
		}

		public Builder setTargetFragment(Fragment targetFragment,
				int requestCode) {
			mTargetFragment = targetFragment;
			mRequestCode = requestCode;
			return this;
		}

		public MyDialogFragment create() {
			MyDialogFragment f = new MyDialogFragment();
			if (mTargetFragment != null) {
				f.setTargetFragment(mTargetFragment, mRequestCode);
			}

			Bundle args = new Bundle();
			if (mIcon != -1) {
				args.putInt("icon", mIcon);
			}
			if (mTitleId != -1) {
				args.putInt("title_id", mTitleId);
			} else if (mTitle != null) {
				args.putString("title", mTitle);
			}
			if (mMessageId != -1) {
				args.putInt("message_id", mMessageId);
			} else if (mMessage != null) {
				args.putString("message", mMessage);
			}
			// Button labels are checked with isEmpty, but title and message only with a null
			// check. An empty label therefore adds no button, while an empty title is still set.
			if (mPositiveTextId != -1) {
				args.putInt("positive_text_id", mPositiveTextId);
			} else if (!TextUtils.isEmpty(mPositiveText)) {
				args.putString("positive_text", mPositiveText);
			}
			if (mNegativeTextId != -1) {
				args.putInt("negative_text_id", mNegativeTextId);
			} else if (!TextUtils.isEmpty(mNegativeText)) {
				args.putString("negative_text", mNegativeText);
			}
			if (mNeutralTextId != -1) {
				args.putInt("neutral_text_id", mNeutralTextId);
			} else if (!TextUtils.isEmpty(mNeutralText)) {
				args.putString("neutral_text", mNeutralText);
			}
			if (mItemsId != -1) {
				args.putInt("items_id", mItemsId);
			} else if (mItems != null) {
				args.putStringArray("items", mItems);
			}
			// checked_item is stored whenever setSingleChoiceItems was used, also as -1 for a
			// single-choice list with no item checked.
			if (mSingleChoice) {
				args.putInt("checked_item", mCheckedItem);
			}
			if (mCheckedItems != null) {
				args.putBooleanArray("checked_items", mCheckedItems);
			}
			if (mParams != null) {
				args.putBundle("params", mParams);
			}
			f.setCancelable(mCancelable);
			f.setArguments(args);

			return f;
		}

	}

	private MyDialogFragmentListener mCallbacks;

	/**
	 * For a button press, which is the DialogInterface button constant; for a list tap, it is the
	 * item index. isChecked carries a real state only for multi-choice taps and is false for every
	 * other click.
	 */
	public static interface MyDialogFragmentListener {

		void onMyDialogClicked(String tag, Bundle params, int which,
				boolean isChecked);

		void onMyDialogCancelled(String tag, Bundle params);

	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// The callback is resolved each time the dialog is created. The no-op fallback lets the
		// handlers below call mCallbacks without a null check.
		if ((getTargetFragment() != null)
				&& (getTargetFragment() instanceof MyDialogFragmentListener)) {
			mCallbacks = (MyDialogFragmentListener) getTargetFragment();
		} else if (getActivity() instanceof MyDialogFragmentListener) {
			mCallbacks = (MyDialogFragmentListener) getActivity();
		} else {
			mCallbacks = new MyDialogFragmentListener() {
				@Override
				public void onMyDialogClicked(String tag, Bundle params,
						int which, boolean isChecked) {

				}

				@Override
				public void onMyDialogCancelled(String tag, Bundle params) {

				}
			};
		}
		DialogInterface.OnMultiChoiceClickListener multiChoiceListener = new DialogInterface.OnMultiChoiceClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which,
					boolean isChecked) {
				// params is read from the arguments on every click, so it is null when the builder
				// received no setParams call.
				mCallbacks.onMyDialogClicked(getTag(),
						getArguments().getBundle("params"), which, isChecked);
			}

		};
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				mCallbacks.onMyDialogClicked(getTag(),
						getArguments().getBundle("params"), which, false);
			}

		};
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		Bundle args = getArguments();
		if (args.containsKey("icon")) {
			builder.setIcon(args.getInt("icon"));
		}
		if (args.containsKey("title_id")) {
			builder.setTitle(args.getInt("title_id"));
		} else if (args.containsKey("title")) {
			builder.setTitle(args.getString("title"));
		}
		if (args.containsKey("message_id")) {
			builder.setMessage(args.getInt("message_id"));
		} else if (args.containsKey("message")) {
			builder.setMessage(args.getString("message"));
		}
		if (args.containsKey("positive_text_id")) {
			builder.setPositiveButton(args.getInt("positive_text_id"), listener);
		} else if (args.containsKey("positive_text")) {
			builder.setPositiveButton(args.getString("positive_text"), listener);
		}
		if (args.containsKey("negative_text_id")) {
			builder.setNegativeButton(args.getInt("negative_text_id"), listener);
		} else if (args.containsKey("negative_text")) {
			builder.setNegativeButton(args.getString("negative_text"), listener);
		}
		if (args.containsKey("neutral_text_id")) {
			builder.setNeutralButton(args.getInt("neutral_text_id"), listener);
		} else if (args.containsKey("neutral_text")) {
			builder.setNeutralButton(args.getString("neutral_text"), listener);
		}
		// The list type is chosen in this order: multi-choice if checked_items exists, then
		// single-choice if checked_item exists, then items by resource ID, then a plain string
		// array.
		if (args.containsKey("checked_items")) {
			builder.setMultiChoiceItems(args.getStringArray("items"),
					args.getBooleanArray("checked_items"), multiChoiceListener);
		} else if (args.containsKey("checked_item")) {
			builder.setSingleChoiceItems(args.getStringArray("items"),
					args.getInt("checked_item"), listener);
		} else if (args.containsKey("items_id")) {
			builder.setItems(args.getInt("items_id"), listener);
		} else if (args.containsKey("items")) {
			builder.setItems(args.getStringArray("items"), listener);
		}
		return builder.create();
	}

	/**
	 * A back press or an outside touch can cancel the dialog only when the builder set it
	 * cancelable. Button presses go through onMyDialogClicked instead.
	 */
	@Override
	public void onCancel(DialogInterface dialog) {
		mCallbacks
				.onMyDialogCancelled(getTag(), getArguments().getBundle("params"));
	}

}
