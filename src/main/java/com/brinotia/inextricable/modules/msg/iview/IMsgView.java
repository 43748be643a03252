/*
 * Callbacks MsgPresenter uses to hand results to the message list: one success method per list
 * type carrying the fetched page, and getFailed after a failed request.
 */
package com.brinotia.inextricable.modules.msg.iview;

import com.brinotia.data.common.entity.MsgAttentionData;
import com.brinotia.data.common.entity.MsgCommentData;
import com.brinotia.data.common.entity.MsgLikeData;
import com.brinotia.inextricable.base.IBaseView;

public interface IMsgView extends IBaseView {
    void getCommentSuccess(MsgCommentData msgComments);

    void getPraiseSuccess(MsgLikeData msgLikeData);

    void getAttentionSuccess(MsgAttentionData msgAttentionData);

    void getNotifySuccess();

    void getFailed();
}
