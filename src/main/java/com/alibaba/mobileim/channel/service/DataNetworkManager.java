package com.alibaba.mobileim.channel.service;

/**
 * Handed to InetIOInterface.addWXSysListener together with the listener. The channel calls
 * nothing on it.
 */
public class DataNetworkManager {
}
