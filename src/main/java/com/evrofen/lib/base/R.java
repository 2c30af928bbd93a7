package com.evrofen.lib.base;

public final class R {
	public static final class id {
		public static final int loOverlay = 0x7f080026;
		public static final int txtProgressTitle = 0x7f080027;
		public static final int txtProgressMsg = 0x7f080028;
		public static final int pgbProgress = 0x7f080029;
		public static final int pgbCircle = 0x7f08002a;
		public static final int listOverlay = 0x7f08002b;
		public static final int btnProgressCancel = 0x7f08002c;
		public static final int btnProgressOK = 0x7f08002d;
	}
	
	public static final class layout {
		public static final int overlayer = 0x7f030001;
		public static final int overlayer_list_item = 0x7f030002;
	}
	
	public static final class style {
		public static final int OverlayBtnStyle = 0x7f050005;
	}
	
	public static final class drawable {
		public static final int btn_frame_white_blue_selector = 0x7f020003;
	}
}
