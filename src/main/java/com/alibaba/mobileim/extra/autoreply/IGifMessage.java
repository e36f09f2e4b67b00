/*
 * Groups constants for GIF emoticons: a base location, three arrays of GIF file names and one
 * array of hexadecimal keys. The arrays differ in length, so an index valid in one is not valid in
 * all. The array references are final, but their elements can still be reassigned by any caller.
 */
package com.alibaba.mobileim.extra.autoreply;

/**
 * gif消息类
 */
public interface IGifMessage {
	/**
	 * Ends with a slash, so a bare file name from the arrays below can be appended directly.
	 */
	public static final String GIFDOMAIN = "http://download.cdn.example/client/gif/";

	/**
	 * Twenty names, 002.gif through 021.gif, with no 001.gif.
	 */
	public final static String[] NEW_GIF_PATHS = { "002.gif", "003.gif",
			"004.gif", "005.gif", "006.gif", "007.gif", "008.gif", "009.gif",
			"010.gif", "011.gif", "012.gif", "013.gif", "014.gif", "015.gif",
			"016.gif", "017.gif", "018.gif", "019.gif", "020.gif", "021.gif" };

	/**
	 * Twenty-one file names, so index 20 exists here but not in NEW_GIF_PATHS or GIF_PC_MD5_KEY.
	 */
	public final static String[] GIF_SHORT_CUTS = {
			"T1H_u4XhhrXXXXXXXX.gif",
			"T19FW5XjRlXXXXXXXX.gif",
			"T19t55XaXcXXXXXXXX.gif",
			"T1eU54Xa0oXXXXXXXX.gif",
			"T1jdu5XhxdXXXXXXXX.gif",
			"T1ST14XiXqXXXXXXXX.gif",
			"T1Dta5XgVeXXXXXXXX.gif",
			"T1wUq4XjNpXXXXXXXX.gif",
			"T1Xc55XnpeXXXXXXXX.gif",
			"T1XDO4Xo4qXXXXXXXX.gif",
			"T1pcu5XcpgXXXXXXXX.gif",
			"T1S9q4XhltXXXXXXXX.gif",
			"T11YG5XlVhXXXXXXXX.gif",
			"T12mi4XkFtXXXXXXXX.gif",
			"T1p994XchsXXXXXXXX.gif",
			"T1SX15XhllXXXXXXXX.gif",
			"T1zJ55XaVcXXXXXXXX.gif",
			"T1bU94XX0nXXXXXXXX.gif",
			"T1VaO5XkVjXXXXXXXX.gif",
			"T1eJq5XkddXXXXXXXX.gif",
			"T1CJe5Xd0eXXXXXXXX.gif"
		};

	/**
	 * Also twenty-one names, matching GIF_SHORT_CUTS in length.
	 */
	public final static String[] GIF_SHORT_CUTS_DAILY = {
		"T1IYpcXh4IXXXXXXXX.gif",
		"T1gbJcXlxXXXXXXXXX.gif",
		"T16HlcXh8KXXXXXXXX.gif",
		"T1aHVcXalbXXXXXXXX.gif",
		"T1UYVcXfFeXXXXXXXX.gif",
		"T1NHlcXdNJXXXXXXXX.gif",
		"T15HlcXdxJXXXXXXXX.gif",
		"T15blcXdxJXXXXXXXX.gif",
		"T1jrpcXddJXXXXXXXX.gif",
		"T1YYlcXdFJXXXXXXXX.gif",
		"T1HrpcXaVIXXXXXXXX.gif",
		"T1FblcXd0JXXXXXXXX.gif",
		"T1xYlcXd8JXXXXXXXX.gif",
		"T1uYpcXdNJXXXXXXXX.gif",
		"T13YpcXflLXXXXXXXX.gif",
		"T16HlcXiXKXXXXXXXX.gif",
		"T1YHJcXeBbXXXXXXXX.gif",
		"T1_HpcXcNIXXXXXXXX.gif",
		"T1AHlcXd4JXXXXXXXX.gif",
		"T18blcXdJJXXXXXXXX.gif",
		"T1SHlcXmlKXXXXXXXX.gif"
	};
	
	/**
	 * Twenty strings of 32 hexadecimal characters, the same count as NEW_GIF_PATHS.
	 */
	public final static String[] GIF_PC_MD5_KEY = {
		"33bd5c9cd7038e2203d6ce6b91179ac3",
		"adb95dbf710753c2dc3709ea24d22b1c",
		"cf8d90b3925fe105b7c534b7afb886bd",
		"a0437f0b83879d5313958882ac744943",
		"1f2ed4c7f96a45849b6f01297bcbd8aa",
		"473aa840fd9fd6c91805df366e91eb23",
		"0cb4709242b2c54e36b1ade23ac22edb",
		"c03e4fe8f08b4ad508e8d73f6db3a040",
		"82a06562fb41763f15731ed243772fee",
		"1c9fa391712bc821b41acbe3b0e3c95c",
		"429c3c36c2aabffaeaecdb9d877a8f85",
		"a348c99a827ec36b881fcfc44557efdc",
		"fa12e9d97be71ea19fa759c1015afc61",
		"f19969c69e5f16f635a12ab693a3502e",
		"5bc9b3382f77da0e8a312118122ebd89",
		"758060f83a6c0aa8e0a574ab7f1c5c8e",
		"c602a2bd9e0dffb3b57163e158a82e49",
		"393939c13a3c7571413c9443fc22ed04",
		"ce50b3fc08e55f47fe3c9a0c6fc0e868",
		"00ba58aa32693fcd49ee4c19325de58d"
	};
}
