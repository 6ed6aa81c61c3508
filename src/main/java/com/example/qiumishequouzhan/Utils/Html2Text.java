package com.example.qiumishequouzhan.Utils;

public class Html2Text {

	/** The text of html: script and style blocks and every tag removed; entities stay. */
	public static String Html2Text(String html) {
		return html.replaceAll("(?is)<(script|style)\\b.*?</\\1\\s*>", "")
				.replaceAll("(?s)<[^>]*>", "");
	}
}
