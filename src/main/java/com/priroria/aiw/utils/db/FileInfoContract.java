/*
 * Names the file_info table and its columns for the helper's create and index statements; _ID
 * comes from BaseColumns as "_id".
 */
package com.priroria.aiw.utils.db;

import android.provider.BaseColumns;

public final class FileInfoContract {

    private FileInfoContract() {}

    public static class FileEntry implements BaseColumns {
        public static final String TABLE_NAME = "file_info";
        public static final String COLUMN_NAME_URL = "url";
        public static final String COLUMN_NAME_CONTENT_LENGTH = "content_length";
        public static final String COLUMN_NAME_LAST_MODIFIED = "last_modified";
        public static final String COLUMN_NAME_CREATED_TIME = "created_time";
    }
}
