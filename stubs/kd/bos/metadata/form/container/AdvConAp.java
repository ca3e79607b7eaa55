/*
 * 苍穹平台的替身（stand-in）：平台本身无法获得，高级容器的布局元数据。
 */
package kd.bos.metadata.form.container;

import kd.bos.metadata.form.ControlAp;

public class AdvConAp extends ControlAp {
}
