/*
 * Adds a list of recommended anchors to the inherited anchor list.
 */
package com.qualator.global.briretix.bean;

import java.util.ArrayList;

public class HotAnchorListBean extends AnchorListBean {
    private static final long serialVersionUID = 1L;

    public ArrayList<RecommendAnchorBean> hotAnchorList;
}
