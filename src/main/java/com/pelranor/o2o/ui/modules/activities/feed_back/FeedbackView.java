/*
 * Contract for a feedback screen: submit feedback content with labels, and close.
 */
package com.pelranor.o2o.ui.modules.activities.feed_back;

import com.pelranor.o2o.framwork.base.BaseView;

public interface FeedbackView extends BaseView {
    void submitFeedback(String content,String labels);
    void close();
}
