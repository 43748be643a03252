/*
 * Bean stored through MessageEntityDao, with a nullable Long key and a type string, both settable
 * so the DAO can fill it from a row.
 */
package com.brinotia.data.common.entity;

/**
 * A stored notification; type tells its kind, for example "comment".
 */
public class MessageEntity {

    /**
     * Null until the row is inserted; MessageEntityDao.updateKeyAfterInsert then sets it to the
     * new rowid.
     */
    private Long id;
    private String type;

    public MessageEntity(Long id, String type) {
        this.id = id;
        this.type = type;
    }

    public MessageEntity() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
