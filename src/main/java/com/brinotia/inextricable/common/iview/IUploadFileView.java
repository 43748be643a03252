/*
 * Callbacks a view receives when an upload ends, with the returned path or an error message.
 */
package com.brinotia.inextricable.common.iview;

import com.brinotia.inextricable.base.IBaseView;

public interface IUploadFileView extends IBaseView{
    void uploadFileSuccess(String filePath);
    void uploadError(String errorMsg);
}
