/*
 * Generic save, delete, update and query contract over one record type.
 */
package com.obraro.common.db;

/**
 * 数据库操作接口
 */
public interface DBOperation<T> {

    public void save(T t);

    public void del(T t);

    public void update(T t);

    public T query(T t);
}
