/*
 * 苍穹平台的替身（stand-in）：平台本身无法获得，页面的打开方式。
 */
package kd.bos.form;

public enum ShowType {
    InContainer
}
