/*
 * Parses HTML with jsoup and rebuilds it as one paragraph of full-width img tags that keep only
 * each src, with & and " escaped. Input without images yields just an empty paragraph.
 */
package com.pelranor.o2o.utils;

import java.util.Iterator;

/**
 * 图片Html工具类
 */

public class ImageHtmlUtil {
    /**
     * 提取HTML中的IMG 元素转为固定格式的Html
     *
     * @param repluyHtml String 待处理Html String
     * @return Html String
     */
    public static String extractImagesAsHtml(String repluyHtml) {
        StringBuilder results = new StringBuilder();
        Iterator iterator = org.jsoup.Jsoup.parse(repluyHtml).select("img").iterator();
        while (iterator.hasNext()) {
            results.append("<img width='100%' " + "src=\"" + ((org.jsoup.nodes.Element) iterator.next()).attr("src").toString().replace("&", "&amp;").replace("\"", "&quot;") + "\" ");
            results.append(" />");
        }
        results.insert(0, "<p>");
        results.append("</p>");
        return results.toString();
    }
}
