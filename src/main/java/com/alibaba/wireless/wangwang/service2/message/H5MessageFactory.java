/*
 * Builds outgoing chat Message objects: template card messages for red packet, coupon,
 * free-shipping and offer models, and plain text messages carrying a goods URL. createH5Message
 * joins two JSON pieces, the sender and receiver envelope from getGeneralData and the card body
 * from buildH5CardJson, nests the card under "data" and serialises the whole into the message
 * content. The file also has helpers that pick a cache directory, on external storage or beside
 * the app's internal cache when that storage is not mounted. A background task reads a local
 * image's size, decodes it at a reduced sample size and writes it out as PNG.
 */
package com.alibaba.wireless.wangwang.service2.message;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.mobileim.channel.EgoAccount;
import com.alibaba.mobileim.channel.constant.WXConstant;
import com.alibaba.mobileim.channel.util.WXUtil;
import com.alibaba.mobileim.lib.model.message.Message;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.wangwang.core.WXAliContext;
import com.alibaba.wireless.wangwang.ui2.talking.model.H5CouponModel;
import com.alibaba.wireless.wangwang.ui2.talking.model.H5FreeShipModel;
import com.alibaba.wireless.wangwang.ui2.talking.model.H5Model;
import com.alibaba.wireless.wangwang.ui2.talking.model.H5OffersModel;
import com.alibaba.wireless.wangwang.ui2.talking.model.H5RedPackageModel;
import com.alibaba.wireless.wangwang.util.WXAliUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * h5消息
 */
public class H5MessageFactory {

    /**
     * The subtype marks the message as a template. The card JSON is built first so it can be
     * nested under the envelope's "data" key before both are serialised to one string. For a
     * coupon of type 1 sent to a tribe, the content is {sender, tribeId, version,
     * data:{cardCode:"1688_shopcoupon", cardParams:{...}, appkey}}.
     */
    public static Message createH5Message(String id, H5Model model, boolean isTribe) {

        Message messageModel = new Message();
        messageModel.setSubType(WXConstant.SUB_MSG_TYPE.IM_TEMPLATE);

        JSONObject cardJsonObject = buildH5CardJson(model);

        final JSONObject data = getGeneralData(id, isTribe);
        data.put("data", cardJsonObject);
        messageModel.setContent(data.toJSONString());

        messageModel.setMimeType("qianniu_server");

        return messageModel;
    }

    private static JSONObject getGeneralData(String identifier, boolean isTribe) {
        JSONObject data = new JSONObject();
        data.put("sender", WXAliUtil.getNameWithAliPrefix(WXAliContext.getInstance().getUserId()));
        if (isTribe) {
            // For tribe chats the id may carry a "tribe" prefix, and replace removes every
            // occurrence of that word, so "tribe12345" becomes "12345". Ids that do not start with
            // it are sent unchanged.
            data.put("tribeId", identifier.startsWith("tribe") ? identifier.replace("tribe", "") : identifier);
        } else {
            data.put("receiver", identifier);
        }
        data.put("version", "3.3.0_ANDROID_MYT");
        return data;
    }

    private static JSONObject buildH5CardJson(H5Model model) {
        JSONObject data = new JSONObject();
        // cardCode is chosen by the model's runtime class and, for coupons and offers, by a field
        // value. A model of any other class gets no cardCode at all, only cardParams and appkey.
        if (model instanceof H5RedPackageModel) {
            data.put("cardCode", "1688_cashgift");
        } else if (model instanceof H5CouponModel) {
            H5CouponModel h5CouponModel = (H5CouponModel) model;
            if (1 == h5CouponModel.getType()) {//店铺券
                data.put("cardCode", "1688_shopcoupon");
            } else {//商品券
                data.put("cardCode", "1688_itemcoupon");
            }
        } else if (model instanceof H5FreeShipModel) {
            H5FreeShipModel h5FreeShipModel = (H5FreeShipModel) model;
            data.put("cardCode", "1688_freeshipping");
        } else if (model instanceof H5OffersModel) {
            H5OffersModel h5OffersModel = (H5OffersModel) model;
            // Only an amount of exactly 1 selects the single-item card; 0, 2 or any other value
            // gets the multi-item card.
            if (1 == h5OffersModel.getAmount()) {//优惠一件
                data.put("cardCode", "1688_item");
            } else {//优惠多件
                data.put("cardCode", "1688_items");
            }
        }
        // fastjson turns the model's bean properties into a JSON object, so the card parameters
        // mirror the model's readable fields.
        JSONObject cardParamsJsonObject = (JSONObject) JSONObject.toJSON(model);

        data.put("cardParams", cardParamsJsonObject);
        data.put("appkey", AppUtil.getAppKey());
        return data;
    }

    public static Message createGoodsUrlMessage(String goodsUrl, EgoAccount ego, String id) {
        Message message = new Message();
        message.setMsgId(WXUtil.getUUID());
        message.setContent(goodsUrl);
        message.setAuthorId(WXAliUtil.getNameWithAliPrefix(WXAliContext.getInstance().getUserId()));
        message.setConversationId(id);
        message.setSubType(WXConstant.SUB_MSG_TYPE.IM_TEXT);
        // Server time is in milliseconds and the message time is in seconds, so 12345678 ms
        // becomes 12345 after integer division.
        message.setTime(ego.getServerTime() / 1000);
        return message;
    }


    private static final String APP_PATH = "1688";// 应用下的目录
    private static final String CACHEDIR_NAME = "cache";// 缓存区名称

    private static File getCacheFile(String filename, Context activity) {
        File dir = new File(getCacheDir(activity));
        // mkdirs does nothing when the directory already exists, and the File for the name is
        // returned without the file itself being created.
        dir.mkdirs();
        File f = new File(dir, filename);
        return f;
    }

    private static String getCacheDir(Context activity) {
        String baseDir = android.os.Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + APP_PATH;
        // When external storage is not mounted, the base moves to the parent of the app's internal
        // cache directory, so in both cases the path ends in "/1688/cache".
        if (!android.os.Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED)) {
            baseDir = activity.getCacheDir().getParent() + "/" + APP_PATH;
        }

        File cacheBaseDir = new File(baseDir, CACHEDIR_NAME);
        if (!cacheBaseDir.exists()) {
            cacheBaseDir.mkdirs();
        }
        return cacheBaseDir.getAbsolutePath();
    }


    private static void processBitmap(final Message messageModel) {
        // The read and re-encode run on a new single-thread pool, so decoding does not block the
        // caller's thread.
        ExecutorService pool = Executors.newFixedThreadPool(1);
        pool.submit(new Runnable() {

            @Override
            public void run() {
                String url = messageModel.getImagePreUrl();
                // A URL containing "gif" anywhere, not only as an extension, skips all of the work
                // below.
                if (!url.contains("gif")) {
                    try {

                        int dw = 480;
                        int dh = 800;
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // 首先获取图片的宽高，并不读取到内存中
                        options.inJustDecodeBounds = true;
                        // With inJustDecodeBounds set, this decode returns no bitmap and only
                        // fills outWidth and outHeight.
                        BitmapFactory.decodeFile(url, options);
                        // Each ratio is how many times the image exceeds 480x800, rounded up, and
                        // sampling applies only when both are above 1, using the larger. A
                        // 1920x1080 image gives widthRatio 4 and heightRatio 2, so inSampleSize is
                        // 4; a 400x3000 image gives widthRatio 1, so it is decoded at full size.
                        int heightRatio = (int) Math.ceil(options.outHeight / (float) dh);
                        int widthRatio = (int) Math.ceil(options.outWidth / (float) dw);
                        if (heightRatio > 1 && widthRatio > 1) {
                            if (heightRatio > widthRatio) {
                                options.inSampleSize = heightRatio;
                            } else {
                                options.inSampleSize = widthRatio;
                            }
                        }
                        // 重设标记为false
                        options.inJustDecodeBounds = false;
                        Bitmap bitmap = BitmapFactory.decodeFile(url, options);
                        final int bitmapwidth = bitmap.getWidth();
                        final int bitmapheight = bitmap.getHeight();
                        messageModel.setWidth(bitmapwidth);
                        messageModel.setHeight(bitmapheight);
                        if (bitmap != null) {
                            // The file name is the current millisecond time, and the file comes
                            // from WXAliUtil.getCacheFile rather than this class's own
                            // getCacheFile.
                            File f = WXAliUtil.getCacheFile(String.valueOf(System.currentTimeMillis()) + ".png", AppUtil.getApplication());
                            FileOutputStream fos = new FileOutputStream(f);
                            try {
                                // Android ignores the quality value for the lossless PNG format,
                                // so the 75 has no effect on the output here.
                                final int COMPRESS_QUALITY = 75;// 图片压缩率 [0~100]
                                bitmap.compress(Bitmap.CompressFormat.PNG, COMPRESS_QUALITY, fos);
                            } finally {
                                // Closing in finally releases the file handle even when compress
                                // throws, before the outer catch prints the exception.
                                fos.close();
                            }
                            url = f.getAbsolutePath();
                            bitmap.recycle();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        });

    }
}
