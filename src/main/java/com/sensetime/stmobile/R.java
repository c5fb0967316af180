package com.sensetime.stmobile;

public final class R {
	private R() {}

	/**
	 * res/drawable
	 */
	public static final class drawable {
		private drawable() {}
		public static final int ic_launcher = 2131231756;

	}
	/**
	 * res/string
	 */
	public static final class string {
		private string() {}
		public static final int app_name = 2131820607;

	}
	/**
	 * res/style
	 */
	public static final class style {
		private style() {}
		public static final int AppBaseTheme = 2131886095;
		public static final int AppTheme = 2131886096;

	}
}
