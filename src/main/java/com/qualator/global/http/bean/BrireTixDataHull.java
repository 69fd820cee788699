package com.qualator.global.http.bean;

/**
 * Result of one request: the parsed bean, an outcome code and the raw response body.
 */
public class BrireTixDataHull<T extends BrireTixBaseBean> {

    /** 无网络 */
    public static final int NET_NULL = 256;

    /** 网络或HTTP错误 */
    public static final int NET_ERROR = 257;

    /** 数据为空或无法解析 */
    public static final int DATA_ERROR = 258;

    /** 解析成功 */
    public static final int DATA_OK = 259;

    private T dataEntity;

    private int dataType;

    private String sourceData;

    public T getDataEntity() {
        return dataEntity;
    }

    public void setDataEntity(T dataEntity) {
        this.dataEntity = dataEntity;
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public String getSourceData() {
        return sourceData;
    }

    public void setSourceData(String sourceData) {
        this.sourceData = sourceData;
    }
}
