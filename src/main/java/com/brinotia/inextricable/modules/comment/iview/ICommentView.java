/*
 * Lets a presenter report the success or failure of praise, comment and replay actions back to the
 * screen.
 */
package com.brinotia.inextricable.modules.comment.iview;

import com.brinotia.inextricable.base.IBaseView;

public interface ICommentView extends IBaseView {
    void praiseSuccess();

    void praiseFailed();

    void commentSuccess();

    void commentFailed();

    void replaySuccess();

    void replayFailed();


}
