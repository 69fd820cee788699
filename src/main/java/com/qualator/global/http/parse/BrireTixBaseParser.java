/*
 * Turns a raw response string into a typed bean through the fixed pipeline in initialParse. That
 * pipeline rejects empty input, asks the subclass canParse, extracts intermediate data with
 * getData, then converts it with parse. Each failing stage maps to its own exception type, so
 * callers can tell empty, unparseable, stale and badly converted data apart. Subclasses record
 * server text and codes through setMessage and setErrorMsg. setDataKey has to run before
 * initialParse, because the key is copied onto the bean only then.
 */
package com.qualator.global.http.parse;

import android.text.TextUtils;

import com.qualator.global.http.bean.BrireTixBaseBean;
import com.qualator.global.http.exception.DataIsErrException;
import com.qualator.global.http.exception.DataIsNullException;
import com.qualator.global.http.exception.DataNoUpdateException;
import com.qualator.global.http.exception.JsonCanNotParseException;
import com.qualator.global.http.exception.ParseException;

/**
 * 泛型类：T为解析结果的保存对象，D为需要解析的数据
 *
 * @param <T> extends BrireTixBaseBean
 * @param <D> DATA
 */
public abstract class BrireTixBaseParser<T extends BrireTixBaseBean, D> {
    /**
     * Source tag fixed at construction; this class only stores and returns it.
     */
    private int from;

    private String message;

    private int errorMsg;

    /**
     * Copied onto each non-null bean that initialParse produces; it stays null unless setDataKey
     * was called.
     */
    private String dataKey;

    /**
     * 可以传递一些数据的key（同一个接口，但是需要区分请求的类型可以传递一些xxx key）
     */
    public void setDataKey(String dataKey) {
        this.dataKey = dataKey;
    }

    /**
     * 从哪里来，可以处理一个子工程中的不同来源
     *
     * @param from from be here
     */
    public BrireTixBaseParser(int from) {
        this.from = from;
    }

    /**
     * 解析json时可能的四种结果： 1. 可以解析 2. 不能解析 但服务器更新了 3. 数据错误 客户端无法解析 4. 没有更新
     *
     * @param strJson strJson
     * @return boolean
     */
    protected abstract boolean canParse(String strJson);

    protected abstract D getData(String strJson) throws Exception;

    public abstract T parse(D data) throws Exception;

    /**
     * 如果服务器数据没有更新的标识，返回false， 否则返回true
     *
     * @return boolean
     */
    public boolean hasUpdate() {
        // Default true, so when canParse rejects the input, initialParse throws
        // JsonCanNotParseException rather than DataNoUpdateException unless a subclass overrides
        // this.
        return true;
    }

    public String getMessage() {
        return message;
    }

    public int getErrorMsg() {
        return errorMsg;
    }

    public T initialParse(String strJson) throws JsonCanNotParseException, DataIsNullException,
            ParseException, DataIsErrException, DataNoUpdateException {
        T t = null;
        // Null and zero-length strings both stop here before any subclass code runs.
        if (TextUtils.isEmpty(strJson)) {
            throw new DataIsNullException("json string is null");
        }

        if (canParse(strJson)) {
            D data = null;
            try {
                data = getData(strJson);
            } catch (Exception e1) {
                // Any getData failure, checked or runtime, is rethrown as DataIsErrException, and
                // the original exception is not attached.
                throw new DataIsErrException("Data is Err");
            }

            if (null == data) {
                throw new ParseException("Data is Err");
            }

            try {
                // A null bean from parse is returned unchanged, with no data key set and no
                // exception thrown.
                t = parse(data);
                if (t != null) {
                    t.setDataKey(dataKey);
                }
            } catch (Exception e) {
                throw new ParseException("Parse Exception");
            }
        } else {
            // 不能解析 并且没有更新时，提示“服务器没有更新”
            if (!hasUpdate()) {
                throw new DataNoUpdateException("data has not update");
            } else {
                throw new JsonCanNotParseException("canParse is return false");
            }
        }
        return t;
    }

    public int getFrom() {
        return from;
    }

    protected void setMessage(String message) {
        this.message = message;
    }

    protected void setErrorMsg(int errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getDataKey() {
        return dataKey;
    }
}
