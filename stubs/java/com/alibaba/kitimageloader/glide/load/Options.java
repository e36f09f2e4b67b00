// Stand-in for the image loader's load options (the callers only pass them on).
package com.alibaba.kitimageloader.glide.load;

public class Options {
}
