package com.dalteria.security;

/**
 * 此包为加密加逆的工具类 数据加解密的接口
 */
public interface DataSecurity {
    /**
     * Both directions take and return String, so encrypted output must be representable as text.
     */
    String encrypt(String data);//返回加密字符串
    String decrypt(String data);//返回解密字符串
}
