/*
 * Fills one row of the likes list. The like's type decides the action text and the description
 * through getAction and getActionDes, and the liked comment's text fills tv_content when there is
 * one.
 */
package com.brinotia.inextricable.modules.msg.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brinotia.data.common.entity.ContentComment;
import com.brinotia.data.common.entity.MsgLike;
import com.brinotia.data.common.entity.MyBook;
import com.brinotia.inextricable.R;
import com.brinotia.inextricable.utils.DateUtils;
import com.brinotia.inextricable.utils.glide.GlideUtils;

public class MsgPraiseAdapter extends BaseQuickAdapter<MsgLike, BaseViewHolder> {


    public MsgPraiseAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, MsgLike item) {

        String nickName = item.getUser().getNick_name();
        String avatar = item.getUser().getAvatarImg();
        MyBook myBook = item.getMyBook();
        ContentComment.Comment comment = item.getComment();
        String type = item.getType();
        String action = getAction(type);
        String actionDes = getActionDes(type, myBook);
        // A like without a comment gives an empty string, which also hides tv_content below; with
        // a comment, a null content still shows as "null".
        String sContent = comment == null ? "": "" + comment.getCommment_content();


        ImageView ivAvatar = helper.getView(R.id.iv_avatar);
        helper.setText(R.id.tv_name, "" + nickName);

        helper.setText(R.id.tv_action, action);

        helper.setText(R.id.tv_action_des, actionDes);

        helper.setText(R.id.tv_content, sContent);
        helper.setVisible(R.id.tv_content, !sContent.isEmpty());

        helper.setText(R.id.tv_time, DateUtils.commentTimeDisplay(item.getcTime()));

        GlideUtils.loadCircleImage(mContext, avatar, ivAvatar);
        helper.addOnClickListener(R.id.iv_avatar);
    }

    /**
     * Builds the description from the type: "book" or "chapter" gives the book name in 《》, e.g.
     * 《Rain》 for a book named Rain. "content", "comment" and any unknown type give an empty
     * string, and myBook is read only in the first case.
     */
    private String getActionDes(String type, MyBook myBook) {
        String actionDes = "";
        switch (type) {
            case "book":
            case "chapter":
                actionDes = "《" + myBook.getBook_name() + "》";
                break;
            case "content":
                actionDes = "";
                break;
            case "comment":
                actionDes = "";
                break;
        }
        return actionDes;
    }

    /**
     * Returns "给您的作品" for "book" or "chapter", "给您的以下评论" for "comment", and an empty string for
     * "content" or any other type.
     */
    private String getAction(String type) {
        String action = "";
        switch (type) {
            case "book":
            case "chapter":
                action = "给您的作品";
                break;
            case "content":
                action = "";
                break;
            case "comment":
                action = "给您的以下评论";
                break;
        }
        return action;
    }
}
