/*
 * Interface for reading the current topic and for reading or setting whether it should be shown.
 */
package com.evrovan.sledog.framework.topic;

public interface ITopicService {

    /**
     * 此方法返回当前主题的内容。
     */
    public TopicItem getTopic();

    public boolean shouldShowCurrentTopic();

    public void setShouldShowCurrentTopic(boolean policy);

}
