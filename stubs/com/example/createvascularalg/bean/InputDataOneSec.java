package com.example.createvascularalg.bean;

/**
 * Stand-in for the vascular algorithm library's input (no registry serves it): one second of
 * watch samples, ECG at 500 Hz, PPG at 100 Hz, ACC at 100 Hz as x,y,z triples (raw, 4096 = 1 g).
 */
public class InputDataOneSec {
    private float[] ecgData;
    private float[] ppgData;
    private float[] accData;

    public InputDataOneSec(float[] ecgData, float[] ppgData, float[] accData) {
        this.ecgData = ecgData;
        this.ppgData = ppgData;
        this.accData = accData;
    }

    public float[] getEcgData() {
        return ecgData;
    }

    public float[] getPpgData() {
        return ppgData;
    }

    public float[] getAccData() {
        return accData;
    }
}
