/*
 * Resolves resource ids, strings and styleable int arrays by name through YWChannel's resources
 * rather than a caller's Context. Id lookups delegate to YWChannel.getIdByName, while the
 * styleable array lookup first reflects over the R$styleable class of YWChannel's resources
 * package.
 */
package com.alibaba.mobileim.utility;

import android.content.Context;

import com.alibaba.mobileim.YWChannel;

import java.lang.reflect.Field;

public class ResourceLoader {
	private final static String TAG = "ResourceLoader";
	
	public static int getIdByName(Context context, String className,
			String resName) {
		// The Context argument is not used, so the result depends only on YWChannel's resources.
		return YWChannel.getIdByName(className, resName);
}
	public static int getIdByName(String className, String resName) {
		return YWChannel.getIdByName(className, resName);
	}

	/**
	 * 按名称获取字符串资源
	 * 
	 * @param resName
	 *            res的名称
	 * @return 字符串
	 */
	public static String getStringByName(String resName) {
		return YWChannel.getResources().getString(YWChannel.getIdByName("string", resName));
	}

	public static int getDrawableIdByName(String name) {
		return YWChannel.getIdByName("drawable", name);
	}

	/**
	 * 获取资源文件中言明的的IntArray类型资源
	 * 
	 * @param context
	 * @param declareStyleableIntArrayResName
	 * @return
	 */
	public static final int[] getResourceDeclareStyleableIntArray(
			Context context, String declareStyleableIntArrayResName) {
		int[] resourceIntArray = null;
		try {
			// Reflection reads the public static int[] field with the matching name; if no field
			// matches, the method returns null without reaching the fallback.
			Class<?> clazz = Class.forName(YWChannel.getResourcesPackageName() + ".R$styleable");
			Field[] fields = clazz.getFields();
			for (Field field : fields) {
				if (field.getName().equals(declareStyleableIntArrayResName)) {
					resourceIntArray = (int[]) field.get(null);
					break;
				}
			}
		} catch (Exception e) {
			// The fallback runs only when reflection throws, for example when the class is
			// missing; an id of 0 leaves the result null.
			int resId = getIdByName("styleable", declareStyleableIntArrayResName);
			if (resId != 0) {
				resourceIntArray = YWChannel.getResources().getIntArray(resId);
			}
		}
		return resourceIntArray;
	}
}
