/*
 * Checks the passport reply parser and the error-text lookup under Robolectric: which replies
 * count as success, what an unparsable reply keeps, and how error codes map to texts.
 */
package com.garviria.pass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.garviria.pass.bean.BaiduPassBean;
import com.garviria.pass.parser.BaiduPassParser;
import com.garviria.pass.tools.BaiduPassTools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PassportTest {

    private final BaiduPassParser parser = new BaiduPassParser();

    @Test
    public void successNeedsStatusZeroOrNoMessage() {
        BaiduPassBean bean = parser.parse(
                "{\"message\":{\"status\":0},\"userInfo\":{\"bduss\":\"t\",\"uid\":\"7\",\"displayname\":\"n\"}}");
        assertTrue(bean.getStatus());
        assertEquals(7, bean.userInfo.uid);
        assertEquals("t", bean.userInfo.bduss);
        // An empty object has no message at all, which also counts as success; a message with an
        // errorCode but no status does not.
        assertTrue(parser.parse("{}").getStatus());
        assertFalse(parser.parse("{\"message\":{\"errorCode\":42}}").getStatus());
    }

    @Test
    public void invalidJsonKeepsNoData() {
        // A reply that is not JSON leaves data null rather than throwing.
        assertNull(parser.parse("x").data);
    }

    @Test
    public void errorCodesHaveTexts() {
        assertEquals("旧密码错误", BaiduPassTools.getErrorDescription(42));
        // Codes 5 and 9 share one text; an unlisted code such as -1 gets the fallback text.
        assertEquals(BaiduPassTools.getErrorDescription(5), BaiduPassTools.getErrorDescription(9));
        assertEquals("未知错误", BaiduPassTools.getErrorDescription(-1));
    }
}
