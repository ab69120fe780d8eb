/*
 * Keeps, as a lazily created singleton, the one Data100Hz whose measurement the algorithm library
 * is computing now.
 */
package com.study.vascular.core.algorithm;

import com.study.common.log.LogUtils;
import com.study.vascular.manager.AlgHelper;
import com.study.vascular.utils.SpUtils;

/**
 * 心血管算法库同一时间只算一次测量：登记的是正在测量的那一份输入。登记时把用户信息和历史交给
 * 算法并让它重新开始，测量类型为佩戴的手（set_weare_hand，1 左手，0 右手）。
 */
public class AlgorithmRegistry {
    private Data100Hz data;

    private AlgorithmRegistry() {
    }

    private static final class SingletonHolder {
        private static final AlgorithmRegistry instance = new AlgorithmRegistry();
    }

    public static AlgorithmRegistry getInstance() {
        return SingletonHolder.instance;
    }

    public void register(Data100Hz data) {
        this.data = data;
        AlgHelper.getInstance().uploadPersonalInfo();
        // The wear-hand setting falls back to 1, the left hand, when it was never saved; the init
        // result is only logged.
        int result = AlgHelper.getInstance().initAlgorithm(SpUtils.getInt("set_weare_hand", 1));
        LogUtils.i("AlgorithmRegistry", "initAlgorithm " + result);
    }

    public Data100Hz get() {
        // Null until the first register call; each later call replaces it.
        return data;
    }
}
