package com.brinotia.inextricable.modules.create;

/**
 * Kinds of edit applied to an entry; NOR means unchanged.
 */
public enum EditStatus {
    /**
     * 插入
     */
    INSERT,

    /**
     * 移除
     */
    REMOVE,

    /**
     * 上移
     */
    UP,

    /**
     * 下移
     */
    DOWN,

    /**
     * 更新
     */
    UPDATE,

    /**
     * 正常状态
     */
    NOR;
}
