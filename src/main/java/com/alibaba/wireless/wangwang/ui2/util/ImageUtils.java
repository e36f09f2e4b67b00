package com.alibaba.wireless.wangwang.ui2.util;

import android.graphics.BitmapFactory;

import com.alibaba.mobileim.channel.YWEnum;
import com.alibaba.mobileim.lib.model.message.Message;
import com.alibaba.wireless.util.DisplayUtil;

public class ImageUtils {

    /** Longest side of an image bubble, in dp. */
    private static final int MAX_SIDE_DP = 120;

    /** Shortest side of an image bubble, in dp, so that a thin image stays tappable. */
    private static final int MIN_SIDE_DP = 40;

    /**
     * An image message not sent as the original goes up as the compressed big image.
     */
    public static void setCompressImageOption(Message message) {
        if (message.getSendImageResolutionType() != YWEnum.SendImageResolutionType.ORIGINAL_IMAGE) {
            message.setSendImageResolutionType(YWEnum.SendImageResolutionType.BIG_IMAGE);
        }
    }

    /**
     * The bubble size of a width x height image: scaled, keeping its ratio, so that its longest
     * side is MAX_SIDE_DP, and its shortest side no less than MIN_SIDE_DP. Null when the image's
     * size is not known.
     */
    public static ImageWH getImgaeWH(int width, int height) {
        if (width <= 0 || height <= 0) {
            return null;
        }
        int max = DisplayUtil.dipToPixel(MAX_SIDE_DP);
        int min = DisplayUtil.dipToPixel(MIN_SIDE_DP);
        ImageWH wh = new ImageWH();
        if (width >= height) {
            wh.width = max;
            wh.height = Math.max(min, (int) ((long) max * height / width));
        } else {
            wh.height = max;
            wh.width = Math.max(min, (int) ((long) max * width / height));
        }
        return wh;
    }

    /**
     * The size of the image file at path (outWidth, outHeight, outMimeType), without decoding it.
     */
    public static BitmapFactory.Options getBitmapDims(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options;
    }

    /** A size in pixels. */
    public static class ImageWH {
        public int width;
        public int height;
    }
}
