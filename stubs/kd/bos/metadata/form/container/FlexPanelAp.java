/*
 * 苍穹平台的替身（stand-in）：平台本身无法获得，弹性面板的布局元数据。
 */
package kd.bos.metadata.form.container;

import kd.bos.metadata.form.ControlAp;

public class FlexPanelAp extends ControlAp {

    public void setCustomeStyles(String customeStyles) {
        setProperty("customeStyles", customeStyles);
    }
}
