/*
 * Immutable holder of a command's reply, of which only the result object can be read back, through
 * getValue.
 */
package com.dalteria.service.client;

/**
 * 命令执行的结果
 */
public final class Result {
    private final String type;
    private final int code;
    private final Object result;

    public Result(String type, int code, Object result) {
        this.type = type;
        this.code = code;
        this.result = result;
    }

    public Object getValue() {
        return result;
    }
}
