package com.study.vascular.persistence.bean;

/**
 * 动脉硬化检测结果 as DetectOtherForHiResearch uploads it; nothing builds one yet.
 */
public class ArterialStiffnessResult {
}
