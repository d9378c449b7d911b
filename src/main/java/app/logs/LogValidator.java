/*
 * A single-method contract that judges the text content of a log.
 */
package app.logs;

/**
 * 日志验证接口：收到最新一份旧日志的内容，返回 false 时该日志保留
 */
public interface LogValidator {

    boolean validate(String content);
}
