package com.brinotia.data.common.entity;

/**
 * The type of a traded product; a trade record holds it without reading any of it.
 */
public class ProductTypeEntity {
}
