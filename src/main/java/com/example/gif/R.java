package com.example.gif;

public final class R {
	public static final class attr {
		public static final int freezesAnimation = 0x7f010002;
		public static final int gifSource = 0x7f010000;
		public static final int isOpaque = 0x7f010001;
	}
	public static final class id {
		public static final int giv_demo = 0x7f040000;
	}
	public static final class layout {
		public static final int activity_main = 0x7f020000;
	}
	public static final class string {
		public static final int app_name = 0x7f030000;
	}
	public static final class styleable {
		public static final int GifTextureView_gifSource = 0x00000000;
		public static final int GifTextureView_isOpaque = 0x00000001;
		public static final int[] GifTextureView = {
			0x7f010000, 0x7f010001
		};
		public static final int GifView_freezesAnimation = 0x00000000;
		public static final int[] GifView = {
			0x7f010002
		};
	}
}
