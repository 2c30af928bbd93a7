/*
 * Runs a modal panel laid over a base view. setLayer binds the panel's child views by id and wires
 * their clicks; the chained setters only store settings, and show() applies them to the widgets,
 * makes the panel visible, locks the base layer when it implements IOverlayBlock, disables the
 * action bar home button and can keep the screen on, while hide() reverses these steps. setLayer
 * must run before any method that touches views, because the view fields stay null until then. The
 * update methods change widgets directly, for a panel already on screen.
 */
package com.evrofen.lib.base;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.List;

public class OverlayLayout extends FrameLayout {
	/**
	 * Default backdrop colour: black with alpha 0xCC (204 of 255), so the base layer stays dimly
	 * visible behind the panel.
	 */
	public static final int BG_COLOR = Color.parseColor("#CC000000");
	/**
	 * These values pick which of the circle, the bar or the list updateType shows;
	 * MY_PROGRESS_NONE and any unknown value hide all three.
	 */
	public static final int MY_PROGRESS_NONE = 0;
	public static final int MY_PROGRESS_CIRCLE = 1;
	public static final int MY_PROGRESS_BAR = 2;
	public static final int MY_LIST = 3;

	protected Activity mActivity = null;
	protected ViewGroup	mBaseLayer = null;
	protected LinearLayout mOverlayer = null;
	protected ProgressBar mPrgCircle;
	protected ProgressBar mPrgBar;
	protected ListView mList;
	protected TextView mTxtTitle;
	protected TextView mTxtMsg;
	protected Button mCancelBtn;
	protected Button mOKBtn;
	protected OverlayOkListener mOverlayOkListener = null;
	protected OverlayCancelListener mOverlayCancelListener = null;
	protected OverlayMsgListener mOverlayMsgListener = null;
	protected OverlayListListener mOverlayListListener = null;
	protected int mBgColor;
	protected int mProgressType;
	protected String mTitle;
	protected String mMessage;
	protected String mCancelBtnLabel;
	protected String mOKBtnLabel;
	protected int mMax;
	protected int mStart;
	/**
	 * Passed to the OK, cancel and message listeners so one listener can tell overlays apart; the
	 * list listener gets the row position instead.
	 */
	protected int mScreenId;
	/**
	 * show() and hide() both read this flag, so set it while hidden, or the screen-on flag added
	 * by show() may not be cleared by hide().
	 */
	protected boolean mKeepOnScreen;
	protected boolean mShow;

	/**
	 * A base layer that implements this interface gets lock() from show() and unlock() from
	 * hide(); the check is an instanceof on mBaseLayer.
	 */
	public interface IOverlayBlock {
		void lock();
		void unlock();
	}
	
	public interface OverlayOkListener {
		void onClickOkBtn(int screenId);
	}
	
	public interface OverlayCancelListener {
		void onClickCancelBtn(int screenId);
	}
	
	public interface OverlayMsgListener {
		void onClickMsg(int screenId);
	}
	
	public interface OverlayListListener {
		void onClickList(int num);
	}
	
	public OverlayLayout(Context context) {
		super(context);
	}
	public OverlayLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public void setLayer(Activity activity, ViewGroup baselayout, LinearLayout overlayout) {
		setLayer(activity, baselayout, overlayout, null);
	}
	/**
	 * All child views are looked up by id inside overlayout, so that layout must contain them; if
	 * the message view or a button is absent, findViewById gives null and the listener call throws
	 * NullPointerException. A null bgcolor gives BG_COLOR.
	 */
	public void setLayer(Activity activity, ViewGroup baselayout, LinearLayout overlayout, String bgcolor) {
		mActivity = activity;
		mBaseLayer = baselayout;
		mOverlayer = overlayout;
		mPrgCircle = (ProgressBar)mOverlayer.findViewById(R.id.pgbCircle);
		mPrgBar = (ProgressBar)mOverlayer.findViewById(R.id.pgbProgress);
		mTxtTitle = (TextView)mOverlayer.findViewById(R.id.txtProgressTitle);
		mTxtMsg = (TextView)mOverlayer.findViewById(R.id.txtProgressMsg);
		// Unlike the buttons and list rows, a click on the message reports to its listener without
		// hiding the panel.
		mTxtMsg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mOverlayMsgListener!=null) {
					mOverlayMsgListener.onClickMsg(mScreenId);
				}
			}});
		mList = (ListView)mOverlayer.findViewById(R.id.listOverlay);
		// Picking a row closes the overlay and then reports its position, like the buttons below.
		mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parentview, View view, int position,	long id) {
				hide();
				if (mOverlayListListener!=null) {
					mOverlayListListener.onClickList(position);
				}
			}});
		mCancelBtn = (Button)mOverlayer.findViewById(R.id.btnProgressCancel);
		mCancelBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				hide();
				if (mOverlayCancelListener!=null) {
					mOverlayCancelListener.onClickCancelBtn(mScreenId);
				}
			}});
		mOKBtn = (Button)mOverlayer.findViewById(R.id.btnProgressOK);
		mOKBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				hide();
				if (mOverlayOkListener!=null) {
					mOverlayOkListener.onClickOkBtn(mScreenId);
				}
			}});
		// This must come after mOverlayer is assigned, because setBgColor paints it at once.
		setBgColor(bgcolor);
	}
	
	/**
	 * A null or empty title, message or button label hides its widget here; for example,
	 * setOKBtn("") leaves the OK button gone.
	 */
	public void show() {
		updateType(mProgressType);
		if (TextUtils.isEmpty(mTitle)) {
			mTxtTitle.setVisibility(View.GONE);
		} else {
			mTxtTitle.setText(mTitle);
			mTxtTitle.setVisibility(View.VISIBLE);
		}
		if (TextUtils.isEmpty(mMessage)) {
			mTxtMsg.setVisibility(View.GONE);
		} else {
			mTxtMsg.setText(mMessage);
			mTxtMsg.setVisibility(View.VISIBLE);
		}
		if (TextUtils.isEmpty(mCancelBtnLabel)) {
			mCancelBtn.setVisibility(View.GONE);
		} else {
			mCancelBtn.setText(mCancelBtnLabel);
			mCancelBtn.setVisibility(View.VISIBLE);
		}
		if (TextUtils.isEmpty(mOKBtnLabel)) {
			mOKBtn.setVisibility(View.GONE);
		} else {
			mOKBtn.setText(mOKBtnLabel);
			mOKBtn.setVisibility(View.VISIBLE);
		}
		mOverlayer.setVisibility(View.VISIBLE);
		// mShow is set before invalidateOptionsMenu below, so any code that checks isShow() while
		// the menu is rebuilt already sees true.
		mShow = true;
		if (mBaseLayer instanceof IOverlayBlock) {
			((IOverlayBlock)mBaseLayer).lock();
		}
		// Activity-level changes are skipped when there is no activity or it is finishing.
		if (mActivity!=null && !mActivity.isFinishing()){
			ActionBar actionbar = mActivity.getActionBar();
			if (actionbar!=null) {
				actionbar.setHomeButtonEnabled(false);
			}
			mActivity.invalidateOptionsMenu();
			if (mKeepOnScreen) {
				mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			}
		}
	}
	
	public void hide() {
		mOverlayer.setVisibility(View.GONE);
		if (mBaseLayer instanceof IOverlayBlock) {
			((IOverlayBlock)mBaseLayer).unlock();
		}
		// mShow is cleared before the menu is invalidated, for the same reason as in show().
		mShow = false;
		if (mActivity!=null && !mActivity.isFinishing()){
			ActionBar actionbar = mActivity.getActionBar();
			if (actionbar!=null) {
				actionbar.setHomeButtonEnabled(true);
			}
			mActivity.invalidateOptionsMenu();
			if (mKeepOnScreen) {
				mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			}
		}
	}
	
	/**
	 * Resets settings and listeners to defaults, with max 100 and start 0, and drops the adapter.
	 * The background colour is kept. Visibility is not changed, so call hide() first if the
	 * overlay is showing.
	 */
	public OverlayLayout clear() {
		mOverlayOkListener = null;
		mOverlayCancelListener = null;
		mOverlayMsgListener = null;
		mOverlayListListener = null;
		mScreenId = 0;
		mProgressType = MY_PROGRESS_NONE;
		mTitle = null;
		mMessage = null;
		mCancelBtnLabel = null;
		mOKBtnLabel = null;
		mMax = 100;
		mStart = 0;
		// Unlike the plain setters, clear() pushes max and start to the progress bar immediately.
		mPrgBar.setMax(mMax);
		mPrgBar.setProgress(mStart);
		mList.setAdapter(null);
		mKeepOnScreen = false;
		mShow = false;
		return this;
	}
	
	/**
	 * A colour string that is empty or cannot be parsed falls back to BG_COLOR instead of throwing.
	 */
	public OverlayLayout setBgColor(String bgcolor) {
		try { mBgColor = TextUtils.isEmpty(bgcolor)?BG_COLOR:Color.parseColor(bgcolor);
		} catch (IllegalArgumentException e) {
			mBgColor = BG_COLOR;
		}
		// This setter repaints the panel at once instead of waiting for show().
		mOverlayer.setBackgroundColor(mBgColor);
		return this;
	}
	
	/**
	 * The type is applied immediately but not stored, and show() reapplies mProgressType. For
	 * example, setType(MY_LIST), then updateType(MY_PROGRESS_BAR), then show() brings the list
	 * back.
	 */
	public void updateType(int type) {
		switch (type) {
		case MY_PROGRESS_CIRCLE:
			mPrgBar.setVisibility(View.GONE);
			mList.setVisibility(View.GONE);
			mPrgCircle.setVisibility(View.VISIBLE);
			break;
		case MY_PROGRESS_BAR:
			mPrgCircle.setVisibility(View.GONE);
			mList.setVisibility(View.GONE);
			mPrgBar.setVisibility(View.VISIBLE);
			// The bar range comes from the stored settings: max 200 with start 50 shows the bar a
			// quarter full.
			mPrgBar.setMax(mMax);
			mPrgBar.setProgress(mStart);
			break;
		case MY_LIST:
			mPrgBar.setVisibility(View.GONE);
			mPrgCircle.setVisibility(View.GONE);
			mList.setVisibility(View.VISIBLE);
			break;
		default:
			mPrgCircle.setVisibility(View.GONE);
			mPrgBar.setVisibility(View.GONE);
			mList.setVisibility(View.GONE);
			break;
		}
	}
	
	/**
	 * This writes the bar directly and not mStart, so a later show() in bar mode resets it. For
	 * example, setStart(0), updateProgress(40), then show() displays 0 again.
	 */
	public void updateProgress(int val) {
		mPrgBar.setProgress(val);
	}
	
	public void updateMessage(String msg) {
		// The message is stored so a later show() keeps it. Here only null hides the view; an
		// empty string leaves it visible but blank, while show() would hide it.
		mTxtMsg.setText(mMessage = msg);
		if (msg==null) {
			mTxtMsg.setVisibility(View.GONE);
		} else {
			mTxtMsg.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Labels are stored and then applied with the same empty-hides rule that show() uses.
	 */
	public void updateButtons(String okLabel, String cancelLabel) {
		mOKBtnLabel = okLabel;
		mCancelBtnLabel = cancelLabel;
		if (TextUtils.isEmpty(mCancelBtnLabel)) {
			mCancelBtn.setVisibility(View.GONE);
		} else {
			mCancelBtn.setText(mCancelBtnLabel);
			mCancelBtn.setVisibility(View.VISIBLE);
		}
		if (TextUtils.isEmpty(mOKBtnLabel)) {
			mOKBtn.setVisibility(View.GONE);
		} else {
			mOKBtn.setText(mOKBtnLabel);
			mOKBtn.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * This setter and the ones after it only store values; nothing changes on screen until show(),
	 * except setListStrings, which sets the adapter at once.
	 */
	public OverlayLayout setType(int type) {
		mProgressType = type;
		return this;
	}
	
	public OverlayLayout setTitle(String title) {
		mTitle = title;
		return this;
	}
	
	public OverlayLayout setMessage(String msg) {
		mMessage = msg;
		return this;
	}
	
	public OverlayLayout setCancelBtn(String label) {
		mCancelBtnLabel = label;
		return this;
	}
	
	public OverlayLayout setOKBtn(String label) {
		mOKBtnLabel = label;
		return this;
	}
	
	public OverlayLayout setMax(int max) {
		mMax = max;
		return this;
	}
	
	public OverlayLayout setStart(int start) {
		mStart = start;
		return this;
	}
	
	public OverlayLayout setListStrings(List<String> stringList) {
		// This needs mActivity from setLayer, and each row is built from the overlayer_list_item
		// layout.
		ArrayAdapter<String> listAdaptor = new ArrayAdapter<String>(mActivity, R.layout.overlayer_list_item, stringList);
		mList.setAdapter(listAdaptor);
		return this;
	}

	public OverlayLayout setScreenId(int screenId) {
		mScreenId = screenId;
		return this;
	}
	
	public OverlayLayout setKeepOnScreen(boolean on) {
		mKeepOnScreen = on;
		return this;
	}
	
	public OverlayLayout setOkListener(OverlayOkListener listener) {
		mOverlayOkListener = listener;
		return this;
	}
	
	public OverlayLayout setCancelListener(OverlayCancelListener listener) {
		mOverlayCancelListener = listener;
		return this;
	}
	
	public OverlayLayout setMsgListener(OverlayMsgListener listener) {
		mOverlayMsgListener = listener;
		return this;
	}
	
	public OverlayLayout setListListener(OverlayListListener listener) {
		mOverlayListListener = listener;
		return this;
	}
	
	/**
	 * The result tracks the last show(), hide() or clear(), not the real view visibility: clear()
	 * sets it false without hiding the panel.
	 */
	public boolean isShow() {
		return mShow;
	}
}
