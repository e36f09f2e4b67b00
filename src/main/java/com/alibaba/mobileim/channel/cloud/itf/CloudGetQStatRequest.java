package com.alibaba.mobileim.channel.cloud.itf;

/**
 * Asks whether cloud sync is open for the actor (cloud command 8194). The answer's result holds
 * "stat" ("0" or "1") and "btime".
 */
public class CloudGetQStatRequest extends CloudBaseRequest {
}
