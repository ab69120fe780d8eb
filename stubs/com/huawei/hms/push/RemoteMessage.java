package com.huawei.hms.push;

/**
 * Stands in for the HMS push RemoteMessage: a message delivered to HmsMessageService (the app
 * reads nothing from it).
 */
public class RemoteMessage {
}
