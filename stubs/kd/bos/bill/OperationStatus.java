/*
 * 苍穹平台的替身（stand-in）：平台本身无法获得，页面的操作状态。
 */
package kd.bos.bill;

public enum OperationStatus {
    VIEW
}
