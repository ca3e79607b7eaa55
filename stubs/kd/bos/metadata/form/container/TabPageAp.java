/*
 * 苍穹平台的替身（stand-in）：平台本身无法获得，页签页的布局元数据。
 */
package kd.bos.metadata.form.container;

import kd.bos.dataentity.entity.LocaleString;
import kd.bos.metadata.form.ControlAp;

public class TabPageAp extends ControlAp {

    public void setName(LocaleString name) {
        setProperty("name", name);
    }

    public void setBackColor(String backColor) {
        setProperty("backColor", backColor);
    }

    public void setFontSize(int fontSize) {
        setProperty("fontSize", fontSize);
    }
}
