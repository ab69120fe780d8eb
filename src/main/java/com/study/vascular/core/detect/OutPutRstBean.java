/*
 * Carries one algorithm result: an error code plus a nested pulse rate and wave velocity. Read
 * getAlgRstData only after checking the code.
 */
package com.study.vascular.core.detect;

/**
 * 算法的测量结果 {"errorCode":E,"algRstData":{"pulseRate":P,"pwv":V}}，E 不为 0 时没有 algRstData
 */
public class OutPutRstBean {
    /**
     * Zero means success; any other value leaves algRstData unset, so it stays null.
     */
    private int errorCode;
    private AlgRstDataBean algRstData;

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public AlgRstDataBean getAlgRstData() {
        return algRstData;
    }

    public void setAlgRstData(AlgRstDataBean algRstData) {
        this.algRstData = algRstData;
    }

    public static class AlgRstDataBean {
        private int pulseRate;//脉率
        private float pwv;//脉搏波传导速度 m/s

        public int getPulseRate() {
            return pulseRate;
        }

        public float getPwv() {
            return pwv;
        }
    }
}
