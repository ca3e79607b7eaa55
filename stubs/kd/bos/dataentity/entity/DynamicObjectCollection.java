/*
 * 苍穹平台的替身（stand-in）：平台本身无法获得，分录行的集合。
 */
package kd.bos.dataentity.entity;

import java.util.ArrayList;

/**
 * 分录行集合
 */
public class DynamicObjectCollection extends ArrayList<DynamicObject> {
}
