package com.yuntongxun.ecsdk;

/** STAND-IN for the Yuntongxun cloud IM/VoIP SDK (not served by any registry): an IM account's profile. */
public class PersonInfo {
}
