package com.fennolor.unisdk;

public final class R {
	public static final class string {
		public static final int permission_gosettings_notice = 0x7f05008a;
		public static final int permission_btn_gosettings = 0x7f05008d;
		public static final int permission_btn_next = 0x7f05008c;
		public static final int permission_title = 0x7f05008b;
		public static final int permission_notice = 0x7f050088;
		public static final int permission_refuse_notice = 0x7f050089;
		public static final int permission_btn_cancel = 0x7f05008e;
	}	
}
