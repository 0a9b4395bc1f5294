// Stand-in for the maker's crash tool upload: holds the file to send, the crash logs it was made
// from and the data source; subclasses send it.
package com.autonavi.common.tool.upload.uploadfile;

import com.autonavi.common.tool.IDumpDataSourceControler;

import java.io.File;

public abstract class BaseUploadFile {
    protected File mUploadFile;
    protected File[] mOriginFileLists;
    protected IDumpDataSourceControler mController;
    public boolean mUploadSucess;

    public BaseUploadFile(File file, File[] originFileLists, IDumpDataSourceControler controler) {
        mUploadFile = file;
        mOriginFileLists = originFileLists;
        mController = controler;
    }

    /** True when the upload file, at least one source and the data source are given. */
    protected boolean ensureParamRight() {
        return mUploadFile != null && mOriginFileLists != null && mOriginFileLists.length > 0
                && mController != null;
    }

    protected void deleteFileList(File[] files) {
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file != null) {
                file.delete();
            }
        }
    }

    public abstract void uploadFile();
}
