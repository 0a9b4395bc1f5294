/*
 * Uploads a prepared file through the controller's native upload call, then cleans up according to
 * the returned status. uploadFile runs the checks, asks the controller for a URL and passes
 * onUploadResult as the callback. The fields it reads come from BaseUploadFile.
 */
package unnamed;

import android.text.TextUtils;

import com.autonavi.common.tool.CrashLogUtil;
import com.autonavi.common.tool.IDumpDataSourceControler;
import com.autonavi.common.tool.upload.uploadfile.BaseUploadFile;
import com.autonavi.common.tool.util.LogUtil;

import java.io.File;

public class AmapUploadFile extends BaseUploadFile {


    public AmapUploadFile(File file, File[] originFileLists, IDumpDataSourceControler controler) {
        super(file, originFileLists, controler);
        LogUtil.logE("use AmapUploadFile");
    }

    /**
     * Returns without uploading when the file is missing, the controller is null or the URL is
     * empty. Of these early returns, only a failed parameter check is logged.
     */
    @Override
    public void uploadFile() {
        // 参数校验通过后才能开始上传文件
        if (!ensureParamRight()) {
            LogUtil.logE("upload file param error");
            return;
        }

        if (mUploadFile == null || !mUploadFile.exists() || mController == null) {
            return;
        }

        String uploadUrl = mController.getUploadUrl(mUploadFile);
        if (TextUtils.isEmpty(uploadUrl)) {
            return;
        }

        // uploadFile
        mController.nativeFileUpload(uploadUrl, mUploadFile, resultStatus -> onUploadResult(resultStatus));
    }

    private void onUploadResult(Integer resultStatus) {
        // Status 200 deletes the origin files and the upload file and marks success. Any other
        // status keeps the origin files and tags them with the status, e.g. " uploadFailed.
        // resultStatus:500".
        if (resultStatus == 200){
            LogUtil.logE("http success");
            deleteFileList(mOriginFileLists);
            mUploadSucess = true;
            if (mUploadFile != null) {
                try {
                    mUploadFile.delete();
                } catch (Throwable ignored) {
                }
            }
        } else {
            LogUtil.logE("http error");
            CrashLogUtil.appendUploadFlag(mOriginFileLists, " uploadFailed. resultStatus:" + resultStatus);
        }
    }

}
