/*
 * 苍穹平台的替身（stand-in）：平台本身无法获得，日志接口。
 */
package kd.bos.logging;

public interface Log {

    void info(String message);

    void error(String message);
}
