/*
 * isGamma returns a compile-time constant, so every caller gets the same answer for the whole
 * build.
 */
package com.study.common;

/**
 * 构建环境：Gamma 构建上传到单独的研究项目
 */
public final class BuildEnv {
    /**
     * 本构建为正式研究环境，不是 Gamma 构建
     */
    private static final boolean GAMMA = false;

    private BuildEnv() {
    }

    public static boolean isGamma() {
        return GAMMA;
    }
}
