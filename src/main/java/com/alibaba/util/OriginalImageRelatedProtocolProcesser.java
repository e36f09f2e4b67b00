/*
 * Carries an image message's resolution choice (BIG_IMAGE or ORIGINAL_IMAGE) between the message,
 * its upload parameters, its JSON ext data and its URL. On send, the type goes into the upload map
 * and the ext data, and the URL gets the YWOriginalImage and YWShowOriginal markers. On receipt or
 * cloud sync, the ext data or the URL sets the type back on the MessageItem.
 * generateImagePreViewUrl then derives the size and a sized thumbnail URL from the width and
 * height query parameters. Most methods act only on the sub types that isOriginalPicRelatedType
 * accepts, and all members are static with no mutable state.
 */
package com.alibaba.util;

import android.graphics.Rect;
import android.text.TextUtils;

import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.YWEnum;
import com.alibaba.mobileim.channel.helper.ImageMsgPacker;
import com.alibaba.mobileim.channel.helper.WXMsgSendHandler;
import com.alibaba.mobileim.channel.message.IImageMsg;
import com.alibaba.mobileim.channel.message.IMsg;
import com.alibaba.mobileim.channel.message.MessageItem;
import com.alibaba.mobileim.channel.util.CDNUtil;
import com.alibaba.mobileim.channel.util.WXUtil;
import com.alibaba.mobileim.channel.util.WxLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OriginalImageRelatedProtocolProcesser {

    /**
     * These are query keys added to preview URLs by generateNewSizeThumnailImageUrl; if either key
     * is already present, nothing is appended.
     */
    private static final String THUMBWIDTH = "thumb_width";
    private static final String THUMBHEIGHT = "thumb_height";

    private static final String TAG = "OriginalImageRelatedProtocolProcesser";
    
    /**
     * Only BIG_IMAGE ("0") and ORIGINAL_IMAGE ("1") add the key; any other type leaves the map
     * untouched.
     */
    public static void uploadFileAddParamIfIsOriginalImage(IImageMsg msg,Map<String,String> map){

        if(msg.getSendImageResolutionType() == YWEnum.SendImageResolutionType.BIG_IMAGE){
            map.put("YWOriginalImage", "0");
        }else if( msg.getSendImageResolutionType() == YWEnum.SendImageResolutionType.ORIGINAL_IMAGE){
            map.put("YWOriginalImage", "1");
        }

    }

    /**
     * Writes the flag as an int plus the fileSize, for related image sub types only. For any other
     * resolution type, fileSize is written without the flag.
     */
    public static void generateExtDataToTagOriginalPicMessage(IMsg msg , JSONObject jsonObject) throws JSONException {
    	
    	if (msg instanceof IImageMsg && isOriginalPicRelatedType(msg) ) {
    		
    		YWEnum.SendImageResolutionType imageResolutionType = ((IImageMsg) msg).getSendImageResolutionType();
    		if (imageResolutionType == YWEnum.SendImageResolutionType.BIG_IMAGE) {
    			jsonObject.put("YWOriginalImage", 0);
        	} else if ( imageResolutionType == YWEnum.SendImageResolutionType.ORIGINAL_IMAGE ) {
        		jsonObject.put("YWOriginalImage", 1);
        	}
        	
        	jsonObject.put("fileSize", ((IImageMsg) msg).getFileSize());
        	
    	}
    	
    }

    /**
     * Sets ORIGINAL_IMAGE when the URL has the marker or the message already says original. Every
     * other related message, including one with no type yet, becomes BIG_IMAGE.
     */
    public static void reworkMessageToSetSendImageResolutionByURL(WXMsgSendHandler.ISendImageMsg msg) {

		if (isOriginalPicRelatedType(msg) ) {
			
			String content = msg.getContent();
			if ( hasOriginalImageAtServerJudgeByURL(content, msg) ) { 
				msg.setSendImageResolutionType(YWEnum.SendImageResolutionType.ORIGINAL_IMAGE);
				WxLog.d(TAG, "@MESSAGE@SEND", "set image type to ORIGINAL_IMAGE");
			} else {
				msg.setSendImageResolutionType(YWEnum.SendImageResolutionType.BIG_IMAGE);
				WxLog.d(TAG, "@MESSAGE@SEND", "set image type to BIG_IMAGE");
			}
			
			
		}
		
	}

    /**
     * ?thumb_width=1000&thumb_height=800
     *
     * @param oldUrl
     * @return
     */
    public static String generateNewSizeThumnailImageUrl(String oldUrl, int width, int height) {


        // A null or empty URL gives "", not null.
        String newURL = "";

        if (!TextUtils.isEmpty(oldUrl)) {
            newURL = oldUrl;

            if (newURL.indexOf('?') == -1) {
                newURL = new StringBuilder(newURL).append("?").toString();
            }

            // If either key is already present, nothing is appended, so sizes set earlier are
            // kept.
            if (!newURL.contains(THUMBWIDTH) && !newURL.contains(THUMBHEIGHT)) {
                newURL = new StringBuilder(newURL).append("&").append(THUMBWIDTH).append("=").append(width).append("&").append(THUMBHEIGHT).append("=").append(height).toString();
            }
        }

        return newURL;

    }

    /**
     * Copies the first message's type onto the target's URL and type, but only when the target URL
     * has no YWOriginalImage marker yet. Content and preview URL are then always copied back to
     * the first message, even when neither branch ran.
     */
    public static void reworkImageMessageBySendImageResolutionType( WXMsgSendHandler.ISendImageMsg hasSendImageResolutionTypeMessage,    WXMsgSendHandler.ISendImageMsg setURLTargetMessage )  {


        if (isOriginalPicRelatedType(setURLTargetMessage) ) {

            if ( hasSendImageResolutionTypeMessage.getSendImageResolutionType() == YWEnum.SendImageResolutionType.BIG_IMAGE && !setURLTargetMessage.getContent().contains("YWOriginalImage")){
                setURLTargetMessage.setContent(reworkURLBasedOnSendImageResolution(setURLTargetMessage,YWEnum.SendImageResolutionType.BIG_IMAGE));
                setURLTargetMessage.setSendImageResolutionType(YWEnum.SendImageResolutionType.BIG_IMAGE);

            }else if( hasSendImageResolutionTypeMessage.getSendImageResolutionType() == YWEnum.SendImageResolutionType.ORIGINAL_IMAGE && !setURLTargetMessage.getContent().contains("YWOriginalImage") ){
                setURLTargetMessage.setContent(reworkURLBasedOnSendImageResolution(setURLTargetMessage,YWEnum.SendImageResolutionType.ORIGINAL_IMAGE));
                setURLTargetMessage.setSendImageResolutionType(YWEnum.SendImageResolutionType.ORIGINAL_IMAGE);
            }


            hasSendImageResolutionTypeMessage.setContent( setURLTargetMessage.getContent() );
            hasSendImageResolutionTypeMessage.setPreviewUrl( setURLTargetMessage.getImagePreUrl() );


        }

    }

    /**
     * Old markers are cleared first, so the new pair replaces them and does not sit beside them.
     * Both types set YWShowOriginal=1 and differ only in YWOriginalImage.
     */
    public static String reworkURLBasedOnSendImageResolution(WXMsgSendHandler.ISendImageMsg subMsg,YWEnum.SendImageResolutionType sendImageResolutionType) {

        if (isOriginalPicRelatedType(subMsg) ){

            if (sendImageResolutionType == YWEnum.SendImageResolutionType.BIG_IMAGE) {
                return WXUtil.appendParam( clearOriginalImageParam(subMsg), "YWOriginalImage=0&YWShowOriginal=1" ).toString();
            } else if (sendImageResolutionType == YWEnum.SendImageResolutionType.ORIGINAL_IMAGE) {
                return WXUtil.appendParam( clearOriginalImageParam(subMsg), "YWOriginalImage=1&YWShowOriginal=1"  ).toString();
            }

        }

        // Unrelated sub types and other resolution types return the content as it is.
        return subMsg.getContent();
    }

    private static String clearOriginalImageParam(WXMsgSendHandler.ISendImageMsg subMsg) {
        String temp = WXUtil.clearUrl(subMsg.getContent());
        // The '&'-prefixed forms are removed first so no stray '&' is left. Then the bare forms
        // are removed (for example, one right after '?'), and finally a trailing '?' is dropped.
        // The patterns have no regex metacharacters, so replaceAll behaves like plain replacement.
        temp = temp.replaceAll("&YWOriginalImage=0","").replaceAll("&YWOriginalImage=1","").replaceAll("&YWShowOriginal=1","").replaceAll("&YWShowOriginal=0","");
        temp = temp.replaceAll("YWOriginalImage=0","").replaceAll("YWOriginalImage=1","").replaceAll("YWShowOriginal=1","").replaceAll("YWShowOriginal=0","");
        temp = WXUtil.removeLastQuestionMark(temp);
        return temp;
    }

    /**
     * Works in three stages: imgSize, then extData, then feedback_info. An exception in either of
     * the first two stages is logged and returns at once, so the later stages are skipped. A null
     * jsonObject fails in the first stage's has() and ends the method there.
     */
    public static void useExtDataToProcessCloudSyncPicMessage(MessageItem subMsg, JSONObject jsonObject) throws JSONException {

    	if ( IMChannel.DEBUG && jsonObject!=null ) {
    		WxLog.d(TAG + "@OriginalPic", "［漫游］ jsonObject： " + jsonObject.toString());
    	}
    	
    	/*
    	 * 处理宽高
    	 * */
    	try {
	    	if ( jsonObject.has("imgSize") ) {
	        	JSONObject imageSizeJson = jsonObject.getJSONObject("imgSize");
	        	
	        	// getInt throws when "w" or "h" is missing or is not a number, which skips all
	        	// later stages.
	        	int width = imageSizeJson.getInt("w");
	        	int height = imageSizeJson.getInt("h");
	        	
	        	if ( IMChannel.DEBUG ) {
	    			WxLog.d(TAG + "@OriginalPic", "漫游，带下来imgWidth = " + width + " , imgHeight = " + height );
	    		}
	        	
	        	if ( subMsg!=null ) {
	        		
	        		subMsg.setWidth(width);
	        		subMsg.setHeight(height);
	        		
	        		if ( IMChannel.DEBUG ) {
	        			WxLog.d(TAG + "@OriginalPic", "设置给MessageItem@" + subMsg.hashCode());
	        		}
	        		
	        	}
	        	
	    	}
    	} catch (Exception e) {
    		WxLog.e("WxException", e.getMessage(), e);
    		return;
    	}
    	

    	/* 处理图片原图标志 */
    	JSONObject extData;
        try {  
        	if ( jsonObject.has("extData") ) {
        		
        		// extData may arrive as a nested object or as a string holding JSON. An unparsable
        		// string ends the method without logging.
        		try {
					extData = jsonObject.getJSONObject("extData");
				} catch (JSONException e) {
					try {
						extData = new JSONObject( jsonObject.getString("extData"));
					} catch (Exception e1) {
						return;
					}
				} 
	    		
	    		if ( extData.has("YWOriginalImage") ) {
	    			int YWOriginalImage = extData.getInt("YWOriginalImage");
	    			
	    			if ( subMsg!=null ) {
	    				
	    				// Values other than 0 and 1 leave both the type and the content untouched.
	    				if ( YWOriginalImage==0) {
	    					
	    					subMsg.setSendImageResolutionType(YWEnum.SendImageResolutionType.BIG_IMAGE);
	    					if ( subMsg.getContent()!=null ) {
	    						// The URL is rewritten only after the type is set, and the markers
	    						// are normalized to match the synced flag.
	    						subMsg.setContent(OriginalImageRelatedBasicProcesser.reworkURLBasedOnSendImageResolution(subMsg,YWEnum.SendImageResolutionType.BIG_IMAGE));
	    					}
	    					
	    				} else if (YWOriginalImage==1) {
	    					
	    					subMsg.setSendImageResolutionType(YWEnum.SendImageResolutionType.ORIGINAL_IMAGE);
	    					if ( subMsg.getContent()!=null ) {
	    						subMsg.setContent(OriginalImageRelatedBasicProcesser.reworkURLBasedOnSendImageResolution(subMsg,YWEnum.SendImageResolutionType.ORIGINAL_IMAGE));
	    					}
	    					
	    				}
	
	    			}
	
	    		} 
	    		
	    		if ( extData.has("fileSize") ) {
	    			int fileSize = extData.getInt("fileSize");
	    			
	    			if ( subMsg!=null ) {
	    				
	    				subMsg.setFileSize(fileSize);
	    				
	    			}
	    		}
	     		
        	}
		} catch (Exception e) {
			WxLog.e("WxException", e.getMessage(), e);
			return;
		}
		
		try {
			if (jsonObject.has("feedback_info")) {
				String feedback_info = jsonObject.optString("feedback_info");
				// The value is stored as a string in the message's ext-info map; the map is
				// created and attached if absent, so the entry persists on the message.
				Map<String, String> msgExInfo = subMsg.getMsgExInfo();
				if (msgExInfo == null) {
					msgExInfo = new HashMap<String, String>();
					subMsg.setMsgExInfo(msgExInfo);
				}
				msgExInfo.put("feedback_info", feedback_info);
			}
		} catch (Exception e) {
			WxLog.e("WxException", e.getMessage(), e);
		}
    	
    }

    /**
     * Returns true whenever the key is present, even if the value is neither 0 nor 1 (then the
     * type is left unchanged). Otherwise the passed-in reworked value is returned as it is.
     */
    public static boolean isReworkedOriginalPicMessageByExtData(MessageItem msgItem, boolean reworked, JSONObject cliExtDataJsonObject) {
        if( cliExtDataJsonObject.has("YWOriginalImage") ){

            int hasOriginalImage = cliExtDataJsonObject.optInt("YWOriginalImage");
            if( hasOriginalImage == 0 ){
                msgItem.setSendImageResolutionType(YWEnum.SendImageResolutionType.BIG_IMAGE);

            }else if( hasOriginalImage == 1 ){
                msgItem.setSendImageResolutionType(YWEnum.SendImageResolutionType.ORIGINAL_IMAGE);
            }

            reworked = true;

        }
        return reworked;
    }


    /**
     * The type is taken from the URL first; then the size and preview are built from content.
     */
    public static void reworkImageMessageItem(MessageItem msgItem,String content, boolean needCrop) {

        generateImageResolutionType(msgItem);
        generateImagePreViewUrl(msgItem,content, needCrop);

        
    }

    /**
     * "=1" is checked first, so a URL that contains both markers counts as original. Null or empty
     * content leaves the type alone.
     */
    public static void generateImageResolutionType(MessageItem msgItem) {
        if(msgItem!=null && !TextUtils.isEmpty(msgItem.getContent()) && msgItem.getContent().contains("YWOriginalImage=1") ){
            msgItem.setSendImageResolutionType(YWEnum.SendImageResolutionType.ORIGINAL_IMAGE);
        }else  if(msgItem!=null && !TextUtils.isEmpty(msgItem.getContent()) && msgItem.getContent().contains("YWOriginalImage=0") ){
            msgItem.setSendImageResolutionType(YWEnum.SendImageResolutionType.BIG_IMAGE);
        }
    }

    public static void generateImagePreViewUrl(MessageItem message,String content,boolean needCrop) {

        ImageMsgPacker imageService = new ImageMsgPacker(IMChannel.getApplication());
        WxLog.d(TAG,"generateImagePreViewUrl "+imageService );

        if (imageService != null) {
            Rect rect = null;
            //生成图片原始的宽和高
            rect = generateImageSize(content);
            //获得图片缩略图的宽和高
            Rect rectPre = imageService.getPreImageSize(rect);
            //生成图片的原始大小的宽和高
            message.setWidth(rect.width());
            message.setHeight(rect.height());
            // Starts from the message's existing preview URL, which the download-endpoint case
            // below may replace.
            String imagePreUrl = WXUtil.checkHttpUrl(message.getImagePreUrl());

            /**
             * 若有，则覆盖IMagePreUrl
             */
            if (content.startsWith("http") && content.contains("mobileimweb/fileupload/downloadPriFile.do")) {
                // For this endpoint the preview comes from content itself: the path is swapped to
                // the thumbnail endpoint and the markers are dropped. Only the '&'-prefixed forms
                // are removed.
                imagePreUrl = content.replace("downloadPriFile.do", "getThumbnail.do").replace("&YWOriginalImage=0","").replace("&YWOriginalImage=1","").replace("&YWShowOriginal=1","").replace("&YWShowOriginal=0","");

            }
            /**
             * 裁剪后重新生成图片预览的地址
             */
            if (needCrop && !TextUtils.isEmpty(imagePreUrl)) {
                // Cropping uses the preview size the packer computed from the original size.
                imagePreUrl = cropAndReworkImagePreUrl(imagePreUrl, rectPre.width(), rectPre.height());
            }
            // Thumb size parameters are added after any crop. An empty preview URL yields "".
            message.setPreviewUrl(generateNewSizeThumnailImageUrl(imagePreUrl, rectPre.width(), rectPre.height()));

        }
    }
    /**
     * 对图片预览的地址裁剪,前提是CDN裁剪
     *
     * @param srcImagePreUrl
     * @return
     */
    public static String reworkImageThumnailUrl(String srcImagePreUrl) {
        // A new packer is built on each call to read the default preview size.
        ImageMsgPacker packer = new ImageMsgPacker(IMChannel.getApplication());
        int widthPix = packer.getDefaultWidth();
        int heightPix = packer.getDefaultHeight();
        return cropAndReworkImagePreUrl(srcImagePreUrl,widthPix, heightPix);
    }

    /**
     * 对图片预览的地址裁剪,前提是CDN裁剪
     *
     * @param srcImagePreUrl
     * @return
     */
    public static String reworkGifThumnailUrl(String srcImagePreUrl) {
        ImageMsgPacker packer = new ImageMsgPacker(IMChannel.getApplication());
        int widthPix = packer.getDefaultGifWidth();
        int heightPix = packer.getDefaultGifHeight();
        return cropAndReworkImagePreUrl(srcImagePreUrl,widthPix, heightPix);
    }

    public static String cropAndReworkImagePreUrl(String imagePreUrl, int defaultWidth, int defaultHeight) {
        // Only non-empty CDN URLs that are not GIFs get the CDN thumbnail size; any other URL is
        // returned after clearUrl alone.
        String cleanUrl= WXUtil.clearUrl(imagePreUrl);
        if (!TextUtils.isEmpty(cleanUrl)) {
            //CDN地址且非gif时裁剪
            if (CDNUtil.isCDNUrl(cleanUrl) && !WXUtil.isGif(cleanUrl)) {
                cleanUrl = WXUtil.addThumbnailForCDN(cleanUrl,defaultWidth, defaultHeight);

            }
        }
        return cleanUrl;
    }

    public static Rect generateImageSize(String content) {
        Rect rect = new Rect(0, 0, -1, -1);
        if (!TextUtils.isEmpty(content)) {
            String[] tempStrs = content.split("\\?");

            if (tempStrs != null && tempStrs.length == 2) {
                String params = tempStrs[1];
                if (params != null) {
                    tempStrs = params.split("&");
                    if (tempStrs != null && tempStrs.length > 0) {
                        int length = tempStrs.length;
                        for (int i = 0; i < length; i++) {
                            params = tempStrs[i];
                            if (params != null) {
                                String[] tempParams = params.split("=");
                                if (tempParams != null && tempParams.length == 2) {
                                    if (tempParams[0].equals("width") && TextUtils.isDigitsOnly(tempParams[1])) {
                                        rect.right = Integer.parseInt(tempParams[1]);
                                    } else if (tempParams[0].equals("height") && TextUtils.isDigitsOnly(tempParams[1])) {
                                        rect.bottom = Integer.parseInt(tempParams[1]);
                                    }
                                }
                            }
                        }
                    }
                }


            }
        }
        return rect;
    }

    public static boolean isOriginalPicRelatedType(IMsg subMsg) {
        // Only sub types 1, 6 and 7 take part in the original-image handling.
        return subMsg.getSubType() == 1 || subMsg.getSubType() == 6 || subMsg.getSubType() == 7;
    }
    
    /**
     * True when the URL has the original marker or the message's type is already ORIGINAL_IMAGE; a
     * null message relies on the URL alone.
     */
    public static boolean hasOriginalImageAtServerJudgeByURL(String mContent,  IImageMsg mIImageMsg ) {
    	
        return (mContent != null && mContent.startsWith("http") && mContent.contains("YWOriginalImage=1"))   //原图url结构
        || (mIImageMsg!=null && mIImageMsg.getSendImageResolutionType() == YWEnum.SendImageResolutionType.ORIGINAL_IMAGE) ; 
        
    }
    
}
