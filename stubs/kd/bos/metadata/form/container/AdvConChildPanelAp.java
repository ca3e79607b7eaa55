/*
 * 苍穹平台的替身（stand-in）：平台本身无法获得，高级容器子面板的布局元数据。
 */
package kd.bos.metadata.form.container;

import kd.bos.dataentity.entity.LocaleString;
import kd.bos.metadata.form.ControlAp;

public class AdvConChildPanelAp extends ControlAp {

    public void setGrow(int grow) {
        setProperty("grow", grow);
    }

    public void setShrink(int shrink) {
        setProperty("shrink", shrink);
    }

    public void setWidth(LocaleString width) {
        setProperty("width", width);
    }

    public void setWrap(boolean wrap) {
        setProperty("wrap", wrap);
    }

    public void setDirection(String direction) {
        setProperty("direction", direction);
    }

    public void setAlignItems(String alignItems) {
        setProperty("alignItems", alignItems);
    }

    public void setOverflow(String overflow) {
        setProperty("overflow", overflow);
    }
}
