/*
 * Storage operations for upload Position records: insert, update or delete by file id, and lookup
 * by path.
 */
package com.alibaba.mobileim.lib.model.upload;

import com.alibaba.mobileim.channel.upload.Position;

public interface PositionDAO {

    boolean insert(Position position);
    boolean update(Position position);
    boolean delete(String fileId);
    Position queryByPath(String filePath);
}
