/*
 * Holds the description of one image: the path of the full image, an optional preview path, and
 * the full image's width, height and size, all set once by the constructor. The constructor leaves
 * the resolution type null.
 */
package com.alibaba.mobileim.conversation;

import com.alibaba.mobileim.channel.YWEnum;

public class YWImageInfo {
    /**
     * 原图
     */
    String             mFilePath;
    
    /**
     * 可为空，为空则没有预览图
     */
    String             mPreFilePath;
    
    /**
     * 原图宽
     */
    int                mWidth;
    
    /**
     * 原图高
     */
    int                mHeight;

    /**
     * 原图大小
     */
    int                mSize;
    
    YWEnum.SendImageResolutionType mImageResolutionType;
    
    
    public YWImageInfo(String filePath, String preFilePath, int width, int height, int size){
        this.mFilePath = filePath;
        this.mPreFilePath = preFilePath;
        this.mWidth = width;
        this.mHeight = height;
        this.mSize = size;
    }
    
}
