/*
 * Item contract: whether a group header is shown, and its tag.
 */
package com.brilavel.smartknorns.component.indexbar.suspension;

/**
 * 悬停索引标签需要实现的接口
 */
public interface ISuspensionInterface {

    boolean isShowSuspension();

    String getSuspensionTag();

}
