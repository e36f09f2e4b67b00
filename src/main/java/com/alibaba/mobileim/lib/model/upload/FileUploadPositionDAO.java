/*
 * Maps upload Position records to provider rows with columns _id, path, file_id, position and
 * block_order, using the template base for all database calls. Updates and deletes are keyed on
 * file_id, and single lookups on path. fillObject and fillContentValue must agree on these column
 * names for rows to round-trip.
 */
package com.alibaba.mobileim.lib.model.upload;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.alibaba.mobileim.channel.upload.Position;

import java.util.List;

public class FileUploadPositionDAO extends AbstractTemplateDAO<Position> implements PositionDAO {

    public FileUploadPositionDAO(Context context, Uri uri, String userId) {
        super(context, uri, userId);
    }

    @Override
    public boolean insert(Position position) {
        return super.insert(position);
    }

    @Override
    public boolean update(Position position) {
        // Rows are matched by fileId, so the Position must carry one. Null fields are left out of
        // the values, so their columns keep their stored contents.
        String fileId = position.fileId;
        ContentValues contentValues = fillContentValue(position);
        return super.update(uri, contentValues, "file_id=?", new String[]{fileId});
    }

    @Override
    public boolean delete(String uniqueId) {
        return super.delete(uri, "file_id=?", new String[]{uniqueId});
    }

    @Override
    public Position queryByPath(String filePath) {
        // When several rows share a path, the base ordering returns the one with the highest _id.
        Position position = super.queryOne("path=?", new String[]{filePath});
        return position;
    }

    @Override
    public List<Position> queryList(String where, String[] args) {
        return super.queryList(where, args);
    }


    @Override
    public Position fillObject(Cursor cursor) {
        Position position = new Position();
        // Each column index is looked up by name from the cursor on every call.
        int indexId = cursor.getInt(cursor.getColumnIndex("_id"));
        position.id  = indexId;

        String filePath = cursor.getString(cursor.getColumnIndex("path"));
        position.filePath  = filePath;

        String fileId = cursor.getString(cursor.getColumnIndex("file_id"));
        position.fileId = fileId;

        long lastPosition = cursor.getLong(cursor.getColumnIndex("position"));
        position.position = Long.valueOf(lastPosition);

        int blockIndex = cursor.getInt(cursor.getColumnIndex("block_order"));
        position.blockOrder = Integer.valueOf(blockIndex);
        return position;
    }


    @Override
    public ContentValues fillContentValue(Position t) {
        ContentValues contentValues = new ContentValues();
        Integer blockOrder = t.blockOrder;
        // Null or empty fields are left out rather than written as nulls, so an update changes
        // only the columns that are present. The _id field is never written.
        if (blockOrder != null) {
            contentValues.put("block_order", blockOrder);

        }

        Long lastPosition = t.position;
        if (lastPosition != null) {
            contentValues.put("position", lastPosition);
        }

        String filePath = t.filePath;
        if (filePath != null && !filePath.equalsIgnoreCase("")) {
            contentValues.put("path", filePath);
        }

        String fileId = t.fileId;
        if (fileId != null&&!fileId.equalsIgnoreCase("")) {
            contentValues.put("file_id", fileId);
        }

        return contentValues;
    }
}
