package com.example.qiumishequouzhan.Utils;

import java.nio.charset.StandardCharsets;

public class FileUtils {

	public static String Bytes2String(byte[] data) {
		return new String(data, StandardCharsets.UTF_8);
	}
}
