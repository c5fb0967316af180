package com.vallalia.im.base.presenter.model;

import com.vallalia.im.base.module.Dictionary;

import java.util.List;

/**
 * Key-value dictionary grouped by an integer category. getDictOfCategoryByKey takes the key before
 * the category, the reverse of deleteDict and isExistKey, so check the argument order.
 */
public interface IDictionaryDataModel {
    /**
     * 获取当前分类下的字典
     * @param category
     * @return
     */
    List<Dictionary> getDictsByCategory(int category);

    /**
     * 删除指定字典
     * @param category
     * @param key
     * @return
     */
    boolean deleteDict(int category, String key);

    /**
     * 插入/更新字典
     * @param dictionary
     * @return
     */
    boolean insertOrUpdateDict(Dictionary dictionary);

    /**
     * 插入/更新字典-多
     * @param dictionaries
     * @return
     */
    boolean insertOrUpdateDicts(List<Dictionary> dictionaries);

    /**
     * 查询key字段
     * @param category
     * @param key
     * @return
     */
    boolean isExistKey(int category, String key);


    /**
     * 根据key获取分类下的字典
     * @param key
     * @param category
     * @return
     */
    Dictionary getDictOfCategoryByKey(String key, int category);
}
