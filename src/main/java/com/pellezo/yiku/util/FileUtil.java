package com.pellezo.yiku.util;

import java.io.File;
import java.math.BigDecimal;

/**
 * 文件工具,计算缓存大小
 */
public class FileUtil {

	// 文件夹大小(字节)
	public static long getFolderSize(File file) {
		long size = 0;
		File[] files = file.listFiles();
		if (files == null) {
			return file.isFile() ? file.length() : 0;
		}
		for (File f : files) {
			size += getFolderSize(f);
		}
		return size;
	}

	// 格式化大小 B KB MB GB
	public static String getFormatSize(double size) {
		if (size < 1024) {
			return (long) size + "B";
		}
		String[] units = { "KB", "MB", "GB" };
		int i = 0;
		size = size / 1024;
		while (size >= 1024 && i < units.length - 1) {
			size = size / 1024;
			i++;
		}
		return new BigDecimal(size).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + units[i];
	}
}
