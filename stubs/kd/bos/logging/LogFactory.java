/*
 * 苍穹平台的替身（stand-in）：平台本身无法获得，日志交由 java.util.logging 输出。
 */
package kd.bos.logging;

import java.util.logging.Logger;

public class LogFactory {

    public static Log getLog(Class<?> clazz) {
        Logger logger = Logger.getLogger(clazz.getName());
        return new Log() {
            @Override
            public void info(String message) {
                logger.info(message);
            }

            @Override
            public void error(String message) {
                logger.severe(message);
            }
        };
    }
}
