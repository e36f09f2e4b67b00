// Stand-in for the host photo picker's holder of image sizes handed to its preview screen.
package com.alibaba.wireless.photopicker.util;

import java.io.Serializable;

public class TopicLocaL {

    /**
     * Pixel size of one image; Serializable so a list of them travels in an Intent.
     */
    public static class TargetSize implements Serializable {
        public int mTargetw;
        public int mTargeth;
    }
}
