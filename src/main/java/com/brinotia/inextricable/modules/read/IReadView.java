/*
 * Callbacks through which a reading screen receives loaded comments, author info, chapter
 * dialogue, the next content item, the full chapter list and the end of reading; the comment and
 * dialogue callbacks also carry an index.
 */
package com.brinotia.inextricable.modules.read;

import com.brinotia.data.common.entity.AuthorInfo;
import com.brinotia.data.common.entity.BookDetail;
import com.brinotia.data.common.entity.BookDetailInfo;
import com.brinotia.data.common.entity.ChapterInfo;
import com.brinotia.data.common.entity.ContentComment;
import com.brinotia.inextricable.base.IBaseView;

public interface IReadView extends IBaseView {

    void getContentCommentSuccess(ContentComment contentComment, int index);

    void getAuthorSuccess(AuthorInfo authorInfo);

    void getDialogueSuccess(BookDetail mDialogueInfo, int index);

    void getDialogueFailed();

    void onNext(BookDetail.Ret.ContentBean bean);

    void getAllChapter(BookDetailInfo bookDetailInfo, ChapterInfo info);

    void readFinish();

}
