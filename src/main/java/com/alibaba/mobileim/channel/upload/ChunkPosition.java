package com.alibaba.mobileim.channel.upload;

/**
 * The position a chunked upload resumes from.
 */
public class ChunkPosition extends Position {
}
