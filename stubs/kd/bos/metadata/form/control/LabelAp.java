/*
 * 苍穹平台的替身（stand-in）：平台本身无法获得，标签控件的布局元数据。
 */
package kd.bos.metadata.form.control;

import kd.bos.metadata.form.ControlAp;

public class LabelAp extends ControlAp {
}
