/*
 * Decodes a GIF stream into a list of full-canvas frames. read resets the decoder's state, checks
 * the header and reads the global color table, then loops over the stream's blocks. A graphic
 * control extension stores disposal, transparency and delay, which the next image descriptor uses
 * and then clears. Each image is LZW-decoded into color indexes and painted by setPixels onto one
 * shared ARGB canvas, after applying the previous frame's disposal. A copy of the canvas becomes a
 * frame, so each frame is the whole picture at that moment.
 */
package com.alibaba.mobileim.fundamental.graphic;

import android.graphics.Bitmap;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Decodes a GIF (87a/89a) into its frames, each composed over the ones before as the file's
 * disposal methods say.
 */
public class GifDecoder {

    /**
     * GIF LZW codes are at most 12 bits, so the code table holds 4096 entries.
     */
    private static final int MAX_STACK_SIZE = 4096;

    private InputStream mIn;
    /**
     * One data sub-block; its length byte is at most 255.
     */
    private final byte[] mBlock = new byte[256];

    private int mWidth;
    private int mHeight;
    /**
     * Null when the header has no global table; frames without a local table then fail with
     * IOException.
     */
    private int[] mGlobalColors;
    private int mBackgroundIndex;

    /**
     * Disposal of the frame being read; mLastDispose is the disposal of the frame before it,
     * applied when the next frame is drawn.
     */
    private int mDispose;
    private int mLastDispose;
    private boolean mTransparency;
    private int mTransIndex;
    private int mDelay;

    /**
     * mImage is the canvas all frames paint on; mLastImage is the snapshot that disposal 3
     * restores.
     */
    private int[] mImage;
    private int[] mLastImage;
    private int mLastX, mLastY, mLastW, mLastH;
    /**
     * Colour that disposal 2 fills the previous frame's area with: 0 (clear) when that frame had
     * transparency.
     */
    private int mLastBackground;

    private List<GifFrame> mFrames;

    /**
     * The frames of the GIF read from in, or null when in holds no GIF or breaks off before its
     * first frame. The stream is left open.
     */
    public List<GifFrame> read(InputStream in) {
        // read() asks the stream for single bytes, so unbuffered input is wrapped.
        mIn = in instanceof BufferedInputStream ? in : new BufferedInputStream(in);
        mFrames = new ArrayList<GifFrame>();
        // State from an earlier call is cleared so the same decoder can read another file.
        mLastDispose = 0;
        mImage = null;
        mLastImage = null;
        try {
            if (!readHeader()) {
                return null;
            }
            readContents();
        } catch (IOException e) {
            // a cut file keeps the frames read so far
        }
        return mFrames.isEmpty() ? null : mFrames;
    }

    private boolean readHeader() throws IOException {
        StringBuilder id = new StringBuilder();
        for (int i = 0; i < 6; i++) {
            id.append((char) read());
        }
        // Only the first three of the six signature bytes are checked, so both 87a and 89a pass.
        if (!id.toString().startsWith("GIF")) {
            return false;
        }
        // Sizes are little-endian: the bytes 0x40 0x01 give 320.
        mWidth = readShort();
        mHeight = readShort();
        int packed = read();
        boolean hasGlobalTable = (packed & 0x80) != 0;
        // The low three bits give 2^(n+1) entries: 0 gives 2 and 7 gives 256.
        int tableSize = 2 << (packed & 7);
        mBackgroundIndex = read();
        read(); // pixel aspect ratio
        mGlobalColors = hasGlobalTable ? readColorTable(tableSize) : null;
        // A zero width or height is treated as no GIF.
        return mWidth > 0 && mHeight > 0;
    }

    private void readContents() throws IOException {
        while (true) {
            int code = read();
            switch (code) {
                // 0x2C starts an image descriptor, 0x21 an extension (0xF9 is graphic control),
                // and 0x3B is the trailer. Zero bytes are skipped, and any other byte ends reading
                // with the frames kept.
                case 0x2C:
                    readFrame();
                    break;
                case 0x21:
                    if (read() == 0xF9) {
                        readGraphicControl();
                    } else {
                        skipBlocks();
                    }
                    break;
                case 0x3B:
                    return;
                case 0x00:
                    break;
                default:
                    return;
            }
        }
    }

    private void readGraphicControl() throws IOException {
        read(); // block size
        int packed = read();
        // Bits 2 to 4 give the disposal, so a packed value of 0x09 gives disposal 2 with
        // transparency on. Disposal 0 is read as 1, which leaves the frame in place.
        mDispose = (packed & 0x1C) >> 2;
        if (mDispose == 0) {
            mDispose = 1;
        }
        mTransparency = (packed & 1) != 0;
        // GIF delays are in hundredths of a second, so 5 becomes 50 ms.
        mDelay = readShort() * 10;
        mTransIndex = read();
        read(); // block terminator
    }

    private void readFrame() throws IOException {
        int ix = readShort();
        int iy = readShort();
        int iw = readShort();
        int ih = readShort();
        int packed = read();
        boolean hasLocalTable = (packed & 0x80) != 0;
        boolean interlace = (packed & 0x40) != 0;
        int[] colors = hasLocalTable ? readColorTable(2 << (packed & 7)) : mGlobalColors;
        if (colors == null) {
            throw new IOException("no color table");
        }
        int saved = 0;
        // The transparent index is set to colour 0, which setPixels skips. The table may be the
        // shared global one, so its entry is put back after the frame.
        if (mTransparency) {
            saved = colors[mTransIndex];
            colors[mTransIndex] = 0;
        }
        // Sub-blocks left after the decoded pixels are skipped up to the terminator.
        byte[] pixels = decodeImageData(iw * ih);
        skipBlocks();
        setPixels(pixels, colors, ix, iy, iw, ih, interlace);
        // Each frame gets a copy of the whole canvas, not just the frame's rectangle.
        mFrames.add(new GifFrame(Bitmap.createBitmap(mImage, mWidth, mHeight, Bitmap.Config.ARGB_4444), mDelay));
        if (mTransparency) {
            colors[mTransIndex] = saved;
        }
        mLastDispose = mDispose;
        mLastX = ix;
        mLastY = iy;
        mLastW = iw;
        mLastH = ih;
        mLastBackground = mTransparency ? 0 : colors[mBackgroundIndex];
        // Graphic control applies to one image only, so later frames without one get disposal 0,
        // which acts like 1, and no delay.
        mDispose = 0;
        mTransparency = false;
        mDelay = 0;
    }

    /**
     * Paints the frame's indexes on the canvas left by the frames before, after clearing or
     * restoring what the previous frame's disposal asks.
     */
    private void setPixels(byte[] pixels, int[] colors, int ix, int iy, int iw, int ih, boolean interlace) {
        // The first frame starts on a zeroed, fully transparent canvas.
        if (mImage == null) {
            mImage = new int[mWidth * mHeight];
        } else if (mLastDispose == 2) {
            // Rows and columns are clipped to the canvas so that a rectangle running past its edge
            // can't spill into the next row.
            for (int y = mLastY; y < Math.min(mHeight, mLastY + mLastH); y++) {
                int from = y * mWidth + mLastX;
                Arrays.fill(mImage, from, from + Math.max(0, Math.min(mLastW, mWidth - mLastX)), mLastBackground);
            }
        } else if (mLastDispose == 3 && mLastImage != null) {
            System.arraycopy(mLastImage, 0, mImage, 0, mImage.length);
        }
        // The snapshot is taken before this frame is drawn, so the next frame restores the canvas
        // as it was under this one.
        if (mDispose == 3) {
            mLastImage = mImage.clone();
        }
        // Interlaced rows come in four passes: for 8 rows the order is 0, then 4, then 2 and 6,
        // then 1, 3, 5 and 7.
        int pass = 1;
        int inc = 8;
        int line = 0;
        for (int i = 0; i < ih; i++) {
            int row = i;
            if (interlace) {
                if (line >= ih) {
                    pass++;
                    switch (pass) {
                        case 2:
                            line = 4;
                            break;
                        case 3:
                            line = 2;
                            inc = 4;
                            break;
                        default:
                            line = 1;
                            inc = 2;
                            break;
                    }
                }
                row = line;
                line += inc;
            }
            row += iy;
            // Rows below the canvas are dropped, and dlim cuts columns at the end of the row.
            if (row >= mHeight) {
                continue;
            }
            int k = row * mWidth;
            int dx = k + ix;
            int dlim = Math.min(dx + iw, k + mWidth);
            int sx = i * iw;
            while (dx < dlim) {
                int color = colors[pixels[sx++] & 0xff];
                // Colour 0 (a transparent index, or one past a short table) keeps the pixel
                // already on the canvas.
                if (color != 0) {
                    mImage[dx] = color;
                }
                dx++;
            }
        }
    }

    /**
     * LZW-decodes the image data sub-blocks into npix color indexes.
     */
    private byte[] decodeImageData(int npix) throws IOException {
        byte[] pixels = new byte[npix];
        short[] prefix = new short[MAX_STACK_SIZE];
        byte[] suffix = new byte[MAX_STACK_SIZE];
        byte[] pixelStack = new byte[MAX_STACK_SIZE + 1];

        // The minimum code size: 8 gives clear code 256, end code 257, the first free code 258 and
        // 9-bit codes.
        int dataSize = read();
        int clear = 1 << dataSize;
        int endOfInformation = clear + 1;
        int available = clear + 2;
        int oldCode = -1;
        int codeSize = dataSize + 1;
        int codeMask = (1 << codeSize) - 1;
        for (int code = 0; code < clear; code++) {
            prefix[code] = 0;
            suffix[code] = (byte) code;
        }
        int datum = 0, bits = 0, count = 0, first = 0, top = 0, pi = 0, bi = 0;
        for (int i = 0; i < npix; ) {
            // Codes are decoded only when the pixel stack is empty; otherwise one stacked pixel is
            // popped per step.
            if (top == 0) {
                if (bits < codeSize) {
                    if (count == 0) {
                        count = readBlock();
                        // When the data ends, the pixels not yet decoded stay index 0.
                        if (count <= 0) {
                            break;
                        }
                        bi = 0;
                    }
                    datum += (mBlock[bi] & 0xff) << bits;
                    bits += 8;
                    bi++;
                    count--;
                    continue;
                }
                int code = datum & codeMask;
                datum >>= codeSize;
                bits -= codeSize;
                // A code past the next free one can't be valid, so decoding stops, as it does at
                // the end code.
                if (code > available || code == endOfInformation) {
                    break;
                }
                if (code == clear) {
                    codeSize = dataSize + 1;
                    codeMask = (1 << codeSize) - 1;
                    available = clear + 2;
                    oldCode = -1;
                    continue;
                }
                if (oldCode == -1) {
                    pixelStack[top++] = suffix[code];
                    oldCode = code;
                    first = code;
                    continue;
                }
                int inCode = code;
                // The code being defined right now stands for the previous string plus that
                // string's first pixel.
                if (code == available) {
                    pixelStack[top++] = (byte) first;
                    code = oldCode;
                }
                // The chain of prefixes is walked back to a root code, pushing suffixes, so the
                // stack pops the pixels in order.
                while (code > clear) {
                    pixelStack[top++] = suffix[code];
                    code = prefix[code];
                }
                first = suffix[code] & 0xff;
                // Once the table is full, no more codes are added and decoding stops.
                if (available >= MAX_STACK_SIZE) {
                    break;
                }
                pixelStack[top++] = (byte) first;
                prefix[available] = (short) oldCode;
                suffix[available] = (byte) first;
                available++;
                // The code width grows when the next free code reaches the next power of two:
                // reaching 512 makes codes 10 bits and the mask 1023.
                if ((available & codeMask) == 0 && available < MAX_STACK_SIZE) {
                    codeSize++;
                    codeMask += available;
                }
                oldCode = inCode;
            }
            top--;
            pixels[pi++] = pixelStack[top];
            i++;
        }
        return pixels;
    }

    private int[] readColorTable(int size) throws IOException {
        byte[] c = new byte[3 * size];
        readFully(c, c.length);
        // 256 entries whatever the size, so an index past a small table reads as transparent
        int[] table = new int[256];
        for (int i = 0, j = 0; i < size; i++) {
            int r = c[j++] & 0xff;
            int g = c[j++] & 0xff;
            int b = c[j++] & 0xff;
            table[i] = 0xff000000 | (r << 16) | (g << 8) | b;
        }
        return table;
    }

    private int readBlock() throws IOException {
        int size = read();
        if (size > 0) {
            readFully(mBlock, size);
        }
        return size;
    }

    private void skipBlocks() throws IOException {
        int size;
        do {
            size = readBlock();
        } while (size > 0);
    }

    private void readFully(byte[] buffer, int length) throws IOException {
        int n = 0;
        while (n < length) {
            int r = mIn.read(buffer, n, length - n);
            if (r < 0) {
                throw new IOException("end of gif");
            }
            n += r;
        }
    }

    private int read() throws IOException {
        int b = mIn.read();
        if (b < 0) {
            throw new IOException("end of gif");
        }
        return b;
    }

    private int readShort() throws IOException {
        // The low byte comes first.
        return read() | (read() << 8);
    }
}
