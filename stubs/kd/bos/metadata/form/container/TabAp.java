/*
 * 苍穹平台的替身（stand-in）：平台本身无法获得，页签控件的布局元数据。
 */
package kd.bos.metadata.form.container;

import kd.bos.metadata.form.ControlAp;

public class TabAp extends ControlAp {

    public void setTabStyle(int tabStyle) {
        setProperty("tabStyle", tabStyle);
    }
}
