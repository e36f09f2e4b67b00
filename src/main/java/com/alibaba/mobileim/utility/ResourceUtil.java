/*
 * Maps a resource type and name pair to an id in the Context's own package through
 * Resources.getIdentifier. Both core lookups return 0 for a missing name, but throw a
 * RuntimeException when IMChannel.DEBUG is set, so a missing resource fails at once in debug runs.
 * The typed helpers each only fix the type string, such as "layout" or "drawable", and
 * getRealColorByName goes one step further, turning a color id into its color value.
 */
package com.alibaba.mobileim.utility;

import android.content.Context;

import com.alibaba.mobileim.channel.IMChannel;

public class ResourceUtil {
    /**
     * 从资源文件中取得指定类型和名称的id
     *
     * @param context 应用上下文
     * @param type    资源类型
     * @param name    资源名称
     * @return id
     */
    public static int getResourseIdByName(Context context, String type,
                                           String name) {
        // getIdentifier returns 0 when nothing matches, so 0 is the not-found signal handed back
        // to callers outside debug runs.
        int id = context.getResources().getIdentifier(name, type,
                context.getPackageName());
        // For example, type "layout" with a name absent from the package gives 0, which throws
        // only when debug is on and is returned otherwise.
        if(id == 0){
            if(IMChannel.DEBUG)
                throw new RuntimeException("res:"+type+" "+name+" not found,put check the res folder");
        }
        return id;
    }
    
    public static int getResourseIdByName(Context context, String type,
            String name, int defaultId) {
    	// Unlike the three-argument form, a null context returns 0 here instead of failing on
    	// context.getResources().
    	if (context == null) {
    		return 0;
    	}
			int id = context.getResources().getIdentifier(name, type,
          context.getPackageName());
			if (id == 0) {
				if (IMChannel.DEBUG)
					throw new RuntimeException("res:" + type + " " + name + " not found,put check the res folder");
			}
			return id;

	}
   
    /**
     * Each overload taking defaultId goes through the null-checked lookup, so a null context gives
     * 0.
     */
    public static int getIdByName(Context context, String name, int defaultId) {
    	return getResourseIdByName(context, "id", name, defaultId);
    }
    public static int getAnimByName(Context context, String name, int defaultId) {
    	return getResourseIdByName(context, "anim", name, defaultId);
    }
    public static int getColorByName(Context context, String name, int defaultId) {
    	return getResourseIdByName(context, "color", name, defaultId);
    }
    public static int getLayoutIdByName(Context context, String name, int defaultId) {
    	return getResourseIdByName(context, "layout", name, defaultId);
    }
    public static int getRawIdByName(Context context, String name, int defaultId) {
    	return getResourseIdByName(context, "raw", name, defaultId);
    }
    public static int getStyleableIdByName(Context context, String name, int defaultId) {
    	return getResourseIdByName(context, "styleable", name, defaultId);
    }
    public static int getStringIdByName(Context context, String name, int defaultId) {
    	return getResourseIdByName(context, "string", name, defaultId);
    }
    public static int getDrawableIdByName(Context context, String name, int defaultId) {
    	return getResourseIdByName(context, "drawable", name, defaultId);
    }
    
    /**
     * These overloads use the lookup without a null check, so callers must pass a non-null
     * context.
     */
    public static int getIdByName(Context context, String name) {
    	return getResourseIdByName(context, "id", name);
    }
    public static int getAnimByName(Context context, String name) {
    	return getResourseIdByName(context, "anim", name);
    }
    public static int getColorByName(Context context, String name) {
    	return getResourseIdByName(context, "color", name);
    }
    public static int getRealColorByName(Context context, String name) {
   	    // Outside debug runs, a missing color name yields id 0, and getColor then raises
   	    // Resources.NotFoundException rather than returning a value.
   	    return context.getResources().getColor(getColorByName(context, name));
    }  
    public static int getLayoutIdByName(Context context, String name) {
    	return getResourseIdByName(context, "layout", name);
    }
    public static int getRawIdByName(Context context, String name) {
    	return getResourseIdByName(context, "raw", name);
    }
    public static int getStyleableIdByName(Context context, String name) {
    	return getResourseIdByName(context, "styleable", name);
    }
    public static int getStringIdByName(Context context, String name) {
    	return getResourseIdByName(context, "string", name);
    }
    public static int getDrawableIdByName(Context context, String name) {
    	return getResourseIdByName(context, "drawable", name);
    }
    public static int getDimenByName(Context context, String name) {
    	return getResourseIdByName(context, "dimen", name);
    }
    public static int getStyleByName(Context context, String name) {
    	return getResourseIdByName(context, "style", name);
    }
}
