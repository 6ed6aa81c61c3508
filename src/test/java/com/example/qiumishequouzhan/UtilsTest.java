package com.example.qiumishequouzhan;

import static org.junit.Assert.assertEquals;

import com.example.qiumishequouzhan.Utils.Html2Text;
import com.example.qiumishequouzhan.Utils.JsonUtils;

import org.junit.Test;

/** The text and JSON helpers that the lists rest on, in the cases the list tests don't reach. */
public class UtilsTest {

    @Test
    public void html2TextDropsNestedTagsAndScriptAndStyleBlocksButKeepsEntities() {
        assertEquals("Goal!&nbsp;in the 90th minute",
                Html2Text.Html2Text("<div class=\"a\"><p>Goal!<SCRIPT type=\"x\">if (a < b) go();</SCRIPT>"
                        + "&nbsp;in <b><i>the</i> 90th</b> <style>p{}</style>minute</p></div>"));
    }

    @Test
    public void str2JsonGivesAnEmptyObjectForTextThatDoesNotParse() {
        assertEquals(0, JsonUtils.Str2Json("").length());
        assertEquals(0, JsonUtils.Str2Json("<html>502</html>").length());
        assertEquals(0, JsonUtils.Str2Json(null).length());
    }
}
