/*
 * Plain holder with public fields, so any caller can fill or replace each list and timestamp.
 */
package com.study.vascular.core.detect;

import java.util.List;

/**
 * 同一时段的三路原始数据，各带自己那批的时间戳。accData 为 x,y,z 依次排列。
 */
public class RawData {
    public List<Integer> ecgData;
    public List<Integer> ppgData;
    public List<Integer> accData;
    public long ecgTimeStamp;
    public long ppgTimeStamp;
    public long accTimeStamp;
}
