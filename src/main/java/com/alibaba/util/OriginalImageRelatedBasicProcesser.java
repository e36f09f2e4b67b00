/*
 * Rewrites an image URL for the resolution a viewer asks for, and reads a URL back to tell whether
 * it asks for the original. It does this by adding, flipping or moving the YWShowOriginal and
 * YWOriginalImage markers and the quality suffixes. getURLByShowImageResolutionType takes one path
 * for URLs that CDNUtil.isCDNUrl accepts and another for all other http URLs.
 * isURLAndMeansWantToShowOriginal checks for the same markers and suffixes. The class extends the
 * protocol processer, so that class's static helpers can also be called through this one.
 */
package com.alibaba.util;

import android.text.TextUtils;

import com.alibaba.mobileim.channel.YWEnum;
import com.alibaba.mobileim.channel.util.CDNUtil;

import java.io.File;

public class OriginalImageRelatedBasicProcesser extends  OriginalImageRelatedProtocolProcesser {

	public static String getURLByShowImageResolutionType(YWEnum.ShowImageResolutionType showImageResolutionType, String mContent,String mPreviewUrl) {
		if(showImageResolutionType == YWEnum.ShowImageResolutionType.BIG_IMAGE){
			
			if( mContent!=null && mContent.startsWith("http") && !CDNUtil.isCDNUrl(mContent) && mContent.contains("YWOriginalImage") ){	//需要看大图,非CDN url
				
				if ( mContent.contains("YWShowOriginal") ) {
					// Only the exact "=1" pair is replaced, so a URL that already carries
					// YWShowOriginal=0 stays as it is.
					mContent = mContent.replace("YWShowOriginal=1", "YWShowOriginal=0");
				} else {
					StringBuilder stringBuilder =  new StringBuilder(mContent);
					// The marker joins an existing query with '&', or starts a new one with '?'.
					if ( !mContent.contains("?") ) {
						stringBuilder.append("?");
					} else {
						stringBuilder.append("&");
					}
					stringBuilder.append("YWShowOriginal=0");
					mContent = stringBuilder.toString();
				}
				
			} else if ( mContent!=null && mContent.startsWith("http") && CDNUtil.isCDNUrl(mContent) && !mContent.contains("_Q30.jpg") && mContent.contains(".jpg")) {	//需要看大图,CDN url
					
				if ( mContent.contains("?YWOriginalImage=1") ) {
					mContent = new StringBuilder(mContent.replace("?YWOriginalImage=1", "").replace("?YWOriginalImage=0", "").replace(".jpg", ".jpg_Q30g.jpg?YWOriginalImage=1")).toString();
				} else if ( mContent.contains("?YWOriginalImage=0") ) {
					mContent = new StringBuilder(mContent.replace("?YWOriginalImage=1", "").replace("?YWOriginalImage=0", "").replace(".jpg", ".jpg_Q30g.jpg?YWOriginalImage=0")).toString();
				} else if ( mContent.contains("&YWOriginalImage=1") ) {
					// In the '&' forms the marker is removed from where it was and added back with
					// '?' directly after the suffix.
					mContent = new StringBuilder(mContent.replace("&YWOriginalImage=1", "").replace("&YWOriginalImage=0", "").replace(".jpg", ".jpg_Q30g.jpg?YWOriginalImage=1")).toString();
				} else if ( mContent.contains("&YWOriginalImage=0") ) {
					mContent = new StringBuilder(mContent.replace("&YWOriginalImage=1", "").replace("&YWOriginalImage=0", "").replace(".jpg", ".jpg_Q30g.jpg?YWOriginalImage=0")).toString();
				} 
				
			} 
			
		} else if ( showImageResolutionType == YWEnum.ShowImageResolutionType.THUMNAIL_IMAGE ) {
			
			mContent = mPreviewUrl;
			
		} else if (showImageResolutionType == YWEnum.ShowImageResolutionType.ORIGINAL_IMAGE ) {
		
			// The original-image paths all require YWOriginalImage=1 to be present.
			if( mContent!=null && mContent.startsWith("http") && !CDNUtil.isCDNUrl(mContent) && mContent.contains("YWOriginalImage=1") ){	//需要看原图,非CDN url
				
				if ( mContent.contains("YWShowOriginal") ) {
					mContent = mContent.replace("YWShowOriginal=0", "YWShowOriginal=1");
				} else {
					// The marker is appended with '&' and no '?' check is made, since the guard
					// has already found YWOriginalImage=1 in the URL.
					mContent = new StringBuilder(mContent).append("&YWShowOriginal=1").toString();
				}
				
			} else if ( mContent!=null && mContent.startsWith("http") && mContent.contains(".gif") && mContent.contains("YWShowOriginal=1") ){ 
				// gif原图地址保持不变
			} else if ( mContent!=null && mContent.startsWith("http") && CDNUtil.isCDNUrl(mContent) && mContent.contains("YWOriginalImage=1") ) {	//需要看原图,CDN url
				
				if ( mContent.contains("?YWOriginalImage=1") ) {
					mContent = new StringBuilder(mContent.replace("_Q30g.jpg", "").replace("?YWOriginalImage=1", "").replace(".jpg", ".jpg_g.jpg?YWOriginalImage=1")).toString();
				} else {
					mContent = new StringBuilder(mContent.replace("_Q30g.jpg", "").replace(".jpg", ".jpg_g.jpg?YWOriginalImage=1")).toString();
				} 
				
			}
			
 		} else {
 			mContent = null;
		}
		
		return mContent;
	}
	
	/**
	 * Returns true if the URL has YWShowOriginal=1, or if it is a CDN URL with none of the
	 * _q50/_Q50/_q30/_Q30/_q75/_Q75 markers. A null URL or any other non-CDN URL gives false. A
	 * big-image CDN URL built above contains "_Q30g", so it reads as false.
	 */
	public static boolean isURLAndMeansWantToShowOriginal(String url) {
		
		if ( url==null ) {
			return false;
		}
		
		if ( url.contains("YWShowOriginal=1") ) {
			return true;
		} else {
			if ( CDNUtil.isCDNUrl(url) ) {
				if ( !url.contains("_q50") && !url.contains("_Q50") && !url.contains("_q30") && !url.contains("_Q30") && !url.contains("_q75") && !url.contains("_Q75") ) {
					return true;
				} else {
					return false;
				}
			} else {
				return false;
			}
		}
	
	}
	
	/**
	 * 判断文件是否存在
	 * 
	 * @param path
	 *            文件路径
	 * @return 存在or不存在
	 */
	public static boolean isFileExist(String path) {
		// A null or empty path gives false, and any exception raised while checking the File is
		// also reported as absent.
		try {
			if (!TextUtils.isEmpty(path)) {
				File f = new File(path);
				if (f.exists()) {
					return true;
				}
			}
			return false;
		} catch (Exception e) {
			return false;
		}
	}

}
