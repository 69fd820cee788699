package com.qualator.global.http.bean;

import java.io.Serializable;

/**
 * Every parsed bean. The data key is the tag a parser copies onto its result.
 */
public interface BrireTixBaseBean extends Serializable {

    public String getDataKey();

    public void setDataKey(String dataKey);
}
