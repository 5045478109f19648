package com.brilavel.smartknorns.component.indexbar.helper;

import com.brilavel.smartknorns.component.indexbar.bean.BaseIndexPinyinBean;

import java.util.List;

/**
 * 索引数据处理Helper接口
 */
public interface IIndexBarDataHelper {


    /**
     * 转化汉字为标准的拼音，排序
     *
     * @param sourceDatas 数据源，要实现BaseIndexPinyinBean
     * @return IIndexBarDataHelper
     */
    IIndexBarDataHelper convert(List<? extends BaseIndexPinyinBean> sourceDatas);

    /**
     * 把sourceData按照A～Z进行排序
     *
     * @param sourceDatas 数据
     * @return IIndexBarDataHelper
     */
    IIndexBarDataHelper sortSourceDatas(List<? extends BaseIndexPinyinBean> sourceDatas);

    /**
     * 上面排好序后开始 处理索引index 数据（也是排好序的 A～Z）
     *
     * @param sourceDatas 数据
     * @return IIndexBarDataHelper
     */
    IIndexBarDataHelper fillInexTag(List<? extends BaseIndexPinyinBean> sourceDatas);

    /**
     * 获取索引
     *
     * @param sourceDatas   数据
     * @param unSelectIndex 未选中的不显示索引
     * @return IIndexBarDataHelper
     */
    IIndexBarDataHelper getSortedIndexDatas(List<? extends BaseIndexPinyinBean> sourceDatas, List<String> unSelectIndex);
}
