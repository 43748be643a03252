/*
 * Stores system messages and publishes each new one on the RxBus. Counts, type checks and
 * deletions all load the full message table through getAllMessage and then filter in memory.
 */
package com.brinotia.data.local.db.manager;

import android.content.Context;

import com.brinotia.data.common.entity.MessageEntity;
import com.brinotia.data.common.rx.RxBus;

import java.util.List;

public class MessageManager extends BaseManager<MessageEntity> {

    public MessageManager(Context context) {
        super(context);
    }
    /**
     * 插入系统消息
     *
     * @param msg
     *            消息
     */
    public void insertMsg(MessageEntity msg) {
        // 插入数据
        insertObj(msg);
        // 发布事件
        RxBus.getIntanceBus().post(msg);
    }

    /**
     * 获取消息的总数量
     *
     * @return
     */
    public int getMessageSize() {
        // getAllMessage runs twice here, once for the null check and once for the size, so there
        // are two full queries. A null result counts as 0.
        return getAllMessage() == null ? 0 : getAllMessage().size();
    }

    public List<MessageEntity> getAllMessage() {
        return this.queryAll(MessageEntity.class);
    }

    /**
     * 判断是否有该类型系统消息
     *
     * @param type
     *            类型
     * @return
     */
    public boolean haveMessage(String type) {
        // Loads every stored message and compares types one by one. The scan stops at the first
        // match.
        List<MessageEntity> messageEntities = getAllMessage();
        if (messageEntities != null) {
            for (MessageEntity msg : messageEntities) {
                // equals is called on the stored message's type, so the type passed in may be
                // null.
                if (msg.getType().equals(type)) {
                    return true;
                }
            }
        }
        // Returns false both when the query returned null and when no message has the type.
        return false;
    }

    /**
     * 删除数据库中指定类型的消息
     *
     * @param type
     */
    public void deleteMessageByType(String type) {
        List<MessageEntity> messageEntities = getAllMessage();
        if (messageEntities != null) {
            // Iterates a list already loaded into memory, so deleting rows does not change the
            // loop.
            for (MessageEntity messageEntity : messageEntities) {
                if (messageEntity.getType().equals(type)) {
                    // Each matching message is deleted on its own, so three matches mean three
                    // delete calls.
                    deleteObject(messageEntity);
                }
            }
        }
    }

}
