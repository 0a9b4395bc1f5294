// Stand-in for the maker's crash tool data source, which the crash tool hands to an upload: gives
// the upload URL and sends the file, reporting the HTTP status to the callback.
package com.autonavi.common.tool;

import java.io.File;

public interface IDumpDataSourceControler {
    String getUploadUrl(File file);

    void nativeFileUpload(String url, File file, Callback<Integer> callback);

    interface Callback<T> {
        void callback(T result);
    }
}
